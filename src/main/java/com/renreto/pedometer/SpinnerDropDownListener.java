/*
 * Positive-button handler that turns picker values into stored fields and label text on the screen
 * that opened the dialog. For wind modes it stores a direction index and a 1-based code. It shows
 * the speed as entered, then keeps it in km/h. For duration modes it formats hours, minutes and
 * seconds and stores the total in milliseconds. The constructor used must match the mode, since
 * fields are cast by position.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import units.DurationFormatter;

/**
 * Serves several dialogs from one class. `mode` selects the behaviour, and the untyped fields mean
 * different things per mode. Modes 0–4 are positive-button handlers that read `NumberPicker`s.
 */
public final class SpinnerDropDownListener implements DialogInterface.OnClickListener {
    public Object firstPicker;
    public Object secondPicker;
    public Object labelsOrThirdPicker;
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // In modes 0, 2 and 4, `firstPicker` is the direction picker, `secondPicker` the speed
        // picker and `labelsOrThirdPicker` the direction labels. In modes 1 and 3 the three fields
        // are pickers for hours, minutes and seconds.
        switch (mode) {
            // Direction code is the picker index plus one: index 0 is stored as 1.
            case 0:
                ((AddManuallyClickListener) target).manually.windDirectionIndex = ((NumberPicker) firstPicker).getValue();
                ((AddManuallyClickListener) target).manually.windDirection = ((AddManuallyClickListener) target).manually.windDirectionIndex + 1;
                ((AddManuallyClickListener) target).manually.windSpeed = ((NumberPicker) secondPicker).getValue();
                // The label is built before any conversion, so it shows the speed as entered. In
                // imperial mode the stored value is then turned into km/h and truncated: 10 mph
                // becomes 16.
                if (((AddManuallyClickListener) target).manually.units.equalsIgnoreCase("Metric")) {
                    ((AddManuallyClickListener) target).manually.windDirectionView.setText(new StringBuilder(((String[]) labelsOrThirdPicker)[((NumberPicker) firstPicker).getValue()]).append(", ").append(((AddManuallyClickListener) target).manually.windSpeed).append(" ").append(((AddManuallyClickListener) target).manually.getResources().getString(R.string.kph)).toString());
                } else {
                    ((AddManuallyClickListener) target).manually.windDirectionView.setText(new StringBuilder(((String[]) labelsOrThirdPicker)[((NumberPicker) firstPicker).getValue()]).append(", ").append(((AddManuallyClickListener) target).manually.windSpeed).append(" ").append(((AddManuallyClickListener) target).manually.getResources().getString(R.string.mph)).toString());
                    ((AddManuallyClickListener) target).manually.windSpeed = (int) (((AddManuallyClickListener) target).manually.windSpeed * 1.609344);
                }
                break;
            case 1:
                final int hours = ((NumberPicker) firstPicker).getValue();
                final int minutes = ((NumberPicker) secondPicker).getValue();
                final int seconds = ((NumberPicker) labelsOrThirdPicker).getValue();
                // For this mode the wrapped listener's `target` is the text view to update and its
                // `extra` is the AddManually screen.
                final TextView tv = (TextView) ((ActionClickListener2) target).target;
                final AddManually addManually = (AddManually) ((ActionClickListener2) target).extra;
                addManually.entryBuilder.getClass();
                tv.setText(DurationFormatter.format(hours, minutes, seconds));
                // 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
                addManually.durationMillis = seconds * 1000 + minutes * 60000 + hours * 1000 * 60 * 60;
                break;
            // Same steps as mode 0, applied to the EditTraining screen.
            case 2:
                ((EditTrainingClickListener2) target).trainingActivity.windDirectionIndex = ((NumberPicker) firstPicker).getValue();
                ((EditTrainingClickListener2) target).trainingActivity.windDirection = ((EditTrainingClickListener2) target).trainingActivity.windDirectionIndex + 1;
                ((EditTrainingClickListener2) target).trainingActivity.windSpeed = ((NumberPicker) secondPicker).getValue();
                if (((EditTrainingClickListener2) target).trainingActivity.units.equalsIgnoreCase("Metric")) {
                    ((EditTrainingClickListener2) target).trainingActivity.windView.setText(new StringBuilder(((String[]) labelsOrThirdPicker)[((NumberPicker) firstPicker).getValue()]).append(", ").append(((EditTrainingClickListener2) target).trainingActivity.windSpeed).append(" ").append(((EditTrainingClickListener2) target).trainingActivity.getResources().getString(R.string.kph)).toString());
                } else {
                    ((EditTrainingClickListener2) target).trainingActivity.windView.setText(new StringBuilder(((String[]) labelsOrThirdPicker)[((NumberPicker) firstPicker).getValue()]).append(", ").append(((EditTrainingClickListener2) target).trainingActivity.windSpeed).append(" ").append(((EditTrainingClickListener2) target).trainingActivity.getResources().getString(R.string.mph)).toString());
                    ((EditTrainingClickListener2) target).trainingActivity.windSpeed = (int) (((EditTrainingClickListener2) target).trainingActivity.windSpeed * 1.609344);

                }
                break;
            case 3:
                // Same as mode 1 for the EditTraining screen; the text view and activity come from
                // the duration picker listener.
                final TextView durationText = ((DurationPickerListener) target).durationView;
                final EditTraining activity2 = ((DurationPickerListener) target).activity;
                activity2.durationFormatter.getClass();
                durationText.setText(DurationFormatter.format(((NumberPicker) firstPicker).getValue(), ((NumberPicker) secondPicker).getValue(), ((NumberPicker) labelsOrThirdPicker).getValue()));
                // Same millisecond sum as mode 1, taken straight from the three pickers.
                activity2.durationMillis = ((NumberPicker) firstPicker).getValue() * 1000 * 60 * 60 + ((NumberPicker) secondPicker).getValue() * 60000 + ((NumberPicker) labelsOrThirdPicker).getValue() * 1000;
                break;
            case 4:
                PostWorkoutDialogListener listener = (PostWorkoutDialogListener) target;
                PostWorkout activity = listener.workout;
                activity.windDirectionIndex = ((NumberPicker) firstPicker).getValue();
                activity.windDirection = activity.windDirectionIndex + 1;

                activity.windSpeed = ((NumberPicker) secondPicker).getValue();

                // Units come from the dialog listener's `units`, not from the activity.
                if (listener.units.equalsIgnoreCase("Metric")) {
                    activity.windText.setText(new StringBuilder(((String[]) labelsOrThirdPicker)[((NumberPicker) firstPicker).getValue()]).append(", ").append(activity.windSpeed).append(" ").append(activity.getResources().getString(R.string.kph)).toString());
                } else {
                    activity.windText.setText(new StringBuilder(((String[]) labelsOrThirdPicker)[((NumberPicker) firstPicker).getValue()]).append(", ").append(activity.windSpeed).append(" ").append(activity.getResources().getString(R.string.mph)).toString());
                    activity.windSpeed = (int) (activity.windSpeed * 1.609344);

                }
                break;
        }

    }

    /**
     * For wind modes 0, 2 and 4: the labels are indexed by the direction picker's value.
     */
    public SpinnerDropDownListener(View.OnClickListener onClickListener, String[] labels, NumberPicker directionPicker, NumberPicker speedPicker, int mode) {
        this.mode = mode;
        target = onClickListener;
        labelsOrThirdPicker = labels;
        firstPicker = directionPicker;
        secondPicker = speedPicker;
    }

    /**
     * For duration modes 1 and 3: the three pickers are read as hours, minutes and seconds.
     */
    public SpinnerDropDownListener(View.OnClickListener onClickListener, NumberPicker hoursPicker, NumberPicker minutesPicker, NumberPicker secondsPicker, int mode) {
        this.mode = mode;
        target = onClickListener;
        firstPicker = hoursPicker;
        secondPicker = minutesPicker;
        labelsOrThirdPicker = secondsPicker;
    }

}
