package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.renreto.pedometer.AddIntervalWorkout;

import java.util.ArrayList;

/**
 * Buttons of the add-interval-workout screen: 0 back, 1 warm-up row, 2 cool-down row, 3 add an
 * interval, 4 save the workout, 5 cancel the segment dialog. Saving stores the workout as JSON in
 * the user slot of customId (20-22 -> user_workout1..3) and closes the screen; a workout without
 * any segment is not saved.
 */
public final class AddIntervalClickListener implements View.OnClickListener {
    public final AddIntervalWorkout activity;
    public final int kind;

    public AddIntervalClickListener(AddIntervalWorkout activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                AddIntervalWorkout.showIntervalDialog(activity, 1);
                break;
            case 2:
                AddIntervalWorkout.showIntervalDialog(activity, 2);
                break;
            case 3:
                AddIntervalWorkout.showIntervalDialog(activity, 3);
                break;
            case 4:
                ArrayList<WorkoutSegment> segments = SaveIntervalClickListener.allSegments(activity);
                if (segments.isEmpty()) {
                    break;
                }
                int seconds = 0;
                int meters = 0;
                for (WorkoutSegment segment : segments) {
                    seconds += segment.getDuration();
                    meters += segment.getDistance();
                }
                // A workout with any distance segment is listed by its distance.
                String name = activity.workoutNameInput.getText().toString().trim();
                if (name.isEmpty()) {
                    name = activity.getResources().getString(com.renreto.pedometer.R.string.AddNewWorkout);
                }
                int id = activity.customId;
                Workout workout = new Workout(id, name, "", seconds, meters, segments);
                activity.prefs.edit().putString("user_workout" + (id - 19), new Gson().toJson(workout)).apply();
                activity.finish();
                break;
            default:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
        }
    }
}
