/*
 * Runs one delayed action per instance, chosen by mode when the countdown ends. Modes 0, 2, 3, 5
 * and 7 start a screen's MapView with a saved state Bundle and request the map with that screen as
 * callback. Modes 1, 4 and 6 fit a screen's map camera to route bounds. Any other mode, such as
 * the 8 set by the workout constructor, drives a one-second countdown display with warning tones,
 * then cancels the dialog and releases the tone generator. owner and argument are cast by mode, so
 * a constructor's mode must match the owner and argument types or the cast throws when the timer
 * fires.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

public final class DelayedActionTimer2 extends CountDownTimer {
    // Selects which screen's delayed action runs; owner is that screen, argument its data.
    public final int mode;
    /**
     * Cast in onFinish and onTick to the screen type of the mode, so a mismatch surfaces as a
     * ClassCastException only when the timer fires, not at construction.
     */
    public final Object owner;
    public final Object argument;

    /**
     * Used for the camera-fitting modes, where argument holds the LatLngBounds to show.
     */
    public DelayedActionTimer2(Object owner, LatLngBounds bounds, int mode) {
        // The interval equals the total, so the action runs once in onFinish after about 200 ms.
        super(200L, 200L);
        this.mode = mode;
        this.owner = owner;
        this.argument = bounds;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            // The MapView must get onCreate before onResume and getMapAsync; passing the screen
            // makes it the OnMapReadyCallback that receives the map.
            case 0: {
                CropWorkout cropWorkout = (CropWorkout) this.owner;
                cropWorkout.mapView.onCreate((Bundle) this.argument);
                cropWorkout.mapView.onResume();
                cropWorkout.mapView.getMapAsync(cropWorkout);

                return;
            }
            case 1: {
                CropWorkout cropWorkout = (CropWorkout) this.owner;
                try {
                    // Padding is 100 px on each side; newLatLngBounds throws if the map has not
                    // been laid out yet, which sends control to the fallback.
                    cropWorkout.map.moveCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) this.argument, 100));
                } catch (Exception e) {
                    // The fallback centres on the middle route point: with 7 points, 7 / 2 = 3
                    // picks the fourth.
                    int middle = cropWorkout.routePoints.size() / 2;
                    cropWorkout.map.moveCamera(CameraUpdateFactory.newLatLng(cropWorkout.routePoints.get(middle)));
                    // Zoom 15 is applied after the instant move because the fallback has no bounds
                    // to set the scale.
                    cropWorkout.map.animateCamera(CameraUpdateFactory.zoomTo(15));
                }

                return;
            }
            case 2: {
                PrivacyZone privacyZone = (PrivacyZone) this.owner;
                privacyZone.mapView.onCreate((Bundle) this.argument);
                privacyZone.mapView.onResume();
                privacyZone.mapView.getMapAsync(privacyZone);

                return;
            }
            case 3: {
                Report1LargeMap largeMap = (Report1LargeMap) this.owner;
                largeMap.mapView.onCreate((Bundle) this.argument);
                largeMap.mapView.onResume();
                largeMap.mapView.getMapAsync(largeMap);

                return;
            }
            case 4: {
                Report1VideoExport videoExport = (Report1VideoExport) this.owner;
                try {
                    // Same bounds fit and middle-point fallback as mode 1, for the video export
                    // map.
                    videoExport.map.moveCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) this.argument, 100));
                } catch (Exception e) {
                    int middle = videoExport.routePoints.size() / 2;
                    videoExport.map.moveCamera(CameraUpdateFactory.newLatLng(videoExport.routePoints.get(middle)));
                    videoExport.map.animateCamera(CameraUpdateFactory.zoomTo(15));
                }

                return;
            }
            case 5: {
                RouteMapScreen report = (RouteMapScreen) this.owner;
                report.mapView.onCreate((Bundle) this.argument);
                report.mapView.onResume();
                report.mapView.getMapAsync(report);

                return;
            }
            case 6: {
                RouteMapScreen report = (RouteMapScreen) this.owner;
                try {
                    // Same bounds fit and fallback again, for the route map screen.
                    report.map.moveCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) this.argument, 100));
                } catch (Exception e) {
                    int middle = report.routePoints.size() / 2;
                    report.map.moveCamera(CameraUpdateFactory.newLatLng(report.routePoints.get(middle)));
                    report.map.animateCamera(CameraUpdateFactory.zoomTo(15));
                }

                return;
            }
            case 7: {
                Share share = (Share) this.owner;
                share.mapView.onCreate((Bundle) this.argument);
                share.mapView.onResume();
                share.mapView.getMapAsync(share);

                return;
            }
            default: {
                // End of the workout countdown; the TextView in argument is not touched here.
                Workout workout = (Workout) this.owner;
                try {
                    if (workout.countDownDialog != null) {
                        workout.countDownDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Nulling the field after release keeps a second pass here from releasing the
                // generator again.
                if (workout.toneGenerator != null) {
                    workout.toneGenerator.release();
                    workout.toneGenerator = null;
                }

                return;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Only the countdown mode does per-tick work; every map mode leaves its tick empty.
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            default:
                Workout workout = (Workout) this.owner;

                // Pads to two digits: 12 shows as 00:12, 7 as 00:07.
                if (workout.countDownValue > 9) {
                    ((TextView) this.argument).setText(new StringBuilder().append("00:").append(workout.countDownValue).toString());
                } else {
                    ((TextView) this.argument).setText("00:0" + workout.countDownValue);
                }

                // Tones need a positive countdown length and voice notifications on. The 20, 10
                // and 5 marks sound only if the countdown is longer than the mark, so a 10-second
                // countdown skips the tone at 10 but sounds at 5, 4, 3, 2 and 1.
                if (workout.countDownSeconds > 0 && workout.voiceNotifOn) {
                    if (workout.countDownValue == 20 && workout.countDownSeconds > 20) {
                        new ToneThread(workout, 1).start();
                    } else if (workout.countDownValue == 10 && workout.countDownSeconds > 10) {
                        new ToneThread(workout, 1).start();
                    } else if (workout.countDownValue == 5 && workout.countDownSeconds > 5) {
                        new ToneThread(workout, 1).start();
                    } else if (workout.countDownValue == 4) {
                        new ToneThread(workout, 1).start();
                    } else if (workout.countDownValue == 3) {
                        new ToneThread(workout, 1).start();
                    } else if (workout.countDownValue == 2) {
                        new ToneThread(workout, 1).start();
                    } else if (workout.countDownValue == 1) {
                        new ToneThread(workout, 1).start();
                    }
                }

                // Decremented after display, so each tick shows the current value and the next
                // tick shows one less; the counter lives on Workout.
                workout.countDownValue--;

                return;
        }
    }

    /**
     * One tick per second for millisInFuture; mode 8 sends both callbacks to their default
     * branches.
     */
    public DelayedActionTimer2(Workout workout, long millisInFuture, TextView textView) {
        super(millisInFuture, 1000);
        this.mode = 8;
        this.owner = workout;
        this.argument = textView;
    }

    public DelayedActionTimer2(Share share, Bundle bundle) {
        // Share screen's map start, fixed to mode 7, firing after 150 ms.
        super(150, 150);
        this.mode = 7;
        this.owner = share;
        this.argument = bundle;
    }

    /**
     * Map start with a Bundle after 120 ms; the caller's mode must be one that casts owner to its
     * own screen type.
     */
    public DelayedActionTimer2(Object owner, Bundle bundle, int mode) {
        super(120L, 120L);
        this.mode = mode;
        this.owner = owner;
        this.argument = bundle;
    }

    public DelayedActionTimer2(androidx.appcompat.app.AppCompatActivity activity, Bundle bundle, int mode) {
        // Same as the Bundle constructor above, but fires after 50 ms and takes an
        // AppCompatActivity owner.
        super(50, 50);
        this.mode = mode;
        this.owner = activity;
        this.argument = bundle;
    }

    // Tick handlers of the map timers; they do nothing.
    private final void onCropWorkoutMapTick(long millisUntilFinished) {
    }

    private final void onCropWorkoutCameraTick(long millisUntilFinished) {
    }

    private final void onPrivacyZoneMapTick(long millisUntilFinished) {
    }

    private final void onLargeMapTick(long millisUntilFinished) {
    }

    private final void onVideoExportCameraTick(long millisUntilFinished) {
    }

    private final void onReportMapTick(long millisUntilFinished) {
    }

    private final void onReportCameraTick(long millisUntilFinished) {
    }

    private final void onShareMapTick(long millisUntilFinished) {
    }
}
