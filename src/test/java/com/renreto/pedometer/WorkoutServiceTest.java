/*
 * Robolectric tests of GPSAccService, started the way the workout screen starts it and fed
 * hand-built Location fixes and accelerometer events. The results are checked through its
 * broadcasts, its notifications 123 and 124, the rows it saves, the shadow text-to-speech and its
 * own fields. The statics of the service and of Workout are reset before and after every test.
 * Each service made by start is kept in services, so that endServiceThreads can quit its handler
 * threads. Because the 2-s ticker runs on its own thread, tick advances the main looper and then
 * waits for lapIndex to change before a test reads what the tick did.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.Location;
import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

/** GPSAccService: recording from fixes and sensor events, the saved rows, goals, voice coach, HR strap. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutServiceTest {

    /** Services started by a test; their worker threads are ended afterwards so no tick runs into the next test. */
    static final java.util.List<GPSAccService> services = new java.util.ArrayList<>();

    @After
    public void endServiceThreads() {
        endServices();
    }

    /**
     * A null thread field is skipped, and clearing the list leaves nothing for the next test to
     * quit.
     */
    static void endServices() {
        for (GPSAccService s : services) {
            // quit drops the messages still queued, so a pending tick can't run after the test
            // ends.
            for (android.os.HandlerThread t : new android.os.HandlerThread[]{s.secondaryThread, s.watchThread, s.gpsThread, s.sensorThread}) {
                if (t != null) t.quit();
            }
        }
        services.clear();
    }

    /**
     * Running on both sides means a test starts clean even when another test or class left values
     * behind, and leaves none of its own.
     */
    @Before
    @After
    public void resetStatics() {
        resetServiceStatics();
    }

    /** The service's and the workout screen's statics, as at a fresh start. */
    static void resetServiceStatics() {
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
        GPSAccService.autoPaused = false;
        GPSAccService.paused = false;
        GPSAccService.locked = false;
        GPSAccService.gpsFixed = false;
        GPSAccService.voiceEnabled = false;
        GPSAccService.screenOn = false;
        GPSAccService.heartRateConnected = false;
        // The values a fresh start holds; mode 1 is also the value the goal test expects once its
        // goal is reached.
        GPSAccService.workoutMode = 1;
        GPSAccService.activityType = 1;
        GPSAccService.goalAmount = 1.0;
        GPSAccService.targetSpeed = 0;
        GPSAccService.lapCount = 0;
        GPSAccService.targetDistance = 0;
        GPSAccService.totalPausedMillis = 0;
        Workout.watchEnabled = false;
        Workout.pendingCountDown = 0;
        Workout.startNowRequested = false;
        Workout.lastWorkoutId = 0;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the service as Workout does: tracking set, then a first start command. */
    private static GPSAccService start() {
        // Fine location is granted before the service is built, as on a device where the workout
        // screen already has it.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GPSAccService.tracking = true;
        GPSAccService service = Robolectric.buildService(GPSAccService.class, new Intent(app(), GPSAccService.class))
                .create().startCommand(0, 1).get();
        // Tracked so that endServices can quit this service's threads after the test.
        services.add(service);
        // Gives the service 100 ms to finish starting.
        MainScreenTest.settle(100);
        return service;
    }

    /** Fix number i on a line northwards, 10 m apart, at the given speed in m/s. */
    private static void fix(GPSAccService service, int i, float speed) {
        fix(service, i, speed, 100.0);
    }

    private static void fix(GPSAccService service, int i, float speed, double altitude) {
        Location l = new Location("gps");
        // 0.00009 degrees of latitude is about 10 m; fix 20 sits at 45.0018, the latitude the
        // first test expects in the last broadcast.
        l.setLatitude(45.0 + i * 0.00009);
        l.setLongitude(19.0);
        l.setAltitude(altitude);
        l.setSpeed(speed);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        service.onLocationChanged(l);
    }

    private static Intent lastBroadcast(String action) {
        // Searching from the end returns the newest broadcast with that action, and null when none
        // was sent, which the sensitivity test asserts.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    /** One second of a phone lying still: 50 samples of gravity alone. */
    private static long stillPhone(GPSAccService service, Sensor sensor) {
        // Event timestamps are in nanoseconds: 20 ms apart is 50 Hz, so 50 samples span one
        // second. The time after the last sample is returned for chaining.
        long t = 1_000_000_000L;
        for (int i = 0; i < 50; i++) {
            service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(t).build());
            t += 20_000_000L;
        }
        return t;
    }

    /** A vertical push of the phone: 10 samples 5 m/s2 above gravity, then 10 still samples. */
    private static long step(GPSAccService service, Sensor sensor, long t) {
        for (int i = 0; i < 20; i++) {
            // 14.8 is 9.8 plus 5. The ten raised samples last 200 ms and the ten still ones
            // another 200 ms, and the 300 ms added on return makes consecutive pushes start 700 ms
            // apart.
            float z = i < 10 ? 14.8f : 9.8f;
            service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{0f, 0f, z}).setTimestamp(t).build());
            t += 20_000_000L;
        }
        return t + 300_000_000L;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void recordsFixesAndStepsAndBroadcastsThem() {
        // Body weight is stored as the raw bits of a double in a long, and the service must read
        // it back as 80.0.
        StartTest.prefs().edit().putLong("tezina", Double.doubleToRawLongBits(80.0)).commit();
        GPSAccService service = start();

        assertTrue(StartTest.prefs().getBoolean("isGPSServiceStarted", false));
        // 123 is the running notification, and 124 the goal notification.
        assertNotNull(shadowOf(notifications()).getNotification(123));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(80.0, service.bodyWeight, 0.0);

        MainScreenTest.settle(2100); // one service tick: the duration starts counting
        // At 2.5 m/s, the broadcast speed is 2.5 x 3.6 = 9.0 km/h.
        for (int i = 0; i < 21; i++) fix(service, i, 2.5f);

        Intent gps = lastBroadcast("com.renreto.pedometer.GPSData");
        assertEquals(9.0, gps.getDoubleExtra("speedGPS", 0), 0.01);
        assertEquals(0.15, gps.getDoubleExtra("distanceKmGPS", 0), 0.005);
        assertEquals(45.0018, gps.getDoubleExtra("lat", 0), 1e-6);
        // The expected calories are recomputed from the service's own paceRatio, gradient and
        // duration: the bracket over 3.5, times 80 kg, times hours. The 1e-9 tolerance demands
        // that the broadcast use the same formula and values.
        double kcal = (service.paceRatio * service.gradient * 1.8 + (service.paceRatio * 0.1 + 3.5)) / 3.5 * 80.0 * service.durationMinutes / 60.0;
        // A zero duration would make both sides 0, and the check would prove nothing.
        assertTrue(service.durationMinutes > 0);
        assertEquals(kcal, gps.getDoubleExtra("caloriesGPS", 0), 1e-9);

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // One second of stillness first, then two pushes, each counted as one step.
        long t = stillPhone(service, accelerometer);
        t = step(service, accelerometer, t);
        step(service, accelerometer, t);

        assertEquals(2, lastBroadcast("com.renreto.pedometer.AccData").getIntExtra("numberOfSteps", 0));
        // The notification is refreshed after the steps are counted, so it is read after a short
        // wait.
        MainScreenTest.settle(100);
        android.os.Bundle shown = shadowOf(notifications()).getNotification(123).extras;
        assertEquals(app().getString(R.string.Steps) + ": 2", shown.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.Distance) + ": 0.15 " + app().getString(R.string.km), shown.getString(android.app.Notification.EXTRA_TEXT));
    }

    @Test
    public void stopSavesTheWorkoutAndAnEmptyPostWorkoutRow() {
        // The active shoes id is copied into the saved row.
        StartTest.prefs().edit().putInt("activeShoes", 3).commit();
        GPSAccService service = start();
        MainScreenTest.settle(2100);
        for (int i = 0; i < 10; i++) fix(service, i, 2.5f);
        // Three 2-s ticks in all: the route sample kept on the third tick is why latLonArray holds
        // a latitude and timeMillis reaches 6000.
        MainScreenTest.settle(4100); // the third tick keeps a route sample

        // A second start command, with startId 2, ends the session; the save and teardown it
        // causes are checked below.
        service.onStartCommand(new Intent(app(), GPSAccService.class), 0, 2);
        MainScreenTest.settle(500);

        DatabaseHelper db = new DatabaseHelper(app());
        int id = db.getMaxId();
        assertEquals(id, Workout.lastWorkoutId);
        DayRecord row = db.getWorkout(id);
        assertEquals(0.06, row.distance, 0.001);
        assertEquals(3, row.shoesId);
        assertTrue(row.timeMillis >= 6000);
        assertTrue(row.latLonArray, row.latLonArray.contains("45.0"));
        // The post-workout row is written with the workout's id and an empty title.
        assertEquals(id, db.getPostWorkoutFull(id).reportId);
        assertEquals("", db.getPostWorkoutFull(id).title);
        assertFalse(GPSAccService.serviceRunning);
        assertFalse(StartTest.prefs().getBoolean("isGPSServiceStarted", true));
        assertNull(shadowOf(notifications()).getNotification(123));
        // The service stops itself rather than being stopped from outside.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void standingStillPausesAutomaticallyAndStopsTheSpeed() {
        StartTest.prefs().edit().putBoolean("isAutoPauseOn", true).commit();
        GPSAccService service = start();
        // Six fixes at the same spot, 2 s apart: each reports 1.5 m/s, but the position never
        // moves, so about 12 s pass standing still.
        for (int tick = 0; tick < 6; tick++) {
            fix(service, 0, 1.5f);
            MainScreenTest.settle(2000);
        }
        assertTrue(GPSAccService.paused);
        assertTrue(service.pauseOffset > 0);

        fix(service, 0, 1.5f);
        // While paused, the broadcast speed is 0 even though the fix reports 1.5 m/s; the default
        // of -1 tells a missing extra from a real zero.
        assertEquals(0.0, lastBroadcast("com.renreto.pedometer.GPSData").getDoubleExtra("speedGPS", -1), 0.0);
    }

    @Test
    public void reachedWorkoutGoalIsNotifiedOnce() {
        // Mode 2 with activity type 0 is a distance goal here, as the notification text shows;
        // 0.05 km is passed by 10 fixes, which measure 0.06 km in the stop test.
        GPSAccService.workoutMode = 2;
        GPSAccService.activityType = 0;
        GPSAccService.goalAmount = 0.05;
        GPSAccService service = start();
        for (int i = 0; i < 10; i++) fix(service, i, 2.5f);
        MainScreenTest.settle(2100);

        android.app.Notification goal = shadowOf(notifications()).getNotification(124);
        assertEquals(app().getString(R.string.Goal_reached_distance), goal.extras.getString(android.app.Notification.EXTRA_TEXT));
        // The mode falls back to 1 once the goal has been notified.
        assertEquals(1, GPSAccService.workoutMode);
    }

    /** The voice coach of the session, with its engine ready. */
    private static ShadowTextToSpeech voice(GPSAccService service) {
        MainScreenTest.settle(200);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech tts = shadowOf(service.voiceCoach.tts);
        // Fires the init callback with SUCCESS, after US English is registered, so the coach can
        // speak.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void voiceCoachSpeaksTheStatsAtEachTimeMarker() {
        // Interval type 1 with an interval of "1" asks for a prompt at each time marker; the
        // interval is stored as a string.
        StartTest.prefs().edit().putBoolean("isVoiceNotifOn", true).putInt("intervalType", 1).putString("intervalTime", "1").commit();
        GPSAccService service = start();
        ShadowTextToSpeech tts = voice(service);
        MainScreenTest.settle(2100);
        // Nothing is spoken in the first 2.4 s.
        assertNull(tts.getLastSpokenText());

        // About 62 s in all (0.1 + 0.2 + 2.1 + 56 + 4), past the first marker.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(56, java.util.concurrent.TimeUnit.SECONDS);
        MainScreenTest.settle(4000);

        String spoken = tts.getLastSpokenText();
        assertNotNull(spoken);
        // The first figure is 0, since no fixes or steps are fed in this test.
        assertTrue(spoken, spoken.startsWith(app().getString(R.string.You_made_v) + " 0 "));
    }

    @Test
    public void targetSpeedModePromptsToSpeedUp() {
        GPSAccService.workoutMode = 3;
        // 10000 km/h can't be reached, so any measured average is below it and the prompt must
        // come.
        GPSAccService.targetSpeed = 10000;
        GPSAccService service = start();
        ShadowTextToSpeech tts = voice(service);
        MainScreenTest.settle(2100);
        for (int i = 0; i < 21; i++) fix(service, i, 2.5f);
        MainScreenTest.settle(2100);

        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith(app().getString(R.string.speedUpText_v)));
    }

    @Test
    public void raceAgainstAPastWorkoutAnnouncesTheQuarterAndTheLead() {
        DatabaseHelper db = new DatabaseHelper(app());
        db.insertWorkout(0, 1.0, 0, 600000, 0, 0, 0, 0, 0, "10:00", "10:10", 2026, 1, 1, "[]", "[]", "[]",
                "[0.0,0.05,0.1,0.2,0.3,0.4,0.5,0.6]", "[]", 0, "[]");
        GPSAccService.workoutMode = 5;
        GPSAccService.lapCount = db.getMaxId();
        // 0.6 km puts the quarter at 150 m, which these 20 fixes reach.
        GPSAccService.targetDistance = 0.6;
        GPSAccService service = start();
        ShadowTextToSpeech tts = voice(service);
        // All eight distance samples of the raced workout are loaded at start.
        assertEquals(8, service.voiceCoach.previousDistances.size());
        MainScreenTest.settle(2100);
        for (int i = 0; i < 20; i++) fix(service, i, 2.5f);

        String spoken = tts.getLastSpokenText();
        assertTrue(spoken, spoken.startsWith(app().getString(R.string.runQuarterDist_v)));
        assertTrue(spoken, spoken.contains(app().getString(R.string.andYouAre_v)));
        assertTrue(spoken, spoken.contains(app().getString(R.string.minFasterPrev_v)));
    }

    @Test
    public void countdownHoldsTheRecordingUntilItEnds() {
        // A 5-s countdown keeps the service running but not yet recording or asking for location.
        Workout.pendingCountDown = 5;
        GPSAccService service = start();
        assertTrue(GPSAccService.serviceRunning);
        assertFalse(service.startedOnce);
        assertFalse(service.locationRequested);

        // 5.1 s on the main looper is just past the five-second countdown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(service.startedOnce);
        assertTrue(service.locationRequested);
    }

    @Test
    public void shutdownSavesTheRunningWorkout() {
        GPSAccService service = start();
        for (int i = 0; i < 10; i++) fix(service, i, 2.5f);
        int before = new DatabaseHelper(app()).getMaxId();

        // The system shutdown broadcast alone must save the session: one new row, 0.06 km from the
        // 10 fixes, and the service ended.
        app().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        MainScreenTest.settle(500);

        DatabaseHelper db = new DatabaseHelper(app());
        assertEquals(before + 1, db.getMaxId());
        assertEquals(0.06, db.getWorkout(db.getMaxId()).distance, 0.001);
        assertFalse(GPSAccService.serviceRunning);
    }

    /** Lets the service's 2-s ticker, which runs on its own thread, run once. */
    private static void tick(GPSAccService service) {
        // lapIndex moves once per tick, so its current value is the mark to wait past.
        int done = service.lapIndex;
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // At most 200 zero-length settles, so a tick that never comes can't hang the test.
        for (int wait = 0; wait < 200 && service.lapIndex == done; wait++) MainScreenTest.settle(0);
        MainScreenTest.settle(100); // the rest of the tick after its counter
    }

    @Test
    public void climbIsSavedAsElevationGainAndRange() {
        GPSAccService service = start();
        int i = 0;
        // 35 fixes at a flat 100 m first, then one fix per tick rising 0.3 m each tick, up to 100
        // + 149 x 0.3 = 144.7 m.
        for (; i < 35; i++) fix(service, i, 2.5f, 100.0);
        for (int tick = 0; tick < 150; tick++) { // 50 route samples, one every third tick
            fix(service, i++, 2.5f, 100.0 + tick * 0.3);
            tick(service);
        }
        service.onStartCommand(new Intent(app(), GPSAccService.class), 0, 2);
        MainScreenTest.settle(500);

        DayRecord row = new DatabaseHelper(app()).getWorkout(Workout.lastWorkoutId);
        assertTrue("gain " + row.elevationGain, row.elevationGain > 5);
        // A steady climb has no descent, so the gain equals the span between the highest and the
        // lowest saved elevation.
        assertEquals(row.elevationGain, row.maxElevation - row.minElevation, 0.05);
        assertEquals(0.0, row.elevationLost, 0.0);
    }

    @Test
    public void voiceCoachSpeaksPauseResumeAndLostSignal() {
        StartTest.prefs().edit().putBoolean("isVoiceNotifOn", true).putBoolean("isVoiceForPauseResumeOn", true)
                .putBoolean("isVoiceForGPSSignalLostOn", true).commit();
        GPSAccService service = start();
        ShadowTextToSpeech tts = voice(service);

        // The flag is flipped between ticks, and each tick speaks the change it sees.
        GPSAccService.autoPaused = true;
        tick(service);
        assertEquals(app().getString(R.string.workout_paused_v), tts.getLastSpokenText());
        GPSAccService.autoPaused = false;
        tick(service);
        assertEquals(app().getString(R.string.workout_resumed_v), tts.getLastSpokenText());
        // Nineteen more ticks, 38 s with no fix at all, lead to the lost-signal prompt.
        for (int i = 0; i < 19; i++) tick(service);
        assertEquals(app().getString(R.string.gps_signal_lost_v), tts.getLastSpokenText());
    }

    @Test
    public void theHighestSensitivityPositionIgnoresAPushThatCountsByDefault() {
        // Position 8 is the highest sensitivity, as the test name says; the same push counts as a
        // step in the first test.
        StartTest.prefs().edit().putInt("sensitivityPos", 8).commit();
        GPSAccService service = start();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        long t = stillPhone(service, accelerometer);
        step(service, accelerometer, t);

        assertEquals(0, service.stepCount);
        // No step was counted, so no step broadcast was sent at all.
        assertNull(lastBroadcast("com.renreto.pedometer.AccData"));
    }
}
