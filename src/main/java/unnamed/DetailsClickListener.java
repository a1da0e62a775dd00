package unnamed;

import android.view.View;

import com.renreto.pedometer.IntervalWorkoutDetails;

/**
 * Buttons of the workout details screen. 0 closes it. 1 ("Select") also only closes it: nothing
 * in the workout service reads a selected interval workout.
 */
public final class DetailsClickListener implements View.OnClickListener {
    public final IntervalWorkoutDetails activity;
    public final int kind;

    public DetailsClickListener(IntervalWorkoutDetails activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
