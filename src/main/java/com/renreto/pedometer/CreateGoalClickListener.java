/*
 * Handles clicks for the goal-creation screen, with the action fixed per listener by mode. Modes 1
 * to 3 build input dialogs and store the dialog and its EditText on CreateGoal fields. Their OK or
 * choice buttons go to ActionClickListener with codes 20, 21 and 22, and this listener is passed
 * along. Any mode above 3 saves the goal. It disables the clicked view, turns an imperial distance
 * into kilometres and starts GoalInsertThread with today's date.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

public final class CreateGoalClickListener implements View.OnClickListener {
    /**
     * The activity whose fields the dialogs read from and write to.
     */
    public final CreateGoal goal;
    /**
     * 0 closes the screen, 1 picks the type, 2 edits the duration, 3 edits the target, and any
     * other value saves.
     */
    public final int mode;

    public CreateGoalClickListener(CreateGoal goal, int mode) {
        this.mode = mode;
        this.goal = goal;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0: {
                this.goal.finish();
                break;
            }
            case 1: {
                final AlertDialog.Builder b = new AlertDialog.Builder(this.goal);
                b.setTitle(this.goal.getResources().getString(R.string.GOAL));
                // The current goalTypeIndex is pre-checked. Tapping a choice is handled by
                // ActionClickListener 20.
                b.setSingleChoiceItems(this.goal.getResources().getStringArray(R.array.goalTypeArray), this.goal.goalTypeIndex, new ActionClickListener(20, this));
                this.goal.pickerDialog = b.create();
                this.goal.pickerDialog.show();
                break;
            }
            case 2: {
                this.goal.daysInput = new EditText(this.goal);
                final AlertDialog.Builder b = new AlertDialog.Builder(this.goal);
                b.setTitle(this.goal.getResources().getString(R.string.DURATION));
                // Digits only, and the three-character limit caps the duration at 999 days.
                this.goal.daysInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.goal.daysInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
                final EditText t = this.goal.daysInput;
                // The field opens with the current goalDays, and the cursor is placed after it.
                t.setText("" + this.goal.goalDays + "");
                final EditText t2 = this.goal.daysInput;
                t2.setSelection(t2.getText().length());
                b.setView(this.goal.daysInput);
                // Cancel has no listener, so it only closes the dialog. OK goes to
                // ActionClickListener 21.
                b.setNegativeButton(android.R.string.cancel, null);
                b.setPositiveButton(this.goal.getResources().getString(R.string.OK), new ActionClickListener(21, this));
                this.goal.daysDialog = b.create();
                if (this.goal.daysDialog != null) {
                    try {
                        if (this.goal.daysDialog.getWindow() != null) {
                            // The soft keyboard opens with the dialog. Failures here are only
                            // logged, and the dialog still shows.
                            this.goal.daysDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (this.goal.daysDialog != null) {
                    this.goal.daysDialog.show();
                    break;
                }
                break;
            }
            case 3: {
                this.goal.goalValueInput = new EditText(this.goal);
                // The title follows goalTypeIndex: 0 is distance, 1 is calories, 2 is workouts,
                // and any other value is steps.
                String title;
                if (this.goal.goalTypeIndex == 0) {
                    // Units are compared case-insensitively with "Imperial". Any other setting
                    // shows kilometres.
                    if (this.goal.units.equalsIgnoreCase("Imperial")) {
                        title = this.goal.getResources().getString(R.string.GOAL) + ": " + this.goal.getResources().getString(R.string.DISTANCE_mi);
                    } else {
                        title = this.goal.getResources().getString(R.string.GOAL) + ": " + this.goal.getResources().getString(R.string.DISTANCE_km);
                    }
                } else if (this.goal.goalTypeIndex == 1) {
                    title = this.goal.getResources().getString(R.string.GOAL) + ": " + this.goal.getResources().getString(R.string.CALORIES_kcal);
                } else if (this.goal.goalTypeIndex == 2) {
                    title = this.goal.getResources().getString(R.string.GOAL) + ": " + this.goal.getResources().getString(R.string.NUMB_OF_WORKOUT);
                } else {
                    title = this.goal.getResources().getString(R.string.GOAL) + ": " + this.goal.getResources().getString(R.string.STEPS);
                }
                final AlertDialog.Builder b = new AlertDialog.Builder(this.goal);
                b.setTitle(title);
                // All goal types share the five-character limit.
                this.goal.goalValueInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
                // Workout and step goals are whole numbers
                if ((this.goal.goalTypeIndex != 2) && (this.goal.goalTypeIndex != 3)) {
                    // Digits plus a decimal point, for distance and calorie goals. Every type is
                    // limited to five characters.
                    this.goal.goalValueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    final EditText t3 = this.goal.goalValueInput;
                    // The double is shown through string concatenation, so 5.0 appears as "5.0".
                    t3.setText("" + this.goal.goalValue + "");
                } else {
                    this.goal.goalValueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    final EditText t4 = this.goal.goalValueInput;
                    // "%.0f" shows whole-number goals without decimals, so 1234.0 appears as
                    // "1234".
                    t4.setText(String.format("%.0f", new Object[] { this.goal.goalValue }));
                }
                final EditText t5 = this.goal.goalValueInput;
                t5.setSelection(t5.getText().length());
                b.setView(this.goal.goalValueInput);
                b.setNegativeButton(android.R.string.cancel, null);
                // OK is handled by ActionClickListener 22.
                b.setPositiveButton(this.goal.getResources().getString(R.string.OK), new ActionClickListener(22, this));
                this.goal.valueDialog = b.create();
                if (this.goal.valueDialog != null) {
                    try {
                        if (this.goal.valueDialog.getWindow() != null) {
                            this.goal.valueDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (this.goal.valueDialog != null) {
                    this.goal.valueDialog.show();
                    break;
                }
                break;
            }
            default: {
                // Disabling the clicked view stops further taps on it from starting another insert
                // thread.
                v.setEnabled(false);
                if (this.goal.units.equalsIgnoreCase("Imperial") && (this.goal.goalTypeIndex == 0)) {
                    // The miles value is turned into kilometres in the field itself. For example,
                    // 5 mi becomes 8.0467.
                    this.goal.goalValue *= 1.60934;
                }
                final Calendar today = Calendar.getInstance(Locale.GERMANY);
                int year = today.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, and it is passed on unchanged.
                int month = today.get(Calendar.MONTH);
                int day = today.get(Calendar.DAY_OF_MONTH);
                // The insert runs on its own thread, away from the click handler.
                new GoalInsertThread(this, year, month, day).start();
            }
        }
    }
}
