/*
 * Dispatches clicks on the AppReminder screen by the action code fixed at construction. Codes 0
 * and 3 to 8, plus any unlisted code, toggle one day through AppReminder.toggleDay. Code 1 closes
 * the screen, and code 2 opens a dialog to pick the reminder time. The listener keeps no state of
 * its own, so every click acts on the screen's current values.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

public final class ReminderClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final AppReminder reminder;

    public ReminderClickListener(AppReminder reminder, int type) {
        this.action = type;
        this.reminder = reminder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Action codes are not the day numbers passed on: 0 passes 8, codes 3 to 8 pass 2
                // to 7, and the default passes 1. For example, action 5 passes 4.
                AppReminder.toggleDay(this.reminder, 8);
                break;
            }
            case 1: {
                this.reminder.finish();
                break;
            }
            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.reminder);
                View dialogView = this.reminder.getLayoutInflater().inflate(R.layout.duration_dialog2, null);
                builder.setView(dialogView);
                // The pickers start at the reminder's current hour and minute and are limited to 0
                // to 23 and 0 to 59.
                final NumberPicker hourPicker = dialogView.findViewById(R.id.npHour);
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(23);
                hourPicker.setValue(this.reminder.hour);
                final NumberPicker minutePicker = dialogView.findViewById(R.id.npMinute);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(59);
                minutePicker.setValue(this.reminder.minute);
                // Cancel has no listener, so it only dismisses the dialog and nothing here changes
                // the reminder time.
                builder.setNegativeButton(android.R.string.cancel, null);
                // OK hands both picker views, not their current values, to PickerDialogListener
                // with kind 1.
                builder.setPositiveButton(android.R.string.ok, new PickerDialogListener(this.reminder, hourPicker, minutePicker, 1));
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            case 3: {
                AppReminder.toggleDay(this.reminder, 2);
                break;
            }
            case 4: {
                AppReminder.toggleDay(this.reminder, 3);
                break;
            }
            case 5: {
                AppReminder.toggleDay(this.reminder, 4);
                break;
            }
            case 6: {
                AppReminder.toggleDay(this.reminder, 5);
                break;
            }
            case 7: {
                AppReminder.toggleDay(this.reminder, 6);
                break;
            }
            case 8: {
                AppReminder.toggleDay(this.reminder, 7);
                break;
            }
            default: {
                AppReminder.toggleDay(this.reminder, 1);
                break;
            }
        }
    }
}
