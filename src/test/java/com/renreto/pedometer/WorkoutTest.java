/*
 * Tests the live workout screen end to end under Robolectric: opening it from the main screen, the
 * start path through GPS, permission and battery checks and the countdown, the live figures fed
 * from a GPSAccService the test builds itself, and the finish into PostWorkout and Report. The
 * screen only requests the service, so runService takes the requested intent, builds the service
 * with Robolectric and registers it so that endServiceThreads can stop it afterwards. Location
 * fixes are injected through fix, and the service's timed work is awaited through ticks, which
 * watches the service's lap counter advance. Static state on GPSAccService, Workout and
 * PostWorkout is cleared before and after each test.
 */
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The live workout screen: fields, start path, live display, field choice, pause/lock/stop and PostWorkout. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /**
     * Stops every service built through runService so that their worker threads do not outlive the
     * test.
     */
    @After
    public void endServiceThreads() {
        WorkoutServiceTest.endServices();
    }

    @Before
    @After
    public void resetStatics() {
        WorkoutServiceTest.resetServiceStatics();
        // pendingImage is static; one test sets it and PostWorkout reads it on resume, so it is
        // cleared to keep one test's image path out of another's screen.
        PostWorkout.pendingImage = "";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private ActivityController<Workout> controller;

    /** Opens Workout the way the user does: the main screen's start button. */
    private Workout openWorkout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's startup work run through MainScreenTest.settle before its start
        // button is pressed.
        MainScreenTest.settle(300);
        main.findViewById(R.id.btnStartWorkout).performClick();
        Intent intent = StartTest.started(main);
        assertEquals(Workout.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(Workout.class, intent).setup();
        // Gives Workout 400 ms of main-looper time after setup, so its delayed opening work, such
        // as the notification dialog, has run before tests inspect dialogs.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private static void gpsOnAndAllowed() {
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        // btnStart needs both of these to reach the service: a disabled GPS provider shows a
        // dialog instead, and a refused location permission starts nothing.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    private static String text(Workout w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /** Start with the battery note switched off and no countdown: the service is started at once. */
    private Workout startedWorkout() {
        gpsOnAndAllowed();
        StartTest.prefs().edit().putBoolean("showBatteryMessage", false).commit();
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();
        return w;
    }

    @Test
    public void screenShowsFourFieldsAndHidesTheBannerForSubscribers() {
        // mapType "2" is the Satellite choice from WorkoutSetup's list, and subscribed hides the
        // banner ad.
        StartTest.prefs().edit().putBoolean("subscribed", true).putString("mapType", "2").commit();
        Workout w = openWorkout();

        // With no stored field positions, the four fields default to distance in km, duration,
        // speed in km/h and calories.
        assertEquals(w.getString(R.string.DISTANCE_km), text(w, R.id.tvMainTitle));
        assertEquals(w.getString(R.string.Duration), text(w, R.id.tvLeftTitle));
        assertEquals(w.getString(R.string.Speed_kmh), text(w, R.id.tvCenterTitle));
        assertEquals(w.getString(R.string.Calories), text(w, R.id.tvRightTitle));
        assertEquals(View.GONE, w.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, w.btnStart.getVisibility());
        assertEquals(View.INVISIBLE, w.btnStop.getVisibility());

        GoogleMap map = mock(GoogleMap.class);
        // The map is handed in directly, as if the Maps callback had fired, and must receive the
        // satellite type from the stored preference.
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
        // The note holds the start back: no service is requested while it is showing.
        assertNull(shadowOf(app()).getNextStartedService());
        ((CheckBox) note.findViewById(R.id.howToChb)).setChecked(true);
        // Continuing with the box ticked starts the service and stores showBatteryMessage as
        // false, so later starts skip the note.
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
        // countDownTimer index 1 gives a 5 s countdown, and with the battery note off the
        // countdown is the only step before the workout.
        StartTest.prefs().edit().putBoolean("showBatteryMessage", false).putInt("countDownTimer", 1).commit();
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();

        assertEquals(5, Workout.pendingCountDown);
        // The service is requested as the countdown begins; only the screen's stop control waits
        // for the countdown to end.
        assertNotNull(shadowOf(app()).getNextStartedService());
        assertTrue(w.countDownDialog.isShowing());
        assertEquals(View.INVISIBLE, w.btnStop.getVisibility());
        // The first idle lets the countdown post its opening text, "00:05".
        ShadowLooper.idleMainLooper();
        TextView seconds = w.countDownDialog.findViewById(R.id.tvTimer);
        assertEquals("00:05", seconds.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("00:04", seconds.getText().toString());

        // 4.1 s covers the remaining four seconds with a margin for the last step, after which the
        // stop button shows.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, w.btnStop.getVisibility());
    }

    @Test
    public void gpsOffOrLocationRefusedStartsNothing() {
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();

        // With the GPS provider off, the start shows a dialog whose positive button opens the
        // location source settings.
        AlertDialog gpsOff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.GPS_is_not_turned_on), shadowOf(gpsOff).getTitle().toString());
        gpsOff.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, StartTest.started(w).getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The rationale flag makes the start explain the location permission first; the
        // explanation's positive button then requests ACCESS_FINE_LOCATION.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        w.findViewById(R.id.btnStart).performClick();
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.permission_GPS_rationale_title), shadowOf(why).getTitle().toString());
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The denial is delivered by hand with the request code the screen used, because
        // Robolectric records the request but never answers it.
        w.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.no_GPS_permission), shadowOf(refused).getTitle().toString());
        // After the refusal nothing has been started, the service is not tracking, and the start
        // button remains for another try.
        assertNull(shadowOf(app()).getNextStartedService());
        assertFalse(GPSAccService.tracking);
        assertEquals(View.VISIBLE, w.btnStart.getVisibility());
    }

    /** The service the screen asked for, created and started as the system would. */
    private static GPSAccService runService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(GPSAccService.class.getName(), intent.getComponent().getClassName());
        // Creates the service and delivers the requested intent as start id 1; later tests send
        // further commands to the same instance with start id 2.
        GPSAccService service = Robolectric.buildService(GPSAccService.class, intent).create().startCommand(0, 1).get();
        // Registering the service here lets endServiceThreads stop it after the test.
        WorkoutServiceTest.services.add(service);
        return service;
    }

    /** Fix number i on a line northwards, 10 m apart, at 2.5 m/s. */
    private static void fix(GPSAccService service, int i) {
        android.location.Location l = new android.location.Location("gps");
        // 0.00009 degrees of latitude is about 10 m, since a degree is about 111 km; 2.5 m/s is 9
        // km/h, the speed the fields show.
        l.setLatitude(45.0 + i * 0.00009);
        l.setLongitude(19.0);
        l.setSpeed(2.5f);
        l.setAccuracy(5f);
        service.onLocationChanged(l);
    }

    @Test
    public void notificationPermissionIsAskedOnOpening() {
        gpsOnAndAllowed();
        // Notifications are denied after gpsOnAndAllowed granted them, so opening the screen shows
        // its own notification dialog.
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Workout w = openWorkout();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's allow button closes it and then requests POST_NOTIFICATIONS from the
        // system.
        ask.findViewById(R.id.btnAllow).performClick();
        assertFalse(ask.isShowing());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);

        // A denial leads to a dialog whose positive button opens this app's details page in the
        // system settings, addressed with a package: URI.
        w.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.no_NOTIFICATION_permission), shadowOf(refused).getTitle().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = StartTest.started(w);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + w.getPackageName(), settings.getDataString());
    }

    @Test
    public void notificationDialogLinksTheOptimisationPageAndAsksWhenClosed() {
        gpsOnAndAllowed();
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Workout w = openWorkout();
        Dialog ask = ShadowDialog.getLatestDialog();

        // The info button opens an https page, closes the dialog and still requests the
        // permission.
        ask.findViewById(R.id.btnInfo).performClick();
        Intent page = null;
        // Other activities may be started as well, so every started intent is drained and the last
        // ACTION_VIEW one is kept.
        for (Intent i; (i = StartTest.started(w)) != null; ) if (Intent.ACTION_VIEW.equals(i.getAction())) page = i;
        assertTrue(page.getDataString().startsWith("https://"));
        assertFalse(ask.isShowing());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(w).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void liveDisplayShowsTheServiceFiguresAndFollowsTheRoute() {
        // The start pin's icon and camera factories are set up by the Maps host, which is absent here.
        try (org.mockito.MockedStatic<BitmapDescriptorFactory> icons = org.mockito.Mockito.mockStatic(BitmapDescriptorFactory.class);
             org.mockito.MockedStatic<CameraUpdateFactory> camera = org.mockito.Mockito.mockStatic(CameraUpdateFactory.class)) {
            // Running inside the try means the static mocks are closed when it ends, leaving both
            // factories unmocked for other tests.
            followRoute();
        }
    }

    private void followRoute() {
        Workout w = startedWorkout();
        GoogleMap map = mock(GoogleMap.class);
        // addPolyline returns a mock line so the screen has a route object to keep and update.
        org.mockito.Mockito.when(map.addPolyline(any())).thenReturn(mock(com.google.android.gms.maps.model.Polyline.class));
        w.onMapReady(map);
        GPSAccService service = runService();
        for (int i = 0; i < 10; i++) fix(service, i);
        ShadowLooper.idleMainLooper();

        // Ten fixes at 2.5 m/s show 9.0 km/h and a distance of 0.06 km, and each fix counts as one
        // sample.
        assertEquals("0.06", w.mainValueView.getText().toString());
        assertEquals("9.0", w.centerValueView.getText().toString());
        assertEquals(10, w.sampleCount);
        // The first fix places the start marker, and the camera follows the runner.
        verify(map).addMarker(any());
        verify(map, atLeastOnce()).moveCamera(any());

        org.mockito.ArgumentCaptor<GoogleMap.OnCameraMoveStartedListener> drag = org.mockito.ArgumentCaptor.forClass(GoogleMap.OnCameraMoveStartedListener.class);
        verify(map).setOnCameraMoveStartedListener(drag.capture());
        // A user drag with REASON_GESTURE turns camera following off, so the next ten fixes move
        // nothing.
        drag.getValue().onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        org.mockito.Mockito.clearInvocations(map);
        for (int i = 10; i < 20; i++) fix(service, i);
        ShadowLooper.idleMainLooper();
        verify(map, never()).moveCamera(any());
        // Ten fixes after the drag pass without a camera move, and the eleventh moves the camera
        // again.
        fix(service, 20);
        ShadowLooper.idleMainLooper();
        verify(map).moveCamera(any());
        verify(map).addPolyline(any()); // the whole route is redrawn every 18th sample
    }

    @Test
    public void longPressOnAFieldChoosesItsMetric() {
        Workout w = openWorkout();
        // A long press on a field opens ChooseValue with that field's preference key and showType
        // 2.
        w.leftValueView.performLongClick();
        Intent choose = StartTest.started(w);
        assertEquals(ChooseValue.class.getName(), choose.getComponent().getClassName());
        assertEquals("leftPos", choose.getStringExtra("position"));
        assertEquals(2, choose.getIntExtra("showType", 0));

        ChooseValue chooser = Robolectric.buildActivity(ChooseValue.class, choose).setup().get();
        chooser.findViewById(R.id.tvSteps).performClick();
        // Choosing steps stores metric 11 under leftPos, and the resumed screen retitles the left
        // field from it.
        assertEquals(11, StartTest.prefs().getInt("leftPos", 0));
        assertTrue(chooser.isFinishing());
        controller.pause().resume();
        assertEquals(w.getString(R.string.Steps), text(w, R.id.tvLeftTitle));

        // While the screen is locked, a long press opens nothing and a toast asks the user to
        // unlock first.
        w.btnLock.performClick();
        w.mainValueView.performLongClick();
        assertNull(StartTest.started(w));
        assertEquals(w.getString(R.string.unlock_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseLockAndStopWithTheFinishQuestion() {
        // The finish question is switched on, so stop goes through a confirm dialog.
        StartTest.prefs().edit().putBoolean("isAskFinishWorkout", true).commit();
        Workout w = startedWorkout();

        w.btnPauseResume.performClick();
        // A manual pause sets the same autoPaused flag that auto pause uses, and the button label
        // flips to Resume.
        assertTrue(GPSAccService.autoPaused);
        assertEquals(w.getString(R.string.Resume), w.btnPauseResume.getText().toString());
        w.btnPauseResume.performClick();
        assertFalse(GPSAccService.autoPaused);

        w.btnLock.performClick();
        // While locked, both stop and pause are ignored: tracking stays on and the workout is not
        // paused.
        w.btnStop.performClick();
        w.btnPauseResume.performClick();
        assertEquals(w.getString(R.string.unlock_first), ShadowToast.getTextOfLatestToast());
        assertTrue(GPSAccService.tracking);
        assertFalse(GPSAccService.autoPaused);

        w.btnLock.performClick();
        w.btnStop.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.finishWorkoutTitle), shadowOf(ask).getTitle().toString());
        // Showing the dialog does not stop tracking; only its positive button does.
        assertTrue(GPSAccService.tracking);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(GPSAccService.tracking);
        assertEquals(View.VISIBLE, w.btnStart.getVisibility());
        assertEquals(View.INVISIBLE, w.btnStop.getVisibility());
        // The queue still holds the intent that started the service, so it is taken here to leave
        // only a new start for the next check.
        assertNotNull(shadowOf(app()).getNextStartedService()); // the start
        w.btnStart.performClick(); // a start within 2 s of the stop is ignored
        assertNull(shadowOf(app()).getNextStartedService());
        assertFalse(GPSAccService.tracking);
    }

    @Test
    public void stopSavesAndOpensPostWorkoutWithTheId() {
        Workout w = startedWorkout();
        GPSAccService service = runService();

        w.btnStop.performClick();
        // Stop reaches the running service as a further service intent, which the test delivers by
        // hand with start id 2.
        Intent stop = shadowOf(app()).getNextStartedService();
        assertNotNull(stop);
        service.onStartCommand(stop, 0, 2);
        // Lets the save work finish before the screen opens PostWorkout.
        MainScreenTest.settle(600);

        Intent post = StartTest.started(w);
        assertEquals(PostWorkout.class.getName(), post.getComponent().getClassName());
        // PostWorkout receives the id of the newest workout row, the one just saved, along with
        // the heart-rate figures as extras.
        assertEquals(new DatabaseHelper(app()).getMaxId(), post.getIntExtra("id", 0));
        assertTrue(post.hasExtra("avgHeartRate"));
        assertTrue(post.hasExtra("maxHeartRate"));
        assertTrue(w.isFinishing());
    }

    /**
     * Inserts a shoes row straight into the database and returns its row id, which insert gives as
     * a long.
     */
    private static int addShoes(String name) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("SHOES_NAME", name);
        values.put("SHOES_DISTANCE_LIMIT", 800);
        values.put("STOP_YEAR", 0);
        DatabaseHelper db = new DatabaseHelper(app());
        int id = (int) db.getWritableDatabase().insert("shoes_table", null, values);
        db.close();
        return id;
    }

    /** A finished workout with its empty post-workout row, as the service leaves them. */
    private static int addFinishedWorkout(int shoes) {
        DatabaseHelper db = new DatabaseHelper(app());
        // Only the shoes id changes between callers; every other argument is a fixed value.
        db.insertWorkout(3000, 2.5, 150, 1800000, 12, 0, 0, 0, 0, "10:00", "10:30", 2026, 12, 16, "[]", "[]", "[]", "[]", "[]", shoes, "[]");
        // The highest id is taken as the id of the row just inserted, and the empty post-workout
        // row is linked to it.
        int id = db.getMaxId();
        db.insertPostWorkout(0, 0, 0, 0, "", "", 0, 0, 0, id, 0, "");
        return id;
    }

    private PostWorkout openPostWorkout(int id) {
        // The heart-rate extras, 130 and 160, are what the heart field and the saved row must show
        // unless the user edits them.
        Intent intent = new Intent(app(), PostWorkout.class).putExtra("id", id).putExtra("avgHeartRate", 130).putExtra("maxHeartRate", 160);
        ActivityController<PostWorkout> post = Robolectric.buildActivity(PostWorkout.class, intent).setup();
        // Lets PostWorkout's loading work run before any of its fields are read.
        MainScreenTest.settle(300);
        postController = post;
        return post.get();
    }

    private ActivityController<PostWorkout> postController;

    private static void pick(int index) {
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item at the given index, as a tap would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
    }

    @Test
    public void postWorkoutInputsFillItsFields() {
        int shoes = addShoes("Trail runners");
        StartTest.prefs().edit().putInt("activeShoes", shoes).commit();
        PostWorkout post = openPostWorkout(addFinishedWorkout(shoes));

        assertEquals("Trail runners", post.shoesText.getText().toString());
        // The heart field is built from the extras as the Avg label with 130, the Max label with
        // 160, then the bpm unit.
        assertEquals(post.getString(R.string.Avg) + ": 130, " + post.getString(R.string.Max) + ": 160 " + post.getString(R.string.bpm), post.heartText.getText().toString());

        post.findViewById(R.id.linLayWorkout).performClick();
        // Popup item 1 gives smileyIndex 2, labelled Good.
        pick(1);
        assertEquals(2, post.smileyIndex);
        assertEquals(post.getString(R.string.Good), post.smileyText.getText().toString());

        post.temperatureText.performClick();
        androidx.appcompat.app.AlertDialog temperature = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) temperature.findViewById(R.id.npInterval)).setValue(85);
        // Picker value 85 is stored as 25 °C and shown as "25.0 °C".
        temperature.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(25, StartTest.prefs().getInt("tempCels", 0));
        assertEquals("25.0 \u00B0C", post.temperatureText.getText().toString());

        post.heartText.performClick();
        androidx.appcompat.app.AlertDialog heart = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) heart.findViewById(R.id.npAvgHR)).setValue(150);
        ((android.widget.NumberPicker) heart.findViewById(R.id.npMaxHR)).setValue(140);
        // Both pickers are read together when the positive button is pressed, so the maximum is
        // checked against the new average.
        heart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(150, post.avgHeartRate);
        assertEquals(150, post.maxHeartRate); // max is raised to the average

        post.windText.performClick();
        androidx.appcompat.app.AlertDialog wind = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) wind.findViewById(R.id.npWindDirection)).setValue(2);
        ((android.widget.NumberPicker) wind.findViewById(R.id.npWindSpeed)).setValue(20);
        wind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Wind picker value 2 is stored as direction 3, while the text uses array entry 2 followed
        // by the speed in kph.
        assertEquals(3, post.windDirection);
        assertEquals(20, post.windSpeed);
        assertEquals(post.getResources().getStringArray(R.array.windDirection)[2] + ", 20 " + post.getString(R.string.kph), post.windText.getText().toString());

        post.imageText.performClick();
        Intent importImage = StartTest.started(post);
        assertEquals(ImportImage.class.getName(), importImage.getComponent().getClassName());
        // ImportImage is started with type 1; the chosen path comes back through the static
        // pendingImage, which the screen shows on resume.
        assertEquals(1, importImage.getIntExtra("type", 0));
        PostWorkout.pendingImage = "/images/IMG_1.jpg";
        postController.pause().resume();
        assertEquals("/images/IMG_1.jpg", post.imageText.getText().toString());
    }

    @Test
    public void saveStoresTheDetailsAndNewShoesThenOpensTheReport() {
        int road = addShoes("Road");
        int trail = addShoes("Trail");
        // isAutoBackup makes the save open the backup screen as well as the report.
        StartTest.prefs().edit().putInt("activeShoes", road).putBoolean("isAutoBackup", true).commit();
        int id = addFinishedWorkout(road);
        PostWorkout post = openPostWorkout(id);

        post.shoesText.performClick();
        pick(0); // newest first: Trail
        // Lets the shoes change apply before the text fields are filled.
        MainScreenTest.settle(200);
        post.titleInput.setText("Evening run");
        post.noteInput.setText("Easy pace");
        post.findViewById(R.id.btnSave).performClick();
        // Repeats settle up to 40 times until the save has finished the screen.
        for (int i = 0; i < 40 && !post.isFinishing(); i++) MainScreenTest.settle(100);

        DatabaseHelper db = new DatabaseHelper(app());
        // The chosen shoes become the active ones, and the workout row is moved to them.
        assertEquals(trail, StartTest.prefs().getInt("activeShoes", 0));
        assertEquals(trail, db.getWorkout(id).shoesId);
        SessionInfo row = db.getPostWorkoutFull(id);
        assertEquals("Evening run", row.title);
        assertEquals("Easy pace", row.description);
        // Heart-rate values that were never edited are saved from the extras.
        assertEquals(130, row.heartRateAvg);
        assertEquals(160, row.heartRateMax);
        // The backup screen is started from the save thread, so its order against Report is not fixed.
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        for (Intent i; (i = StartTest.started(post)) != null; ) started.put(i.getComponent().getClassName(), i);
        assertTrue(started.get(BackupRestore.class.getName()).getBooleanExtra("isBackingUp", false));
        assertEquals(id, started.get(Report.class.getName()).getIntExtra("id", 0));
        assertTrue(post.isFinishing());
    }

    @Test
    public void strapBpmReachesTheServiceAndTheField() {
        // rightPos 13 puts heart rate in the right field, and the stored connected strap address
        // makes the service open a GATT link to it.
        StartTest.prefs().edit().putBoolean("hrSenConnected", true).putString("hrSenAddress", "00:11:22:33:44:55").putInt("rightPos", 13).commit();
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Workout w = startedWorkout();
        GPSAccService service = runService();
        HeartRateMonitor strap = service.heartRateSensor;
        // A non-null gatt shows the service connected to the stored strap address.
        assertNotNull(strap.gatt);

        android.bluetooth.BluetoothGattCharacteristic bpm = new android.bluetooth.BluetoothGattCharacteristic(HeartRateMonitor.HEART_RATE_MEASUREMENT,
                android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY, android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ);
        // In the standard Heart Rate Measurement format, flags byte 0 means an 8-bit value
        // follows, so the reading is 72 bpm.
        bpm.setValue(new byte[]{0, 72});
        strap.gattCallback.onCharacteristicChanged(strap.gatt, bpm);
        MainScreenTest.settle(2100); // a service tick takes the reading
        // A location fix pushes an update to the screen, which then shows the heart rate taken at
        // the tick.
        fix(service, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(GPSAccService.heartRateConnected);
        assertEquals(w.getString(R.string.HeartRate), text(w, R.id.tvRightTitle));
        assertEquals("72", w.rightValueView.getText().toString());

        // A further start command ends the workout, and that closes the strap's GATT connection.
        service.onStartCommand(new Intent(app(), GPSAccService.class), 0, 2);
        assertTrue(shadowOf(strap.gatt).isClosed());
    }

    private static void watchSays(GPSAccService service, String command) {
        com.google.android.gms.wearable.MessageEvent message = mock(com.google.android.gms.wearable.MessageEvent.class);
        // Watch messages are plain command words encoded as UTF-8 bytes.
        org.mockito.Mockito.when(message.getData()).thenReturn(command.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        service.onMessageReceived(message);
        // One second of main-looper time lets the screen show the result of the command.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void watchCommandsPauseResumeAndStopTheWorkout() {
        Workout.watchEnabled = true;
        Workout w = startedWorkout();
        GPSAccService service = runService();

        watchSays(service, "pause");
        assertTrue(GPSAccService.autoPaused);
        assertEquals(w.getString(R.string.Resume), w.btnPauseResume.getText().toString());
        watchSays(service, "resume");
        assertFalse(GPSAccService.autoPaused);
        // Stop from the watch ends tracking just as the stop button does.
        watchSays(service, "stop");
        assertFalse(GPSAccService.tracking);
        assertEquals(View.VISIBLE, w.btnStart.getVisibility());
        assertNotNull(shadowOf(app()).getNextStartedService()); // the second start stops the service
    }

    /** Lets the service's 2-s ticker, which runs on its own thread, run the given number of times. */
    private static void ticks(GPSAccService service, int count) {
        for (int i = 0; i < count; i++) {
            // lapIndex is used as the tick counter: after the 2 s advance the loop waits until it
            // changes, giving up after 200 spins.
            int done = service.lapIndex;
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            for (int wait = 0; wait < 200 && service.lapIndex == done; wait++) MainScreenTest.settle(0);
            MainScreenTest.settle(100); // the rest of the tick after its counter
        }
    }

    @Test
    public void startNowEndsTheCountdownAtOnce() {
        gpsOnAndAllowed();
        // With countdown index 4, the countdown is still running when the start-now button is
        // pressed.
        StartTest.prefs().edit().putBoolean("showBatteryMessage", false).putInt("countDownTimer", 4).commit();
        Workout w = openWorkout();
        w.findViewById(R.id.btnStart).performClick();
        GPSAccService service = runService();
        // startedOnce stays false during the countdown even though the service already exists.
        assertFalse(service.startedOnce);

        w.countDownDialog.findViewById(R.id.btnStartNow).performClick();
        assertEquals(View.VISIBLE, w.btnStop.getVisibility());
        // 600 ms is enough for the service to begin once the countdown is skipped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(service.startedOnce);
    }

    @Test
    public void reopenedScreenRebuildsTheRouteFromTheService() {
        // startTime is kept so the test can check that the reopened screen takes the same start
        // from the running service.
        double started = startedWorkout().startTime;
        GPSAccService service = runService();
        for (int i = 0; i < 10; i++) fix(service, i);
        ticks(service, 3); // the third tick keeps a route sample
        // Destroying the activity leaves the service and its route in place.
        controller.pause().stop().destroy();

        // Built without an intent, as when the screen is reopened, it must show the running
        // workout's controls.
        Workout reopened = Robolectric.buildActivity(Workout.class).setup().get();
        assertEquals(View.VISIBLE, reopened.btnStop.getVisibility());
        assertEquals(started, reopened.startTime, 0.0);
        GoogleMap map = mock(GoogleMap.class);
        reopened.onMapReady(map);
        try (org.mockito.MockedStatic<BitmapDescriptorFactory> icons = org.mockito.Mockito.mockStatic(BitmapDescriptorFactory.class)) {
            org.mockito.Mockito.when(map.addPolyline(any())).thenReturn(mock(com.google.android.gms.maps.model.Polyline.class));
            ticks(service, 1);
            ShadowLooper.idleMainLooper();
        }

        // The route is also kept in preferences under "lines", including the fixes' latitudes.
        assertTrue(StartTest.prefs().getString("lines", "").contains("45.0"));
        // The reopened screen's route has as many points as the service's, and the next tick draws
        // it as one polyline.
        assertEquals(service.latLngs.size(), reopened.liveRoutePoints.size());
        verify(map).addPolyline(any());
    }

    @Test
    public void lostSignalShowsTheNoGpsWarningOnce() {
        Workout w = startedWorkout();
        GPSAccService service = runService();
        // 21 ticks of 2 s without a single fix raise the no-GPS warning.
        ticks(service, 21);

        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(w.getString(R.string.no_GPS_title), shadowOf(warning).getTitle().toString());
        warning.dismiss();
        // Two more ticks bring no second warning: the latest dialog is still the dismissed one.
        ticks(service, 2);
        assertEquals(warning, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0.00", w.mainValueView.getText().toString());
    }

    private static int seconds(TextView duration) {
        String[] hms = duration.getText().toString().split(":");
        // Expects "h:mm:ss" text with exactly three parts.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void durationFieldStopsWhilePausedAndGoesOnAfter() {
        Workout w = startedWorkout();
        GPSAccService service = runService();
        ticks(service, 3);
        int active = seconds(w.leftValueView);
        // Three 2 s ticks give about 6 s, and the 5 to 7 range allows for where the first tick
        // falls.
        assertTrue("active " + active, active >= 5 && active <= 7);

        w.btnPauseResume.performClick();
        // While paused, the duration text stays the same across five ticks.
        ticks(service, 5);
        assertEquals(active, seconds(w.leftValueView));
        assertTrue(GPSAccService.totalPausedMillis > 0); // the paused time the service hands to the screen
        w.btnPauseResume.performClick();
        ticks(service, 2);
        assertTrue(seconds(w.leftValueView) > active);
    }

    @Test
    public void imperialFieldsShowMilesAndPacePerMile() {
        // leftPos 4 shows pace in the left field.
        StartTest.prefs().edit().putString("units", "Imperial").putInt("leftPos", 4).commit();
        Workout w = startedWorkout();
        GPSAccService service = runService();
        for (int i = 0; i < 10; i++) fix(service, i);
        ShadowLooper.idleMainLooper();

        assertEquals(w.getString(R.string.DISTANCE_mi), text(w, R.id.tvMainTitle));
        assertEquals(w.getString(R.string.Pace_mi), text(w, R.id.tvLeftTitle));
        assertEquals(w.getString(R.string.Speed_mph), text(w, R.id.tvCenterTitle));
        // The 0.06 km from the metric test reads 0.04 mi, and 9 km/h is 5.59 mph, shown as 5.6.
        assertEquals("0.04", w.mainValueView.getText().toString());
        assertEquals("10:44", w.leftValueView.getText().toString()); // 9 km/h is 10:44 per mile
        assertEquals("5.6", w.centerValueView.getText().toString());
    }
}
