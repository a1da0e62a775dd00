package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.pedometer.AddIntervalWorkout;
import com.renreto.pedometer.IntervalWorkout;

/**
 * Buttons of the interval workout list. 0 closes the screen. 1 opens AddIntervalWorkout with
 * "customID" set to the first empty user slot (20, 21 or 22; the last slot when all are used).
 */
public final class ClickListener implements View.OnClickListener {
    public final IntervalWorkout activity;
    public final int kind;

    public ClickListener(IntervalWorkout activity, int kind) {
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
                int customId = 22;
                for (int slot = 1; slot <= 3; slot++) {
                    String stored = activity.prefs.getString("user_workout" + slot, null);
                    if (stored == null || stored.equalsIgnoreCase("")) {
                        customId = 19 + slot;
                        break;
                    }
                }
                Intent intent = new Intent(activity, AddIntervalWorkout.class);
                intent.putExtra("customID", customId);
                activity.startActivity(intent);
                break;
        }
    }
}
