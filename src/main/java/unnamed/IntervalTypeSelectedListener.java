/*
 * Reshapes the add-interval dialog's two pickers and their labels whenever the distance/duration
 * spinner changes, so that the picker values match the chosen unit. The chosen position is written
 * to activity.secondSelection before anything else, and SaveIntervalClickListener reads that field
 * to decide how to read the pickers. Both pickers are reset on every selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.pedometer.AddIntervalWorkout;
import com.renreto.pedometer.R;

/**
 * Distance/duration spinner of the add-interval dialog (position 0 distance, 1 duration). It
 * keeps the choice in secondSelection and sets the pickers up: minutes : seconds for a duration,
 * whole km (or mi) . tenths for a distance.
 */
public final class IntervalTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddIntervalWorkout activity;
    public final TextView separator;
    public final TextView unitsView;
    public final NumberPicker first;
    public final NumberPicker second;

    public IntervalTypeSelectedListener(AddIntervalWorkout activity, TextView separator, TextView unitsView, NumberPicker first, NumberPicker second) {
        this.activity = activity;
        this.separator = separator;
        this.unitsView = unitsView;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.secondSelection = position;
        if (position == 1) {
            separator.setText(":");
            unitsView.setText(activity.getResources().getString(R.string.hhmmss));
            // Duration mode caps both pickers at 59, so the longest segment is 59:59, which
            // SaveIntervalClickListener turns into 59 × 60 + 59 = 3599 seconds.
            first.setMaxValue(59);
            second.setMaxValue(59);
        } else {
            separator.setText(".");
            // The units setting is compared to "Metric" ignoring case; any other value shows
            // miles.
            if (activity.units.equalsIgnoreCase("Metric")) {
                unitsView.setText(activity.getResources().getString(R.string.km));
            } else {
                unitsView.setText(activity.getResources().getString(R.string.mi));
            }
            // Distance mode allows 0.0 to 99.9: whole units on the first picker and tenths on the
            // second.
            first.setMaxValue(99);
            second.setMaxValue(9);
        }
        // Both pickers restart at zero whenever the type changes, so a length entered in one mode
        // is never read in the other.
        first.setValue(0);
        second.setValue(0);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
