/*
 * Sets up the owner's stepsChart and fills it from one StepSessionData held by the
 * WorkoutChartLoader. It turns off every axis, the grid, the legend and all touch, drag and zoom
 * input, so the chart is a fixed picture. It builds two line data sets and redraws the chart.
 */
package com.renreto.pedometer;

import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

public final class ChartSetupRunnable implements Runnable {
    public final WorkoutChartLoader owner;

    public ChartSetupRunnable(WorkoutChartLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Every field used below (chart view, entries, labels, axis maximum, context, dark mode
        // flag) is read from this one object.
        StepSessionData data = this.owner.chart;
        XAxis xAxis = data.stepsChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = data.stepsChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        // Both data sets use the left axis, so they share this fixed scale from 0 to stepAxisMax
        // even though the axis itself is hidden.
        leftAxis.setAxisMaxValue(data.stepAxisMax);
        leftAxis.setAxisMinValue(0.0F);
        YAxis rightAxis = data.stepsChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        // stepEntries is drawn as a smooth cubic line with no circles and no value labels.
        LineDataSet timeSet = new LineDataSet(data.stepEntries, "");
        timeSet.setValueTextSize(15.0F);
        timeSet.setColor(data.context.getColor(R.color.report2Color2));
        timeSet.setDrawCircles(false);
        timeSet.setDrawValues(false);
        timeSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        timeSet.setLineWidth(3.0F);
        timeSet.setFillAlpha(110);
        timeSet.setDrawCubic(true);
        timeSet.setDrawFilled(false);
        // maxStepEntries is drawn as plain points with circles and value labels. The labels are
        // formatted by ChartValueFormatter with the same data object and 3.
        LineDataSet stepsSet = new LineDataSet(data.maxStepEntries, "");
        stepsSet.setValueTextSize(15.0F);
        stepsSet.setValueFormatter(new ChartValueFormatter(data, 3));
        stepsSet.setColor(data.context.getColor(R.color.report2Color2));
        stepsSet.setCircleColor(data.context.getColor(R.color.report2Color2));
        // The value label color follows darkModeOn so it contrasts with the background: white in
        // dark mode, black otherwise.
        if (data.darkModeOn) {
            stepsSet.setValueTextColor(Color.WHITE);
        } else {
            stepsSet.setValueTextColor(Color.BLACK);
        }

        stepsSet.setDrawCircleHole(false);
        stepsSet.setDrawCircles(true);
        stepsSet.setDrawValues(true);
        stepsSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        stepsSet.setLineWidth(3.0F);
        stepsSet.setFillAlpha(110);
        // Both sets share one line color. timeSet is added first and stepsSet second.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(timeSet);
        dataSets.add(stepsSet);
        // stepLabels supplies the x labels for both data sets.
        LineData lineData = new LineData(data.stepLabels, dataSets);
        data.stepsChart.getLegend().setEnabled(false);
        data.stepsChart.getExtraLeftOffset();
        data.stepsChart.getExtraRightOffset();
        data.stepsChart.setScaleEnabled(false);
        data.stepsChart.setTouchEnabled(false);
        data.stepsChart.setData(lineData);
        data.stepsChart.setDescription("");
        data.stepsChart.setClickable(false);
        // MPAndroidChart hides value labels when more entries are visible than this count, so this
        // high limit keeps stepsSet's labels shown.
        data.stepsChart.setMaxVisibleValueCount(100000);
        data.stepsChart.setPinchZoom(false);
        data.stepsChart.setDoubleTapToZoomEnabled(false);
        data.stepsChart.setDragEnabled(false);
        data.stepsChart.setDrawGridBackground(false);
        data.stepsChart.getAxisRight().setDrawLabels(false);
        data.stepsChart.getAxisLeft().setDrawLabels(false);
        // invalidate() makes the chart redraw with the data just set.
        data.stepsChart.invalidate();
    }
}
