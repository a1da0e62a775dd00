/*
 * Writes the picked time into the screen whose click listener opened the picker. Mode 0 targets
 * AddManually, formatted by DurationFormatter. Any other mode targets EditTraining, formatted here
 * as zero-padded hours and minutes.
 */
package com.renreto.pedometer;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import units.DurationFormatter;

/**
 * Receives the hour and minute picked in a TimePickerDialog.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final View.OnClickListener listener;
    public final int mode;

    public TimeSetListener(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
        switch (this.mode) {
            case 0: {
                // The cast must fit the mode: a wrong listener type throws ClassCastException.
                final DateTimeClickListener listener = (DateTimeClickListener) this.listener;
                final AddManually addManually = listener.addManually;
                // Throws NullPointerException if entryBuilder is null, before any field changes.
                addManually.entryBuilder.getClass();
                addManually.timeText = DurationFormatter.formatTime(hourOfDay, minute);
                listener.timeView.setText(addManually.timeText);
                // Millis since midnight: 14:30 gives 14 × 3600000 + 30 × 60000 = 52200000.
                addManually.timeOfDayMillis = hourOfDay * 3600000 + minute * 60000;
                break;
            }
            default: {
                EditTrainingClickListener listener = (EditTrainingClickListener) this.listener;
                EditTraining training = listener.training;
                // Each part is padded to two digits: 9 and 5 give "09:05".
                if(hourOfDay < 10) {
                    training.timeText = "0" + hourOfDay + ":";
                } else {
                    training.timeText = hourOfDay + ":";
                }
                if(minute < 10) {
                    training.timeText = training.timeText + "0" + minute;
                } else {
                    training.timeText = training.timeText + minute;
                }
                listener.label.setText(training.timeText);
                // Same formula as mode 0; 23:59 gives 86340000, well inside int range.
                training.timeOfDayMillis = hourOfDay * 3600000 + minute * 60000;
                break;
            }
        }
    }
}
