/*
 * Turns live workout figures into spoken feedback through Android TextToSpeech. onInit is the
 * engine's init callback: it picks a voice language from the device locale, falls back to US
 * English, decides ttsReady and attaches a progress listener. Each announceStats call checks
 * whether elapsed time or distance sits in a marker window, builds one comma-joined summary from
 * the enabled parts once per window, and then speaks a speed-up prompt when speedUpRequested is
 * set. announcePauseResume speaks a one-line paused or resumed notice. Each speak call is preceded
 * by an audio focus request with focusRequest.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Drives spoken workout feedback through TextToSpeech. The owner assigns the public fields, and
 * nothing is spoken until onInit has set ttsReady. All speech uses QUEUE_FLUSH, so a new message
 * cuts off one still playing.
 */
public final class SpeechController implements TextToSpeech.OnInitListener {

    // Component references
    public GPSAccService service;
    public SharedPreferences prefs;
    /**
     * tts must be assigned before onInit runs, since onInit reads it and does nothing when it is
     * null.
     */
    public TextToSpeech tts;
    /**
     * Set only by onInit: true once a voice language is accepted, false when both the first choice
     * and US English fail.
     */
    public boolean ttsReady;
    /**
     * Compared case-insensitively with Metric and Imperial; announceStats shows which branch each
     * value takes.
     */
    public String units;
    
    // Voice configuration
    public boolean verbose;
    public int announceMode;      // 1 = time based, otherwise distance based
    /**
     * distanceInterval counts km for Metric and miles for any other units value, and timeInterval
     * counts seconds. Both are used with %, so a zero value makes every remainder NaN, and then
     * neither atMarker nor outsideMarker is ever set.
     */
    public double distanceInterval;
    public double timeInterval;

    // Individual announcement toggles
    public boolean announceEnabled;
    public boolean alertsEnabled;
    /**
     * Each flag below adds one part to the summary. announceEnabled gates the whole summary but
     * not the speed-up prompt.
     */
    public boolean announceSteps;
    public boolean announceDistance;
    public boolean announceDuration;
    public boolean announceSpeed;
    public boolean announceAvgSpeed;
    public boolean announceMaxSpeed;
    public boolean announcePace;
    public boolean announceAvgPace;
    public boolean announceCalories;
    public boolean announceHeartRate;
    public boolean announceAvgHeartRate;
    public boolean announceMaxHeartRate;
    
    // Workout state tracking
    public boolean atMarker;           // At distance/time marker
    public boolean outsideMarker;      // Outside marker zone
    /**
     * A summary is spoken only when this is true as a marker window is reached; announceStats sets
     * it in the outside window and clears it after each summary.
     */
    public boolean announcePending;    // Announcement queued
    public boolean speedUpPending;
    public long lastAnnounceTime;
    /**
     * Recomputed at each summary from distance and duration; it feeds avgSpeedText and the average
     * pace.
     */
    public double avgSpeed;
    /**
     * Decimal minutes per km or per mile for the last speed-up prompt: 0 for a zero speed and
     * never above 300.
     */
    public double speedUpPace;
    /**
     * Text of the last speed-up prompt, kept after it is spoken.
     */
    public String speedUpMessage;
    
    // Workout options
    public boolean speakOnPauseResume;
    public boolean showCurrentPace;
    public boolean showAvgPace;
    public boolean showMaxPace;
    
    // Pace calculation helpers
    public int avgPaceMinutes, avgPaceSeconds;
    /**
     * Pace split into whole minutes and truncated seconds, capped at 100 minutes 0 seconds and
     * overwritten at each summary.
     */
    public int paceMinutes, paceSeconds;
    
    /**
     * Passed unchanged to every speak call.
     */
    public Bundle speechParams;
    
    // Stat message cache
    public String speedText;
    /**
     * Rebuilt at each summary in the chosen unit and wording, then read back when the message is
     * assembled.
     */
    public String avgSpeedText;
    public String maxSpeedText;
    public String paceText;
    public String avgPaceText;
    public String maxPaceText;

    // Marker and challenge state, reset by GPSAccService at the start
    public int markerCount;
    public int lastAnnouncedMinute;
    public int lastAnnouncedMarker;
    public boolean quarterAnnounced, halfAnnounced, threeQuarterAnnounced, goalAnnounced;
    /**
     * Target-speed mode: time of the last speed-up prompt (ms) and the current average speed.
     */
    public long lastSpeedUpTime;
    public double averageSpeed;
    /**
     * Race mode (workoutMode 5): cumulative km of the raced workout, one value per 6-s sample.
     */
    public ArrayList<Float> previousDistances = new ArrayList<>();

    /**
     * Set to ask for one speed-up prompt. announceStats clears it before building the prompt, so
     * each request speaks at most once, even if building fails.
     */
    public boolean speedUpRequested;
    public ArrayList splits;
    /**
     * Must be set before the first announcement, because every speak call here is preceded by
     * requestAudioFocus(focusRequest).
     */
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;

    /**
     * Speaks the periodic workout summary at each distance/time marker and, if requested,
     * the speed-up prompt.
     */
    public final void announceStats(double distance, double calories, double duration, double currentSpeed, double maxSpeed, double startTime, int steps, int heartRate, int avgHeartRate, int maxHeartRate) {
        // distance is in km (printed as is in the kilometer branch and multiplied by 0.621371 for
        // miles), currentSpeed and maxSpeed are in km/h, and startTime is an elapsedRealtime
        // reading in ms.
        long time;
        String stats, distanceText;
        int seconds;
        int minutes;
        double curPace;
        double avgPace;
        String unit = this.units;
        // service doubles as the Context for resource lookups. If it is null, the first lookup
        // throws inside the try below and nothing is spoken.
        Context context = this.service;

        // While tracking is off or the workout is paused or auto-paused, nothing runs: the marker
        // flags and announcePending keep their values, and a pending speed-up request waits for
        // the next call that passes this check.
        if (this.ttsReady && GPSAccService.tracking && !GPSAccService.paused && !GPSAccService.autoPaused) {
            if (this.announceEnabled) {
                // A failure anywhere in this block, such as a null units string, is printed and
                // drops only this summary. The speed-up block below has its own try and still
                // runs.
                try {
                    // Whole seconds since startTime; integer division drops the remainder, so 2999
                    // ms counts as 2 s.
                    time = (SystemClock.elapsedRealtime() - ((long) startTime)) / 1000;
                    if (this.announceMode == 1) {
                        // atMarker holds for the first three seconds after each multiple of
                        // timeInterval, with time > 2 excluding the start. outsideMarker holds
                        // once more than 20 seconds have passed since the multiple. With
                        // timeInterval 300, time 301 leaves remainder 1 (a marker), time 325
                        // leaves 25 (outside), and from 303 to 320 neither flag is set.
                        this.atMarker = (((double) time) % this.timeInterval) < 3.0d && time > 2;
                        this.outsideMarker = (((double) time) % this.timeInterval) > 20.0d;
                    } else {
                        // Distance windows use 0.3 of a unit. With distanceInterval 1.0, 2.1 km
                        // leaves remainder 0.1 (a marker) and 2.5 km leaves 0.5 (outside). A
                        // remainder of exactly 0.3 sets neither flag, and distance > 0.3 keeps the
                        // start from counting as a marker.
                        if (unit.equalsIgnoreCase("Metric")) {
                            this.atMarker = (distance % this.distanceInterval) < 0.3d && distance > 0.3d;
                            this.outsideMarker = (distance % this.distanceInterval) > 0.3d;
                        } else {
                            // Any units value other than Metric is tested in miles, so
                            // distanceInterval is then a mile count: 3.3 km is about 2.05 miles,
                            // which leaves remainder 0.05 against 1.0, a marker.
                            double miles = distance * 0.621371d;
                            this.atMarker = (miles % this.distanceInterval) < 0.3d && miles > 0.3d;
                            this.outsideMarker = (miles % this.distanceInterval) > 0.3d;
                        }
                    }
                    
                    // Each window can speak at most once. The flag is cleared after the summary
                    // and set again only in the outside window. The two windows cannot overlap,
                    // because one needs a remainder below its limit and the other a remainder
                    // above it.
                    if (this.atMarker && this.announcePending) {
                        // Minutes and seconds come from the same elapsed time as the window test:
                        // time 754 gives 12 minutes and 34 seconds.
                        minutes = ((int) time) / 60;
                        seconds = (int) (time - (minutes * 60));
                        // Speed per hour, which holds when duration is in minutes: 3 over 30 gives 6.
                        this.avgSpeed = distance / (duration / 60.0d);
                        // Here only Imperial selects miles; every other units value takes the
                        // kilometer branch. For example, avgSpeed 8 km/h is 4.970968 mph, so
                        // avgPace is 60 / 4.970968 = 12.07, spoken as 12 minutes and 4 seconds.
                        if (unit.equalsIgnoreCase("Imperial")) {
                            avgPace = 60.0d / (this.avgSpeed * 0.621371d);
                            this.avgPaceMinutes = (int) avgPace;
                            this.avgPaceSeconds = (int) ((avgPace - this.avgPaceMinutes) * 60.0d);
                            // Paces of 101 minutes or more, which means average speeds below about
                            // 0.59 mph, are read as 100 minutes 0 seconds. A zero avgSpeed gives
                            // an infinite pace, which the int cast turns into Integer.MAX_VALUE
                            // and this cap catches. A NaN pace, from zero distance over zero
                            // duration, casts to 0 and stays 0 minutes 0 seconds.
                            if (this.avgPaceMinutes > 100) {
                                this.avgPaceMinutes = 100;
                                this.avgPaceSeconds = 0;
                            }
                            // currentSpeed comes from the caller. A zero value is capped the same
                            // way as above.
                            curPace = 60.0d / (currentSpeed * 0.621371d);
                            this.paceMinutes = (int) curPace;
                            this.paceSeconds = (int) ((curPace - this.paceMinutes) * 60.0d);
                            if (this.paceMinutes > 100) {
                                this.paceMinutes = 100;
                                this.paceSeconds = 0;
                            }
                            // verbose picks the _v resource variants, and otherwise the _v2
                            // variants; both branches fill the same fields in the same shape.
                            // Numbers use Locale.US, so the decimal mark is a dot, as in 2.5.
                            if (this.verbose) {
                                // Miles figures multiply the km inputs by 0.621371, so 5 km is
                                // printed as 3.1.
                                distanceText = String.format(Locale.US, "%.1f", Double.valueOf(distance * 0.621371d)) + " " + context.getResources().getString(R.string.miles_v);
                                this.speedText = String.format(Locale.US, "%.1f", Double.valueOf(currentSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v);
                                this.avgSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(this.avgSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v);
                                this.maxSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(maxSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v);
                                // With zero distance, a fixed zero pace is spoken instead of the
                                // computed minutes and seconds. Those come from an infinite or NaN
                                // pace at that point.
                                if (distance > 0.0d) {
                                    this.avgPaceText = this.avgPaceMinutes + " " + context.getResources().getString(R.string.minutes_v) + " " + context.getResources().getString(R.string.and_v) + " " + this.avgPaceSeconds + " " + context.getResources().getString(R.string.seconds_v) + " " + context.getResources().getString(R.string.per_mile_v);
                                    this.paceText = this.paceMinutes + " " + context.getResources().getString(R.string.minutes_v) + " " + context.getResources().getString(R.string.and_v) + " " + this.paceSeconds + " " + context.getResources().getString(R.string.seconds_v) + " " + context.getResources().getString(R.string.per_mile_v);
                                } else {
                                    this.avgPaceText = "0 " + context.getResources().getString(R.string.minutes_per_mile_v);
                                    this.paceText = "0 " + context.getResources().getString(R.string.minutes_per_mile_v);
                                }
                            } else {
                                distanceText = String.format(Locale.US, "%.1f", Double.valueOf(distance * 0.621371d)) + " " + context.getResources().getString(R.string.miles_v2);
                                this.speedText = String.format(Locale.US, "%.1f", Double.valueOf(currentSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v2);
                                this.avgSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(this.avgSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v2);
                                this.maxSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(maxSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v2);
                                if (distance > 0.0d) {
                                    this.avgPaceText = this.avgPaceMinutes + " " + context.getResources().getString(R.string.minutes_v2) + " " + context.getResources().getString(R.string.and_v2) + " " + this.avgPaceSeconds + " " + context.getResources().getString(R.string.seconds_v2) + " " + context.getResources().getString(R.string.per_mile_v2);
                                    this.paceText = this.paceMinutes + " " + context.getResources().getString(R.string.minutes_v2) + " " + context.getResources().getString(R.string.and_v2) + " " + this.paceSeconds + " " + context.getResources().getString(R.string.seconds_v2) + " " + context.getResources().getString(R.string.per_mile_v2);
                                } else {
                                    this.avgPaceText = "0 " + context.getResources().getString(R.string.minutes_per_mile_v2);
                                    this.paceText = "0 " + context.getResources().getString(R.string.minutes_per_mile_v2);
                                }
                            }
                        } else {
                            // Kilometer pace is minutes per km: 8 km/h gives 60 / 8 = 7.5, spoken
                            // as 7 minutes and 30 seconds. Seconds are truncated, not rounded.
                            avgPace = 60.0d / this.avgSpeed;
                            this.avgPaceMinutes = (int) avgPace;
                            this.avgPaceSeconds = (int) ((avgPace - this.avgPaceMinutes) * 60.0d);
                            // The same cap as in the miles branch, reached here at average speeds
                            // below about 0.59 km/h.
                            if (this.avgPaceMinutes > 100) {
                                this.avgPaceMinutes = 100;
                                this.avgPaceSeconds = 0;
                            }
                            curPace = 60.0d / currentSpeed;
                            this.paceMinutes = (int) curPace;
                            this.paceSeconds = (int) ((curPace - this.paceMinutes) * 60.0d);
                            if (this.paceMinutes > 100) {
                                this.paceMinutes = 100;
                                this.paceSeconds = 0;
                            }
                            if (this.verbose) {
                                // Figures are printed with one decimal place, using half-up
                                // rounding, so 2.46 km is spoken as 2.5.
                                distanceText = String.format(Locale.US, "%.1f", Double.valueOf(distance)) + " " + context.getResources().getString(R.string.kilometer_v);
                                this.speedText = String.format(Locale.US, "%.1f", Double.valueOf(currentSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v);
                                this.avgSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(this.avgSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v);
                                this.maxSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(maxSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v);
                                if (distance > 0.0d) {
                                    this.avgPaceText = this.avgPaceMinutes + " " + context.getResources().getString(R.string.minutes_v) + " " + context.getResources().getString(R.string.and_v) + " " + this.avgPaceSeconds + " " + context.getResources().getString(R.string.seconds_v) + " " + context.getResources().getString(R.string.per_kilometer_v);
                                    this.paceText = this.paceMinutes + " " + context.getResources().getString(R.string.minutes_v) + " " + context.getResources().getString(R.string.and_v) + " " + this.paceSeconds + " " + context.getResources().getString(R.string.seconds_v) + " " + context.getResources().getString(R.string.per_kilometer_v);
                                } else {
                                    this.avgPaceText = "0 " + context.getResources().getString(R.string.minutes_per_kilometer_v);
                                    this.paceText = "0 " + context.getResources().getString(R.string.minutes_per_kilometer_v);
                                }
                            } else {
                                distanceText = String.format(Locale.US, "%.1f", Double.valueOf(distance)) + " " + context.getResources().getString(R.string.kilometer_v2);
                                this.speedText = String.format(Locale.US, "%.1f", Double.valueOf(currentSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v2);
                                this.avgSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(this.avgSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v2);
                                this.maxSpeedText = String.format(Locale.US, "%.1f", Double.valueOf(maxSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v2);
                                if (distance > 0.0d) {
                                    this.avgPaceText = this.avgPaceMinutes + " " + context.getResources().getString(R.string.minutes_v2) + " " + context.getResources().getString(R.string.and_v2) + " " + this.avgPaceSeconds + " " + context.getResources().getString(R.string.seconds_v2) + " " + context.getResources().getString(R.string.per_kilometer_v2);
                                    this.paceText = this.paceMinutes + " " + context.getResources().getString(R.string.minutes_v2) + " " + context.getResources().getString(R.string.and_v2) + " " + this.paceSeconds + " " + context.getResources().getString(R.string.seconds_v2) + " " + context.getResources().getString(R.string.per_kilometer_v2);
                                } else {
                                    this.avgPaceText = "0 " + context.getResources().getString(R.string.minutes_per_kilometer_v2);
                                    this.paceText = "0 " + context.getResources().getString(R.string.minutes_per_kilometer_v2);
                                }
                            }
                        }

                        // "0" marks a message with nothing added yet
                        if (this.announceSteps) {
                            if (this.verbose) {
                                stats = context.getResources().getString(R.string.You_made_v) + " " + steps + " " + context.getResources().getString(R.string.steps_v);
                            } else {
                                stats = context.getResources().getString(R.string.You_made_v2) + " " + steps + " " + context.getResources().getString(R.string.steps_v2);
                            }
                        } else {
                            // Parts are appended in a fixed order: steps, distance, duration,
                            // speed, average speed, max speed, average pace, current pace,
                            // calories, then the three heart rates. The first enabled part opens
                            // the message, and each later one follows after a comma and a space.
                            stats = "0";
                        }

                        // When distance or duration comes first, it opens with You_walked. Later
                        // in the message they use and_walked and it_took_you instead.
                        if (this.announceDistance) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.You_walked_v) + " " + distanceText;
                                } else {
                                    stats = context.getResources().getString(R.string.You_walked_v2) + " " + distanceText;
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.and_walked_v) + " " + distanceText;
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.and_walked_v2) + " " + distanceText;
                            }
                        }

                        if (this.announceDuration) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    // Duration speaks the elapsed time computed above from
                                    // startTime, not the duration argument, which only feeds
                                    // avgSpeed.
                                    stats = context.getResources().getString(R.string.You_walked_v) + " " + minutes + " " + context.getResources().getString(R.string.minutes_v) + " " + context.getResources().getString(R.string.and_v) + " " + seconds + " " + context.getResources().getString(R.string.seconds_v);
                                } else {
                                    stats = context.getResources().getString(R.string.You_walked_v2) + " " + minutes + " " + context.getResources().getString(R.string.minutes_v2) + " " + context.getResources().getString(R.string.and_v2) + " " + seconds + " " + context.getResources().getString(R.string.seconds_v2);
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.it_took_you_v) + " " + minutes + " " + context.getResources().getString(R.string.minutes_v) + " " + context.getResources().getString(R.string.and_v) + " " + seconds + " " + context.getResources().getString(R.string.seconds_v);
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.it_took_you_v2) + " " + minutes + " " + context.getResources().getString(R.string.minutes_v2) + " " + context.getResources().getString(R.string.and_v2) + " " + seconds + " " + context.getResources().getString(R.string.seconds_v2);
                            }
                        }

                        // Speed, average speed and max speed use the same lead-in whether they
                        // open the message or follow a comma.
                        if (this.announceSpeed) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_speed_is_v) + " " + this.speedText;
                                } else {
                                    stats = context.getResources().getString(R.string.Your_speed_is_v2) + " " + this.speedText;
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_speed_is_v) + " " + this.speedText;
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_speed_is_v2) + " " + this.speedText;
                            }
                        }

                        if (this.announceAvgSpeed) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_avg_speed_is_v) + " " + this.avgSpeedText;
                                } else {
                                    stats = context.getResources().getString(R.string.Your_avg_speed_is_v2) + " " + this.avgSpeedText;
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_avg_speed_is_v) + " " + this.avgSpeedText;
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_avg_speed_is_v2) + " " + this.avgSpeedText;
                            }
                        }

                        if (this.announceMaxSpeed) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_max_speed_is_v) + " " + this.maxSpeedText;
                                } else {
                                    stats = context.getResources().getString(R.string.Your_max_speed_is_v2) + " " + this.maxSpeedText;
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_max_speed_is_v) + " " + this.maxSpeedText;
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_max_speed_is_v2) + " " + this.maxSpeedText;
                            }
                        }

                        // The two pace parts are switched by showAvgPace and showCurrentPace. They
                        // speak the text built above, including the fixed zero text when distance
                        // is 0.
                        if (this.showAvgPace) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_avg_pace_is_v) + " " + this.avgPaceText;
                                } else {
                                    stats = context.getResources().getString(R.string.Your_avg_pace_is_v2) + " " + this.avgPaceText;
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_avg_pace_is_v) + " " + this.avgPaceText;
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_avg_pace_is_v2) + " " + this.avgPaceText;
                            }
                        }

                        if (this.showCurrentPace) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_pace_is_v) + " " + this.paceText;
                                } else {
                                    stats = context.getResources().getString(R.string.Your_pace_is_v2) + " " + this.paceText;
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_pace_is_v) + " " + this.paceText;
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_pace_is_v2) + " " + this.paceText;
                            }
                        }

                        // Calories are printed with one decimal place in Locale.US, like the
                        // distances.
                        if (this.announceCalories) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.You_burned_v) + " " + String.format(Locale.US, "%.1f", Double.valueOf(calories)) + " " + context.getResources().getString(R.string.calories_v);
                                } else {
                                    stats = context.getResources().getString(R.string.You_burned_v2) + " " + String.format(Locale.US, "%.1f", Double.valueOf(calories)) + " " + context.getResources().getString(R.string.calories_v2);
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.and_burned_v) + " " + String.format(Locale.US, "%.1f", Double.valueOf(calories)) + " " + context.getResources().getString(R.string.calories_v);
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.and_burned_v2) + " " + String.format(Locale.US, "%.1f", Double.valueOf(calories)) + " " + context.getResources().getString(R.string.calories_v2);
                            }
                        }

                        // Heart rates are spoken as plain integers followed by the bpm word, so a
                        // 0 passed in is spoken as 0.
                        if (this.announceHeartRate) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_curr_hr_is_v) + " " + heartRate + " " + context.getResources().getString(R.string.bpm_v);
                                } else {
                                    stats = context.getResources().getString(R.string.Your_curr_hr_is_v2) + " " + heartRate + " " + context.getResources().getString(R.string.bpm_v2);
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_curr_hr_is_v) + " " + heartRate + " " + context.getResources().getString(R.string.bpm_v);
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_curr_hr_is_v2) + " " + heartRate + " " + context.getResources().getString(R.string.bpm_v2);
                            }
                        }

                        if (this.announceAvgHeartRate) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_avg_hr_is_v) + " " + avgHeartRate + " " + context.getResources().getString(R.string.bpm_v);
                                } else {
                                    stats = context.getResources().getString(R.string.Your_avg_hr_is_v2) + " " + avgHeartRate + " " + context.getResources().getString(R.string.bpm_v2);
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_avg_hr_is_v) + " " + avgHeartRate + " " + context.getResources().getString(R.string.bpm_v);
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_avg_hr_is_v2) + " " + avgHeartRate + " " + context.getResources().getString(R.string.bpm_v2);
                            }
                        }

                        if (this.announceMaxHeartRate) {
                            if (stats.equalsIgnoreCase("0")) {
                                if (this.verbose) {
                                    stats = context.getResources().getString(R.string.Your_max_hr_is_v) + " " + maxHeartRate + " " + context.getResources().getString(R.string.bpm_v);
                                } else {
                                    stats = context.getResources().getString(R.string.Your_max_hr_is_v2) + " " + maxHeartRate + " " + context.getResources().getString(R.string.bpm_v2);
                                }
                            } else if (this.verbose) {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_max_hr_is_v) + " " + maxHeartRate + " " + context.getResources().getString(R.string.bpm_v);
                            } else {
                                stats = stats + ", " + context.getResources().getString(R.string.Your_max_hr_is_v2) + " " + maxHeartRate + " " + context.getResources().getString(R.string.bpm_v2);
                            }
                        }
                        
                        // When every part is switched off, nothing is spoken, yet announcePending
                        // is still cleared below, so this marker window passes silently.
                        if (!stats.equalsIgnoreCase("0")) {
                            audioManager.requestAudioFocus(focusRequest);
                            // All utterances share the ID TTS NOTIF, so an utterance listener
                            // cannot tell them apart by ID.
                            tts.speak(stats, TextToSpeech.QUEUE_FLUSH, this.speechParams, "TTS NOTIF");
                        }
                        this.announcePending = false;
                    } else if (this.outsideMarker) {
                        // Being outside the window sets up the next summary. Between the windows
                        // neither branch runs, and the flag keeps its value.
                        this.announcePending = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // The speed-up prompt sits outside the announceEnabled check, so it can speak with
            // summaries switched off, though it still needs the tracking and pause checks above.
            // When it follows a summary in the same call, it cuts that summary off.
            if (this.speedUpRequested) {
                try {
                    // Clearing the request first means a failed build below is not repeated on the
                    // next call.
                    this.speedUpRequested = false;
                    // averageSpeed is set by GPSAccService for the check that asked for this
                    // prompt. A zero speed gives a pace of 0 instead of dividing by zero.
                    if (this.averageSpeed > 0.0d) {
                        if (unit.equalsIgnoreCase("Metric")) {
                            // Pace here is decimal minutes: 5 km/h gives 12.0 minutes per km. In
                            // the miles branch, 5 km/h is 3.106855 mph, which gives 19.3 minutes
                            // per mile.
                            this.speedUpPace = 60.0d / this.averageSpeed;
                        } else {
                            this.speedUpPace = 60.0d / (this.averageSpeed * 0.621371d);
                        }
                    } else {
                        this.speedUpPace = 0.0d;
                    }
                    
                    // Holds the spoken pace at 300.0 for speeds below 0.2 km/h, or below 0.2 mph
                    // in the miles branch.
                    if (this.speedUpPace > 300.0d) {
                        this.speedUpPace = 300.0d;
                    }
                    
                    // Unlike the summary, these numbers use String.format without a locale, so the
                    // device locale picks the decimal mark, which may be a comma. Pace is spoken
                    // as a decimal such as 12.0, not as minutes and seconds.
                    if (unit.equalsIgnoreCase("Metric")) {
                        if (this.verbose) {
                            this.speedUpMessage = context.getResources().getString(R.string.speedUpText_v) + " " + String.format("%.1f", Double.valueOf(this.averageSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v) + ", " + context.getResources().getString(R.string.paceUpText_v) + " " + String.format("%.1f", Double.valueOf(this.speedUpPace)) + " " + context.getResources().getString(R.string.minutes_per_kilometer_v);
                        } else {
                            this.speedUpMessage = context.getResources().getString(R.string.speedUpText_v2) + " " + String.format("%.1f", Double.valueOf(this.averageSpeed)) + " " + context.getResources().getString(R.string.kilometers_per_hour_v2) + ", " + context.getResources().getString(R.string.paceUpText_v2) + " " + String.format("%.1f", Double.valueOf(this.speedUpPace)) + " " + context.getResources().getString(R.string.minutes_per_kilometer_v2);
                        }
                    } else if (this.verbose) {
                        // The miles text converts averageSpeed from km/h with the same 0.621371
                        // factor used for the pace above.
                        this.speedUpMessage = context.getResources().getString(R.string.speedUpText_v) + " " + String.format("%.1f", Double.valueOf(this.averageSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v) + ", " + context.getResources().getString(R.string.paceUpText_v) + " " + String.format("%.1f", Double.valueOf(this.speedUpPace)) + " " + context.getResources().getString(R.string.minutes_per_mile_v);
                    } else {
                        this.speedUpMessage = context.getResources().getString(R.string.speedUpText_v2) + " " + String.format("%.1f", Double.valueOf(this.averageSpeed * 0.621371d)) + " " + context.getResources().getString(R.string.miles_per_hour_v2) + ", " + context.getResources().getString(R.string.paceUpText_v2) + " " + String.format("%.1f", Double.valueOf(this.speedUpPace)) + " " + context.getResources().getString(R.string.minutes_per_mile_v2);
                    }
                    
                    audioManager.requestAudioFocus(focusRequest);
                    tts.speak(this.speedUpMessage, TextToSpeech.QUEUE_FLUSH, this.speechParams, "TTS NOTIF");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onInit(int status) {
        // On a failed init or a null tts, ttsReady keeps whatever value it already had, and no
        // progress listener is attached.
        if (status == TextToSpeech.SUCCESS) {
            if (this.tts != null) {
                // Only the language part of the device locale is compared, so pt-BR still selects
                // plain pt, and the voice is requested for that language with no region.
                String langStr = Locale.getDefault().getLanguage();
                int result;
                
                // A listed language leaves verbose as the owner set it. A language not on the
                // list, such as ja, reaches the final branch and gets US English.
                if (langStr.equalsIgnoreCase("de")) {
                    result = this.tts.setLanguage(new Locale("de"));
                } else if (langStr.equalsIgnoreCase("fr")) {
                    result = this.tts.setLanguage(new Locale("fr"));
                } else if (langStr.equalsIgnoreCase("it")) {
                    result = this.tts.setLanguage(new Locale("it"));
                } else if (langStr.equalsIgnoreCase("pt")) {
                    result = this.tts.setLanguage(new Locale("pt"));
                } else if (langStr.equalsIgnoreCase("es")) {
                    result = this.tts.setLanguage(new Locale("es"));
                } else if (langStr.equalsIgnoreCase("ru")) {
                    result = this.tts.setLanguage(new Locale("ru"));
                } else if (langStr.equalsIgnoreCase("nl")) {
                    result = this.tts.setLanguage(new Locale("nl"));
                } else if (langStr.equalsIgnoreCase("pl")) {
                    result = this.tts.setLanguage(new Locale("pl"));
                } else if (langStr.equalsIgnoreCase("tr")) {
                    result = this.tts.setLanguage(new Locale("tr"));
                } else if (langStr.equalsIgnoreCase("ms")) {
                    result = this.tts.setLanguage(new Locale("ms"));
                } else if (langStr.equalsIgnoreCase("in")) {
                    result = this.tts.setLanguage(new Locale("in"));
                } else if (langStr.equalsIgnoreCase("uk")) {
                    result = this.tts.setLanguage(new Locale("uk"));
                } else if (langStr.equalsIgnoreCase("fil")) {
                    result = this.tts.setLanguage(new Locale("fil"));
                } else if (langStr.equalsIgnoreCase("sv")) {
                    result = this.tts.setLanguage(new Locale("sv"));
                } else if (langStr.equalsIgnoreCase("cs")) {
                    result = this.tts.setLanguage(new Locale("cs"));
                } else {
                    try {
                        result = this.tts.setLanguage(Locale.US);
                        // Choosing US English switches to the _v wording.
                        this.verbose = true;
                    } catch (Exception e) {
                        result = -5;
                    }
                }
                
                // -5 is this method's own failure marker. Any of these triggers one retry with US
                // English.
                if (result == -5 || result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // setLanguage returns LANG_MISSING_DATA or LANG_NOT_SUPPORTED on failure and a
                    // value of 0 or more on success. A listed language that fails, such as de with
                    // its data missing, ends in US English with verbose forced on.
                    try {
                        result = this.tts.setLanguage(Locale.US);
                        this.verbose = true;
                    } catch (Exception e2) {
                        result = -5;
                    }
                    
                    // Only when US English also fails does ttsReady end false, and that silences
                    // both announcement methods.
                    if (result == -5 || result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        this.ttsReady = false;
                    } else {
                        this.ttsReady = true;
                    }
                } else {
                    this.ttsReady = true;
                }
            }
        }
        
        // The progress listener is attached only after a language is accepted, and it is handed
        // this controller.
        if (status == TextToSpeech.SUCCESS && this.tts != null && this.ttsReady) {
            this.tts.setOnUtteranceProgressListener(new TtsProgressListener(this));
        }
    }
    
    /**
     * Speaks a short notice when the workout is paused or resumed.
     */
    public final void announcePauseResume(boolean isPaused) {
        String message;
        Context context = this.service;
        
        // Needs ttsReady, announceEnabled, tracking and speakOnPauseResume. The paused flags are
        // not checked, so the same guard serves both transitions: isPaused true speaks the paused
        // notice, and false speaks the resumed one.
        if (this.ttsReady && this.announceEnabled && GPSAccService.tracking && this.speakOnPauseResume) {
            if (isPaused) {
                if (this.verbose) {
                    message = context.getResources().getString(R.string.workout_paused_v);
                } else {
                    message = context.getResources().getString(R.string.workout_paused_v2);
                }
                
                // Exceptions in this method are not caught, so they reach the caller;
                // announceStats catches and prints its own instead.
                audioManager.requestAudioFocus(focusRequest);
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, this.speechParams, "TTS NOTIF");
            } else {
                if (this.verbose) {
                    message = context.getResources().getString(R.string.workout_resumed_v);
                } else {
                    message = context.getResources().getString(R.string.workout_resumed_v2);
                }
                
                audioManager.requestAudioFocus(focusRequest);
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, this.speechParams, "TTS NOTIF");
            }
        }
    }
    
}
