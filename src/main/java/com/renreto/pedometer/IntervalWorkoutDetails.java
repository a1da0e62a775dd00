/*
 * Shows one interval workout. It maps the int extra "id" to a preferences key and decodes that
 * workout from Gson JSON in the shared preferences file. It then fills the title, description,
 * segment count, warm-up, cool-down and total fields, and draws the segments as a horizontal
 * stacked chart. Warm-up, cool-down and total each show a duration when time-based, or a distance
 * in km or mi chosen by the "units" preference. All work happens once in onCreate, and a workout
 * that cannot be loaded closes the activity before any field is filled.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ui.WindowInsetsHelper;
import units.DurationFormatter;
import unnamed.ChartHelper;
import unnamed.DetailsClickListener;
import unnamed.Workout;
import unnamed.WorkoutSegment;

public class IntervalWorkoutDetails extends AppCompatActivity {

    public Workout workout = null;
    public int workoutId;
    public SharedPreferences prefs;
    public HorizontalBarChart chart;

    /**
     * Segments of the loaded workout; replaced by the workout's own list once it is decoded.
     */
    public ArrayList segments;

    public String units;

    public TextView durationDistanceText;
    public TextView warmUpText;
    public TextView coolDownText;
    public TextView descriptionText;
    public TextView segmentsText;
    public TextView durationTitleText;
    public TextView titleText;
    public ChartHelper chartHelper;
    /**
     * Preferences key chosen from workoutId; stays null for an id outside 1 to 6 and 20 to 22.
     */
    public String prefKey;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_interval_workout_details);

        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layoutIntervalWorkoutDetails));
        WindowInsetsHelper.applySystemBarStyle(this);

        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // Read once here, so a units change takes effect the next time this screen opens.
        units = prefs.getString("units", "Metric");

        durationDistanceText = findViewById(R.id.tvDurationDistance);
        warmUpText = findViewById(R.id.tvWarmUp);
        coolDownText = findViewById(R.id.tvCoolDown);
        descriptionText = findViewById(R.id.tvDescription);
        segmentsText = findViewById(R.id.tvSegments);
        durationTitleText = findViewById(R.id.tvDurationTitle);
        Button selectWorkoutButton = findViewById(R.id.btnSelectWorkout);
        chart = findViewById(R.id.horizontalStackedChart);
        titleText = findViewById(R.id.tvTitle);
        ImageView backButton = findViewById(R.id.ivBack);
        ImageView shareIntervalWorkoutButton = findViewById(R.id.ivShare);
        shareIntervalWorkoutButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new DetailsClickListener(this, 0));
        selectWorkoutButton.setOnClickListener(new DetailsClickListener(this, 1));

        // A missing extra falls back to 1, the id given to the low-intensity workout in
        // IntervalWorkout.
        workoutId = getIntent().getIntExtra("id", 1);
        segments = new ArrayList<>();
        chartHelper = new ChartHelper(7, this);

        Gson converter = new Gson();

        // Ids 1 to 6 match the ids IntervalWorkout passes to the predefined Workout constructors;
        // 20 to 22 select the three user slots.
        if (workoutId == 1) {
            prefKey = "low_intensity_workout";
        } else if (workoutId == 2) {
            prefKey = "beginner_workout";
        } else if (workoutId == 3) {
            prefKey = "distance_400_workout";
        } else if (workoutId == 4) {
            prefKey = "pyramid_workout";
        } else if (workoutId == 5) {
            prefKey = "short_intervals_workout";
        } else if (workoutId == 6) {
            prefKey = "mixed_intensity_workout";
        } else if (workoutId == 20) {
            prefKey = "user_workout1";
        } else if (workoutId == 21) {
            prefKey = "user_workout2";
        } else if (workoutId == 22) {
            prefKey = "user_workout3";
        }

        String workoutJson = prefs.getString(prefKey, null);
        if (workoutJson != null) {
            workout = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }
        if (workout != null) {
            segments = workout.getSegments();
        } else {
            // An emptied user slot or an unknown id has nothing to show.
            finish();
            return;
        }

        titleText.setText(workout.getName());
        descriptionText.setText(workout.getDescription());
        // Placeholders that stay when no segment has intensity 4 or 5.
        warmUpText.setText("00:00");
        coolDownText.setText("00:00");
        // Concatenating with "" turns the count into text; passing the int alone to setText would
        // be taken as a string resource id.
        segmentsText.setText(segments.size() + "");

        // Warm-up (4) and cool-down (5) segments show either their duration or their distance
        for (int i = 0; i < segments.size(); i++) {
            // If several segments share intensity 4 or 5, each one overwrites the text, so the
            // last one wins.
            if (((WorkoutSegment) segments.get(i)).getIntensity() == 4) {

                if (((WorkoutSegment) segments.get(i)).getDuration() > 0) {
                    // Seconds times 1000 gives milliseconds: a 300 second warm-up is passed as
                    // 300000.
                    warmUpText.setText(DurationFormatter.formatDuration(((WorkoutSegment) segments.get(i)).getDuration() * 1000));
                } else {
                    if (units.equalsIgnoreCase("Metric")) {
                        // %,.1f rounds to one decimal and groups thousands by the default locale:
                        // a 1000 m warm-up gives "1.0" km.
                        StringBuilder builder = new StringBuilder()
                                .append(String.format("%,.1f", ((WorkoutSegment) segments.get(i)).getDistance() / 1000.0))
                                .append(" ");
                        TextFormatter.appendResourceSetText(getResources(), R.string.km, builder, warmUpText);
                    } else {
                        // Meters times 0.000621371 gives miles: 1000 m is about 0.62, shown as
                        // "0.6" mi.
                        StringBuilder builder = new StringBuilder()
                                .append(String.format("%,.1f", ((WorkoutSegment) segments.get(i)).getDistance() * 0.000621371))
                                .append(" ");
                        TextFormatter.appendResourceSetText(getResources(), R.string.mi, builder, warmUpText);
                    }
                }
            } else if (((WorkoutSegment) segments.get(i)).getIntensity() == 5) {

                if (((WorkoutSegment) segments.get(i)).getDuration() > 0) {
                    coolDownText.setText(DurationFormatter.formatDuration(((WorkoutSegment) segments.get(i)).getDuration() * 1000));
                } else {
                    if (units.equalsIgnoreCase("Metric")) {
                        // An 800 m cool-down, as in the 400 m distance workout, shows as "0.8" km,
                        // or as "0.5" mi from 0.497.
                        StringBuilder builder = new StringBuilder()
                                .append(String.format("%,.1f", ((WorkoutSegment) segments.get(i)).getDistance() / 1000.0))
                                .append(" ");
                        TextFormatter.appendResourceSetText(getResources(), R.string.km, builder, coolDownText);
                    } else {
                        StringBuilder builder = new StringBuilder()
                                .append(String.format("%,.1f", ((WorkoutSegment) segments.get(i)).getDistance() * 0.000621371))
                                .append(" ");
                        TextFormatter.appendResourceSetText(getResources(), R.string.mi, builder, coolDownText);
                    }
                }
            }
        }

        // A positive total distance picks the distance display. Time workouts store 0 there and
        // take the duration branch: 25 * 60 = 1500 seconds is passed as 1500000 ms.
        if (workout.getDistance() > 0) {
            durationTitleText.setText(getResources().getString(R.string.DISTANCE));
            if (units.equalsIgnoreCase("Metric")) {
                StringBuilder builder = new StringBuilder()
                        .append(String.format("%,.1f", workout.getDistance() / 1000.0)).append(" ");
                TextFormatter.appendResourceSetText(getResources(), R.string.km, builder, durationDistanceText);
            } else {
                StringBuilder builder = new StringBuilder()
                        .append(String.format("%,.1f", workout.getDistance() * 0.000621371)).append(" ");
                TextFormatter.appendResourceSetText(getResources(), R.string.mi, builder, durationDistanceText);
            }
        } else {
            durationTitleText.setText(getResources().getString(R.string.DURATION));
            durationDistanceText.setText(DurationFormatter.formatDuration(workout.getDuration() * 1000));
        }

        // Drawn last, after every text field is set, from the full segment list including warm-up
        // and cool-down.
        chartHelper.drawSegmentsChart(chart, workout.getSegments());
    }
}
