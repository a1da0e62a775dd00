/*
 * Shows the detail report for one stored workout. onCreateView loads the record whose id is in
 * Report.id through DatabaseHelper and decodes its JSON speed, elevation and step sample lists
 * with Gson. It then fills the summary text views and three line charts. setTexts computes average
 * speed or pace, step frequency and elevation gain, and labels the charts' horizontal range by
 * time or distance. drawFirstGraph, drawSecondGraph and drawThirdGraph each rebuild one chart from
 * a sample list plus highlighted extreme points, and the draw methods write the positions and
 * scale factors that the inner ValueFormatter classes read when the chart draws its value labels.
 */
package com.renreto.pedometer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Every method other than the constructor and lifecycle stubs assumes onCreateView has already
 * run, because they dereference the views, lists, arrays and units that it assigns.
 */
public class ReportFragment2 extends Fragment {

    private TextView tvSpeedTitle, tvSpeed, tvElevationGainTitle, tvElevationGain, tvStepFreqTitle, tvStepFreq, tvMinDistDur, tvMidDistDur, tvMaxDistDur;
    private LineChart lineChart1, lineChart2, lineChart3;
    /**
     * Entry lists are reused across redraws, and each draw method clears its own lists before
     * refilling them, so repeated spinner changes do not stack points. The Max and Min lists
     * receive at most one entry, the highlighted extreme.
     */
    private ArrayList<Entry> lineEntriesSpeed, lineEntriesSpeedMax, lineEntriesElevation, lineEntriesElevationMax, lineEntriesElevationMin, lineEntriesSteps, lineEntriesStepsMax;
    /**
     * One empty string per sample; the chart takes these as its x values, so their count sets how
     * many x slots each chart has.
     */
    private ArrayList<String> labelsChart1, labelsChart2, labelsChart3;
    private String units;
    /**
     * Spinner state: each flag is true while position 0 of its spinner is selected, and false for
     * any other position.
     */
    private boolean isDuration = true, isSpeed = true;
    /**
     * Last seen spinner positions; starting at 0 means the initial selection of the first item
     * matches and triggers no recompute.
     */
    private int oldPosDur = 0, oldPosSpeed = 0;
    private ArrayList<Float> speedArray,  elevationArray, stepsArray;
    /**
     * maxSteps and the offsets are y-axis bounds computed inside the draw methods;
     * elevationOffsetConst is the margin added above maxElevation and subtracted below
     * minElevation before any unit conversion.
     */
    private int maxSteps, stepsOffset, speedOffset, elevationOffsetConst = 145, elevationOffsetMin, elevationOffsetMax;
    /**
     * Record values copied in onCreateView. The three factors start at 1.0 and are switched to
     * Imperial factors inside the draw methods; nothing resets them, and units is read once per
     * view creation.
     */
    private double duration, distance, maxSpeed, minElevation, maxElevation, elevationGain, speedFactor = 1.0, paceFactor =1.0, elevationFactor = 1.0;
    /**
     * maxPaceLimit caps every plotted pace value in drawFirstGraph; paceTemp only holds the
     * current sample's pace inside that loop.
     */
    private float maxPaceLimit = 60.0f, paceTemp = 0.0f;
    /**
     * Sample indexes of the highlighted extremes, written by the draw methods and read later by
     * the formatters to pick label padding.
     */
    private int maxStepFreqPos = 0, maxSpeedPos = 0, maxElevationPos = 0, minElevationPos = 0;
    int steps = 0;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public ReportFragment2() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment2, container, false);
        // The attached activity serves as Context for the spinner adapters, the preferences and
        // the database, so the fragment must be attached when the view is created.
        final Context context = getActivity();

        tvSpeedTitle = view.findViewById(R.id.tvSpeedTitle);
        tvSpeed = view.findViewById(R.id.tvSpeed);
        tvElevationGainTitle = view.findViewById(R.id.tvElevationGainTitle);
        tvElevationGain = view.findViewById(R.id.tvElevationGain);
        tvStepFreqTitle = view.findViewById(R.id.tvStepsFreqTitle);
        tvStepFreq = view.findViewById(R.id.tvStepsFreq);

        tvMinDistDur = view.findViewById(R.id.tvMinDistDur);
        tvMidDistDur = view.findViewById(R.id.tvMidDistDur);
        tvMaxDistDur = view.findViewById(R.id.tvMaxDistDur);

        Spinner spinnerDistDur = view.findViewById(R.id.spDistDur);
        Spinner spinnerSpeedPace = view.findViewById(R.id.spSpeedPace);
        ArrayAdapter<CharSequence> adapterDistDur = ArrayAdapter.createFromResource(context, R.array.DisDur, android.R.layout.simple_spinner_item );
        adapterDistDur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDistDur.setAdapter(adapterDistDur);

        ArrayAdapter<CharSequence> adapterSpeedPace = ArrayAdapter.createFromResource(context, R.array.SpeedPace, android.R.layout.simple_spinner_item );
        adapterSpeedPace.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSpeedPace.setAdapter(adapterSpeedPace);

        // Duration/distance switch. Only the start, middle and end labels under the charts are
        // recomputed; chart points are placed by sample index, so they do not change with this
        // choice.
        spinnerDistDur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Acts only when the position actually changes. Position 0 selects duration labels
                // and any other position selects distance labels.
                if(oldPosDur != position){
                    if(position == 0){
                        isDuration = true;

                    }else{
                        isDuration = false;

                    }
                    setTexts();
                }
                oldPosDur = position;
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Speed/pace switch. Besides the summary text, the first chart is rebuilt, because its
        // values, marker and y-axis top all differ between speed and pace.
        spinnerSpeedPace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(oldPosSpeed != position){
                    if(position == 0){
                        isSpeed = true;

                    }else{
                        isSpeed = false;

                    }
                    setTexts();
                    drawFirstGraph();
                }
                oldPosSpeed = position;
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The units value defaults to "Metric". setTexts compares it case-insensitively against
        // "Metric", while the draw methods compare it against "Imperial".
        SharedPreferences settings = context.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = settings.getString("units", "Metric");

        // The record is read once and the helper closed straight away; everything after this works
        // on the values copied out of it.
        final DatabaseHelper db = new DatabaseHelper(context);
        final DayRecord pm = db.getWorkout(Report.id);
        db.close();

        String speedStr = pm.getSpeedArray();
        String elevationStr = pm.getElevationArray();
        String stepsStr = pm.getStepsArray();
        distance = pm.getDistance();
        // Stored in milliseconds; setTexts derives minutes, hours and seconds from it as doubles.
        duration = pm.getTimeMillis();
        maxSpeed = pm.getMaxSpeed();
        minElevation = pm.getMinElevation();
        maxElevation = pm.getMaxElevation();
        elevationGain = pm.getElevationGain();
        steps = pm.getSteps();

        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic type ArrayList<Float>, so Gson
        // builds Float elements rather than its default number type.
        Type listType = new TypeToken<ArrayList<Float>>() {
        }.getType();

        // These empty lists are replaced by the Gson results just below.
        speedArray = new ArrayList<>();
        elevationArray = new ArrayList<>();
        stepsArray = new ArrayList<>();

        speedArray = gson.fromJson(speedStr, listType);
        elevationArray = gson.fromJson(elevationStr, listType);
        stepsArray = gson.fromJson(stepsStr, listType);

        lineChart1 = view.findViewById(R.id.lineChart1);
        lineChart2 = view.findViewById(R.id.lineChart2);
        lineChart3 = view.findViewById(R.id.lineChart3);

        // The lists must exist before the first draw, because each draw method starts by clearing
        // them.
        lineEntriesSteps = new ArrayList<>();

        lineEntriesSpeed = new ArrayList<>();
        lineEntriesElevation = new ArrayList<>();
        lineEntriesSpeedMax = new ArrayList<>();
        lineEntriesElevationMax = new ArrayList<>();
        lineEntriesElevationMin = new ArrayList<>();
        lineEntriesStepsMax = new ArrayList<>();

        labelsChart1 = new ArrayList<String>();
        labelsChart2 = new ArrayList<String>();
        labelsChart3 = new ArrayList<String>();

        // Text comes first: setTexts may raise the maxSpeed field, and drawFirstGraph then uses
        // that field for the speed chart's axis top.
        setTexts();
        drawFirstGraph();
        drawSecondGraph();
        drawThirdGraph();

        return view;
    }

    @SuppressLint("DefaultLocale")
    private void setTexts(){
        final Resources resources = getResources();

        double speed = 0.0;
        // Dividing by doubles keeps partial units, e.g. 90,000 ms gives 1.5 minutes.
        double durationMin = duration/60000;
        double durationHour = duration/3600000;
        double durationSec = duration/1000;
        double stepsFreq;

        try{
            // Average speed is distance per hour, e.g. 5 km over 1,800,000 ms (0.5 h) gives 10.0.
            // If that average exceeds the stored maxSpeed, maxSpeed becomes the average plus 1, so
            // the speed axis top, twice maxSpeed, stays above the average.
            if(durationHour > 0 && distance > 0){
                speed = distance / durationHour;
                if(speed > maxSpeed){
                    maxSpeed = speed + 1;
                }
            }
        }catch (Exception e){
        }

        try{
            // Steps per minute, e.g. 3000 steps over 30 minutes gives 100. Zero duration or zero
            // steps yields 0 without dividing.
            if(durationMin > 0 && steps > 0){
                stepsFreq = steps / durationMin;
            }else{
                stepsFreq = 0;
            }
        }catch (Exception e){
            stepsFreq = 0;
        }
        tvStepFreq.setText(String.format("%.0f", stepsFreq));


        // The Metric branch shows the stored distance and elevation values directly, labelled in
        // kilometres and metres.
        if(units.equalsIgnoreCase("Metric")){
            tvElevationGain.setText(String.format("%.1f", elevationGain));
            tvElevationGainTitle.setText(resources.getString(R.string.elevGain) + " (" + resources.getString(R.string.m) + ")");

            if(isSpeed){
                tvSpeed.setText(String.format("%.1f", speed));
                tvSpeedTitle.setText(resources.getString(R.string.Avg_speed) + " (" + resources.getString(R.string.kph) + ")");
            }else{
                String pace = "00:00";

                if(distance > 0){
                    // Seconds per kilometre, split into whole minutes and remaining seconds. For
                    // example, 1800 s over 5 km gives 360 s, so paceMin is 6, paceSecRemain is 0
                    // and the text is "06:00". Parts under 10 get a leading zero, and a zero
                    // distance keeps "00:00".
                    double paceSec = durationSec / distance;
                    int paceMin = (int)(paceSec/60);
                    int paceSecRemain = (int)(paceSec - (paceMin*60));

                    pace = "";
                    if(paceMin >= 10){
                        pace += paceMin;
                    }else {
                        pace += "0" + paceMin;
                    }

                    if(paceSecRemain >= 10){
                        pace += ":" + paceSecRemain;
                    }else {
                        pace += ":0" + paceSecRemain;
                    }

                }

                tvSpeed.setText(pace);
                tvSpeedTitle.setText(resources.getString(R.string.Avg_pace) + " (" + resources.getString(R.string.min) + "/" + resources.getString(R.string.km) + ")");

            }

        }else{
            // The Imperial branch converts on display only: metres to feet by 3.28084 and
            // kilometres to miles by 0.621371, while the stored values stay metric.
            tvElevationGain.setText(String.format("%.1f", elevationGain * 3.28084));
            tvElevationGainTitle.setText(resources.getString(R.string.elevGain) + " (" + resources.getString(R.string.feet) + ")");

            if(isSpeed){
                tvSpeed.setText(String.format("%.1f", speed * 0.621371));
                tvSpeedTitle.setText(resources.getString(R.string.Avg_speed) + " (" + resources.getString(R.string.mi) + ")");
            }else{
                String pace = "00:00";

                if(distance > 0){
                    // Seconds per mile, with the distance converted to miles first. For example,
                    // 1800 s over 5 km (about 3.107 mi) gives about 579 s, shown as "09:39".
                    double paceSec = durationSec / (distance * 0.621371);
                    int paceMin = (int)(paceSec/60);
                    int paceSecRemain = (int)(paceSec - (paceMin*60));

                    pace = "";
                    if(paceMin >= 10){
                        pace += paceMin;
                    }else {
                        pace += "0" + paceMin;
                    }

                    if(paceSecRemain >= 10){
                        pace += ":" + paceSecRemain;
                    }else {
                        pace += ":0" + paceSecRemain;
                    }

                }

                tvSpeed.setText(pace);
                tvSpeedTitle.setText(resources.getString(R.string.Avg_pace) + " (" + resources.getString(R.string.min) + "/" + resources.getString(R.string.mi) + ")");

            }
        }

        // Three labels under the charts mark the start, middle and end of the workout. Time is
        // split by truncating divisions, e.g. 3,725,000 ms gives 1 hour (temp 3,600,000), then 2
        // minutes (temp 3,720,000), then 5 seconds, shown as "01:02:05".
        if(isDuration){
            int length = (int)(duration/3600000);
            int temp = length*3600000;
            int length1 = (int)((duration-temp)/60000);
            temp += length1*60000;
            int length2 = (int)((duration-temp)/1000);
            String valueFullMax = ""+length;
            String valueMinuteMax = ""+length1;
            String valueSecondMax = ""+length2;
            if(length < 10){
                valueFullMax = "0"+valueFullMax;
            }
            if(length1 < 10){
                valueMinuteMax = "0"+valueMinuteMax;
            }
            if(length2 < 10){
                valueSecondMax = "0"+valueSecondMax;
            }

            // The middle label uses half the duration, e.g. 1,862,500 ms gives 0 hours, 31 minutes
            // and 2 seconds, shown as "00:31:02".
            double duration2 = duration/2;
            length = (int)(duration2/3600000);
            temp = length*3600000;
            length1 = (int)((duration2-temp)/60000);
            temp += length1*60000;
            length2 = (int)((duration2-temp)/1000);
            String valueFullMid = ""+length;
            String valueMinuteMid = ""+length1;
            String valueSecondMid = ""+length2;
            if(length < 10){
                valueFullMid = "0"+valueFullMid;
            }
            if(length1 < 10){
                valueMinuteMid = "0"+valueMinuteMid;
            }
            if(length2 < 10){
                valueSecondMid = "0"+valueSecondMid;
            }

            // The start label is always zero.
            String valueFullMin = "00";
            String valueMinuteMin = "00";
            String valueSecondMin = "00";


            tvMinDistDur.setText(valueFullMin + ":" + valueMinuteMin + ":" + valueSecondMin);
            tvMidDistDur.setText(valueFullMid + ":" + valueMinuteMid + ":" + valueSecondMid);
            tvMaxDistDur.setText(valueFullMax + ":" + valueMinuteMax + ":" + valueSecondMax);
        }else{
            // Distance labels show 0, half and the full distance with one decimal, in km or
            // converted to miles.
            if(units.equalsIgnoreCase("Metric")){
                tvMinDistDur.setText(String.format("%.1f", 0.0) + " " + resources.getString(R.string.km));
                tvMidDistDur.setText(String.format("%.1f", distance/2.0) + " " + resources.getString(R.string.km));
                tvMaxDistDur.setText(String.format("%.1f", distance) + " " + resources.getString(R.string.km));
            }else{
                tvMinDistDur.setText(String.format("%.1f", 0.0) + " " + resources.getString(R.string.mi));
                tvMidDistDur.setText(String.format("%.1f", (distance * 0.621371)/2.0) + " " + resources.getString(R.string.mi));
                tvMaxDistDur.setText(String.format("%.1f", distance * 0.621371) + " " + resources.getString(R.string.mi));

            }
        }


    }

    /**
     * Builds chart 1 from speedArray, showing either the speed samples or the pace derived from
     * them, plus one marked point at the fastest sample. Each entry takes its sample index as x,
     * so the line follows sample order across the workout.
     */
    private void drawFirstGraph(){
        lineEntriesSpeed.clear();
        labelsChart1.clear();
        lineEntriesSpeedMax.clear();

        // This local holds the largest sample and hides the field of the same name; the field is
        // still read as this.maxSpeed for the axis top.
        double maxSpeed = 0;
        maxSpeedPos = 0;
        // Imperial switches the factors: speed from km/h to mph, and pace from minutes per km to
        // minutes per mile.
        if(units.equalsIgnoreCase("Imperial")){
            speedFactor = 0.621371;
            paceFactor = 1.6093;

        }

        if(isSpeed){

            for(int y=0; y<speedArray.size(); y++) {
                // Values are rounded to one decimal by formatting with Locale.US and parsing back;
                // the fixed locale keeps a '.' decimal separator, which Float.valueOf accepts.
                lineEntriesSpeed.add(new Entry((Float.valueOf(String.format(Locale.US, "%.1f", speedArray.get(y) * speedFactor))), y));
                // The >= comparison moves the marker to the later sample when two samples tie.
                if(speedArray.get(y) >= maxSpeed){
                    maxSpeed = speedArray.get(y);
                    maxSpeedPos = y;
                }
                labelsChart1.add("");
            }
            // The axis top is twice the record's maxSpeed in the display unit, e.g. 15 km/h gives
            // 30, or (int)(15*2*0.621371) = 18 in miles.
            speedOffset = (int)(this.maxSpeed * 2 * speedFactor);
            if(labelsChart1.size() > 0){
                lineEntriesSpeedMax.add(new Entry(Float.valueOf(String.format(Locale.US, "%.1f", maxSpeed*speedFactor)), maxSpeedPos));

            }

        }else{
            // minPace starts above any capped pace, so the first sample always sets it.
            double minPace = 1000;

            for(int y=0; y<speedArray.size(); y++) {
                // Pace in minutes per unit from speed per hour, e.g. 12 gives 5.0. A sample of 0
                // divides to Infinity in float arithmetic and is clamped to maxPaceLimit, 60.
                paceTemp = 60.0f / speedArray.get(y);
                if(paceTemp > maxPaceLimit){
                    paceTemp = maxPaceLimit;
                }
                lineEntriesSpeed.add(new Entry((Float.valueOf(String.format(Locale.US, "%.1f", paceTemp*paceFactor))), y));
                // The lowest pace marks the fastest sample, and <= puts ties on the later index.
                if(paceTemp <= minPace){
                    minPace = paceTemp;
                    maxSpeedPos = y;
                }
                labelsChart1.add("");
            }
            // The pace axis has a fixed top of 100, or (int)(100*1.6093) = 160 in Imperial.
            speedOffset = (int)(100*paceFactor);
            if(labelsChart1.size() > 0){
                lineEntriesSpeedMax.add(new Entry(Float.valueOf(String.format(Locale.US, "%.1f", minPace*paceFactor)), maxSpeedPos));

            }
        }

        // Axes, labels, touch, drag and zoom are all disabled, so the chart shows only the line
        // and the marked value.
        XAxis x = lineChart1.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(false);
        x.setDrawGridLines(false);

        YAxis y = lineChart1.getAxisLeft();
        y.setEnabled(false);
        y.setDrawGridLines(false);
        y.setAxisMaxValue(speedOffset);
        y.setAxisMinValue(0.0f);

        YAxis yr = lineChart1.getAxisRight();
        yr.setEnabled(false);
        yr.setDrawGridLines(false);

        LineDataSet speedDataSet = new LineDataSet(lineEntriesSpeed,"");
        speedDataSet.setValueTextSize(15f);
        speedDataSet.setColor(Color.rgb(255, 0, 0));
        speedDataSet.setDrawCircles(false);
        speedDataSet.setDrawValues(false);
        speedDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        speedDataSet.setLineWidth(2f);
        speedDataSet.setFillAlpha(110);
        speedDataSet.setDrawCubic(true);
        speedDataSet.setDrawFilled(false);


        // The second data set holds only the extreme point. Its circle and value text are drawn,
        // and the formatter replaces the plotted number with its own padded label.
        LineDataSet speedDataSetMax = new LineDataSet(lineEntriesSpeedMax,"");
        speedDataSetMax.setValueTextSize(15f);
        speedDataSetMax.setValueFormatter(new GreaterThanZeroValueFormatterMaxSpeed());
        speedDataSetMax.setColor(Color.rgb(255, 0, 0));
        speedDataSetMax.setCircleColor(Color.rgb(255, 0, 0));
        speedDataSetMax.setDrawCircleHole(false);
        speedDataSetMax.setDrawCircles(true);
        speedDataSetMax.setDrawValues(true);
        speedDataSetMax.setAxisDependency(YAxis.AxisDependency.LEFT);
        speedDataSetMax.setLineWidth(2f);
        speedDataSetMax.setFillAlpha(110);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(speedDataSet);
        lineDataSets.add(speedDataSetMax);

        // The label list gives one x slot per sample; entries from both data sets are placed by
        // their index into those slots.
        LineData data = new LineData(labelsChart1, lineDataSets);

        lineChart1.getLegend().setEnabled(false);
        lineChart1.setViewPortOffsets(0, 0, 0, 0);
        lineChart1.setScaleEnabled(false);
        lineChart1.setTouchEnabled(false);
        lineChart1.setData(data);
        lineChart1.setDescription("");
        lineChart1.setClickable(false);
        // A high limit lets the marker's value text be drawn even when there are many entries.
        lineChart1.setMaxVisibleValueCount(100000);
        lineChart1.setPinchZoom(false);
        lineChart1.setDoubleTapToZoomEnabled(false);
        lineChart1.setDragEnabled(false);
        lineChart1.setDrawGridBackground(false);
        lineChart1.getAxisRight().setDrawLabels(false);
        lineChart1.getAxisLeft().setDrawLabels(false);
        // Forces a redraw; this matters when a spinner change rebuilds the chart after it is
        // already on screen.
        lineChart1.invalidate();
    }

    /**
     * Builds chart 2 from elevationArray as a filled gray line, with markers at its lowest and
     * highest samples.
     */
    private void drawSecondGraph(){
        lineEntriesElevation.clear();
        labelsChart2.clear();
        lineEntriesElevationMin.clear();
        lineEntriesElevationMax.clear();

        // The y range is the record's min and max elevation widened by elevationOffsetConst, e.g.
        // 100 and 200 give -45 to 345. In Imperial, the compound *= multiplies by 3.28 and
        // truncates back to int, so 345 becomes 1131 and -45 becomes -147.
        elevationOffsetMax = (int)(maxElevation + elevationOffsetConst);
        elevationOffsetMin = (int)(minElevation - elevationOffsetConst);
        // Scan seeds: a sample must be below 20000 to set the minimum and above 0 to set the
        // maximum; otherwise that position stays 0.
        double minElevation1 = 20000;
        double maxElevation1 = 0;
        minElevationPos = 0;
        maxElevationPos = 0;

        if(units.equalsIgnoreCase("Imperial")){
            elevationFactor = 3.28084;
            elevationOffsetMax *= 3.28;
            elevationOffsetMin *= 3.28;

        }

        for(int y=0; y<elevationArray.size(); y++) {
            lineEntriesElevation.add(new Entry((Float.valueOf(String.format(Locale.US, "%.1f", elevationArray.get(y) * elevationFactor))), y));
            // Strict comparisons keep the first of several equal extremes.
            if(elevationArray.get(y) < minElevation1){
                minElevation1 = elevationArray.get(y);
                minElevationPos = y;
            }
            if(elevationArray.get(y) > maxElevation1){
                maxElevation1 = elevationArray.get(y);
                maxElevationPos = y;
            }
            labelsChart2.add("");
        }
        // Markers are added only when there are samples; an empty list yields marker sets with no
        // entries.
        if(labelsChart2.size() > 0){
            lineEntriesElevationMin.add(new Entry(Float.valueOf(String.format(Locale.US, "%.1f", minElevation1*elevationFactor)), minElevationPos));
            lineEntriesElevationMax.add(new Entry(Float.valueOf(String.format(Locale.US, "%.1f", maxElevation1*elevationFactor)), maxElevationPos));
        }

        XAxis x = lineChart2.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(false);
        x.setDrawGridLines(false);

        YAxis y = lineChart2.getAxisLeft();
        y.setEnabled(false);
        y.setDrawGridLines(false);
        y.setAxisMaxValue(elevationOffsetMax);
        y.setAxisMinValue(elevationOffsetMin);

        YAxis yr = lineChart2.getAxisRight();
        yr.setEnabled(false);
        yr.setDrawGridLines(false);

        LineDataSet elevationDataSet = new LineDataSet(lineEntriesElevation,"");
        elevationDataSet.setValueTextSize(15f);
        elevationDataSet.setColor(Color.GRAY);
        elevationDataSet.setDrawCircles(false);
        elevationDataSet.setDrawValues(false);
        elevationDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        elevationDataSet.setLineWidth(2f);
        elevationDataSet.setFillAlpha(110);
        elevationDataSet.setDrawCubic(true);
        elevationDataSet.setDrawFilled(true);
        elevationDataSet.setFillColor(Color.GRAY);


        LineDataSet elevationDataSetMin = new LineDataSet(lineEntriesElevationMin,"");
        elevationDataSetMin.setValueTextSize(15f);
        elevationDataSetMin.setValueFormatter(new GreaterThanZeroValueFormatterMinElevation());
        elevationDataSetMin.setColor(Color.GRAY);
        elevationDataSetMin.setCircleColor(Color.GRAY);
        elevationDataSetMin.setDrawCircleHole(false);
        elevationDataSetMin.setDrawCircles(true);
        elevationDataSetMin.setDrawValues(true);
        elevationDataSetMin.setAxisDependency(YAxis.AxisDependency.LEFT);
        elevationDataSetMin.setLineWidth(2f);
        elevationDataSetMin.setFillAlpha(110);

        LineDataSet elevationDataSetMax = new LineDataSet(lineEntriesElevationMax,"");
        elevationDataSetMax.setValueTextSize(15f);
        elevationDataSetMax.setValueFormatter(new GreaterThanZeroValueFormatterMaxElevation());
        elevationDataSetMax.setColor(Color.GRAY);
        elevationDataSetMax.setCircleColor(Color.GRAY);
        elevationDataSetMax.setDrawCircleHole(false);
        elevationDataSetMax.setDrawCircles(true);
        elevationDataSetMax.setDrawValues(true);
        elevationDataSetMax.setAxisDependency(YAxis.AxisDependency.LEFT);
        elevationDataSetMax.setLineWidth(2f);
        elevationDataSetMax.setFillAlpha(110);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(elevationDataSet);
        lineDataSets.add(elevationDataSetMin);
        lineDataSets.add(elevationDataSetMax);

        LineData data = new LineData(labelsChart2, lineDataSets);

        lineChart2.getLegend().setEnabled(false);
        lineChart2.setViewPortOffsets(0, 0, 0, 0);
        lineChart2.setScaleEnabled(false);
        lineChart2.setTouchEnabled(false);
        lineChart2.setData(data);
        lineChart2.setDescription("");
        lineChart2.setClickable(false);
        lineChart2.setMaxVisibleValueCount(100000);
        lineChart2.setPinchZoom(false);
        lineChart2.setDoubleTapToZoomEnabled(false);
        lineChart2.setDragEnabled(false);
        lineChart2.setDrawGridBackground(false);
        lineChart2.getAxisRight().setDrawLabels(false);
        lineChart2.getAxisLeft().setDrawLabels(false);
        lineChart2.invalidate();
    }

    /**
     * Builds chart 3 from stepsArray, with each sample multiplied by 10 and a marker at the
     * largest one.
     */
    private void drawThirdGraph(){
        lineEntriesSteps.clear();
        labelsChart3.clear();
        lineEntriesStepsMax.clear();

        double maxStepFreq = 0;
        maxStepFreqPos = 0;

        for(int y=0; y<stepsArray.size(); y++) {
            // For example, a sample of 12.3 is plotted as 123.0.
            lineEntriesSteps.add(new Entry((Float.valueOf(String.format(Locale.US, "%.1f", stepsArray.get(y)*10.0f))), y));
            // The strict > keeps the first of equal maxima. If no sample is above 0, maxStepFreq
            // stays 0 and the marker sits at index 0.
            if(stepsArray.get(y) > maxStepFreq){
                maxStepFreq = stepsArray.get(y);
                maxStepFreqPos = y;
            }
            labelsChart3.add("");
        }

        if(labelsChart3.size() > 0){
            // The marker value is rounded to a whole number with %.0f.
            lineEntriesStepsMax.add(new Entry(Float.valueOf(String.format(Locale.US, "%.0f", maxStepFreq*10.0)), maxStepFreqPos));
        }

        // maxSteps is the number the marker label shows, and the axis top is twice it. For
        // example, 12.3 gives maxSteps 123 and stepsOffset 246, while all-zero samples give a top
        // of 0.
        maxSteps = (int)(maxStepFreq*10);
        stepsOffset = maxSteps*2;

        XAxis x = lineChart3.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(false);
        x.setDrawGridLines(false);

        YAxis y = lineChart3.getAxisLeft();
        y.setEnabled(false);
        y.setDrawGridLines(false);
        y.setAxisMaxValue(stepsOffset);
        y.setAxisMinValue(0.0f);

        YAxis yr = lineChart3.getAxisRight();
        yr.setEnabled(false);
        yr.setDrawGridLines(false);

        LineDataSet speedDataSet = new LineDataSet(lineEntriesSteps,"");
        speedDataSet.setValueTextSize(15f);
        speedDataSet.setColor(Color.rgb(3, 169, 244));
        speedDataSet.setDrawCircles(false);
        speedDataSet.setDrawValues(false);
        speedDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        speedDataSet.setLineWidth(2f);
        speedDataSet.setFillAlpha(110);
        speedDataSet.setDrawCubic(true);
        speedDataSet.setDrawFilled(false);


        LineDataSet speedDataSetMax = new LineDataSet(lineEntriesStepsMax,"");
        speedDataSetMax.setValueTextSize(15f);
        speedDataSetMax.setValueFormatter(new GreaterThanZeroValueFormatterMaxSteps());
        speedDataSetMax.setColor(Color.rgb(3, 169, 244));
        speedDataSetMax.setCircleColor(Color.rgb(3, 169, 244));
        speedDataSetMax.setDrawCircleHole(false);
        speedDataSetMax.setDrawCircles(true);
        speedDataSetMax.setDrawValues(true);
        speedDataSetMax.setAxisDependency(YAxis.AxisDependency.LEFT);
        speedDataSetMax.setLineWidth(2f);
        speedDataSetMax.setFillAlpha(110);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(speedDataSet);
        lineDataSets.add(speedDataSetMax);

        LineData data = new LineData(labelsChart3, lineDataSets);

        lineChart3.getLegend().setEnabled(false);
        lineChart3.setViewPortOffsets(0, 0, 0, 0);
        lineChart3.setScaleEnabled(false);
        lineChart3.setTouchEnabled(false);
        lineChart3.setData(data);
        lineChart3.setDescription("");
        lineChart3.setClickable(false);
        lineChart3.setMaxVisibleValueCount(100000);
        lineChart3.setPinchZoom(false);
        lineChart3.setDoubleTapToZoomEnabled(false);
        lineChart3.setDragEnabled(false);
        lineChart3.setDrawGridBackground(false);
        lineChart3.getAxisRight().setDrawLabels(false);
        lineChart3.getAxisLeft().setDrawLabels(false);
        lineChart3.invalidate();
    }

    /**
     * Ignores the plotted value and shows maxSteps instead, padded according to the marker's
     * index. Leading spaces near the start and trailing spaces near the end push the centered text
     * in from the chart edge. Start-side checks run first, so with 3 samples and the marker at
     * index 2, the index-2 branch wins over the size-minus-1 branch.
     */
    public class GreaterThanZeroValueFormatterMaxSteps implements ValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String value1 = ""+maxSteps;


            if(maxStepFreqPos == 0){
                return "             " + value1;
            }else if(maxStepFreqPos == 1){
                return "       " + value1;
            }else if(maxStepFreqPos == 2){
                return "  " + value1;
            }else if(maxStepFreqPos == 3){
                return " " + value1;
            }else if(maxStepFreqPos == stepsArray.size() -1){
                return value1 + "             ";
            }else if(maxStepFreqPos == stepsArray.size() -2){
                return value1 + "       ";
            }else if(maxStepFreqPos == stepsArray.size() -3){
                return value1 + "  ";
            }else if(maxStepFreqPos == stepsArray.size() -4){
                return value1 + " ";
            }

            // A marker more than three samples from both ends gets the bare number.
            return "" + value1;
        }
    }

    /**
     * Shows the maxSpeed field rather than the plotted point, and setTexts may have raised that
     * field. In speed mode it is scaled by speedFactor; in pace mode the label is 60/maxSpeed
     * times paceFactor, e.g. 15 km/h gives "4.0".
     */
    public class GreaterThanZeroValueFormatterMaxSpeed implements ValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String finalValue;
            if(isSpeed){
                 finalValue = String.format("%.1f", maxSpeed*speedFactor);
            }else{
                 finalValue = String.format("%.1f", 60.0/maxSpeed*paceFactor);
            }

            // With exactly two samples, only start or end padding applies, since index 1 is also
            // the last index.
            if(speedArray.size() == 2){
                if(maxSpeedPos == 0){
                    return "          " + finalValue;
                }else{
                    return finalValue + "          ";
                }
            }else if(maxSpeedPos == 0){
                return "          " + finalValue;
            }else if(maxSpeedPos == 1){
                return "     " + finalValue;
            }else if(maxSpeedPos == 2){
                return "   " + finalValue;
            }else if(maxSpeedPos == 3){
                return " " + finalValue;
            }else if(maxSpeedPos == speedArray.size() -1){
                return finalValue + "          ";
            }else if(maxSpeedPos == speedArray.size() -2){
                return finalValue + "     ";
            }else if(maxSpeedPos == speedArray.size() -3){
                return finalValue + "  ";
            }else if(maxSpeedPos == speedArray.size() -4){
                return finalValue + " ";
            }

            return "" + finalValue;
        }
    }

    /**
     * Shows the maxElevation field scaled to the display unit, not the scanned sample maximum,
     * padded by maxElevationPos with the same widths and branch order as the step label.
     */
    public class GreaterThanZeroValueFormatterMaxElevation implements ValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String value1 = String.format("%.1f", maxElevation*elevationFactor);

            if(maxElevationPos == 0){
                return "             " + value1;
            }else if(maxElevationPos == 1){
                return "       " + value1;
            }else if(maxElevationPos == 2){
                return "  " + value1;
            }else if(maxElevationPos == 3){
                return " " + value1;
            }else if(maxElevationPos == elevationArray.size() -1){
                return value1 + "             ";
            }else if(maxElevationPos == elevationArray.size() -2){
                return value1 + "       ";
            }else if(maxElevationPos == elevationArray.size() -3){
                return value1 + "  ";
            }else if(maxElevationPos == elevationArray.size() -4){
                return value1 + " ";
            }

            return "" + value1;
        }
    }

    /**
     * Shows the minElevation field scaled to the display unit, padded by minElevationPos with the
     * same widths and branch order as the maximum label.
     */
    public class GreaterThanZeroValueFormatterMinElevation implements ValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String value1 = String.format("%.1f", minElevation*elevationFactor);

            if(minElevationPos == 0){
                return "             " + value1;
            }else if(minElevationPos == 1){
                return "       " + value1;
            }else if(minElevationPos == 2){
                return "  " + value1;
            }else if(minElevationPos == 3){
                return " " + value1;
            }else if(minElevationPos == elevationArray.size() -1){
                return value1 + "             ";
            }else if(minElevationPos == elevationArray.size() -2){
                return value1 + "       ";
            }else if(minElevationPos == elevationArray.size() -3){
                return value1 + "  ";
            }else if(minElevationPos == elevationArray.size() -4){
                return value1 + " ";
            }

            return "" + value1;
        }
    }
}
