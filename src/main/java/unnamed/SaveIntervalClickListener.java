/*
 * Turns the add-interval dialog's picker values into a WorkoutSegment and stores it in one of
 * three lists on the activity. It then redraws the stacked chart from all three lists and closes
 * the dialog. The segment type comes from secondSelection, stored by IntervalTypeSelectedListener,
 * and the pace comes from firstSelection, stored by ItemSelectedHandler. allSegments and describe
 * are public static helpers that read the same lists and unit setting.
 */
package unnamed;

import android.view.View;
import android.widget.NumberPicker;

import com.renreto.pedometer.AddIntervalWorkout;
import com.renreto.pedometer.R;

import java.util.ArrayList;

import units.DurationFormatter;

/**
 * Save button of the add-interval dialog. segmentKind is AddIntervalWorkout's WarmUp (1),
 * CoolDown (2) or any other value for a regular interval. A zero length adds nothing. The
 * warm-up and cool-down replace any earlier one; intervals are appended in order.
 */
public final class SaveIntervalClickListener implements View.OnClickListener {
    public final AddIntervalWorkout activity;
    public final int segmentKind;
    public final NumberPicker first;
    public final NumberPicker second;
    public final int kind;

    public SaveIntervalClickListener(AddIntervalWorkout activity, int segmentKind, NumberPicker first, NumberPicker second, int kind) {
        this.activity = activity;
        this.segmentKind = segmentKind;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int type;
        int seconds = 0;
        int meters = 0;
        // Duration example: pickers 2 and 30 give 150 seconds, and meters stays 0.
        if (activity.secondSelection == 1) {
            type = 1;
            seconds = first.getValue() * 60 + second.getValue();
        } else {
            type = 2;
            // Distance example: pickers 3 and 5 give 3.5, which is 3500 m in metric or 3.5 ×
            // 1609.344 = 5632.704, rounded to 5633 m, in imperial. The distance is stored in
            // meters whichever unit is shown.
            double length = first.getValue() + second.getValue() / 10.0;
            meters = (int) Math.round(length * (activity.units.equalsIgnoreCase("Metric") ? 1000.0 : 1609.344));
        }
        // Only one of seconds or meters is ever set, so this check drops zero-length entries. The
        // dialog still closes afterwards.
        if (seconds > 0 || meters > 0) {
            WorkoutSegment segment;
            if (segmentKind == 1) {
                // Intensities 4 and 5 mark warm-up and cool-down, beyond the pace values 1 to 3
                // used by regular intervals.
                segment = new WorkoutSegment(type, seconds, meters, 4, activity.getResources().getString(R.string.interval_warm_up));
                activity.warmUpIntervals.clear();
                activity.warmUpIntervals.add(segment);
                activity.warmUpCount = 1;
                activity.warmUpText.setText(describe(activity, segment));
            } else if (segmentKind == 2) {
                segment = new WorkoutSegment(type, seconds, meters, 5, activity.getResources().getString(R.string.interval_cool_down));
                activity.coolDownIntervals.clear();
                activity.coolDownIntervals.add(segment);
                activity.coolDownCount = 1;
                activity.coolDownText.setText(describe(activity, segment));
            } else {
                // Spinner positions 0, 1 and 2 become intensities 1, 2 and 3. Anything above 2 is
                // also named fast.
                int intensity = activity.firstSelection + 1;
                String name;
                if (intensity == 1) {
                    name = activity.getResources().getString(R.string.interval_slow);
                } else if (intensity == 2) {
                    name = activity.getResources().getString(R.string.interval_medium);
                } else {
                    name = activity.getResources().getString(R.string.interval_fast);
                }
                segment = new WorkoutSegment(type, seconds, meters, intensity, name);
                activity.intervals.add(segment);
                // The text is rebuilt from every interval each time, one per line as name and
                // length, for example "Fast  0:30".
                StringBuilder list = new StringBuilder();
                for (Object o : activity.intervals) {
                    if (list.length() > 0) {
                        list.append("\n");
                    }
                    list.append(((WorkoutSegment) o).getName()).append("  ").append(describe(activity, (WorkoutSegment) o));
                }
                activity.intervalListText.setText(list.toString());
            }
            // The chart is redrawn only when a segment was actually added.
            activity.chartHelper.showChart(activity.stackedChart, allSegments(activity));
        }
        // The dialog is dismissed even when nothing was saved.
        activity.dialog.dismiss();
    }

    // Warm-up, the intervals, then cool-down: the order the workout is run in.
    public static ArrayList<WorkoutSegment> allSegments(AddIntervalWorkout activity) {
        ArrayList<WorkoutSegment> all = new ArrayList<>();
        for (Object o : activity.warmUpIntervals) all.add((WorkoutSegment) o);
        for (Object o : activity.intervals) all.add((WorkoutSegment) o);
        for (Object o : activity.coolDownIntervals) all.add((WorkoutSegment) o);
        return all;
    }

    public static String describe(AddIntervalWorkout activity, WorkoutSegment segment) {
        if (segment.getType() == 1) {
            // The stored seconds are multiplied by 1000 before formatting, so the formatter
            // receives milliseconds.
            return DurationFormatter.formatDuration(segment.getDuration() * 1000.0);
        }
        if (activity.units.equalsIgnoreCase("Metric")) {
            return String.format("%,.1f", segment.getDistance() / 1000.0) + " " + activity.getResources().getString(R.string.km);
        }
        // There are 0.000621371 miles per meter; for example, 5633 m shows as "3.5 mi".
        return String.format("%,.1f", segment.getDistance() * 0.000621371) + " " + activity.getResources().getString(R.string.mi);
    }
}
