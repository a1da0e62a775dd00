package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renreto.pedometer.IntervalWorkout;
import com.renreto.pedometer.IntervalWorkoutDetails;

/**
 * Opens the details of the tapped workout. The "id" extra is the workout's own id: 1-6 for the
 * built-ins, 20-22 for the user slots.
 */
public final class IntervalItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final IntervalWorkout activity;

    public IntervalItemClickListener(int kind, IntervalWorkout activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = activity.workouts.get(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, IntervalWorkoutDetails.class);
        intent.putExtra("id", ((Workout) item).getId());
        activity.startActivity(intent);
    }
}
