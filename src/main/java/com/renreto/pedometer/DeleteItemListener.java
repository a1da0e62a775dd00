package com.renreto.pedometer;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a list row opens a delete confirmation. The row's id is read at that moment, so
 * confirming deletes the row that was pressed.
 */
public final class DeleteItemListener implements AdapterView.OnItemLongClickListener {
    public final int type;
    public final AppCompatActivity activity;

    public DeleteItemListener(AppCompatActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position i indexes the owner's list, so that list must be in the same order as the
        // adapter's rows.
        switch(this.type) {
            case 0:
                GoalsAll goalsAll = (GoalsAll)this.activity;
                int trainingId = ((GoalItem)goalsAll.goalItems.get(i)).goalId;
                AlertDialog.Builder b = new AlertDialog.Builder(goalsAll);
                b.setIcon(R.drawable.ic_warning_black_24dp);
                b.setTitle(R.string.delete);
                b.setMessage(R.string.deleteText);
                // Cancel has no listener and only dismisses the dialog.
                b.setNegativeButton(android.R.string.cancel, null);
                b.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, trainingId, 0));
                b.show();
                break;
            case 1:
                History history = (History)this.activity;
                WorkoutRecord workoutRecord = history.entries.get(i);
                int workoutId = workoutRecord.workoutId;
                AlertDialog.Builder b2 = new AlertDialog.Builder(history);
                b2.setIcon(R.drawable.ic_warning_black_24dp);
                b2.setTitle(R.string.delete);
                b2.setMessage(history.getString(R.string.deleteText));
                b2.setNegativeButton(android.R.string.cancel, null);
                b2.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, workoutId, 1));
                b2.show();
                break;
            default:
                Shoes shoes = (Shoes)this.activity;
                int shoeId = shoes.shoes.get(i).id;
                MaterialAlertDialogBuilder b3 = new MaterialAlertDialogBuilder(shoes);
                b3.setIcon(R.drawable.ic_warning_black_24dp);
                b3.setTitle(b3.getContext().getText(R.string.delete));
                b3.setMessage(shoes.getString(R.string.deleteText));
                b3.setNegativeButton(android.R.string.cancel, null);
                b3.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, shoeId, 2));
                b3.create().show();
                break;
        }
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
