/*
 * Drives the workout-goal screen from taps, with one listener per control and idx choosing the
 * action. idx 0 closes the screen, 1 shows a single-choice list of goal types, 2 shows a numeric
 * input dialog for the goal amount, and any other idx commits the goal. Both dialogs are stored in
 * mActivity.dialog and report clicks through DialogClickListener with codes 12 and 13, and the
 * amount input is kept in mActivity.targetInput.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public final class WorkoutGoalClickListener implements View.OnClickListener {

    public final int idx;
    public final WorkoutGoal mActivity;

    public WorkoutGoalClickListener(WorkoutGoal workoutGoal, int index) {
        this.idx = index;
        this.mActivity = workoutGoal;
    }

    @Override
    public final void onClick(View v) {
        switch (idx) {
            case 0: {
                mActivity.finish();
                break;
            }
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(mActivity.getResources().getString(R.string.GOAL));
                // The current targetType is pre-checked, so it must be a valid index into the goal
                // array.
                builder.setSingleChoiceItems(mActivity.getResources().getStringArray(R.array.workoutGoalArray), mActivity.targetType, new DialogClickListener(12, this));
                mActivity.dialog = builder.create();
                mActivity.dialog.show();
                break;
            }case 2:{
                //Get Distance/Time/Cal/Steps to workout using Dialog
                mActivity.targetInput = new EditText(mActivity);
                String title = "";
                // Any type other than 0 to 2 falls through to the steps title.
                if(mActivity.targetType == 0) //Distance
                { if(mActivity.units.equalsIgnoreCase("Imperial")){
                    title = mActivity.getResources().getString(R.string.GOAL) +": "+ mActivity.getResources().getString(R.string.DISTANCE_mi);
                }else {
                    title = mActivity.getResources().getString(R.string.GOAL) +": "+ mActivity.getResources().getString(R.string.DISTANCE_km); }
                } else if(mActivity.targetType == 1) //Calories
                { title = mActivity.getResources().getString(R.string.GOAL) +": "+ mActivity.getResources().getString(R.string.CALORIES_kcal);
                } else if(mActivity.targetType == 2) //Time
                { title = mActivity.getResources().getString(R.string.GOAL) +": "+ mActivity.getResources().getString(R.string.DURATION) + " (" + mActivity.getResources().getString(R.string.min) + ")";
                } else //Steps
                { title = mActivity.getResources().getString(R.string.GOAL) +": "+ mActivity.getResources().getString(R.string.STEPS);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(title);
                // Minutes and steps accept digits only and show the stored amount rounded with
                // %.0f, so 30.0 shows as 30. Distance and calories also accept a decimal point and
                // show the raw double, such as 5.0.
                if(mActivity.targetType==2){ //Timer
                    mActivity.targetInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)}); //max 9999 min
                    mActivity.targetInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mActivity.targetInput.setText(String.format("%.0f", mActivity.targetDistance));
                }else if(mActivity.targetType==3){ //Steps
                    mActivity.targetInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)}); //max 999999
                    mActivity.targetInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mActivity.targetInput.setText(String.format("%.0f", mActivity.targetDistance));
                }else {
                    mActivity.targetInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)}); //max 99999
                    mActivity.targetInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    mActivity.targetInput.setText(mActivity.targetDistance + "");
                }
                // Puts the cursor after the prefilled text so that typing appends to it.
                mActivity.targetInput.setSelection(mActivity.targetInput.getText().length());
                builder.setView(mActivity.targetInput);
                builder.setNegativeButton(android.R.string.cancel, null);
                // Only OK reaches DialogClickListener code 13; cancel just closes the dialog.
                builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogClickListener(13, this));
                mActivity.dialog = builder.create();
                if(mActivity.dialog !=null){
                    try {
                        if(null!=mActivity.dialog.getWindow()) {
                            // Set before show so the soft keyboard opens with the dialog.
                            mActivity.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    }catch (Exception e) { e.printStackTrace();}
                }
                if(null!=mActivity.dialog) {mActivity.dialog.show();}
                break; }
            default:
                //change target to metric if needed
                if (mActivity.units.equalsIgnoreCase("Imperial") && mActivity.targetType == 0) {
                    mActivity.targetDistance = mActivity.targetDistance * 1.60934; }
                // Hands the goal to GPSAccService through static fields before closing the screen.
                GPSAccService.workoutMode = 2;
                GPSAccService.activityType = mActivity.targetType; //What type target 0,1,2,3 (dist, cal, time (min), steps)
                // The conversion has to come first, because goalAmount copies targetDistance only
                // after it.
                GPSAccService.goalAmount = mActivity.targetDistance;
                mActivity.finish();
                break;
        }
    }
}
