/*
 * Dialog button handler that opens a system settings screen for the Workout activity: action 0
 * opens the app's own details page, and any other action opens the location source settings.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Workout activity;

    public PermissionDialogListener(Workout activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI built from this app's package name picks which app's details
                // page opens.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // A failure to launch is printed and ignored, so the dialog click ends normally.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
