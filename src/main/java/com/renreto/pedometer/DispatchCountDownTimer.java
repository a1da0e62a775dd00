/*
 * A CountDownTimer that runs one of six jobs, chosen by `kind`, which each constructor fixes along
 * with the durations and the object stored in `target`. Both callbacks switch on `kind` and cast
 * `target` back to the type that constructor took, so `kind` and `target` must always agree. Kind
 * 0 polls a start request every 500 ms and starts GPS tracking at the end. Kind 3 steps a route
 * replay forward on each tick. The other kinds do all their work in onFinish, after a fixed delay.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

public final class DispatchCountDownTimer extends CountDownTimer {
    /**
     * Chosen by the constructor: 0 service, 1 heat map, 2 backup merge, 3 video replay, 4 export,
     * 5 splash; 5 has no case of its own and falls to `default`.
     */
    public final int kind;
    /**
     * Stored untyped; each switch branch casts it to the type its `kind` implies.
     */
    public final Object target;

    private final void updateRemaining(long l) {}

    private final void updateElapsed(long l) {}

    private final void updateProgress(long l) {}

    private final void updateState(long l) {}

    @Override
    public final void onFinish() {
        switch (kind) {
            case 0:
                final GPSAccService service = (GPSAccService) target;

                // Countdown ran out without a start-now request, so tracking starts on the timer's
                // own schedule; the same call onTick makes early.
                service.startTracking();

                break;
            case 1:
                final HeatMap heatMap = (HeatMap) target;

                final LatLngBounds bounds = heatMap.heatMapHelper.bounds;
                Log.e("test", "moveCamera 1");
                Log.e("test", "bounds = " + bounds);
                // With no bounds the camera is left as is; otherwise it animates to fit them with
                // 120 px padding.
                if (bounds != null) {
                    Log.e("test", "IF");
                    try {
                        // newLatLngBounds with padding fails if the map view has not been laid out
                        // yet, so the exception is caught and the move is skipped.
                        heatMap.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("test", "moveCamera 2");

                break;
            case 2:
                // The merge screen is reached through the dialog listener's host; the merge task
                // runs with argument 1 once the 2 s delay ends.
                final MergeWorkouts workouts = ((BackupDialogListener) target).host.activity;
                new MergeTask(workouts, 1).start();

                break;
            case 3:
                final Report1Video video = (Report1Video) target;
                // A paused replay keeps its timer reference and gets no summary when the countdown
                // ends.
                if (!video.paused) {
                    // The reference is cleared before the summary is shown.
                    video.dispatchTimer = null;
                    Report1Video.showSummary(video);
                }
                break;
            // Closes the export screen after the fixed 10 s delay.
            case 4:
                ((Report1VideoExport) target).finish();
                break;
            default:
                final Splash splash = (Splash) target;

                // Both preference flags default to true, so a fresh install takes this branch and
                // the database-seeding step.
                if (splash.preferences.getBoolean("my_first_time", true)) {

                    boolean newDb = splash.preferences.getBoolean("newDb", true);
                    if (newDb) {
                        DatabaseHelper db = new DatabaseHelper(splash);
                        int steps = 0;
                        double distance = 0.0;
                        double maxDistance = 0.0;
                        double duration = 0.0;
                        double pace = 0.0;
                        double maxPace = 0.0;
                        double speed = 0.0;
                        double maxSpeed = 0.0;
                        double calories = 0.0;
                        String date = "";
                        String time = "";
                        int year = 2018;
                        int month = 01;
                        int day = 01;
                        String geolocations = "[]";
                        String step_arr = "[0, 0]";
                        String kcal_arr = "[0, 0]";
                        String pace_arr = "[]";
                        String speed_arr = "[0, 0]";
                        int rate = 0;
                        String zone = "[0, 0]";

                        // Two identical rows with zero values and empty date and time are
                        // inserted.
                        db.insertWorkout(steps, distance, maxDistance, duration, pace, maxPace, speed, maxSpeed, calories, date, time, year, month, day,
                                geolocations, step_arr, kcal_arr, pace_arr, speed_arr, rate, zone);
                        db.insertWorkout(steps, distance, maxDistance, duration, pace, maxPace, speed, maxSpeed, calories, date, time, year, month, day,
                                geolocations, step_arr, kcal_arr, pace_arr, speed_arr, rate, zone);
                        db.close();
                        // commit writes the flag synchronously, so a later launch skips the
                        // seeding even while `my_first_time` is still true.
                        splash.preferences.edit().putBoolean("newDb", false).commit();
                    }
                    // First launch goes to Start1; this branch does not change `my_first_time`.
                    Intent nextActivity = new Intent(splash, Start1.class);
                    splash.startActivity(nextActivity);
                    // call this to finish the current activity
                    splash.finish();
                } else {
                    // Later launches skip Start1 and open the main screen.
                    Intent nextActivity = new Intent(splash, MainActivity.class);
                    splash.startActivity(nextActivity);
                    // call this to finish the current activity
                    splash.finish();
                }
                break;
        }
    }

    @Override
    public final void onTick(long l) {
        // Only kinds 0 and 3 act on ticks; the rest wait for onFinish.
        switch (kind) {
            case 0:
                final GPSAccService service = (GPSAccService) target;

                // Checked every 500 ms. On a "start now" request, tracking starts at once and the
                // auto-start countdown is cancelled.
                if (Workout.startNowRequested) {

                    service.startTracking();

                    service.autoStartTimer.cancel();
                }
                break;
            case 1:
            case 2:
                break;
            case 3:
                final Report1Video video = (Report1Video) target;
                if (!video.paused) {
                    // Replay ends within 3 points of the route's end. Example: 20 points, index 18
                    // ≥ 17, so the index is set to 16 and the last segment is drawn from there.
                    if (video.currentIndex >= video.latLngs.size() - 3) {
                        CountDownTimer timer = video.dispatchTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        video.currentIndex = video.latLngs.size() - 4;

                        int mapPos = video.currentIndex;

                        try {
                            // The final segment is drawn under try/catch, so a drawing failure
                            // still reaches the summary.
                            Report1Video.drawRouteSegment(video, mapPos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        video.dispatchTimer = null;
                        Report1Video.showSummary(video);
                    } else {
                        int mapPos = video.currentIndex;

                        // Records the point drawn last before the index moves on.
                        video.lastIndex = mapPos;

                        Report1Video.drawRouteSegment(video, mapPos);
                        if (video.distances != null) {
                            // Elevation progress follows the index only while `distances` has more
                            // than 3 entries past it.
                            if (video.distances.size() - 3 > video.currentIndex) {
                                video.elevProgress.setProgress(video.currentIndex);
                            }
                        }

                        // Moves 3 points per tick, so segments start at 0, 3, 6, and so on.
                        video.currentIndex += 3;
                    }
                }
                break;
            default:
                break;
        }
    }

    public DispatchCountDownTimer(Splash splash) {
        // Duration equals interval, so this timer serves as a 1.5 s delay before the splash branch
        // runs.
        super(1500L, 1500L);
        kind = 5;
        target = splash;
    }

    public DispatchCountDownTimer(BackupDialogListener holder) {
        super(2000L, 2000L);
        kind = 2;
        target = holder;
    }

    public DispatchCountDownTimer(GPSAccService service, long millis) {
        // Lasts `millis` and ticks every 500 ms, which is how often onTick checks for a start-now
        // request.
        super(millis, 500L);
        kind = 0;
        target = service;
    }

    public DispatchCountDownTimer(HeatMap heatMap) {
        super(1000L, 1000L);
        kind = 1;
        target = heatMap;
    }

    public DispatchCountDownTimer(Report1Video video, long millis, long interval) {
        // Replay speed comes from the caller's interval: each tick advances the route by 3 points.
        super(millis, interval);
        kind = 3;
        target = video;
    }


    public DispatchCountDownTimer(Report1VideoExport export) {
        // A 10 s delay with no useful ticks before the export screen closes.
        super(10000L, 10000L);
        kind = 4;
        target = export;
    }


}
