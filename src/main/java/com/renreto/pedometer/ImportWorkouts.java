/*
 * Holds the state and arithmetic for importing a workout from a file chosen through the file
 * picker, whose result goes to a MultiCallback. The static methods read and write the public
 * fields of one ImportWorkouts instance. computeDistances fills distance, speeds and max speed
 * from points; computeElevationGain fills the elevation totals; computeTimes fills the start and
 * end texts and the date; computeCalories fills the energy from distance, duration, elevation and
 * weight; saveWorkout writes all of it to DatabaseHelper and finishes. computeCalories reads
 * distanceKm, so it must follow computeDistances, and every compute step must run before
 * saveWorkout for its values to be stored.
 */
package com.renreto.pedometer;

import android.content.Context;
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

public class ImportWorkouts extends androidx.appcompat.app.AppCompatActivity {


    /**
     * trackingEnabled decides whether per-step speeds and distances are collected and saved. When
     * it is false, saveWorkout stores fixed default JSON for both instead.
     */
    public boolean trackingEnabled = false, gpxImported = false, kmlImported = false;
    public int splitIndex;
    public String startTimeText = "", endTimeText = "";
    public Intent pickerIntent;
    public double distanceKm, maxSpeed, elevationGain, elevationLoss, minElevation, maxElevation, lastElevation, currentSpeed, weightKg;
    public double latitude, longitude, calories;
    public long durationMillis, stepMillis;
    public int startYear, startMonth, startDay, sampleIndex, endIndex;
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
        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.ImportFile));
        ivShare.setVisibility(View.INVISIBLE);

        ivBack.setOnClickListener(new ImportWorkoutsClickListener(this, 0));

        formatter = new units.DurationFormatter(6);

        points = new ArrayList<>();
        elevations = new ArrayList<>();
        // No time zone is set on this format, so parsing uses the device's default zone.
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Button btnGPX = findViewById(R.id.btnChooseGPXFile);
        Button btnKML = findViewById(R.id.btnChooseKMLFile);
        // Falls back to 75 both when the preference is missing and when it holds 0, so a stored 0
        // does not zero the calorie result.
        weightKg = TextFormatter.getDoublePref(75d, prefs, "tezina");

        if (weightKg == 0) weightKg = 75;
        elevations = new ArrayList<>();
        speeds = new ArrayList<>();
        distances = new ArrayList<>();


        btnGPX.setOnClickListener(new ImportWorkoutsClickListener(this, 1));
        btnKML.setOnClickListener(new ImportWorkoutsClickListener(this, 2));
    }

    /**
     * Needs at least three samples; with fewer, min, max, gain and loss keep their prior values.
     * The first sample seeds last, min and max, and each later step adds rises to elevationGain
     * and drops to elevationLoss. Totals are added onto the fields, not reset. Example: 100, 105,
     * 102, 110 gives gain 5 + 8 = 13, loss 3, min 100 and max 110.
     */
    public static void computeElevationGain(ImportWorkouts importer) {
        if (importer.elevations.size() > 2) {
            for (int j = 0; j < (importer.elevations.size()); j++) {
                    double elevation=(Double) importer.elevations.get(j);
                    if (j == 0) {

                        importer.lastElevation = elevation;
                        importer.minElevation = elevation;
                        importer.maxElevation = elevation;
                    } else {
                        if(elevation>importer.lastElevation)
                        importer.elevationGain += elevation - importer.lastElevation;

                        if(elevation<importer.lastElevation)
                        importer.elevationLoss += importer.lastElevation - elevation;

                        if (elevation > importer.maxElevation)
                            importer.maxElevation = elevation;
                        if (elevation < importer.minElevation)
                            importer.minElevation = elevation;

                        importer.lastElevation = elevation;
                    }
            }
        }
    }

    /**
     * Adds the zone's raw offset in whole hours. offset / 3600000 is integer division, so a +5:30
     * zone adds 5, and the raw offset leaves out daylight saving. The hour wraps once into 0..23:
     * for example, 22:15 with +3 gives 25, then 1. Year, month and day are read from the unshifted
     * calendar, and Calendar.MONTH is 0-based, so it is raised to 1..12. endTime only produces
     * text.
     */
    public static void computeTimes(ImportWorkouts importer) {
        int offset = TimeZone.getDefault().getRawOffset();
        if (importer.startTime != null) {
            try {
                int startHour = importer.startTime.get(Calendar.HOUR_OF_DAY) + offset / 3600000;
                if (startHour < 0) startHour = startHour + 24;
                if (startHour >= 24) startHour = startHour - 24;
                importer.startTimeText = units.DurationFormatter.formatTime(startHour, importer.startTime.get(Calendar.MINUTE));
            } catch (Exception e) {
                // If the shifted formatting throws, the unshifted hour is used instead.
                importer.startTimeText = units.DurationFormatter.formatTime(importer.startTime.get(Calendar.HOUR_OF_DAY), importer.startTime.get(Calendar.MINUTE));
                e.printStackTrace();
            }

            importer.startYear = importer.startTime.get(Calendar.YEAR);
            importer.startMonth = importer.startTime.get(Calendar.MONTH);
            importer.startDay = importer.startTime.get(Calendar.DAY_OF_MONTH);
            importer.startMonth++;
            if (importer.startMonth == 13) importer.startMonth = 1;
        }
        if (importer.endTime != null) {
            try {
                int endHour = importer.endTime.get(Calendar.HOUR_OF_DAY) + offset / 3600000;
                if (endHour < 0) endHour = endHour + 24;
                if (endHour >= 24) endHour = endHour - 24;
                importer.endTimeText = units.DurationFormatter.formatTime(endHour, importer.endTime.get(Calendar.MINUTE));
            } catch (Exception e) {
                importer.endTimeText = units.DurationFormatter.formatTime(importer.endTime.get(Calendar.HOUR_OF_DAY), importer.endTime.get(Calendar.MINUTE));
                e.printStackTrace();
            }


        }
    }

    /**
     * Serialises the points and elevations with Gson, plus speeds and distances when tracking is
     * on. It then stores the workout, links a post-workout record carrying the title, closes the
     * database, queues an ActionRunnable on the UI thread and finishes the activity.
     */
    public static void saveWorkout(ImportWorkouts importer) {

        String pointsString, speedsString = "[0, 0]", elevationsString, distancesString = "[]";

        pointsString = new Gson().toJson(importer.points);
        elevationsString = new Gson().toJson(importer.elevations);
        if (importer.trackingEnabled) {
            speedsString = new Gson().toJson(importer.speeds);
            distancesString = new Gson().toJson(importer.distances);
        }


        DatabaseHelper db = new DatabaseHelper(importer);
        db.insertWorkout(0, importer.distanceKm, importer.calories, importer.durationMillis, importer.maxSpeed, importer.elevationLoss, importer.elevationGain, importer.minElevation, importer.maxElevation, importer.startTimeText, importer.endTimeText, importer.startYear, importer.startMonth, importer.startDay, pointsString, speedsString, elevationsString, distancesString, "[0, 0]", 0, "[0, 0]");
        // The new workout's id is taken as the table's largest id, which relies on the row just
        // inserted having it. The post-workout record below is linked to this id.
        Workout.lastWorkoutId = db.getMaxId();
        String note = importer.note;
        String title = "";
        if (note != null) {
            // A note longer than 50 characters is cut to its first 50 to become the title; a null
            // note leaves the title empty.
            if (note.length() > 50) note = note.substring(0, 50);
            title = note;
        }
        db.insertPostWorkout(0 , 0, 0, 0.0, "", title, 0, 0, 0, Workout.lastWorkoutId, 0, "");
        db.close();
        importer.runOnUiThread(new ActionRunnable(20, importer));

        importer.finish();
    }

    /**
     * Pace here is metres per minute, counting part minutes, because durationMillis / 60000d is
     * floating-point division.
     * Example: 5 km in 30 min gives 166.7 m/min. On flat ground at 75 kg, that gives 36.83 / 3.5 *
     * 75 / 60 / 2.8 ≈ 4.70 per minute, or about 141 in total.
     */
    public static void computeCalories(ImportWorkouts importer) {
        // A zero duration turns pace into Infinity (or NaN with zero distance), and the calories
        // then come out NaN.
        double pace = (importer.distanceKm * 1000d) / (importer.durationMillis / 60000d);

        double angle = 0, slope = 0, difference = 0;
        if (importer.elevations.size() > 2) {
            // Start minus end elevation, so a net descent gives a positive value; with fewer than
            // three samples it stays 0.
            slope = (Double) importer.elevations.get(0) - (Double) importer.elevations.get(importer.elevations.size() - 1);
        }
        if(importer.distanceKm>0){
            difference = (importer.distanceKm)*1000d;
            // Example: start 120 m and end 100 m over 5 km give asin(20 / 5000) ≈ 0.004. Divided
            // by 100 this is 0.00004, which adds about 0.006 to equivalent at 166.7 m/min.
            angle = Math.asin(slope / difference) / 100;
        }
        // asin returns NaN when the ratio leaves -1..1, that is, when the elevation change exceeds
        // the distance; that case counts as flat.
        if (Double.isNaN(angle))
            angle = 0;

        double equivalent = 0.9 * pace * angle + pace * 0.2 + 3.5;
        double calPerMinute = equivalent / 3.5 * importer.weightKg / 60  / 2.8;
        importer.calories = calPerMinute * (importer.durationMillis / 60000d);
    }

    /**
     * Needs at least three points. Each point becomes a Location, and distanceTo gives metres,
     * which are divided into km and added to distanceKm. Speed treats stepMillis as the interval
     * between points: 0.05 km with stepMillis 10000 gives 3600000 × 0.05 / 10000 = 18 km/h.
     * previousLocation is a field that is not reset here, so it links across calls. speeds and
     * distances get one entry per point after the first.
     */
    public static void computeDistances(ImportWorkouts importer) {

        if (importer.points.size() > 2) {
            for (int i = 0; i < (importer.points.size()); i++) {

                importer.currentLocation = new Location("");

                importer.currentLocation.setLatitude(((LatLng) (importer.points.get(i))).latitude);
                importer.currentLocation.setLongitude(((LatLng) (importer.points.get(i))).longitude);

                if (importer.previousLocation != null) {
                    double distance = (importer.previousLocation.distanceTo(importer.currentLocation)) / 1000;
                    importer.distanceKm += distance;
                    if (distance > 0 && importer.stepMillis > 0) {
                        importer.currentSpeed = 3600000d * distance / importer.stepMillis;
                        if (importer.currentSpeed > importer.maxSpeed) importer.maxSpeed = importer.currentSpeed;
                    } else importer.currentSpeed = 0;

                    if (importer.trackingEnabled) {
                        // Locale.US keeps the decimal point that Float.parseFloat expects. Speed
                        // is rounded to 1 decimal and distance to 2, so 18.04 becomes 18.0.
                        importer.speeds.add(Float.parseFloat(String.format(Locale.US,"%.1f", importer.currentSpeed)));
                        importer.distances.add(Float.parseFloat(String.format(Locale.US,"%.2f", importer.distanceKm)));
                    }
                }
                importer.previousLocation = importer.currentLocation;
            }
        }
    }
}
