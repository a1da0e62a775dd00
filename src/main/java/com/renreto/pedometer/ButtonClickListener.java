/*
 * Routes each Workout screen button press to Workout's own fields and helpers, with the branch
 * fixed by the mode given at construction. Start is guarded in order: the GPS provider must be on,
 * then fine-location permission must be granted, and only then is the map's location layer enabled
 * and the battery dialog shown. Stop either resets at once or first asks, depending on the
 * "isAskFinishWorkout" preference. The branches read the Workout's screenLocked, prefs, googleMap
 * and locationPermissionLauncher.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

/**
 * Buttons of the Workout screen. Mode 0 starts, 1 stops, 2 pauses or resumes and any other mode
 * locks or unlocks. Stop and pause only show the unlock hint while the screen is locked.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Fixed per button; values other than 0, 1 and 2 all fall to the lock branch.
     */
    public final int mode;
    public final Workout target;

    public ButtonClickListener(Workout target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Workout w = this.target;
        switch (mode) {
            case 0: {
                // Start does nothing while a session runs or within 2 s of a stop.
                if (w.isBusy()) {
                    return;
                }
                // The provider is checked before the permission, so with GPS off and no permission
                // a press only offers the location settings.
                LocationManager manager = (LocationManager) w.getSystemService(Context.LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // GPS is off: offer the location settings.
                    AlertDialog.Builder ab = new AlertDialog.Builder(w);
                    ab.setIcon(R.drawable.ic_warning_black_24dp);
                    ab.setTitle(w.getResources().getString(R.string.GPS_is_not_turned_on));
                    ab.setMessage(w.getResources().getString(R.string.turn_on_GPS));
                    ab.setPositiveButton(w.getResources().getString(R.string.OK), new PermissionDialogListener(w, 1));
                    Dialog d = ab.create();
                    // Tapping outside cannot dismiss the dialog, so the user has to answer it.
                    d.setCanceledOnTouchOutside(false);
                    d.show();
                } else if (w.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The explanation is shown only when the system reports one is due; its OK
                    // handler gets this listener.
                    if (w.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AlertDialog.Builder ab = new AlertDialog.Builder(w);
                        ab.setTitle(w.getResources().getString(R.string.permission_GPS_rationale_title));
                        ab.setMessage(w.getResources().getString(R.string.permission_GPS_rationale));
                        ab.setPositiveButton(w.getResources().getString(R.string.OK), new DialogClickListener(10, this));
                        Dialog d = ab.create();
                        d.setCanceledOnTouchOutside(false);
                        d.show();
                    } else if (w.locationPermissionLauncher != null) {
                        w.locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                } else {
                    // A map that is not ready yet is skipped, and the start still goes on to the
                    // battery dialog.
                    if (w.googleMap != null) {
                        try {
                            // Enabling the location layer can throw; catching it keeps a failed
                            // map call from blocking the start.
                            w.googleMap.setMyLocationEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only with GPS on and fine location granted.
                    w.showBatteryDialog();
                }
                break;
            }
            case 1: {
                if (w.screenLocked) {
                    Workout.showUnlockHint(w);
                } else if (w.prefs.getBoolean("isAskFinishWorkout", false)) {
                    // Ask before finishing; yes goes to DialogClickListener 11.
                    AlertDialog.Builder ab = new AlertDialog.Builder(w);
                    ab.setTitle(w.getResources().getString(R.string.finishWorkoutTitle));
                    ab.setMessage(w.getResources().getString(R.string.finishWorkoutText));
                    ab.setPositiveButton(w.getResources().getString(R.string.Yes), new DialogClickListener(11, this));
                    // A null listener means No just closes the dialog.
                    ab.setNegativeButton(w.getResources().getString(R.string.No), null);
                    ab.create().show();
                } else {
                    // A missing or false preference means stop resets the workout with no
                    // confirmation.
                    Workout.resetWorkout(w);
                }
                break;
            }
            case 2: {
                if (w.screenLocked) {
                    Workout.showUnlockHint(w);
                } else {
                    Workout.togglePause(w);
                }
                break;
            }
            default:
                // This branch does not check screenLocked, which is what lets the same button
                // unlock a locked screen.
                w.toggleLock();
                break;
        }
    }
}
