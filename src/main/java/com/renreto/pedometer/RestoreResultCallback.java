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

/**
 * Handles restore picker results. Mode 0 replaces the database file, and any other mode replaces
 * the preferences file.
 */
public final class RestoreResultCallback implements ActivityResultCallback<ActivityResult> {

    public final int mode;
    public final BackupRestore activity;

    public RestoreResultCallback(BackupRestore BackupRestoreInstance, int mode) {
        this.mode = mode;
        this.activity = BackupRestoreInstance;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (mode) {
            case 0: {
                // Database restore
                ActivityResult ActivityResult = result;
                BackupRestore AppCompatActivity = this.activity;
                // A cancelled or failed pick is ignored and no file is touched.
                if (ActivityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = ActivityResult.getData();
                    try {
                        Uri uri = data.getData();
                        // Overwrites the live database in place, and opening the FileOutputStream
                        // truncates it before the copy.
                        File currentDB = AppCompatActivity.getDatabasePath("Renreto_pedometer.db");
                        InputStream inputStream = AppCompatActivity.getContentResolver().openInputStream(uri);
                        FileOutputStream fileOutputStream = new FileOutputStream(currentDB);
                        if (BackupRestore.copyStream(inputStream, fileOutputStream)) {
                            // Once the database is copied, the second picker opens (mode 2), so a
                            // full restore is the database first and then the preferences.
                            BackupRestore.launchRestorePicker(AppCompatActivity, 2);
                        } else {
                            Toast.makeText(AppCompatActivity, AppCompatActivity.getResources().getString(R.string.FailedRestore), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception error) {
                        // The exception text is appended so the toast shows why the restore
                        // failed.
                        Toast.makeText(AppCompatActivity, AppCompatActivity.getResources().getString(R.string.FailedRestore) + " - " + error, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            default: {
                ActivityResult ActivityResult2 = result;
                BackupRestore AppCompatActivity2 = this.activity;
                if (ActivityResult2.getResultCode() == Activity.RESULT_OK) {
                    Intent data2 = ActivityResult2.getData();
                    try {
                        // This name must match the preferences file that StepSessionData reads
                        // ("qA1sa2").
                        File currentDB2 = new File(AppCompatActivity2.getApplicationInfo().dataDir, "shared_prefs/qA1sa2.xml");
                        InputStream inputStream2 = AppCompatActivity2.getContentResolver().openInputStream(data2.getData());
                        FileOutputStream fileOutputStream2 = new FileOutputStream(currentDB2);
                        if (!BackupRestore.copyStream(inputStream2, fileOutputStream2)) {
                            Toast.makeText(AppCompatActivity2, AppCompatActivity2.getResources().getString(R.string.FailedRestore), Toast.LENGTH_LONG).show();
                            break;
                        }
                        // MODE_MULTI_PROCESS makes the preferences the app holds in memory read the
                        // restored file again.
                        AppCompatActivity2.getSharedPreferences("qA1sa2", Context.MODE_MULTI_PROCESS);
                        Toast.makeText(AppCompatActivity2, AppCompatActivity2.getResources().getString(R.string.Restored_user_data), Toast.LENGTH_LONG).show();
                        // Start1's restore launcher moves on to the main screen only on RESULT_OK.
                        AppCompatActivity2.setResult(Activity.RESULT_OK);
                        // Closes the activity after the preferences are restored, which ends the
                        // restore flow.
                        AppCompatActivity2.finish();
                    } catch (Exception e) {
                        Toast.makeText(AppCompatActivity2, AppCompatActivity2.getResources().getString(R.string.FailedRestore) + " - " + e, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }
}
