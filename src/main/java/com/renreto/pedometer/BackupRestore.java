/*
 * Activity that either starts a backup or offers a restore, depending on the boolean extra
 * "isBackingUp" in its launch intent. onCreate decides the path. On API 30 and above it goes
 * straight on, while older releases must first hold WRITE_EXTERNAL_STORAGE, obtained through
 * permissionLauncher or after a rationale dialog. launchRestorePicker opens the system document
 * picker, and its result comes back to one of two launchers registered in the constructor.
 * ensureBackupDirectory creates the shared backup folder and records the outcome in
 * backupDirReady, and copyStream copies an input stream into a file stream, reporting success as a
 * boolean.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class BackupRestore
extends AppCompatActivity
{
    public boolean backingUp = false;

    public final ActivityResultLauncher<String> permissionLauncher;
    public final ActivityResultLauncher<Intent> restoreDataLauncher;
    public final ActivityResultLauncher<Intent> restoreXmlLauncher;
    public final static int DEFAULT_FLAG = 0x00000000;

    public boolean backupDirReady;

    /**
     * All three launchers are registered while the activity is being constructed, because AndroidX
     * only accepts registerForActivityResult before the activity reaches the STARTED state;
     * registering later, for example from a click handler, throws an IllegalStateException.
     */
    public BackupRestore() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new unnamed.ResultCallback(4, this));
        // Both restore launchers use the same callback class and differ only in the int passed
        // with it: 0 for the launcher used with application/octet-stream files, and 1 for the XML
        // one.
        restoreDataLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new RestoreResultCallback(this, 0));
        restoreXmlLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new RestoreResultCallback(this, 1));
    }

    /**
     * Makes sure the backup folder exists, then fires ACTION_OPEN_DOCUMENT with that folder's path
     * as the intent data. fileType selects the MIME type and the launcher: 1 asks for
     * application/octet-stream through restoreDataLauncher, and any other value, for example 0 or
     * 2, asks for text/xml through restoreXmlLauncher.
     */
    public static void launchRestorePicker(BackupRestore restore, int fileType) {
        restore.ensureBackupDirectory();
        Uri startDir;
        // Uses the same path rule as ensureBackupDirectory: the public Documents folder from API
        // 30 on, and the external storage root below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            startDir = Uri.parse
                (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                 "/Stepwise Tracker/Backup");
        else
            startDir = Uri.parse
                (Environment.getExternalStorageDirectory() + "/Stepwise Tracker/Backup");

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileType == 1) {
            intent.setDataAndType(startDir, "application/octet-stream");
            restore.restoreDataLauncher.launch(intent);
        }
        else {
            intent.setDataAndType(startDir, "text/xml");
            restore.restoreXmlLauncher.launch(intent);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1. An exception during the copy gives
     * false instead of being thrown. Either way the nested finally closes the input and then the
     * output, so the output is closed even if closing the input throws, and only a failing close
     * can escape as IOException. Example: a 2500-byte stream is written as 1024, 1024 and 452
     * bytes, then true is returned.
     */
    public static boolean copyStream(InputStream is, FileOutputStream os) throws IOException{
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        }
        catch (Exception e) {
            return false;
        }
        finally {
            try {
                if (is != null)
                    is.close();
            }
            finally {
                os.close();
            }
        }
        return true;
    }

    /**
     * Builds the backup folder path for the running API level. It sets backupDirReady to true when
     * the folder already exists or mkdirs succeeds, and to false when creation fails, so callers
     * can check the flag right after the call.
     */
    public final void ensureBackupDirectory() {
        File backupDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            // Android 11 (API level 30) and above
            backupDir = new File
                (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                          "/Stepwise Tracker/Backup");

        else
            backupDir = new File(Environment.getExternalStorageDirectory() +
                                        "/Stepwise Tracker/Backup");

        // Create the Backup directory if it does not exist yet
        if (!backupDir.exists()) {
            // mkdirs also creates missing parent folders such as "Stepwise Tracker" and returns
            // false if any of them cannot be made.
            backupDirReady = backupDir.mkdirs();
        }
        else {
            backupDirReady = true;
        }
    }

    /**
     * Shows the restore warning with a single OK button, whose listener gets mode 1; there is no
     * negative button, so closing the dialog any other way runs no listener from here.
     */
    public final void showRestoreDialog(){
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.ic_warning_black_24dp);
        ad.setTitle(getResources().getString(R.string.restore));
        ad.setMessage(getResources().getString(R.string.restore_text2));
        ad.setPositiveButton(android.R.string.ok,
                new BackupRestoreClickListener(this, 1));
        ad.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_backup_restore);

        View view = findViewById(R.id.layBackupRestore);
        ui.WindowInsetsHelper.applyInsets(this, view);
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        backingUp = getIntent().getBooleanExtra("isBackingUp",false);

        // From API 30 no storage permission is checked, so the backup task or the restore dialog
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (backingUp) {
                BackgroundTask BT = new BackgroundTask(2, this);
                BT.start();
            }
            else
                showRestoreDialog();
        }
        else {
            // Android 10 (API level 29) and below, Legacy Storage affects in-app data access

            // STORAGE Permission is needed here
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                                         PackageManager.PERMISSION_GRANTED) {
                // The permission STORAGE has not been granted.
                if (shouldShowRequestPermissionRationale(
                                                 Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Provide an additional rationale to the user. This would happen if the user
                // denied the permission previously.
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setTitle(getResources().
                            getString(R.string.permission_STORAGE_rationale_title));
                    ad.setMessage(getResources().getString(R.string.permission_STORAGE_rationale));
                    ad.setPositiveButton(getResources().getString(R.string.OK),
                                                  new BackupRestoreClickListener(this,0));
                    Dialog dialog = ad.create();
                    // Touching outside the rationale dialog does not dismiss it, which leaves its
                    // OK button, with listener mode 0, as the way forward.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                else {
                    // The permission has not been granted before or it was denied
                    // and the user selected "Never ask again".
                    // Request the permission.
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            else {
                // The permission has been granted.

                if (backingUp) {
                    // This is the same backup-or-restore choice as in the API 30 branch, reached
                    // only when the permission is already held.
                    BackgroundTask BT = new BackgroundTask(2, this);
                    BT.start();
                }
                else
                    showRestoreDialog();
            }
        }
    }
}
