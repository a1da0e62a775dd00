/*
 * One click listener serves several buttons of the AdvancedGraphs screen, and the mode given at
 * construction picks the action. Mode 0 closes the screen. Mode 1 packs the totals of the current
 * period into an Intent for AdvancedGraphsShare. Modes 2 to 4, and any other value, switch the
 * chart period to 1 through 4 and redraw it. The listener reads and writes the screen's fields
 * directly, so sharing sends whatever totals the last chart update left in the fields that match
 * periodType.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public final class AdvancedGraphsClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime; any value other than 0 to 4 falls to the default branch,
     * which selects period 4.
     */
    public final int mode;
    public final AdvancedGraphs graphs;

    public AdvancedGraphsClickListener(AdvancedGraphs advancedGraphs, int i) {
        this.mode = i;
        this.graphs = advancedGraphs;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Only on API level 27 does the screen request portrait orientation before it
                // finishes; on every other level it simply finishes.
                if (Build.VERSION.SDK_INT == 27) {
                    this.graphs.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                this.graphs.finish();
                return;
            case 1:
                AdvancedGraphs advancedGraphs = this.graphs;
                // The Intent always carries graphType plus six display-ready strings: distance,
                // steps, duration, calories, title and workouts. The receiver can show them
                // without formatting them again.
                Intent intent = new Intent(advancedGraphs, AdvancedGraphsShare.class);
                intent.putExtra("graphType", advancedGraphs.periodType);
                int type = advancedGraphs.periodType;
                // periodType 1 reads the byWeek totals, 2 reads byDay, 3 reads byMonth, and any
                // other value reads byYear.
                if (type == 1) {
                    // Units are matched against "Imperial" ignoring case, and any other value gets
                    // the km label. Only the label changes; the number is used as stored. With
                    // default-locale grouping, 1234.56 becomes "1,234.6 mi".
                    if (advancedGraphs.units.equalsIgnoreCase("Imperial")) {
                        intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byWeekTotalDistance)) + " " + advancedGraphs.getString(R.string.mi));
                    } else {
                        intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byWeekTotalDistance)) + " " + advancedGraphs.getString(R.string.km));
                    }
                    // "%,.0f" rounds to a whole number with grouping, so 12345.6 steps becomes
                    // "12,346"; the workouts count is formatted the same way.
                    intent.putExtra("steps", String.format("%,.0f", Double.valueOf(advancedGraphs.byWeekTotalSteps)));
                    intent.putExtra("duration", advancedGraphs.durationFormatter.formatMinutes(advancedGraphs.byWeekTotalTime));
                    intent.putExtra("calories", String.format("%,.1f", Double.valueOf(advancedGraphs.byWeekTotalCalories)) + " " + advancedGraphs.getString(R.string.kcal));
                    // Period 1 sends an empty title rather than leaving the extra out.
                    intent.putExtra("title", "");
                    intent.putExtra("workouts", String.format("%,.0f", Double.valueOf(advancedGraphs.byWeekTotalWorkouts)) + " " + advancedGraphs.getString(R.string.workouts));
                } else {
                    if (type == 2) {
                        if (advancedGraphs.units.equalsIgnoreCase("Imperial")) {
                            intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byDayTotalDistance)) + " " + advancedGraphs.getString(R.string.mi));
                        } else {
                            intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byDayTotalDistance)) + " " + advancedGraphs.getString(R.string.km));
                        }
                        intent.putExtra("steps", String.format("%,.0f", Double.valueOf(advancedGraphs.byDayTotalSteps)));
                        intent.putExtra("duration", advancedGraphs.durationFormatter.formatMinutes(advancedGraphs.byDayTotalTime));
                        intent.putExtra("calories", String.format("%,.1f", Double.valueOf(advancedGraphs.byDayTotalCalories)) + " " + advancedGraphs.getString(R.string.kcal));
                        // Title is the month spinner's selected item text, a space, then
                        // currentYear.
                        intent.putExtra("title", advancedGraphs.monthSpinner.getSelectedItem().toString() + " " + advancedGraphs.currentYear);
                        intent.putExtra("workouts", String.format("%,.0f", Double.valueOf(advancedGraphs.byDayTotalWorkouts)) + " " + advancedGraphs.getString(R.string.workouts));
                    } else {
                        String unitSystem = advancedGraphs.units;
                        if (type == 3) {
                            if (unitSystem.equalsIgnoreCase("Imperial")) {
                                intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byMonthTotalDistance)) + " " + advancedGraphs.getString(R.string.mi));
                            } else {
                                intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byMonthTotalDistance)) + " " + advancedGraphs.getString(R.string.km));
                            }
                            intent.putExtra("steps", String.format("%,.0f", Double.valueOf(advancedGraphs.byMonthTotalSteps)));
                            intent.putExtra("duration", advancedGraphs.durationFormatter.formatMinutes(advancedGraphs.byMonthTotalTime));
                            intent.putExtra("calories", String.format("%,.1f", Double.valueOf(advancedGraphs.byMonthTotalCalories)) + " " + advancedGraphs.getString(R.string.kcal));
                            // Title is currentYear followed by the localized Year string.
                            intent.putExtra("title", advancedGraphs.currentYear + " " + advancedGraphs.getResources().getString(R.string.Year));
                            intent.putExtra("workouts", String.format("%,.0f", Double.valueOf(advancedGraphs.byMonthTotalWorkouts)) + " " + advancedGraphs.getString(R.string.workouts));
                        } else {
                            // Every periodType outside 1 to 3 ends up here and is labelled with
                            // the Total string.
                            if (unitSystem.equalsIgnoreCase("Imperial")) {
                                intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byYearTotalDistance)) + " " + advancedGraphs.getString(R.string.mi));
                            } else {
                                intent.putExtra("distance", String.format("%,.1f", Double.valueOf(advancedGraphs.byYearTotalDistance)) + " " + advancedGraphs.getString(R.string.km));
                            }
                            intent.putExtra("steps", String.format("%,.0f", Double.valueOf(advancedGraphs.byYearTotalSteps)));
                            intent.putExtra("duration", advancedGraphs.durationFormatter.formatMinutes(advancedGraphs.byYearTotalTime));
                            intent.putExtra("calories", String.format("%,.1f", Double.valueOf(advancedGraphs.byYearTotalCalories)) + " " + advancedGraphs.getString(R.string.kcal));
                            intent.putExtra("title", advancedGraphs.getResources().getString(R.string.Total));
                            intent.putExtra("workouts", String.format("%,.0f", Double.valueOf(advancedGraphs.byYearTotalWorkouts)) + " " + advancedGraphs.getString(R.string.workouts));
                        }
                    }
                }
                // The new screen is launched from the graphs activity, so back navigation returns
                // to the chart.
                advancedGraphs.startActivity(intent);
                return;
            case 2:
                AdvancedGraphs weekGraphs = this.graphs;
                // Each period button sets periodType before updateChart reads it. It highlights
                // only its own icon and clears the other three.
                weekGraphs.periodType = 1;
                weekGraphs.weekIcon.setBackgroundResource(R.color.textColor13);
                weekGraphs.monthIcon.setBackgroundColor(Color.TRANSPARENT);
                weekGraphs.yearIcon.setBackgroundColor(Color.TRANSPARENT);
                weekGraphs.allIcon.setBackgroundColor(Color.TRANSPARENT);
                // updateChart runs last, so it sees both the new period and the updated highlight.
                weekGraphs.updateChart();
                return;
            case 3:
                AdvancedGraphs monthGraphs = this.graphs;
                monthGraphs.periodType = 2;
                monthGraphs.weekIcon.setBackgroundColor(Color.TRANSPARENT);
                monthGraphs.monthIcon.setBackgroundResource(R.color.textColor13);
                monthGraphs.yearIcon.setBackgroundColor(Color.TRANSPARENT);
                monthGraphs.allIcon.setBackgroundColor(Color.TRANSPARENT);
                monthGraphs.updateChart();
                return;
            case 4:
                AdvancedGraphs yearGraphs = this.graphs;
                yearGraphs.periodType = 3;
                yearGraphs.weekIcon.setBackgroundColor(Color.TRANSPARENT);
                yearGraphs.monthIcon.setBackgroundColor(Color.TRANSPARENT);
                yearGraphs.yearIcon.setBackgroundResource(R.color.textColor13);
                yearGraphs.allIcon.setBackgroundColor(Color.TRANSPARENT);
                yearGraphs.updateChart();
                return;
            default:
                AdvancedGraphs totalGraphs = this.graphs;
                // The default branch covers every mode above 3 and selects period 4, the all-time
                // view.
                totalGraphs.periodType = 4;
                totalGraphs.weekIcon.setBackgroundColor(Color.TRANSPARENT);
                totalGraphs.monthIcon.setBackgroundColor(Color.TRANSPARENT);
                totalGraphs.yearIcon.setBackgroundColor(Color.TRANSPARENT);
                totalGraphs.allIcon.setBackgroundResource(R.color.textColor13);
                totalGraphs.updateChart();
                return;
        }
    }
}
