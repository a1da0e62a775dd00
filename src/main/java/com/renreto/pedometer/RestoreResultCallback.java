/*
 * Handles the result of a document picker opened from BackupRestore and restores the chosen file
 * over the app's own data. Mode 0 overwrites the Renreto_pedometer.db database file with the
 * picked content and, if the copy succeeds, calls BackupRestore.launchRestorePicker with 2 to go
 * on. Any other mode overwrites the qA1sa2 preferences XML, shows a success message, sets
 * RESULT_OK and finishes the activity. A cancelled pick does nothing. A failed copy or a thrown
 * exception shows the FailedRestore message, and the exception text is appended when one was
 * thrown.
 */
package com.renreto.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class RestoreResultCallback implements ActivityResultCallback<ActivityResult> {

    /**
     * 0 selects the database restore, and every other value selects the preferences restore.
     */
    public final int mode;
    public final BackupRestore activity;

    public RestoreResultCallback(BackupRestore backupRestore, int mode) {
        this.mode = mode;
        this.activity = backupRestore;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (mode) {
            case 0: {
                // Database restore
                BackupRestore backupRestore = this.activity;
                // Only RESULT_OK goes on; a cancelled pick leaves the data untouched and shows no
                // message.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    try {
                        Uri uri = data.getData();
                        // The database file in use is overwritten in place by the stream opened
                        // below.
                        File currentDB = backupRestore.getDatabasePath("Renreto_pedometer.db");
                        InputStream inputStream = backupRestore.getContentResolver().openInputStream(uri);
                        FileOutputStream fileOutputStream = new FileOutputStream(currentDB);
                        // copyStream reports success as a boolean. On success this activity stays
                        // open and the next picker is launched instead of finishing.
                        if (BackupRestore.copyStream(inputStream, fileOutputStream)) {
                            BackupRestore.launchRestorePicker(backupRestore, 2);
                        } else {
                            Toast.makeText(backupRestore, backupRestore.getResources().getString(R.string.FailedRestore), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception error) {
                        // A null intent or URI, an unreadable document or a write error all end
                        // here, as does any exception thrown inside copyStream.
                        Toast.makeText(backupRestore, backupRestore.getResources().getString(R.string.FailedRestore) + " - " + error, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            default: {
                BackupRestore backupRestore = this.activity;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    try {
                        // The picked file is written straight into the app's shared_prefs folder
                        // under the file name the app opens as qA1sa2. The file name and the
                        // preferences name must match for the restore to take effect.
                        File prefsFile = new File(backupRestore.getApplicationInfo().dataDir, "shared_prefs/qA1sa2.xml");
                        InputStream inputStream = backupRestore.getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(prefsFile);
                        if (!BackupRestore.copyStream(inputStream, fileOutputStream)) {
                            Toast.makeText(backupRestore, backupRestore.getResources().getString(R.string.FailedRestore), Toast.LENGTH_LONG).show();
                            // On failure this break skips setResult and finish, so the activity
                            // stays open.
                            break;
                        }
                        // MODE_MULTI_PROCESS makes the preferences the app holds in memory read the
                        // restored file again.
                        backupRestore.getSharedPreferences("qA1sa2", Context.MODE_MULTI_PROCESS);
                        Toast.makeText(backupRestore, backupRestore.getResources().getString(R.string.Restored_user_data), Toast.LENGTH_LONG).show();
                        // Start1's restore launcher moves on to the main screen only on RESULT_OK.
                        backupRestore.setResult(Activity.RESULT_OK);
                        backupRestore.finish();
                    } catch (Exception e) {
                        Toast.makeText(backupRestore, backupRestore.getResources().getString(R.string.FailedRestore) + " - " + e, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }
}
