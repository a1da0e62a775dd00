/*
 * Receives location broadcasts while tracking is on and copies the carried metrics from intent
 * extras into the Workout activity's fields. On a fix it extends and redraws the live route, moves
 * the map camera and places the start pin. When no fix arrives, it opens a no-GPS dialog or a
 * permission dialog. Afterwards it recomputes average speed and pace and refreshes the display,
 * but only while the activity is resumed. State is shared through the Workout's fields and the
 * static flags on GPSAccService.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class GpsBroadcastReceiver extends BroadcastReceiver {
    /**
     * This is the activity whose fields this receiver writes and whose map and dialogs it drives.
     */
    public final Workout workout;

    public GpsBroadcastReceiver(Workout workout) {
        this.workout = workout;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        Workout w = this.workout;
        // Nothing runs unless the service's tracking flag is on, and that includes the final
        // display refresh.
        if (GPSAccService.tracking) {
            // When this flag is set, the route is rebuilt from the JSON stored under "lines" in
            // prefs. The flag is cleared afterwards, so the rebuild runs once each time the flag
            // is set.
            if (GPSAccService.voiceEnabled) {
                String lines = w.prefs.getString("lines", "");
                if (!lines.equalsIgnoreCase("")) {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<LatLng>> listType = new LatLngListTypeToken3();

                    // Both fields are reset before parsing, so no stale points remain. If Gson
                    // yields null, drawing is skipped here and the later per-sample appends are
                    // skipped too.
                    w.liveRoutePoints = null;
                    w.liveRoutePoints = gson.fromJson(lines, listType.getType());
                    w.liveRouteOptions = null;
                    w.liveRouteOptions = new PolylineOptions();
                    if (w.liveRoutePoints != null) {
                        // Add points back in order
                        for (int i = 0; i < w.liveRoutePoints.size(); i++) {
                            w.liveRouteOptions.add(w.liveRoutePoints.get(i));
                        }
                        w.liveRouteOptions.color(c.getColor(com.renreto.pedometer.R.color.routeLineColor));
                        w.liveRouteOptions.width(15);
                        // Redraw on map
                        w.redrawLiveRoute();
                    }
                }
                // The flag is cleared even when "lines" was empty, so an empty preference is not
                // read again on the next broadcast.
                GPSAccService.voiceEnabled = false;
            }

            // A missing GPSSignalType extra counts as 1. The value is matched against the
            // Workout's four state fields, and only the stateIdle branch reads position, bearing
            // and heart rate.
            int state = intent.getIntExtra("GPSSignalType",1);
            if (state==w.stateIdle){
                w.calories = intent.getDoubleExtra("caloriesGPS", 0.0);
                w.distance = intent.getDoubleExtra("distanceKmGPS", 0.0);
                w.speed = intent.getDoubleExtra("speedGPS", 0.0);
                w.maxSpeed = intent.getDoubleExtra("maxSpeedGPS", 0.0);
                w.elevation = intent.getDoubleExtra("altitude",0.0);
                w.longitude = intent.getDoubleExtra("lng",0);
                w.latitude = intent.getDoubleExtra("lat",0.0);
                w.accuracyMeters = intent.getFloatExtra("accuracyGPS",0.0F);
                // The "bearing" extra lands in lastBearing, which later sets the camera bearing
                // when map rotation is on.
                w.lastBearing = intent.getFloatExtra("bearing",0.0F);
                w.heartRateBpm = intent.getIntExtra("heartRate", 0);
                w.avgHeartRateBpm = intent.getIntExtra("avgHeartRate", 0);
                w.maxHeartRateBpm = intent.getIntExtra("maxHeartRate", 0);

                if (w.resumed) {
                    w.updateGpsSignal(w.accuracyMeters);
                }

                // A received fix closes any no-GPS dialog opened by a stateRunning or stateStopped
                // broadcast. countDownRunning is not reset here, so later fixes try the dismiss
                // again, and a failure is only logged.
                if(w.countDownRunning){
                    if(w.noGpsDialog!= null){
                        try {
                            w.noGpsDialog.dismiss();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                // Route and camera work is skipped while auto-paused. During a manual pause only
                // wasAutoPaused is set, and only once.
                if(!GPSAccService.autoPaused) {
                    if (!GPSAccService.paused) {
                        if (w.wasAutoPaused) {
                            w.wasAutoPaused = false;
                        }
                        // After followLocation is set, the next fix makes sure an options object
                        // exists, so the append below can extend the line.
                        if (w.followLocation) {
                            w.followLocation=false;
                            if(w.liveRouteOptions==null) {
                                w.liveRouteOptions = new PolylineOptions();
                            }
                        }

                        w.lastLatLng = new LatLng(w.latitude, w.longitude);
                        // The test uses the count before its increment, so points arrive at
                        // sampleCount 0, 6, 12 and so on, while counts 1 to 5 add nothing.
                        if ((w.sampleCount % 6) == 0) {
                            if (w.liveRoutePoints != null) {
                                // Add the current position to the live route points
                                w.liveRoutePoints.add(w.lastLatLng);

                                if (w.liveRouteOptions != null) {
                                    // Extend the drawn route line
                                    w.liveRouteOptions.add(w.lastLatLng).width(15).color(c.getColor(com.renreto.pedometer.R.color.routeLineColor));
                                }
                            }
                        }
                        // The count is incremented before the camera checks, so those checks see
                        // the new value. A sample arriving at count 5 is not appended, but at the
                        // new count 6 it moves the camera when rotation is off.
                        w.sampleCount++;
                        if (w.googleMap != null) {
                            // The camera follows only while resumed and after more than
                            // heartRateSamples samples. With rotation it moves on every sample,
                            // aimed along lastBearing. Without rotation it moves on every third
                            // sample.
                            if (w.resumed && w.sampleCount > w.heartRateSamples) {
                                if (w.mapRotationOn) {
                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(w.lastLatLng)
                                            .bearing(w.lastBearing)
                                            .zoom(16)
                                            .build();
                                    w.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                } else {
                                    if ((w.sampleCount % 3) == 0) {
                                        w.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(w.lastLatLng, 16));
                                    }
                                }
                            }

                            if (w.liveRoutePoints != null) {
                                // The first time the list holds a point, awaitingFirstFix is
                                // cleared and a start pin goes at index 0 unless workoutMode is 5.
                                // Because of the else, that same sample never also triggers a
                                // redraw.
                                if (w.awaitingFirstFix && w.liveRoutePoints.size() > 0) {
                                    w.awaitingFirstFix = false;
                                    // Add start marker
                                    if (GPSAccService.workoutMode != 5) {
                                        w.googleMap.addMarker(new MarkerOptions().position(w.liveRoutePoints.get(0)).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(com.renreto.pedometer.R.drawable.start_pin)));
                                    }
                                } else if ((w.sampleCount % 18) == 0) {
                                    // The whole line is redrawn on every eighteenth sample, and
                                    // only while the activity is resumed.
                                    if (w.resumed) {
                                        w.redrawLiveRoute();
                                    }
                                }
                            }
                        }
                    } else {
                        if (!w.wasAutoPaused) {
                            w.wasAutoPaused = true;
                            SystemClock.elapsedRealtime();
                        }
                    }
                }
            }else {
                // In this state only calories, distance and speed are taken, and the signal
                // indicator is set to 0.
                if (state == w.stateRunning) {
                    w.calories = intent.getDoubleExtra("caloriesGPS", 0.0);
                    w.distance = intent.getDoubleExtra("distanceKmGPS", 0.0);
                    w.speed = intent.getDoubleExtra("speedGPS", 0.0);
                    w.updateGpsSignal(0.0f);
                    // gpsActive limits the no-GPS dialog to one showing. If showing fails, the
                    // error is logged and the flag stays set.
                    if (!w.gpsActive) {
                        w.gpsActive = true;
                        w.countDownRunning = true;
                        try {
                            w.showNoGpsDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (state == w.statePaused) {
                    // The paused state copies the same three totals plus accuracy, and the
                    // indicator shows that accuracy.
                    w.calories = intent.getDoubleExtra("caloriesGPS", 0.0);
                    w.distance = intent.getDoubleExtra("distanceKmGPS", 0.0);
                    w.speed = intent.getDoubleExtra("speedGPS", 0.0);
                    w.accuracyMeters = intent.getFloatExtra("accuracyGPS", 0.0f);
                    w.updateGpsSignal(w.accuracyMeters);
                } else if (state == w.stateStopped) {
                    w.calories = intent.getDoubleExtra("caloriesGPS", 0.0);
                    w.distance = intent.getDoubleExtra("distanceKmGPS", 0.0);
                    w.speed = intent.getDoubleExtra("speedGPS", 0.0);
                    w.updateGpsSignal(0.0f);
                    // accActive limits this permission dialog to one showing. The dialog is stored
                    // in noGpsDialog so a later fix can dismiss it, and a touch outside it does
                    // not close it.
                    if (!w.accActive) {
                        w.accActive = true;
                        w.countDownRunning = true;
                        try {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(w);
                            builder.setIcon(com.renreto.pedometer.R.drawable.ic_warning_black_24dp);
                            builder.setTitle((w.getResources().getString(R.string.no_GPS_permission)));
                            builder.setMessage(w.getResources().getString(R.string.GPS_permission_enable_settings));
                            builder.setPositiveButton(w.okLabel, new DismissDialogListener(14));
                            w.noGpsDialog = builder.create();
                            w.noGpsDialog.setCanceledOnTouchOutside(false);
                            w.noGpsDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Derived values use whatever totals the branch above left in place.
            if (w.resumed) {
                // The distance > 0 check skips averages until some distance exists. For example, 5
                // km over elapsedMillis 1,800,000 gives dur 0.5 h, avgSpeed 10 and avgPaceSeconds
                // 360.
                if (w.distance > 0) {
                    // elapsed milliseconds to hours
                    double dur = w.elapsedMillis / (1000.0 * 60 * 60);
                    w.avgSpeed = w.distance / dur;
                    w.avgPaceSeconds = 3600 / w.avgSpeed;
                }
                if(w.hasPaceField) {
                    w.paceSeconds = 3600 / w.speed;
                    w.maxPaceSeconds = 3600 / w.maxSpeed;
                    // Seconds per kilometre become seconds per mile through the factor 1.609344,
                    // so 360 becomes about 579.4.
                    if (w.units.equalsIgnoreCase("Imperial")) {
                        w.paceSeconds = w.paceSeconds * 1.609344;
                        w.avgPaceSeconds = w.avgPaceSeconds * 1.609344;
                        w.maxPaceSeconds = w.maxPaceSeconds * 1.609344;
                    }
                    w.paceText = w.sharedHelper.formatPace(w.paceSeconds);
                    w.avgPaceText = w.sharedHelper.formatPace(w.avgPaceSeconds);
                    w.maxPaceText = w.sharedHelper.formatPace(w.maxPaceSeconds);
                }
                // The display is refreshed even when hasPaceField is false, and the pace texts
                // then keep their earlier values.
                w.updateDisplay();
            }
        }
    }
}
