package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renreto.pedometer.AddIntervalWorkout;

/**
 * Pace spinner of the add-interval dialog: position 0 slow, 1 medium, 2 fast, kept in
 * firstSelection until the segment is saved.
 */
public final class ItemSelectedHandler implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final AddIntervalWorkout activity;

    public ItemSelectedHandler(int kind, AddIntervalWorkout activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.firstSelection = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
