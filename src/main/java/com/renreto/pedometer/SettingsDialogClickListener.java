/*
 * Handles a button of a dialog shown from BatterySaverSet, with mode choosing the action. Mode 0
 * opens the system battery saver settings; if starting that throws, it shows an alert with the
 * battery-saver text whose OK button goes to ActionClickListener. Any other mode opens a fixed
 * help page through a view intent, falling back to a long toast that shows the address.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final BatterySaverClickListener batterySaverListener;
    public final int mode;

    public SettingsDialogClickListener(BatterySaverClickListener listener, int mode) {
        this.mode = mode;
        this.batterySaverListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored; only mode picks the action.
        if (this.mode != 0) {
            BatterySaverSet batterySaverSet = this.batterySaverListener.settingsActivity;
            try {
                batterySaverSet.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.stepapp.example/huawei.html")));
            } catch (Exception unused) {
                // The toast appends the same address to the errorWebSite text.
                Toast.makeText(batterySaverSet.getApplicationContext(), batterySaverSet.getResources().getString(R.string.errorWebSite) + " https://www.stepapp.example/huawei.html", Toast.LENGTH_LONG).show();
            }
        } else {
            BatterySaverSet batterySaverSet = this.batterySaverListener.settingsActivity;
            try {
                batterySaverSet.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(batterySaverSet);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setTitle(batterySaverSet.getResources().getString(R.string.batterySaver));
                builder.setMessage(batterySaverSet.getResources().getString(R.string.autoTurnOffBattYourSumm));
                // The OK button's listener gets code 16 and this listener.
                builder.setPositiveButton(android.R.string.ok, new ActionClickListener(16, this));
                builder.show();
            }
        }
    }
}
