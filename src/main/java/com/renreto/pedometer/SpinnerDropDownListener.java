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
    public Object adapter;
    public Object secondary;
    public Object dialog;
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // In modes 0, 2 and 4, `adapter` is the direction picker, `secondary` the speed picker and
        // `dialog` the direction labels. In modes 1 and 3 the three fields are pickers for hours,
        // minutes and seconds.
        switch (mode) {
            case 0:
                ((AddManuallyClickListener) target).manually.windDirectionIndex = ((NumberPicker) adapter).getValue();
                ((AddManuallyClickListener) target).manually.windDirection = ((AddManuallyClickListener) target).manually.windDirectionIndex + 1;
                ((AddManuallyClickListener) target).manually.windSpeed = ((NumberPicker) secondary).getValue();
                // The label shows the picked number in the chosen unit. For imperial the stored
                // value is converted to km/h after display, truncating: 10 mph becomes (int) 16.09
                // = 16.
                if (((AddManuallyClickListener) target).manually.units.equalsIgnoreCase("Metric")) {
                    ((AddManuallyClickListener) target).manually.windDirectionView.setText(new StringBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()]).append(", ").append(((AddManuallyClickListener) target).manually.windSpeed).append(" ").append(((AddManuallyClickListener) target).manually.getResources().getString(R.string.kph)).toString());
                } else {
                    ((AddManuallyClickListener) target).manually.windDirectionView.setText(new StringBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()]).append(", ").append(((AddManuallyClickListener) target).manually.windSpeed).append(" ").append(((AddManuallyClickListener) target).manually.getResources().getString(R.string.mph)).toString());
                    ((AddManuallyClickListener) target).manually.windSpeed = (int) (((AddManuallyClickListener) target).manually.windSpeed * 1.609344);
                }
                break;
            case 1:
                // The result is in milliseconds. For example, 1:30:15 gives 15×1000 + 30×60000 +
                // 1×3600000 = 5,415,000.
                final int hours = ((NumberPicker) adapter).getValue();
                final int minutes = ((NumberPicker) secondary).getValue();
                final int seconds = ((NumberPicker) dialog).getValue();
                final TextView tv = (TextView) ((ActionClickListener2) target).target;
                final AddManually addManually = (AddManually) ((ActionClickListener2) target).extra;
                addManually.entryBuilder.getClass();
                tv.setText(DurationFormatter.format(hours, minutes, seconds));
                addManually.durationMillis = seconds * 1000 + minutes * 60000 + hours * 1000 * 60 * 60;
                break;
            case 2:
                ((EditTrainingClickListener2) target).trainingActivity.windDirectionIndex = ((NumberPicker) adapter).getValue();
                ((EditTrainingClickListener2) target).trainingActivity.windDirection = ((EditTrainingClickListener2) target).trainingActivity.windDirectionIndex + 1;
                ((EditTrainingClickListener2) target).trainingActivity.windSpeed = ((NumberPicker) secondary).getValue();
                // Same display-then-convert order as mode 0; stored imperial speeds end up in
                // km/h.
                if (((EditTrainingClickListener2) target).trainingActivity.units.equalsIgnoreCase("Metric")) {
                    ((EditTrainingClickListener2) target).trainingActivity.windView.setText(new StringBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()]).append(", ").append(((EditTrainingClickListener2) target).trainingActivity.windSpeed).append(" ").append(((EditTrainingClickListener2) target).trainingActivity.getResources().getString(R.string.kph)).toString());
                } else {
                    ((EditTrainingClickListener2) target).trainingActivity.windView.setText(new StringBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()]).append(", ").append(((EditTrainingClickListener2) target).trainingActivity.windSpeed).append(" ").append(((EditTrainingClickListener2) target).trainingActivity.getResources().getString(R.string.mph)).toString());
                    ((EditTrainingClickListener2) target).trainingActivity.windSpeed = (int) (((EditTrainingClickListener2) target).trainingActivity.windSpeed * 1.609344);

                }
                break;
            case 3:
                final TextView durationText = ((DurationPickerListener) target).durationView;
                final EditTraining activity2 = ((DurationPickerListener) target).activity;
                activity2.durationFormatter.getClass();
                durationText.setText(DurationFormatter.format((int) ((NumberPicker) adapter).getValue(), (int) ((NumberPicker) secondary).getValue(), (int) ((NumberPicker) dialog).getValue()));
                // Same millisecond formula as mode 1, in int arithmetic.
                activity2.durationMillis = ((NumberPicker) adapter).getValue() * 1000 * 60 * 60 + ((NumberPicker) secondary).getValue() * 60000 + ((NumberPicker) dialog).getValue() * 1000;
                break;
            case 4:
                PostWorkoutDialogListener listener = (PostWorkoutDialogListener) target;
                PostWorkout activity = listener.workout;
                activity.windDirectionIndex = ((NumberPicker) adapter).getValue();
                // Stores the picked index plus one, so index 0 becomes 1.
                activity.windDirection = activity.windDirectionIndex + 1;

                activity.windSpeed = ((NumberPicker) secondary).getValue();

                // Units come from the listener, not the activity. Conversion again follows the
                // display.
                if (listener.units.equalsIgnoreCase("Metric")) {
                    activity.windText.setText(new StringBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()]).append(", ").append(activity.windSpeed).append(" ").append(activity.getResources().getString(R.string.kph)).toString());
                } else {
                    activity.windText.setText(new StringBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()]).append(", ").append(activity.windSpeed).append(" ").append(activity.getResources().getString(R.string.mph)).toString());
                    activity.windSpeed = (int) (activity.windSpeed * 1.609344);

                }
                break;
        }

    }

    /**
     * Constructor for the label-array modes: labels, then the direction picker, then the speed
     * picker.
     */
    public SpinnerDropDownListener(View.OnClickListener onClickListener, String[] strings, NumberPicker numberPicker, NumberPicker numberPicker1, int i) {
        mode = i;
        target = onClickListener;
        dialog = strings;
        adapter = numberPicker;
        secondary = numberPicker1;
    }

    /**
     * Constructor for the three-picker modes, given in hours, minutes, seconds order.
     */
    public SpinnerDropDownListener(View.OnClickListener onClickListener, NumberPicker numberPicker, NumberPicker numberPicker1, NumberPicker numberPicker2, int i) {
        mode = i;
        target = onClickListener;
        adapter = numberPicker;
        secondary = numberPicker1;
        dialog = numberPicker2;
    }

}
