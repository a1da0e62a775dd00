/*
 * Handles the buttons of a dialog shown by Workout. Modes 0 and 1 ask for the POST_NOTIFICATIONS
 * permission through Workout's launcher when it exists, and mode 1 also records notificationAsked.
 * Any other mode opens a web page with a VIEW intent. Every path dismisses the dialog, including
 * when the launcher is null or the page cannot be opened.
 */
package com.renreto.pedometer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class WorkoutDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Workout workout;
    public final Dialog dialog;

    // mode 0 and 1 request the notification permission, any other value opens the optimization page
    public WorkoutDialogClickListener(Workout workout, Dialog dialog, int mode) {
        this.workout = workout;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            if (workout.notificationSettingsLauncher != null) {
                workout.notificationSettingsLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
            dialog.dismiss();
        } else if (mode == 1) {
            if (workout.notificationSettingsLauncher != null) {
                // notificationAsked is set only when the launcher exists.
                workout.notificationAsked = true;
                workout.notificationSettingsLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
            dialog.dismiss();
        } else {
            // startActivity throws when no app can handle the VIEW intent. The catch shows a short
            // toast with the error text and the page address instead.
            try {
                workout.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.appmaker.example/app_optimization.html")));
            } catch (Exception ex) {
                Toast.makeText(workout, workout.getResources().getString(R.string.errorWebSite) + " https://www.appmaker.example/app_optimization.html", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    }
}
