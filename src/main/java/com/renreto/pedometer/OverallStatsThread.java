/*
 * The stats are computed on their own thread, reading and writing the fields of the shared Overall
 * object directly. That object also serves as the Context for drawables, strings and the main
 * looper. Rows are appended to overall.overallRows in a fixed order: duration/workouts,
 * steps/distance, calories/step frequency, speed/pace, then elevation gain/loss. Nothing here
 * synchronizes with the UI thread; the posted ActionRunnable is the point after which all five
 * rows and the averages have been written.
 */
package com.renreto.pedometer;

import android.os.Handler;

import app.task.ActionRunnable;
import units.DurationFormatter;

/**
 * Computes averages, appends the five overall stat rows, then posts an ActionRunnable to the main
 * looper.
 */
public final class OverallStatsThread extends Thread {

    /**
     * Overall is both input (totals, units) and output (averages, paceText, overallRows).
     */
    public final Overall overall;

    /**
     * duration is divided by distance to give pace. A zero hours value makes the speed division
     * produce Infinity instead of throwing, because it is double arithmetic.
     */
    public final double duration;
    public final double hours;

    public OverallStatsThread(Overall overall, double duration, double hours) {
        this.overall = overall;
        this.duration = duration;
        this.hours = hours;
    }

    @Override
    public void run() {
        // Copied to a local variable so the many reads below go through one variable.
        Overall overall = this.overall;

        // Zero distance skips the divisions, leaving pace, speed and paceText at their previous
        // values.
        if (overall.totalDistanceKm > 0) {
            // Only a case-insensitive "Metric" takes the km branch; any other units string
            // computes the averages per mile.
            if (overall.units.equalsIgnoreCase("Metric")) {
                // totalDistanceKm is in kilometres; the imperial rows multiply it by 0.621371 to
                // show miles. Pace is duration per distance and speed is distance per hour, e.g.
                // 10 km over hours of 0.5 gives 20.
                overall.averagePace = duration / overall.totalDistanceKm;
                overall.averageSpeed = overall.totalDistanceKm / hours;
            } else {
                // Converted to miles: 10 km becomes 6.21371.
                double totalDistanceMiles = overall.totalDistanceKm * 0.621371;
                overall.averagePace = duration / totalDistanceMiles;
                overall.averageSpeed = totalDistanceMiles / hours;
            }

            // paceText is only refreshed here, so it is set only when some distance exists.
            overall.paceText = DurationFormatter.formatPace(overall.averagePace);
        }

        // The %,.0f format needs workoutCount and totalSteps to be floating-point values, or an
        // IllegalFormatConversionException is thrown. A value of 1234.6 shows as "1,235". This row
        // has no unit labels.
        overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.duration), overall.getDrawable(R.drawable.workout2), overall.getResources().getString(R.string.overallDuration), overall.getResources().getString(R.string.overallWorkouts), overall.totalTimeText, String.format("%,.0f", overall.workoutCount), "", ""));

        // The distance is shown with two decimals; 10 km gives "6.21" mi, or "10.00" km in the
        // other branch.
        if (overall.units.equalsIgnoreCase("Imperial")) {
            overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.steps2), overall.getDrawable(R.drawable.distance2), overall.getResources().getString(R.string.overallSteps), overall.getResources().getString(R.string.overallDistance), String.format("%,.0f", overall.totalSteps), String.format("%,.2f", overall.totalDistanceKm * 0.621371), "", overall.getResources().getString(R.string.mi)));
        } else {
            overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.steps2), overall.getDrawable(R.drawable.distance2), overall.getResources().getString(R.string.overallSteps), overall.getResources().getString(R.string.overallDistance), String.format("%,.0f", overall.totalSteps), String.format("%,.2f", overall.totalDistanceKm), "", overall.getResources().getString(R.string.km)));
        }

        // Calories have one decimal place, and step frequency is rounded to whole steps per
        // minute.
        overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.calories2), overall.getDrawable(R.drawable.steps2), overall.getResources().getString(R.string.overallCalories), overall.getResources().getString(R.string.overallStepFreq), String.format("%,.1f", overall.totalCalories), String.format("%,.0f", overall.stepsPerMinute), overall.getResources().getString(R.string.kcal), overall.getResources().getString(R.string.steps) + "/" + overall.getResources().getString(R.string.min)));

        if (overall.units.equalsIgnoreCase("Imperial")) {
            // The pace cell reuses paceText from above. With zero distance it shows whatever text
            // Overall already held.
            overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.speed2), overall.getDrawable(R.drawable.pace2), overall.getResources().getString(R.string.overallSpeed), overall.getResources().getString(R.string.overallPace), String.format("%,.1f", overall.averageSpeed), overall.paceText, overall.getResources().getString(R.string.mph), overall.getResources().getString(R.string.min) + "/" + overall.getResources().getString(R.string.mi)));
        } else {
            overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.speed2), overall.getDrawable(R.drawable.pace2), overall.getResources().getString(R.string.overallSpeed), overall.getResources().getString(R.string.overallPace), String.format("%,.1f", overall.averageSpeed), overall.paceText, overall.getResources().getString(R.string.kph), overall.getResources().getString(R.string.min) + "/" + overall.getResources().getString(R.string.km)));
        }

        if (overall.units.equalsIgnoreCase("Imperial")) {
            // Elevation is stored in metres and multiplied by 3.28084 to give feet; 100 m shows as
            // "328.1".
            overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.elev_gain2), overall.getDrawable(R.drawable.elev_loss2), overall.getResources().getString(R.string.overallElevGain), overall.getResources().getString(R.string.overallElevLost), String.format("%,.1f", overall.totalElevationGain * 3.28084), String.format("%,.1f", overall.totalElevationLoss * 3.28084), overall.getResources().getString(R.string.feet), overall.getResources().getString(R.string.feet)));
        } else {
            overall.overallRows.add(new ShareOption(overall.getDrawable(R.drawable.elev_gain2), overall.getDrawable(R.drawable.elev_loss2), overall.getResources().getString(R.string.overallElevGain), overall.getResources().getString(R.string.overallElevLost), String.format("%,.1f", overall.totalElevationGain), String.format("%,.1f", overall.totalElevationLoss), overall.getResources().getString(R.string.m), overall.getResources().getString(R.string.m)));
        }

        // The Handler on Overall's main looper makes the ActionRunnable, given 23 and this thread,
        // run on the UI thread. If creating or posting fails, the error is printed and nothing is
        // posted.
        try {
            Handler mainHandler = new Handler(overall.getMainLooper());
            mainHandler.post(new ActionRunnable(23, this));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
