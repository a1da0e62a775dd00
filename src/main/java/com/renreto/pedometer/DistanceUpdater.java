/*
 * Runs a step of the workout merge for a MergeTask, acting on the task's MergeWorkouts screen.
 * Type 0 writes each workout's summary of start and stop time, date and distance. When both routes
 * have points, it also shows the straight-line gap from the last point of the first workout to the
 * first point of the second. Any other type shows an error toast and closes the screen.
 */
package com.renreto.pedometer;

import android.location.Location;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

public final class DistanceUpdater implements Runnable {
    public final int type;
    public final MergeTask task;

    public DistanceUpdater(MergeTask mergeTask, int type) {
        this.type = type;
        this.task = mergeTask;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0:
                MergeWorkouts mergeWorkouts = (MergeWorkouts)this.task.activity;
                // Units other than "Imperial", in any letter case, fall to kilometres. Distances
                // are held in km and scaled by 0.621371 for miles: 5.0 km gives 3.106855, shown as
                // 3.11 mi.
                if (mergeWorkouts.units.equalsIgnoreCase("Imperial")) {
                    StringBuilder sb = new StringBuilder();
                    // %,.2f rounds to two decimals with the default locale's grouping, so 1234.5
                    // becomes 1,234.50 in an English locale.
                    String distance1 = TextFormatter.appendResourceString(mergeWorkouts.getResources(), R.string.mi, sb.append(String.format("%,.2f", mergeWorkouts.distance1 * 0.621371)).append(" "));
                    StringBuilder sb2 = new StringBuilder();
                    String distance2 = TextFormatter.appendResourceString(mergeWorkouts.getResources(), R.string.mi, sb2.append(String.format("%,.2f", mergeWorkouts.distance2 * 0.621371)).append(" "));
                    // Each summary reads start time, hour suffix, a dash, stop time, hour suffix,
                    // three spaces, the date, then a new line with the distance.
                    mergeWorkouts.workout1.setText(mergeWorkouts.startTime1 + mergeWorkouts.getResources().getString(R.string.h) + " - " + mergeWorkouts.stopTime1 + mergeWorkouts.getResources().getString(R.string.h) + "   " + mergeWorkouts.formattedDate1 + "\n" + mergeWorkouts.getResources().getString(R.string.Distance) + ": " + distance1);
                    mergeWorkouts.workout2.setText(mergeWorkouts.startTime2 + mergeWorkouts.getResources().getString(R.string.h) + " - " + mergeWorkouts.stopTime2 + mergeWorkouts.getResources().getString(R.string.h) + "   " + mergeWorkouts.formattedDate2 + "\n" + mergeWorkouts.getResources().getString(R.string.Distance) + ": " + distance2);
                } else {
                    StringBuilder sb = new StringBuilder();
                    String distance1 = TextFormatter.appendResourceString(mergeWorkouts.getResources(), R.string.km, sb.append(String.format("%,.2f", mergeWorkouts.distance1)).append(" "));
                    StringBuilder sb2 = new StringBuilder();
                    String distance2 = TextFormatter.appendResourceString(mergeWorkouts.getResources(), R.string.km, sb2.append(String.format("%,.2f", mergeWorkouts.distance2)).append(" "));
                    mergeWorkouts.workout1.setText(mergeWorkouts.startTime1 + mergeWorkouts.getResources().getString(R.string.h) + " - " + mergeWorkouts.stopTime1 + mergeWorkouts.getResources().getString(R.string.h) + "   " + mergeWorkouts.formattedDate1 + "\n" + mergeWorkouts.getResources().getString(R.string.Distance) + ": " + distance1);
                    mergeWorkouts.workout2.setText(mergeWorkouts.startTime2 + mergeWorkouts.getResources().getString(R.string.h) + " - " + mergeWorkouts.stopTime2 + mergeWorkouts.getResources().getString(R.string.h) + "   " + mergeWorkouts.formattedDate2 + "\n" + mergeWorkouts.getResources().getString(R.string.Distance) + ": " + distance2);
                }
                // With either route empty, the gap line keeps whatever text it had.
                if (mergeWorkouts.pointsList1.size() <= 0 || mergeWorkouts.pointsList2.size() <= 0) break;
                // From the end of the first workout to the start of the second one
                Location location = new Location("");
                Location location2 = new Location("");
                location.setLatitude(mergeWorkouts.pointsList1.get(mergeWorkouts.pointsList1.size() - 1).latitude);
                location.setLongitude(mergeWorkouts.pointsList1.get(mergeWorkouts.pointsList1.size() - 1).longitude);
                location2.setLatitude(mergeWorkouts.pointsList2.get(0).latitude);
                location2.setLongitude(mergeWorkouts.pointsList2.get(0).longitude);
                if (mergeWorkouts.units.equalsIgnoreCase("Imperial")) {
                    // distanceTo gives metres, so 2500 m times 0.621371 over 1000 shows as 1.55;
                    // no space is placed before the unit here.
                    mergeWorkouts.distanceBetween_.setText(mergeWorkouts.getResources().getString(R.string.DistanceBetweenWorkouts) + " " + String.format("%,.2f", location.distanceTo(location2) * 0.621371 / 1000.0) + mergeWorkouts.getResources().getString(R.string.mi));
                    break;
                }
                // The float from distanceTo divided by the int 1000 stays a float division, so
                // 2500 m shows as 2.50 km.
                mergeWorkouts.distanceBetween_.setText(mergeWorkouts.getResources().getString(R.string.DistanceBetweenWorkouts) + " " + String.format("%,.2f", location.distanceTo(location2) / 1000) + mergeWorkouts.getResources().getString(R.string.km));
                break;
            default:
                // Any type but 0 takes this error path: a long toast, then the merge screen
                // closes.
                MergeWorkouts mergeActivity = (MergeWorkouts)this.task.activity;
                Toast.makeText(mergeActivity, mergeActivity.getResources().getString(R.string.Error), Toast.LENGTH_LONG).show();
                mergeActivity.finish();
        }
    }
}
