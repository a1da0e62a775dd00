/*
 * Handles the buttons of the startup feedback dialogs, with action picking what a button does. The
 * dialogs chain through it. The enjoyment prompt's Yes (action 6, the default case) opens a rating
 * prompt: its Yes opens the store (2), and its No records 'odbio' (1). The enjoyment prompt's 'not
 * really' (5) records 'odbio' and offers a feedback email (0). Action 3 sends a suggestion email
 * and action 4 exits the app. DelayedActionTimer reads the 'ocenio' and 'odbio' flags written here
 * to stop the enjoyment prompt.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public final class FeedbackDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public FeedbackDialogListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // Each part starts empty. If the package lookup fails, the email still goes out
                // with the OS and model filled in and an empty version.
                String version = "";
                String fullOS = "";
                String modelName = "";
                try {
                    fullOS = fullOS + Build.VERSION.RELEASE;
                    modelName = modelName + Build.MODEL;
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("plain/text");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Feedback");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "App: Pedometer\n" + "OS Version: " + fullOS + "\n" + "Device Model: " + modelName + "\n" + "App Version: " + version + "\n" + "\n" + "How can we do better?" + "\n" + "\n" + " ");

                    // The chooser lets the user pick a mail app. Any failure to start it is
                    // printed, and the dialog is dismissed either way.
                    activity.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                return;
            }

            case 1: {
                activity.sharedPreferences.edit()
                        .putBoolean("odbio", true)
                        .apply();
                dialog.dismiss();
                return;
            }

            case 2: {
                try {
                    // The market URI needs a store app; without one, ActivityNotFoundException
                    // falls back to the same listing in the browser. 'ocenio' is saved once either
                    // start call returns.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renreto.pedometer")));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renreto.pedometer")));
                }
                activity.sharedPreferences.edit()
                        .putBoolean("ocenio", true)
                        .apply();
                dialog.dismiss();
                return;
            }

            case 3: {
                String version = "";
                String fullOS = "";
                String modelName = "";
                String manufacturer = "";
                try {
                    fullOS = fullOS + Build.VERSION.RELEASE;
                    modelName = modelName + Build.MODEL;
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    version = pInfo.versionName;
                    // manufacturer is read after getPackageInfo, so when the lookup throws, both
                    // manufacturer and version stay empty.
                    manufacturer = Build.MANUFACTURER;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("plain/text");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "App: Example Pedometer\n" + "OS Version: " + fullOS + "\n" + "Device Manufacturer: " + manufacturer + "\n" + "Device Model: " + modelName + "\n" + "App Version: " + version + "\n" + "\n" + "\n" + activity.getResources().getString(R.string.SuggestionText) + "\n" + "\n" + activity.getResources().getString(R.string.SuggestionQuestion1) + "\n" + "\n" + "\n");

                    activity.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                return;
            }

            case 4: {
                // Exiting is refused while GPSAccService.tracking is true: the toast is shown and
                // this dialog is left open.
                if (!GPSAccService.tracking) {
                    activity.isActive = false;
                    // isActive is cleared and the startup timer cancelled before finish, so
                    // pending ticks cannot start dialogs or activities on the closing activity.
                    if (activity.startupTimer != null) {
                        activity.startupTimer.cancel();
                        activity.startupTimer = null;
                    }
                    activity.finish();
                    // After finish, the process is killed and System.exit runs, so nothing after
                    // these lines executes.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.first_stop), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 5: {
                activity.sharedPreferences.edit()
                        .putBoolean("odbio", true)
                        .apply();
                // The follow-up dialog is shown before this one is dismissed. Its Yes sends the
                // feedback email through action 0.
                new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.giveFeedbckTitle).setMessage(R.string.giveFeedbckText).setPositiveButton(R.string.Yes, new FeedbackDialogListener(activity, 0)).setNegativeButton(R.string.No, new DismissDialogListener(5)).show();
                dialog.dismiss();
                return;
            }

            default: {
                // opens the rating prompt after the user answered "Yes" to enjoying the app
                new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.ratingTitle).setMessage(R.string.ratingText).setPositiveButton(R.string.Yes, new FeedbackDialogListener(activity, 2)).setNeutralButton(R.string.Later, new DismissDialogListener(6)).setNegativeButton(R.string.No, new FeedbackDialogListener(activity, 1)).show();
                dialog.dismiss();
            }
        }
    }
}
