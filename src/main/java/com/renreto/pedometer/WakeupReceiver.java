package com.renreto.pedometer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

/**
 * Receives the reminder alarm set by AppReminder (request code 19823). It notifies when today's
 * day flag or the whole-week flag is on, then arms the same alarm again for the next day at
 * "monH":"monMin", because an exact alarm fires only once.
 */
public class WakeupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // Calendar.DAY_OF_WEEK runs 1..7 from Sunday, the same order as AppReminder.toggleDay.
        String[] dayKeys = {"bSun", "bMon", "bTue", "bWen", "bThu", "bFri", "bSat"};
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean week = prefs.getBoolean("bWeek", false);
        if (week || prefs.getBoolean(dayKeys[today - 1], false)) {
            NotifyService.enqueueNotification(context, new Intent(context, NotifyService.class));
        }

        boolean anyDay = week;
        for (String key : dayKeys) {
            anyDay |= prefs.getBoolean(key, false);
        }
        if (!anyDay) {
            TextFormatter.putBooleanApply(prefs, "isAlarmOn", false);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, prefs.getInt("monH", 10));
        calendar.set(Calendar.MINUTE, prefs.getInt("monMin", 0));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 19823,
                new Intent(context, WakeupReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            // Without the exact-alarm permission nothing is armed; AppReminder asks again.
            TextFormatter.putBooleanApply(prefs, "isAlarmOn", false);
            return;
        }
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        TextFormatter.putBooleanApply(prefs, "isAlarmOn", true);
    }
}
