/*
 * Shows the workout type chooser and attaches a WorkoutTypeClickListener to the close icon and
 * each option row. It reads the distance units from the same preferences file the goal and setup
 * screens use and keeps them in units; defaultDistance starts at 10.0.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick a basic workout, a goal, a target pace or a past workout to race. Each row
 * is a WorkoutTypeClickListener told apart by its index.
 */
public class WorkoutType extends AppCompatActivity {

    public static final int DEFAULT_VALUE       = 0;

    public String units;
    public EditText targetInput;
    public double defaultDistance = 10.0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_type);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutType));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        // The preferences are read once here, so a units change made elsewhere while this screen
        // exists is not picked up.
        SharedPreferences sharedPref = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        RelativeLayout basic = findViewById(R.id.relLayBasicWorkout);
        RelativeLayout goal  = findViewById(R.id.relLayWorkoutGoal);
        RelativeLayout pace  = findViewById(R.id.relLayTargetPace);

        TextView title  = findViewById(R.id.tvTitle);
        ImageView close = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.Workout_type));
        share.setVisibility(View.GONE);

        // Index 0 closes the screen. Indexes 1 to 4 match the basic, goal, pace and race rows.
        close.setOnClickListener(new WorkoutTypeClickListener(this, 0));

        // Units default to Metric when the key was never saved; any stored value is kept as read,
        // with no check.
        units = sharedPref.getString("units", "Metric");

        basic.setOnClickListener(new WorkoutTypeClickListener(this, 1));
        goal.setOnClickListener(new WorkoutTypeClickListener(this, 2));
        pace.setOnClickListener(new WorkoutTypeClickListener(this, 3));
        findViewById(R.id.relLayRace).setOnClickListener(new WorkoutTypeClickListener(this, 4));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; the call still passes on to the superclass.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
