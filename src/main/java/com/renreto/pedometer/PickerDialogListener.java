/*
 * Dialog button handler that copies the two NumberPicker values into the owning screen's fields
 * and then refreshes the matching label. The owner is cast according to mode, so the caller must
 * pass a matching type: AddManuallyClickListener, AppReminder, EditTrainingClickListener2 or
 * PostWorkoutClickListener. Any other type throws ClassCastException. Three of these are wrappers
 * that hand over the screen through their manually, trainingActivity or workout fields.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Single OnClickListener that reads the values of two NumberPickers inside a
 * picker dialog and applies them to the owning screen.
 *
 * - mode 0: heart-rate picker inside the AddManually screen.
 * - mode 1: time picker inside the AppReminder screen.
 * - mode 2: heart-rate picker inside the EditTraining screen.
 * - any other mode: heart-rate picker inside the PostWorkout screen.
 */
public final class PickerDialogListener implements DialogInterface.OnClickListener {
    /**
     * Typed as Object because each mode casts it to a different class.
     */
    public final Object owner;
    public final int mode;
    public final NumberPicker firstPicker, secondPicker;

    public PickerDialogListener(Object owner, NumberPicker firstPicker, NumberPicker secondPicker, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                AddManually addManually = ((AddManuallyClickListener) owner).manually;
                int heartRate1 = firstPicker.getValue();
                int heartRate2 = secondPicker.getValue();
                addManually.avgHeartRate = heartRate1;
                // The second picker's value is kept in maxHeartRate and shown as the Max
                // figure.
                addManually.maxHeartRate = heartRate2;
                // The label is built from the Avg, Max and bpm string resources. For example, avg
                // 120 and max 160 appear in that order, followed by the bpm unit.
                addManually.heartView.setText(addManually.getResources().getString(R.string.Avg) + ": " + addManually.avgHeartRate + ", " + addManually.getResources().getString(R.string.Max) + ": " + addManually.maxHeartRate + " " + addManually.getResources().getString(R.string.bpm));
                break;
            case 1:
                AppReminder appReminder = (AppReminder) owner;
                int hour = firstPicker.getValue();
                int min = secondPicker.getValue();
                appReminder.hour = hour;
                appReminder.minute = min;
                // The button text comes from timeFormatter with the new hour and minute. min
                // equals the minute field just set.
                appReminder.timeButton.setText(appReminder.timeFormatter.formatTime(appReminder.hour, min));
                // Hour and minute are saved under monH and monMin with two separate apply() edits.
                appReminder.prefs.edit().putInt("monH", appReminder.hour).apply();
                appReminder.prefs.edit().putInt("monMin", appReminder.minute).apply();
                // A running reminder is moved to the new time in three steps: cancel with argument
                // 2, mark alarmOn false, then schedule again.
                if (appReminder.alarmOn) {
                    appReminder.cancelAlarmIfUnused(2);
                    appReminder.alarmOn = false;
                    appReminder.scheduleAlarm();
                }
                break;
            case 2:
                EditTraining editTraining = ((EditTrainingClickListener2) owner).trainingActivity;
                int avgBpm = firstPicker.getValue();
                int maxBpm = secondPicker.getValue();
                editTraining.avgHeartRate = avgBpm;
                editTraining.maxHeartRate = maxBpm;
                editTraining.heartView.setText(editTraining.getResources().getString(R.string.Avg) + ": " + editTraining.avgHeartRate + ", " + editTraining.getResources().getString(R.string.Max) + ": " + editTraining.maxHeartRate + " " + editTraining.getResources().getString(R.string.bpm));
                break;
            default:
                PostWorkout postWorkout = ((PostWorkoutClickListener) owner).workout;
                postWorkout.avgHeartRate = firstPicker.getValue();
                postWorkout.maxHeartRate = secondPicker.getValue();
                // Max is raised to avg when it is lower. For example, avg 150 and max 140 store
                // 150 for both.
                if (postWorkout.avgHeartRate > postWorkout.maxHeartRate) postWorkout.maxHeartRate = postWorkout.avgHeartRate;
                postWorkout.heartText.setText(postWorkout.getResources().getString(R.string.Avg) + ": " + postWorkout.avgHeartRate + ", " + postWorkout.getResources().getString(R.string.Max) + ": " + postWorkout.maxHeartRate + " " + postWorkout.getResources().getString(R.string.bpm));
        }

    }
}
