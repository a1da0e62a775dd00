/*
 * Fragment that shows one workout's summary figures and four line charts, with two spinners and
 * four zoom icons. onCreateView binds every view and builds the two layout params that zooming
 * swaps between. It then wires SpinnerItemSelectedListener and ZoomToggleListener to this
 * fragment, reads units and dark mode from the qA1sa2 preferences, and last starts
 * WorkoutChartLoader in mode 0. The loaders and listeners share state through the public fields:
 * session totals, chart entries and labels, and the display and zoom flags. updateStats turns the
 * totals into header text and axis labels, and resetZoom gives all four charts equal size again.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import units.DurationFormatter;

public class StepSessionData extends Fragment {

    /**
     * Zoom icons for graphs 1 to 4. resetZoom sets each one back to the zoom-in drawable.
     */
    public ImageView zoomIcon1, zoomIcon2, zoomIcon3, zoomIcon4;
    public int distDurPosition = 0, speedPacePosition = 0;
    /**
     * Start, middle and end x-axis labels for each of the four graphs. updateStats fills them with
     * either durations or distances.
     */
    public TextView minDistDur1, midDistDur1, maxDistDur1, minDistDur2, midDistDur2, maxDistDur2,
            minDistDur3, midDistDur3, maxDistDur3, minDistDur4, midDistDur4, maxDistDur4;

    /**
     * Header views. updateStats writes into them the speed or pace with its title, the average
     * heart rate and the steps per minute.
     */
    public TextView speedTitleView, speedView, heartRateView, stepsFreqView;
    // showDuration: axis labels show the duration instead of the distance
    public boolean showDuration = false, showSpeed = true;
    /**
     * One zoom flag per graph. resetZoom clears all four together.
     */
    public boolean speedZoomed = false, paceZoomed = false,
            stepsZoomed = false, heartRateZoomed = false;
    public DurationFormatter formatter;
    /**
     * The hosting activity, taken from getActivity in onCreateView. It is null until then.
     */
    public FragmentActivity context;
    public LineChart speedChart, paceChart, stepsChart, heartRateChart;
    /**
     * Unit system read from preferences, defaulting to "Metric". Any other value is treated as
     * imperial. It must be set before updateStats or getAveragePace runs, since both call
     * equalsIgnoreCase on it.
     */
    public String units;
    public boolean darkModeOn;
    /**
     * These params are swapped onto the graph layouts to zoom. Expanded has weight 1 and a 10 dp
     * bottom margin, and collapsed has weight 0 and no margin. Both have zero height, so the
     * parent LinearLayout sizes each graph by its weight alone.
     */
    public LinearLayout.LayoutParams expandedParams, collapsedParams;
    public RelativeLayout graphLayout1, graphLayout2, graphLayout3, graphLayout4;
    public View rootView;

    public final float maxPace = 60;
    public float pace = 0;
    public int speedSamples = 0, paceSamples = 0, stepsSamples = 0, heartRateSamples = 0,
            distanceSamples = 0;
    public double speedScale = 1, paceScale = 1, distanceScale = 1;
    // Imperial factors are set by WorkoutChartLoader 3 and 4; metric keeps 1.
    public double speedFactor = 1, paceFactor = 1, elevationFactor = 1;
    /**
     * Step count used by updateStats to work out steps per minute.
     */
    public int totalSteps = 0;

    // Session data, filled by WorkoutChartLoader 0
    public double totalTime;
    /**
     * Distance in kilometres. The imperial paths multiply it by 0.621371 to get miles.
     */
    public double totalDistance;
    public double minElevation;
    public double maxElevation;
    /**
     * Highest speed in km/h. updateStats lifts it when the average speed comes out higher.
     */
    public double maxSpeed;
    public int maxHeartRate;
    public int maxSteps;
    public int avgHeartRate;
    public ArrayList<Float> speedValues, elevationValues, stepValues, heartRateValues;
    // Chart entries and labels, built by WorkoutChartLoader 1-4 (steps, heart rate, speed/pace,
    // elevation) with the index and value of each marker.
    public ArrayList<Entry> stepEntries, maxStepEntries, heartRateEntries, maxHeartRateEntries,
            speedEntries, speedMarkerEntries, elevationEntries, maxElevationEntries, minElevationEntries;
    public ArrayList<String> stepLabels, heartRateLabels, speedLabels, elevationLabels;
    public int stepAxisMax, heartRateAxisMax, speedAxisMax, elevationAxisMax, elevationAxisMin;
    public int maxStepIndex, maxHeartRateIndex, speedMarkerIndex, maxElevationIndex, minElevationIndex;


    /**
     * Undoes any zoom. It clears the four flags, shows the zoom-in icon on every graph and gives
     * every graph layout expandedParams, so the four share the height equally again. onCreateView
     * must have bound the views first. All four layouts share the same expandedParams instance.
     */
    public static void resetZoom(StepSessionData receiver) {
        receiver.heartRateZoomed = false;
        receiver.stepsZoomed = false;
        receiver.paceZoomed = false;
        receiver.speedZoomed = false;
        receiver.zoomIcon1.setImageResource(R.drawable.ic_zoom_in);
        receiver.zoomIcon2.setImageResource(R.drawable.ic_zoom_in);
        receiver.zoomIcon3.setImageResource(R.drawable.ic_zoom_in);
        receiver.zoomIcon4.setImageResource(R.drawable.ic_zoom_in);
        receiver.graphLayout1.setLayoutParams(receiver.expandedParams);
        receiver.graphLayout2.setLayoutParams(receiver.expandedParams);
        receiver.graphLayout3.setLayoutParams(receiver.expandedParams);
        receiver.graphLayout4.setLayoutParams(receiver.expandedParams);
    }

    /**
     * Refreshes the header stats and every axis label from totalTime, totalDistance, totalSteps and
     * avgHeartRate. units must already be read from preferences, since a null units throws here.
     */
    public static void updateStats(StepSessionData receiver) {


        // totalTime is in milliseconds, so 1,800,000 ms gives 30 minutes and 0.5 hours.
        double speed, stepsFrequency;
        // The start value of every distance axis label. It is always 0.0, so the first label reads
        // zero in either unit.
        Double totalDist = 0.0;
        double minutes = receiver.totalTime / 60000; // duration in minutes
        double hours = receiver.totalTime / 3600000; // duration in hours
        // The average heart rate is written first, whatever the unit or display choices below.
        TextFormatter.appendAndSetText(new StringBuilder(), receiver.avgHeartRate, "", receiver.heartRateView);

        // Average speed is distance over hours, e.g. 5 km in 0.5 h gives 10 km/h. A zero duration
        // or zero distance yields 0 rather than a division by zero.
        if (hours > 0 && receiver.totalDistance > 0) {
            try {
                speed = receiver.totalDistance / hours;
                // If the average is above the recorded maximum, the maximum is raised to the
                // average plus 1, e.g. an average of 10 lifts a stored 9 to 11.
                if (speed > receiver.maxSpeed) {
                    receiver.maxSpeed = speed + 1;
                }
            } catch (Exception e) {
                speed = 0;
            }
        } else {
            speed = 0;
        }

        // Steps per minute. The int totalSteps divided by the double minutes is floating-point, so
        // 3,000 steps over 30 minutes gives 100.
        if (minutes > 0 && receiver.totalSteps > 0) {
            try {
                stepsFrequency = receiver.totalSteps / minutes;
            } catch (Exception e) {
                stepsFrequency = 0;
            }
        } else {
            stepsFrequency = 0;
        }
        // Rounded to a whole number with grouping separators in the default locale, e.g. 1234.6
        // shows as 1,235 in an English locale.
        receiver.stepsFreqView.setText(String.format("%,.0f", stepsFrequency));



        // The match ignores case, and any value other than Metric takes the imperial branch.
        if (receiver.units.equalsIgnoreCase("Metric")) {
            if (receiver.showSpeed) {
                // Shown to one decimal place, e.g. 10 km/h shows as 10.0.
                receiver.speedView.setText(String.format("%,.1f", speed));
                receiver.speedTitleView.setText(new StringBuilder().append(receiver.getResources().getString(R.string.Avg_speed)).append(" (").append(receiver.getResources().getString(R.string.kph)).append(")"));
            } else {
                // In pace mode the header shows the time per kilometre from getAveragePace under a
                // min/km title.
                receiver.speedView.setText(receiver.getAveragePace());
                receiver.speedTitleView.setText(receiver.getResources().getString(R.string.Avg_pace) + " (" + receiver.getResources().getString(R.string.min) + "/" + receiver.getResources().getString(R.string.km) + ")");
            }
        } else {
            if (receiver.showSpeed) {
                // Converts km/h to mph with 0.621371, so 10 km/h shows as 6.2.
                receiver.speedView.setText(String.format("%,.1f", speed * 0.621371));
                receiver.speedTitleView.setText(new StringBuilder().append(receiver.getResources().getString(R.string.Avg_speed)).append(" (").append(receiver.getResources().getString(R.string.mph)).append(")"));
            } else {
                receiver.speedView.setText(receiver.getAveragePace());
                receiver.speedTitleView.setText(receiver.getResources().getString(R.string.Avg_pace) + " (" + receiver.getResources().getString(R.string.min) + "/" + receiver.getResources().getString(R.string.mi) + ")");
            }
        }

        // Duration mode labels the x axis of all four graphs with zero, half and the full workout
        // time, e.g. 1,800,000 ms gives a middle label for 900,000 ms.
        if (receiver.showDuration) {
            receiver.minDistDur1.setText("00:00:00");
            receiver.midDistDur1.setText(DurationFormatter.format(receiver.totalTime / 2));
            receiver.maxDistDur1.setText(DurationFormatter.format(receiver.totalTime));
            receiver.minDistDur2.setText("00:00:00");
            receiver.midDistDur2.setText(DurationFormatter.format(receiver.totalTime / 2));
            receiver.maxDistDur2.setText(DurationFormatter.format(receiver.totalTime));
            receiver.minDistDur3.setText("00:00:00");
            receiver.midDistDur3.setText(DurationFormatter.format(receiver.totalTime / 2));
            receiver.maxDistDur3.setText(DurationFormatter.format(receiver.totalTime));
            receiver.minDistDur4.setText("00:00:00");
            receiver.midDistDur4.setText(DurationFormatter.format(receiver.totalTime / 2));
            receiver.maxDistDur4.setText(DurationFormatter.format(receiver.totalTime));
        } else {

            // Distance mode labels each of the four axes with 0, half and the full distance. Each
            // label gets a fresh StringBuilder, which is handed to both TextFormatter calls
            // together with the "%,.1f" value, a space, the unit string and the target view.
            if (receiver.units.equalsIgnoreCase("Metric")) {
                StringBuilder builder1 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder1, " ", receiver), R.string.km, builder1, receiver.minDistDur1);
                StringBuilder builder2 = new StringBuilder();
                // A distance of 5 km gives a middle label of 2.5 and an end label of 5.0, the same
                // for all four graphs.
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance / 2}, builder2, " ", receiver), R.string.km, builder2, receiver.midDistDur1);
                StringBuilder builder3 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance}, builder3, " ", receiver), R.string.km, builder3, receiver.maxDistDur1);

                StringBuilder builder4 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder4, " ", receiver), R.string.km, builder4, receiver.minDistDur2);
                StringBuilder builder5 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance / 2}, builder5, " ", receiver), R.string.km, builder5, receiver.midDistDur2);
                StringBuilder builder6 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance}, builder6, " ", receiver), R.string.km, builder6, receiver.maxDistDur2);

                StringBuilder builder7 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder7, " ", receiver), R.string.km, builder7, receiver.minDistDur3);
                StringBuilder builder8 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance / 2}, builder8, " ", receiver), R.string.km, builder8, receiver.midDistDur3);
                StringBuilder builder9 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance}, builder9, " ", receiver), R.string.km, builder9, receiver.maxDistDur3);

                StringBuilder builder10 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder10, " ", receiver), R.string.km, builder10, receiver.minDistDur4);
                StringBuilder builder11 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance / 2}, builder11, " ", receiver), R.string.km, builder11, receiver.midDistDur4);
                StringBuilder builder12 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance}, builder12, " ", receiver), R.string.km, builder12, receiver.maxDistDur4);



            } else {

                StringBuilder builder1 = new StringBuilder();
                // Imperial labels convert to miles before halving. 5 km is 3.106855 mi, shown as
                // 3.1 at the end and 1.6 in the middle. The start stays 0.0, since zero needs no
                // conversion.
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder1, " ", receiver), R.string.mi, builder1, receiver.minDistDur1);
                StringBuilder builder2 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371 / 2}, builder2, " ", receiver), R.string.mi, builder2, receiver.midDistDur1);
                StringBuilder builder3 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371}, builder3, " ", receiver), R.string.mi, builder3, receiver.maxDistDur1);

                StringBuilder builder4 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder4, " ", receiver), R.string.mi, builder4, receiver.minDistDur2);
                StringBuilder builder5 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371 / 2}, builder5, " ", receiver), R.string.mi, builder5, receiver.midDistDur2);
                StringBuilder builder6 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371}, builder6, " ", receiver), R.string.mi, builder6, receiver.maxDistDur2);

                StringBuilder builder7 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder7, " ", receiver), R.string.mi, builder7, receiver.minDistDur3);
                StringBuilder builder8 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371 / 2}, builder8, " ", receiver), R.string.mi, builder8, receiver.midDistDur3);
                StringBuilder builder9 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371}, builder9, " ", receiver), R.string.mi, builder9, receiver.maxDistDur3);

                StringBuilder builder10 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{totalDist}, builder10, " ", receiver), R.string.mi, builder10, receiver.minDistDur4);
                StringBuilder builder11 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371 / 2}, builder11, " ", receiver), R.string.mi, builder11, receiver.midDistDur4);
                StringBuilder builder12 = new StringBuilder();
                TextFormatter.appendResourceSetText(TextFormatter.appendFormatChartResources("%,.1f", new Object[]{receiver.totalDistance * 0.621371}, builder12, " ", receiver), R.string.mi, builder12, receiver.maxDistDur4);
            }


        }

    }

    /**
     * Pace is seconds per km when metric and seconds per mile otherwise, passed to
     * DurationFormatter.formatPace, e.g. 1,800,000 ms over 5 km is 1800 / 5 = 360 s per km. A
     * distance of zero or less returns "00:00" instead of dividing by zero, and a null units
     * throws.
     */
    public final String getAveragePace() {
        // Returns the average pace in a string of time per distance travelled
        if (this.totalDistance > 0) {
            // Miles are km times 0.621371, so the same 1800 s over 5 km (3.106855 mi) gives about
            // 579 s per mile.
            double time = (totalTime / 1000.0) / ((units.equalsIgnoreCase("Metric")) ? totalDistance : totalDistance * 0.621371);
            return DurationFormatter.formatPace(time);
        }
        return "00:00";
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to container itself.
        rootView = inflater.inflate(R.layout.report_fragment2, container, false);
        // The hosting activity supplies the context for the spinner adapters and the preferences
        // read below.
        context = getActivity();

        speedTitleView = rootView.findViewById(R.id.tvSpeedTitle);
        speedView = rootView.findViewById(R.id.tvSpeed);
        heartRateView = rootView.findViewById(R.id.tvHeartRate);
        stepsFreqView = rootView.findViewById(R.id.tvStepsFreq);

        zoomIcon1 = rootView.findViewById(R.id.ivSize1);
        zoomIcon2 = rootView.findViewById(R.id.ivSize2);
        zoomIcon3 = rootView.findViewById(R.id.ivSize3);
        zoomIcon4 = rootView.findViewById(R.id.ivSize4);
        graphLayout1 = rootView.findViewById(R.id.relLayGraph1);
        graphLayout2 = rootView.findViewById(R.id.relLayGraph2);
        graphLayout3 = rootView.findViewById(R.id.relLayGraph3);
        graphLayout4 = rootView.findViewById(R.id.relLayGraph4);

        minDistDur1 = rootView.findViewById(R.id.tvMinDistDur);
        midDistDur1 = rootView.findViewById(R.id.tvMidDistDur);
        maxDistDur1 = rootView.findViewById(R.id.tvMaxDistDur);
        minDistDur2 = rootView.findViewById(R.id.tvMinDistDur2);
        midDistDur2 = rootView.findViewById(R.id.tvMidDistDur2);
        maxDistDur2 = rootView.findViewById(R.id.tvMaxDistDur2);
        minDistDur3 = rootView.findViewById(R.id.tvMinDistDur3);
        midDistDur3 = rootView.findViewById(R.id.tvMidDistDur3);
        maxDistDur3 = rootView.findViewById(R.id.tvMaxDistDur3);
        minDistDur4 = rootView.findViewById(R.id.tvMinDistDur4);
        midDistDur4 = rootView.findViewById(R.id.tvMidDistDur4);
        maxDistDur4 = rootView.findViewById(R.id.tvMaxDistDur4);

        Spinner spTotalSplit = rootView.findViewById(R.id.spDistDur);
        Spinner spSpeed = rootView.findViewById(R.id.spSpeedPace);

        speedChart = rootView.findViewById(R.id.lineChart1);
        paceChart = rootView.findViewById(R.id.lineChart2);
        stepsChart = rootView.findViewById(R.id.lineChart3);
        heartRateChart = rootView.findViewById(R.id.lineChart4);

        // Default params
        expandedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Height 0 with weight 1 lets the parent LinearLayout split its free space evenly among
        // the expanded graphs. Weight 0 on collapsedParams leaves a graph with no height at all.
        expandedParams.weight = 1;
        collapsedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        collapsedParams.weight = 0;

        // Set margins
        float dpDefault = 10;
        // 10 dp is converted to pixels for the screen density and truncated to int, e.g. 20 px at
        // density 2.0. It is used only as the gap below an expanded graph.
        int pxDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpDefault, getResources().getDisplayMetrics());
        expandedParams.setMargins(0, 0, 0, pxDefault);
        // A collapsed graph has no margin, so it takes no space at all.
        collapsedParams.setMargins(0, 0, 0, 0);

        // Populate spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.DisDur, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The distance/duration choices come from the DisDur array, and the speed/pace choices
        // come from SpeedPace.
        spTotalSplit.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(context,
                R.array.SpeedPace, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSpeed.setAdapter(adapter2);

        formatter = new DurationFormatter(6);

        // Each listener gets this fragment and an index. The spinners use 0 and 1, and the icons
        // use 0 to 3 for graphs 1 to 4 in order, so the listeners can write the shared flags and
        // layouts.
        spTotalSplit.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 0));
        spSpeed.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 1));
        zoomIcon1.setOnClickListener(new ZoomToggleListener(this, 0));
        zoomIcon2.setOnClickListener(new ZoomToggleListener(this, 1));
        zoomIcon3.setOnClickListener(new ZoomToggleListener(this, 2));
        zoomIcon4.setOnClickListener(new ZoomToggleListener(this, 3));

        // Retrieve Prefs
        SharedPreferences prefs = context.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = prefs.getString("units", "Metric");
        darkModeOn = prefs.getBoolean("isDarkModeOn", false);

        // The loader starts only after units and darkModeOn are set, so the code it reaches can
        // read them.
        new WorkoutChartLoader(this, 0).start();

        return rootView;
    }
}
