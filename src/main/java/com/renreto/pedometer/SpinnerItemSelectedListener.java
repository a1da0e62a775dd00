package com.renreto.pedometer;

import android.view.View;
import android.widget.AdapterView;

// Reloads the stats when a spinner's selection actually changes.
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int spinnerId;
    public final StepSessionData spinnerOwner;

    public SpinnerItemSelectedListener(StepSessionData owner, int id) {
        spinnerId = id;
        this.spinnerOwner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        switch (spinnerId) {
            case 0:
                // Reloads only when the position differs from the stored one, so a repeat
                // selection of the same item does nothing.
                if (spinnerOwner.distDurPosition != pos) {
                    // Position 1 shows durations on the axes, and every other position shows distances.
                    spinnerOwner.showDuration = (pos == 1);
                    StepSessionData.updateStats(spinnerOwner);
                }
                // The index is stored even when unchanged, and the next comparison uses it.
                spinnerOwner.distDurPosition = pos;
                break;

            default:
                if (spinnerOwner.speedPacePosition != pos) {
                    // Only position 0 shows speed. This spinner also starts WorkoutChartLoader
                    // mode 3.
                    spinnerOwner.showSpeed = (pos == 0);
                    StepSessionData.updateStats(spinnerOwner);
                    new WorkoutChartLoader(spinnerOwner, 3).start();
                }
                spinnerOwner.speedPacePosition = pos;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
