/*
 * Builds bar charts and summary figures of stored activity for four periods: the current week, the
 * days of a chosen month, the months of a chosen year, and the years 2018 to 2028. onResume
 * computes the year figures inline, then calls the month, day and week loaders. Each loader runs a
 * grouped SQL query, spreads the rows over fixed-length zeroed slot lists, derives speed and pace,
 * converts to the chosen units, and stores data sets, totals and averages in public fields.
 * updateChart only reads those fields: it picks one stored set by statType and periodType, writes
 * the title and summary texts, resizes the spinners and redraws the chart. The loaders therefore
 * have to run before updateChart.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

/**
 * Activity whose state lives in public fields: the selection codes, one list of chart data sets
 * per measure and period, and totals and averages per period that the loaders overwrite on every
 * run. The spinner, click and back handlers created in onCreate each receive the activity itself.
 */
public class AdvancedGraphs extends AppCompatActivity {

    /**
     * The BarData last chosen by updateChart or updateSummaryViews, pairing one label list with
     * one data-set list before it is handed to the chart. When no branch matches the current
     * codes, the previous value stays and is drawn again.
     */
    public BarData chartData;
    /**
     * Set by selectStatistic to the index its caller passes, after the chart has already been
     * redrawn for the new statistic.
     */
    public int selectedIndex = 0;
    public int previousIndex = 0;
    /**
     * Measure code read by updateChart: 1 calories, 2 distance, 3 time, 4 steps, 5 workouts, 6
     * average speed, 7 max speed, 8 average pace, 9 max pace, 10 elevation gain, 11 elevation
     * loss. The default 4 opens the screen on steps. selectStatistic stores only values below 5
     * here.
     */
    public int statType = 4;
    /**
     * Period code read by updateChart: 1 current week, 2 days of the selected month, 3 months of
     * the selected year, 4 the year row handled by updateSummaryViews. It also decides which
     * spinners get width. The default 1 opens on the week.
     */
    public int periodType = 1;

    /**
     * Raw lists, one per measure and period. Each holds whatever TextFormatter.barSpacingList
     * returned, with the measure's BarDataSet appended last. The loaders replace them on every
     * run, and updateChart wraps one of them in a BarData together with the matching label list.
     */
    public ArrayList byWeekStepsSets, byDayStepsSets, byMonthStepsSets, byYearStepsSets;
    public ArrayList byWeekDistanceSets, byDayDistanceSets, byMonthDistanceSets, byYearDistanceSets;
    public ArrayList byWeekCaloriesSets, byDayCaloriesSets, byMonthCaloriesSets, byYearCaloriesSets;
    public ArrayList byWeekTimeSets, byDayTimeSets, byMonthTimeSets, byYearTimeSets;
    public ArrayList byWeekWorkoutsSets, byDayWorkoutsSets, byMonthWorkoutsSets, byYearWorkoutsSets;
    public ImageView allIcon, weekIcon, monthIcon, yearIcon;
    /**
     * Year and month pickers. updateChart shows or hides them by changing their layout width, not
     * their visibility.
     */
    public Spinner yearSpinner, monthSpinner;
    public BarChart barChart;
    /**
     * Measurement system read from preferences in onCreate. Label choices compare it
     * case-insensitively with "Imperial"; the loader loops compare it with "Metric" to decide
     * whether values stay as stored or are converted.
     */
    public String units = "Metric";
    /**
     * X-axis labels: months has 12 entries, days 31, weekdays 7 and years 11. These match the
     * number of bar entries each loader builds, so bar index i lines up with label i.
     */
    public ArrayList monthLabels, dayLabels, weekdayLabels, yearLabels;
    /**
     * Speed, pace and elevation data sets for each period, built the same way as the lists above.
     */
    public ArrayList byWeekAvgSpeedSets, byDayAvgSpeedSets, byMonthAvgSpeedSets, byYearAvgSpeedSets;
    public ArrayList byWeekMaxSpeedSets, byDayMaxSpeedSets, byMonthMaxSpeedSets, byYearMaxSpeedSets;
    public ArrayList byWeekAvgPaceSets, byDayAvgPaceSets, byMonthAvgPaceSets, byYearAvgPaceSets;
    public ArrayList byWeekMaxPaceSets, byDayMaxPaceSets, byMonthMaxPaceSets, byYearMaxPaceSets;
    public ArrayList byWeekElevGainSets, byDayElevGainSets, byMonthElevGainSets, byYearElevGainSets;
    public ArrayList byWeekElevLossSets, byDayElevLossSets, byMonthElevLossSets, byYearElevLossSets;
    /**
     * Formats minute values for the time and pace summaries. It is created in onCreate, ahead of
     * the first updateChart that onResume triggers.
     */
    public DurationFormatter durationFormatter;
    /**
     * Title, the two value fields and the two caption fields around the chart. updateChart
     * rewrites the captions each time it runs.
     */
    public TextView titleText, averageValueText, totalValueText, averageLabelText, totalLabelText;
    /**
     * mondayFirst orders the weekday labels and shifts the weekly slot numbers. includeWorkouts
     * switches the day, week and month averages from dividing by every slot to dividing only by
     * slots that had data.
     */
    public boolean mondayFirst = true, includeWorkouts = false, hasDayData = false, hasMonthData = false;
    /**
     * The month is 1-based, January being 1, to match the MONTH column in the queries. Both values
     * come from today's date in onCreate and are read by loadDailyStats and loadMonthlyStats.
     */
    public int currentMonth, currentYear;

    /**
     * Week totals and averages, already in display units. In the imperial path they are
     * accumulated from converted values, so no further conversion happens when they are printed.
     */
    public double byWeekTotalDistance, byWeekAvgDistance;
    public double byWeekTotalAvgSpeed, byWeekAvgSpeed, byWeekTotalMaxSpeed, byWeekAvgMaxSpeed;
    public double byWeekTotalAvgPace, byWeekAvgPace, byWeekTotalMaxPace, byWeekAvgMaxPace;
    public double byWeekTotalElevGain, byWeekAvgElevGain, byWeekTotalElevLoss, byWeekAvgElevLoss;
    /**
     * Steps are summed as an int. The matching averages are doubles because they are divided by a
     * double divisor.
     */
    public int byWeekTotalSteps;
    public double byWeekAvgSteps, byWeekTotalCalories, byWeekAvgCalories;
    public double byWeekTotalTime, byWeekAvgTime, byWeekTotalWorkouts, byWeekAvgWorkouts;

    /**
     * Same roles as the week fields, for the days of the selected month.
     */
    public double byDayTotalDistance, byDayAvgDistance;
    public double byDayTotalAvgSpeed, byDayAvgSpeed, byDayTotalMaxSpeed, byDayAvgMaxSpeed;
    public double byDayTotalAvgPace, byDayAvgPace, byDayTotalMaxPace, byDayAvgMaxPace;
    public double byDayTotalElevGain, byDayAvgElevGain, byDayTotalElevLoss, byDayAvgElevLoss;
    public int byDayTotalSteps;
    public double byDayAvgSteps, byDayTotalCalories, byDayAvgCalories;
    public double byDayTotalTime, byDayAvgTime, byDayTotalWorkouts, byDayAvgWorkouts;

    /**
     * Same roles, for the twelve months of the selected year.
     */
    public double byMonthTotalDistance, byMonthAvgDistance;
    public double byMonthTotalAvgSpeed, byMonthAvgSpeed, byMonthTotalMaxSpeed, byMonthAvgMaxSpeed;
    public double byMonthTotalAvgPace, byMonthAvgPace, byMonthTotalMaxPace, byMonthAvgMaxPace;
    public double byMonthTotalElevGain, byMonthAvgElevGain, byMonthTotalElevLoss, byMonthAvgElevLoss;
    public int byMonthTotalSteps;
    public double byMonthAvgSteps, byMonthTotalCalories, byMonthAvgCalories;
    public double byMonthTotalTime, byMonthAvgTime, byMonthTotalWorkouts, byMonthAvgWorkouts;

    /**
     * Same roles, for the eleven year slots. Their averages do not depend on includeWorkouts.
     */
    public double byYearTotalDistance, byYearAvgDistance;
    public double byYearTotalAvgSpeed, byYearAvgSpeed, byYearTotalMaxSpeed, byYearAvgMaxSpeed;
    public double byYearTotalAvgPace, byYearAvgPace, byYearTotalMaxPace, byYearAvgMaxPace;
    public double byYearTotalElevGain, byYearAvgElevGain, byYearTotalElevLoss, byYearAvgElevLoss;
    public int byYearTotalSteps;
    public double byYearAvgSteps, byYearTotalCalories, byYearAvgCalories;
    public double byYearTotalTime, byYearAvgTime, byYearTotalWorkouts, byYearAvgWorkouts;

    /**
     * Handles a measure choice. Indexes 0 to 4 become statType and trigger a redraw; any larger
     * index leaves statType alone and opens the Premium screen instead. An index of 0 matches none
     * of updateChart's title or period branches, so the title, the value texts and the chart data
     * keep their previous content.
     */
    public static void selectStatistic(AdvancedGraphs activity, int statIndex, int selectedIndex) {
        if (statIndex < 5) {
            activity.statType = statIndex;
            // The redraw runs before selectedIndex changes, so while updateChart executes,
            // selectedIndex still holds the earlier choice.
            activity.updateChart();
            activity.selectedIndex = selectedIndex;
            return;
        }
        activity.startActivity(new Intent(activity, Premium.class));
    }

    /**
     * Year-period counterpart of the week, day and month blocks in updateChart. It picks the year
     * data set for statType, pairs it with yearLabels, and writes the total and average texts.
     * Each branch returns after its own work, and a statType outside 1 to 11 changes nothing. It
     * relies on onResume having already filled yearLabels and the byYear fields.
     */
    public final void updateSummaryViews() {
        // Calories: the total and the average are each formatted with two decimals and grouping,
        // and the kcal unit resource is passed along for the target view. The average gets a fresh
        // builder so that nothing written for the total carries over into it.
        if (statType == 1) {
            chartData = new BarData(yearLabels, byYearCaloriesSets);
            StringBuilder text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearTotalCalories}, text, " ", this), R.string.kcal, text, totalValueText);
            text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgCalories}, text, " ", this), R.string.kcal, text, averageValueText);
            return;
        }
        if (statType == 2) {
            chartData = new BarData(yearLabels, byYearDistanceSets);
            // When units is imperial, the distance totals were already converted to miles in
            // onResume, so the two branches differ only in the unit resource they attach.
            if (units.equalsIgnoreCase("Imperial")) {
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearTotalDistance}, text, " ", this), R.string.mi, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgDistance}, text, " ", this), R.string.mi, text, averageValueText);
                return;
            }
            StringBuilder text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearTotalDistance}, text, " ", this), R.string.km, text, totalValueText);
            text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgDistance}, text, " ", this), R.string.km, text, averageValueText);
            return;
        }
        if (statType == 3) {
            chartData = new BarData(yearLabels, byYearTimeSets);
            // Time totals are minutes (milliseconds divided by 60000 while loading), and the
            // duration formatter turns them into display text.
            totalValueText.setText(durationFormatter.formatMinutes(byYearTotalTime));
            averageValueText.setText(durationFormatter.formatMinutes(byYearAvgTime));
            return;
        }
        if (statType == 4) {
            chartData = new BarData(yearLabels, byYearStepsSets);
            StringBuilder text = new StringBuilder();
            // The int step total is cast to double to match the %f pattern. The total prints with
            // no decimals and the average with one, for example 12,345 and 1,122.3 under English
            // grouping.
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{(double) byYearTotalSteps}, text, " ", this), R.string.Steps, text, totalValueText);
            text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byYearAvgSteps}, text, " ", this), R.string.Steps, text, averageValueText);
            return;
        }
        if (statType == 5) {
            // Workout counts are kept as doubles. The total prints as a whole number and the
            // average with one decimal; for example, 9 workouts over a divisor of 2 shows 4.5.
            chartData = new BarData(yearLabels, byYearWorkoutsSets);
            StringBuilder text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{byYearTotalWorkouts}, text, " ", this), R.string.Workout, text, totalValueText);
            text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byYearAvgWorkouts}, text, " ", this), R.string.Workout, text, averageValueText);
            return;
        }
        if (statType == 6) {
            // Speeds are not summed for display: the total field shows a placeholder with the
            // unit. Only the average is formatted, and it is the mean of the per-year average
            // speeds over yearsPassed.
            chartData = new BarData(yearLabels, byYearAvgSpeedSets);
            if (units.equalsIgnoreCase("Imperial")) {
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                totalValueText.setText("-- " + getResources().getString(R.string.mph));
                return;
            }
            StringBuilder text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgSpeed}, text, " ", this), R.string.kph, text, averageValueText);
            totalValueText.setText("-- " + getResources().getString(R.string.kph));
            return;
        }
        // Max speed follows the same rule. The total is a placeholder, and the average is the mean
        // of the per-year top speeds over the same divisor.
        if (statType == 7) {
            chartData = new BarData(yearLabels, byYearMaxSpeedSets);
            if (units.equalsIgnoreCase("Imperial")) {
                totalValueText.setText("-- " + getResources().getString(R.string.mph));
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgMaxSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                return;
            }
            totalValueText.setText("-- " + getResources().getString(R.string.kph));
            StringBuilder text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgMaxSpeed}, text, " ", this), R.string.kph, text, averageValueText);
            return;
        }
        if (statType == 8) {
            chartData = new BarData(yearLabels, byYearAvgPaceSets);
            // Pace has no total either. The average pace is a minute value per distance unit, so
            // it goes through the duration formatter in the same way as time.
            totalValueText.setText(" --");
            averageValueText.setText(durationFormatter.formatMinutes(byYearAvgPace));
            return;
        }
        if (statType == 9) {
            chartData = new BarData(yearLabels, byYearMaxPaceSets);
            totalValueText.setText(" --");
            averageValueText.setText(durationFormatter.formatMinutes(byYearAvgMaxPace));
            return;
        }
        // For imperial units the elevation totals were converted to feet in onResume, so here only
        // the unit resource changes between the branches.
        if (statType == 10) {
            chartData = new BarData(yearLabels, byYearElevGainSets);
            if (units.equalsIgnoreCase("Imperial")) {
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearTotalElevGain}, text, " ", this), R.string.feet, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgElevGain}, text, " ", this), R.string.feet, text, averageValueText);
                return;
            }
            StringBuilder text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearTotalElevGain}, text, " ", this), R.string.m, text, totalValueText);
            text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgElevGain}, text, " ", this), R.string.m, text, averageValueText);
            return;
        }
        if (statType == 11) {
            chartData = new BarData(yearLabels, byYearElevLossSets);
            if (units.equalsIgnoreCase("Imperial")) {
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearTotalElevLoss}, text, " ", this), R.string.feet, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgElevLoss}, text, " ", this), R.string.feet, text, averageValueText);
                return;
            }
            StringBuilder text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearTotalElevLoss}, text, " ", this), R.string.m, text, totalValueText);
            text = new StringBuilder();
            TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byYearAvgElevLoss}, text, " ", this), R.string.m, text, averageValueText);
        }
    }

    /**
     * Fills the byDay fields for currentYear and currentMonth. It runs one grouped query per day
     * of that month and spreads the rows over 31 zeroed slots indexed by day. It then derives
     * speed and pace per day, converts units, sums totals, divides for averages, and builds one
     * styled data set per measure. It opens and closes its own database helper and overwrites
     * every byDay field it touches.
     */
    public final void loadDailyStats() {
        // All 31 labels are built whatever the month, so the chart keeps 31 bars even for shorter
        // months. Days past the month's end simply stay at zero.
        dayLabels = new ArrayList<>();
        dayLabels.add("1");
        dayLabels.add("2");
        dayLabels.add("3");
        dayLabels.add("4");
        dayLabels.add("5");
        dayLabels.add("6");
        dayLabels.add("7");
        dayLabels.add("8");
        dayLabels.add("9");
        dayLabels.add("10");
        dayLabels.add("11");
        dayLabels.add("12");
        dayLabels.add("13");
        dayLabels.add("14");
        dayLabels.add("15");
        dayLabels.add("16");
        dayLabels.add("17");
        dayLabels.add("18");
        dayLabels.add("19");
        dayLabels.add("20");
        dayLabels.add("21");
        dayLabels.add("22");
        dayLabels.add("23");
        dayLabels.add("24");
        dayLabels.add("25");
        dayLabels.add("26");
        dayLabels.add("27");
        dayLabels.add("28");
        dayLabels.add("29");
        dayLabels.add("30");
        dayLabels.add("31");
        //get data from db for each day of the selected month
        DatabaseHelper db = new DatabaseHelper(this);
        ArrayList<DayRecord> arrayOfWeek;
        int year = currentYear;
        int month = currentMonth;
        // A readable database handle is stored in the helper's database field, and the query and
        // the close calls below go through that field.
        db.database = db.getReadableDatabase();
        arrayOfWeek = new ArrayList<DayRecord>();
        // Sums per day of the selected month for rows with ID above 2. COUNT(*) becomes the
        // workout count for the day and MAX gives the top speed. Year and month are concatenated
        // from ints, so the SQL text holds plain numbers. The result has one row per DAY value
        // that has data.
        String myquery = "SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), MAX(MAX_SPEED), " +
                "SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), DAY FROM main_table WHERE YEAR = " + year + " AND MONTH = " + month +
                " AND ID > 2" + " GROUP BY DAY";
        Cursor cursor = db.database.rawQuery(myquery, null);
        // moveToFirst returns false for an empty result, so a month without data leaves the list
        // empty and every slot stays zero. Column indexes follow the SELECT order: 7 is the row
        // count and 8 is the day.
        if (cursor.moveToFirst()) {
            do {
                DayRecord steps1 = new DayRecord();
                steps1.id = 0;
                steps1.steps = cursor.getInt(0);
                steps1.distance = cursor.getDouble(1);
                steps1.calories = cursor.getDouble(2);
                steps1.timeMillis = cursor.getDouble(3);
                steps1.maxSpeed = cursor.getDouble(4);
                steps1.elevationLost = cursor.getDouble(5);
                steps1.elevationGain = cursor.getDouble(6);
                steps1.startTime = "";
                steps1.stopTime = "";
                steps1.year = 0;
                steps1.month = 0;
                steps1.day = cursor.getInt(8);
                steps1.workoutCount = cursor.getInt(7);
                arrayOfWeek.add(steps1);
            }
            while (cursor.moveToNext());
        }
        // The cursor is closed first, then the database and then the helper, so no read happens on
        // a closed database.
        cursor.close();
        db.database.close();
        db.close();

        // Each measure has two lists: a value list indexed by slot, and a BarEntry list that the
        // loop further down builds from it.
        ArrayList<BarEntry> visitdistb = new ArrayList<BarEntry>();
        ArrayList<Double> distcount = new ArrayList<Double>();
        ArrayList<BarEntry> visitcalb = new ArrayList<BarEntry>();
        ArrayList<Double> calcount = new ArrayList<Double>();
        ArrayList<BarEntry> visittimeb = new ArrayList<BarEntry>();
        ArrayList<Double> timecount = new ArrayList<Double>();
        ArrayList<BarEntry> visitstepsb = new ArrayList<BarEntry>();
        ArrayList<Integer> stepscount = new ArrayList<Integer>();
        ArrayList<BarEntry> visitworkoutsb = new ArrayList<BarEntry>();
        ArrayList<Integer> workoutscount = new ArrayList<Integer>();
        ArrayList<BarEntry> visitAvgSpeedb = new ArrayList<BarEntry>();
        ArrayList<Double> AvgSpeedCount = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxSpeedb = new ArrayList<BarEntry>();
        ArrayList<Double> MaxSpeedCount = new ArrayList<Double>();
        ArrayList<BarEntry> visitAvgPaceb = new ArrayList<BarEntry>();
        ArrayList<Double> AvgPaceCount = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxPaceb = new ArrayList<BarEntry>();
        ArrayList<Double> MaxPaceCount = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevGainb = new ArrayList<BarEntry>();
        ArrayList<Double> ElevGainCount = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevLossb = new ArrayList<BarEntry>();
        ArrayList<Double> ElevLossCount = new ArrayList<Double>();
        int daysinmonth;
        // The month length feeds only the average divisor, and only when includeWorkouts is false.
        // February gets 29 days when the year divides by 4, so 2024 gives 29 and 2025 gives 28.
        switch (currentMonth) {
            case (2):
                if (currentYear % 4 == 0) daysinmonth = 29;
                else daysinmonth = 28;
                break;
            case (4):
            case (6):
            case (9):
            case (11):
                daysinmonth = 30;
                break;
            default:
                daysinmonth = 31;
        }
        //add zero data to all days
        for (int i = 0; i < 31; i++) {
            // Every slot starts at zero, so a day without rows still gets a bar of height zero and
            // adds nothing to the totals.
            stepscount.add(0);
            distcount.add(0.0);
            calcount.add(0.0);
            timecount.add(0.0);
            workoutscount.add(0);
            AvgSpeedCount.add(0.0);
            MaxSpeedCount.add(0.0);
            AvgPaceCount.add(0.0);
            MaxPaceCount.add(0.0);
            ElevGainCount.add(0.0);
            ElevLossCount.add(0.0);
        }
        //replace zero data
        int daysWithData = 0;
        // Each row overwrites the slot of its own day. Because the query groups by DAY, no day
        // comes twice, so daysWithData ends up as the number of days that had data.
        for (int i = 0; i < arrayOfWeek.size(); i++) {
            DayRecord step1 = arrayOfWeek.get(i);
            double timemin;
            // Converts milliseconds to minutes; for example, 5,400,000 ms becomes 90.0 minutes.
            timemin = (step1.timeMillis) / 60000.0;

            // DAY is 1-based and the slots are 0-based, so day 1 lands in slot 0. A DAY outside 1
            // to 31 would make set throw.
            stepscount.set((step1.day) - 1, step1.steps);
            distcount.set((step1.day) - 1, step1.distance);
            calcount.set((step1.day) - 1, step1.calories);
            timecount.set((step1.day) - 1, timemin);
            workoutscount.set((step1.day) - 1, step1.workoutCount);
            MaxSpeedCount.set((step1.day) - 1, step1.maxSpeed);
            // Average speed is distance per hour. For example, 5 km in 30 minutes gives 5 / (30 /
            // 60) = 10 per hour. Zero time or zero distance stores 0 instead of dividing.
            if ((timemin > 0) && (step1.distance > 0))
                AvgSpeedCount.set((step1.day) - 1, step1.distance / (timemin / 60));
            else AvgSpeedCount.set((step1.day) - 1, 0.0);
            // Average pace is minutes per distance unit; 30 minutes over 5 km gives 6.0. The same
            // guard keeps a zero distance from producing infinity.
            if ((timemin > 0) && (step1.distance > 0))
                AvgPaceCount.set((step1.day) - 1, timemin / step1.distance);
            else AvgPaceCount.set((step1.day) - 1, 0.0);
            // Best pace comes from top speed: 12 per hour gives 60 / 12 = 5 minutes per unit. A
            // top speed of zero stores 0.
            if (step1.maxSpeed > 0)
                MaxPaceCount.set((step1.day) - 1, 60 / step1.maxSpeed);
            else MaxPaceCount.set((step1.day) - 1, 0.0);
            ElevGainCount.set((step1.day) - 1, step1.elevationGain);
            ElevLossCount.set((step1.day) - 1, step1.elevationLost);
            daysWithData++;
        }
        // Raised to at least 1, so a month with no rows cannot cause a division by zero when
        // includeWorkouts picks this count as the divisor.
        if (daysWithData < 1) daysWithData = 1;
        //prepare data
        byDayTotalDistance = 0;
        // The totals are fields that keep their values from the previous load, so they are reset
        // before the loop adds to them again.
        byDayTotalAvgSpeed = 0;
        byDayTotalMaxSpeed = 0;
        byDayTotalAvgPace = 0;
        byDayTotalMaxPace = 0;
        byDayTotalElevGain = 0;
        byDayTotalElevLoss = 0;
        byDayTotalSteps = 0;
        byDayTotalCalories = 0;
        byDayTotalTime = 0;
        byDayTotalWorkouts = 0;
        // One pass over all 31 slots builds the bar entries and the totals together. Each entry's
        // x index is its slot number, which ties it to dayLabels.
        for (int i = 0; i < 31; i++) {
            // Metric keeps the stored values, and the else branch converts for any other setting.
            // Every bar height except distance goes through TextFormatter.formatFloat with a
            // one-decimal pattern and Locale.US, so the formatting does not follow the device
            // locale.
            if (units.equalsIgnoreCase("Metric")) {
                // Distance becomes a float by parsing the double's string form, so it is not
                // rounded to one decimal like the other measures.
                float f1b = Float.valueOf("" + distcount.get(i));
                visitdistb.add(new BarEntry(f1b, i));
                float f1b2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCount.get(i)});
                visitAvgSpeedb.add(new BarEntry(f1b2, i));
                float f1b3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCount.get(i)});
                visitMaxSpeedb.add(new BarEntry(f1b3, i));
                float f1b4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCount.get(i)});
                visitAvgPaceb.add(new BarEntry(f1b4, i));
                float f1b5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCount.get(i)});
                visitMaxPaceb.add(new BarEntry(f1b5, i));
                float f1b6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCount.get(i)});
                visitElevGainb.add(new BarEntry(f1b6, i));
                float f1b7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCount.get(i)});
                visitElevLossb.add(new BarEntry(f1b7, i));
                // Totals add the unrounded slot values, so they can differ slightly from the sum
                // of the rounded bar heights.
                byDayTotalDistance += distcount.get(i);
                byDayTotalAvgSpeed += AvgSpeedCount.get(i);
                byDayTotalMaxSpeed += MaxSpeedCount.get(i);
                byDayTotalAvgPace += AvgPaceCount.get(i);
                byDayTotalMaxPace += MaxPaceCount.get(i);
                byDayTotalElevGain += ElevGainCount.get(i);
                byDayTotalElevLoss += ElevLossCount.get(i);
            } else {
                // Imperial: kilometres times 0.621371 gives miles, so 10 km becomes 6.21371 mi.
                float f1b = Float.valueOf("" + distcount.get(i) * 0.621371);
                visitdistb.add(new BarEntry(f1b, i));
                float f1b2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCount.get(i) * 0.621371});
                visitAvgSpeedb.add(new BarEntry(f1b2, i));
                float f1b3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCount.get(i) * 0.621371});
                visitMaxSpeedb.add(new BarEntry(f1b3, i));
                // Pace per mile is pace per kilometre divided by 0.621371; for example, 6 min/km
                // becomes about 9.66 min/mi.
                float f1b4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCount.get(i) / 0.621371});
                visitAvgPaceb.add(new BarEntry(f1b4, i));
                float f1b5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCount.get(i) / 0.621371});
                visitMaxPaceb.add(new BarEntry(f1b5, i));
                // Metres times 3.28084 gives feet; for example, 100 m becomes 328.084 ft.
                float f1b6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCount.get(i) * 3.28084});
                visitElevGainb.add(new BarEntry(f1b6, i));
                float f1b7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCount.get(i) * 3.28084});
                visitElevLossb.add(new BarEntry(f1b7, i));
                // Imperial totals go through TextFormatter.multiplyAdd with the same factors used
                // for the bars (1 / 0.621371 for pace). The result is stored back as the new
                // running total.
                byDayTotalDistance = TextFormatter.multiplyAdd(distcount.get(i), 0.621371, byDayTotalDistance);
                byDayTotalAvgSpeed = TextFormatter.multiplyAdd(AvgSpeedCount.get(i), 0.621371, byDayTotalAvgSpeed);
                byDayTotalMaxSpeed = TextFormatter.multiplyAdd(MaxSpeedCount.get(i), 0.621371, byDayTotalMaxSpeed);
                byDayTotalAvgPace = TextFormatter.multiplyAdd(AvgPaceCount.get(i), 1 / 0.621371, byDayTotalAvgPace);
                byDayTotalMaxPace = TextFormatter.multiplyAdd(MaxPaceCount.get(i), 1 / 0.621371, byDayTotalMaxPace);
                byDayTotalElevGain = TextFormatter.multiplyAdd(ElevGainCount.get(i), 3.28084, byDayTotalElevGain);
                byDayTotalElevLoss = TextFormatter.multiplyAdd(ElevLossCount.get(i), 3.28084, byDayTotalElevLoss);
            }

            // Steps, calories, time and workouts have no unit choice, so both systems share this
            // path. Steps and workouts become floats directly from their integers.
            float f1b2 = stepscount.get(i);
            visitstepsb.add(new BarEntry(f1b2, i));
            float f1b3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{calcount.get(i)});
            visitcalb.add(new BarEntry(f1b3, i));
            float f1b4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{timecount.get(i)});
            visittimeb.add(new BarEntry(f1b4, i));
            float f1b5 = workoutscount.get(i);
            visitworkoutsb.add(new BarEntry(f1b5, i));
            // Steps add into an int total and workouts into a double total; the summaries later
            // print both with no decimals.
            byDayTotalSteps += stepscount.get(i);
            byDayTotalCalories += calcount.get(i);
            byDayTotalTime += timecount.get(i);
            byDayTotalWorkouts += workoutscount.get(i);
        }
        //calculate averages: over all days of the month, or only over days with data
        if (includeWorkouts)
            daysinmonth = daysWithData;
        // With includeWorkouts false, the average is spread over the whole month: 30,000 steps in
        // April gives 30,000 / 30 = 1,000. With it true and the same steps on 3 days, the result
        // is 30,000 / 3 = 10,000.
        double divisor = daysinmonth;
        byDayAvgDistance = byDayTotalDistance / divisor;
        byDayAvgSpeed = byDayTotalAvgSpeed / divisor;
        byDayAvgMaxSpeed = byDayTotalMaxSpeed / divisor;
        byDayAvgPace = byDayTotalAvgPace / divisor;
        byDayAvgMaxPace = byDayTotalMaxPace / divisor;
        byDayAvgElevGain = byDayTotalElevGain / divisor;
        byDayAvgElevLoss = byDayTotalElevLoss / divisor;
        // The int total is divided by a double, so the average keeps its fraction; 1,000 over 3
        // gives 333.33…
        byDayAvgSteps = byDayTotalSteps / divisor;
        byDayAvgCalories = byDayTotalCalories / divisor;
        byDayAvgTime = byDayTotalTime / divisor;
        byDayAvgWorkouts = byDayTotalWorkouts / divisor;

        //graph steps data
        BarDataSet visit_setsteps_b = new BarDataSet(visitstepsb, getResources().getString(R.string.Steps));
        // The day-view steps set uses 8f value text on its 31 bars, while the weekly view uses 20f
        // for the same measure on 7 bars.
        visit_setsteps_b.setColor(getColor(R.color.statisticsBars));
        visit_setsteps_b.setValueTextColor(getColor(R.color.textColor));
        visit_setsteps_b.setValueTextSize(8f);
        // TextFormatter.barSpacingList is called with the set and 60f, and the list it returns
        // becomes the field. The set itself is then appended last, and updateChart later passes
        // the whole list to BarData.
        byDayStepsSets = TextFormatter.barSpacingList(visit_setsteps_b, 60f);
        byDayStepsSets.add(visit_setsteps_b);

        BarDataSet visit_setdist_b;
        BarDataSet visit_setAvgSpeed_b;
        BarDataSet visit_setMaxSpeed_b;
        BarDataSet visit_setAvgPace_b;
        BarDataSet visit_setMaxPace_b;
        BarDataSet visit_setElevGain_b;
        BarDataSet visit_setElevLoss_b;
        // Legend labels join the measure name, ": " and the unit that fits the values computed in
        // the loop above, such as mi or km for distance and feet or m for elevation.
        if (units.equalsIgnoreCase("Imperial")) {
            visit_setdist_b = new BarDataSet(visitdistb, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi));
            visit_setAvgSpeed_b = new BarDataSet(visitAvgSpeedb, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph));
            visit_setMaxSpeed_b = new BarDataSet(visitMaxSpeedb, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph));
            // Pace labels are built in a builder in this order: the measure name, ": ", the
            // minutes unit, then "/" and the distance unit. The result has the shape name: min/mi.
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_b = new BarDataSet(visitAvgPaceb, builder.append("/").append(getResources().getString(R.string.mi)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_b = new BarDataSet(visitMaxPaceb, builder1.append("/").append(getResources().getString(R.string.mi)).toString());
            visit_setElevGain_b = new BarDataSet(visitElevGainb, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet));
            visit_setElevLoss_b = new BarDataSet(visitElevLossb, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet));
        } else {
            visit_setdist_b = new BarDataSet(visitdistb, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.km));
            visit_setAvgSpeed_b = new BarDataSet(visitAvgSpeedb, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph));
            visit_setMaxSpeed_b = new BarDataSet(visitMaxSpeedb, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph));
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_b = new BarDataSet(visitAvgPaceb, builder.append("/").append(getResources().getString(R.string.km)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_b = new BarDataSet(visitMaxPaceb, builder1.append("/").append(getResources().getString(R.string.km)).toString());
            visit_setElevGain_b = new BarDataSet(visitElevGainb, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m));
            visit_setElevLoss_b = new BarDataSet(visitElevLossb, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m));
        }
        // Distance is styled with direct setter calls instead of styleBarDataSet, using the same
        // bar and text colours and the 8f text size.
        visit_setdist_b.setColor(getColor(R.color.statisticsBars));
        visit_setdist_b.setValueTextColor(getColor(R.color.textColor));
        visit_setdist_b.setValueTextSize(8f);
        byDayDistanceSets = TextFormatter.barSpacingList(visit_setdist_b, 60f);
        byDayDistanceSets.add(visit_setdist_b);

        BarDataSet visit_setcal_b = new BarDataSet(visitcalb, TextFormatter.appendTwoResourceStrings(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal));
        visit_setcal_b.setColor(getColor(R.color.statisticsBars));
        visit_setcal_b.setValueTextColor(getColor(R.color.textColor));
        visit_setcal_b.setValueTextSize(8f);
        byDayCaloriesSets = TextFormatter.barSpacingList(visit_setcal_b, 60f);
        byDayCaloriesSets.add(visit_setcal_b);

        BarDataSet visit_settime_b = new BarDataSet(visittimeb, TextFormatter.appendTwoResourceStrings(this, R.string.Time, new StringBuilder(), ": ", R.string.min));
        // From time onward, styling goes through TextFormatter.styleBarDataSet, which receives a
        // text size, the activity, and the bar and text colour resources.
        TextFormatter.styleBarDataSet(visit_settime_b, 8f, this, R.color.statisticsBars, R.color.textColor);
        byDayTimeSets = TextFormatter.barSpacingList(visit_settime_b, 60f);
        byDayTimeSets.add(visit_settime_b);

        // The workout, speed, pace and elevation sets of the day view use 14f value text, unlike
        // the 8f of the first four sets.
        BarDataSet visit_setworkouts_b = new BarDataSet(
                visitworkoutsb, getResources().getString(R.string.workouts));
        TextFormatter.styleBarDataSet(visit_setworkouts_b, 14f, this, R.color.statisticsBars, R.color.textColor);
        byDayWorkoutsSets = TextFormatter.barSpacingList(visit_setworkouts_b, 60f);
        byDayWorkoutsSets.add(visit_setworkouts_b);

        TextFormatter.styleBarDataSet(visit_setAvgSpeed_b, 14f, this, R.color.statisticsBars, R.color.textColor);
        byDayAvgSpeedSets = TextFormatter.barSpacingList(visit_setAvgSpeed_b, 60f);
        byDayAvgSpeedSets.add(visit_setAvgSpeed_b);

        TextFormatter.styleBarDataSet(visit_setMaxSpeed_b, 14f, this, R.color.statisticsBars, R.color.textColor);
        byDayMaxSpeedSets = TextFormatter.barSpacingList(visit_setMaxSpeed_b, 60f);
        byDayMaxSpeedSets.add(visit_setMaxSpeed_b);

        TextFormatter.styleBarDataSet(visit_setAvgPace_b, 14f, this, R.color.statisticsBars, R.color.textColor);
        byDayAvgPaceSets = TextFormatter.barSpacingList(visit_setAvgPace_b, 60f);
        byDayAvgPaceSets.add(visit_setAvgPace_b);

        TextFormatter.styleBarDataSet(visit_setMaxPace_b, 14f, this, R.color.statisticsBars, R.color.textColor);
        byDayMaxPaceSets = TextFormatter.barSpacingList(visit_setMaxPace_b, 60f);
        byDayMaxPaceSets.add(visit_setMaxPace_b);

        TextFormatter.styleBarDataSet(visit_setElevGain_b, 14f, this, R.color.statisticsBars, R.color.textColor);
        byDayElevGainSets = TextFormatter.barSpacingList(visit_setElevGain_b, 60f);
        byDayElevGainSets.add(visit_setElevGain_b);

        TextFormatter.styleBarDataSet(visit_setElevLoss_b, 14f, this, R.color.statisticsBars, R.color.textColor);
        byDayElevLossSets = TextFormatter.barSpacingList(visit_setElevLoss_b, 60f);
        byDayElevLossSets.add(visit_setElevLoss_b);
    }

    /**
     * Fills the byWeek fields for the current calendar week. It fetches the latest day groups,
     * keeps those dated from the first day of this week up to now, and maps each to a weekday
     * slot. It then derives, converts, totals, averages and styles the same way as loadDailyStats.
     * The week comes from the device clock, not from any spinner value.
     */
    public final void loadWeeklyStats() {
        ArrayList<DayRecord> arrayOfWeek;
        // WEEK graph labels
        weekdayLabels = new ArrayList<>();
        // The label order must agree with the slot mapping below: with mondayFirst, slot 0 is
        // Monday; otherwise slot 0 is Sunday.
        if (mondayFirst) {
            weekdayLabels.add(getString(R.string.mon));
            weekdayLabels.add(getString(R.string.tue));
            weekdayLabels.add(getString(R.string.wen));
            weekdayLabels.add(getString(R.string.thu));
            weekdayLabels.add(getString(R.string.fri));
            weekdayLabels.add(getString(R.string.sat));
            weekdayLabels.add(getString(R.string.sun));
        } else {
            weekdayLabels.add(getString(R.string.sun));
            weekdayLabels.add(getString(R.string.mon));
            weekdayLabels.add(getString(R.string.tue));
            weekdayLabels.add(getString(R.string.wen));
            weekdayLabels.add(getString(R.string.thu));
            weekdayLabels.add(getString(R.string.fri));
            weekdayLabels.add(getString(R.string.sat));
        }
        // The calendar provides the current time in milliseconds and today's weekday.
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        long currentTime = cal.getTimeInMillis();
        long result;
        long difDays;

        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. The chain turns it into
        // today's position in a Monday-first week, Monday = 1 through Sunday = 7, which also
        // equals how many days of the week have begun.
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        int dayOfWeek;
        if (currentDay == 2) {
            dayOfWeek = 1;
        }//monday
        else if (currentDay == 3) dayOfWeek = 2;//TUE
        else if (currentDay == 4) dayOfWeek = 3;//WEN
        else if (currentDay == 5) dayOfWeek = 4;//THU
        else if (currentDay == 6) dayOfWeek = 5;//FRI
        else if (currentDay == 7) dayOfWeek = 6;//SAT
        else if (currentDay == 1) dayOfWeek = 7;//SUN
        else dayOfWeek = 1;
        // When Sunday leads the labels, every other weekday moves one position later, so the
        // number is raised by one and Sunday wraps round to 1. Monday then becomes 2, and so on.
        if (!mondayFirst) dayOfWeek = dayOfWeek % 7 + 1;
        // A second calendar instance is set to each row's date inside the filter loop, while
        // currentTime keeps the moment captured above.
        cal = Calendar.getInstance(Locale.GERMANY);
        arrayOfWeek = new ArrayList<DayRecord>();
        // Parallel to arrayOfWeek: entry i holds the weekday slot of record i.
        ArrayList<Integer> weekseachdayindex = new ArrayList<Integer>();//for which day reading is
        //get data from db for last n days
        DatabaseHelper db = new DatabaseHelper(this);
        db.database = db.getReadableDatabase();
        ArrayList<DayRecord> arrayOfAllData = new ArrayList<DayRecord>();
        // Groups rows with ID above 2 by calendar date across all years, orders the groups by ID
        // descending and keeps at most ten. Columns 8 to 10 carry year, month and day, and column
        // 7 is the row count.
        String query = "Select SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), " +
                "MAX(MAX_SPEED), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), YEAR, MONTH, " +
                "DAY from main_table WHERE ID > 2 GROUP BY DAY, MONTH, YEAR ORDER BY ID DESC LIMIT 10";
        Cursor cursor = db.database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                DayRecord steps1 = new DayRecord();
                steps1.id = 0;
                steps1.steps = cursor.getInt(0);
                steps1.distance = cursor.getDouble(1);
                steps1.calories = cursor.getDouble(2);
                steps1.timeMillis = cursor.getDouble(3);
                steps1.maxSpeed = cursor.getDouble(4);
                steps1.elevationLost = cursor.getDouble(5);
                steps1.elevationGain = cursor.getDouble(6);
                steps1.startTime = "";
                steps1.stopTime = "";
                steps1.year = cursor.getInt(8);
                steps1.month = cursor.getInt(9);
                steps1.day = cursor.getInt(10);
                steps1.workoutCount = cursor.getInt(7);
                arrayOfAllData.add(steps1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.database.close();
        db.close();
        //keep only the rows of the current week, with their weekday index
        for (int i = arrayOfAllData.size() - 1; i >= 0; i--) {
            // Sets the calendar to midnight of the row's date. MONTH is 1-based in the table and
            // 0-based in Calendar, hence the minus one.
            cal.set((arrayOfAllData.get(i).year), (arrayOfAllData.get(i).month) - 1, (arrayOfAllData.get(i).day), 0, 0, 0);
            difDays = currentTime - cal.getTimeInMillis();
            // Counts whole days between midnight of the row's date and now, truncated. On
            // Wednesday at 15:00, a Monday row is 2 days 15 hours back, so result is 2; a row for
            // today gives 0.
            result = difDays / (24 * 60 * 60 * 1000);
            //if it is no more then current week day. dayofweek - monday is 1 etc.
            if (result < dayOfWeek) {//if in this week
                // A row belongs to this week when fewer whole days have passed than today's
                // position in the week. On Wednesday (3 in a Monday-first week), results 0, 1 and
                // 2 qualify, meaning Wednesday, Tuesday and Monday.
                arrayOfWeek.add(arrayOfAllData.get(i));
                // Slot = today's position minus one minus days back. On Wednesday, a result of 2
                // gives 3 - 1 - 2 = 0, Monday's slot, and a result of 0 gives slot 2. With Sunday
                // first, Wednesday is 4, so the same Monday row lands in slot 1.
                weekseachdayindex.add(dayOfWeek - 1 - (int) result);
            }//add to array, else pass
        }
        ArrayList<BarEntry> visitstepsbw = new ArrayList<BarEntry>();
        ArrayList<Integer> stepscountw = new ArrayList<Integer>();
        ArrayList<BarEntry> visitdistbw = new ArrayList<BarEntry>();
        ArrayList<Double> distcountw = new ArrayList<Double>();
        ArrayList<BarEntry> visitcalbw = new ArrayList<BarEntry>();
        ArrayList<Double> calcountw = new ArrayList<Double>();
        ArrayList<BarEntry> visittimebw = new ArrayList<BarEntry>();
        ArrayList<Double> timecountw = new ArrayList<Double>();
        ArrayList<BarEntry> visitworkoutsbw = new ArrayList<BarEntry>();
        ArrayList<Integer> workoutscountw = new ArrayList<Integer>();
        ArrayList<BarEntry> visitAvgSpeedw = new ArrayList<BarEntry>();
        ArrayList<Double> AvgSpeedCountw = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxSpeedw = new ArrayList<BarEntry>();
        ArrayList<Double> MaxSpeedCountw = new ArrayList<Double>();
        ArrayList<BarEntry> visitAvgPacew = new ArrayList<BarEntry>();
        ArrayList<Double> AvgPaceCountw = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxPacew = new ArrayList<BarEntry>();
        ArrayList<Double> MaxPaceCountw = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevGainw = new ArrayList<BarEntry>();
        ArrayList<Double> ElevGainCountw = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevLossw = new ArrayList<BarEntry>();
        ArrayList<Double> ElevLossCountw = new ArrayList<Double>();
        //add zero data to all week days
        for (int i = 0; i < 7; i++) {
            // Seven zeroed slots, so weekdays without rows, including days still ahead, show
            // zero-height bars.
            stepscountw.add(0);
            distcountw.add(0.0);
            calcountw.add(0.0);
            timecountw.add(0.0);
            workoutscountw.add(0);
            AvgSpeedCountw.add(0.0);
            MaxSpeedCountw.add(0.0);
            AvgPaceCountw.add(0.0);
            MaxPaceCountw.add(0.0);
            ElevGainCountw.add(0.0);
            ElevLossCountw.add(0.0);
        }
        // daysPassed counts the slots filled from rows, and it becomes the divisor when
        // includeWorkouts is true.
        int daysPassed = 0;
        for (int i = 0; i < arrayOfWeek.size(); i++) {
            // Only slots 0 to 6 exist. A computed slot of 7 or more can only come from a negative
            // day difference, meaning a date after now, and this check skips such a row instead of
            // letting set throw.
            if (weekseachdayindex.get(i) < 7) {// only for this week
                DayRecord step1 = arrayOfWeek.get(i);
                double timemin;
                timemin = (step1.timeMillis) / 60000.0;
                stepscountw.set(weekseachdayindex.get(i), step1.steps);
                distcountw.set(weekseachdayindex.get(i), step1.distance);
                calcountw.set(weekseachdayindex.get(i), step1.calories);
                timecountw.set(weekseachdayindex.get(i), timemin);
                workoutscountw.set(weekseachdayindex.get(i), step1.workoutCount);
                MaxSpeedCountw.set(weekseachdayindex.get(i), step1.maxSpeed);
                if ((timemin > 0) && (step1.distance > 0))
                    AvgSpeedCountw.set(weekseachdayindex.get(i), step1.distance / (timemin / 60));
                else AvgSpeedCountw.set(weekseachdayindex.get(i), 0.0);
                if ((timemin > 0) && (step1.distance > 0))
                    AvgPaceCountw.set(weekseachdayindex.get(i), timemin / step1.distance);
                else AvgPaceCountw.set(weekseachdayindex.get(i), 0.0);
                if (step1.maxSpeed > 0)
                    MaxPaceCountw.set(weekseachdayindex.get(i), 60 / step1.maxSpeed);
                else MaxPaceCountw.set(weekseachdayindex.get(i), 0.0);
                ElevGainCountw.set(weekseachdayindex.get(i), step1.elevationGain);
                ElevLossCountw.set(weekseachdayindex.get(i), step1.elevationLost);
                daysPassed++;
            }
        }
        // Raised to at least 1, so an empty week cannot divide by zero when includeWorkouts is
        // true.
        if (daysPassed < 1) daysPassed = 1;
        byWeekTotalDistance = 0;
        byWeekTotalAvgSpeed = 0;
        byWeekTotalMaxSpeed = 0;
        byWeekTotalAvgPace = 0;
        byWeekTotalMaxPace = 0;
        byWeekTotalElevGain = 0;
        byWeekTotalElevLoss = 0;
        byWeekTotalSteps = 0;
        byWeekTotalCalories = 0;
        byWeekTotalTime = 0;
        byWeekTotalWorkouts = 0;
        // Seven passes build entries with x index 0 to 6 along with the week totals, using the
        // same conversions and rounding as the day view.
        for (int i = 0; i < 7; i++) {
            if (units.equalsIgnoreCase("Metric")) {
                float f1bw = Float.valueOf("" + distcountw.get(i));
                visitdistbw.add(new BarEntry(f1bw, i));
                float f1bw2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCountw.get(i)});
                visitAvgSpeedw.add(new BarEntry(f1bw2, i));
                float f1bw3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCountw.get(i)});
                visitMaxSpeedw.add(new BarEntry(f1bw3, i));
                float f1bw4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCountw.get(i)});
                visitAvgPacew.add(new BarEntry(f1bw4, i));
                float f1bw5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCountw.get(i)});
                visitMaxPacew.add(new BarEntry(f1bw5, i));
                float f1bw6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCountw.get(i)});
                visitElevGainw.add(new BarEntry(f1bw6, i));
                float f1bw7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCountw.get(i)});
                visitElevLossw.add(new BarEntry(f1bw7, i));
                byWeekTotalDistance += distcountw.get(i);
                byWeekTotalAvgSpeed += AvgSpeedCountw.get(i);
                byWeekTotalMaxSpeed += MaxSpeedCountw.get(i);
                byWeekTotalAvgPace += AvgPaceCountw.get(i);
                byWeekTotalMaxPace += MaxPaceCountw.get(i);
                byWeekTotalElevGain += ElevGainCountw.get(i);
                byWeekTotalElevLoss += ElevLossCountw.get(i);
            } else {
                float f1bw = Float.valueOf("" + distcountw.get(i) * 0.621371);
                visitdistbw.add(new BarEntry(f1bw, i));
                float f1bw2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCountw.get(i) * 0.621371});
                visitAvgSpeedw.add(new BarEntry(f1bw2, i));
                float f1bw3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCountw.get(i) * 0.621371});
                visitMaxSpeedw.add(new BarEntry(f1bw3, i));
                float f1bw4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCountw.get(i) / 0.621371});
                visitAvgPacew.add(new BarEntry(f1bw4, i));
                float f1bw5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCountw.get(i) / 0.621371});
                visitMaxPacew.add(new BarEntry(f1bw5, i));
                float f1bw6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCountw.get(i) * 3.28084});
                visitElevGainw.add(new BarEntry(f1bw6, i));
                float f1bw7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCountw.get(i) * 3.28084});
                visitElevLossw.add(new BarEntry(f1bw7, i));
                byWeekTotalDistance = TextFormatter.multiplyAdd(distcountw.get(i), 0.621371, byWeekTotalDistance);
                byWeekTotalAvgSpeed = TextFormatter.multiplyAdd(AvgSpeedCountw.get(i), 0.621371, byWeekTotalAvgSpeed);
                byWeekTotalMaxSpeed = TextFormatter.multiplyAdd(MaxSpeedCountw.get(i), 0.621371, byWeekTotalMaxSpeed);
                byWeekTotalAvgPace = TextFormatter.multiplyAdd(AvgPaceCountw.get(i), 1 / 0.621371, byWeekTotalAvgPace);
                byWeekTotalMaxPace = TextFormatter.multiplyAdd(MaxPaceCountw.get(i), 1 / 0.621371, byWeekTotalMaxPace);
                byWeekTotalElevGain = TextFormatter.multiplyAdd(ElevGainCountw.get(i), 3.28084, byWeekTotalElevGain);
                byWeekTotalElevLoss = TextFormatter.multiplyAdd(ElevLossCountw.get(i), 3.28084, byWeekTotalElevLoss);
            }

            float f1bw2 = stepscountw.get(i);
            visitstepsbw.add(new BarEntry(f1bw2, i));
            float f1bw3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{calcountw.get(i)});
            visitcalbw.add(new BarEntry(f1bw3, i));
            float f1bw4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{timecountw.get(i)});
            visittimebw.add(new BarEntry(f1bw4, i));
            float f1bw5 = workoutscountw.get(i);
            visitworkoutsbw.add(new BarEntry(f1bw5, i));
            byWeekTotalSteps += stepscountw.get(i);
            byWeekTotalCalories += calcountw.get(i);
            byWeekTotalTime += timecountw.get(i);
            byWeekTotalWorkouts += workoutscountw.get(i);
        }
        // Without includeWorkouts, the week is divided by 7, including days not yet reached: 7,000
        // steps by Wednesday gives 1,000 per day. With it, the same steps on 3 active days give
        // about 2,333.3.
        if (!includeWorkouts)
            daysPassed = 7;
        double divisor = daysPassed;
        byWeekAvgDistance = byWeekTotalDistance / divisor;
        byWeekAvgSpeed = byWeekTotalAvgSpeed / divisor;
        byWeekAvgMaxSpeed = byWeekTotalMaxSpeed / divisor;
        byWeekAvgPace = byWeekTotalAvgPace / divisor;
        byWeekAvgMaxPace = byWeekTotalMaxPace / divisor;
        byWeekAvgElevGain = byWeekTotalElevGain / divisor;
        byWeekAvgElevLoss = byWeekTotalElevLoss / divisor;
        byWeekAvgSteps = byWeekTotalSteps / divisor;
        byWeekAvgCalories = byWeekTotalCalories / divisor;
        byWeekAvgTime = byWeekTotalTime / divisor;
        byWeekAvgWorkouts = byWeekTotalWorkouts / divisor;
        // The week sets for steps, distance, calories and time use 20f value text; the remaining
        // week sets use 14f.
        BarDataSet visit_setsteps_bw = new BarDataSet(visitstepsbw, getResources().getString(R.string.Steps));
        TextFormatter.styleBarDataSet(visit_setsteps_bw, 20f, this, R.color.statisticsBars, R.color.textColor);
        byWeekStepsSets = TextFormatter.barSpacingList(visit_setsteps_bw, 60f);
        byWeekStepsSets.add(visit_setsteps_bw);

        BarDataSet visit_setdist_bw;
        BarDataSet visit_setAvgSpeed_w;
        BarDataSet visit_setMaxSpeed_w;
        BarDataSet visit_setAvgPace_w;
        BarDataSet visit_setMaxPace_w;
        BarDataSet visit_setElevGain_w;
        BarDataSet visit_setElevLoss_w;
        if (units.equalsIgnoreCase("Imperial")) {
            visit_setdist_bw = new BarDataSet(visitdistbw, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi));
            visit_setAvgSpeed_w = new BarDataSet(visitAvgSpeedw, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph));
            visit_setMaxSpeed_w = new BarDataSet(visitMaxSpeedw, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph));
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_w = new BarDataSet(visitAvgPacew, builder.append("/").append(getResources().getString(R.string.mi)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_w = new BarDataSet(visitMaxPacew, builder1.append("/").append(getResources().getString(R.string.mi)).toString());
            visit_setElevGain_w = new BarDataSet(visitElevGainw, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet));
            visit_setElevLoss_w = new BarDataSet(visitElevLossw, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet));
        } else {
            visit_setdist_bw = new BarDataSet(visitdistbw, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.km));
            visit_setAvgSpeed_w = new BarDataSet(visitAvgSpeedw, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph));
            visit_setMaxSpeed_w = new BarDataSet(visitMaxSpeedw, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph));
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_w = new BarDataSet(visitAvgPacew, builder.append("/").append(getResources().getString(R.string.km)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_w = new BarDataSet(visitMaxPacew, builder1.append("/").append(getResources().getString(R.string.km)).toString());
            visit_setElevGain_w = new BarDataSet(visitElevGainw, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m));
            visit_setElevLoss_w = new BarDataSet(visitElevLossw, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m));
        }
        // Distance goes through the same styleBarDataSet helper as the other week sets, after its
        // unit-dependent label has been chosen above.
        TextFormatter.styleBarDataSet(visit_setdist_bw, 20f, this, R.color.statisticsBars, R.color.textColor);
        byWeekDistanceSets = TextFormatter.barSpacingList(visit_setdist_bw, 60f);
        byWeekDistanceSets.add(visit_setdist_bw);

        BarDataSet visit_setcal_bw = new BarDataSet(visitcalbw, TextFormatter.appendTwoResourceStrings(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal));
        TextFormatter.styleBarDataSet(visit_setcal_bw, 20f, this, R.color.statisticsBars, R.color.textColor);
        byWeekCaloriesSets = TextFormatter.barSpacingList(visit_setcal_bw, 60f);
        byWeekCaloriesSets.add(visit_setcal_bw);

        BarDataSet visit_settime_bw;
        visit_settime_bw = new BarDataSet(visittimebw, TextFormatter.appendTwoResourceStrings(this, R.string.Time, new StringBuilder(), ": ", R.string.min));
        TextFormatter.styleBarDataSet(visit_settime_bw, 20f, this, R.color.statisticsBars, R.color.textColor);
        byWeekTimeSets = TextFormatter.barSpacingList(visit_settime_bw, 60f);
        byWeekTimeSets.add(visit_settime_bw);

        BarDataSet visit_setworkouts_bw;
        visit_setworkouts_bw = new BarDataSet(visitworkoutsbw, getResources().getString(R.string.workouts));
        TextFormatter.styleBarDataSet(visit_setworkouts_bw, 14f, this, R.color.statisticsBars, R.color.textColor);
        byWeekWorkoutsSets = TextFormatter.barSpacingList(visit_setworkouts_bw, 60f);
        byWeekWorkoutsSets.add(visit_setworkouts_bw);

        TextFormatter.styleBarDataSet(visit_setAvgSpeed_w, 14f, this, R.color.statisticsBars, R.color.textColor);
        byWeekAvgSpeedSets = TextFormatter.barSpacingList(visit_setAvgSpeed_w, 60f);
        byWeekAvgSpeedSets.add(visit_setAvgSpeed_w);

        TextFormatter.styleBarDataSet(visit_setMaxSpeed_w, 14f, this, R.color.statisticsBars, R.color.textColor);
        byWeekMaxSpeedSets = TextFormatter.barSpacingList(visit_setMaxSpeed_w, 60f);
        byWeekMaxSpeedSets.add(visit_setMaxSpeed_w);

        TextFormatter.styleBarDataSet(visit_setAvgPace_w, 14f, this, R.color.statisticsBars, R.color.textColor);
        byWeekAvgPaceSets = TextFormatter.barSpacingList(visit_setAvgPace_w, 60f);
        byWeekAvgPaceSets.add(visit_setAvgPace_w);

        TextFormatter.styleBarDataSet(visit_setMaxPace_w, 14f, this, R.color.statisticsBars, R.color.textColor);
        byWeekMaxPaceSets = TextFormatter.barSpacingList(visit_setMaxPace_w, 60f);
        byWeekMaxPaceSets.add(visit_setMaxPace_w);

        TextFormatter.styleBarDataSet(visit_setElevGain_w, 14f, this, R.color.statisticsBars, R.color.textColor);
        byWeekElevGainSets = TextFormatter.barSpacingList(visit_setElevGain_w, 60f);
        byWeekElevGainSets.add(visit_setElevGain_w);

        TextFormatter.styleBarDataSet(visit_setElevLoss_w, 14f, this, R.color.statisticsBars, R.color.textColor);
        byWeekElevLossSets = TextFormatter.barSpacingList(visit_setElevLoss_w, 60f);
        byWeekElevLossSets.add(visit_setElevLoss_w);
    }

    /**
     * Fills the byMonth fields for currentYear. It runs one grouped query per month, spreads the
     * rows over twelve zeroed slots indexed by MONTH, and then applies the same derivation,
     * conversion, totals, averages and styling as the other loaders. It opens and closes its own
     * database helper.
     */
    public final void loadMonthlyStats() {
        monthLabels = new ArrayList<>();
        // Twelve month labels in calendar order, so slot i stands for month i + 1.
        monthLabels.add(getString(R.string.jan));
        monthLabels.add(getString(R.string.feb));
        monthLabels.add(getString(R.string.mar));
        monthLabels.add(getString(R.string.apr));
        monthLabels.add(getString(R.string.may));
        monthLabels.add(getString(R.string.jun));
        monthLabels.add(getString(R.string.jul));
        monthLabels.add(getString(R.string.aug));
        monthLabels.add(getString(R.string.sep));
        monthLabels.add(getString(R.string.oct));
        monthLabels.add(getString(R.string.nov));
        monthLabels.add(getResources().getString(R.string.dec));
        //get data from db for entire year (12 months)
        DatabaseHelper db = new DatabaseHelper(this);
        ArrayList<DayRecord> arrayOfWeek;
        int year = currentYear;
        db.database = db.getReadableDatabase();
        arrayOfWeek = new ArrayList<DayRecord>();
        // Sums per month of currentYear for rows with ID above 2. Column 7 is the row count and
        // column 8 is the month number, which the slot code expects to be 1 to 12.
        String myquery = ("SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), MAX(MAX_SPEED), " +
                "SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), MONTH FROM main_table WHERE YEAR = " + year + " AND ID > 2 GROUP BY MONTH");
        Cursor cursor = db.database.rawQuery(myquery, null);
        // A year without data returns no rows and leaves all twelve slots at zero.
        if (cursor.moveToFirst()) {
            do {
                DayRecord steps1 = new DayRecord();
                steps1.id = 0;
                steps1.steps = cursor.getInt(0);
                steps1.distance = cursor.getDouble(1);
                steps1.calories = cursor.getDouble(2);
                steps1.timeMillis = cursor.getDouble(3);
                steps1.maxSpeed = cursor.getDouble(4);
                steps1.elevationLost = cursor.getDouble(5);
                steps1.elevationGain = cursor.getDouble(6);
                steps1.startTime = "";
                steps1.stopTime = "";
                steps1.year = 0;
                steps1.month = cursor.getInt(8);
                steps1.day = 0;
                steps1.workoutCount = cursor.getInt(7);
                arrayOfWeek.add(steps1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.database.close();
        db.close();
        ArrayList<BarEntry> visitdistbm = new ArrayList<BarEntry>();
        ArrayList<Double> distcountm = new ArrayList<Double>();
        ArrayList<BarEntry> visitcalbm = new ArrayList<BarEntry>();
        ArrayList<Double> calcountm = new ArrayList<Double>();
        ArrayList<BarEntry> visittimebm = new ArrayList<BarEntry>();
        ArrayList<Double> timecountm = new ArrayList<Double>();
        ArrayList<BarEntry> visitstepsbm = new ArrayList<BarEntry>();
        ArrayList<Integer> stepscountm = new ArrayList<Integer>();
        ArrayList<BarEntry> visitworkoutsbm = new ArrayList<BarEntry>();
        ArrayList<Integer> workoutscountm = new ArrayList<Integer>();
        ArrayList<BarEntry> visitAvgSpeedm = new ArrayList<BarEntry>();
        ArrayList<Double> AvgSpeedCountm = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxSpeedm = new ArrayList<BarEntry>();
        ArrayList<Double> MaxSpeedCountm = new ArrayList<Double>();
        ArrayList<BarEntry> visitAvgPacem = new ArrayList<BarEntry>();
        ArrayList<Double> AvgPaceCountm = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxPacem = new ArrayList<BarEntry>();
        ArrayList<Double> MaxPaceCountm = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevGainm = new ArrayList<BarEntry>();
        ArrayList<Double> ElevGainCountm = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevLossm = new ArrayList<BarEntry>();
        ArrayList<Double> ElevLossCountm = new ArrayList<Double>();
        //add zero data to all months
        for (int i = 0; i < 12; i++) {
            // Zeroed slots let a month with no rows still produce a bar and add nothing to the
            // totals.
            stepscountm.add(0);
            distcountm.add(0.0);
            calcountm.add(0.0);
            timecountm.add(0.0);
            workoutscountm.add(0);
            AvgSpeedCountm.add(0.0);
            MaxSpeedCountm.add(0.0);
            AvgPaceCountm.add(0.0);
            MaxPaceCountm.add(0.0);
            ElevGainCountm.add(0.0);
            ElevLossCountm.add(0.0);
        }
        //replace zero data
        int monthsPassed = 0;
        // Each month row overwrites its own slot. Because the query groups by MONTH, monthsPassed
        // ends up as the number of months that returned data.
        for (int i = 0; i < arrayOfWeek.size(); i++) {
            DayRecord step1 = arrayOfWeek.get(i);
            double timemin;
            timemin = (step1.timeMillis) / 60000.0;
            // MONTH is 1-based, so January goes to slot 0; a value outside 1 to 12 would make set
            // throw.
            stepscountm.set(step1.month - 1, step1.steps);
            distcountm.set(step1.month - 1, step1.distance);
            calcountm.set(step1.month - 1, step1.calories);
            timecountm.set(step1.month - 1, timemin);
            workoutscountm.set(step1.month - 1, step1.workoutCount);
            MaxSpeedCountm.set(step1.month - 1, step1.maxSpeed);
            // Same derivations as the day view, over a whole month. For example, 120 km in 720
            // minutes gives 120 / 12 = 10 per hour and 720 / 120 = 6 minutes per unit.
            if ((timemin > 0) && (step1.distance > 0))
                AvgSpeedCountm.set(step1.month - 1, step1.distance / (timemin / 60));
            else AvgSpeedCountm.set(step1.month - 1, 0.0);
            if ((timemin > 0) && (step1.distance > 0))
                AvgPaceCountm.set(step1.month - 1, timemin / step1.distance);
            else AvgPaceCountm.set(step1.month - 1, 0.0);
            if (step1.maxSpeed > 0)
                MaxPaceCountm.set(step1.month - 1, 60 / step1.maxSpeed);
            else MaxPaceCountm.set(step1.month - 1, 0.0);
            ElevGainCountm.set(step1.month - 1, step1.elevationGain);
            ElevLossCountm.set(step1.month - 1, step1.elevationLost);
            monthsPassed++;
        }
        // Raised to at least 1, so a year without data cannot divide by zero when includeWorkouts
        // is true.
        if (monthsPassed < 1) monthsPassed = 1;
        byMonthTotalDistance = 0;
        byMonthTotalAvgSpeed = 0;
        byMonthTotalMaxSpeed = 0;
        byMonthTotalAvgPace = 0;
        byMonthTotalMaxPace = 0;
        byMonthTotalElevGain = 0;
        byMonthTotalElevLoss = 0;
        byMonthTotalSteps = 0;
        byMonthTotalCalories = 0;
        byMonthTotalTime = 0;
        byMonthTotalWorkouts = 0;
        for (int i = 0; i < 12; i++) {
            if (units.equalsIgnoreCase("Metric")) {
                float f1bm = Float.valueOf("" + distcountm.get(i));
                visitdistbm.add(new BarEntry(f1bm, i));
                float f1bm2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCountm.get(i)});
                visitAvgSpeedm.add(new BarEntry(f1bm2, i));
                float f1bm3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCountm.get(i)});
                visitMaxSpeedm.add(new BarEntry(f1bm3, i));
                float f1bm4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCountm.get(i)});
                visitAvgPacem.add(new BarEntry(f1bm4, i));
                float f1bm5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCountm.get(i)});
                visitMaxPacem.add(new BarEntry(f1bm5, i));
                float f1bm6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCountm.get(i)});
                visitElevGainm.add(new BarEntry(f1bm6, i));
                float f1bm7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCountm.get(i)});
                visitElevLossm.add(new BarEntry(f1bm7, i));
                byMonthTotalDistance += distcountm.get(i);
                byMonthTotalAvgSpeed += AvgSpeedCountm.get(i);
                byMonthTotalMaxSpeed += MaxSpeedCountm.get(i);
                byMonthTotalAvgPace += AvgPaceCountm.get(i);
                byMonthTotalMaxPace += MaxPaceCountm.get(i);
                byMonthTotalElevGain += ElevGainCountm.get(i);
                byMonthTotalElevLoss += ElevLossCountm.get(i);
            } else {
                float f1bm = Float.valueOf("" + distcountm.get(i) * 0.621371);
                visitdistbm.add(new BarEntry(f1bm, i));
                float f1bm2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCountm.get(i) * 0.621371});
                visitAvgSpeedm.add(new BarEntry(f1bm2, i));
                float f1bm3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCountm.get(i) * 0.621371});
                visitMaxSpeedm.add(new BarEntry(f1bm3, i));
                float f1bm4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCountm.get(i) / 0.621371});
                visitAvgPacem.add(new BarEntry(f1bm4, i));
                float f1bm5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCountm.get(i) / 0.621371});
                visitMaxPacem.add(new BarEntry(f1bm5, i));
                float f1bm6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCountm.get(i) * 3.28084});
                visitElevGainm.add(new BarEntry(f1bm6, i));
                float f1bm7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCountm.get(i) * 3.28084});
                visitElevLossm.add(new BarEntry(f1bm7, i));
                byMonthTotalDistance = TextFormatter.multiplyAdd(distcountm.get(i), 0.621371, byMonthTotalDistance);
                byMonthTotalAvgSpeed = TextFormatter.multiplyAdd(AvgSpeedCountm.get(i), 0.621371, byMonthTotalAvgSpeed);
                byMonthTotalMaxSpeed = TextFormatter.multiplyAdd(MaxSpeedCountm.get(i), 0.621371, byMonthTotalMaxSpeed);
                byMonthTotalAvgPace = TextFormatter.multiplyAdd(AvgPaceCountm.get(i), 1 / 0.621371, byMonthTotalAvgPace);
                byMonthTotalMaxPace = TextFormatter.multiplyAdd(MaxPaceCountm.get(i), 1 / 0.621371, byMonthTotalMaxPace);
                byMonthTotalElevGain = TextFormatter.multiplyAdd(ElevGainCountm.get(i), 3.28084, byMonthTotalElevGain);
                byMonthTotalElevLoss = TextFormatter.multiplyAdd(ElevLossCountm.get(i), 3.28084, byMonthTotalElevLoss);
            }
            float f1bm2 = stepscountm.get(i);
            visitstepsbm.add(new BarEntry(f1bm2, i));
            float f1bm3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{calcountm.get(i)});
            visitcalbm.add(new BarEntry(f1bm3, i));
            float f1bm4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{timecountm.get(i)});
            visittimebm.add(new BarEntry(f1bm4, i));
            float f1bm5 = workoutscountm.get(i);
            visitworkoutsbm.add(new BarEntry(f1bm5, i));
            byMonthTotalSteps += stepscountm.get(i);
            byMonthTotalCalories += calcountm.get(i);
            byMonthTotalTime += timecountm.get(i);
            byMonthTotalWorkouts += workoutscountm.get(i);
        }
        // Without includeWorkouts, the average is spread over all twelve months: 1,200 km gives
        // 100 per month. With it and 4 active months, the same distance gives 300.
        if (!includeWorkouts)
            monthsPassed = 12;
        double divisor = monthsPassed;
        byMonthAvgDistance = byMonthTotalDistance / divisor;
        byMonthAvgSpeed = byMonthTotalAvgSpeed / divisor;
        byMonthAvgMaxSpeed = byMonthTotalMaxSpeed / divisor;
        byMonthAvgPace = byMonthTotalAvgPace / divisor;
        byMonthAvgMaxPace = byMonthTotalMaxPace / divisor;
        byMonthAvgElevGain = byMonthTotalElevGain / divisor;
        byMonthAvgElevLoss = byMonthTotalElevLoss / divisor;
        byMonthAvgSteps = byMonthTotalSteps / divisor;
        byMonthAvgCalories = byMonthTotalCalories / divisor;
        byMonthAvgTime = byMonthTotalTime / divisor;
        byMonthAvgWorkouts = byMonthTotalWorkouts / divisor;

        //graph steps data
        BarDataSet visit_setsteps_bm = new BarDataSet(visitstepsbm, getResources().getString(R.string.Steps));
        // All month sets use 14f value text and the same colour resources.
        TextFormatter.styleBarDataSet(visit_setsteps_bm, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthStepsSets = TextFormatter.barSpacingList(visit_setsteps_bm, 60f);
        byMonthStepsSets.add(visit_setsteps_bm);

        BarDataSet visit_setdist_bm;
        BarDataSet visit_setAvgSpeed_m;
        BarDataSet visit_setMaxSpeed_m;
        BarDataSet visit_setAvgPace_m;
        BarDataSet visit_setMaxPace_m;
        BarDataSet visit_setElevGain_m;
        BarDataSet visit_setElevLoss_m;
        if (units.equalsIgnoreCase("Imperial")) {
            visit_setdist_bm = new BarDataSet(visitdistbm, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi));
            visit_setAvgSpeed_m = new BarDataSet(visitAvgSpeedm, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph));
            visit_setMaxSpeed_m = new BarDataSet(visitMaxSpeedm, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph));
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_m = new BarDataSet(visitAvgPacem, builder.append("/").append(getResources().getString(R.string.mi)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_m = new BarDataSet(visitMaxPacem, builder1.append("/").append(getResources().getString(R.string.mi)).toString());
            visit_setElevGain_m = new BarDataSet(visitElevGainm, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet));
            visit_setElevLoss_m = new BarDataSet(visitElevLossm, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet));
        } else {
            visit_setdist_bm = new BarDataSet(visitdistbm, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.km));
            visit_setAvgSpeed_m = new BarDataSet(visitAvgSpeedm, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph));
            visit_setMaxSpeed_m = new BarDataSet(visitMaxSpeedm, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph));
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_m = new BarDataSet(visitAvgPacem, builder.append("/").append(getResources().getString(R.string.km)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_m = new BarDataSet(visitMaxPacem, builder1.append("/").append(getResources().getString(R.string.km)).toString());
            visit_setElevGain_m = new BarDataSet(visitElevGainm, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m));
            visit_setElevLoss_m = new BarDataSet(visitElevLossm, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m));
        }
        TextFormatter.styleBarDataSet(visit_setdist_bm, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthDistanceSets = TextFormatter.barSpacingList(visit_setdist_bm, 60f);
        byMonthDistanceSets.add(visit_setdist_bm);

        BarDataSet visit_setcal_bm = new BarDataSet(visitcalbm, TextFormatter.appendTwoResourceStrings(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal));
        TextFormatter.styleBarDataSet(visit_setcal_bm, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthCaloriesSets = TextFormatter.barSpacingList(visit_setcal_bm, 60f);
        byMonthCaloriesSets.add(visit_setcal_bm);

        BarDataSet visit_settime_bm;
        visit_settime_bm = new BarDataSet(visittimebm, TextFormatter.appendTwoResourceStrings(this, R.string.Time, new StringBuilder(), ": ", R.string.min));
        TextFormatter.styleBarDataSet(visit_settime_bm, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthTimeSets = TextFormatter.barSpacingList(visit_settime_bm, 60f);
        byMonthTimeSets.add(visit_settime_bm);

        BarDataSet visit_setworkouts_bm;
        visit_setworkouts_bm = new BarDataSet(visitworkoutsbm, getResources().getString(R.string.workouts));
        TextFormatter.styleBarDataSet(visit_setworkouts_bm, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthWorkoutsSets = TextFormatter.barSpacingList(visit_setworkouts_bm, 60f);
        byMonthWorkoutsSets.add(visit_setworkouts_bm);

        TextFormatter.styleBarDataSet(visit_setAvgSpeed_m, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthAvgSpeedSets = TextFormatter.barSpacingList(visit_setAvgSpeed_m, 60f);
        byMonthAvgSpeedSets.add(visit_setAvgSpeed_m);

        TextFormatter.styleBarDataSet(visit_setMaxSpeed_m, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthMaxSpeedSets = TextFormatter.barSpacingList(visit_setMaxSpeed_m, 60f);
        byMonthMaxSpeedSets.add(visit_setMaxSpeed_m);

        TextFormatter.styleBarDataSet(visit_setAvgPace_m, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthAvgPaceSets = TextFormatter.barSpacingList(visit_setAvgPace_m, 60f);
        byMonthAvgPaceSets.add(visit_setAvgPace_m);

        TextFormatter.styleBarDataSet(visit_setMaxPace_m, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthMaxPaceSets = TextFormatter.barSpacingList(visit_setMaxPace_m, 60f);
        byMonthMaxPaceSets.add(visit_setMaxPace_m);

        TextFormatter.styleBarDataSet(visit_setElevGain_m, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthElevGainSets = TextFormatter.barSpacingList(visit_setElevGain_m, 60f);
        byMonthElevGainSets.add(visit_setElevGain_m);

        TextFormatter.styleBarDataSet(visit_setElevLoss_m, 14f, this, R.color.statisticsBars, R.color.textColor);
        byMonthElevLossSets = TextFormatter.barSpacingList(visit_setElevLoss_m, 60f);
        byMonthElevLossSets.add(visit_setElevLoss_m);
    }

    /**
     * Loads the layout and preferences, caches the views, configures the chart axes, fills the
     * three spinners, points the month and year spinners at today, and wires the buttons and back
     * handling. It computes no data; onResume, which follows it in the lifecycle, does the loading
     * and the first draw.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_graphs);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.relLayAdvFirst));
        WindowInsetsHelper.applySystemBarStyle(this);
        //check measurement system and save to units variable
        SharedPreferences settings = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // Missing keys fall back to metric units, Monday as the first day, and averages spread
        // over every slot.
        units = settings.getString("units", "Metric");
        mondayFirst = settings.getBoolean("isMondayFirstDay", true);//monday or sunday first day of week
        // isStatWithWorkouts feeds includeWorkouts, which chooses the divisor for the day, week
        // and month averages but not for the year figures.
        includeWorkouts = settings.getBoolean("isStatWithWorkouts", false);
        Button btnWeek;
        Button btnMonth;
        Button btnYear;
        Button btnAll;
        ImageView ivBack;
        ImageView ivShare;

        btnWeek = (Button) findViewById(R.id.btnWeek);
        btnMonth = (Button) findViewById(R.id.btnMonth);
        btnYear = (Button) findViewById(R.id.btnYear);
        btnAll = (Button) findViewById(R.id.btnAll);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        allIcon = (ImageView) findViewById(R.id.ivAll);
        weekIcon = (ImageView) findViewById(R.id.ivWeek);
        monthIcon = (ImageView) findViewById(R.id.ivMonth);
        yearIcon = (ImageView) findViewById(R.id.ivYear);
        barChart = (BarChart) findViewById(R.id.chart);
        titleText = (TextView) findViewById(R.id.tvAdvGraphTitle);
        averageValueText = (TextView) findViewById(R.id.tvAvg);
        totalValueText = (TextView) findViewById(R.id.tvTotal);
        averageLabelText = (TextView) findViewById(R.id.tvAvg2);
        totalLabelText = (TextView) findViewById(R.id.tvTotal2);
        durationFormatter = new DurationFormatter(6);
        //create chart methods
        XAxis xAxis = barChart.getXAxis();
        // X labels sit below the bars at 12f in the text colour, with no vertical grid lines.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getColor(R.color.textColor));
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        // Both Y axes are disabled, so only the value text drawn on the bars shows magnitudes.
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);


        //to control showing spinners
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        // Today's year and month become the initial selection that loadDailyStats and
        // loadMonthlyStats query.
        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH plus one gives 1 to 12 for the Gregorian calendar, and the next check
        // maps a 13 to January.
        currentMonth = cal.get(Calendar.MONTH) + 1; //Calendar.MONTH starts from 0
        if (currentMonth == 13) currentMonth = 1;

        // The data-type spinner takes its entries from the statDataType array, and its listener is
        // created with the activity and 0.
        Spinner spDataType = (Spinner) findViewById(R.id.spDataType);
        ArrayAdapter<CharSequence> adapterDataType = ArrayAdapter.createFromResource(this,
                R.array.statDataType, android.R.layout.simple_spinner_item);
        adapterDataType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDataType.setAdapter(adapterDataType);

        spDataType.setOnItemSelectedListener(new AdvancedGraphsSpinnerListener(this, 0));
        yearSpinner = (Spinner) findViewById(R.id.spYear);
        ArrayAdapter<CharSequence> adapterYear = ArrayAdapter.createFromResource(this,
                R.array.statSpYear, android.R.layout.simple_spinner_item);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapterYear);
        // The year and month spinners get listeners created with the activity and 1 or 2
        // respectively, and their entries come from the statSpYear and statSpMonth arrays.
        yearSpinner.setOnItemSelectedListener(new AdvancedGraphsSpinnerListener(this, 1));

        monthSpinner = (Spinner) findViewById(R.id.spMonth);
        ArrayAdapter<CharSequence> adapterMonth = ArrayAdapter.createFromResource(this,
                R.array.statSpMonth, android.R.layout.simple_spinner_item);
        adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(adapterMonth);
        monthSpinner.setOnItemSelectedListener(new AdvancedGraphsSpinnerListener(this, 2));
        // Month n selects spinner position n - 1. The selection is set after the listener is
        // attached.
        switch (currentMonth) {
            case 1:
                monthSpinner.setSelection(0);
                break;
            case 2:
                monthSpinner.setSelection(1);
                break;
            case 3:
                monthSpinner.setSelection(2);
                break;
            case 4:
                monthSpinner.setSelection(3);
                break;
            case 5:
                monthSpinner.setSelection(4);
                break;
            case 6:
                monthSpinner.setSelection(5);
                break;
            case 7:
                monthSpinner.setSelection(6);
                break;
            case 8:
                monthSpinner.setSelection(7);
                break;
            case 9:
                monthSpinner.setSelection(8);
                break;
            case 10:
                monthSpinner.setSelection(9);
                break;
            case 11:
                monthSpinner.setSelection(10);
                break;
            case 12:
                monthSpinner.setSelection(11);
                break;
        }
        // Years 2018 to 2028 select positions 0 to 10, the same range as yearLabels. Any other
        // year leaves the spinner at its initial position.
        switch (currentYear) {
            case 2018:
                yearSpinner.setSelection(0);
                break;
            case 2019:
                yearSpinner.setSelection(1);
                break;
            case 2020:
                yearSpinner.setSelection(2);
                break;
            case 2021:
                yearSpinner.setSelection(3);
                break;
            case 2022:
                yearSpinner.setSelection(4);
                break;
            case 2023:
                yearSpinner.setSelection(5);
                break;
            case 2024:
                yearSpinner.setSelection(6);
                break;
            case 2025:
                yearSpinner.setSelection(7);
                break;
            case 2026:
                yearSpinner.setSelection(8);
                break;
            case 2027:
                yearSpinner.setSelection(9);
                break;
            case 2028:
                yearSpinner.setSelection(10);
                break;
        }
        //buttons
        ivBack.setOnClickListener(new AdvancedGraphsClickListener(this, 0));
        // The back icon above has code 0. This share icon and the next four buttons get codes 1 to
        // 5: share, week, month, year and all.
        ivShare.setOnClickListener(new AdvancedGraphsClickListener(this, 1));
        btnWeek.setOnClickListener(new AdvancedGraphsClickListener(this, 2));
        btnMonth.setOnClickListener(new AdvancedGraphsClickListener(this, 3));
        btnYear.setOnClickListener(new AdvancedGraphsClickListener(this, 4));
        btnAll.setOnClickListener(new AdvancedGraphsClickListener(this, 5));

        // Back presses go to BackPressedHandler. It is registered with this activity as lifecycle
        // owner, so the callback is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 1));
    }

    /**
     * Rebuilds every figure from the database on each resume. It computes the year data inline,
     * then runs the month, day and week loaders, and finally calls updateChart. Returning to the
     * activity therefore shows current data for every period.
     */
    @Override
    public final void onResume() {
        super.onResume();
        //generate year labels (for x axis)
        yearLabels = new ArrayList<>();
        // Eleven year labels from 2018 to 2028; slot i stands for year 2018 + i.
        yearLabels.add("2018");
        yearLabels.add("2019");
        yearLabels.add("2020");
        yearLabels.add("2021");
        yearLabels.add("2022");
        yearLabels.add("2023");
        yearLabels.add("2024");
        yearLabels.add("2025");
        yearLabels.add("2026");
        yearLabels.add("2027");
        yearLabels.add("2028");
        //get data from db for each year since 2018
        DatabaseHelper db = new DatabaseHelper(this);
        // Holds one record per year returned by the query below.
        ArrayList<DayRecord> arrayOfWeek;
        db.database = db.getReadableDatabase();
        arrayOfWeek = new ArrayList<DayRecord>();
        // Sums per year from 2018 onward with no ID filter, so all matching rows count. Column 7
        // is the row count and column 8 is the year.
        String myquery = "SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), " +
                "MAX(MAX_SPEED), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), YEAR FROM " +
                "main_table WHERE YEAR >= 2018 GROUP BY YEAR";
        Cursor cursor = db.database.rawQuery(myquery, null);
        // With no rows, the list stays empty, every year slot stays zero, and the divisor later
        // falls back to 1.
        if (cursor.moveToFirst()) {
            do {
                DayRecord steps1 = new DayRecord();
                steps1.id = 0;
                steps1.steps = cursor.getInt(0);
                steps1.distance = cursor.getDouble(1);
                steps1.calories = cursor.getDouble(2);
                steps1.timeMillis = cursor.getDouble(3);
                steps1.maxSpeed = cursor.getDouble(4);
                steps1.elevationLost = cursor.getDouble(5);
                steps1.elevationGain = cursor.getDouble(6);
                steps1.startTime = "";
                steps1.stopTime = "";
                steps1.year = cursor.getInt(8);
                steps1.month = 0;
                steps1.day = 0;
                steps1.workoutCount = cursor.getInt(7);
                arrayOfWeek.add(steps1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.database.close();
        db.close();
        ArrayList<BarEntry> visitdistby = new ArrayList<BarEntry>();
        ArrayList<Double> distcounty = new ArrayList<Double>();
        ArrayList<BarEntry> visitcalby = new ArrayList<BarEntry>();
        ArrayList<Double> calcounty = new ArrayList<Double>();
        ArrayList<BarEntry> visittimeby = new ArrayList<BarEntry>();
        ArrayList<Double> timecounty = new ArrayList<Double>();
        ArrayList<BarEntry> visitstepsby = new ArrayList<BarEntry>();
        ArrayList<Integer> stepscounty = new ArrayList<Integer>();
        ArrayList<BarEntry> visitworkoutsby = new ArrayList<BarEntry>();
        ArrayList<Integer> workoutscounty = new ArrayList<Integer>();
        ArrayList<BarEntry> visitAvgSpeedy = new ArrayList<BarEntry>();
        ArrayList<Double> AvgSpeedCounty = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxSpeedy = new ArrayList<BarEntry>();
        ArrayList<Double> MaxSpeedCounty = new ArrayList<Double>();
        ArrayList<BarEntry> visitAvgPacey = new ArrayList<BarEntry>();
        ArrayList<Double> AvgPaceCounty = new ArrayList<Double>();
        ArrayList<BarEntry> visitMaxPacey = new ArrayList<BarEntry>();
        ArrayList<Double> MaxPaceCounty = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevGainy = new ArrayList<BarEntry>();
        ArrayList<Double> ElevGainCounty = new ArrayList<Double>();
        ArrayList<BarEntry> visitElevLossy = new ArrayList<BarEntry>();
        ArrayList<Double> ElevLossCounty = new ArrayList<Double>();
        //add zero data to all years
        for (int i = 0; i < 11; i++) {
            // Eleven zeroed slots, so years without rows still get zero-height bars.
            stepscounty.add(0);
            distcounty.add(0.0);
            calcounty.add(0.0);
            timecounty.add(0.0);
            workoutscounty.add(0);
            AvgSpeedCounty.add(0.0);
            MaxSpeedCounty.add(0.0);
            AvgPaceCounty.add(0.0);
            MaxPaceCounty.add(0.0);
            ElevGainCounty.add(0.0);
            ElevLossCounty.add(0.0);
        }
        //replace zero data
        int rowCount = 0;
        // Each year row overwrites slot year - 2018, and rowCount counts the year groups returned.
        for (int i = 0; i < arrayOfWeek.size(); i++) {
            DayRecord step1 = arrayOfWeek.get(i);
            double timemin;
            timemin = (step1.timeMillis) / 60000.0;
            // YEAR must map inside the eleven slots (2018–2028), or this set throws.
            stepscounty.set(step1.year - 2018, step1.steps);
            distcounty.set(step1.year - 2018, step1.distance);
            calcounty.set(step1.year - 2018, step1.calories);
            timecounty.set(step1.year - 2018, timemin);
            workoutscounty.set(step1.year - 2018, step1.workoutCount);
            MaxSpeedCounty.set(step1.year - 2018, step1.maxSpeed);
            // Same speed and pace derivations as the other periods, applied to a year's sums:
            // 1,000 km over 6,000 minutes gives 10 per hour and 6 minutes per unit.
            if ((timemin > 0) && (step1.distance > 0))
                AvgSpeedCounty.set(step1.year - 2018, step1.distance / (timemin / 60));
            else AvgSpeedCounty.set(step1.year - 2018, 0.0);
            if ((timemin > 0) && (step1.distance > 0))
                AvgPaceCounty.set(step1.year - 2018, timemin / step1.distance);
            else AvgPaceCounty.set(step1.year - 2018, 0.0);
            if (step1.maxSpeed > 0)
                MaxPaceCounty.set(step1.year - 2018, 60 / step1.maxSpeed);
            else MaxPaceCounty.set(step1.year - 2018, 0.0);
            ElevGainCounty.set(step1.year - 2018, step1.elevationGain);
            ElevLossCounty.set(step1.year - 2018, step1.elevationLost);
            rowCount++;
        }
        // The query keeps the first run's two seed rows, dated 2018, so their year group is taken
        // off the count.
        int yearsPassed = rowCount - 1;
        if (yearsPassed < 1) yearsPassed = 1;
        // The year totals carry over from the previous resume, so they are cleared before
        // accumulating.
        byYearTotalDistance = 0;
        byYearTotalAvgSpeed = 0;
        byYearTotalMaxSpeed = 0;
        byYearTotalAvgPace = 0;
        byYearTotalMaxPace = 0;
        byYearTotalElevGain = 0;
        byYearTotalElevLoss = 0;
        byYearTotalSteps = 0;
        byYearTotalCalories = 0;
        byYearTotalTime = 0;
        byYearTotalWorkouts = 0;
        // Eleven passes, with the same conversion factors and one-decimal bar rounding as the
        // other periods.
        for (int i = 0; i < 11; i++) {
            if (units.equalsIgnoreCase("Metric")) {
                float f1by = Float.valueOf("" + distcounty.get(i));
                visitdistby.add(new BarEntry(f1by, i));
                float f1by2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCounty.get(i)});
                visitAvgSpeedy.add(new BarEntry(f1by2, i));
                float f1by3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCounty.get(i)});
                visitMaxSpeedy.add(new BarEntry(f1by3, i));
                float f1by4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCounty.get(i)});
                visitAvgPacey.add(new BarEntry(f1by4, i));
                float f1by5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCounty.get(i)});
                visitMaxPacey.add(new BarEntry(f1by5, i));
                float f1by6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCounty.get(i)});
                visitElevGainy.add(new BarEntry(f1by6, i));
                float f1by7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCounty.get(i)});
                visitElevLossy.add(new BarEntry(f1by7, i));
                byYearTotalDistance += distcounty.get(i);
                byYearTotalAvgSpeed += AvgSpeedCounty.get(i);
                byYearTotalMaxSpeed += MaxSpeedCounty.get(i);
                byYearTotalAvgPace += AvgPaceCounty.get(i);
                byYearTotalMaxPace += MaxPaceCounty.get(i);
                byYearTotalElevGain += ElevGainCounty.get(i);
                byYearTotalElevLoss += ElevLossCounty.get(i);
            } else {
                float f1by = Float.valueOf("" + distcounty.get(i) * 0.621371);
                visitdistby.add(new BarEntry(f1by, i));
                float f1by2 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgSpeedCounty.get(i) * 0.621371});
                visitAvgSpeedy.add(new BarEntry(f1by2, i));
                float f1by3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxSpeedCounty.get(i) * 0.621371});
                visitMaxSpeedy.add(new BarEntry(f1by3, i));
                float f1by4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{AvgPaceCounty.get(i) / 0.621371});
                visitAvgPacey.add(new BarEntry(f1by4, i));
                float f1by5 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{MaxPaceCounty.get(i) / 0.621371});
                visitMaxPacey.add(new BarEntry(f1by5, i));
                float f1by6 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevGainCounty.get(i) * 3.28084});
                visitElevGainy.add(new BarEntry(f1by6, i));
                float f1by7 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ElevLossCounty.get(i) * 3.28084});
                visitElevLossy.add(new BarEntry(f1by7, i));
                byYearTotalDistance = TextFormatter.multiplyAdd(distcounty.get(i), 0.621371, byYearTotalDistance);
                byYearTotalAvgSpeed = TextFormatter.multiplyAdd(AvgSpeedCounty.get(i), 0.621371, byYearTotalAvgSpeed);
                byYearTotalMaxSpeed = TextFormatter.multiplyAdd(MaxSpeedCounty.get(i), 0.621371, byYearTotalMaxSpeed);
                byYearTotalAvgPace = TextFormatter.multiplyAdd(AvgPaceCounty.get(i), 1 / 0.621371, byYearTotalAvgPace);
                byYearTotalMaxPace = TextFormatter.multiplyAdd(MaxPaceCounty.get(i), 1 / 0.621371, byYearTotalMaxPace);
                byYearTotalElevGain = TextFormatter.multiplyAdd(ElevGainCounty.get(i), 3.28084, byYearTotalElevGain);
                byYearTotalElevLoss = TextFormatter.multiplyAdd(ElevLossCounty.get(i), 3.28084, byYearTotalElevLoss);
            }
            float f1by2 = stepscounty.get(i);
            visitstepsby.add(new BarEntry(f1by2, i));
            float f1by3 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{calcounty.get(i)});
            visitcalby.add(new BarEntry(f1by3, i));
            float f1by4 = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{timecounty.get(i)});
            visittimeby.add(new BarEntry(f1by4, i));
            float f1by5 = workoutscounty.get(i);
            visitworkoutsby.add(new BarEntry(f1by5, i));
            byYearTotalSteps += stepscounty.get(i);
            byYearTotalCalories += calcounty.get(i);
            byYearTotalTime += timecounty.get(i);
            byYearTotalWorkouts += workoutscounty.get(i);
        }
        // Year averages always divide by yearsPassed, whatever includeWorkouts holds. For example,
        // a total of 3,000 km with rowCount 3 gives 3,000 / 2 = 1,500.
        double divisor = yearsPassed;
        byYearAvgDistance = byYearTotalDistance / divisor;
        byYearAvgSpeed = byYearTotalAvgSpeed / divisor;
        byYearAvgMaxSpeed = byYearTotalMaxSpeed / divisor;
        byYearAvgPace = byYearTotalAvgPace / divisor;
        byYearAvgMaxPace = byYearTotalMaxPace / divisor;
        byYearAvgElevGain = byYearTotalElevGain / divisor;
        byYearAvgElevLoss = byYearTotalElevLoss / divisor;
        byYearAvgSteps = byYearTotalSteps / divisor;
        byYearAvgCalories = byYearTotalCalories / divisor;
        byYearAvgTime = byYearTotalTime / divisor;
        byYearAvgWorkouts = byYearTotalWorkouts / divisor;

        //graph steps
        BarDataSet visit_setsteps_y = new BarDataSet(visitstepsby, getResources().getString(R.string.Steps));
        // All year sets use 14f value text and the same colour resources.
        TextFormatter.styleBarDataSet(visit_setsteps_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearStepsSets = TextFormatter.barSpacingList(visit_setsteps_y, 60f);
        byYearStepsSets.add(visit_setsteps_y);

        BarDataSet visit_setdist_y;
        BarDataSet visit_setAvgSpeed_y;
        BarDataSet visit_setMaxSpeed_y;
        BarDataSet visit_setAvgPace_y;
        BarDataSet visit_setMaxPace_y;
        BarDataSet visit_setElevGain_y;
        BarDataSet visit_setElevLoss_y;
        if (units.equalsIgnoreCase("Imperial")) {
            visit_setdist_y = new BarDataSet(visitdistby, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi));
            visit_setAvgSpeed_y = new BarDataSet(visitAvgSpeedy, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph));
            visit_setMaxSpeed_y = new BarDataSet(visitMaxSpeedy, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph));
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_y = new BarDataSet(visitAvgPacey, builder.append("/").append(getResources().getString(R.string.mi)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_y = new BarDataSet(visitMaxPacey, builder1.append("/").append(getResources().getString(R.string.mi)).toString());
            visit_setElevGain_y = new BarDataSet(visitElevGainy, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet));
            visit_setElevLoss_y = new BarDataSet(visitElevLossy, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet));
        } else {
            visit_setdist_y = new BarDataSet(visitdistby, TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.km));
            visit_setAvgSpeed_y = new BarDataSet(visitAvgSpeedy, TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph));
            visit_setMaxSpeed_y = new BarDataSet(visitMaxSpeedy, TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph));
            StringBuilder builder = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
            visit_setAvgPace_y = new BarDataSet(visitAvgPacey, builder.append("/").append(getResources().getString(R.string.km)).toString());
            StringBuilder builder1 = new StringBuilder();
            TextFormatter.appendGraphsResources(this, R.string.max_pace, builder1, ": ", R.string.min);
            visit_setMaxPace_y = new BarDataSet(visitMaxPacey, builder1.append("/").append(getResources().getString(R.string.km)).toString());
            visit_setElevGain_y = new BarDataSet(visitElevGainy, TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m));
            visit_setElevLoss_y = new BarDataSet(visitElevLossy, TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m));
        }
        TextFormatter.styleBarDataSet(visit_setdist_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearDistanceSets = TextFormatter.barSpacingList(visit_setdist_y, 60f);
        byYearDistanceSets.add(visit_setdist_y);

        BarDataSet visit_setcal_y = new BarDataSet(visitcalby, TextFormatter.appendTwoResourceStrings(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal));
        TextFormatter.styleBarDataSet(visit_setcal_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearCaloriesSets = TextFormatter.barSpacingList(visit_setcal_y, 60f);
        byYearCaloriesSets.add(visit_setcal_y);

        BarDataSet visit_settime_y;
        visit_settime_y = new BarDataSet(visittimeby, TextFormatter.appendTwoResourceStrings(this, R.string.Time, new StringBuilder(), ": ", R.string.min));
        TextFormatter.styleBarDataSet(visit_settime_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearTimeSets = TextFormatter.barSpacingList(visit_settime_y, 60f);
        byYearTimeSets.add(visit_settime_y);

        BarDataSet visit_setworkouts_y;
        visit_setworkouts_y = new BarDataSet(visitworkoutsby, getResources().getString(R.string.workouts));
        TextFormatter.styleBarDataSet(visit_setworkouts_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearWorkoutsSets = TextFormatter.barSpacingList(visit_setworkouts_y, 60f);
        byYearWorkoutsSets.add(visit_setworkouts_y);

        TextFormatter.styleBarDataSet(visit_setAvgSpeed_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearAvgSpeedSets = TextFormatter.barSpacingList(visit_setAvgSpeed_y, 60f);
        byYearAvgSpeedSets.add(visit_setAvgSpeed_y);

        TextFormatter.styleBarDataSet(visit_setMaxSpeed_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearMaxSpeedSets = TextFormatter.barSpacingList(visit_setMaxSpeed_y, 60f);
        byYearMaxSpeedSets.add(visit_setMaxSpeed_y);

        TextFormatter.styleBarDataSet(visit_setAvgPace_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearAvgPaceSets = TextFormatter.barSpacingList(visit_setAvgPace_y, 60f);
        byYearAvgPaceSets.add(visit_setAvgPace_y);

        TextFormatter.styleBarDataSet(visit_setMaxPace_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearMaxPaceSets = TextFormatter.barSpacingList(visit_setMaxPace_y, 60f);
        byYearMaxPaceSets.add(visit_setMaxPace_y);

        TextFormatter.styleBarDataSet(visit_setElevGain_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearElevGainSets = TextFormatter.barSpacingList(visit_setElevGain_y, 60f);
        byYearElevGainSets.add(visit_setElevGain_y);

        TextFormatter.styleBarDataSet(visit_setElevLoss_y, 14f, this, R.color.statisticsBars, R.color.textColor);
        byYearElevLossSets = TextFormatter.barSpacingList(visit_setElevLoss_y, 60f);
        byYearElevLossSets.add(visit_setElevLoss_y);

        // The three loaders run after the year data is stored and before updateChart, which reads
        // whichever period fields periodType selects. Their order among themselves does not
        // matter, since each writes only its own label list and fields.
        loadMonthlyStats();
        loadDailyStats();
        loadWeeklyStats();

        updateChart();
    }

    /**
     * Redraws for the current statType and periodType. It sets the title and captions, picks the
     * stored data set and labels for the period, writes the total and average texts, resizes the
     * spinners and pushes chartData into the chart. It queries nothing, so the loader for the
     * chosen period must already have run.
     */
    public final void updateChart() {
        //set title
        if (statType == 1) {
            // Titles reuse the legend wording, the measure name followed by ": " and the unit.
            // Steps and workouts get just the measure name.
            titleText.setText(
                    TextFormatter.appendTwoResourceStrings(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal)
            );
        } else if (statType == 3) {
            titleText.setText(
                    TextFormatter.appendTwoResourceStrings(this, R.string.Time, new StringBuilder(), ": ", R.string.min)
            );
        } else if (statType == 2) {
            if (units.equalsIgnoreCase("Imperial")) {
                titleText.setText(TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi)
                );
            } else {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.Distance, new StringBuilder(), ": ", R.string.km)
                );
            }
        } else if (statType == 4) {
            titleText.setText(getResources().getString(R.string.Steps));
        } else if (statType == 5) {
            titleText.setText(getResources().getString(R.string.workouts));
        } else if (statType == 6) {
            if (units.equalsIgnoreCase("Imperial")) {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph)
                );
            } else {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph)
                );
            }
        } else if (statType == 7) {
            if (units.equalsIgnoreCase("Imperial")) {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph)
                );
            } else {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph)
                );
            }
        } else if (statType == 8) {
            // Pace titles are built like the pace legends: the name, ": ", the minutes unit, "/"
            // and the distance unit chosen by units.
            if (units.equalsIgnoreCase("Imperial")) {
                StringBuilder builder = new StringBuilder();
                TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
                titleText.setText(builder.append("/").append(getResources().getString(R.string.mi)).toString());
            } else {
                StringBuilder builder = new StringBuilder();
                TextFormatter.appendGraphsResources(this, R.string.Avg_pace, builder, ": ", R.string.min);
                titleText.setText(builder.append("/").append(getResources().getString(R.string.km)).toString());
            }
        } else if (statType == 9) {
            if (units.equalsIgnoreCase("Imperial")) {
                StringBuilder builder = new StringBuilder();
                TextFormatter.appendGraphsResources(this, R.string.max_pace, builder, ": ", R.string.min);
                titleText.setText(builder.append("/").append(getResources().getString(R.string.mi)).toString());
            } else {
                StringBuilder builder = new StringBuilder();
                TextFormatter.appendGraphsResources(this, R.string.max_pace, builder, ": ", R.string.min);
                titleText.setText(builder.append("/").append(getResources().getString(R.string.km)).toString());
            }
        } else if (statType == 10) {
            if (units.equalsIgnoreCase("Imperial")) {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet)
                );
            } else {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m)
                );
            }
        } else if (statType == 11) {
            if (units.equalsIgnoreCase("Imperial")) {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet)
                );
            } else {
                titleText.setText(
                        TextFormatter.appendTwoResourceStrings(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m)
                );
            }
        }
        //set info
        totalLabelText.setText(getResources().getString(R.string.Total) + ": ");
        // The captions are rewritten on every call, before the period branches fill in the values.
        averageLabelText.setText(getResources().getString(R.string.Average) + ": ");
        // Week period: weekdayLabels already follows mondayFirst, and each branch mirrors
        // updateSummaryViews using the byWeek fields.
        if (periodType == 1) {
            if (statType == 1) {
                chartData = new BarData(weekdayLabels, byWeekCaloriesSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekTotalCalories}, text, " ", this), R.string.kcal, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgCalories}, text, " ", this), R.string.kcal, text, averageValueText);
            } else if (statType == 2) {
                chartData = new BarData(weekdayLabels, byWeekDistanceSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekTotalDistance}, text, " ", this), R.string.mi, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgDistance}, text, " ", this), R.string.mi, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekTotalDistance}, text, " ", this), R.string.km, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgDistance}, text, " ", this), R.string.km, text, averageValueText);
                }
            } else if (statType == 3) {
                // Week time is shown as total and average minutes through the duration formatter.
                chartData = new BarData(weekdayLabels, byWeekTimeSets);
                totalValueText.setText(durationFormatter.formatMinutes(byWeekTotalTime));
                averageValueText.setText(durationFormatter.formatMinutes(byWeekAvgTime));
            } else if (statType == 4) {
                chartData = new BarData(weekdayLabels, byWeekStepsSets);
                StringBuilder text = new StringBuilder();
                // For example, 7,000 steps this week with includeWorkouts false shows 7,000 as the
                // total and 1,000.0 as the average.
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{(double) byWeekTotalSteps}, text, " ", this), R.string.Steps, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byWeekAvgSteps}, text, " ", this), R.string.Steps, text, averageValueText);
            } else if (statType == 5) {
                chartData = new BarData(weekdayLabels, byWeekWorkoutsSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{byWeekTotalWorkouts}, text, " ", this), R.string.Workout, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byWeekAvgWorkouts}, text, " ", this), R.string.Workout, text, averageValueText);
            } else if (statType == 6) {
                // The speed total is a placeholder, and the average is the mean of the per-day
                // average speeds. With includeWorkouts false, days without activity pull it down:
                // 10 and 12 per hour on two days give 22 / 7 ≈ 3.14, or 11 with includeWorkouts.
                chartData = new BarData(weekdayLabels, byWeekAvgSpeedSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                    totalValueText.setText("-- " + getResources().getString(R.string.mph));
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgSpeed}, text, " ", this), R.string.kph, text, averageValueText);
                    totalValueText.setText("-- " + getResources().getString(R.string.kph));
                }
            } else if (statType == 7) {
                chartData = new BarData(weekdayLabels, byWeekMaxSpeedSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    totalValueText.setText("-- " + getResources().getString(R.string.mph));
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgMaxSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                } else {
                    totalValueText.setText("-- " + getResources().getString(R.string.kph));
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgMaxSpeed}, text, " ", this), R.string.kph, text, averageValueText);
                }
            } else if (statType == 8) {
                // Average pace is averaged over slots in the same way, and the resulting minutes
                // go through the duration formatter.
                chartData = new BarData(weekdayLabels, byWeekAvgPaceSets);
                totalValueText.setText(" --");
                averageValueText.setText(durationFormatter.formatMinutes(byWeekAvgPace));
            } else if (statType == 9) {
                chartData = new BarData(weekdayLabels, byWeekMaxPaceSets);
                totalValueText.setText(" --");
                averageValueText.setText(durationFormatter.formatMinutes(byWeekAvgMaxPace));
            } else if (statType == 10) {
                chartData = new BarData(weekdayLabels, byWeekElevGainSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekTotalElevGain}, text, " ", this), R.string.feet, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgElevGain}, text, " ", this), R.string.feet, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekTotalElevGain}, text, " ", this), R.string.m, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgElevGain}, text, " ", this), R.string.m, text, averageValueText);
                }
            } else if (statType == 11) {
                chartData = new BarData(weekdayLabels, byWeekElevLossSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekTotalElevLoss}, text, " ", this), R.string.feet, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgElevLoss}, text, " ", this), R.string.feet, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekTotalElevLoss}, text, " ", this), R.string.m, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byWeekAvgElevLoss}, text, " ", this), R.string.m, text, averageValueText);
                }
            }
        } else if (periodType == 2) {
            // Day period: the 31 day labels with the byDay fields. Further down, this period gives
            // width to both the year and month spinners.
            if (statType == 1) {
                chartData = new BarData(dayLabels, byDayCaloriesSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayTotalCalories}, text, " ", this), R.string.kcal, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgCalories}, text, " ", this), R.string.kcal, text, averageValueText);
            } else if (statType == 2) {
                chartData = new BarData(dayLabels, byDayDistanceSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayTotalDistance}, text, " ", this), R.string.mi, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgDistance}, text, " ", this), R.string.mi, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayTotalDistance}, text, " ", this), R.string.km, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgDistance}, text, " ", this), R.string.km, text, averageValueText);
                }
            } else if (statType == 3) {
                chartData = new BarData(dayLabels, byDayTimeSets);
                totalValueText.setText(durationFormatter.formatMinutes(byDayTotalTime));
                averageValueText.setText(durationFormatter.formatMinutes(byDayAvgTime));
            } else if (statType == 4) {
                chartData = new BarData(dayLabels, byDayStepsSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{(double) byDayTotalSteps}, text, " ", this), R.string.Steps, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byDayAvgSteps}, text, " ", this), R.string.Steps, text, averageValueText);
            } else if (statType == 5) {
                chartData = new BarData(dayLabels, byDayWorkoutsSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{byDayTotalWorkouts}, text, " ", this), R.string.Workout, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byDayAvgWorkouts}, text, " ", this), R.string.Workout, text, averageValueText);
            } else if (statType == 6) {
                chartData = new BarData(dayLabels, byDayAvgSpeedSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                    totalValueText.setText("-- " + getResources().getString(R.string.mph));
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgSpeed}, text, " ", this), R.string.kph, text, averageValueText);
                    totalValueText.setText("-- " + getResources().getString(R.string.kph));
                }
            } else if (statType == 7) {
                chartData = new BarData(dayLabels, byDayMaxSpeedSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    totalValueText.setText("-- " + getResources().getString(R.string.mph));
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgMaxSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                } else {
                    totalValueText.setText("-- " + getResources().getString(R.string.kph));
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgMaxSpeed}, text, " ", this), R.string.kph, text, averageValueText);
                }
            } else if (statType == 8) {
                chartData = new BarData(dayLabels, byDayAvgPaceSets);
                totalValueText.setText(" --");
                averageValueText.setText(durationFormatter.formatMinutes(byDayAvgPace));
            } else if (statType == 9) {
                chartData = new BarData(dayLabels, byDayMaxPaceSets);
                totalValueText.setText(" --");
                averageValueText.setText(durationFormatter.formatMinutes(byDayAvgMaxPace));
            } else if (statType == 10) {
                chartData = new BarData(dayLabels, byDayElevGainSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayTotalElevGain}, text, " ", this), R.string.feet, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgElevGain}, text, " ", this), R.string.feet, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayTotalElevGain}, text, " ", this), R.string.m, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgElevGain}, text, " ", this), R.string.m, text, averageValueText);
                }
            } else if (statType == 11) {
                chartData = new BarData(dayLabels, byDayElevLossSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayTotalElevLoss}, text, " ", this), R.string.feet, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgElevLoss}, text, " ", this), R.string.feet, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayTotalElevLoss}, text, " ", this), R.string.m, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byDayAvgElevLoss}, text, " ", this), R.string.m, text, averageValueText);
                }
            }
        } else if (periodType == 3) {
            // Month period: the twelve month labels with the byMonth fields. Only the year spinner
            // gets width in this period.
            if (statType == 1) {
                chartData = new BarData(monthLabels, byMonthCaloriesSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthTotalCalories}, text, " ", this), R.string.kcal, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgCalories}, text, " ", this), R.string.kcal, text, averageValueText);
            } else if (statType == 2) {
                chartData = new BarData(monthLabels, byMonthDistanceSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthTotalDistance}, text, " ", this), R.string.mi, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgDistance}, text, " ", this), R.string.mi, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthTotalDistance}, text, " ", this), R.string.km, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgDistance}, text, " ", this), R.string.km, text, averageValueText);
                }
            } else if (statType == 3) {
                chartData = new BarData(monthLabels, byMonthTimeSets);
                totalValueText.setText(durationFormatter.formatMinutes(byMonthTotalTime));
                averageValueText.setText(durationFormatter.formatMinutes(byMonthAvgTime));
            } else if (statType == 4) {
                chartData = new BarData(monthLabels, byMonthStepsSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{(double) byMonthTotalSteps}, text, " ", this), R.string.Steps, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byMonthAvgSteps}, text, " ", this), R.string.Steps, text, averageValueText);
            } else if (statType == 5) {
                chartData = new BarData(monthLabels, byMonthWorkoutsSets);
                StringBuilder text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.0f", new Object[]{byMonthTotalWorkouts}, text, " ", this), R.string.Workout, text, totalValueText);
                text = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.1f", new Object[]{byMonthAvgWorkouts}, text, " ", this), R.string.Workout, text, averageValueText);
            } else if (statType == 6) {
                chartData = new BarData(monthLabels, byMonthAvgSpeedSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                    totalValueText.setText("-- " + getResources().getString(R.string.mph));
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgSpeed}, text, " ", this), R.string.kph, text, averageValueText);
                    totalValueText.setText("-- " + getResources().getString(R.string.kph));
                }
            } else if (statType == 7) {
                chartData = new BarData(monthLabels, byMonthMaxSpeedSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    totalValueText.setText("-- " + getResources().getString(R.string.mph));
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgMaxSpeed}, text, " ", this), R.string.mph, text, averageValueText);
                } else {
                    totalValueText.setText("-- " + getResources().getString(R.string.kph));
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgMaxSpeed}, text, " ", this), R.string.kph, text, averageValueText);
                }
            } else if (statType == 8) {
                chartData = new BarData(monthLabels, byMonthAvgPaceSets);
                totalValueText.setText(" --");
                averageValueText.setText(durationFormatter.formatMinutes(byMonthAvgPace));
            } else if (statType == 9) {
                chartData = new BarData(monthLabels, byMonthMaxPaceSets);
                totalValueText.setText(" --");
                averageValueText.setText(durationFormatter.formatMinutes(byMonthAvgMaxPace));
            } else if (statType == 10) {
                chartData = new BarData(monthLabels, byMonthElevGainSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthTotalElevGain}, text, " ", this), R.string.feet, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgElevGain}, text, " ", this), R.string.feet, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthTotalElevGain}, text, " ", this), R.string.m, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgElevGain}, text, " ", this), R.string.m, text, averageValueText);
                }
            } else if (statType == 11) {
                chartData = new BarData(monthLabels, byMonthElevLossSets);
                if (units.equalsIgnoreCase("Imperial")) {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthTotalElevLoss}, text, " ", this), R.string.feet, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgElevLoss}, text, " ", this), R.string.feet, text, averageValueText);
                } else {
                    StringBuilder text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthTotalElevLoss}, text, " ", this), R.string.m, text, totalValueText);
                    text = new StringBuilder();
                    TextFormatter.appendResourceSetText(TextFormatter.appendFormatGraphsResources("%,.2f", new Object[]{byMonthAvgElevLoss}, text, " ", this), R.string.m, text, averageValueText);
                }
            }
        } else if (periodType == 4) {
            // The year period delegates to updateSummaryViews, then continues to the spinner and
            // chart steps below like the other periods.
            updateSummaryViews();
        }
        //show or hide spinners
        ViewGroup.LayoutParams yearParams = yearSpinner.getLayoutParams();
        // Width WRAP_CONTENT shows a spinner and 0 hides it while keeping it in the layout. The
        // day view shows both, the month view only the year, and the week and year views neither.
        ViewGroup.LayoutParams monthParams = monthSpinner.getLayoutParams();
        if (periodType == 2) {
            yearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            monthParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (periodType == 3) {
            yearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            monthParams.width = 0;
        } else {
            yearParams.width = 0;
            monthParams.width = 0;
        }
        // The changed LayoutParams are set back on the views so the new widths take effect.
        yearSpinner.setLayoutParams(yearParams);
        monthSpinner.setLayoutParams(monthParams);
        //update graph
        barChart.getAxisLeft().setAxisMinValue(0f);
        // The chart is static: legend, touch, scaling, zoom and drag are all off, so what it shows
        // depends only on chartData.
        barChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setTouchEnabled(false); // Touch On or Off
        // If no branch above assigned chartData, the previous period's data is drawn again.
        barChart.setData(chartData); //send calculated data to chart
        barChart.setDrawBarShadow(false);
        barChart.setDescription("");
        barChart.setClickable(false);
        // A limit of 60 is above the 31 entries of the longest set built here, so value labels are
        // not suppressed because of the entry count.
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setDrawGridBackground(false);
        // Bars animate on both axes for 1200 ms each, restarting on every redraw.
        barChart.animateXY(1200, 1200);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.invalidate(); // refresh
    }
}
