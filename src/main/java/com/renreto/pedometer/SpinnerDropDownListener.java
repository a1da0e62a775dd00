package com.renreto.pedometer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import alert.RouteErrorDialogBuilder;
import app.ActivityLauncher;
import app.DialogParams;
import text.StringUtils;
import time.DurationFormatter;
import widget.DropDownAdapter;
import widget.SpinnerPopup;
import widget.SpinnerView;

/**
 * Serves several dialogs from one class. `mode` selects the behaviour, and the untyped fields mean
 * different things per mode. Mode 5 acts as the spinner's popup in dialog form. Modes 0–4 are
 * positive-button handlers that read `NumberPicker`s.
 */
public final class SpinnerDropDownListener implements DialogInterface.OnClickListener, SpinnerPopup {
    public Object adapter;
    public Object secondary;
    public Object dialog;
    public final int mode;
    public final Object target;

    @Override
    public boolean isShowing() {
        // In spinner mode `dialog` holds the shown `ActivityLauncher`. It is null before the first
        // show and after `dismiss()`.
        Dialog dialog = (ActivityLauncher) this.dialog;
        return dialog != null && dialog.isShowing();
    }

    @Override
    public int getHorizontalOffset() {
        return 0;
    }

    @Override
    public void setHorizontalOffset(int i) {
        // Dialog mode has no popup position, so offsets are only logged and both getters return 0.
        Log.e("AppCompatSpinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
    }

    @Override
    public void dismiss() {
        ActivityLauncher activityLauncher = (ActivityLauncher) this.dialog;
        if (activityLauncher != null) {
            activityLauncher.dismiss();
            // Clearing the reference makes `isShowing()` report false, and the next `showAligned`
            // builds a new dialog.
            this.dialog = null;
        }
    }

    @Override
    public CharSequence getHintText() {
        return (CharSequence) this.secondary;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public void setPromptText(CharSequence charSequence) {
        this.secondary = charSequence;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        Log.e("AppCompatSpinner", "Cannot set popup background for MODE_DIALOG, ignoring");
    }

    @Override
    public void setVerticalOffset(int i) {
        Log.e("AppCompatSpinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
    }

    @Override
    public void setHorizontalOriginalOffset(int i) {
        Log.e("AppCompatSpinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
    }

    @Override
    public void showAligned(int i, int i2) {
        SpinnerView spinnerView = (SpinnerView) this.target;
        // With no adapter there is nothing to list, so no dialog is shown.
        if (this.adapter == null) {
            return;
        }


        RouteErrorDialogBuilder builder = new RouteErrorDialogBuilder(spinnerView.getPopupContext());

        CharSequence str = (CharSequence) this.secondary;

        DialogParams dialogParams = (DialogParams) builder.params;
        // A null prompt keeps the builder's default title.
        if (str != null) {
            dialogParams.title = str;
        }
        DropDownAdapter dropDownAdapter = (DropDownAdapter) adapter;
        int curItem = spinnerView.getSelectedItemPosition();

        dialogParams.adapter = dropDownAdapter;
        dialogParams.onClickListener = (DialogInterface.OnClickListener) this;
        // Preselects the spinner's current position in a single-choice list.
        dialogParams.checkedItem = curItem;
        dialogParams.singleChoice = true;

        ActivityLauncher launcher = builder.create();
        this.dialog = launcher;
        // The list view is read from the created dialog, so this must come after `create()`. `i`
        // and `i2` go straight to text direction and alignment.
        View lv = launcher.controller.listView;
        lv.setTextDirection(i);
        lv.setTextAlignment(i2);

        ((ActivityLauncher) this.dialog).show();

    }


    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        this.adapter = (DropDownAdapter) listAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // In modes 0, 2 and 4, `adapter` is the direction picker, `secondary` the speed picker and
        // `dialog` the direction labels. In modes 1 and 3 the three fields are pickers for hours,
        // minutes and seconds.
        switch (mode) {
            case 0:
                ((AddManuallyHolder) target).manually.windIndex = ((NumberPicker) adapter).getValue();
                ((AddManuallyHolder) target).manually.hourValue = ((AddManuallyHolder) target).manually.windIndex + 1;
                ((AddManuallyHolder) target).manually.minuteValue = ((NumberPicker) secondary).getValue();
                // The label shows the picked number in the chosen unit. For imperial the stored
                // value is converted to km/h after display, truncating: 10 mph becomes (int) 16.09
                // = 16.
                if (((AddManuallyHolder) target).manually.units.equalsIgnoreCase("Metric")) {
                    ((AddManuallyHolder) target).manually.windDirectionView.setText(StringUtils.newBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()], ", ").append(((AddManuallyHolder) target).manually.minuteValue).append(" ").append(((AddManuallyHolder) target).manually.getResources().getString(R.string.kph)).toString());
                } else {
                    ((AddManuallyHolder) target).manually.windDirectionView.setText(StringUtils.newBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()], ", ").append(((AddManuallyHolder) target).manually.minuteValue).append(" ").append(((AddManuallyHolder) target).manually.getResources().getString(R.string.mph)).toString());
                    ((AddManuallyHolder) target).manually.minuteValue = (int) (((AddManuallyHolder) target).manually.minuteValue * 1.609344);
                }
                break;
            case 1:
                // The result is in milliseconds. For example, 1:30:15 gives 15×1000 + 30×60000 +
                // 1×3600000 = 5,415,000.
                final int hours = ((NumberPicker) adapter).getValue();
                final int minutes = ((NumberPicker) secondary).getValue();
                final int seconds = ((NumberPicker) dialog).getValue();
                final TextView tv = (TextView) ((TimePickerHolder) target).target;
                final AddManually addManually = (AddManually) ((TimePickerHolder) target).extra;
                addManually.entryBuilder.getClass();
                tv.setText(DurationFormatter.format(hours, minutes, seconds));
                addManually.durationMinutes = seconds * 1000 + minutes * 60000 + hours * 1000 * 60 * 60;
                break;
            case 2:
                ((EditTrainingWindListener) target).activity.windDirectionIndex = ((NumberPicker) adapter).getValue();
                ((EditTrainingWindListener) target).activity.windDirection = ((EditTrainingWindListener) target).activity.windDirectionIndex + 1;
                ((EditTrainingWindListener) target).activity.windSpeed = ((NumberPicker) secondary).getValue();
                // Same display-then-convert order as mode 0; stored imperial speeds end up in
                // km/h.
                if (((EditTrainingWindListener) target).activity.units.equalsIgnoreCase("Metric")) {
                    ((EditTrainingWindListener) target).activity.windView.setText(StringUtils.newBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()], ", ").append(((EditTrainingWindListener) target).activity.windSpeed).append(" ").append(((EditTrainingWindListener) target).activity.getResources().getString(R.string.kph)).toString());
                } else {
                    ((EditTrainingWindListener) target).activity.windView.setText(StringUtils.newBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()], ", ").append(((EditTrainingWindListener) target).activity.windSpeed).append(" ").append(((EditTrainingWindListener) target).activity.getResources().getString(R.string.mph)).toString());
                    ((EditTrainingWindListener) target).activity.windSpeed = (int) (((EditTrainingWindListener) target).activity.windSpeed * 1.609344);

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
                activity.selectedShoe = ((NumberPicker) adapter).getValue();
                // Stores the picked index plus one, so index 0 becomes 1.
                activity.steps = activity.selectedShoe + 1;

                activity.duration = ((NumberPicker) secondary).getValue();

                // Units come from the listener, not the activity. Conversion again follows the
                // display.
                if (listener.units.equalsIgnoreCase("Metric")) {
                    activity.windText.setText(StringUtils.newBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()], ", ").append(activity.duration).append(" ").append(activity.getResources().getString(R.string.kph)).toString());
                } else {
                    activity.windText.setText(StringUtils.newBuilder((String) ((String[]) dialog)[((NumberPicker) adapter).getValue()], ", ").append(activity.duration).append(" ").append(activity.getResources().getString(R.string.mph)).toString());
                    activity.duration = (int) (activity.duration * 1.609344);

                }
                break;
            default:
                SpinnerView spinnerView = (SpinnerView) target;
                // The selection is set before the item click fires, and `dismiss()` then closes
                // the dialog and clears the reference.
                spinnerView.setSelection(i);

                if (spinnerView.getOnItemClickListener() != null) {
                    spinnerView.performItemClick(null, i, ((DropDownAdapter) adapter).getItemId(i));
                }
                dismiss();
                break;
        }

    }

    /**
     * Mode 5 falls through to the default branch of `onClick`.
     */
    public SpinnerDropDownListener(SpinnerView spinnerView) {
        mode = 5;
        target = spinnerView;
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
