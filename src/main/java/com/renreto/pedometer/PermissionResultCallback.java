/*
 * Handles the result of a single-permission request made from Workout: action 0 is the location
 * request and every other code the notification request. A granted location turns on the map's
 * my-location layer when a map exists and fine location is held, then shows the battery dialog. A
 * denied location shows a warning. For notifications only a denial does anything: it shows a
 * warning whose OK button is a PermissionDialogListener.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final int action;
    public final Workout workout;

    public PermissionResultCallback(Workout workout, int code) {
        this.action = code;
        this.workout = workout;
    }

    @Override
    public final void onActivityResult(Boolean result) {
        // Unboxing a null result would throw NullPointerException here.
        final boolean isGranted = (boolean) result;
        switch (action) {
            case 0 : { // location permission
                if (isGranted) {
                    if (workout.googleMap != null) {
                        // The grant alone does not turn on the layer; ACCESS_FINE_LOCATION must
                        // also be held, and any exception from setMyLocationEnabled is only
                        // printed.
                        if (workout.checkSelfPermission(
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            try {
                                workout.googleMap.setMyLocationEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The battery dialog follows any granted result, whether or not the map exists
                    // yet.
                    workout.showBatteryDialog();
                } else {
                    // show warning
                    final AlertDialog.Builder builder = new AlertDialog.Builder(workout);
                    builder.setTitle(workout.getResources().
                            getString(R.string.no_GPS_permission));
                    builder.setMessage(workout.getResources().
                            getString(R.string.can_not_work_without_GPS));
                    builder.setPositiveButton(workout.getResources().getString(R.string.OK),
                            new DismissDialogListener(12));
                    final Dialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            } break;
            default: { // Notifications permission
                if (!isGranted) {
                    // show warning
                    final AlertDialog.Builder builder = new AlertDialog.Builder(workout);
                    builder.setTitle(workout.getResources().
                            getString(R.string.no_NOTIFICATION_permission));
                    builder.setMessage(workout.getResources().
                            getString(R.string.can_not_work_without_NOTIFICATION));
                    builder.setPositiveButton(workout.getResources().getString(R.string.OK),
                            new PermissionDialogListener(workout,0));
                    final Dialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            } break;
        }
    }
}
