/*
 * Shows the workout goal screen with one goal, a distance of 2.0 in the user's units, and hands
 * every tap to a WorkoutGoalClickListener told apart by index. The unit choice comes from the same
 * preferences file the setup and type screens read, and is kept in units.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WorkoutGoal extends AppCompatActivity {

    public static final int DEFAULT_VALUE     = 0;

    // Type
    public TextView distanceType;          // tvGoalType2

    public String units;

    // Target
    public TextView distanceValue;         // tvGoalNumb2
    public EditText targetInput;
    public int targetType = DEFAULT_VALUE; // 0 = distance
    public double targetDistance = 2.0;    // shown in km or mi depending on units
    public AlertDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_goal);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutGoal));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        SharedPreferences sharedPref = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        Button createTraining    = findViewById(R.id.btnCreateGoal);
        RelativeLayout target    = findViewById(R.id.relLayTarget);
        RelativeLayout mType     = findViewById(R.id.relLayType);

        distanceValue   = findViewById(R.id.tvGoalNumb2);
        distanceType    = findViewById(R.id.tvGoalType2);

        TextView title  = findViewById(R.id.tvTitle);
        ImageView close = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.WorkoutGoal));
        share.setVisibility(View.GONE);

        // Index 0 closes the screen; 1, 2 and 3 go to the type row, the target row and the create
        // button.
        close.setOnClickListener(new WorkoutGoalClickListener(this, 0));

        units = sharedPref.getString("units", "Metric");
        // Any stored value other than Metric, in any letter case, shows miles; the number itself
        // is not converted, so 2.0 reads as 2.0 km or 2.0 mi.
        if (units.equalsIgnoreCase("Metric")) {
            // String.format uses the default locale, so the decimal separator can be a comma, for
            // example 2,0.
            distanceValue.setText(String.format("%.1f", targetDistance) + " " +
                    getResources().getString(R.string.km));
        } else {
            distanceValue.setText(String.format("%.1f", targetDistance) + " " +
                    getResources().getString(R.string.mi));
        }
        distanceType.setText(getResources().getString(R.string.Distance));

        mType.setOnClickListener(new WorkoutGoalClickListener(this, 1));
        target.setOnClickListener(new WorkoutGoalClickListener(this, 2));
        createTraining.setOnClickListener(new WorkoutGoalClickListener(this, 3));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item closes the screen, and the call still passes on to the superclass.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
