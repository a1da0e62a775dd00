package com.renreto.pedometer;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Opens an hour/minute/second picker dialog for the duration tied to durationView.
 */
public final class DurationPickerListener implements View.OnClickListener {

    public final EditTraining activity;
    public final TextView durationView;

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
        // A null root is fine here because the dialog supplies the parent once setView attaches
        // the view.
        View dialogView = inflater.inflate(R.layout.duration_dialog, null);
        dialogAlert.setView(dialogView);

        final NumberPicker np1 = dialogView.findViewById(R.id.npHour);
        // Hours run 0 to 23 and minutes and seconds 0 to 59, so a duration of 24 hours or more
        // cannot be picked.
        np1.setMinValue(0);
        np1.setMaxValue(23);
        // The pickers always open on the values captured when this listener was built.
        np1.setValue(hour);

        final NumberPicker np2 = dialogView.findViewById(R.id.npMinute);
        np2.setMinValue(0);
        np2.setMaxValue(59);
        np2.setValue(minute);

        final NumberPicker np3 = dialogView.findViewById(R.id.npSecond);
        np3.setMinValue(0);
        np3.setMaxValue(59);
        np3.setValue(second);


        dialogAlert.setNegativeButton(android.R.string.cancel, null);
        // Cancel only dismisses the dialog. OK hands this listener and the three pickers to
        // SpinnerDropDownListener.
        dialogAlert.setPositiveButton(android.R.string.ok, new SpinnerDropDownListener(this, np1, np2, np3, 3));

        dialogAlert.create().show();
    }
}
