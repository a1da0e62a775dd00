/*
 * Lets the user pick reminder days and a time, and keeps one exact wake-up alarm aimed at
 * WakeupReceiver while any day switch is on. onCreate restores eight day flags, the hour and
 * minute, and alarmOn from shared preferences, then attaches click listeners, each built with this
 * activity and a code. toggleDay, a static method that takes the activity, flips one flag, then
 * calls scheduleAlarm or cancelAlarmIfUnused and saves the flag. The public fields are the state
 * these methods share, and alarmOn, saved as isAlarmOn, stops a second alarm from being set while
 * one is already on.
 */
package com.renreto.pedometer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class AppReminder extends AppCompatActivity {

    /**
     * One flag per day switch, with week as the eighth switch. Each is loaded from its own
     * preference key, and cancelAlarmIfUnused cancels only when all eight are false.
     */
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;
    public boolean sunday;
    public boolean week;

    public SharedPreferences prefs;
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    /**
     * Reminder time on a 24-hour clock, which scheduleAlarm writes into HOUR_OF_DAY and MINUTE.
     * onCreate loads it from monH and monMin, with 10:00 as the default.
     */
    public int hour;
    public int minute;

    public units.DurationFormatter timeFormatter;

    public Button timeButton;

    /**
     * Listener code given to the week switch.
     */
    public static final int zero = 0;

    /**
     * True while an alarm is held to be set, mirroring the isAlarmOn preference. scheduleAlarm
     * does nothing while it is true, and only cancelAlarmIfUnused sets it back to false.
     */
    public boolean alarmOn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_reminder);

        View view = findViewById(R.id.layAppReminder);
        ui.WindowInsetsHelper.applyInsets(this, view);
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        // Same preference file name as the settings and BMI screens, so keys stored there are
        // visible here too.
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        SwitchCompat mondaySwitch = findViewById(R.id.swMon);
        SwitchCompat tuesdaySwitch = findViewById(R.id.swTue);
        SwitchCompat wednesdaySwitch = findViewById(R.id.swWen);
        SwitchCompat thursdaySwitch = findViewById(R.id.swThu);
        SwitchCompat fridaySwitch = findViewById(R.id.swFri);
        SwitchCompat saturdaySwitch = findViewById(R.id.swSat);
        SwitchCompat sundaySwitch = findViewById(R.id.swSun);
        SwitchCompat weekSwitch = findViewById(R.id.swWeek);
        timeButton = findViewById(R.id.btnTime);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.TrainingRem));
        ivShare.setVisibility(View.GONE);
        // Every control gets its own listener object, built with this activity and a code; the
        // codes 0 to 9 are all distinct.
        ivBack.setOnClickListener(new ReminderClickListener(this, 1));

        timeFormatter = new units.DurationFormatter(6);

        // With nothing saved yet, the defaults give 10:00 and every day switched off.
        hour = prefs.getInt("monH", 10);
        minute = prefs.getInt("monMin", 0);

        monday = prefs.getBoolean("bMon", false);
        tuesday = prefs.getBoolean("bTue", false);
        wednesday = prefs.getBoolean("bWen", false);
        thursday = prefs.getBoolean("bThu", false);
        friday = prefs.getBoolean("bFri", false);
        saturday = prefs.getBoolean("bSat", false);
        sunday = prefs.getBoolean("bSun", false);
        week = prefs.getBoolean("bWeek", false);

        // Restored so that scheduleAlarm will not set a second alarm while one from an earlier
        // visit is still on.
        alarmOn = prefs.getBoolean("isAlarmOn", false);

        // setChecked does not fire an OnClickListener, and the listeners are attached only below,
        // so restoring the saved state changes no flag and no alarm.
        mondaySwitch.setChecked(monday);
        tuesdaySwitch.setChecked(tuesday);
        wednesdaySwitch.setChecked(wednesday);
        thursdaySwitch.setChecked(thursday);
        fridaySwitch.setChecked(friday);
        saturdaySwitch.setChecked(saturday);
        sundaySwitch.setChecked(sunday);
        weekSwitch.setChecked(week);

        timeButton.setText(units.DurationFormatter.formatTime(hour, minute));


        timeButton.setOnClickListener(new ReminderClickListener(this, 2));

        mondaySwitch.setOnClickListener(new ReminderClickListener(this, 3));
        tuesdaySwitch.setOnClickListener(new ReminderClickListener(this, 4));
        wednesdaySwitch.setOnClickListener(new ReminderClickListener(this, 5));
        thursdaySwitch.setOnClickListener(new ReminderClickListener(this, 6));
        fridaySwitch.setOnClickListener(new ReminderClickListener(this, 7));
        saturdaySwitch.setOnClickListener(new ReminderClickListener(this, 8));
        sundaySwitch.setOnClickListener(new ReminderClickListener(this, 9));
        weekSwitch.setOnClickListener(new ReminderClickListener(this, zero));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Back from the exact-alarm permission page: a day that is on gets its alarm once the
        // permission is held.
        if ((monday || tuesday || wednesday || thursday || friday || saturday || sunday || week)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms())) {
            // scheduleAlarm returns at once while alarmOn is true, so an ordinary resume with an
            // alarm already set does nothing.
            scheduleAlarm();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen; the call still falls through to super, and its result
        // is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets one exact alarm for the next hour:minute, today or tomorrow, unless alarmOn says one is
     * already set. On Android 12 and later it needs the exact-alarm permission. Without that
     * permission it shows a dialog instead and leaves the flags unchanged.
     */
    public final void scheduleAlarm()
    {

        if (!alarmOn) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Explicit intent to WakeupReceiver. Together with the request code, it is what
            // identifies the alarm, so cancelAlarmIfUnused builds the same intent to find it.
            Intent intent = new Intent(this, WakeupReceiver.class);


            // Starts from the current date and time so that only the clock fields change; seconds
            // are zeroed so the alarm lands on the minute.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            // --- AKO JE VREME ZA DANAS VEĆ PROŠLO, POMERI ZA SUTRA ---
            if (calendar.before(Calendar.getInstance())) {
                // For example, with the time set to 10:00 and the clock at 14:30, 10:00 today is
                // before now, so it becomes 10:00 tomorrow; at 09:15 the alarm stays on today.
                calendar.add(Calendar.DATE, 1);
            }

            // Android 12+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                // canScheduleExactAlarms exists only from API 31, which is why this check sits
                // inside the version branch.
                if (alarmManager.canScheduleExactAlarms()) {
                    // FLAG_IMMUTABLE is required for PendingIntents created on API 31 and later.
                    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of making a new
                    // one.
                    alarmIntent = PendingIntent.getBroadcast(
                            this, 19823, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // RTC_WAKEUP counts in wall-clock time and wakes the device, and the
                    // AllowWhileIdle variant still fires in Doze. The alarm fires once.
                    alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.getTimeInMillis(),
                            alarmIntent
                    );

                    alarmOn = true;
                    // Saved at once, so a recreated activity reads the same state in onCreate.
                    TextFormatter.putBooleanApply(prefs, "isAlarmOn", true);

                } else {

                    // No alarm is set on this path and alarmOn stays false, so onResume or the next
                    // day that is switched on tries again. toggleDay still saves the triggering day
                    // as on.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permission_for_reminder_title));
                    builder.setMessage(getResources().getString(R.string.permission_for_reminder_text));
                    builder.setPositiveButton(getResources().getString(R.string.OK),
                            new ActionClickListener(8, this));

                    AlertDialog dialog = builder.create();
                    // Tapping outside the dialog does not close it, so the user has to press OK or
                    // go back.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

            } else {
                // Android < 12
                alarmIntent = PendingIntent.getBroadcast(
                        this, 19823, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Below API 31 there is no exact-alarm permission to check, so this path always
                // sets the alarm and marks it on.
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        alarmIntent
                );

                alarmOn = true;
                TextFormatter.putBooleanApply(prefs, "isAlarmOn", true);
            }
        }
    }

    /**
     * Cancels the alarm. With which equal to 1, it cancels only when all eight day flags are false
     * and alarmOn is true; any other value cancels and clears alarmOn without checking. For
     * example, turning Sunday off while Monday is still on leaves the alarm in place.
     */
    public final void cancelAlarmIfUnused(int which)
    {
        if (which == 1) {
            if (!monday && !tuesday && !wednesday && !thursday &&
                    !friday && !saturday && !sunday && !week) {
                if (alarmOn) {
                    alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(this, WakeupReceiver.class);
                    // PendingIntents match on the intent and the request code, not on flags or
                    // extras, so this newly built one cancels the alarm registered in
                    // scheduleAlarm.
                    alarmIntent = PendingIntent.getBroadcast(this, 19823, intent, PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.cancel(alarmIntent);

                    alarmOn = false;
                    // Cleared after cancelling, so the next day that is switched on schedules the
                    // alarm again.
                    TextFormatter.putBooleanApply(prefs, "isAlarmOn", false);
                }
            }
        }
        else {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, WakeupReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(this, 19823, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(alarmIntent);

            alarmOn = false;
            TextFormatter.putBooleanApply(prefs, "isAlarmOn", false);
        }
    }

    /**
     * Flips the flag for one switch and acts on it: 1 is Sunday, 2 to 7 are Monday to Saturday, 8
     * is the week switch, and any other value does nothing. The flag must be flipped first,
     * because cancelAlarmIfUnused checks every flag. If it were flipped later, turning off the
     * last day would still see that day on and keep the alarm. The preference is written after
     * scheduling, whatever the scheduling result.
     */
    public static void toggleDay(AppReminder appReminder, int which) {
        switch (which) {
            case 1: {
                appReminder.sunday = !appReminder.sunday;
                if (appReminder.sunday) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bSun", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bSun", false);
                }
                break;
            }

            case 2: {
                appReminder.monday = !appReminder.monday;
                if (appReminder.monday) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bMon", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bMon", false);
                }
                break;
            }

            case 3: {
                appReminder.tuesday = !appReminder.tuesday;
                if (appReminder.tuesday) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bTue", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bTue", false);
                }
                break;
            }

            case 4: {
                appReminder.wednesday = !appReminder.wednesday;
                if (appReminder.wednesday) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bWen", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bWen", false);
                }
                break;
            }

            case 5: {
                appReminder.thursday = !appReminder.thursday;
                if (appReminder.thursday) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bThu", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bThu", false);
                }
                break;
            }

            case 6: {
                appReminder.friday = !appReminder.friday;
                if (appReminder.friday) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bFri", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bFri", false);
                }
                break;
            }

            case 7: {
                appReminder.saturday = !appReminder.saturday;
                if (appReminder.saturday) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bSat", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bSat", false);
                }
                break;
            }

            case 8: {
                // The week switch works like one more day: it schedules or cancels the same single
                // alarm.
                appReminder.week = !appReminder.week;
                if (appReminder.week) {
                    appReminder.scheduleAlarm();
                    TextFormatter.putBooleanApply(appReminder.prefs, "bWeek", true);
                }
                else {
                    appReminder.cancelAlarmIfUnused(1);
                    TextFormatter.putBooleanApply(appReminder.prefs, "bWeek", false);
                }
                break;
            }
        }
    }
}
