/*
 * Builds the settings screen: it restores six switch flags and a countdown choice from shared
 * preferences, shows them, and gives each switch and row a listener built with this activity and a
 * numeric code. Switches use SettingsCheckListener with codes 0 to 5, and rows use
 * AppSettingsClickListener with codes 0 to 18. Nothing else in this class reacts to input. The
 * fields are public, so code that holds the activity can reach the views and flags kept here.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;

public class AppSettings extends AppCompatActivity {

    /**
     * Opened in onCreate under the same file name as the reminder and BMI screens.
     */
    public SharedPreferences prefs;

    public TextView delayText;
    public SwitchCompat screenOnSwitch;
    public SwitchCompat darkModeSwitch;
    public SwitchCompat statBarSwitch;

    public boolean screenOn;
    public boolean darkMode;
    public boolean statWithWorkouts;

    /**
     * Countdown choice stored as an index, not as seconds: 0 is off, and 1 to 4 show as 5, 10, 15
     * and 30 seconds.
     */
    public int countDownTimer = 0;
    public boolean askFinishWorkout;
    public boolean autoBackup;
    public boolean autoPause_bool;
    public SwitchCompat finishWorkoutSwitch;
    public SwitchCompat autoBackupSwitch;
    public SwitchCompat autoPauseSwitch;

    /**
     * None of these is created in onCreate, so they start out null.
     */
    public AlertDialog sensitivityDialog;
    public AlertDialog optionDialog;
    public AlertDialog unitsDialog;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        View view = findViewById(R.id.layAppSettings);
        ui.WindowInsetsHelper.applyInsets(this, view);
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        RelativeLayout layDate= findViewById(R.id.layDate);
        RelativeLayout laySensitivity= findViewById(R.id.laySensitivity);
        RelativeLayout layKeepScreenOn= findViewById(R.id.layKeepScreenOn);
        RelativeLayout layDarkMode= findViewById(R.id.layDarkMode);
        RelativeLayout layMapType= findViewById(R.id.layMapType);
        RelativeLayout layUnits= findViewById(R.id.layUnits);
        RelativeLayout layVoiceNotif= findViewById(R.id.layVoiceNotif);
        RelativeLayout layAutoPause= findViewById(R.id.layAutoPause);
        RelativeLayout layBackUp= findViewById(R.id.layBackUp);
        RelativeLayout layAutoBackUp= findViewById(R.id.layAutoBackUp);
        RelativeLayout layRestore= findViewById(R.id.layRestore);
        RelativeLayout layCountDown= findViewById(R.id.layCountDown);
        RelativeLayout layAbout= findViewById(R.id.layAbout);
        RelativeLayout layReminder= findViewById(R.id.layRemainder);
        RelativeLayout layFirstDayWeek= findViewById(R.id.layFirstDayWeek);
        RelativeLayout layBarStat= findViewById(R.id.layBarStat);
        RelativeLayout layPrivacyZone= findViewById(R.id.layPrivacyZone);
        RelativeLayout layFinishWorkout= findViewById(R.id.layFinishWorkout);


        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);

        tvTitle.setText(getResources().getText(R.string.Settings));
        ivShare.setVisibility(View.GONE);

        ivBack.setOnClickListener(new AppSettingsClickListener(this, 9));

        delayText = findViewById(R.id.tvDelaySec);
        screenOnSwitch = findViewById(R.id.screenOnSwitch);
        darkModeSwitch = findViewById(R.id.darkModeSwitch);
        autoPauseSwitch = findViewById(R.id.autoPauseSwitch);
        statBarSwitch = findViewById(R.id.statBarSwitch);
        finishWorkoutSwitch = findViewById(R.id.finishWorkoutSwitch);
        autoBackupSwitch = findViewById(R.id.autoBackupSwitch);

        // Each flag defaults to false when it has never been saved.
        screenOn = prefs.getBoolean("isScreenOn", false);
        darkMode = prefs.getBoolean("isDarkModeOn", false);
        autoPause_bool = prefs.getBoolean("isAutoPauseOn", false);
        statWithWorkouts = prefs.getBoolean("isStatWithWorkouts", false);
        askFinishWorkout = prefs.getBoolean("isAskFinishWorkout", false);
        autoBackup = prefs.getBoolean("isAutoBackup", false);

        countDownTimer = prefs.getInt("countDownTimer", 0);

        // For example, a stored 3 shows "15 " followed by the Seconds string. A value outside 0 to
        // 4 matches no branch and leaves the text the layout gave it.
        if (countDownTimer == 0)
        {
            delayText.setText(getResources().getString(R.string.Off));
        } else if (countDownTimer == 1) {
            delayText.setText("5 " + getResources().getString(R.string.Seconds));
        } else if (countDownTimer == 2) {
            delayText.setText("10 " + getResources().getString(R.string.Seconds));
        } else if (countDownTimer == 3) {
            delayText.setText("15 " + getResources().getString(R.string.Seconds));
        } else if (countDownTimer == 4) {
            delayText.setText("30 " + getResources().getString(R.string.Seconds));
        }


        // The listener is attached before setChecked, so it fires once at start-up whenever the
        // saved state differs from the switch's state in the layout. If setChecked were moved
        // above this line, that start-up call would not happen.
        screenOnSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this,2));
        screenOnSwitch.setChecked(screenOn);
        // Both the row and its switch are wired; a tap on the row goes to the click listener with
        // its own code, separate from the check listener's code.
        layKeepScreenOn.setOnClickListener(new AppSettingsClickListener(this, 15));

        darkModeSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this,3));
        darkModeSwitch.setChecked(darkMode);
        layDarkMode.setOnClickListener(new AppSettingsClickListener(this, 16));

        statBarSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this,4));
        statBarSwitch.setChecked(statWithWorkouts);
        layBarStat.setOnClickListener(new AppSettingsClickListener(this, 17));

        autoPauseSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this,5));
        autoPauseSwitch.setChecked(autoPause_bool);
        layVoiceNotif.setOnClickListener(new AppSettingsClickListener(this, 18));
        // The voice notification row gets code 18 and the auto-pause row gets code 0, while the
        // auto-pause switch keeps its check code 5.
        layAutoPause.setOnClickListener(new AppSettingsClickListener(this, 0));

        layDate.setOnClickListener(new AppSettingsClickListener(this, 1));
        layAbout.setOnClickListener(new AppSettingsClickListener(this, 2));
        layReminder.setOnClickListener(new AppSettingsClickListener(this, 3));
        layPrivacyZone.setOnClickListener(new AppSettingsClickListener(this, 4));
        layBackUp.setOnClickListener(new AppSettingsClickListener(this, 5));

        // Same order as the other switches: listener first, then the restored state.
        autoBackupSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this,0));
        autoBackupSwitch.setChecked(autoBackup);
        layAutoBackUp.setOnClickListener(new AppSettingsClickListener(this, 6));

        layRestore.setOnClickListener(new AppSettingsClickListener(this, 7));
        laySensitivity.setOnClickListener(new AppSettingsClickListener(this, 8));
        layMapType.setOnClickListener(new AppSettingsClickListener(this, 10));
        layUnits.setOnClickListener(new AppSettingsClickListener(this, 11));
        layFirstDayWeek.setOnClickListener(new AppSettingsClickListener(this, 12));

        finishWorkoutSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this,1));
        finishWorkoutSwitch.setChecked(askFinishWorkout);
        // The row and the switch for finishing a workout have separate codes, 13 and 1.
        layFinishWorkout.setOnClickListener(new AppSettingsClickListener(this, 13));
        layCountDown.setOnClickListener(new AppSettingsClickListener(this, 14));
    }


}
