/*
 * One click listener class serves four lists, and kind chooses how target is cast and what a tap
 * does. Kind 0 opens Goals with the tapped goal's goalId. Kind 1 sets the History screen's
 * needsReload flag and opens Report for the tapped workout. Kind 2 writes the tapped workout's id
 * and distance into static GPSAccService fields, sets workoutMode to 5 and finishes the activity.
 * Kind 3 opens ShoesDetails with every field of the tapped shoe as an extra. Any other kind does
 * nothing.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class GoalItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Must be the activity type that matches kind (GoalsAll, History, HistoryChallengeActivity or
     * Shoes), or the cast in onItemClick throws ClassCastException.
     */
    public final Object target;

    public GoalItemClickListener(int type, Object holder) {
        this.kind = type;
        this.target = holder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // position indexes the activity's own list, so that list must be in the same order as the
        // adapter's rows.
        switch (kind) {
            case 0:
                GoalsAll goalsAll = (GoalsAll) target;
                Intent intent = new Intent(goalsAll, Goals.class);
                intent.putExtra("goalId", ((GoalItem) goalsAll.goalItems.get(position)).goalId);
                goalsAll.startActivity(intent);
                break;
            case 1:
                History history = (History) target;
                // Set before Report starts, so History knows its list may be out of date when it
                // is shown again.
                history.needsReload = true;
                Intent reportIntent = new Intent(history, Report.class);
                reportIntent.putExtra("id", ((WorkoutRecord) history.entries.get(position)).workoutId);
                history.startActivity(reportIntent);
                break;
            case 2:
                HistoryChallengeActivity historyChallengeActivity = (HistoryChallengeActivity) target;
                // Static fields hand the choice to GPSAccService without an intent. Note that
                // lapCount receives the workout id, not a lap count.
                GPSAccService.lapCount = ((WorkoutRecord) historyChallengeActivity.entries.get(position)).workoutId;
                GPSAccService.targetDistance = ((WorkoutRecord) historyChallengeActivity.entries.get(position)).distance;
                GPSAccService.workoutMode = 5;
                // Finishing closes the picker once the choice has been stored.
                historyChallengeActivity.finish();
                break;
            case 3:
                Shoes shoes = (Shoes) target;
                Intent shoe = new Intent(shoes, ShoesDetails.class);
                // Each field is read through its own get and cast. The extras copy the whole shoe
                // so ShoesDetails gets every value without a lookup.
                shoe.putExtra("id", ((ShoeItem) shoes.shoes.get(position)).id);
                shoe.putExtra("shoesName", ((ShoeItem) shoes.shoes.get(position)).name);
                shoe.putExtra("distanceLimit", ((ShoeItem) shoes.shoes.get(position)).distanceLimit);
                shoe.putExtra("startDay", ((ShoeItem) shoes.shoes.get(position)).startDay);
                shoe.putExtra("startMonth", ((ShoeItem) shoes.shoes.get(position)).startMonth);
                shoe.putExtra("startYear", ((ShoeItem) shoes.shoes.get(position)).startYear);
                shoe.putExtra("stopDay", ((ShoeItem) shoes.shoes.get(position)).stopDay);
                shoe.putExtra("stopMonth", ((ShoeItem) shoes.shoes.get(position)).stopMonth);
                shoe.putExtra("stopYear", ((ShoeItem) shoes.shoes.get(position)).stopYear);
                shoe.putExtra("isActive", ((ShoeItem) shoes.shoes.get(position)).active);
                shoe.putExtra("shoesNote", ((ShoeItem) shoes.shoes.get(position)).note);
                shoes.startActivity(shoe);
                break;
        }
    }
}
