package com.renreto.pedometer;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import units.DurationFormatter;

/**
 * j is the picked hour and k the minute.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final View.OnClickListener listener;
    public final int mode;

    public TimeSetListener(View.OnClickListener o, int i) {
        this.mode = i;
        this.listener = o;
    }

    @Override
    public void onTimeSet(final TimePicker timePicker, final int j, final int k) {
        switch (this.mode) {
            case 0: {
                final DateTimeClickListener listener = (DateTimeClickListener) this.listener;
                final AddManually addManually = listener.addManually;
                // getClass() throws NullPointerException when entryBuilder is null, before any
                // field is written.
                addManually.entryBuilder.getClass();
                addManually.timeText = DurationFormatter.formatTime(j, k);
                listener.timeView.setText(addManually.timeText);
                // Time as milliseconds from midnight: 7:30 gives 7*3600000 + 30*60000 = 27000000.
                addManually.timeOfDayMillis = j * 3600000 + k * 60000;
                break;
            }
            default: {
                EditTrainingClickListener listener = (EditTrainingClickListener) this.listener;
                EditTraining e = listener.training;
                // Both parts are zero-padded to HH:mm, so hour 7 and minute 5 become 07:05.
                if(j < 10) {
                    e.timeText = "0" + j + ":";
                } else {
                    e.timeText = j + ":";
                }
                if(k < 10) {
                    e.timeText = e.timeText + "0" + k;
                } else {
                    e.timeText = e.timeText + k;
                }
                listener.label.setText(e.timeText);
                e.timeOfDayMillis = j * 3600000 + k * 60000;
                break;
            }
        }
    }
}
