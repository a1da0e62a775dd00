/*
 * Builds chart data for one saved workout on a background thread, writing everything into a shared
 * StepSessionData. Mode 0 reads the row whose ID is Report.id from main_table, stores the totals,
 * and parses the JSON series with Gson. It also allocates every entry and label list and computes
 * the heart-rate average and maximum. Modes 1 to 3 and the default then fill the step, heart-rate,
 * speed or pace, and elevation entries, each with a one-point marker list for the peak. Each mode
 * ends by posting its own runnable, given this loader, to the main looper.
 */
package com.renreto.pedometer;

import android.database.Cursor;
import android.os.Handler;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A Thread can be started only once, so each mode needs a new instance.
 */
public final class WorkoutChartLoader extends Thread {
    // 0 loads the workout row, 1 steps, 2 heart rate, 3 speed/pace, anything else elevation
    public final int mode;
    /**
     * Written here on the worker thread and read by the posted runnables on the main thread.
     */
    public final StepSessionData chart;

    public WorkoutChartLoader(StepSessionData chart, int mode) {
        this.mode = mode;
        this.chart = chart;
    }

    @Override
    public final void run() {
        switch (mode) {
            // The other modes call clear() on entry and label lists that this case creates. They
            // assume mode 0 has already run for the same StepSessionData.
            case 0: {
                StepSessionData ws = chart;
                double totalDistance;
                double time;
                double maxSpeed;
                double minEle;
                double maxEle;
                int steps;

                String speedValues = null;
                String eleValues = null;
                String heartRateValues = null;
                String stepsPerMinuteValues = null;

                DatabaseHelper qHelper = new DatabaseHelper(ws.context);
                // The workout is chosen by the static Report.id, not by anything passed to this
                // loader.
                int rowKey = Report.id;
                qHelper.database = qHelper.getReadableDatabase();
                // The id is an int concatenated into the SQL, and the column order here fixes the
                // getter indices below.
                String selectQuery = "Select STEPS, DISTANCE, TIME_MILISEC, MAX_SPEED, ELEVATION_GAIN, MIN_ELEVATION, MAX_ELEVATION, SPEED_ARRAY, ELEVATION_ARRAY, DISTANCE_ARRAY, STEPS_ARRAY, HEART_RATE_ARRAY from main_table WHERE ID = " + rowKey;
                Cursor rawQ = qHelper.database.rawQuery(selectQuery, null);

                // No matching row leaves every total at zero and every series string null.
                if (rawQ.moveToFirst()) {
                    steps = rawQ.getInt(0);
                    totalDistance = rawQ.getDouble(1);
                    time = rawQ.getDouble(2);
                    maxSpeed = rawQ.getDouble(3);
                    // elevation gain and distance array are read but not used
                    rawQ.getDouble(4);
                    minEle = rawQ.getDouble(5);
                    maxEle = rawQ.getDouble(6);
                    speedValues = rawQ.getString(7);
                    eleValues = rawQ.getString(8);
                    rawQ.getString(9);
                    stepsPerMinuteValues = rawQ.getString(10);
                    heartRateValues = rawQ.getString(11);
                } else {
                    time = 0.0;
                    steps = 0;
                    totalDistance = 0.0;
                    maxSpeed = 0.0;
                    minEle = 0.0;
                    maxEle = 0.0;
                }
                // The cursor and database are closed before parsing, so nothing below touches the
                // database.
                rawQ.close();
                qHelper.database.close();
                qHelper.close();

                // Empty or zero heart-rate columns become "[0,0]", a two-point zero series, so the
                // average and maximum come out 0.
                if (heartRateValues == null || heartRateValues.equals("0") || heartRateValues.equals("0.0") || heartRateValues.equals("")) {
                    heartRateValues = "[0,0]";
                }
                ws.totalDistance = totalDistance;
                ws.totalTime = time;
                ws.maxSpeed = maxSpeed;
                ws.minElevation = minEle;
                ws.maxElevation = maxEle;
                ws.totalSteps = steps;

                Gson gson = new Gson();
                // One token type is reused for all four series; Gson returns null for a null
                // string, so series missing from the row stay null and the later modes check for
                // that.
                TypeToken<?> typeToken = new FloatListTypeToken3();
                ws.speedValues = new ArrayList<>();
                ws.elevationValues = new ArrayList<>();
                ws.stepValues = new ArrayList<>();
                ws.heartRateValues = new ArrayList<>();

                ws.speedValues = gson.fromJson(speedValues, typeToken.getType());
                ws.elevationValues = gson.fromJson(eleValues, typeToken.getType());
                ws.stepValues = gson.fromJson(stepsPerMinuteValues, typeToken.getType());
                ws.heartRateValues = gson.fromJson(heartRateValues, typeToken.getType());

                // One entry list, one label list and one peak-marker list per chart; labels are
                // filled with empty strings, one per entry.
                ws.stepEntries = new ArrayList<>();
                ws.speedEntries = new ArrayList<>();
                ws.elevationEntries = new ArrayList<>();
                ws.heartRateEntries = new ArrayList<>();
                ws.speedMarkerEntries = new ArrayList<>();
                ws.maxElevationEntries = new ArrayList<>();
                ws.minElevationEntries = new ArrayList<>();
                ws.maxStepEntries = new ArrayList<>();
                ws.maxHeartRateEntries = new ArrayList<>();
                ws.speedLabels = new ArrayList<>();
                ws.elevationLabels = new ArrayList<>();
                ws.stepLabels = new ArrayList<>();
                ws.heartRateLabels = new ArrayList<>();

                // For [100, 120, 110] the sum is 330, so avgHeartRate is 110 and maxHeartRate 120;
                // an empty list gives 0/0 as NaN, which the int cast turns into 0.
                if (ws.heartRateValues != null) {
                    float sumHeart = 0.0F;
                    float maxHeart = 0.0F;
                    for (int i = 0; i < ws.heartRateValues.size(); i++) {
                        if (maxHeart < ws.heartRateValues.get(i)) {
                            maxHeart = ws.heartRateValues.get(i);
                        }
                        sumHeart += ws.heartRateValues.get(i);
                    }
                    ws.avgHeartRate = (int) (sumHeart / ws.heartRateValues.size());
                    ws.maxHeartRate = (int) maxHeart;
                } else {
                    ws.avgHeartRate = 0;
                    ws.maxHeartRate = 0;
                }

                try {
                    if (ws.context != null) {
                        // Views may be touched only on the main thread, so results are handed over
                        // through a Handler on the context's main looper; a null context skips the
                        // hand-off.
                        Handler mainHandler = new Handler(ws.context.getMainLooper());
                        mainHandler.post(new MainThreadRunnable(3, this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                StepSessionData ws = chart;
                // Boxed as Double so it can go straight into the format argument array.
                Double defaultVal = 0.0;
                int i;
                ws.stepEntries.clear();
                ws.stepLabels.clear();
                ws.maxStepEntries.clear();
                double maxVal = 0.0;
                ws.maxStepIndex = 0;

                if (ws.stepValues != null) {
                    for (i = 0; i < ws.stepValues.size(); i++) {
                        // Step values are scaled by ten before charting: 11.5 becomes an entry of
                        // 115.0 after the one-decimal Locale.US format.
                        float formatted = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ws.stepValues.get(i) * 10.0F});
                        ws.stepEntries.add(new Entry(formatted, i));
                        // Strict > keeps the first index of a tied peak, while the heart-rate and
                        // speed loops use >= and keep the last.
                        if (ws.stepValues.get(i) > maxVal) {
                            maxVal = ws.stepValues.get(i);
                            ws.maxStepIndex = i;
                        }
                        ws.stepLabels.add("");
                    }
                    // Only an empty series skips the peak marker, since one label is added per
                    // value.
                    if (ws.stepLabels.size() > 0) {
                        ws.maxStepEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{maxVal * 10.0}), ws.maxStepIndex));
                    }
                    // The axis top is 20 percent above the peak: a peak of 11.5 gives maxSteps 115
                    // and stepAxisMax 138.
                    ws.maxSteps = (int) (maxVal * 10.0);
                    ws.stepAxisMax = (int) (ws.maxSteps * 1.2);
                } else {
                    // Without step data, two zero points at x 0 and 1 and a zero peak marker at x
                    // 0 are added; maxSteps and stepAxisMax keep whatever they held before.
                    float emptyVal = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{defaultVal});
                    ws.stepEntries.add(new Entry(emptyVal, 0));
                    ws.stepLabels.add("");
                    ws.stepEntries.add(new Entry(emptyVal, 1));
                    ws.stepLabels.add("");
                    if (ws.stepLabels.size() > 0) {
                        ws.maxStepEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.0f", new Object[]{defaultVal}), 0));
                    }
                }

                try {
                    if (ws.context != null) {
                        Handler mainHandler = new Handler(ws.context.getMainLooper());
                        mainHandler.post(new ChartSetupRunnable(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                StepSessionData ws = chart;
                ws.heartRateEntries.clear();
                ws.heartRateLabels.clear();
                ws.maxHeartRateEntries.clear();
                double maxVal = 0.0;
                ws.maxHeartRateIndex = 0;
                // With no heart-rate series the lists stay empty and the axis maximum is left as
                // it was.
                if (ws.heartRateValues != null) {
                    for (int i = 0; i < ws.heartRateValues.size(); i++) {
                        // Heart-rate values are plotted unscaled.
                        float formatted = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ws.heartRateValues.get(i)});
                        ws.heartRateEntries.add(new Entry(formatted, i));
                        if (ws.heartRateValues.get(i) >= maxVal) {
                            maxVal = ws.heartRateValues.get(i);
                            ws.maxHeartRateIndex = i;
                        }
                        ws.heartRateLabels.add("");
                    }
                    // The axis uses maxHeartRate from mode 0, not maxVal from this loop; a maximum
                    // of 150 gives 180.
                    ws.heartRateAxisMax = (int) (ws.maxHeartRate * 1.2);
                    if (ws.heartRateLabels.size() > 0) {
                        ws.maxHeartRateEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{maxVal}), ws.maxHeartRateIndex));
                    }
                }

                try {
                    if (ws.context != null) {
                        Handler mainHandler = new Handler(ws.context.getMainLooper());
                        mainHandler.post(new LineChartSetup(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                StepSessionData ws = chart;
                ws.speedEntries.clear();
                ws.speedLabels.clear();
                ws.speedMarkerEntries.clear();
                double maxVal = 0.0;
                ws.speedMarkerIndex = 0;

                // Imperial sets both factors; for any other units the factors keep whatever values
                // they already hold.
                if (ws.units.equalsIgnoreCase("Imperial")) {
                    ws.speedFactor = 0.621371;
                    ws.paceFactor = 1.6093;
                }

                if (ws.speedValues != null) {
                    if (ws.showSpeed) {
                        for (int i = 0; i < ws.speedValues.size(); i++) {
                            // Speed is scaled by speedFactor, so a value of 10 plots as 6.2 in
                            // Imperial.
                            float formatted = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ws.speedValues.get(i) * ws.speedFactor});
                            ws.speedEntries.add(new Entry(formatted, i));
                            if (ws.speedValues.get(i) >= maxVal) {
                                maxVal = ws.speedValues.get(i);
                                ws.speedMarkerIndex = i;
                            }
                            ws.speedLabels.add("");
                        }
                        // The axis top uses the stored maxSpeed, not the series peak: maxSpeed 20
                        // in Imperial gives (int)(20 × 1.2 × 0.621371) = 14.
                        ws.speedAxisMax = (int) (ws.maxSpeed * 1.2 * ws.speedFactor);
                        if (ws.speedLabels.size() > 0) {
                            ws.speedMarkerEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{maxVal * ws.speedFactor}), ws.speedMarkerIndex));
                        }
                    } else {
                        // minPace starts at 1000, so the first pace at or below it sets the
                        // marker; the lowest pace counts as the peak, and <= keeps the last of
                        // equal values.
                        double minPace = 1000;
                        for (int i = 0; i < ws.speedValues.size(); i++) {
                            // Pace is 60 / speed, so 12 gives 5.0. A speed of 0 maps to maxPace
                            // instead of dividing, so a stop is never the best pace.
                            if (ws.speedValues.get(i) == 0) {
                                ws.pace = ws.maxPace;
                            } else {
                                ws.pace = 60 / ws.speedValues.get(i);
                            }
                            // Paces above maxPace are capped to it before plotting.
                            if (ws.pace > ws.maxPace) {
                                ws.pace = ws.maxPace;
                            }
                            // Pace is scaled by paceFactor, so 5.0 plots as 8.0 in Imperial.
                            float formatted = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ws.pace * ws.paceFactor});
                            ws.speedEntries.add(new Entry(formatted, i));
                            if (ws.pace <= minPace) {
                                minPace = ws.pace;
                                ws.speedMarkerIndex = i;
                            }
                            ws.speedLabels.add("");
                        }
                        // The pace axis top depends only on paceFactor: 1.6093 gives 160.
                        ws.speedAxisMax = (int) (ws.paceFactor * 100);
                        if (ws.speedLabels.size() > 0) {
                            // The pace marker shows minPace times paceFactor at the index of the
                            // lowest pace.
                            ws.speedMarkerEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{minPace * ws.paceFactor}), ws.speedMarkerIndex));
                        }
                    }
                }

                try {
                    if (ws.context != null) {
                        Handler mainHandler = new Handler(ws.context.getMainLooper());
                        mainHandler.post(new ChartUpdateTask(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Any mode other than 0 to 3 lands here and builds the elevation chart.
            default: {
                StepSessionData ws = chart;
                ws.elevationEntries.clear();
                ws.elevationLabels.clear();
                ws.minElevationEntries.clear();
                ws.maxElevationEntries.clear();
                double maxVal = 0.0;
                double minVal = 0.0;
                ws.maxElevationIndex = 0;
                ws.minElevationIndex = 0;

                // The axis bounds use 3.28 while the points use elevationFactor; with maxElevation
                // 100 and minElevation 50 the Imperial axis runs from 147 to 360, and metric from
                // 45 to 110.
                if (ws.units.equalsIgnoreCase("Imperial")) {
                    ws.elevationFactor = 3.28084;
                    ws.elevationAxisMax = (int) (ws.maxElevation * 3.28 * 1.1);
                    ws.elevationAxisMin = (int) (ws.minElevation * 3.28 * 0.9);
                } else {
                    ws.elevationAxisMax = (int) (ws.maxElevation * 1.1);
                    ws.elevationAxisMin = (int) (ws.minElevation * 0.9);
                }
                // A negative minimum, such as -20 giving -18, is raised to 0.
                if (ws.elevationAxisMin < 0) {
                    ws.elevationAxisMin = 0;
                }

                if (ws.elevationValues != null) {
                    // min starts at 20000 so the first lower value replaces it, while maxVal
                    // starts at 0, so a series entirely below zero keeps maxVal 0 and
                    // maxElevationIndex 0.
                    double min = 20000.0;
                    for (int i = 0; i < ws.elevationValues.size(); i++) {
                        float formatted = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{ws.elevationValues.get(i) * ws.elevationFactor});
                        ws.elevationEntries.add(new Entry(formatted, i));
                        if (ws.elevationValues.get(i) < min) {
                            min = ws.elevationValues.get(i);
                            ws.minElevationIndex = i;
                        }
                        if (ws.elevationValues.get(i) > maxVal) {
                            maxVal = ws.elevationValues.get(i);
                            ws.maxElevationIndex = i;
                        }
                        ws.elevationLabels.add("");
                    }
                    if (ws.elevationLabels.size() > 0) {
                        // The peak markers come from the raw series extremes scaled by
                        // elevationFactor, not from the axis bounds.
                        ws.minElevationEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{min * ws.elevationFactor}), ws.minElevationIndex));
                        ws.maxElevationEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{maxVal * ws.elevationFactor}), ws.maxElevationIndex));
                    }
                } else {
                    // With no elevation series, two zero points at x 0 and 1 are added, and both
                    // peak markers sit on x 0.
                    float zeroStr = TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{minVal});
                    ws.elevationEntries.add(new Entry(zeroStr, 0));
                    ws.elevationLabels.add("");
                    ws.elevationEntries.add(new Entry(zeroStr, 1));
                    ws.elevationLabels.add("");
                    if (ws.elevationLabels.size() > 0) {
                        ws.minElevationEntries.add(new Entry(zeroStr, 0));
                        ws.maxElevationEntries.add(new Entry(zeroStr, 0));
                    }
                }

                try {
                    if (ws.context != null) {
                        Handler mainHandler = new Handler(ws.context.getMainLooper());
                        mainHandler.post(new ChartUpdateTask2(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
