/*
 * Robolectric tests that reach the settings screen through the main screen's settings button,
 * click its rows and the pages they open, and check the preferences, dialogs, alarms,
 * notifications and started intents that result. openSettings builds the main activity and follows
 * its button. openRow clicks one settings row. launch checks that a started intent targets the
 * expected activity before building that activity from it. Static flags on services and fragments,
 * the night mode and the exact-alarm permission are reset both before and after each test, because
 * they outlive any single activity. Maps factory classes are mocked statically wherever the
 * privacy zone screen draws on a mocked GoogleMap.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Settings: the settings screen and every page its rows open, reminders and their receiver, premium, more apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Running on both sides means a test starts clean even if an earlier test class left these
     * statics changed, and leaves nothing behind.
     */
    @Before
    @After
    public void reset() {
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
        HomeFragment.needsRefresh = false;
        GraphsFragment.firstLoad = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // One test turns the exact-alarm permission off, and the other reminder tests expect
        // alarms to be allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return StartTest.prefs();
    }

    /**
     * Checking the target class first makes a wrong destination fail with both class names.
     * Otherwise it would fail later as a confusing view lookup.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** AppSettings as the main screen's settings button opens it. */
    private static AppSettings openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen gets time to settle before its settings button is clicked.
        MainScreenTest.settle(300);
        main.findViewById(R.id.btnSettings).performClick();
        return launch(AppSettings.class, StartTest.started(main));
    }

    /** The page a settings row opens. */
    private static <T extends Activity> T openRow(int row, Class<T> type) {
        AppSettings settings = openSettings();
        settings.findViewById(row).performClick();
        return launch(type, StartTest.started(settings));
    }

    /**
     * Idling the main looper runs anything the button posted, such as a started activity, before
     * the caller asserts.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Link rows must use ACTION_VIEW. The returned URI string is what the test compares.
     */
    private static String view(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void switchRowsSaveTheirKeysAndDarkModeSwitchesNightMode() {
        AppSettings settings = openSettings();
        // The rows and keys are parallel arrays, and clicking each row once must turn its key on.
        int[] rows = {R.id.layAutoBackUp, R.id.layFinishWorkout, R.id.layKeepScreenOn, R.id.layBarStat, R.id.layAutoPause};
        String[] keys = {"isAutoBackup", "isAskFinishWorkout", "isScreenOn", "isStatWithWorkouts", "isAutoPauseOn"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertTrue(keys[i], prefs().getBoolean(keys[i], false));
        }
        // A second click on the same row flips the key back, so the rows toggle rather than only
        // set.
        settings.findViewById(R.id.layKeepScreenOn).performClick();
        assertFalse(prefs().getBoolean("isScreenOn", true));

        settings.findViewById(R.id.layDarkMode).performClick();
        assertTrue(prefs().getBoolean("isDarkModeOn", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Switching night mode also raises the refresh flags for the home and graphs fragments.
        assertTrue(HomeFragment.needsRefresh);
        assertTrue(GraphsFragment.firstLoad);
        // Unchecking the switch directly, without a row click, must still save false and set night
        // mode off.
        settings.darkModeSwitch.setChecked(false);
        assertFalse(prefs().getBoolean("isDarkModeOn", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void choiceRowsSaveThePickedItem() {
        AppSettings settings = openSettings();
        settings.findViewById(R.id.laySensitivity).performClick();
        // The settings screen keeps each dialog in a field so the test can click an item by index.
        // optionDialog is one shared field reused by three rows.
        shadowOf(settings.sensitivityDialog).clickOnItem(2);
        settings.findViewById(R.id.layMapType).performClick();
        shadowOf(settings.optionDialog).clickOnItem(2);
        settings.findViewById(R.id.layUnits).performClick();
        shadowOf(settings.unitsDialog).clickOnItem(1);
        settings.findViewById(R.id.layFirstDayWeek).performClick();
        shadowOf(settings.optionDialog).clickOnItem(1);
        settings.findViewById(R.id.layCountDown).performClick();
        shadowOf(settings.optionDialog).clickOnItem(2);

        // The sensitivity choice is stored as the picked index itself.
        assertEquals(2, prefs().getInt("sensitivityPos", 0));
        assertEquals("3", prefs().getString("mapType", ""));
        // Changing units raises the same refresh flags as dark mode.
        assertEquals("Imperial", prefs().getString("units", ""));
        assertTrue(HomeFragment.needsRefresh);
        assertTrue(GraphsFragment.firstLoad);
        // Item 1 of the first-day dialog clears isMondayFirstDay.
        assertFalse(prefs().getBoolean("isMondayFirstDay", true));
        assertEquals(2, prefs().getInt("countDownTimer", 0));
        // Countdown item 2 is saved as 2 and shown as "10" seconds beside the row. The dialog is
        // closed after the pick.
        assertEquals("10 " + settings.getString(R.string.Seconds), settings.delayText.getText().toString());
        assertFalse(settings.optionDialog.isShowing());
    }

    @Test
    public void backupAndRestoreRowsOpenBackupRestoreInTheirDirection() {
        AppSettings settings = openSettings();
        settings.findViewById(R.id.layBackUp).performClick();
        // The backup row only asks first, and nothing starts until the dialog is confirmed.
        assertNull(StartTest.started(settings));
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        Intent backup = StartTest.started(settings);
        assertEquals(BackupRestore.class.getName(), backup.getComponent().getClassName());
        // Backup and restore open the same BackupRestore screen, and the isBackingUp extra sets
        // the direction.
        assertTrue(backup.getBooleanExtra("isBackingUp", false));

        settings.findViewById(R.id.layRestore).performClick();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        Intent restore = StartTest.started(settings);
        assertEquals(BackupRestore.class.getName(), restore.getComponent().getClassName());
        assertFalse(restore.getBooleanExtra("isBackingUp", true));
        assertTrue(HomeFragment.needsRefresh);
        assertTrue(GraphsFragment.firstLoad);
    }

    @Test
    public void personalDataIsSavedInMetricAndImperial() {
        ChangeData data = openRow(R.id.layDate, ChangeData.class);
        data.heightInput.setText("180");
        // A comma decimal separator is accepted and saved as 72.5.
        data.weightInput.setText("72,5");
        ((Spinner) data.findViewById(R.id.spAge)).setSelection(23);
        ((Spinner) data.findViewById(R.id.spGender)).setSelection(1);
        data.findViewById(R.id.btnSave).performClick();

        assertTrue(data.isFinishing());
        // Doubles are stored as raw long bits, so they are read back with longBitsToDouble. The
        // keys visina and tezina hold centimetres and kilograms.
        assertEquals(180, Double.longBitsToDouble(prefs().getLong("visina", 0)), 0.001);
        assertEquals(72.5, Double.longBitsToDouble(prefs().getLong("tezina", 0)), 0.001);
        // A metric save stores 0 in heightInch. The default of 1 makes the check fail if the key
        // is never written.
        assertEquals(0, Double.longBitsToDouble(prefs().getLong("heightInch", 1)), 0);
        // Spinner position 23 is saved as age 30, so the age list starts at 7.
        assertEquals(30, prefs().getInt("godine", 0));
        assertEquals(1, prefs().getInt("pol", 0));
        assertTrue(HomeFragment.needsRefresh);

        ChangeData again = Robolectric.buildActivity(ChangeData.class).setup().get();
        // Reopening shows the saved height and age, which proves the form loads from preferences.
        assertEquals("180.0", again.heightInput.getText().toString());
        assertEquals(23, again.ageSpinner.getSelectedItemPosition());
        // Position 1 on the unit spinners switches the inputs to inches and pounds.
        again.heightSpinner.setSelection(1);
        again.weightSpinner.setSelection(1);
        again.heightInput.setText("70");
        again.weightInput.setText("165");
        again.findViewById(R.id.btnSave).performClick();
        // The metric values are converted: 70 in × 2.54 = 177.8 cm and 165 lb × 0.4536 ≈ 74.84 kg.
        // The typed imperial values are kept as they were entered.
        assertEquals(177.8, Double.longBitsToDouble(prefs().getLong("visina", 0)), 0.001);
        assertEquals(74.843, Double.longBitsToDouble(prefs().getLong("tezina", 0)), 0.001);
        assertEquals(70, Double.longBitsToDouble(prefs().getLong("heightInch", 0)), 0);
        assertEquals(165, Double.longBitsToDouble(prefs().getLong("weightLb", 0)), 0);
    }

    @Test
    public void anEmptyWeightIsRefused() {
        prefs().edit().putLong("tezina", Double.doubleToLongBits(80)).commit();
        ChangeData data = openRow(R.id.layDate, ChangeData.class);
        data.weightInput.setText("");
        data.findViewById(R.id.btnSave).performClick();

        // The save is refused as a whole: the screen stays open, the old weight of 80 stays, and
        // no height is written.
        assertFalse(data.isFinishing());
        assertEquals(data.getString(R.string.enterValidValue), ShadowToast.getTextOfLatestToast());
        assertEquals(80, Double.longBitsToDouble(prefs().getLong("tezina", 0)), 0);
        assertFalse(prefs().contains("visina"));
    }

    @Test
    public void aboutRowsOpenTheirLinksPagesAndMail() {
        About about = openRow(R.id.layAbout, About.class);
        about.findViewById(R.id.layWebSite).performClick();
        assertEquals("https://www.vendor.example", view(StartTest.started(about)));
        about.findViewById(R.id.layPrivacyPolicy).performClick();
        assertEquals("https://www.vendor.example/privacy_policy.html", view(StartTest.started(about)));
        about.findViewById(R.id.laySupport).performClick();
        assertEquals("https://www.vendor.example/support.html", view(StartTest.started(about)));

        about.findViewById(R.id.layShareApp).performClick();
        Intent share = StartTest.started(about);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser, and the real ACTION_SEND intent is carried inside
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        about.findViewById(R.id.layBatteryHelp).performClick();
        Intent battery = StartTest.started(about);
        assertEquals(BatterySaverSet.class.getName(), battery.getComponent().getClassName());
        // The help page is opened with type 2, the same extra the battery test below builds by
        // hand.
        assertEquals(2, battery.getIntExtra("type", 0));
        about.findViewById(R.id.layMoreApps).performClick();
        assertEquals(MoreQuizApps.class.getName(), StartTest.started(about).getComponent().getClassName());

        about.findViewById(R.id.layFeedback).performClick();
        // Feedback also arrives wrapped in a chooser. The inner send intent carries the address in
        // the EXTRA_EMAIL array.
        Intent mail = ((Intent) StartTest.started(about).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    /** The next time of day h:m, today if still ahead, else tomorrow, to the minute. */
    private static long next(int h, int m) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time that is not later than now moves to tomorrow. At 12:00, next(10, 0) gives
        // tomorrow at 10:00, while next(13, 0) stays today.
        if (!c.after(Calendar.getInstance())) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    /**
     * Exactly one alarm may be scheduled, so re-arming must replace the old alarm rather than add
     * another.
     */
    private static void assertArmedAt(long millis) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        // Both times are compared in whole minutes by integer division, so the few milliseconds
        // between computing next() and arming the alarm cannot make them differ.
        assertEquals(millis / 60000, alarm.getTriggerAtMs() / 60000);
        // The alarm's pending intent must target WakeupReceiver.
        assertEquals(WakeupReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderArmsMovesAndCancelsTheExactAlarm() {
        AppReminder reminder = openRow(R.id.layRemainder, AppReminder.class);
        reminder.findViewById(R.id.swMon).performClick();
        assertTrue(prefs().getBoolean("bMon", false));
        assertTrue(prefs().getBoolean("isAlarmOn", false));
        // Turning on a day with no time set arms the alarm at 10:00, today or tomorrow.
        assertArmedAt(next(10, 0));

        reminder.findViewById(R.id.btnTime).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.npHour)).setValue(7);
        ((NumberPicker) dialog.findViewById(R.id.npMinute)).setValue(30);
        clickPositive(dialog);
        assertEquals(7, prefs().getInt("monH", 0));
        assertEquals(30, prefs().getInt("monMin", 0));
        assertEquals("07:30", reminder.timeButton.getText().toString());
        // The new time moves the alarm, and the count check in assertArmedAt shows the old one was
        // dropped.
        assertArmedAt(next(7, 30));

        // With the weekly switch on, turning Monday off still leaves the alarm armed at 07:30.
        reminder.findViewById(R.id.swWeek).performClick();
        reminder.findViewById(R.id.swMon).performClick();
        assertFalse(prefs().getBoolean("bMon", true));
        assertArmedAt(next(7, 30));
        // Turning the weekly switch off as well leaves no day chosen, so the alarm is cancelled
        // and isAlarmOn is cleared.
        reminder.findViewById(R.id.swWeek).performClick();
        assertFalse(prefs().getBoolean("bWeek", true));
        assertFalse(prefs().getBoolean("isAlarmOn", true));
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void reminderWithoutExactAlarmPermissionAsksForIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AppReminder reminder = Robolectric.buildActivity(AppReminder.class).setup().get();
        // Without permission the day choice is still saved, but no alarm is armed and isAlarmOn
        // stays false.
        reminder.findViewById(R.id.swTue).performClick();

        assertTrue(prefs().getBoolean("bTue", false));
        assertFalse(prefs().getBoolean("isAlarmOn", false));
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reminder.getString(R.string.permission_for_reminder_title), shadowOf(dialog).getTitle().toString());
        clickPositive(dialog);
        Intent page = StartTest.started(reminder);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, page.getAction());
        // Confirming the dialog opens the system page for exact alarms, addressed to this app
        // through a "package:" URI.
        assertEquals("package:" + reminder.getPackageName(), page.getDataString());
    }

    @Test
    public void wakeupPostsTheReminderOnAChosenDayAndArmsTheNextOne() {
        String[] days = {"bSun", "bMon", "bTue", "bWen", "bThu", "bFri", "bSat"};
        // Calendar numbers Sunday as 1, so DAY_OF_WEEK − 1 indexes the array and marks today as a
        // chosen day. The time is written under monH and monMin whatever today is.
        prefs().edit().putBoolean(days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], true)
                .putInt("monH", 6).putInt("monMin", 15).commit();
        new WakeupReceiver().onReceive(app(), new Intent(app(), WakeupReceiver.class));

        // After firing, the receiver arms the next reminder at 06:15, today if that time is still
        // ahead, otherwise tomorrow.
        assertArmedAt(next(6, 15));
        assertTrue(prefs().getBoolean("isAlarmOn", false));
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The receiver also queues NotifyService, and running its work by hand posts the reminder
        // notification with id 126.
        assertEquals(NotifyService.JOB_ID, jobs.getAllPendingJobs().get(0).getId());
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        service.onHandleWork(new Intent(app(), NotifyService.class));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app().getString(R.string.TrainingRem),
                shadowOf(shadowOf(manager).getNotification(126)).getContentTitle().toString());
    }

    @Test
    public void wakeupWithNoDayLeftStaysQuiet() {
        // Only isAlarmOn is set, with no day chosen, so the receiver has no next day to arm.
        prefs().edit().putBoolean("isAlarmOn", true).commit();
        new WakeupReceiver().onReceive(app(), new Intent(app(), WakeupReceiver.class));

        assertFalse(prefs().getBoolean("isAlarmOn", true));
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With no day left, the receiver queues no notification job either.
        assertEquals(0, jobs.getAllPendingJobs().size());
    }

    @Test
    public void privacyZoneIsSavedReopenedAndDeleted() {
        // The factory classes are mocked statically so the screen's calls to them return defaults
        // instead of running the Maps library. Both mocks end with the try block.
        try (MockedStatic<CameraUpdateFactory> cameras = mockStatic(CameraUpdateFactory.class);
             MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class)) {
            PrivacyZone zone = openRow(R.id.layPrivacyZone, PrivacyZone.class);
            GoogleMap map = mock(GoogleMap.class);
            // The screen gets a mocked map and registers its tap listener. The captor grabs that
            // listener so the test can tap a point.
            zone.onMapReady(map);
            ArgumentCaptor<GoogleMap.OnMapClickListener> tap = ArgumentCaptor.forClass(GoogleMap.OnMapClickListener.class);
            verify(map).setOnMapClickListener(tap.capture());
            tap.getValue().onMapClick(new LatLng(45.0, 19.0));
            ((RadioGroup) zone.findViewById(R.id.radioGroup)).check(R.id.radioButton2);
            zone.findViewById(R.id.btnSave).performClick();

            assertTrue(zone.isFinishing());
            assertEquals(400, prefs().getInt("zoneRadius", 0));
            double lat = Double.longBitsToDouble(prefs().getLong("zoneLatitude", 0));
            double lon = Double.longBitsToDouble(prefs().getLong("zoneLongitude", 0));
            // The saved centre is shifted from the tapped point, so the coordinates are checked
            // within a tolerance and must not equal the tap exactly.
            assertEquals(45.0, lat, 0.001);                      // up to 100 m off the tap
            assertEquals(19.0, lon, 0.002);
            assertTrue(lat != 45.0 || lon != 19.0);
            verify(map, org.mockito.Mockito.atLeastOnce()).addCircle(any());

            // A fresh screen restores the radius choice and the centre from preferences, and draws
            // the circle once its map is ready.
            PrivacyZone again = Robolectric.buildActivity(PrivacyZone.class).setup().get();
            GoogleMap map2 = mock(GoogleMap.class);
            again.onMapReady(map2);
            assertEquals(R.id.radioButton2, again.radioGroup.getCheckedRadioButtonId());
            assertEquals(lat, again.zoneCenter.latitude, 0);
            verify(map2).addCircle(any());

            // Earlier calls are cleared so that clear() is only counted if the delete click caused
            // it.
            org.mockito.Mockito.clearInvocations(map2);
            again.findViewById(R.id.btnDelete).performClick();
            assertEquals(0, prefs().getInt("zoneRadius", -1));
            // Deleting writes zeros rather than removing the keys, so the -1 defaults are not
            // returned.
            assertEquals(0, prefs().getLong("zoneLatitude", -1));
            verify(map2).clear();
        }
    }

    @Test
    public void aPrivacyZoneIsNotSavedBeforeTheMapIsTapped() {
        PrivacyZone zone = Robolectric.buildActivity(PrivacyZone.class).setup().get();
        // With no tapped centre the save is refused: the screen stays open, nothing is written,
        // and the circle-title dialog is shown.
        zone.findViewById(R.id.btnSave).performClick();

        assertFalse(zone.isFinishing());
        assertFalse(prefs().contains("zoneRadius"));
        assertEquals(zone.getString(R.string.circleTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aDeletedPrivacyZoneIsNotSavedAgain() {
        // A saved zone is set up first so there is something to delete.
        prefs().edit().putInt("zoneRadius", 400)
                .putLong("zoneLatitude", Double.doubleToRawLongBits(45.0))
                .putLong("zoneLongitude", Double.doubleToRawLongBits(19.0)).commit();
        try (MockedStatic<CameraUpdateFactory> cameras = mockStatic(CameraUpdateFactory.class);
             MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class)) {
            PrivacyZone zone = Robolectric.buildActivity(PrivacyZone.class).setup().get();
            zone.onMapReady(mock(GoogleMap.class));
            zone.findViewById(R.id.btnDelete).performClick();
            // After a delete the screen has no centre again, so saving is refused just as before
            // any tap.
            zone.findViewById(R.id.btnSave).performClick();

            assertFalse(zone.isFinishing());
            assertEquals(0, prefs().getInt("zoneRadius", -1));
            assertEquals(zone.getString(R.string.circleTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void voiceOptionsSaveTheirKeysAndInterval() {
        SpeakOption voice = openRow(R.id.layVoiceNotif, SpeakOption.class);
        // The detail rows stay unclickable until voice notifications are turned on.
        assertFalse(voice.findViewById(R.id.layGoalSteps).isClickable());
        voice.findViewById(R.id.layVoiceNotif).performClick();
        assertTrue(prefs().getBoolean("isVoiceNotifOn", false));
        assertTrue(voice.findViewById(R.id.layGoalSteps).isClickable());

        int[] rows = {R.id.layGoalSteps, R.id.layGoalAvgSpeed, R.id.layCurrHR, R.id.layHeartRateZone, R.id.layReportVoice, R.id.layGPSSignalLost};
        String[] keys = {"isVoiceForStepsOn", "isVoiceForAvgSpeedOn", "isVoiceHeartRateCurrOn", "isVoiceHeartRateZoneOn", "isVoiceForReportOn", "isVoiceForGPSSignalLostOn"};
        // Steps is the only row that goes from on to off. The getBoolean default is the opposite
        // of each expected value, so a key that was never written fails.
        boolean[] after = {false, true, true, true, true, true};
        for (int i = 0; i < rows.length; i++) {
            voice.findViewById(rows[i]).performClick();
            assertEquals(keys[i], after[i], prefs().getBoolean(keys[i], !after[i]));
        }

        voice.findViewById(R.id.layUpdateType).performClick();
        // Item 1 of the update-type dialog is saved as interval type 2.
        shadowOf(voice.dialog).clickOnItem(1);
        assertEquals(2, prefs().getInt("intervalType", 0));
        voice.findViewById(R.id.layInterval).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The interval dialog's content view is itself the NumberPicker. The chosen value is saved
        // as a string.
        NumberPicker value = (NumberPicker) shadowOf(picker).getView();
        value.setValue(2);
        clickPositive(picker);
        assertEquals("2", prefs().getString("intervalDistance", ""));
    }

    @Test
    public void batteryHelpOpensTheSystemPagesAndClosesOutsideOnboarding() {
        BatterySaverSet page = Robolectric.buildActivity(BatterySaverSet.class, new Intent().putExtra("type", 2)).setup().get();
        page.findViewById(R.id.btnMakerPage).performClick();
        assertTrue(view(StartTest.started(page)).startsWith("https://dontkillmyapp.com"));
        page.findViewById(R.id.btnLocationSettings).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, StartTest.started(page).getAction());
        page.findViewById(R.id.btnBatterySaver).performClick();
        // The battery saver and app optimisation buttons each confirm through a dialog before
        // opening their system page.
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("android.settings.BATTERY_SAVER_SETTINGS", StartTest.started(page).getAction());
        page.findViewById(R.id.btnAppOptimization).performClick();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, StartTest.started(page).getAction());

        page.findViewById(R.id.btnContinue).performClick();
        // With type 2 the continue button only closes the page and starts nothing.
        assertNull(StartTest.started(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void premiumTeaserLeadsToThePlans() {
        Premium teaser = Robolectric.buildActivity(Premium.class).setup().get();
        teaser.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(Premium2.class.getName(), StartTest.started(teaser).getComponent().getClassName());
    }

    @Test
    public void premiumPlansSwitchTilesOpenPrivacyAndNeverSubscribe() {
        Premium2 plans = Robolectric.buildActivity(Premium2.class).setup().get();
        plans.findViewById(R.id.relLayMonthSub).performClick();
        // Only one plan tile is checked at a time. Each click swaps the checked and unchecked
        // backgrounds between the two tiles.
        assertEquals(R.drawable.checked, shadowOf(plans.findViewById(R.id.ivMonthCheckBox).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.not_checked, shadowOf(plans.findViewById(R.id.ivYearCheckBox).getBackground()).getCreatedFromResId());
        plans.findViewById(R.id.relLayYearSub).performClick();
        assertEquals(R.drawable.checked, shadowOf(plans.findViewById(R.id.ivYearCheckBox).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.not_checked, shadowOf(plans.findViewById(R.id.ivMonthCheckBox).getBackground()).getCreatedFromResId());

        plans.findViewById(R.id.tvRestore).performClick();
        plans.findViewById(R.id.btnSubscribe).performClick();
        // Restore and subscribe start nothing and write no "subscribed" key.
        assertNull(StartTest.started(plans));
        assertFalse(prefs().contains("subscribed"));
        plans.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals("https://www.app-vendor.example/privacy_policy.html", view(StartTest.started(plans)));
    }

    @Test
    public void moreFitnessAppsIsOfferedOnTheSixthLaunchAndOpensTheStore() {
        // With the stored launch count at 5, this start is the sixth. After waiting, the main
        // screen opens the fitness apps offer and records that it was shown.
        prefs().edit().putInt("pokretanje", 5).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.settle(3000);
        MoreFitnessApps apps = launch(MoreFitnessApps.class, StartTest.started(main));
        assertTrue(prefs().getBoolean("isNewAppShown", false));

        apps.findViewById(R.id.idApp).performClick();
        // The app tile opens a fixed store page, and the download button opens a store link too.
        assertEquals("market://details?id=com.example.buildmuscle.loseweight.homeworkout", view(StartTest.started(apps)));
        apps.findViewById(R.id.btnDownload).performClick();
        assertTrue(view(StartTest.started(apps)).startsWith("market://details?id="));
        apps.findViewById(R.id.btnClose).performClick();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void moreQuizAppsOpensSixStorePages() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.layMoreApps).performClick();
        MoreQuizApps apps = launch(MoreQuizApps.class, StartTest.started(about));
        int[] tiles = {R.id.footballLay1, R.id.footballLay2, R.id.carLay3, R.id.countryLay1, R.id.countryLay2, R.id.logoLay3};
        // Collecting the links in a set proves the six tiles open six different store pages.
        Set<String> pages = new HashSet<>();
        for (int tile : tiles) {
            apps.findViewById(tile).performClick();
            String page = view(StartTest.started(apps));
            assertTrue(page, page.startsWith("market://details?id="));
            pages.add(page);
        }
        assertEquals(6, pages.size());
        apps.findViewById(R.id.btnClose).performClick();
        assertTrue(apps.isFinishing());
    }
}
