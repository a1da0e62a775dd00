/*
 * Saves the value chosen in a number-picker dialog into the speech option preferences when the
 * dialog button is clicked.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import unnamed.OptionClickListener;

public final class NumberPickerClickListener implements DialogInterface.OnClickListener {
    public final OptionClickListener settings;
    public final int mode;
    public final String[] timeValues;
    public final NumberPicker picker;
    public final String[] distanceValues;
    public NumberPickerClickListener(OptionClickListener speakSettings, int mode, String[] stringsTime, NumberPicker numberPicker, String[] stringsDistance) {
        settings = speakSettings;
        this.mode = mode;
        timeValues = stringsTime;
        picker = numberPicker;
        distanceValues = stringsDistance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The picker value is used directly as an array index, so its range must match the array
        // for the active mode.
        SpeakOption speakOption  = settings.option;
        // Mode 1 writes the time interval and any other mode writes the distance interval. Both
        // are stored as the display string, not the index, and apply() saves asynchronously.
        if (mode == 1) {
            speakOption.prefs.edit().putString("intervalTime", timeValues[picker.getValue()]).apply();
        } else {
            speakOption.prefs.edit().putString("intervalDistance", distanceValues[picker.getValue()]).apply(); }}
}
