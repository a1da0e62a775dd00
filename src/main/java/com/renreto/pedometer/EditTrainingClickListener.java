/*
 * Opens a date or time picker for the EditTraining screen, seeded from the date and time fields
 * that EditTraining already holds.
 */
package com.renreto.pedometer;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

public final class EditTrainingClickListener implements View.OnClickListener {
    public final int mode;
    public final EditTraining training;
    public final TextView label;
    public EditTrainingClickListener(int mode, TextView textView, EditTraining editTraining) {
        this.mode = mode;
        this.training = editTraining;
        label = textView;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 shows the date picker; every other mode shows the time picker.
        switch (mode) {
            case 0: { //Date
                DateSetDispatcher dateSetDispatcher = new DateSetDispatcher(this, 3);
                // DatePickerDialog takes a zero-based month, so training.month must already be in
                // that form.
                DatePickerDialog dpd = new DatePickerDialog(training, dateSetDispatcher, training.year, training.month, training.day);
                dpd.show();
                break;
            }
            default: { //time
                TimeSetListener timeSetListener = new TimeSetListener(this, 1);
                // The final true selects the 24-hour clock. The picked values go to
                // TimeSetListener, which is built with this listener and code 1.
                TimePickerDialog tpd = new TimePickerDialog(training, timeSetListener, training.hours, training.minutes, true);
                tpd.show();
            }
        }
    }
}
