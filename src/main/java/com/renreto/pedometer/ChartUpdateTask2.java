/*
 * Builds the elevation chart in the paceChart view from the StepSessionData held by the loader and
 * draws it. There are three line sets in one colour: a smooth line through every elevation entry,
 * a set of maximum points labelled by ChartValueFormatter kind 4, and a set of minimum points
 * labelled by kind 0. The left axis is fixed between elevationAxisMin and elevationAxisMax. Every
 * axis, the legend, the grid and all touch, zoom and drag handling are turned off, so the chart is
 * a fixed picture. run reads loader.chart on each call, so the entries, labels and both bounds
 * must be set first. The data is then set and the view invalidated so it redraws.
 */
package com.renreto.pedometer;

import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

public final class ChartUpdateTask2 implements Runnable {
    /**
     * Its chart field supplies the view, entries, bounds and colours each time run is called.
     */
    public final WorkoutChartLoader loader;

    public ChartUpdateTask2(WorkoutChartLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Read at run time, so whichever StepSessionData the loader holds at that moment is the
        // one drawn.
        StepSessionData stepSessionData = this.loader.chart;

        XAxis x = stepSessionData.paceChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(false);
        x.setDrawGridLines(false);

        YAxis yl = stepSessionData.paceChart.getAxisLeft();
        yl.setEnabled(false);
        yl.setDrawGridLines(false);
        // The maximum is set before the minimum. Both come from StepSessionData, so the range
        // tracks the elevation values computed there.
        yl.setAxisMaxValue(stepSessionData.elevationAxisMax);
        // Unlike speedChart, this axis starts at elevationAxisMin rather than 0. All three sets share
        // the range up to elevationAxisMax and are clipped outside it.
        yl.setAxisMinValue(stepSessionData.elevationAxisMin);

        YAxis yr = stepSessionData.paceChart.getAxisRight();
        yr.setEnabled(false);
        yr.setDrawGridLines(false);

        // The base set draws only a cubic line: no circles and no value labels.
        LineDataSet set1 = new LineDataSet(stepSessionData.elevationEntries, "");
        set1.setValueTextSize(15);
        set1.setColor(stepSessionData.context.getColor(R.color.report2Color3));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineWidth(3f);
        set1.setFillAlpha(110);
        set1.setDrawCubic(true);
        set1.setDrawFilled(false);

        // The maximum-point set draws circles and labels, so peaks are marked on top of the line.
        LineDataSet set2 = new LineDataSet(stepSessionData.maxElevationEntries, "");
        set2.setValueTextSize(15);
        // Formatter kind 4 decides how the max-elevation labels read.
        set2.setValueFormatter(new ChartValueFormatter(stepSessionData, 4));
        set2.setColor(stepSessionData.context.getColor(R.color.report2Color3));
        set2.setCircleColor(stepSessionData.context.getColor(R.color.report2Color3));
        // Label colour follows the dark mode flag so the text stays readable on either background.
        if (stepSessionData.darkModeOn) set2.setValueTextColor(Color.WHITE);
        else set2.setValueTextColor(Color.BLACK);

        set2.setDrawCircleHole(false);
        set2.setDrawCircles(true);
        set2.setDrawValues(true);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setLineWidth(3f);
        set2.setFillAlpha(110);

        // The minimum-point set is set up like the maximum set, so lows and highs look the same
        // apart from their label text.
        LineDataSet set3 = new LineDataSet(stepSessionData.minElevationEntries, "");
        set3.setValueTextSize(15);
        // Formatter kind 0 gives the min-elevation labels a different format from the max ones.
        set3.setValueFormatter(new ChartValueFormatter(stepSessionData, 0));
        set3.setColor(stepSessionData.context.getColor(R.color.report2Color3));
        set3.setCircleColor(stepSessionData.context.getColor(R.color.report2Color3));
        if (stepSessionData.darkModeOn) set3.setValueTextColor(Color.WHITE);
        else set3.setValueTextColor(Color.BLACK);

        set3.setDrawCircleHole(false);
        set3.setDrawCircles(true);
        set3.setDrawValues(true);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setLineWidth(3f);
        set3.setFillAlpha(110);

        // The order of the sets is the order they are drawn in, so the marker sets are painted
        // over the base line.
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);
        sets.add(set3);
        // elevationLabels provides the x values shared by all three sets.
        LineData data = new LineData(stepSessionData.elevationLabels, sets);
        stepSessionData.paceChart.getLegend().setEnabled(false);
        stepSessionData.paceChart.getExtraLeftOffset();
        stepSessionData.paceChart.getExtraRightOffset();
        stepSessionData.paceChart.setScaleEnabled(false);
        stepSessionData.paceChart.setTouchEnabled(false);

        stepSessionData.paceChart.setData(data);
        stepSessionData.paceChart.setDescription("");
        stepSessionData.paceChart.setClickable(false);
        // MPAndroidChart hides value labels above this visible entry count; the large limit keeps
        // the min and max labels on screen.
        stepSessionData.paceChart.setMaxVisibleValueCount(100000);
        stepSessionData.paceChart.setPinchZoom(false);
        stepSessionData.paceChart.setDoubleTapToZoomEnabled(false);
        stepSessionData.paceChart.setDragEnabled(false);
        stepSessionData.paceChart.setDrawGridBackground(false);
        stepSessionData.paceChart.getAxisRight().setDrawLabels(false);
        stepSessionData.paceChart.getAxisLeft().setDrawLabels(false);
        // Redraws the view with the data just set.
        stepSessionData.paceChart.invalidate();
    }
}
