/*
 * Binds each Workout in the list to one row: the row view is reused or inflated, its name,
 * description and total are filled in, and the segments are handed to chartHelper for the stacked
 * bar chart. The total shows distance when the workout has one and duration otherwise, and units
 * chooses between kilometres and miles. units and chartHelper are public fields set from outside,
 * so they take effect only once they are assigned before rows are drawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.renreto.pedometer.IntervalWorkout;
import com.renreto.pedometer.R;

import java.util.List;

import units.DurationFormatter;

/**
 * Rows of the interval workout list: name, description, total (time, or distance in the unit
 * system of units) and the stacked segment chart.
 */
public final class WorkoutAdapter extends ArrayAdapter<Object> {
    public IntervalWorkout activity;
    public List workouts;
    /**
     * Null or "Metric" in any letter case gives kilometres; any other value gives miles.
     */
    public String units;
    /**
     * When this is null the chart step is skipped and the chart view is not touched.
     */
    public ChartHelper chartHelper;

    public WorkoutAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // convertView is a recycled row offered by the list; the layout is inflated only when none
        // is offered.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.interval_workout_list_item, parent, false);
        }
        TextView name = row.findViewById(R.id.tvWorkoutName);
        TextView description = row.findViewById(R.id.tvWorkoutDescription);
        TextView total = row.findViewById(R.id.tvWorkoutDuration);
        HorizontalBarChart chart = row.findViewById(R.id.horizontalStackedChart);

        Workout workout = (Workout) getItem(position);
        if (workout == null) {
            name.setText("");
            description.setText("");
            total.setText("");
            return row;
        }
        name.setText(workout.getName());
        description.setText(workout.getDescription());
        // Distance takes priority over duration whenever it is above zero, so a workout with both
        // shows only its distance.
        if (workout.getDistance() > 0) {
            if (units == null || units.equalsIgnoreCase("Metric")) {
                // 12500 m gives 12500 / 1000.0 = 12.5, shown as "12.5 km"; %,.1f adds the default
                // locale's grouping separator above 999.
                total.setText(String.format("%,.1f", workout.getDistance() / 1000.0) + " "
                        + getContext().getResources().getString(R.string.km));
            } else {
                // Metres times 0.000621371 gives miles, so 5000 m shows "3.1 mi".
                total.setText(String.format("%,.1f", workout.getDistance() * 0.000621371) + " "
                        + getContext().getResources().getString(R.string.mi));
            }
        } else {
            // Duration is stored in seconds, but formatDuration is given milliseconds, so 90 s is
            // passed as 90000.0.
            total.setText(DurationFormatter.formatDuration(workout.getDuration() * 1000.0));
        }
        if (chartHelper != null) {
            chartHelper.drawSegmentsChart(chart, workout.getSegments());
        }
        return row;
    }
}
