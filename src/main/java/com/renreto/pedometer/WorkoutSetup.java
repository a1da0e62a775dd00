/*
 * Builds the workout setup screen from saved preferences and live service state. onCreate reads
 * units, map type, countdown and switch states from the shared preferences file, fills the labels,
 * and attaches SetupActionListener to rows and WorkoutSetupCheckListener to switches, each told
 * apart by an index. onResume rebuilds the workout type line from GPSAccService's static mode,
 * goal and target speed, so changes made on other screens show when the user returns.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

public class WorkoutSetup extends AppCompatActivity {

    /**
     * Stored countdown code: 0 off, and 1 to 4 for 5, 10, 15 and 30 seconds.
     */
    public int countDown = 0;
    public TextView workoutTypeText, countDownText, mapTypeText;
    public SwitchCompat screenOnSwitch, connectWatchSwitch;
    public SwitchCompat autoPauseSwitch, rotateMapSwitch;
    public boolean autoPause,screenOn, mapRotation;
    public long startTime = 0;
    public SharedPreferences prefs;
    public String units;
    public AlertDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_setup);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutSetup));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        RelativeLayout workout      = findViewById(R.id.relLayWorkoutType);
        RelativeLayout saveConfig   = findViewById(R.id.relLayConfigStats);
        RelativeLayout mType        = findViewById(R.id.relLayMapType);
        RelativeLayout voice        = findViewById(R.id.relLayVoiceFeedback);
        RelativeLayout count        = findViewById(R.id.relLayCountDown);
        RelativeLayout autoRel      = findViewById(R.id.relLayAutoPause);
        RelativeLayout keepS        = findViewById(R.id.relLayKeepScreenOn);
        RelativeLayout rotRel       = findViewById(R.id.relLayRotateMap);
        RelativeLayout connectRel   = findViewById(R.id.relLayConnectWatch);
        RelativeLayout hrRel = findViewById(R.id.relLayHeartRateSensor);
        RelativeLayout stepRel = findViewById(R.id.laySensitivity);

        workoutTypeText = findViewById(R.id.tvWorkoutType1);
        screenOnSwitch = findViewById(R.id.screenOnSwitch);
        autoPauseSwitch = findViewById(R.id.autoPauseSwitch);
        rotateMapSwitch = findViewById(R.id.rotateMapSwitch);
        connectWatchSwitch = findViewById(R.id.connectWatchSwitch);
        countDownText = findViewById(R.id.tvCountDown2);
        mapTypeText = findViewById(R.id.tvMapType2);

        TextView title = findViewById(R.id.tvTitle);
        ImageView close  = findViewById(R.id.ivBack);
        ImageView share  = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.workout_setup));
        share.setVisibility(View.GONE);

        // SetupActionListener indexes: 0 to 2 are the watch, map rotation and auto-pause rows, 3
        // voice, 4 stats config, 5 close, 6 heart rate sensor, 7 workout type, 8 map type, 9 step
        // sensitivity, 10 countdown and 11 keep screen on.
        close.setOnClickListener(new SetupActionListener(this, 5));

        // Elapsed realtime counts from boot and is not affected by wall clock changes; it is taken
        // when the screen is created.
        startTime = SystemClock.elapsedRealtime();
        units = prefs.getString("units", "Metric");
        // Map type codes: "1" normal, "2" satellite, "4" hybrid, and any other string, including
        // "3", shows terrain.
        String mapTypeStored = prefs.getString("mapType", "1");
        if(mapTypeStored.equalsIgnoreCase("1")) {
            mapTypeText.setText(getResources().getString(R.string.Normal));
        }else if(mapTypeStored.equalsIgnoreCase("2")) {
            mapTypeText.setText(getResources().getString(R.string.Satellite));
        }else if(mapTypeStored.equalsIgnoreCase("4")){
            mapTypeText.setText(getResources().getString(R.string.Hybrid));
        }else{
            mapTypeText.setText(getResources().getString(R.string.Terrain));
        }
        // The three flags default to false when never saved; they seed the switches below.
        screenOn = prefs.getBoolean("isScreenOn", false);
        autoPause = prefs.getBoolean("isAutoPauseOn", false);
        mapRotation = prefs.getBoolean("isMapRotationOn", false);

        countDown = prefs.getInt("countDownTimer", 0);
        // A code outside 0 to 4 matches no case and leaves the layout's default countdown text.
        if(countDown  != 0){
            switch (countDown) {
                case 1:
                    countDownText.setText("5 " + getResources().getString(R.string.Seconds));
                    break;
                case 2:
                    countDownText.setText("10 " + getResources().getString(R.string.Seconds));
                    break;
                case 3:
                    countDownText.setText("15 " + getResources().getString(R.string.Seconds));
                    break;
                case 4:
                    countDownText.setText("30 " + getResources().getString(R.string.Seconds));
                    break;
            }
        }else{
            countDownText.setText(getResources().getString(R.string.Off));
        }

        hrRel.setOnClickListener(new SetupActionListener(this, 6));
        workout.setOnClickListener(new SetupActionListener(this, 7));
        mType.setOnClickListener(new SetupActionListener(this, 8));
        stepRel.setOnClickListener(new SetupActionListener(this, 9));
        count.setOnClickListener(new SetupActionListener(this, 10));

        // The listener is attached before setChecked, so it runs during onCreate whenever the
        // stored value differs from the switch's initial state; CompoundButton calls it only on an
        // actual change.
        screenOnSwitch.setOnCheckedChangeListener(new WorkoutSetupCheckListener(this, 2));
        screenOnSwitch.setChecked(screenOn);
        keepS.setOnClickListener(new SetupActionListener(this, 11));

        // The watch switch reads the static Workout.watchEnabled rather than a preference;
        // WorkoutSetupCheckListener indexes 0 to 3 are map rotation, auto-pause, screen on and
        // watch.
        connectWatchSwitch.setOnCheckedChangeListener(new WorkoutSetupCheckListener(this, 3));
        connectWatchSwitch.setChecked(Workout.watchEnabled);
        connectRel.setOnClickListener(new SetupActionListener(this, 0));

        rotateMapSwitch.setOnCheckedChangeListener(new WorkoutSetupCheckListener(this, 0));
        rotateMapSwitch.setChecked(mapRotation);
        rotRel.setOnClickListener(new SetupActionListener(this, 1));

        autoPauseSwitch.setOnCheckedChangeListener(new WorkoutSetupCheckListener(this, 1));
        autoPauseSwitch.setChecked(autoPause);
        autoRel.setOnClickListener(new SetupActionListener(this, 2));

        voice.setOnClickListener(new SetupActionListener(this, 3));
        saveConfig.setOnClickListener(new SetupActionListener(this, 4));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; the call still reaches the superclass.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // Mode 1 is a basic workout, 2 a goal and 3 a target speed; any other mode leaves the text
        // as it was.
        if(GPSAccService.workoutMode == 1){
            workoutTypeText.setText(getResources().getString(R.string.Basic_workout));
        }else if(GPSAccService.workoutMode == 2){
            String heading = getResources().getString(R.string.WorkoutGoal);
            String summary;
            // Goal types are 0 distance, 1 calories and 2 minutes, and anything else means steps.
            if(GPSAccService.activityType == 0) {
                summary = heading + ": " + getResources().getString(R.string.Distance);
                if(units.equalsIgnoreCase("Metric")) {
                    // Metric distance prints goalAmount as stored, with no format, while the
                    // imperial branch converts km to miles and rounds to whole miles: 10 km gives
                    // 6.21, shown as 6 mi.
                    summary = summary + " " + GPSAccService.goalAmount+" "+getResources().getString(R.string.km);
                }else{
                    summary = summary + " " + String.format("%.0f", GPSAccService.goalAmount * 0.621371) + " " + getResources().getString(R.string.mi);
                }
            }else if(GPSAccService.activityType == 1){
                summary = heading + ": " + getResources().getString(R.string.Calories)+" "+GPSAccService.goalAmount+" "+getResources().getString(R.string.kcal);
            }else if(GPSAccService.activityType == 2){
                summary = heading + ": " + getResources().getString(R.string.Duration)+" "+GPSAccService.goalAmount+" "+getResources().getString(R.string.min);
            }else{
                // Steps use %.0f, so a goal of 10000 shows as 10000 with no decimals.
                summary = heading + ": "+String.format("%.0f", GPSAccService.goalAmount)+" "+getResources().getString(R.string.Steps);
            }
            workoutTypeText.setText(summary);
        }else if(GPSAccService.workoutMode == 3){
            String heading = getResources().getString(R.string.TargetSpeed);
            String summary;
            if(units.equalsIgnoreCase("Metric")) {
                summary = heading + ": " + String.format("%.1f", GPSAccService.targetSpeed) + " " + getResources().getString(R.string.kph);
                // Pace is minutes per unit from speed: 12 kph gives 60 / 12 = 5.0 min/km.
                double paceMin = 60.0 / GPSAccService.targetSpeed;
                summary += "  ( "+String.format("%.1f",paceMin) + " " + getResources().getString(R.string.min)+"/"+getResources().getString(R.string.km)+" )";
            }else {
                summary = heading + ": " + String.format("%.1f", GPSAccService.targetSpeed * 0.621371) + " " + getResources().getString(R.string.mph);
                // Imperial converts the speed first: 12 kph is about 7.46 mph, shown as 7.5, and
                // 60 / 7.46 gives 8.0 min/mi.
                double paceMin = 60.0 / (GPSAccService.targetSpeed * 0.621371);
                summary += "  ( "+String.format("%.1f",paceMin) + " " + getResources().getString(R.string.min)+"/"+getResources().getString(R.string.mi)+" )";
            }
            workoutTypeText.setText(summary);
        }
        super.onResume();
    }
}
