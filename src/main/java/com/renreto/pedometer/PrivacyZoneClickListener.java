/*
 * Click handler on Report1VideoSettings that checks the privacy zone before launching the report.
 * When privacyZone is on and the radius, latitude or longitude captured at construction is exactly
 * zero, it shows a warning and launches nothing. Otherwise it launches the report in mode 1 when
 * addImages is set and mode 0 when it is not.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.view.View;

public final class PrivacyZoneClickListener implements View.OnClickListener {
    public final Report1VideoSettings settingsActivity;
    public final double radius;
    public final double latitude;
    public final double longitude;

    public PrivacyZoneClickListener(Report1VideoSettings settingsActivity,
                             double radius, double latitude, double longitude) {
        this.settingsActivity = settingsActivity;
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onClick(View v) {
        Report1VideoSettings a = settingsActivity;
        // The zone values are fixed when the listener is built, and a latitude or longitude of
        // exactly 0 counts as unset, just like a zero radius.
        if (a.privacyZone && (radius == 0 || latitude == 0 || longitude == 0)) {
            // warning
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(a);

            builder.setIcon(R.drawable.ic_warning_black_24dp);
            builder.setTitle(R.string.privacyZoneTitle);
            builder.setMessage(R.string.privacyZoneText3);
            // A null listener means the OK button only closes the warning.
            builder.setNegativeButton(android.R.string.ok, null);
            builder.show();
        } else {
            if (a.addImages) {
                Report1VideoSettings.launchReport(a, 1);
            } else {
                Report1VideoSettings.launchReport(a, 0);
            }
        }
    }
}
