/*
 * Builds the settings screen that chooses which workout figures and events are announced by voice,
 * plus rows for the update type and the announcement interval. onCreate looks up every view and
 * reads each flag from a private SharedPreferences file, using a per-key default. It then attaches
 * an OptionCheckedListener or OptionClickListener with its own byte code to each control and sets
 * each switch to its stored state. The flags, the preferences handle and the views are public
 * fields, so code that holds this activity, such as those listeners, can reach them.
 * setControlsEnabled locks and greys the dependent rows according to the master notification flag,
 * and showIntervalType writes the interval row's text.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.OptionCheckedListener;
import unnamed.OptionClickListener;

/**
 * Single activity whose state is all in public fields; each field is filled in onCreate, so none
 * may be read before that call has run.
 */
public class SpeakOption extends AppCompatActivity {

    /**
     * Copies of the stored voice flags, read once in onCreate; each has its own default when its
     * key is missing, so on a first run only some start on.
     */
    public boolean stepsVoiceOn;
    public boolean distanceVoiceOn;
    public boolean durationVoiceOn;
    public boolean caloriesVoiceOn;
    public boolean speedVoiceOn;
    public boolean avgSpeedVoiceOn;
    public boolean maxSpeedVoiceOn;
    public boolean paceVoiceOn;
    public boolean avgPaceVoiceOn;
    public boolean currHrVoiceOn;
    public boolean avgHrVoiceOn;
    public boolean maxHrVoiceOn;
    public boolean heartRateZoneVoiceOn;
    public boolean pauseResumeVoiceOn;
    public boolean gpsSignalLostVoiceOn;
    public boolean reportVoiceOn;

    /**
     * Master flag; setControlsEnabled takes it to unlock or lock every dependent row and switch.
     */
    public boolean voiceNotifOn;

    /**
     * Milliseconds since boot, sleep included, taken when the screen is created; a double holds
     * such counts exactly up to 2^53, far beyond any uptime.
     */
    public double startTime;

    /**
     * Opened in onCreate and null until then; every flag on this screen is read through it.
     */
    public SharedPreferences prefs;

    /**
     * One switch per voice flag plus the master voiceNotifSwitch, bound by ID in onCreate.
     */
    public SwitchCompat stepsSwitch, distanceSwitch, speedSwitch, avgSpeedSwitch, maxSpeedSwitch, paceSwitch, avgPaceSwitch, durationSwitch,
            caloriesSwitch, currHrSwitch, avgHrSwitch, maxHrSwitch, heartRateZoneSwitch, pauseResumeSwitch, gpsSignalLostSwitch, reportVoiceSwitch, voiceNotifSwitch;

    /**
     * Titles, labels and value texts; only their colour is changed here, apart from intervalValue,
     * whose text showIntervalType sets.
     */
    public TextView intervalTitle, intervalValue, updateTypeTitle, updateTypeValue, stepsLabel, distanceLabel, speedLabel, avgSpeedLabel, maxSpeedLabel, paceLabel,
            avgPaceLabel, durationLabel, caloriesLabel, currHrLabel, avgHrLabel, maxHrLabel, heartRateZoneLabel, pauseResumeLabel, gpsSignalLostLabel, reportVoiceLabel, voiceNotifLabel,
            stepsValue, distanceValue, speedValue, avgSpeedValue, maxSpeedValue, paceValue, avgPaceValue, durationValue, caloriesValue;

    /**
     * Tappable rows; setControlsEnabled toggles whether most of these accept taps.
     */
    public RelativeLayout goalStepsLayout, goalDistanceLayout, goalSpeedLayout, goalAvgSpeedLayout, goalMaxSpeedLayout, goalPaceLayout, goalAvgPaceLayout, goalDurationLayout,
            goalCaloriesLayout, currHrLayout, avgHrLayout, maxHrLayout, heartRateZoneLayout, pauseResumeLayout, gpsSignalLostLayout, reportVoiceLayout;

    /**
     * These two rows depend on the master flag in the same way as the goal rows.
     */
    public LinearLayout updateTypeLayout, intervalLayout;

    public AlertDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_option);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.laySpeakOption));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        // MODE_PRIVATE keeps the file to this app; the same name must be used by any code that
        // reads these keys elsewhere.
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        goalStepsLayout = findViewById(R.id.layGoalSteps);
        goalDistanceLayout = findViewById(R.id.layGoalDistance);
        goalSpeedLayout = findViewById(R.id.layGoalSpeed);
        goalAvgSpeedLayout  = findViewById(R.id.layGoalAvgSpeed);
        goalMaxSpeedLayout = findViewById(R.id.layGoalMaxSpeed);
        goalPaceLayout = findViewById(R.id.layGoalPace);
        goalAvgPaceLayout = findViewById(R.id.layGoalAvgPace);
        goalDurationLayout = findViewById(R.id.layGoalDuration);
        goalCaloriesLayout = findViewById(R.id.layGoalCalories);
        currHrLayout = findViewById(R.id.layCurrHR);
        avgHrLayout = findViewById(R.id.layAvgHR);
        maxHrLayout = findViewById(R.id.layMaxHR);
        heartRateZoneLayout = findViewById(R.id.layHeartRateZone);
        pauseResumeLayout = findViewById(R.id.layPauseResume);
        gpsSignalLostLayout = findViewById(R.id.layGPSSignalLost);
        reportVoiceLayout = findViewById(R.id.layReportVoice);
        // Kept only as a local, and setControlsEnabled never touches it, so this row keeps taking
        // taps while the other rows are locked.
        RelativeLayout voiceNotifLayout = findViewById(R.id.layVoiceNotif);

        updateTypeLayout = findViewById(R.id.layUpdateType);
        intervalLayout = findViewById(R.id.layInterval);

        voiceNotifSwitch = findViewById(R.id.voiceNotifSwitch);
        stepsSwitch = findViewById(R.id.switchSteps);
        distanceSwitch = findViewById(R.id.switchDistance);
        speedSwitch = findViewById(R.id.switchSpeed);
        avgSpeedSwitch = findViewById(R.id.switchAvgSpeed);
        maxSpeedSwitch = findViewById(R.id.switchMaxSpeed);
        paceSwitch = findViewById(R.id.switchPace);
        avgPaceSwitch = findViewById(R.id.switchAvgPace);
        durationSwitch = findViewById(R.id.switchDuration);
        caloriesSwitch = findViewById(R.id.switchCalories);
        currHrSwitch = findViewById(R.id.switchCurrHR);
        avgHrSwitch = findViewById(R.id.switchAvgHR);
        maxHrSwitch = findViewById(R.id.switchMaxHR);
        heartRateZoneSwitch = findViewById(R.id.switchHeartRateZone);
        pauseResumeSwitch = findViewById(R.id.switchPauseResume);
        gpsSignalLostSwitch = findViewById(R.id.switchGPSSignalLost);
        reportVoiceSwitch = findViewById(R.id.reportVoiceSwitch);

        // The generic textView IDs carry no meaning of their own; this pairing of ID to field is
        // the only link to the layout, so a swapped ID would colour the wrong text.
        intervalTitle = findViewById(R.id.textView21);
        intervalValue = findViewById(R.id.textView22);
        updateTypeTitle = findViewById(R.id.textView57);
        updateTypeValue = findViewById(R.id.textView58);

        // The order of IDs does not follow the order of rows, e.g. speedLabel is textView1 while
        // stepsLabel is textView11.
        stepsLabel = findViewById(R.id.textView11);
        distanceLabel = findViewById(R.id.textView12);
        speedLabel = findViewById(R.id.textView1);
        avgSpeedLabel = findViewById(R.id.textView2);
        maxSpeedLabel = findViewById(R.id.textView3);
        durationLabel = findViewById(R.id.textView4);
        paceLabel = findViewById(R.id.textView91);
        caloriesLabel = findViewById(R.id.textView92);
        avgPaceLabel = findViewById(R.id.textView13);
        currHrLabel = findViewById(R.id.textView14);
        avgHrLabel = findViewById(R.id.textView5);
        maxHrLabel = findViewById(R.id.textView6);
        heartRateZoneLabel = findViewById(R.id.textView35);
        pauseResumeLabel = findViewById(R.id.textView36);
        gpsSignalLostLabel = findViewById(R.id.textView7);
        reportVoiceLabel = findViewById(R.id.textView8);
        voiceNotifLabel = findViewById(R.id.textView9);

        stepsValue = findViewById(R.id.textView10);
        distanceValue = findViewById(R.id.textView27);
        speedValue = findViewById(R.id.textView28);
        avgSpeedValue = findViewById(R.id.textView29);
        maxSpeedValue = findViewById(R.id.textView30);
        paceValue = findViewById(R.id.textView31);
        avgPaceValue = findViewById(R.id.textView32);
        durationValue = findViewById(R.id.textView33);
        caloriesValue = findViewById(R.id.textView34);


        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        // The title bar is a shared include; this screen sets its own text and hides the share
        // icon, and GONE also frees the space the icon took.
        title.setText(getResources().getText(R.string.Speak_option));
        share.setVisibility(View.GONE);

        // Back arrow handler, with code 3 in OptionClickListener's numbering.
        back.setOnClickListener(new OptionClickListener(this, (byte) 3));

        // On a first run, steps, distance, speed, pace, duration and calories default to on; every
        // other announcement defaults to off.
        stepsVoiceOn = prefs.getBoolean("isVoiceForStepsOn", true);
        distanceVoiceOn = prefs.getBoolean("isVoiceForDistanceOn", true);
        speedVoiceOn = prefs.getBoolean("isVoiceForSpeedOn", true);
        avgSpeedVoiceOn = prefs.getBoolean("isVoiceForAvgSpeedOn", false);
        maxSpeedVoiceOn = prefs.getBoolean("isVoiceForMaxSpeedOn", false);
        paceVoiceOn = prefs.getBoolean("isVoiceForPaceOn", true);
        avgPaceVoiceOn = prefs.getBoolean("isVoiceForAvgPaceOn", false);
        durationVoiceOn = prefs.getBoolean("isVoiceForDurationOn", true);
        caloriesVoiceOn = prefs.getBoolean("isVoiceForCaloriesOn", true);
        currHrVoiceOn = prefs.getBoolean("isVoiceHeartRateCurrOn", false);
        avgHrVoiceOn = prefs.getBoolean("isVoiceHeartRateAvgOn", false);
        maxHrVoiceOn = prefs.getBoolean("isVoiceHeartRateMaxOn", false);
        heartRateZoneVoiceOn = prefs.getBoolean("isVoiceHeartRateZoneOn", false);
        pauseResumeVoiceOn = prefs.getBoolean("isVoiceForPauseResumeOn", false);
        gpsSignalLostVoiceOn = prefs.getBoolean("isVoiceForGPSSignalLostOn", false);
        reportVoiceOn = prefs.getBoolean("isVoiceForReportOn", false);
        // Defaults to off, so on a first launch the final setControlsEnabled call leaves all
        // dependent controls locked and greyed.
        voiceNotifOn = prefs.getBoolean("isVoiceNotifOn", false);

        // Read at creation time, so a recreated activity, after rotation for example, gets a new
        // value.
        startTime = SystemClock.elapsedRealtime();
        // A missing key gives 1, so the row reads time-based; any other stored value, such as 0 or
        // 2, falls to distance-based.
        showIntervalType(prefs.getInt("intervalType", 1));


        // Listeners are attached before setChecked; CompoundButton calls its listener only when
        // the checked state actually changes, so a switch whose layout state differs from the
        // stored flag fires its listener here, during onCreate.
        stepsSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 11));
        distanceSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 15));
        speedSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 16));
        stepsSwitch.setChecked(stepsVoiceOn);
        distanceSwitch.setChecked(distanceVoiceOn);
        speedSwitch.setChecked(speedVoiceOn);

        // The byte codes of OptionClickListener and OptionCheckedListener are separate numberings:
        // code 15 here and code 15 on distanceSwitch go to different classes. Within each class
        // every control gets a distinct code.
        goalStepsLayout.setOnClickListener(new OptionClickListener(this, (byte) 15));
        goalDistanceLayout.setOnClickListener(new OptionClickListener(this, (byte) 16));
        goalSpeedLayout.setOnClickListener(new OptionClickListener(this, (byte) 17));
        goalAvgSpeedLayout.setOnClickListener(new OptionClickListener(this, (byte) 18));
        goalMaxSpeedLayout.setOnClickListener(new OptionClickListener(this, (byte) 19));

        avgSpeedSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 0));
        avgSpeedSwitch.setChecked(avgSpeedVoiceOn);

        maxSpeedSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 1));
        maxSpeedSwitch.setChecked(maxSpeedVoiceOn);

        avgPaceSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 2));
        avgPaceSwitch.setChecked(avgPaceVoiceOn);
        // Codes are not in row order, e.g. the average-pace row is 0 and the current-HR row is 1,
        // so look a code up here rather than counting rows.
        goalAvgPaceLayout.setOnClickListener(new OptionClickListener(this, (byte) 0));

        paceSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 3));
        durationSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 4));
        paceSwitch.setChecked(paceVoiceOn);
        durationSwitch.setChecked(durationVoiceOn);

        currHrSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 5));
        currHrSwitch.setChecked(currHrVoiceOn);
        currHrLayout.setOnClickListener(new OptionClickListener(this, (byte) 1));

        avgHrSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 6));
        avgHrSwitch.setChecked(avgHrVoiceOn);
        avgHrLayout.setOnClickListener(new OptionClickListener(this, (byte) 2));

        maxHrSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 7));
        maxHrSwitch.setChecked(maxHrVoiceOn);
        maxHrLayout.setOnClickListener(new OptionClickListener(this, (byte) 4));

        heartRateZoneSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 8));
        heartRateZoneSwitch.setChecked(heartRateZoneVoiceOn);
        heartRateZoneLayout.setOnClickListener(new OptionClickListener(this, (byte) 5));

        // The pace and duration rows get click codes 6 and 7 apart from their switches, which were
        // wired above with codes 3 and 4.
        goalPaceLayout.setOnClickListener(new OptionClickListener(this, (byte) 6));
        goalDurationLayout.setOnClickListener(new OptionClickListener(this, (byte) 7));

        caloriesSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 9));
        caloriesSwitch.setChecked(caloriesVoiceOn);
        goalCaloriesLayout.setOnClickListener(new OptionClickListener(this, (byte) 8));

        pauseResumeSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 10));
        pauseResumeSwitch.setChecked(pauseResumeVoiceOn);
        pauseResumeLayout.setOnClickListener(new OptionClickListener(this, (byte) 9));

        reportVoiceSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 12));
        reportVoiceSwitch.setChecked(reportVoiceOn);
        reportVoiceLayout.setOnClickListener(new OptionClickListener(this, (byte) 10));

        gpsSignalLostSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 13));
        gpsSignalLostSwitch.setChecked(gpsSignalLostVoiceOn);
        gpsSignalLostLayout.setOnClickListener(new OptionClickListener(this, (byte) 11));

        voiceNotifSwitch.setOnCheckedChangeListener(new OptionCheckedListener(this, (byte) 14));
        voiceNotifSwitch.setChecked(voiceNotifOn);
        // The master switch and its row are wired like the others, but they sit outside the lock
        // applied by setControlsEnabled.
        voiceNotifLayout.setOnClickListener(new OptionClickListener(this, (byte) 12));

        // Codes 13 and 14 follow on from the goal and event rows, making 20 distinct click codes
        // including the back arrow.
        updateTypeLayout.setOnClickListener(new OptionClickListener(this, (byte) 13));

        intervalLayout.setOnClickListener(new OptionClickListener(this, (byte) 14));

        // Must stay last: View.setOnClickListener makes a view clickable again, so a lock applied
        // before the listener calls above would be undone by them.
        setControlsEnabled(voiceNotifOn);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Closes the screen on the action-bar home item, yet still passes the item to super and
        // returns its answer rather than consuming it with true.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes only clickability and text colour; nothing is passed to setEnabled, so switches keep
     * their drawn checked state and can still be changed from code with setChecked. Calling it
     * with the same value twice has no further effect.
     */
    public final void setControlsEnabled(boolean enabled){
        if(enabled){
            // Both header rows depend on the master flag and are unlocked first.
            updateTypeLayout.setClickable(true);
            intervalLayout.setClickable(true);

            goalStepsLayout.setClickable(true);
            goalDistanceLayout.setClickable(true);
            goalSpeedLayout.setClickable(true);
            goalAvgSpeedLayout.setClickable(true);
            goalMaxSpeedLayout.setClickable(true);
            goalPaceLayout.setClickable(true);
            goalAvgPaceLayout.setClickable(true);
            goalDurationLayout.setClickable(true);
            goalCaloriesLayout.setClickable(true);
            currHrLayout.setClickable(true);
            avgHrLayout.setClickable(true);
            maxHrLayout.setClickable(true);
            heartRateZoneLayout.setClickable(true);


            // A CompoundButton that is not clickable ignores taps, so these switches toggle only
            // while the master flag is on.
            stepsSwitch.setClickable(true);
            distanceSwitch.setClickable(true);
            speedSwitch.setClickable(true);
            avgSpeedSwitch.setClickable(true);
            maxSpeedSwitch.setClickable(true);
            paceSwitch.setClickable(true);
            avgPaceSwitch.setClickable(true);
            durationSwitch.setClickable(true);
            caloriesSwitch.setClickable(true);
            currHrSwitch.setClickable(true);
            avgHrSwitch.setClickable(true);
            maxHrSwitch.setClickable(true);
            heartRateZoneSwitch.setClickable(true);
            pauseResumeSwitch.setClickable(true);
            gpsSignalLostSwitch.setClickable(true);

            // textColor13 marks the active state, and the else branch uses textDeactivated; a new
            // row needs its colour set in both branches to stay in step.
            intervalTitle.setTextColor(getColor(R.color.textColor13));
            intervalValue.setTextColor(getColor(R.color.textColor13));
            updateTypeTitle.setTextColor(getColor(R.color.textColor13));
            updateTypeValue.setTextColor(getColor(R.color.textColor13));

            // The master voiceNotifLabel is recoloured here along with the rest, although its own
            // row stays tappable.
            stepsLabel.setTextColor(getColor(R.color.textColor13));
            distanceLabel.setTextColor(getColor(R.color.textColor13));
            avgSpeedLabel.setTextColor(getColor(R.color.textColor13));
            speedLabel.setTextColor(getColor(R.color.textColor13));
            avgSpeedLabel.setTextColor(getColor(R.color.textColor13));
            maxSpeedLabel.setTextColor(getColor(R.color.textColor13));
            durationLabel.setTextColor(getColor(R.color.textColor13));
            paceLabel.setTextColor(getColor(R.color.textColor13));
            caloriesLabel.setTextColor(getColor(R.color.textColor13));
            avgPaceLabel.setTextColor(getColor(R.color.textColor13));
            currHrLabel.setTextColor(getColor(R.color.textColor13));
            avgHrLabel.setTextColor(getColor(R.color.textColor13));
            heartRateZoneLabel.setTextColor(getColor(R.color.textColor13));
            maxHrLabel.setTextColor(getColor(R.color.textColor13));
            pauseResumeLabel.setTextColor(getColor(R.color.textColor13));
            gpsSignalLostLabel.setTextColor(getColor(R.color.textColor13));
            reportVoiceLabel.setTextColor(getColor(R.color.textColor13));
            voiceNotifLabel.setTextColor(getColor(R.color.textColor13));

            // Value texts sit beside the goal rows and follow the same active colour.
            stepsValue.setTextColor(getColor(R.color.textColor13));
            distanceValue.setTextColor(getColor(R.color.textColor13));
            speedValue.setTextColor(getColor(R.color.textColor13));
            avgSpeedValue.setTextColor(getColor(R.color.textColor13));
            maxSpeedValue.setTextColor(getColor(R.color.textColor13));
            paceValue.setTextColor(getColor(R.color.textColor13));
            avgPaceValue.setTextColor(getColor(R.color.textColor13));
            durationValue.setTextColor(getColor(R.color.textColor13));
            caloriesValue.setTextColor(getColor(R.color.textColor13));
        }
        else{
            // Mirror of the branch above with every clickable set to false, applied to the same
            // views in the same groups.
            updateTypeLayout.setClickable(false);
            intervalLayout.setClickable(false);

            goalStepsLayout.setClickable(false);
            goalDistanceLayout.setClickable(false);
            goalSpeedLayout.setClickable(false);
            goalAvgSpeedLayout.setClickable(false);
            goalMaxSpeedLayout.setClickable(false);
            goalPaceLayout.setClickable(false);
            goalAvgPaceLayout.setClickable(false);
            goalDurationLayout.setClickable(false);
            goalCaloriesLayout.setClickable(false);
            currHrLayout.setClickable(false);
            avgHrLayout.setClickable(false);
            maxHrLayout.setClickable(false);
            heartRateZoneLayout.setClickable(false);


            // While these are locked, the stored flags remain as they were; the screen only stops
            // the user from changing them.
            stepsSwitch.setClickable(false);
            distanceSwitch.setClickable(false);
            speedSwitch.setClickable(false);
            avgSpeedSwitch.setClickable(false);
            maxSpeedSwitch.setClickable(false);
            paceSwitch.setClickable(false);
            avgPaceSwitch.setClickable(false);
            durationSwitch.setClickable(false);
            caloriesSwitch.setClickable(false);
            currHrSwitch.setClickable(false);
            avgHrSwitch.setClickable(false);
            maxHrSwitch.setClickable(false);
            heartRateZoneSwitch.setClickable(false);
            pauseResumeSwitch.setClickable(false);
            gpsSignalLostSwitch.setClickable(false);

            // The greyed colour is applied to the same set of texts as the active colour, so the
            // two states never mix on screen.
            intervalTitle.setTextColor(getColor(R.color.textDeactivated));
            intervalValue.setTextColor(getColor(R.color.textDeactivated));
            updateTypeTitle.setTextColor(getColor(R.color.textDeactivated));
            updateTypeValue.setTextColor(getColor(R.color.textDeactivated));

            stepsLabel.setTextColor(getColor(R.color.textDeactivated));
            distanceLabel.setTextColor(getColor(R.color.textDeactivated));
            speedLabel.setTextColor(getColor(R.color.textDeactivated));
            avgSpeedLabel.setTextColor(getColor(R.color.textDeactivated));
            maxSpeedLabel.setTextColor(getColor(R.color.textDeactivated));
            durationLabel.setTextColor(getColor(R.color.textDeactivated));
            paceLabel.setTextColor(getColor(R.color.textDeactivated));
            caloriesLabel.setTextColor(getColor(R.color.textDeactivated));
            avgPaceLabel.setTextColor(getColor(R.color.textDeactivated));
            currHrLabel.setTextColor(getColor(R.color.textDeactivated));
            avgHrLabel.setTextColor(getColor(R.color.textDeactivated));
            heartRateZoneLabel.setTextColor(getColor(R.color.textDeactivated));
            maxHrLabel.setTextColor(getColor(R.color.textDeactivated));
            pauseResumeLabel.setTextColor(getColor(R.color.textDeactivated));
            gpsSignalLostLabel.setTextColor(getColor(R.color.textDeactivated));
            reportVoiceLabel.setTextColor(getColor(R.color.textDeactivated));
            voiceNotifLabel.setTextColor(getColor(R.color.textDeactivated));

            stepsValue.setTextColor(getColor(R.color.textDeactivated));
            distanceValue.setTextColor(getColor(R.color.textDeactivated));
            speedValue.setTextColor(getColor(R.color.textDeactivated));
            avgSpeedValue.setTextColor(getColor(R.color.textDeactivated));
            maxSpeedValue.setTextColor(getColor(R.color.textDeactivated));
            paceValue.setTextColor(getColor(R.color.textDeactivated));
            avgPaceValue.setTextColor(getColor(R.color.textDeactivated));
            durationValue.setTextColor(getColor(R.color.textDeactivated));
            caloriesValue.setTextColor(getColor(R.color.textDeactivated));
        }
    }

    /**
     * Any value other than 1 is shown as distance-based, so a new interval type would need its own
     * branch here.
     */
    public final void showIntervalType(int type){
        if(type==1){intervalValue.setText(getResources().getString(R.string.timeBased));}
        else{intervalValue.setText(getResources().getString(R.string.distanceBased));}
    }
}
