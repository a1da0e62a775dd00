package com.renreto.pedometer;

import android.os.Handler;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;

import a6.f_2;
import h6.a_2;
import app.task.ActionRunnable;

/**
 * Loads one stored workout for cropping off the main thread. UI setup is posted to the main looper
 * only when the timestamps parsed.
 */
public final class LoadWorkoutThread extends Thread {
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
                WorkoutRecord wo = databaseHelper.getWorkout(this.workout.workoutId);
                databaseHelper.close();
                this.workout.distance = wo.distance;
                this.workout.timeOffset = wo.timeOffset;
                this.workout.totalTime = wo.totalTime;
                this.workout.scale = wo.scale;
                this.workout.maxValue = wo.maxValue;
                this.workout.totalDescent = wo.totalDescent;
                this.workout.totalAscent = wo.totalAscent;
                this.workout.maxAltitude = wo.maxAltitude;
                this.workout.minAltitude = wo.minAltitude;
                this.workout.durationText = wo.durationText;
                this.workout.endTimeText = wo.endTimeText;
                this.workout.sliderMin = wo.sliderMin;
                this.workout.sliderMax = wo.sliderMax;
                this.workout.sliderPosition = wo.sliderPosition;
                this.workout.stepCount = wo.stepCount;
                this.workout.label6 = wo.label6;
                this.workout.label1 = wo.label1;
                this.workout.label2 = wo.label2;
                this.workout.label3 = wo.label3;
                this.workout.label4 = wo.label4;
                this.workout.label5 = wo.label5;
                // An empty or zero heart-rate value is swapped for "[0,0]", so the heart-rate list
                // is never parsed from an empty or scalar value.
                if (this.workout.label5.equals("0") ||this.workout. label5.equals("0.0") || this.workout.label5.equals("")) {
                    this.workout.label5= "[0,0]";
                }
                f_2 gson = new f_2();
                a_2<ArrayList<Float>> listType = new FloatListTypeToken2();

                this.workout.timestamps = gson.b(this.workout.label1, listType.b);
                this.workout.speeds = gson.b(this.workout.label2, listType.b);
                this.workout.altitudes = gson.b(this.workout.label3, listType.b);
                this.workout.durations = gson.b(this.workout.label4, listType.b);
                this.workout.heartRates = gson.b(this.workout.label5, listType.b);
                f_2 routeGson = new f_2();
                a_2<ArrayList<LatLng>> latLngListType = new LatLngListTypeToken();
                this.workout.routePoints = routeGson.b(this.workout.label6, latLngListType.b);
                if (this.workout.timestamps != null) {
                    // The interval is timeOffset divided by the number of gaps between timestamps.
                    // For example, 600 over 11 timestamps gives 60.
                    this.workout.stepInterval = this.workout.timeOffset / (this.workout.timestamps.size() - 1);
                } else {
                    this.workout.stepInterval = 0;
                }


                // The crop range starts as the full workout, from index 0 to the last timestamp
                // index.
                this.workout.startIndex = 0f;
                if (this.workout.timestamps != null) {
                    this.workout.endIndex = this.workout.timestamps.size() - 1;
                }

            } catch (Exception e) {
                try {
                    databaseHelper.close();
                } catch (Exception exe) {
                    try {
                        exe.printStackTrace();
                    } catch (Exception exeption) {
                        exeption.printStackTrace();
                        return;
                    }


                }
            }
            try {
                if (this.workout.timestamps != null) {
                    Handler mainHandler = new Handler(this.workout.getMainLooper());
                    Runnable myRunnable = new ActionRunnable(10, this);
                    mainHandler.post(myRunnable);
                }

            } catch (Exception exe) {
                exe.printStackTrace();
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }


    }
}
