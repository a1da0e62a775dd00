package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Main screen: a ViewPager2 with HomeFragment and GraphsFragment, a start-workout button, a
 * settings button and an overflow menu of further screens. The pager adapter is set by the
 * startup timer (DelayedActionTimer mode 0), which also reopens a running workout and shows the
 * startup prompts. Back asks before leaving; FeedbackDialogListener 4 exits.
 */
public class MainActivity extends AppCompatActivity {
    public SharedPreferences sharedPreferences;
    /**
     * True while the screen is in front; the startup prompts are shown only then.
     */
    public boolean isActive;
    public DelayedActionTimer startupTimer;
    public ViewPager2 viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layMain));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        viewPager = findViewById(R.id.viewPager);
        // A new workout starts from here; the settings screen has no other entry.
        findViewById(R.id.btnStartWorkout).setOnClickListener(v -> startActivity(new Intent(this, Workout.class)));
        findViewById(R.id.btnSettings).setOnClickListener(v -> startActivity(new Intent(this, AppSettings.class)));

        GraphPagerAdapter adapter = new GraphPagerAdapter(getSupportFragmentManager(), getLifecycle(), 0);
        adapter.fragments.add(new HomeFragment());
        adapter.fragments.add(new GraphsFragment());
        // The pages are loaded again for this new screen.
        HomeFragment.needsRefresh = true;
        GraphsFragment.firstLoad = true;

        startupTimer = new DelayedActionTimer(this, adapter);
        startupTimer.start();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(R.string.exitText)
                        .setPositiveButton(R.string.Yes, new FeedbackDialogListener(MainActivity.this, 4))
                        .setNegativeButton(R.string.No, null)
                        .show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each item of the overflow menu starts its screen; these screens have no other entry.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_compare) startActivity(new Intent(this, Compare.class));
        else if (id == R.id.action_calendar) startActivity(new Intent(this, WorkoutCalendar.class));
        else if (id == R.id.action_progress) startActivity(new Intent(this, WorkoutProgress.class));
        else if (id == R.id.action_heat_map) startActivity(new Intent(this, HeatMap.class));
        else if (id == R.id.action_heart_rate_zones) startActivity(new Intent(this, HeartRateZones.class));
        else if (id == R.id.action_interval_workout) startActivity(new Intent(this, IntervalWorkout.class));
        else if (id == R.id.action_interval_training) startActivity(new Intent(this, IntervalTraining.class));
        else if (id == R.id.action_workout_plan) startActivity(new Intent(this, WorkoutPlan.class));
        else if (id == R.id.action_merge) startActivity(new Intent(this, MergeWorkouts.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (startupTimer != null) {
            startupTimer.cancel();
            startupTimer = null;
        }
    }

    /**
     * End of the startup timer: it has done its steps, so it is dropped.
     */
    public static void finishStartup(MainActivity activity) {
        activity.startupTimer = null;
    }
}
