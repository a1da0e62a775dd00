/*
 * Runs on a background thread that reads one workout row by the CropWorkout's workoutId and copies
 * its totals and JSON strings into the CropWorkout. It parses those strings with Gson into float
 * lists and a LatLng list, derives the time between samples, and sets the crop range to cover
 * every sample. Loading failures close the helper and are logged. ActionRunnable(10, this) is
 * posted to the main looper, carrying this thread's labels and slider, whenever distances is
 * non-null.
 */
package com.renreto.pedometer;

import android.os.Handler;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.task.ActionRunnable;

/**
 * Loads one stored workout for cropping off the main thread. UI setup is posted to the main looper
 * only when the distance list parsed.
 */
public final class LoadWorkoutThread extends Thread {
    /**
     * This is the target screen. Its fields are written from this background thread before the
     * main-looper post.
     */
    public final CropWorkout workout;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final RangeSlider rangeSlider;

    public LoadWorkoutThread(CropWorkout workout, TextView firstLabel, TextView secondLabel, RangeSlider rangeSlider) {
        this.workout = workout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.rangeSlider = rangeSlider;
    }

    @Override
    public final void run() {

        DatabaseHelper databaseHelper;
        try {
            databaseHelper = new DatabaseHelper(this.workout);

            try {
                DayRecord wo = databaseHelper.getWorkout(this.workout.workoutId);
                // The helper is closed right after the read, because all later steps work on the
                // returned record.
                databaseHelper.close();
                this.workout.distance = wo.distance;
                this.workout.durationMillis = wo.timeMillis;
                this.workout.totalDistance = wo.distance;
                this.workout.calories = wo.calories;
                this.workout.maxSpeed = wo.maxSpeed;
                this.workout.totalDescent = wo.elevationLost;
                this.workout.totalAscent = wo.elevationGain;
                this.workout.maxAltitude = wo.maxElevation;
                this.workout.minAltitude = wo.minElevation;
                this.workout.startTimeText = wo.startTime;
                this.workout.endTimeText = wo.stopTime;
                this.workout.year = wo.year;
                this.workout.month = wo.month;
                this.workout.day = wo.day;
                this.workout.stepCount = wo.steps;
                this.workout.routeJson = wo.latLonArray;
                this.workout.distanceJson = wo.distanceArray;
                this.workout.speedJson = wo.speedArray;
                this.workout.elevationJson = wo.elevationArray;
                this.workout.stepsJson = wo.stepsArray;
                this.workout.heartRateJson = wo.heartRateArray;
                // The placeholder values "0", "0.0" and empty text are replaced with "[0,0]", so
                // the heart-rate list parses as two zeros.
                if (this.workout.heartRateJson.equals("0") ||this.workout. heartRateJson.equals("0.0") || this.workout.heartRateJson.equals("")) {
                    this.workout.heartRateJson= "[0,0]";
                }
                Gson gson = new Gson();
                TypeToken<ArrayList<Float>> listType = new FloatListTypeToken2();

                // All five lists share one Float list type. JSON null gives a null list, and
                // malformed text makes Gson throw into the catch below.
                this.workout.distances = gson.fromJson(this.workout.distanceJson, listType.getType());
                this.workout.speeds = gson.fromJson(this.workout.speedJson, listType.getType());
                this.workout.altitudes = gson.fromJson(this.workout.elevationJson, listType.getType());
                this.workout.stepsPerPoint = gson.fromJson(this.workout.stepsJson, listType.getType());
                this.workout.heartRates = gson.fromJson(this.workout.heartRateJson, listType.getType());
                Gson routeGson = new Gson();
                TypeToken<ArrayList<LatLng>> latLngListType = new LatLngListTypeToken();
                this.workout.routePoints = routeGson.fromJson(this.workout.routeJson, latLngListType.getType());
                // At least two samples are needed. With one or none there are no gaps between
                // samples, so the interval is 0.
                if (this.workout.distances != null && this.workout.distances.size() > 1) {
                    // The interval is durationMillis divided by the number of gaps between samples.
                    // For example, 600 over 11 samples gives 60.
                    this.workout.stepInterval = this.workout.durationMillis / (this.workout.distances.size() - 1);
                } else {
                    this.workout.stepInterval = 0;
                }


                // The crop range starts as the full workout, from index 0 to the last sample
                // index.
                this.workout.startIndex = 0f;
                if (this.workout.distances != null) {
                    // endIndex is the last valid index, for example 10 for 11 samples. If
                    // distances is null, endIndex keeps its previous value.
                    this.workout.endIndex = this.workout.distances.size() - 1;
                }

            } catch (Exception e) {
                // On any loading failure the helper is closed again and a close error is logged.
                // The run returns early only if logging that error itself throws.
                try {
                    databaseHelper.close();
                } catch (Exception closeError) {
                    try {
                        closeError.printStackTrace();
                    } catch (Exception printError) {
                        printError.printStackTrace();
                        return;
                    }


                }
            }
            try {
                // The post can still happen after a failure if distances was parsed before the
                // exception.
                if (this.workout.distances != null) {
                    Handler mainHandler = new Handler(this.workout.getMainLooper());
                    mainHandler.post(new ActionRunnable(10, this));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
