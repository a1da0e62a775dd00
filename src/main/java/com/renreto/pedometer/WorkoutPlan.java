package com.renreto.pedometer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the workout plan page: a short text under a title bar whose back arrow closes it.
 */
public class WorkoutPlan extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_plan);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutPlan));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
