package com.renreto.pedometer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class BackupDialogListener implements DialogInterface.OnClickListener {
    public final MergeClickListener host;
    public final int action;

    public BackupDialogListener(MergeClickListener host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action 0 opens BackupRestore in backup mode and starts the countdown timer at once. Any
        // other action starts MergeTask mode 1 on the merge screen.
        switch (this.action) {
            case 0: {
                Context activity = this.host.activity;
                Intent i = new Intent(activity, BackupRestore.class);
                i.putExtra("isBackingUp", true);
                activity.startActivity(i);
                (new DispatchCountDownTimer(this)).start();
                return;
            }
            default: {
                MergeWorkouts activity = this.host.activity;
                (new MergeTask(activity, 1)).start();
            }
        }
    }
}
