/*
 * Handles a dialog button according to action. Action 0 asks for the write-external-storage
 * permission through the backup screen's permission launcher. Any other value opens the restore
 * picker with argument 1.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;

public final class BackupRestoreClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BackupRestore backupRestore;

    public BackupRestoreClickListener(BackupRestore backupRestore, int action) {
        this.action = action;
        this.backupRestore = backupRestore;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BackupRestore b = this.backupRestore;
        switch (action) {
            case 0:
                b.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            default:
                BackupRestore.launchRestorePicker(b,1);
                break;

        }
    }
}
