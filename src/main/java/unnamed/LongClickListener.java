/*
 * Deletes a user-created workout on a long press. It empties that workout's preference slot,
 * clears the activity's cached copy and then asks the activity to rebuild the list through
 * loadWorkouts.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renreto.pedometer.IntervalWorkout;

/**
 * A long press on a user workout (id 20-22) clears its preference slot and reloads the list.
 * The built-in workouts cannot be removed.
 */
public final class LongClickListener implements AdapterView.OnItemLongClickListener {
    public final IntervalWorkout activity;
    public final int kind;

    public LongClickListener(IntervalWorkout activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = activity.workouts.get(position);
        // Built-in workouts (ids below 20) and empty rows return false, so the press is not
        // consumed and nothing is deleted.
        if (item == null || ((Workout) item).getId() < 20) {
            return false;
        }
        // Ids 20, 21 and 22 map to slots 1, 2 and 3. For example, 21 − 19 = 2 gives the key
        // "user_workout2".
        int slot = ((Workout) item).getId() - 19;
        // An empty string is enough to free the slot, because ClickListener treats "" like a
        // missing key when it looks for a free slot.
        activity.prefs.edit().putString("user_workout" + slot, "").apply();
        if (slot == 1) {
            activity.userWorkout1 = null;
        } else if (slot == 2) {
            activity.userWorkout2 = null;
        } else {
            activity.userWorkout3 = null;
        }
        activity.loadWorkouts();
        return true;
    }
}
