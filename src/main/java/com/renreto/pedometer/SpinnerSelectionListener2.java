/*
 * Reacts to three spinners on a ReportDistanceFragment, chosen by kind, and writes each choice
 * back into the fragment. Each branch acts only when the position differs from the one stored on
 * the fragment, then stores the new position. Selecting the current item again therefore does
 * nothing.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener2  implements AdapterView.OnItemSelectedListener {

    /**
     * 0 handles the distance or duration choice, 1 the split size, and any other value the display
     * mode of the workout list.
     */
    public final int kind;
    public final ReportDistanceFragment owner;

    public SpinnerSelectionListener2(ReportDistanceFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        switch (kind) {
            case (0):
                if(owner.distDurPosition != pos){
                    // Position 0 sets metric to true and switches the split spinner to distance
                    // splits. Any other position switches it to duration splits.
                    if(pos == 0){ owner.metric = true; owner.splitSpinner.setAdapter(owner.splitDisAdapter); }
                   else { owner.metric = false; owner.splitSpinner.setAdapter(owner.splitDurAdapter);  }
                    // Refreshes the unit label from the fields just changed.
                    ReportDistanceFragment.updateUnitLabel(owner);
                }
                owner.distDurPosition = pos;

                break;

            case 1:
                if(owner.splitPosition != pos){
                // Maps positions 0 to 3 to split sizes 1, 2, 5 and 10, so position 2 gives
                // spinnerMode 5. A position above 3 keeps the previous spinnerMode but still
                // refreshes the label.
                if(pos==0){ owner.spinnerMode=1;}
                else if(pos==1){ owner.spinnerMode=2;}
                else if(pos==2){ owner.spinnerMode=5; }
                else if(pos==3){ owner.spinnerMode=10; }
                    ReportDistanceFragment.updateUnitLabel(owner);
                }
                owner.splitPosition = pos;
               break;

            default:
                if(owner.selectedIndex != pos){
                    // The list adapter is rebuilt rather than updated. It gets the new displayMode
                    // together with the fragment's current split limits and units.
                    owner.displayMode = pos;
                        WorkoutListAdapter listAdapter = new WorkoutListAdapter(
                                owner.rootView.getContext(),
                                owner.items,
                                owner.minSpeed,
                                owner.maxSplitSpeed,
                                owner.maxSplitPace,
                                owner.minSplitSteps,
                                owner.maxSplitSteps,
                                owner.displayMode,
                                owner.units
                        );
                        owner.listView.setAdapter(listAdapter);

                }
                // Stored even when nothing changed, so it always matches the spinner's last
                // reported position.
                owner.selectedIndex = pos;
                break;
        }



    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
