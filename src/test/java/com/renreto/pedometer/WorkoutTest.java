package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The live workout screen: fields, start path, live display, field choice, pause/lock/stop and PostWorkout. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    @After
    public void resetStatics() {
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
        GPSAccService.autoPaused = false;
        GPSAccService.paused = false;
        GPSAccService.locked = false;
        GPSAccService.gpsFixed = false;
        GPSAccService.voiceEnabled = false;
        GPSAccService.screenOn = false;
        GPSAccService.heartRateConnected = false;
        GPSAccService.workoutMode = 1;
        GPSAccService.maxAltitude = 0;
        Workout.watchEnabled = false;
        Workout.pendingCountDown = 0;
        Workout.stopRequested = false;
        Workout.lapIndex = 0;
        PostWorkout.pendingImage = "";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens Workout the way the user does: the main screen's start button. */
    private static Workout openWorkout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.settle(300);
        main.findViewById(R.id.btnStartWorkout).performClick();
        Intent intent = StartTest.started(main);
        assertEquals(Workout.class.getName(), intent.getComponent().getClassName());
        Workout workout = Robolectric.buildActivity(Workout.class, intent).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return workout;
    }

    private static void gpsOnAndAllowed() {
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    private static String text(Workout w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /** Start with the battery note switched off and no countdown: the service is started at once. */
    private static Workout startedWorkout() {
        gpsOnAndAllowed();
        StartTest.prefs().edit().putBoolean("showBatteryMessage", false).commit();
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();
        return w;
    }

    @Test
    public void screenShowsFourFieldsAndHidesTheBannerForSubscribers() {
        StartTest.prefs().edit().putBoolean("subscribed", true).putString("mapType", "2").commit();
        Workout w = openWorkout();

        assertEquals(w.getString(R.string.DISTANCE_km), text(w, R.id.tvMainTitle));
        assertEquals(w.getString(R.string.Duration), text(w, R.id.tvLeftTitle));
        assertEquals(w.getString(R.string.Speed_kmh), text(w, R.id.tvCenterTitle));
        assertEquals(w.getString(R.string.Calories), text(w, R.id.tvRightTitle));
        assertEquals(View.GONE, w.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, w.btnStart.getVisibility());
        assertEquals(View.INVISIBLE, w.btnStop.getVisibility());

        GoogleMap map = mock(GoogleMap.class);
        w.onMapReady(map);
        verify(map).setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    @Test
    public void startGoesThroughTheBatteryNoteToTheService() {
        gpsOnAndAllowed();
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();

        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertNull(shadowOf(app()).getNextStartedService());
        ((CheckBox) note.findViewById(R.id.howToChb)).setChecked(true);
        note.findViewById(R.id.btnContinue).performClick();

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(GPSAccService.class.getName(), service.getComponent().getClassName());
        assertTrue(GPSAccService.tracking);
        assertFalse(StartTest.prefs().getBoolean("showBatteryMessage", true));
        assertEquals(View.VISIBLE, w.btnStop.getVisibility());
        assertEquals(View.INVISIBLE, w.btnStart.getVisibility());
    }

    @Test
    public void countdownStartsTheServiceAndShowsTheControlsWhenItEnds() {
        gpsOnAndAllowed();
        StartTest.prefs().edit().putBoolean("showBatteryMessage", false).putInt("countDownTimer", 1).commit();
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();

        assertEquals(5, Workout.pendingCountDown);
        assertNotNull(shadowOf(app()).getNextStartedService());
        assertTrue(w.countDownDialog.isShowing());
        assertEquals(View.INVISIBLE, w.btnStop.getVisibility());

        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, w.btnStop.getVisibility());
    }

    @Test
    public void gpsOffOrLocationRefusedStartsNothing() {
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();

        AlertDialog gpsOff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.GPS_is_not_turned_on), shadowOf(gpsOff).getTitle().toString());
        gpsOff.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, StartTest.started(w).getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        w.findViewById(R.id.btnStart).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        w.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.no_GPS_permission), shadowOf(refused).getTitle().toString());
        assertNull(shadowOf(app()).getNextStartedService());
        assertFalse(GPSAccService.tracking);
        assertEquals(View.VISIBLE, w.btnStart.getVisibility());
    }
}
