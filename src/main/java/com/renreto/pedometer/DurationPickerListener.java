/*
 * Shows a dialog of three number pickers for hours (0–23), minutes (0–59) and seconds (0–59),
 * seeded from the values given to the constructor. The activity supplies the dialog's context and
 * layout inflater. OK hands this listener and the pickers on to SpinnerDropDownListener, which can
 * reach the activity and target TextView through the public fields.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

public final class DurationPickerListener implements View.OnClickListener {

    public final EditTraining activity;
    public final TextView durationView;

    /**
     * The starting values are final, so each click reopens the dialog at these values and not at
     * the last ones chosen.
     */
    public final int hour;
    public final int minute;
    public final int second;


    public DurationPickerListener(EditTraining activity, int hour,
                                  int minute, int second, TextView tv) {
        this.activity = activity;

        this.hour = hour;
        this.minute = minute;
        this.second = second;

        durationView = tv;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogAlert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, because the dialog supplies its own container once setView
        // attaches it.
        View dialogView = inflater.inflate(R.layout.duration_dialog, null);
        dialogAlert.setView(dialogView);

        final NumberPicker hourPicker = dialogView.findViewById(R.id.npHour);
        // The range is set before setValue, so the starting value is placed against 0–23 and not
        // against the picker's default range.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hour);

        final NumberPicker minutePicker = dialogView.findViewById(R.id.npMinute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);

        final NumberPicker secondPicker = dialogView.findViewById(R.id.npSecond);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(second);


        // Passing null as the cancel listener still closes the dialog, since AlertDialog dismisses
        // on any button press.
        dialogAlert.setNegativeButton(android.R.string.cancel, null);
        // Cancel only dismisses the dialog. OK hands this listener and the three pickers to
        // SpinnerDropDownListener.
        dialogAlert.setPositiveButton(android.R.string.ok, new SpinnerDropDownListener(this, hourPicker, minutePicker, secondPicker, 3));

        // create() builds a new dialog on every click; nothing keeps a reference to it.
        dialogAlert.create().show();
    }
}
