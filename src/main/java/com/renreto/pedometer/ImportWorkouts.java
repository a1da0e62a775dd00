package com.renreto.pedometer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import app.task.ActionRunnable;
import app.webview.MultiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Imports a GPX or KML track. The static helpers fill in fields of the instance passed to them,
 * and saveWorkout stores the result and closes the screen.
 */
public class ImportWorkouts extends androidx.appcompat.app.AppCompatActivity {


    public boolean trackingEnabled = false, gpxImported = false, kmlImported = false;
    public int workoutType;
    public String startTimeText = "", endTimeText = "";
    public Intent pickerIntent;
    public double distanceKm, maxSpeed, elevationGain, elevationLoss, minElevation, maxElevation, lastElevation, currentSpeed, weightKg;
    public double latitude, longitude, calories;
    public long durationMillis, stepMillis;
    public int startYear, startMonth, startDay, sampleIndex, sampleCount;
    public String description, note;
    public ArrayList points, elevations, speeds, distances;

    public Date startDate, endDate, firstPointDate, lastPointDate;
    public units.DurationFormatter formatter;

    public Location currentLocation, previousLocation = null;


    public Calendar startTime, endTime;
    public SimpleDateFormat isoDateFormat;

    public final ActivityResultLauncher<Intent> filePickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(11, this));



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_workouts);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layImportWorkouts));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        SharedPreferences prefs = getSharedPreferences("qA1sa2", 0);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.ImportFile));
        ivShare.setVisibility(View.INVISIBLE);

        ivBack.setOnClickListener(new ImportWorkoutsClickListener(this, 0));

        formatter = new units.DurationFormatter(6);

        points = new ArrayList<>();
        elevations = new ArrayList<>();
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Button btnGPX = findViewById(R.id.btnChooseGPXFile);
        Button btnKML = findViewById(R.id.btnChooseKMLFile);
        // Defaults to 75 kg, and a stored 0 is also replaced, so calories are never based on zero
        // weight.
        weightKg = TextFormatter.getDoublePref(75d, prefs, "tezina");

        if (weightKg == 0) weightKg = 75;
        elevations = new ArrayList<>();
        speeds = new ArrayList<>();
        distances = new ArrayList<>();


        btnGPX.setOnClickListener(new ImportWorkoutsClickListener(this, 1));
        btnKML.setOnClickListener(new ImportWorkoutsClickListener(this, 2));
    }

    /**
     * Runs only with more than two samples; otherwise gain, loss, min and max stay unchanged. Gain
     * and loss add to the current values. Example: 100, 105, 102 gives gain 5, loss 3, min 100,
     * max 105.
     */
    public static void computeElevationGain(ImportWorkouts i) {
        if (i.elevations.size() > 2) {
            for (int j = 0; j < (i.elevations.size()); j++) {
                    double elevation=(Double) i.elevations.get(j);
                    if (j == 0) {

                        i.lastElevation = elevation;
                        i.minElevation = elevation;
                        i.maxElevation = elevation;
                    } else {
                        if(elevation>i.lastElevation)
                        i.elevationGain += elevation - i.lastElevation;

                        if(elevation<i.lastElevation)
                        i.elevationLoss += i.lastElevation - elevation;

                        if (elevation > i.maxElevation)
                            i.maxElevation = elevation;
                        if (elevation < i.minElevation)
                            i.minElevation = elevation;

                        i.lastElevation = elevation;
                    }
            }
        }
    }

    /**
     * Hours are shifted by the raw zone offset, which excludes daylight saving and is cut to whole
     * hours, then wrapped into 0–23. Example: 23:00 at +2 h gives 25, which becomes 1. Minutes and
     * the date are not shifted.
     */
    public static void computeTimes(ImportWorkouts i) {
        int offset = TimeZone.getDefault().getRawOffset();
        if (i.startTime != null) {
            try {
                int startHour = i.startTime.get(Calendar.HOUR_OF_DAY) + offset / 3600000;
                if (startHour < 0) startHour = startHour + 24;
                if (startHour >= 24) startHour = startHour - 24;
                i.startTimeText = units.DurationFormatter.formatTime(startHour, i.startTime.get(Calendar.MINUTE));
            } catch (Exception e) {
                i.startTimeText = units.DurationFormatter.formatTime(i.startTime.get(Calendar.HOUR_OF_DAY), i.startTime.get(Calendar.MINUTE));
                e.printStackTrace();
            }

            i.startYear = i.startTime.get(Calendar.YEAR);
            i.startMonth = i.startTime.get(Calendar.MONTH);
            i.startDay = i.startTime.get(Calendar.DAY_OF_MONTH);
            // Calendar months are 0-based and the stored month is 1-based.
            i.startMonth++;
            if (i.startMonth == 13) i.startMonth = 1;
        }
        if (i.endTime != null) {
            try {
                int endHour = i.endTime.get(Calendar.HOUR_OF_DAY) + offset / 3600000;
                if (endHour < 0) endHour = endHour + 24;
                if (endHour >= 24) endHour = endHour - 24;
                i.endTimeText = units.DurationFormatter.formatTime(endHour, i.endTime.get(Calendar.MINUTE));
            } catch (Exception e) {
                i.endTimeText = units.DurationFormatter.formatTime(i.endTime.get(Calendar.HOUR_OF_DAY), i.endTime.get(Calendar.MINUTE));
                e.printStackTrace();
            }


        }
    }

    public static void saveWorkout(ImportWorkouts i) {

        // When tracking is off, speeds and distances are stored as these fixed defaults.
        String pointsString, speedsString = "[0, 0]", elevationsString, distancesString = "[]";

        pointsString = new Gson().toJson(i.points);
        elevationsString = new Gson().toJson(i.elevations);
        if (i.trackingEnabled) {
            speedsString = new Gson().toJson(i.speeds);
            distancesString = new Gson().toJson(i.distances);
        }


        DatabaseHelper db = new DatabaseHelper(i);
        db.insertWorkout(0, i.distanceKm, i.calories, i.durationMillis, i.maxSpeed, i.elevationLoss, i.elevationGain, i.minElevation, i.maxElevation, i.startTimeText, i.endTimeText, i.startYear, i.startMonth, i.startDay, pointsString, speedsString, elevationsString, distancesString, "[0, 0]", 0, "[0, 0]");
        // The highest id after the insert links the post-workout row to this workout.
        Workout.lastWorkoutId = db.getMaxId();
        String n = i.note;
        String title = "";
        if (n != null) {
            // The note becomes the title, cut to its first 50 characters. A null note leaves the
            // title empty.
            if (n.length() > 50) n = n.substring(0, 50);
            title = n;
        }
        db.insertPostWorkout(0 , 0, 0, 0.0, "", title, 0, 0, 0, Workout.lastWorkoutId, 0, "");
        db.close();
        // UI work is posted to the UI thread, so this method can be called from a worker thread.
        i.runOnUiThread(new ActionRunnable(20, i));

        i.finish();
    }

    /**
     * Pace here is metres per minute, counting part minutes, because durationMillis / 60000d is
     * floating-point division.
     * Example: 5 km in 30 min gives 166.7 m/min. On flat ground at 75 kg, that gives 36.83 / 3.5 *
     * 75 / 60 / 2.8 ≈ 4.70 per minute, or about 141 in total.
     */
    public static void computeCalories(ImportWorkouts i) {
        double pace = (i.distanceKm * 1000d) / (i.durationMillis / 60000d);

        double angle = 0, slope = 0, difference = 0;
        if (i.elevations.size() > 2) {
            // Slope is the first elevation minus the last one.
            slope = (Double) i.elevations.get(0) - (Double) i.elevations.get(i.elevations.size() - 1);
        }
        if(i.distanceKm>0){
            difference = (i.distanceKm)*1000d;
            angle = Math.asin(slope / difference) / 100;
        }
        // asin returns NaN when its argument is outside [-1, 1]. NaN is treated as flat.
        if (Double.isNaN(angle))
            angle = 0;

        double equivalent = 0.9 * pace * angle + pace * 0.2 + 3.5;
        double calPerMinute = equivalent / 3.5 * i.weightKg / 60  / 2.8;
        i.calories = calPerMinute * (i.durationMillis / 60000d);
    }

    public static void computeDistances(ImportWorkouts w) {

        // Runs only with more than two points. distanceTo returns metres, so each step is divided
        // by 1000 into km.
        if (w.points.size() > 2) {
            for (int i = 0; i < (w.points.size()); i++) {

                w.currentLocation = new Location("");

                w.currentLocation.setLatitude(((LatLng) (w.points.get(i))).latitude);
                w.currentLocation.setLongitude(((LatLng) (w.points.get(i))).longitude);

                if (w.previousLocation != null) {
                    double distance = (w.previousLocation.distanceTo(w.currentLocation)) / 1000;
                    w.distanceKm += distance;
                    if (distance > 0 && w.stepMillis > 0) {
                        // km/h from km over milliseconds, e.g. 0.05 km in 15000 ms gives 12 km/h.
                        w.currentSpeed = 3600000d * distance / w.stepMillis;
                        if (w.currentSpeed > w.maxSpeed) w.maxSpeed = w.currentSpeed;
                    } else w.currentSpeed = 0;

                    if (w.trackingEnabled) {
                        // Locale.US keeps the decimal point a dot, so parseFloat accepts the text
                        // under any device locale.
                        w.speeds.add(Float.parseFloat(String.format(Locale.US,"%.1f", w.currentSpeed)));
                        w.distances.add(Float.parseFloat(String.format(Locale.US,"%.2f", w.distanceKm)));
                    }
                }
                // previousLocation carries over between calls and is not reset here.
                w.previousLocation = w.currentLocation;
            }
        }
    }
}
