/*
 * A Runnable that reposts itself to drive two periodic loops of GPSAccService while the static
 * tracking flag is set. Mode 0 ticks about every 2 s on gpsHandler: it advances a tick counter,
 * folds in heart rate, records a sample every third tick and recomputes active minutes. The same
 * tick adds up time under the autoPaused flag and under the paused flag set by stillness
 * detection, drives voice announcements and goal checks, and broadcasts GPS and step data to this
 * app. Any other mode ticks about every second on watchHandler and sends the current stats as a
 * comma-separated string through an UploadTask. Work happens only once startedOnce is set, but
 * both loops keep reposting until tracking goes false.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.SystemClock;

import java.util.Locale;

public final class GpsServiceTicker implements Runnable {
    public final int mode;
    public final GPSAccService service;

    public GpsServiceTicker(GPSAccService ref, int tickerMode) {
        this.mode = tickerMode;
        this.service = ref;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0 : {
            // When tracking is false the runnable returns without reposting, so the loop stops
            // until something posts it again.
            if (GPSAccService.tracking) {
                GPSAccService s = service;
                if (s.startedOnce) {
                    // Counts every tick after startedOnce; it is the divisor for the average heart
                    // rate and drives the every-third-tick sampling.
                    s.lapStartIndex++;
                    if (GPSAccService.heartRateConnected) {
                        // heartRate is read from the sensor's connectionState each tick. bleState
                        // is the running sum of those readings, so readings 120, 130 and 140 over
                        // 3 ticks give 390 / 3 = 130; the divisor counts every tick, connected or
                        // not.
                        s.heartRate = s.heartRateSensor.connectionState;
                        if (s.maxHeartRate < s.heartRate) {
                            s.maxHeartRate = s.heartRate;
                        }
                        s.bleState += s.heartRate;
                        s.avgHeartRate = s.bleState / s.lapStartIndex;
                    }
                    // every third tick
                    if (s.lapStartIndex % 3 == 0) {
                        // At about 2 s per tick this records a sample roughly every 6 s, on ticks
                        // 3, 6, 9 and so on.
                        s.recordSample();
                    }
                    // elapsedBase is only correct if startTime was taken from
                    // SystemClock.elapsedRealtime(). Both pause totals are then removed: 600000 ms
                    // elapsed with 60000 ms paused gives 540000 / 60000 = 9.0 minutes.
                    s.elapsedBase = SystemClock.elapsedRealtime() - s.startTime;
                    s.durationMinutes = (double) (s.elapsedBase - s.pauseDuration - s.pauseOffset)
                            / 60000.0;
                    if (GPSAccService.autoPaused) {
                        // Each autoPaused tick adds the wall-clock gap since the previous paused
                        // tick to pauseDuration. The first paused tick has no previous stamp
                        // (segmentTime 0) and adds a flat 500 ms, so ticks at t and t+2000 add 500
                        // and then 2000; stepDistance serves only as a scratch value here.
                        if (s.segmentTime != 0.0) {
                            s.stepDistance = System.currentTimeMillis() - s.segmentTime;
                        } else {
                            s.stepDistance = 500.0;
                        }
                        s.segmentTime = System.currentTimeMillis();
                        s.pauseDuration += s.stepDistance;
                        s.stepDistance = 0.0;
                        // totalPausedMillis is updated here, and the watch
                        // summary sends it.
                        GPSAccService.totalPausedMillis = s.pauseDuration + s.pauseOffset;
                    } else {
                        // Clearing the stamp makes the next auto-pause start again with the flat
                        // 500 ms.
                        s.segmentTime = 0.0;
                        s.stepDistance = 0.0;
                    }
                    if (s.autoPauseOn) {
                        // Stillness detection runs only when not already autoPaused and when the
                        // last fix is under 6 s old; a stale or missing fix clears the counter and
                        // the paused flag.
                        if (!GPSAccService.autoPaused && s.lastLocationTime != 0
                                && System.currentTimeMillis() - s.lastLocationTime < 6000L) {
                            // More than 4 ticks in a row (about 10 s) with lastSegment under 0.0005
                            // km (0.5 m) set paused. Any larger move clears it at once.
                            if (s.lastSegment < 0.0005) {
                                s.lastStepCount++;
                                if (s.lastStepCount > 4) {
                                    GPSAccService.paused = true;
                                }
                            } else {
                                s.lastStepCount = 0;
                                GPSAccService.paused = false;
                            }
                            if (GPSAccService.paused) {
                                // Same gap accumulation as above, but into pauseOffset, with
                                // averageSpeed holding the previous paused tick's timestamp and
                                // lastStepTime as scratch.
                                if (s.averageSpeed != 0.0) {
                                    s.lastStepTime = System.currentTimeMillis() - s.averageSpeed;
                                } else {
                                    s.lastStepTime = 500.0;
                                }
                                s.averageSpeed = System.currentTimeMillis();
                                s.pauseOffset += s.lastStepTime;
                                s.lastStepTime = 0.0;
                                GPSAccService.totalPausedMillis = s.pauseDuration + s.pauseOffset;
                            } else {
                                s.averageSpeed = 0.0;
                                s.lastStepTime = 0.0;
                            }
                        } else {
                            s.lastStepCount = 0;
                            GPSAccService.paused = false;
                        }
                    }
                    // restarted and gpsAcquired hold the previous tick's autoPaused and paused
                    // values. Resume is announced when both flags are now clear but either was
                    // set, and pause when either is now set and both were clear, so each change is
                    // spoken once.
                    if (s.voiceCoach != null && !GPSAccService.paused && !GPSAccService.autoPaused
                            && (s.restarted || s.gpsAcquired)) {
                        s.voiceCoach.announcePauseResume(false);
                    } else if (s.voiceCoach != null && (GPSAccService.paused || GPSAccService.autoPaused) && !s.restarted && !s.gpsAcquired) {
                        s.voiceCoach.announcePauseResume(true);
                    }
                    // This must stay after the announcement checks, because it overwrites the
                    // previous-tick state they compare against.
                    s.restarted = GPSAccService.autoPaused;
                    s.gpsAcquired = GPSAccService.paused;
                    if (s.voiceCoach != null) {
                        // The time argument is startTime moved forward by both pause totals.
                        s.voiceCoach.announceStats(s.distanceKm, s.calories, s.durationMinutes,
                                s.currentSpeed, s.maxSpeed,
                                s.startTime + s.pauseDuration + s.pauseOffset,
                                s.stepCount, s.heartRate, s.avgHeartRate, s.maxHeartRate);
                    }
                    if (s.trackingHelper != null) {
                        s.trackingHelper.checkGoals(s.distanceKm,
                                s.calories, s.durationMinutes, s.stepCount);
                    }
                    // screenOn works once per setting. The string from Gson().toJson(latLngs) is
                    // saved under "lines" with a synchronous commit, then the flag clears and
                    // voiceEnabled turns on.
                    if (GPSAccService.screenOn) {
                        final String lines = new com.google.gson.Gson().toJson(s.latLngs);
                        s.prefs.edit().putString("lines", lines).commit();
                        GPSAccService.screenOn = false;
                        // While voiceEnabled is true, every tick takes the full broadcast branch
                        // below instead of the signal-status checks.
                        GPSAccService.voiceEnabled = true;
                    }
                    // lapIndex grows by 2 per started tick; starting from 0 it passes 20 on the
                    // 11th tick and 40 on the 21st, about 22 s and 42 s in.
                    s.lapIndex += 2;
                    // Signal type 3 carries a fixed accuracy of 20, and a second AccData broadcast
                    // carries the step count; setPackage limits delivery to this app.
                    if (GPSAccService.voiceEnabled) {
                        final Intent i = new Intent("com.renreto.pedometer.GPSData");
                        i.setPackage("com.renreto.pedometer");
                        i.putExtra("GPSSignalType", 3);
                        i.putExtra("caloriesGPS", s.calories);
                        i.putExtra("distanceKmGPS", s.distanceKm);
                        i.putExtra("speedGPS", s.currentSpeed);
                        i.putExtra("maxSpeedGPS", s.maxSpeed);
                        i.putExtra("accuracyGPS", 20);
                        s.sendBroadcast(i);
                        final Intent stepsIntent = new Intent("com.renreto.pedometer.AccData");
                        stepsIntent.setPackage("com.renreto.pedometer");
                        stepsIntent.putExtra("numberOfSteps", s.stepCount);
                        s.sendBroadcast(stepsIntent);
                    } else {
                        // Type 4, with speed 0, takes precedence after 20 whenever
                        // locationRequested is false, so type 2 is reached only once a location
                        // was requested.
                        if (s.lapIndex > 20 && !s.locationRequested) {
                            final Intent i = new Intent("com.renreto.pedometer.GPSData");
                            i.setPackage("com.renreto.pedometer");
                            i.putExtra("GPSSignalType", 4);
                            i.putExtra("caloriesGPS",s.calories);
                            i.putExtra("distanceKmGPS", s.distanceKm);
                            i.putExtra("speedGPS", 0);
                            i.putExtra("maxSpeedGPS", s.maxSpeed);
                            s.sendBroadcast(i);
                        } else if (s.lapIndex > 40
                                && (s.lastLocationTime == 0
                                || System.currentTimeMillis() - s.lastLocationTime > 15000)) {
                            final Intent i = new Intent("com.renreto.pedometer.GPSData");
                            i.setPackage("com.renreto.pedometer");
                            i.putExtra("GPSSignalType", 2);
                            i.putExtra("caloriesGPS", s.calories);
                            i.putExtra("distanceKmGPS", s.distanceKm);
                            i.putExtra("speedGPS", s.currentSpeed);
                            i.putExtra("maxSpeedGPS", s.maxSpeed);
                            s.sendBroadcast(i);
                            // inform the user that signal was lost
                            if (s.voiceCoach != null && !s.noFixPending) {
                                // The flag is set before the speech conditions are checked, so the
                                // lost-signal message is tried only while it is clear, even if TTS
                                // was not ready at that moment.
                                s.noFixPending = true;
                                if (s.voiceCoach.ttsReady
                                        && s.voiceCoach.announceEnabled
                                        && GPSAccService.tracking
                                        && s.voiceCoach.alertsEnabled) {
                                    String text;
                                    if (s.voiceCoach.verbose) {
                                        text = s.voiceCoach.service.getResources().getString(
                                                R.string.gps_signal_lost_v);
                                    } else {
                                        text = s.voiceCoach.service.getResources().getString(
                                                R.string.gps_signal_lost_v2);
                                    }
                                    // Audio focus is requested before speaking so the message can
                                    // be heard over other audio.
                                    s.voiceCoach.audioManager.requestAudioFocus(
                                            s.voiceCoach.focusRequest);
                                    s.voiceCoach.tts.speak(
                                            text,
                                            0,
                                            s.voiceCoach.speechParams,
                                            "TTS NOTIF"
                                    );
                                }
                            }
                        }
                    }
                } // startedOnce
                if (s.gpsHandler != null) {
                    // The repost happens even before startedOnce, so the loop keeps waiting for
                    // the start at about 2 s intervals.
                    s.gpsHandler.postDelayed(this, 1998L);
                }
            }
        } break;
        default: {
            if (GPSAccService.tracking) {
                GPSAccService s = service;
                if (s.startedOnce) {
                    if (GPSAccService.autoPaused || GPSAccService.paused) {
                        // The last field of the upload string is true while either pause flag is
                        // set.
                        s.sensorRegistered = true;
                    } else {
                        s.sensorRegistered = false;
                    }
                    // Field order: steps, calories, distance, speed, max speed, altitude,
                    // elapsedBase, totalPausedMillis and the pause flag. Imperial mode converts km
                    // to miles (×0.621371) and metres to feet (×3.28084), so 12.345 km is sent as
                    // 7.67; Locale.US keeps a decimal point so it never clashes with the comma
                    // separator.
                    if (s.units.equalsIgnoreCase("Imperial")) {
                        final StringBuilder imports = new StringBuilder();
                        imports.append(s.stepCount).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.calories)).append(",");
                        imports.append(String.format(Locale.US, "%.2f", s.distanceKm * 0.621371)).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.currentSpeed * 0.621371)).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.maxSpeed * 0.621371)).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.currentAltitude * 3.28084)).append(",");
                        imports.append(s.elapsedBase).append(",").append(GPSAccService.totalPausedMillis).append(",")
                                .append(s.sensorRegistered);
                        final String info = imports.toString();
                        // A new UploadTask thread is started for each tick, about once a second.
                        final UploadTask task = new UploadTask(s, info);
                        task.start();
                    } else {
                        // metric
                        final StringBuilder imports = new StringBuilder();
                        imports.append(s.stepCount).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.calories)).append(",");
                        // The metric branch sends the same fields, unconverted, with the same
                        // rounding.
                        imports.append(String.format(Locale.US, "%.2f", s.distanceKm)).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.currentSpeed)).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.maxSpeed)).append(",");
                        imports.append(String.format(Locale.US, "%.1f", s.currentAltitude)).append(",");
                        imports.append(s.elapsedBase).append(",").append(GPSAccService.totalPausedMillis).append(",")
                                .append(s.sensorRegistered);
                        final String info = imports.toString();
                        final UploadTask task = new UploadTask(s, info);
                        task.start();
                    }
                }
                // Reposted every 998 ms while tracking, whether or not startedOnce is set.
                s.watchHandler.postDelayed(this, 998L);
            }
        } break;
        }
    }
}
