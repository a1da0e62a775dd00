/*
 * Builds the speed chart from the StepSessionData held by the loader and draws it. The chart has
 * two line sets: a smooth line through every speed entry, and a marker set whose points show value
 * labels formatted by ChartValueFormatter kind 2. Every axis, the legend, the grid and all touch,
 * zoom and drag handling are turned off, so the chart is a fixed picture. run reads loader.chart
 * each time it is called, so speedEntries, speedMarkerEntries, speedLabels and speedAxisMax must
 * be filled first. setData comes before invalidate, which redraws the chart with the new data.
 */
package com.renreto.pedometer;

import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

public final class ChartUpdateTask implements Runnable {
    /**
     * Its chart field supplies the views, entries and colours used on each run.
     */
    public final WorkoutChartLoader loader;

    public ChartUpdateTask(WorkoutChartLoader outerInstance) {
        this.loader = outerInstance;
    }

    @Override
    public final void run() {
        // Read at run time rather than in the constructor, so a chart object assigned to the
        // loader after construction is the one drawn.
        StepSessionData stepSessionData = this.loader.chart;

        XAxis x = stepSessionData.speedChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(false);
        x.setDrawGridLines(false);

        YAxis yl = stepSessionData.speedChart.getAxisLeft();
        yl.setEnabled(false);
        yl.setDrawGridLines(false);
        // The scale is fixed from 0 to speedAxisMax for both sets, so values above it are
        // clipped.
        yl.setAxisMaxValue(stepSessionData.speedAxisMax);
        yl.setAxisMinValue(0f);

        YAxis yr = stepSessionData.speedChart.getAxisRight();
        yr.setEnabled(false);
        yr.setDrawGridLines(false);

        // The first set is only the line: no circles and no value labels. Its empty label does not
        // show, because the legend is disabled further down.
        LineDataSet set1 = new LineDataSet(stepSessionData.speedEntries, "");
        set1.setValueTextSize(15);
        set1.setColor(stepSessionData.context.getColor(R.color.report2Color1));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineWidth(3f);
        set1.setFillAlpha(110);

        // Cubic drawing curves the line between points instead of joining them with straight
        // segments.
        set1.setDrawCubic(true);
        set1.setDrawFilled(false);

        // The marker set draws filled circles and value labels on its own points, using the same
        // colour as the line so the markers read as part of it.
        LineDataSet set2 = new LineDataSet(stepSessionData.speedMarkerEntries, "");
        set2.setValueTextSize(15);
        set2.setValueFormatter(new ChartValueFormatter(stepSessionData, 2));
        set2.setColor(stepSessionData.context.getColor(R.color.report2Color1));
        set2.setCircleColor(stepSessionData.context.getColor(R.color.report2Color1));
        // Label colour follows the dark mode flag so the text contrasts with the chart background.
        if (stepSessionData.darkModeOn) set2.setValueTextColor(Color.WHITE);
        else set2.setValueTextColor(Color.BLACK);
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(true);
        set2.setDrawValues(true);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setLineWidth(3f);
        set2.setFillAlpha(110);

        // Both sets go into one LineData, so they share the x labels and the left axis range.
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);
        // speedLabels provides the x values shared by both sets.
        LineData data = new LineData(stepSessionData.speedLabels, sets);
        stepSessionData.speedChart.getLegend().setEnabled(false);
        stepSessionData.speedChart.getExtraLeftOffset();
        stepSessionData.speedChart.getExtraRightOffset();
        stepSessionData.speedChart.setScaleEnabled(false);
        stepSessionData.speedChart.setTouchEnabled(false);
        stepSessionData.speedChart.setData(data);
        stepSessionData.speedChart.setDescription("");
        stepSessionData.speedChart.setClickable(false);
        // MPAndroidChart hides value labels once the visible entry count passes this limit; a very
        // high limit keeps the marker labels shown for long sessions.
        stepSessionData.speedChart.setMaxVisibleValueCount(100000);
        stepSessionData.speedChart.setPinchZoom(false);
        stepSessionData.speedChart.setDoubleTapToZoomEnabled(false);
        stepSessionData.speedChart.setDragEnabled(false);
        stepSessionData.speedChart.setDrawGridBackground(false);
        stepSessionData.speedChart.getAxisRight().setDrawLabels(false);
        stepSessionData.speedChart.getAxisLeft().setDrawLabels(false);
        // Without invalidate the view would keep drawing its old contents until something else
        // redraws it.
        stepSessionData.speedChart.invalidate();
    }
}
