/*
 * Handles long presses on three list screens: type 0 goals, type 1 workout history, any other type
 * shoes. It reads the id of the pressed row from that screen's list and shows a delete
 * confirmation. The OK button hands this listener, that id and the matching type to
 * DeleteConfirmListener, while Cancel only dismisses the dialog.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.view.View;
import android.widget.AdapterView;

public final class DeleteItemListener implements AdapterView.OnItemLongClickListener {
    public final int type;
    public final AppCompatActivity activity;

    public DeleteItemListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch(this.type) {
            case 0:
                GoalsAll goalsAll = (GoalsAll)this.activity;
                int goalId = ((GoalItem)goalsAll.goalItems.get(i)).goalId;
                AlertDialog.Builder goalDialog = new AlertDialog.Builder(goalsAll);
                goalDialog.setIcon(R.drawable.ic_warning_black_24dp);
                goalDialog.setTitle(R.string.delete);
                goalDialog.setMessage(R.string.deleteText);
                goalDialog.setNegativeButton(android.R.string.cancel, null);
                // The dialog only asks; deletion is left to DeleteConfirmListener once OK is
                // pressed.
                goalDialog.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, goalId, 0));
                goalDialog.show();
                break;
            case 1:
                History history = (History)this.activity;
                WorkoutRecord workoutRecord = history.entries.get(i);
                int workoutId = workoutRecord.workoutId;
                AlertDialog.Builder workoutDialog = new AlertDialog.Builder(history);
                workoutDialog.setIcon(R.drawable.ic_warning_black_24dp);
                workoutDialog.setTitle(R.string.delete);
                workoutDialog.setMessage(history.getString(R.string.deleteText));
                workoutDialog.setNegativeButton(android.R.string.cancel, null);
                workoutDialog.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, workoutId, 1));
                workoutDialog.show();
                break;
            default:
                Shoes shoes = (Shoes)this.activity;
                int shoeId = shoes.shoes.get(i).id;
                // Shoes use the Material dialog builder, which is built with create() before
                // show().
                MaterialAlertDialogBuilder shoesDialog = new MaterialAlertDialogBuilder(shoes);
                shoesDialog.setIcon(R.drawable.ic_warning_black_24dp);
                shoesDialog.setTitle(shoesDialog.getContext().getText(R.string.delete));
                shoesDialog.setMessage(shoes.getString(R.string.deleteText));
                shoesDialog.setNegativeButton(android.R.string.cancel, null);
                shoesDialog.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, shoeId, 2));
                shoesDialog.create().show();
                break;
        }
        // Returning true marks the long press as handled, whatever the type.
        return true;
    }
}
