/*
 * Fills StepSessionData's heartRateChart from lists that the report already holds. The report is
 * reached through loader.chart, so that must be set before run executes. paceLineSet draws
 * heartRateEntries as a smooth cubic line with no circles or values. altitudeLineSet draws
 * maxHeartRateEntries with solid circles and value labels formatted by ChartValueFormatter. Both
 * sets use the same color and the left axis. Axes, grid lines, axis labels, legend and every touch
 * gesture are turned off, so the chart works as a static picture. setData comes before invalidate
 * so the redraw uses the new data.
 */
package com.renreto.pedometer;

import android.graphics.Color;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

/**
 * Configures StepSessionData's heart rate chart with a pace line and an altitude line that has
 * circles and value labels. It calls view methods, so it must run on the main thread.
 */
public final class LineChartSetup implements Runnable {
    public final WorkoutChartLoader loader;
    public LineChartSetup(WorkoutChartLoader loader) { this.loader = loader; }

    @Override
    public void run() {
        StepSessionData report = loader.chart;
        XAxis xAxis = report.heartRateChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = report.heartRateChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        // Both data sets depend on the left axis, so this fixed 0 to heartRateAxisMax range applies to
        // both lines.
        leftAxis.setAxisMaxValue(report.heartRateAxisMax);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = report.heartRateChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        LineDataSet paceLineSet = new LineDataSet(report.heartRateEntries, "");
        paceLineSet.setValueTextSize(15f);
        paceLineSet.setColor(report.context.getColor(R.color.report2Color4));
        paceLineSet.setDrawCircles(false);
        paceLineSet.setDrawValues(false);
        paceLineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        paceLineSet.setLineWidth(3f);
        paceLineSet.setFillAlpha(110);
        paceLineSet.setDrawCubic(true);
        paceLineSet.setDrawFilled(false);
        LineDataSet altitudeLineSet = new LineDataSet(report.maxHeartRateEntries, "");
        altitudeLineSet.setValueTextSize(15f);
        altitudeLineSet.setValueFormatter(new ChartValueFormatter(report, 1));
        altitudeLineSet.setColor(report.context.getColor(R.color.report2Color4));
        altitudeLineSet.setCircleColor(report.context.getColor(R.color.report2Color4));
        // Value label color follows darkModeOn, white on the dark theme and black otherwise, so
        // the numbers stay readable against the background.
        if (report.darkModeOn) {
            altitudeLineSet.setValueTextColor(Color.WHITE);
        } else {
            altitudeLineSet.setValueTextColor(Color.BLACK);
        }
        altitudeLineSet.setDrawCircleHole(false);
        altitudeLineSet.setDrawCircles(true);
        altitudeLineSet.setDrawValues(true);
        altitudeLineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        altitudeLineSet.setLineWidth(3f);
        altitudeLineSet.setFillAlpha(110);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(paceLineSet);
        dataSets.add(altitudeLineSet);
        // heartRateLabels supplies the x values shared by both data sets.
        LineData lineData = new LineData(report.heartRateLabels, dataSets);
        Legend legend = report.heartRateChart.getLegend();
        legend.setEnabled(false);
        report.heartRateChart.getExtraLeftOffset();
        report.heartRateChart.getExtraRightOffset();
        report.heartRateChart.setScaleEnabled(false);
        report.heartRateChart.setTouchEnabled(false);
        report.heartRateChart.setData(lineData);
        report.heartRateChart.setDescription("");
        report.heartRateChart.setClickable(false);
        // MPAndroidChart hides value labels once more entries are visible than this count, so the
        // large limit keeps altitudeLineSet's labels drawn.
        report.heartRateChart.setMaxVisibleValueCount(100000);
        report.heartRateChart.setPinchZoom(false);
        report.heartRateChart.setDoubleTapToZoomEnabled(false);
        report.heartRateChart.setDragEnabled(false);
        report.heartRateChart.setDrawGridBackground(false);
        // Axis label drawing is switched off separately, on top of disabling the axes above.
        report.heartRateChart.getAxisRight().setDrawLabels(false);
        report.heartRateChart.getAxisLeft().setDrawLabels(false);
        report.heartRateChart.invalidate();
    }
}
