/*
 * Drives the workout setup screens under Robolectric the way a user reaches them: from the Workout
 * screen's setup button into WorkoutSetup, then into its child screens for workout type and goal,
 * heart-rate strap scanning and the watch prompt. Each test checks what a screen stores, either in
 * shared preferences or in static fields on GPSAccService and Workout, and which screen it starts
 * next, read through StartTest.started. Static service and workout state is reset before and after
 * every test so one test's choices cannot leak into another's. A child screen writes its choice
 * while WorkoutSetup stays open, so tests pause and resume the stored setup controller before
 * checking WorkoutSetup's summary text.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.wearable.Node;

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

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.webview.MultiCallback;

/** Workout setup: its prefs, workout type and goal, HR strap pairing and the watch link. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutSetupTest {

    /**
     * Runs both before and after each test, so static workout state is cleared whatever the
     * previous test left behind.
     */
    @Before
    @After
    public void resetStatics() {
        WorkoutServiceTest.resetServiceStatics();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Holds the controller from the latest openSetup so a test can pause and resume that
     * WorkoutSetup after a child screen has stored a new choice; a second openSetup replaces it.
     */
    private ActivityController<WorkoutSetup> setupController;

    /** Opens WorkoutSetup from the Workout screen's setup button. */
    private WorkoutSetup openSetup() {
        // Notifications are granted first so Workout opens without its notification permission
        // dialog, which would otherwise be the latest dialog when a test looks one up.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Workout workout = Robolectric.buildActivity(Workout.class).setup().get();
        workout.findViewById(R.id.btnSetup).performClick();
        // WorkoutSetup is built from the very intent the setup button produced, so any extras
        // Workout puts on it reach the screen as they would in the app.
        Intent intent = StartTest.started(workout);
        assertEquals(WorkoutSetup.class.getName(), intent.getComponent().getClassName());
        setupController = Robolectric.buildActivity(WorkoutSetup.class, intent).setup();
        return setupController.get();
    }

    /**
     * Taps a row in the latest list dialog and asserts the dialog closed, so one tap commits the
     * choice without a confirm button.
     */
    private static void choose(int row) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(row);
        assertFalse(dialog.isShowing());
    }

    /**
     * Reduces the next started intent to its class name, or null if nothing was started, so
     * several row clicks can be checked in turn.
     */
    private static String started(android.app.Activity from) {
        Intent intent = StartTest.started(from);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void setupStoresItsChoicesAndOpensItsRows() {
        WorkoutSetup setup = openSetup();

        setup.findViewById(R.id.relLayMapType).performClick();
        // Map type row 1 is stored as the string "2" and shown as Satellite; WorkoutTest shows
        // Workout turning "2" into GoogleMap.MAP_TYPE_SATELLITE.
        choose(1);
        assertEquals("2", StartTest.prefs().getString("mapType", ""));
        assertEquals(setup.getString(R.string.Satellite), setup.mapTypeText.getText().toString());
        setup.findViewById(R.id.laySensitivity).performClick();
        choose(6);
        assertEquals(6, StartTest.prefs().getInt("sensitivityPos", 0));
        setup.findViewById(R.id.relLayCountDown).performClick();
        // The countdown row index is stored, not seconds: index 2 is shown as "10 Seconds" when
        // reopened, while WorkoutTest shows index 1 becoming a 5 s countdown.
        choose(2);
        assertEquals(2, StartTest.prefs().getInt("countDownTimer", 0));
        // All three switch rows start off, so one click on each turns its preference on.
        setup.findViewById(R.id.relLayAutoPause).performClick();
        setup.findViewById(R.id.relLayRotateMap).performClick();
        setup.findViewById(R.id.relLayKeepScreenOn).performClick();
        assertTrue(StartTest.prefs().getBoolean("isAutoPauseOn", false));
        assertTrue(StartTest.prefs().getBoolean("isMapRotationOn", false));
        assertTrue(StartTest.prefs().getBoolean("isScreenOn", false));

        setup.findViewById(R.id.relLayWorkoutType).performClick();
        assertEquals(WorkoutType.class.getName(), started(setup));
        setup.findViewById(R.id.relLayHeartRateSensor).performClick();
        assertEquals(ConnectHRSensor.class.getName(), started(setup));
        setup.findViewById(R.id.relLayVoiceFeedback).performClick();
        assertEquals(SpeakOption.class.getName(), started(setup));
        setup.findViewById(R.id.relLayConfigStats).performClick();
        assertEquals(ChooseValue.class.getName(), started(setup));
        setup.findViewById(R.id.ivBack).performClick();
        assertTrue(setup.isFinishing());

        // A fresh WorkoutSetup must read the stored index, switch and map type back, which shows
        // the choices live in preferences and not only in the first screen's views.
        WorkoutSetup reopened = openSetup();
        assertEquals("10 " + reopened.getString(R.string.Seconds), reopened.countDownText.getText().toString());
        assertTrue(reopened.autoPauseSwitch.isChecked());
        assertEquals(reopened.getString(R.string.Satellite), reopened.mapTypeText.getText().toString());
    }

    @Test
    public void workoutTypeSetsBasicOrTargetSpeedInKmh() {
        // With Imperial units the typed target is read as miles per hour, while the service keeps
        // the value in km/h.
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        WorkoutSetup setup = openSetup();
        setup.findViewById(R.id.relLayWorkoutType).performClick();
        Intent intent = StartTest.started(setup);

        WorkoutType type = Robolectric.buildActivity(WorkoutType.class, intent).setup().get();
        type.findViewById(R.id.relLayTargetPace).performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        type.targetInput.setText("10");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // In these tests workout mode 3 is target speed, 2 is a goal and 1 is a basic workout.
        assertEquals(3, GPSAccService.workoutMode);
        // 10 mph times 1.60934 km per mile gives 16.0934 km/h.
        assertEquals(16.0934, GPSAccService.targetSpeed, 0.001);
        assertTrue(type.isFinishing());
        // After the pause and resume, WorkoutSetup's summary shows the target back in mph as 10.0.
        setupController.pause().resume();
        assertTrue(setup.workoutTypeText.getText().toString(), setup.workoutTypeText.getText().toString()
                .startsWith(setup.getString(R.string.TargetSpeed) + ": 10.0 " + setup.getString(R.string.mph)));

        // A second WorkoutType built from the same intent switches the workout back from target
        // speed to basic.
        WorkoutType again = Robolectric.buildActivity(WorkoutType.class, intent).setup().get();
        again.findViewById(R.id.relLayBasicWorkout).performClick();
        assertEquals(1, GPSAccService.workoutMode);
        assertTrue(again.isFinishing());
        setupController.pause().resume();
        assertEquals(setup.getString(R.string.Basic_workout), setup.workoutTypeText.getText().toString());
    }

    @Test
    public void workoutGoalSetsAPresetTypeAndItsAmount() {
        WorkoutSetup setup = openSetup();
        setup.findViewById(R.id.relLayWorkoutType).performClick();
        WorkoutType type = Robolectric.buildActivity(WorkoutType.class, StartTest.started(setup)).setup().get();
        type.findViewById(R.id.relLayWorkoutGoal).performClick();
        Intent intent = StartTest.started(type);
        assertEquals(WorkoutGoal.class.getName(), intent.getComponent().getClassName());

        WorkoutGoal goal = Robolectric.buildActivity(WorkoutGoal.class, intent).setup().get();
        goal.findViewById(R.id.relLayType).performClick();
        // Goal type row 1 is calories, and choosing it loads a default amount of 200.0 before the
        // user edits anything.
        choose(1);
        assertEquals(200.0, goal.targetDistance, 0.0);
        assertEquals(goal.getString(R.string.Calories), goal.distanceType.getText().toString());
        goal.findViewById(R.id.relLayTarget).performClick();
        // The target dialog opens prefilled with the current amount, so the edit starts from
        // 200.0.
        assertEquals("200.0", goal.targetInput.getText().toString());
        goal.targetInput.setText("300");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        goal.findViewById(R.id.btnCreateGoal).performClick();

        // Creating the goal writes mode 2, activity type 1 and the edited 300.0 to GPSAccService;
        // the summary then joins label, type, amount and unit.
        assertEquals(2, GPSAccService.workoutMode);
        assertEquals(1, GPSAccService.activityType);
        assertEquals(300.0, GPSAccService.goalAmount, 0.0);
        assertTrue(goal.isFinishing());
        setupController.pause().resume();
        assertEquals(setup.getString(R.string.WorkoutGoal) + ": " + setup.getString(R.string.Calories) + " 300.0 " + setup.getString(R.string.kcal),
                setup.workoutTypeText.getText().toString());
    }

    @Test
    public void scanFindsAStrapAndStoresIt() {
        // Both Bluetooth permissions and an enabled adapter are set up so the scan button starts a
        // real scan; the adapter-off case is covered by the next test.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        WorkoutSetup setup = openSetup();
        setup.findViewById(R.id.relLayHeartRateSensor).performClick();
        ConnectHRSensor sensor = Robolectric.buildActivity(ConnectHRSensor.class, StartTest.started(setup)).setup().get();

        sensor.findViewById(R.id.btnScan).performClick();
        assertTrue(sensor.scanning);
        assertEquals(sensor.getString(R.string.stopScan), sensor.scanButton.getText().toString());
        // The shadow scanner keeps the callbacks handed to it, so the test takes the one the
        // screen registered and feeds it a result by hand.
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();

        BluetoothDevice strap = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(strap).setName("Polar H10");
        // The mocked ScanResult only has to answer getDevice, which returns a device whose name
        // was set through its shadow.
        ScanResult result = mock(ScanResult.class);
        when(result.getDevice()).thenReturn(strap);
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);

        // On the result, the device is saved as the strap: its name, its address and a connected
        // flag go to preferences, scanning stops, and its callback is removed from the scanner.
        assertEquals("Polar H10", StartTest.prefs().getString("hrSenName", ""));
        assertEquals("00:11:22:33:44:55", StartTest.prefs().getString("hrSenAddress", ""));
        assertTrue(StartTest.prefs().getBoolean("hrSenConnected", false));
        assertEquals(sensor.getString(R.string.connected), sensor.statusView.getText().toString());
        assertFalse(sensor.scanning);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndScansNothing() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With the adapter off, the scan button asks the user to enable Bluetooth instead of
        // scanning, and the dialog's positive button opens the system Bluetooth settings.
        shadowOf(adapter).setEnabled(false);
        ConnectHRSensor sensor = Robolectric.buildActivity(ConnectHRSensor.class).setup().get();
        sensor.findViewById(R.id.btnScan).performClick();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(sensor.getString(R.string.enable_bluetooth_title), shadowOf(ask).getTitle().toString());
        assertFalse(sensor.scanning);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, StartTest.started(sensor).getAction());
    }

    @Test
    public void watchLinkIsOnWithAConnectedNodeAndOtherwiseAsksForTheApp() {
        WorkoutSetup setup = openSetup();
        // Gives the freshly opened screen 400 ms of main-looper time before the watch switch is
        // used.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        setup.findViewById(R.id.relLayConnectWatch).performClick();
        // The switch turns on at once, and the node list delivered next decides whether it stays
        // on.
        assertTrue(setup.connectWatchSwitch.isChecked());
        // The Wear host answers the switch with the connected nodes.
        new MultiCallback(17, setup).onSuccess(Collections.singletonList(mock(Node.class)));
        assertTrue(Workout.watchEnabled);
        assertEquals(setup.getString(R.string.appsConnected), ShadowToast.getTextOfLatestToast());

        // An empty node list turns the watch link off again, unchecks the switch and starts
        // ConnectWatch with type 2, the not-connected prompt.
        new MultiCallback(17, setup).onSuccess(Collections.emptyList());
        assertFalse(Workout.watchEnabled);
        assertFalse(setup.connectWatchSwitch.isChecked());
        Intent prompt = StartTest.started(setup);
        assertEquals(ConnectWatch.class.getName(), prompt.getComponent().getClassName());
        assertEquals(2, prompt.getIntExtra("type", 0));

        // Opening Workout with the watch on checks the nodes again (MultiCallback 16).
        Workout.watchEnabled = true;
        Workout workout = Robolectric.buildActivity(Workout.class).setup().get();
        new MultiCallback(16, workout).onSuccess(Collections.emptyList());
        assertFalse(Workout.watchEnabled);
        // Workout reacts to an empty node list the same way as WorkoutSetup, with the same type 2
        // prompt.
        assertEquals(2, StartTest.started(workout).getIntExtra("type", 0));
    }

    @Test
    public void watchPromptOpensTheStoreOrCloses() {
        // Type 2 selects the not-connected wording for the prompt's title.
        Intent intent = new Intent(app(), ConnectWatch.class).putExtra("type", 2);
        ConnectWatch prompt = Robolectric.buildActivity(ConnectWatch.class, intent).setup().get();
        assertEquals(prompt.getString(R.string.WatchNotConnectedTitle), ((TextView) prompt.findViewById(R.id.tvTitle)).getText().toString());

        prompt.findViewById(R.id.btnInstallApp).performClick();
        Intent store = StartTest.started(prompt);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The install button opens the store page for this app's own package through a market:
        // URI.
        assertEquals("market://details?id=" + prompt.getPackageName(), store.getDataString());
        prompt.findViewById(R.id.btnSkip).performClick();
        assertTrue(prompt.isFinishing());
    }
}
