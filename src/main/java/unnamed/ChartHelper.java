/*
 * Builds one stacked horizontal bar from a list of workout segments, one stack part per segment,
 * coloured by intensity. showChart hands off to drawSegmentsChart, which turns the segments into
 * parallel value and colour arrays, hides the chart's axes, legend, description and grid, turns
 * off touch, sets the data and redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the segments of an interval workout as one stacked horizontal bar, a coloured part per
 * segment sized by its length (seconds for time segments, metres for distance segments).
 */
public final class ChartHelper {
    public final int kind;
    public final Context context;

    public ChartHelper(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    // Colour by intensity: 1 slow, 2 medium, 3 fast, 4 warm-up, 5 cool-down.
    private static int colorFor(int intensity) {
        // Any intensity other than 1-4, including 5, gets the default colour.
        switch (intensity) {
            case 1:
                return Color.parseColor("#4CAF50");
            case 2:
                return Color.parseColor("#FFC107");
            case 3:
                return Color.parseColor("#F44336");
            case 4:
                return Color.parseColor("#03A9F4");
            default:
                return Color.parseColor("#3F51B5");
        }
    }

    public final void showChart(HorizontalBarChart chart, List segments) {
        drawSegmentsChart(chart, segments);
    }

    public final void drawSegmentsChart(HorizontalBarChart chart, List segments) {
        // A null chart or list, or an empty list, returns before any change, so whatever the chart
        // already showed stays.
        if (chart == null || segments == null || segments.isEmpty()) {
            return;
        }
        float[] values = new float[segments.size()];
        int[] colors = new int[segments.size()];
        for (int i = 0; i < segments.size(); i++) {
            // The list is raw, so any element that is not a WorkoutSegment throws
            // ClassCastException here.
            WorkoutSegment segment = (WorkoutSegment) segments.get(i);
            // Type 2 uses metres, any other type uses seconds, on one shared scale: a 400 m
            // segment and a 90 s segment give parts of 400 and 90.
            values[i] = segment.getType() == 2 ? segment.getDistance() : segment.getDuration();
            colors[i] = colorFor(segment.getIntensity());
        }
        ArrayList<BarEntry> entries = new ArrayList<>();
        // One entry holding the whole array makes a single stacked bar at x index 0, and colors[i]
        // paints part i.
        entries.add(new BarEntry(values, 0));
        BarDataSet set = new BarDataSet(entries, "");
        set.setColors(colors);
        set.setDrawValues(false);
        set.setBarSpacePercent(10f);
        ArrayList<BarDataSet> sets = new ArrayList<>();
        sets.add(set);
        // The single bar needs exactly one x label.
        ArrayList<String> labels = new ArrayList<>();
        labels.add("");
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setAxisMinValue(0f);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setData(new BarData(labels, sets));
        chart.invalidate();
    }
}
