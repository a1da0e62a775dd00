/*
 * Handles clicks for the MergeWorkouts screen by the kind given at construction: kind 0 closes the
 * screen, and any other kind asks about a backup in a warning dialog.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public final class MergeClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final MergeWorkouts activity;
    public MergeClickListener(MergeWorkouts activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.activity.finish();
                break;
            }
            default: {
                Context context = this.activity;
                // The dialog is built on the activity itself as its context.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setTitle(R.string.backup);
                builder.setMessage(context.getString(R.string.MergeBackup));
                // Both answers go to the same BackupDialogListener class, told apart by kind 0 for
                // Yes and 1 for No.
                builder.setPositiveButton(R.string.Yes, new BackupDialogListener(this, 0));
                builder.setNegativeButton(R.string.No, new BackupDialogListener(this, 1));
                builder.show();
            }
        }
    }
}
