/*
 * Lists interval workouts. On each resume it builds six predefined workouts and writes them as
 * Gson JSON into the shared preferences file, but only while the creation flag reads false. It
 * then reads those six, plus up to three user slots, back from the same file and hands them to a
 * WorkoutAdapter on the list view. The preference keys written here are the ones loadWorkouts
 * reads and the ones IntervalWorkoutDetails maps from a workout id, so a key renamed in one place
 * must be renamed in all three. onCreate must run before onResume because it sets prefs and
 * intervalList, which both later steps use.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ui.WindowInsetsHelper;
import unnamed.ChartHelper;
import unnamed.ClickListener;
import unnamed.LongClickListener;
import unnamed.WorkoutAdapter;
import unnamed.WorkoutSegment;
import unnamed.Workout;
import unnamed.IntervalItemClickListener;

public class IntervalWorkout extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    public ListView intervalList;
    public SharedPreferences prefs;
    /**
     * Raw list filled by loadWorkouts: the six predefined workouts in fixed order, then each user
     * workout that loaded. The same list is handed to the adapter.
     */
    public ArrayList workouts;

    /**
     * Unit system read from preferences on each resume, "Metric" when unset. It is read before the
     * adapter is built, which receives it.
     */
    public String units;

    /**
     * Each predefined field is set when built in onResume and again when decoded in loadWorkouts;
     * the decoded object replaces the one built moments before.
     */
    public Workout lowIntensityWorkout;
    public Workout beginnerWorkout;
    public Workout distance400Workout;
    public Workout pyramidWorkout;
    public Workout shortIntervalsWorkout;
    public Workout mixedIntensityWorkout;

    /**
     * User workout slots stay null until their preference key holds a non-empty string.
     */
    public Workout userWorkout1;
    public Workout userWorkout2;
    public Workout userWorkout3;

    public int selectedPosition = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_interval_workout);

        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layoutIntervalTraining));
        WindowInsetsHelper.applySystemBarStyle(this);

        // Opened in private mode under the same name IntervalWorkoutDetails uses, so both
        // activities share the workout JSON.
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        TextView title = findViewById(R.id.tvTitle);
        ImageView backButton = findViewById(R.id.ivBack);
        ImageView shareButton = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.IntervalTraining));

        shareButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new ClickListener(this, 0));

        intervalList = findViewById(R.id.intervalTraining_list);
        ImageButton imbAddIntervalWorkout = findViewById(R.id.imbAddIntervalWorkout);

        imbAddIntervalWorkout.setOnClickListener(new ClickListener(this, 1));
        intervalList.setOnItemClickListener(new IntervalItemClickListener(4, this));
        intervalList.setOnItemLongClickListener(new LongClickListener(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so a units change made elsewhere
        // shows when the user returns.
        units = prefs.getString("units", "Metric");

        // Builds the predefined workouts and stores them as JSON in the preferences
        if (!prefs.getBoolean("isIntervalWorkoutCreated", false)) {
            // One Gson instance serializes all six workouts. Each put uses apply(), which updates
            // the in-memory preferences at once, so loadWorkouts can read the values back in the
            // same call before they reach disk.
            Gson converter = new Gson();

            ArrayList<WorkoutSegment> segments = new ArrayList<>();
            // Time-based segments pass 1, a duration in seconds and 0 for distance. The fourth
            // argument is the intensity code: IntervalWorkoutDetails reads 4 as warm-up and 5 as
            // cool-down, and here 1, 2 and 3 are paired with the slow, medium and fast labels.
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 4, getResources().getString(R.string.interval_warm_up)));
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 2, getResources().getString(R.string.interval_medium)));
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 5, getResources().getString(R.string.interval_cool_down)));
            // The total duration is written by hand, not summed: five segments of 5 minutes give
            // 25 * 60 = 1500 seconds, so editing any segment above means editing this value too.
            // The first argument, 1, is the id IntervalWorkoutDetails maps back to this preference
            // key.
            lowIntensityWorkout = new Workout(1, getResources().getString(R.string.low_intensity_intervals), getResources().getString(R.string.low_intensity_intervals_desc), 25 * 60, 0, segments);
            prefs.edit().putString("low_intensity_workout", converter.toJson(lowIntensityWorkout)).apply();

            segments = new ArrayList<>();
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 4, getResources().getString(R.string.interval_warm_up)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 5, getResources().getString(R.string.interval_cool_down)));
            // Total check: 5 + 1 + 2 + 1 + 2 + 1 + 5 minutes = 17 minutes; id 2.
            beginnerWorkout = new Workout(2, getResources().getString(R.string.beginner_intervals), getResources().getString(R.string.beginner_intervals_desc), 17 * 60, 0, segments);
            prefs.edit().putString("beginner_workout", converter.toJson(beginnerWorkout)).apply();

            segments = new ArrayList<>();
            // Distance segments pass 2, a duration of 0 and a length in meters. For warm-up and
            // cool-down, IntervalWorkoutDetails shows the distance whenever the duration is not
            // above 0.
            segments.add(new WorkoutSegment(2, 0, 1000, 4, getResources().getString(R.string.interval_warm_up)));
            segments.add(new WorkoutSegment(2, 0, 400, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(2, 0, 200, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(2, 0, 400, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(2, 0, 200, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(2, 0, 400, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(2, 0, 800, 5, getResources().getString(R.string.interval_cool_down)));
            // A distance workout gives 0 for duration and its total in meters.
            // IntervalWorkoutDetails shows 3400 m as "3.4" km or about "2.1" mi.
            distance400Workout = new Workout(3, getResources().getString(R.string.distance_400_intervals), getResources().getString(R.string.distance_400_intervals_desc), 0, 3400, segments);
            // The segment lengths sum to 1000 + 3 * 400 + 2 * 200 + 800 = 3400 m, matching the
            // total passed above; id 3.
            prefs.edit().putString("distance_400_workout", converter.toJson(distance400Workout)).apply();

            segments = new ArrayList<>();
            // Pyramid shape: a 10 minute warm-up, then fast blocks of 1, 2, 3, 4, 3, 2 and 1
            // minutes, each but the last followed by a 1 minute slow block, then a 5 minute
            // cool-down.
            segments.add(new WorkoutSegment(1, 10 * 60, 0, 4, getResources().getString(R.string.interval_warm_up)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 3 * 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 4 * 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 3 * 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 5, getResources().getString(R.string.interval_cool_down)));
            // 10 + (1+2+3+4+3+2+1) + six one-minute slow blocks + 5 = 10 + 16 + 6 + 5 = 37
            // minutes; id 4.
            pyramidWorkout = new Workout(4, getResources().getString(R.string.pyramid_intervals), getResources().getString(R.string.pyramid_intervals_desc), 37 * 60, 0, segments);
            prefs.edit().putString("pyramid_workout", converter.toJson(pyramidWorkout)).apply();

            segments = new ArrayList<>();
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 4, getResources().getString(R.string.interval_warm_up)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 5, getResources().getString(R.string.interval_cool_down)));
            // 5 minute warm-up, 13 alternating one-minute blocks starting and ending fast, then a
            // 5 minute cool-down: 5 + 13 + 5 = 23 minutes; id 5.
            shortIntervalsWorkout = new Workout(5, getResources().getString(R.string.short_intervals), getResources().getString(R.string.short_intervals_desc), 23 * 60, 0, segments);
            prefs.edit().putString("short_intervals_workout", converter.toJson(shortIntervalsWorkout)).apply();

            segments = new ArrayList<>();
            segments.add(new WorkoutSegment(1, 5 * 60, 0, 4, getResources().getString(R.string.interval_warm_up)));
            segments.add(new WorkoutSegment(1, 3 * 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 2, getResources().getString(R.string.interval_medium)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 3 * 60, 0, 2, getResources().getString(R.string.interval_medium)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 1, getResources().getString(R.string.interval_slow)));
            segments.add(new WorkoutSegment(1, 2 * 60, 0, 2, getResources().getString(R.string.interval_medium)));
            segments.add(new WorkoutSegment(1, 60, 0, 3, getResources().getString(R.string.interval_fast)));
            segments.add(new WorkoutSegment(1, 8 * 60, 0, 5, getResources().getString(R.string.interval_cool_down)));
            // 5 + 3 + 2 + 1 + 2 + 3 + 1 + 2 + 2 + 1 + 8 = 30 minutes; id 6.
            mixedIntensityWorkout = new Workout(6, getResources().getString(R.string.mixed_intensity_intervals), getResources().getString(R.string.mixed_intensity_intervals_desc), 30 * 60, 0, segments);
            prefs.edit().putString("mixed_intensity_workout", converter.toJson(mixedIntensityWorkout)).apply();
        }

        // Runs on every resume whether or not the defaults were just written, so returning from
        // another screen picks up saved user workouts.
        loadWorkouts();
    }

    /**
     * Rebuilds the list from preferences and installs a new adapter on each call. It needs prefs,
     * intervalList and units already set, so it must follow onCreate and the units read in
     * onResume.
     */
    public final void loadWorkouts() {
        // A fresh list on each call keeps entries from an earlier resume from being added twice.
        workouts = new ArrayList<>();

        Gson converter = new Gson();

        // Predefined keys are checked only for null. If a key is missing, the field keeps its
        // earlier value, and loadWorkouts still adds that value below.
        String workoutJson = prefs.getString("low_intensity_workout", null);
        if (workoutJson != null) {
            lowIntensityWorkout = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("beginner_workout", null);
        if (workoutJson != null) {
            beginnerWorkout = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("distance_400_workout", null);
        if (workoutJson != null) {
            distance400Workout = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("pyramid_workout", null);
        if (workoutJson != null) {
            pyramidWorkout = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("short_intervals_workout", null);
        if (workoutJson != null) {
            shortIntervalsWorkout = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("mixed_intensity_workout", null);
        if (workoutJson != null) {
            mixedIntensityWorkout = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("user_workout1", null);
        // User slots also skip the empty string, which is how an emptied slot is stored.
        if (workoutJson != null && !workoutJson.equalsIgnoreCase("")) {
            userWorkout1 = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("user_workout2", null);
        if (workoutJson != null && !workoutJson.equalsIgnoreCase("")) {
            userWorkout2 = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        workoutJson = prefs.getString("user_workout3", null);
        if (workoutJson != null && !workoutJson.equalsIgnoreCase("")) {
            userWorkout3 = (Workout) converter.fromJson(workoutJson, TypeToken.get(Workout.class).getType());
        }

        // The six predefined workouts always take positions 0 to 5 in this order, so a list
        // position names the same built-in workout on every load.
        workouts.add(lowIntensityWorkout);
        workouts.add(beginnerWorkout);
        workouts.add(distance400Workout);
        workouts.add(pyramidWorkout);
        workouts.add(shortIntervalsWorkout);
        workouts.add(mixedIntensityWorkout);
        // Only slots that decoded are added: with slot 1 empty, slot 2 lands at position 6.
        if (userWorkout1 != null) workouts.add(userWorkout1);
        if (userWorkout2 != null) workouts.add(userWorkout2);
        if (userWorkout3 != null) workouts.add(userWorkout3);

        // The adapter's activity, list, units and chart helper are assigned after construction, so
        // units must be read before this call.
        WorkoutAdapter adapter = new WorkoutAdapter(this, 0, workouts);
        adapter.activity = this;
        adapter.workouts = workouts;
        adapter.units = units;
        adapter.chartHelper = new ChartHelper(7, this);
        // Setting a new adapter on each resume replaces the previous one and redraws the list from
        // the freshly built data.
        intervalList.setAdapter(adapter);
    }
}
