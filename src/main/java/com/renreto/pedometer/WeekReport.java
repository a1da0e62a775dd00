/*
 * Builds a report for the current Monday-to-Sunday week. onCreate reads recent daily summaries
 * from DatabaseHelper and puts each record into one of seven Monday-based slots. From those slots
 * it builds four bar data sets (calories, distance, duration, steps) and the totals, averages and
 * maxima shown in text views. refreshChart then picks one data set by selectedMode, sets the graph
 * title and pushes the data into the shared BarChart. It reads dayLabels, units, graphTitle and
 * the data-set fields, so it can only run after onCreate has filled them. Distance is multiplied
 * by 0.621371 wherever miles are shown.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WeekReport extends AppCompatActivity {
    /**
     * Chart mode read by refreshChart: 1 calories, 2 distance, 3 duration, 4 steps; starting at 1
     * makes the first draw show calories.
     */
    public int selectedMode = 1; // Calories
    public com.github.mikephil.charting.charts.BarChart chart;
    public DurationFormatter timeFormatter;
    public ArrayList<String> dayLabels;
    /**
     * One list per metric, each holding what TextFormatter.barSpacingList returns for that set
     * with the set itself appended last; refreshChart wraps the chosen list in a BarData with
     * dayLabels.
     */
    public ArrayList stepsDataSets;
    public ArrayList distanceDataSets;
    public ArrayList caloriesDataSets;
    public ArrayList durationDataSets;
    public ImageView caloriesIcon, stepsIcon, distanceIcon, durationIcon;
    public TextView weekSteps, weekDistance, weekDistanceTitle, weekCalories, weekDuration, avgWeekSteps, avgWeekDistance, avgWeekCalories, avgWeekDuration, avgWeekSpeed, avgWeekSpeedTitle, avgWeekPace, graphTitle;
    public BarData data;
    /**
     * Compared case-insensitively. "Metric" keeps kilometres in the bars, and "Imperial" switches
     * the distance titles and converts the distance totals.
     */
    public String units = "Metric";
    /**
     * Filled once in onCreate from the seven daily slots; days without a record count as zero.
     */
    public int totalSteps, maxSteps;
    public double totalCalories, maxCalories;
    public double totalDistance, maxDistance;
    public double totalDuration, maxDuration;
    public double avgDistance, avgSteps, avgCalories, avgDuration;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_report);
        final View layout = findViewById(R.id.layWeekReport);
        WindowInsetsHelper.applyInsets(this, layout);
        WindowInsetsHelper.applySystemBarStyle(this);
        final SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        final Button btnCalories = findViewById(R.id.btnCalories);
        final Button btnDuration = findViewById(R.id.btnDuration);
        final Button btnDistance = findViewById(R.id.btnDistance);
        final Button btnSteps = findViewById(R.id.btnSteps);
        caloriesIcon = findViewById(R.id.ivCalories);
        stepsIcon = findViewById(R.id.ivSteps);
        distanceIcon = findViewById(R.id.ivDistance);
        durationIcon = findViewById(R.id.ivDuration);
        weekSteps = findViewById(R.id.tvWeekSteps);
        weekDistance = findViewById(R.id.tvWeekDistance);
        weekDistanceTitle = findViewById(R.id.tvWeekDistanceTitle);
        weekCalories = findViewById(R.id.tvWeekCalories);
        weekDuration = findViewById(R.id.tvWeekDuration);
        avgWeekSteps = findViewById(R.id.tvAvgWeekSteps);
        avgWeekDistance = findViewById(R.id.tvAvgWeekDistance);
        avgWeekDuration = findViewById(R.id.tvAvgWeekDuration);
        avgWeekSpeed = findViewById(R.id.tvAvgWeekSpeed);
        avgWeekSpeedTitle = findViewById(R.id.tvAvgWeekSpeedTitle);
        avgWeekPace = findViewById(R.id.tvAvgWeekPace);
        graphTitle = findViewById(R.id.tvGraphTitle);
        avgWeekCalories = findViewById(R.id.tvAvgWeekCalories);
        chart = findViewById(R.id.chart);
        // functions of top bar
        TextView txtTitle = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView btnShare = findViewById(R.id.ivShare);
        txtTitle.setText(getResources().getText(R.string.This_week));
        btnShare.setVisibility(View.GONE);
        // The back arrow and the four metric buttons share WeekReportTabClickListener, told apart
        // only by the integer passed in: 0 here and 1 to 4 for the buttons below.
        btnBack.setOnClickListener(new WeekReportTabClickListener(this, 0));
        timeFormatter = new DurationFormatter(6);
        // chart settings
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);

        // Both Y axes are switched off, so the X axis with day names is the only axis drawn.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        btnCalories.setOnClickListener(new WeekReportTabClickListener(this, 1));
        btnDuration.setOnClickListener(new WeekReportTabClickListener(this, 2));
        btnDistance.setOnClickListener(new WeekReportTabClickListener(this, 3));
        btnSteps.setOnClickListener(new WeekReportTabClickListener(this, 4));
        // Only the "units" entry is read from these preferences; a missing entry falls back to
        // "Metric".
        units = prefs.getString("units", "Metric");
        // Make data arrays
        dayLabels = new ArrayList<>();
        dayLabels.add(getResources().getString(R.string.mon));
        dayLabels.add(getResources().getString(R.string.tue));
        dayLabels.add(getResources().getString(R.string.wen));
        dayLabels.add(getResources().getString(R.string.thu));
        dayLabels.add(getResources().getString(R.string.fri));
        dayLabels.add(getResources().getString(R.string.sat));
        dayLabels.add(getResources().getString(R.string.sun));
        // Day of the current week, counting Monday as 1
        Calendar c = Calendar.getInstance(Locale.GERMANY);
        // Captured once so every history record is measured against the same instant.
        long timeNow = c.getTimeInMillis();
        // DAY_OF_WEEK numbers Sunday as 1 whatever the locale, so the chain below remaps it to
        // Monday 1 through Sunday 7. currentDay then also counts the days of this week so far,
        // today included.
        int currentDay = c.get(Calendar.DAY_OF_WEEK);
        if (currentDay == Calendar.MONDAY) {
            currentDay = 1;
        } else if (currentDay == Calendar.TUESDAY) {
            currentDay = 2;
        } else if (currentDay == Calendar.WEDNESDAY) {
            currentDay = 3;
        } else if (currentDay == Calendar.THURSDAY) {
            currentDay = 4;
        } else if (currentDay == Calendar.FRIDAY) {
            currentDay = 5;
        } else if (currentDay == Calendar.SATURDAY) {
            currentDay = 6;
        } else if (currentDay == Calendar.SUNDAY) {
            currentDay = 7;
        }
        int differenceInDay;
        int dayOfWeek;
        Calendar c2 = Calendar.getInstance(Locale.GERMANY);
        ArrayList<DayRecord> weekWorkout = new ArrayList<>();
        ArrayList<Integer> dayOfWeekIndex = new ArrayList<>();

        DatabaseHelper db = new DatabaseHelper(this);
        // The connection is closed straight after the query, since only the returned list is used
        // from here on.
        ArrayList<DayRecord> masterHistory = db.getRecentDailySummaries();
        db.close();

        // Walks the history from its last element to its first. Each record's local midnight is
        // subtracted from now and floored to whole days, so today gives 0 and yesterday 1. Only
        // records fewer than currentDay days old belong to this week. For example, on Wednesday
        // (3) at 10:00, a Monday record is 2 days and 10 hours old, floors to 2, and lands in slot
        // 3 - 1 - 2 = 0.
        for (int i = masterHistory.size() - 1; i >= 0; i--) {
            // DayRecord months are 1-based while Calendar months start at 0, hence the - 1.
            c2.set(masterHistory.get(i).year, masterHistory.get(i).month - 1, masterHistory.get(i).day, 0, 0, 0);
            differenceInDay = (int) ((timeNow - c2.getTimeInMillis()) / (1000 * 60 * 60 * 24));
            if (differenceInDay < currentDay) {
                dayOfWeek = currentDay - 1 - differenceInDay;
                weekWorkout.add(masterHistory.get(i));
                dayOfWeekIndex.add(dayOfWeek);
            }
        }
        ArrayList<BarEntry> stepsEntries = new ArrayList<>();
        ArrayList<Integer> dailySteps = new ArrayList<>();
        ArrayList<BarEntry> distanceEntries = new ArrayList<>();
        ArrayList<Double> dailyDistance = new ArrayList<>();
        ArrayList<BarEntry> caloriesEntries = new ArrayList<>();
        ArrayList<Double> dailyCalories = new ArrayList<>();
        ArrayList<BarEntry> durationEntries = new ArrayList<>();
        ArrayList<Double> dailyDuration = new ArrayList<>();

        // Initialize arrays for every day of week zero
        for (int i = 0; i < 7; i++) {
            dailySteps.add(0);
            dailyDistance.add(0D);
            dailyCalories.add(0D);
            dailyDuration.add(0D);
        }
        // Add workouts to day of week
        for (int i = 0; i < weekWorkout.size(); i++) {
            if (dayOfWeekIndex.get(i) < 7) {
                // Add per position
                DayRecord oneDay = weekWorkout.get(i);
                dailySteps.set(dayOfWeekIndex.get(i), oneDay.steps);
                dailyDistance.set(dayOfWeekIndex.get(i), oneDay.distance);
                dailyCalories.set(dayOfWeekIndex.get(i), oneDay.calories);
                // Dividing timeMillis by 60000 gives minutes, e.g. 5,400,000 ms becomes 90.0.
                dailyDuration.set(dayOfWeekIndex.get(i), oneDay.timeMillis / 60000D);
            }
        }
        // One BarEntry per slot, with the slot index as its x position so each bar lines up with
        // its entry in dayLabels.
        for (int i = 0; i < 7; i++) {
            // Unit translation
            if (units.equalsIgnoreCase("Metric")) {
                // The double reaches a float through its string form. Any units value other than
                // "Metric" multiplies by 0.621371 to turn kilometres into miles, e.g. 5.0 becomes
                // about 3.11.
                distanceEntries.add(new BarEntry(Float.valueOf("" + dailyDistance.get(i)), i));
            } else {
                distanceEntries.add(new BarEntry(Float.valueOf("" + (dailyDistance.get(i) * 0.621371)), i));
            }
            stepsEntries.add(new BarEntry(dailySteps.get(i), i));
            // Calories and minutes are passed through TextFormatter.formatFloat with Locale.US and
            // a one-decimal pattern before becoming bar heights.
            caloriesEntries.add(new BarEntry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{dailyCalories.get(i)}), i));
            durationEntries.add(new BarEntry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{dailyDuration.get(i)}), i));
        }
        // All four sets get the same colour and value text size, and each metric's list is built
        // the same way from barSpacingList with the real set added last.
        BarDataSet stepsSet = new BarDataSet(stepsEntries, getResources().getString(R.string.Steps));
        stepsSet.setValueTextSize(20);
        stepsSet.setColor(Color.rgb(3, 169, 244));
        stepsDataSets = TextFormatter.barSpacingList(stepsSet, 35);
        stepsDataSets.add(stepsSet);
        BarDataSet distanceSet;
        if (units.equalsIgnoreCase("Imperial")) {
            distanceSet = new BarDataSet(distanceEntries, getResources().getString(R.string.Distance) + ": " + getResources().getString(R.string.mi));
        } else {
            distanceSet = new BarDataSet(distanceEntries, getResources().getString(R.string.Distance) + ": " + getResources().getString(R.string.km));
        }
        distanceSet.setValueTextSize(20);
        distanceSet.setColor(Color.rgb(3, 169, 244));
        distanceDataSets = TextFormatter.barSpacingList(distanceSet, 35);
        distanceDataSets.add(distanceSet);
        BarDataSet caloriesSet = new BarDataSet(caloriesEntries, getResources().getString(R.string.Calories) + ": " + getResources().getString(R.string.kcal));
        caloriesSet.setValueTextSize(20);
        caloriesSet.setColor(Color.rgb(3, 169, 244));
        caloriesDataSets = TextFormatter.barSpacingList(caloriesSet, 35);
        caloriesDataSets.add(caloriesSet);
        BarDataSet durationSet = new BarDataSet(durationEntries, getResources().getString(R.string.Time) + ": " + getResources().getString(R.string.min));
        durationSet.setValueTextSize(20);
        durationSet.setColor(Color.rgb(3, 169, 244));
        durationDataSets = TextFormatter.barSpacingList(durationSet, 35);
        durationDataSets.add(durationSet);
        // Totals and averages
        // Calories
        totalCalories = dailyCalories.get(0) + dailyCalories.get(1) + dailyCalories.get(2) + dailyCalories.get(3) + dailyCalories.get(4) + dailyCalories.get(5) + dailyCalories.get(6);
        avgCalories = totalCalories / 7;
        // The max scan starts from Monday and takes a later day only when it is strictly larger;
        // with every slot at zero it stays 0.
        maxCalories = dailyCalories.get(0);
        if (dailyCalories.get(1) > maxCalories) {
            maxCalories = dailyCalories.get(1);
        }
        if (dailyCalories.get(2) > maxCalories) {
            maxCalories = dailyCalories.get(2);
        }
        if (dailyCalories.get(3) > maxCalories) {
            maxCalories = dailyCalories.get(3);
        }
        if (dailyCalories.get(4) > maxCalories) {
            maxCalories = dailyCalories.get(4);
        }
        if (dailyCalories.get(5) > maxCalories) {
            maxCalories = dailyCalories.get(5);
        }
        if (dailyCalories.get(6) > maxCalories) {
            maxCalories = dailyCalories.get(6);
        }
        // Steps
        totalSteps = dailySteps.get(0) + dailySteps.get(1) + dailySteps.get(2) + dailySteps.get(3) + dailySteps.get(4) + dailySteps.get(5) + dailySteps.get(6);
        // Dividing by 7.0 forces floating-point division of the int total, e.g. 10,000 steps give
        // about 1428.57 rather than 1428.
        avgSteps = totalSteps / 7.0;
        maxSteps = dailySteps.get(0);
        if (dailySteps.get(1) > maxSteps) {
            maxSteps = dailySteps.get(1);
        }
        if (dailySteps.get(2) > maxSteps) {
            maxSteps = dailySteps.get(2);
        }
        if (dailySteps.get(3) > maxSteps) {
            maxSteps = dailySteps.get(3);
        }
        if (dailySteps.get(4) > maxSteps) {
            maxSteps = dailySteps.get(4);
        }
        if (dailySteps.get(5) > maxSteps) {
            maxSteps = dailySteps.get(5);
        }
        if (dailySteps.get(6) > maxSteps) {
            maxSteps = dailySteps.get(6);
        }
        // Distance
        totalDistance = dailyDistance.get(0) + dailyDistance.get(1) + dailyDistance.get(2) + dailyDistance.get(3) + dailyDistance.get(4) + dailyDistance.get(5) + dailyDistance.get(6);
        avgDistance = totalDistance / 7;
        maxDistance = dailyDistance.get(0);
        if (dailyDistance.get(1) > maxDistance) {
            maxDistance = dailyDistance.get(1);
        }
        if (dailyDistance.get(2) > maxDistance) {
            maxDistance = dailyDistance.get(2);
        }
        if (dailyDistance.get(3) > maxDistance) {
            maxDistance = dailyDistance.get(3);
        }
        if (dailyDistance.get(4) > maxDistance) {
            maxDistance = dailyDistance.get(4);
        }
        if (dailyDistance.get(5) > maxDistance) {
            maxDistance = dailyDistance.get(5);
        }
        if (dailyDistance.get(6) > maxDistance) {
            maxDistance = dailyDistance.get(6);
        }
        //Duration
        totalDuration = dailyDuration.get(0) + dailyDuration.get(1) + dailyDuration.get(2) + dailyDuration.get(3) + dailyDuration.get(4) + dailyDuration.get(5) + dailyDuration.get(6);
        avgDuration = totalDuration / 7;
        maxDuration = dailyDuration.get(0);
        if (dailyDuration.get(1) > maxDuration) {
            maxDuration = dailyDuration.get(1);
        }
        if (dailyDuration.get(2) > maxDuration) {
            maxDuration = dailyDuration.get(2);
        }
        if (dailyDuration.get(3) > maxDuration) {
            maxDuration = dailyDuration.get(3);
        }
        if (dailyDuration.get(4) > maxDuration) {
            maxDuration = dailyDuration.get(4);
        }
        if (dailyDuration.get(5) > maxDuration) {
            maxDuration = dailyDuration.get(5);
        }
        if (dailyDuration.get(6) > maxDuration) {
            maxDuration = dailyDuration.get(6);
        }
        // The chart is drawn from the per-day entries built above, before the totals are
        // converted, so the conversion below only changes the text views.
        refreshChart();
        // unit conversion check
        if (units.equalsIgnoreCase("Imperial")) {
            totalDistance = totalDistance * 0.621371;
            avgDistance = avgDistance * 0.621371;
            avgWeekSpeedTitle.setText(getResources().getString(R.string.SPEED_mi));
            weekDistanceTitle.setText(getResources().getString(R.string.DISTANCE_mi));
        }
        TextFormatter.appendAndSetText(new StringBuilder(""), totalSteps, "", weekSteps);
        // String.format without a locale uses the device's default locale, so the decimal
        // separator follows the device settings.
        weekDistance.setText(String.format("%.1f", totalDistance));
        weekCalories.setText(String.format("%.1f", totalCalories));
        weekDuration.setText("" + totalDuration);
        // formatMinutes is handed the total in minutes.
        weekDuration.setText(DurationFormatter.formatMinutes(totalDuration));
        avgWeekSteps.setText(String.format("%.1f", avgSteps));
        avgWeekDistance.setText(String.format("%.1f", avgDistance));
        avgWeekCalories.setText(String.format("%.1f", avgCalories));
        // Speed is distance per hour and pace is minutes per distance unit. For example, 5 km in
        // 60 minutes gives 5.0 and 12.0. The guard keeps both divisions away from a zero divisor.
        if ((totalDistance > 0D) && (totalDuration > 0D)) {
            avgWeekSpeed.setText(String.format("%.1f", (totalDistance / (totalDuration / 60.0))));
            avgWeekPace.setText(String.format("%.1f", (totalDuration / totalDistance)));
        } else {
            avgWeekSpeed.setText("0");
            avgWeekPace.setText("0");
        }
        // The average is in minutes, like the total shown above it.
        avgWeekDuration.setText(DurationFormatter.formatMinutes(avgDuration));
    }

    /**
     * Redraws the chart for selectedMode. The title and the data list are chosen in two separate
     * chains that use the same codes, and any other value leaves both the title and data as they
     * were. Touch, scaling, drag, zoom and the legend are all turned off, and each call restarts a
     * 1.2-second animation on both axes.
     */
    public final void refreshChart() {
        if (selectedMode == 1) {
            graphTitle.setText(getResources().getString(R.string.CALORIES) + ": " + getResources().getString(R.string.kcal));
        } else if (selectedMode == 3) {
            graphTitle.setText(getResources().getString(R.string.DURATION) + ": " + getResources().getString(R.string.min));
        } else if (selectedMode == 4) {
            graphTitle.setText(getResources().getString(R.string.STEPS));
        } else if (selectedMode == 2) {
            if (units.equalsIgnoreCase("Imperial")) {
                graphTitle.setText(getResources().getString(R.string.DISTANCE) + ": " + getResources().getString(R.string.mi));
            } else {
                graphTitle.setText(getResources().getString(R.string.DISTANCE) + ": " + getResources().getString(R.string.km));
            }
        }
        if (selectedMode == 1) {
            data = new BarData(dayLabels, caloriesDataSets);
        } else if (selectedMode == 2) {
            data = new BarData(dayLabels, distanceDataSets);
        } else if (selectedMode == 3) {
            data = new BarData(dayLabels, durationDataSets);
        } else if (selectedMode == 4) {
            data = new BarData(dayLabels, stepsDataSets);
        }
        // Pins the value axis at 0 so every bar's height is measured from zero.
        chart.getAxisLeft().setAxisMinValue(0);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(false);
        chart.setData(data);

        chart.setDrawBarShadow(false);

        // no description text
        chart.setDescription("");
        chart.setClickable(false);

        // if more than 60 entries are displayed in the chart, no values will be drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setDragEnabled(false);
        chart.setDrawGridBackground(false);
        chart.animateXY(1200, 1200);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        // Forces a redraw with the data and settings just applied.
        chart.invalidate();
    }
}
