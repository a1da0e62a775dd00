package com.renreto.pedometer;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * AddManually's date and start-time rows. Mode 0 opens a date picker whose result goes to
 * DateSetDispatcher mode 0; any other mode opens a 24-hour time picker whose result goes to
 * TimeSetListener mode 0. Both start from the calendar handed in.
 */
public final class DateTimeClickListener implements View.OnClickListener {
    public final int mode;
    public final AddManually activity;
    public final AddManually addManually;
    public final Calendar calendar;
    public final TextView dateView;
    public final TextView timeView;

    public DateTimeClickListener(AddManually addManually, Calendar calendar, TextView view, int mode) {
        this.mode = mode;
        this.activity = addManually;
        this.addManually = addManually;
        this.calendar = calendar;
        this.dateView = view;
        this.timeView = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { //Date
                DatePickerDialog dpd = new DatePickerDialog(activity, new DateSetDispatcher(this, 0),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpd.show();
                break;
            }
            default: { //time
                TimePickerDialog tpd = new TimePickerDialog(activity, new TimeSetListener(this, 0),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                tpd.show();
            }
        }
    }
}
