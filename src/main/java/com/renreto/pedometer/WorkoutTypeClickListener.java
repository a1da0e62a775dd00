/*
 * Dispatches clicks on the WorkoutType screen by mode. Mode 0 closes the screen, and mode 1 also
 * sets GPSAccService.workoutMode to 1. Modes 2 and 4 first open WorkoutGoal or
 * HistoryChallengeActivity. The remaining modes open a dialog asking for a whole-number speed
 * target; its EditText is kept on the activity as targetInput, and its OK button is handled by
 * DialogClickListener mode 17 with this listener.
 */
package com.renreto.pedometer;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class WorkoutTypeClickListener implements View.OnClickListener {
    public final int mode;
    public final WorkoutType activity;

    public WorkoutTypeClickListener(WorkoutType activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
            this.activity.finish();
            return;
            case 1:
            GPSAccService.workoutMode = 1;
            this.activity.finish();
            return;
            case 2:
            // Calling finish() after startActivity drops this screen from the back stack, so Back
            // from the next screen skips it.
            this.activity.startActivity(new Intent(this.activity, WorkoutGoal.class));
            this.activity.finish();
            return;
            case 4:
            // The picked workout sets the race mode (GoalItemClickListener 2).
            this.activity.startActivity(new Intent(this.activity, HistoryChallengeActivity.class));
            this.activity.finish();
            return;
            // Mode 3 and any other unlisted mode take this branch.
            default:
            // Ask for the speed target in the user's unit system
            String title = this.activity.units.equalsIgnoreCase("Metric") ? this.activity.getResources().getString(R.string.set_speed_target) + " (" + this.activity.getResources().getString(R.string.kph) + ")" : this.activity.getResources().getString(R.string.set_speed_target) + " (" + this.activity.getResources().getString(R.string.mph) + ")";
            this.activity.targetInput = new EditText(this.activity);
            // The field is prefilled with defaultDistance, and the cursor is placed at the end so
            // typing continues that value.
            this.activity.targetInput.setText("" + this.activity.defaultDistance, TextView.BufferType.EDITABLE);
            // TYPE_CLASS_NUMBER alone allows digits only, with no decimal point or sign.
            this.activity.targetInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.activity.targetInput.setSelection(this.activity.targetInput.getText().length());
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
            dialogBuilder.setTitle(title);
            dialogBuilder.setView(this.activity.targetInput);
            // A null listener makes Cancel simply dismiss the dialog.
            dialogBuilder.setNegativeButton(android.R.string.cancel, null);
            String okText = this.activity.getResources().getString(R.string.OK);
            DialogClickListener onClickListener = new DialogClickListener(17, this);
            dialogBuilder.setPositiveButton(okText, onClickListener);
            Dialog dialog = dialogBuilder.create();
            try {
                if (dialog.getWindow() != null) {
                    // Asks for the soft keyboard to be shown when the dialog opens.
                    // getWindow may return null, hence the check.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            dialog.show();

        }
    }
}
