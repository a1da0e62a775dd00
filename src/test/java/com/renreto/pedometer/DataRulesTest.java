/*
 * Tests data rules end to end under Robolectric: each test fills the database and shared
 * preferences directly, drives the real screens through clicks, dialog buttons and the main
 * looper, and then checks views, preferences or goal_table rows. addWorkout, addGoal and goalRow
 * reach the database through DatabaseHelper on the test application. StartTest and MainScreenTest
 * supply the preferences, the started-intent lookup and settle. Static fields of several classes
 * keep their values from one test to the next, so they are reset around every test.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;

/** Data rules that gave wrong results: restore, advanced graphs by year, goal expiry and units, reminders, privacy zone. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * Runs both before and after each test, so static values left by this class or by any other
     * test class are cleared.
     */
    @Before
    @After
    public void resetStatics() {
        HomeFragment.needsRefresh = true;
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
        // The zone test sets this to 1 so that Share works on the workout it inserted; the reset
        // puts it back to 0.
        Report.id = 0;
    }

    /**
     * Calendar months start at 0, so + 1 stores today's month in the range 1 to 12, paired with
     * the given year; every other field is a fixed value or an empty JSON array.
     */
    private static void addWorkout(int year, int steps, double km) {
        Calendar c = Calendar.getInstance();
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertWorkout(steps, km, 100, 1800000.0, 10, 0, 0, 0, 0, "10:00", "11:00",
                year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    /** Answers the picker the BackupRestore screen launched last with a content Uri of the given file. */
    private static void pick(BackupRestore screen, File file) {
        // The file name is encoded into a document-style content Uri, and the supplier makes the
        // shadow content resolver open the real file whenever that Uri is read.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + Uri.encode(file.getName()));
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // Takes the intent the screen started for a result and answers it with RESULT_OK and the
        // Uri, as the system picker would; each call uses up one picker launch, so consecutive
        // calls answer consecutive pickers.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Clicks the opener view of the given screen and builds the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent intent = StartTest.started(from);
        // Checking the class name first means a click that opened some other screen fails here,
        // before that screen is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A goal row as CreateGoal's GoalInsertThread writes it, started the given number of days ago. */
    private static int addGoal(int type, double goal, int days, int daysAgo) {
        Calendar start = Calendar.getInstance();
        // Counting back by calendar days crosses month and year ends correctly; START_MONTH is
        // stored 0-based as Calendar gives it, unlike the + 1 in addWorkout.
        start.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ContentValues values = new ContentValues();
        values.put("START_ID", 2);
        values.put("STOP_ID", 0);
        values.put("NUMB_DAYS", days);
        values.put("GOAL_TYPE", type);
        values.put("GOAL", goal);
        values.put("START_YEAR", start.get(Calendar.YEAR));
        values.put("START_MONTH", start.get(Calendar.MONTH));
        values.put("START_DAY", start.get(Calendar.DAY_OF_MONTH));
        values.put("GOAL_REACHED", 0);
        values.put("GOAL_ENDED", 0);
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // insert returns the new row id as a long, which the tests then use to read this goal
        // back.
        int id = (int) helper.getWritableDatabase().insert("goal_table", null, values);
        helper.close();
        return id;
    }

    /** STOP_ID, GOAL and GOAL_ENDED of a goal row. */
    private static double[] goalRow(int id) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Nothing checks the result of moveToFirst, so an unknown id makes getInt throw because
        // the cursor has no row.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT STOP_ID, GOAL, GOAL_ENDED FROM goal_table WHERE ID = ?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            // The ints are widened to double so that one array can carry all three: [0] STOP_ID,
            // [1] GOAL, [2] GOAL_ENDED.
            return new double[]{c.getInt(0), c.getDouble(1), c.getInt(2)};
        } finally {
            helper.close();
        }
    }

    @Test
    public void restoreBringsBackTheBackedUpDataAndUnits() {
        // Backs up three workouts with Imperial units. It then switches to Metric and adds a
        // fourth workout, both of which the restore must undo.
        addWorkout(2024, 0, 0);
        addWorkout(2024, 0, 0);
        addWorkout(2024, 3000, 5.0);
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        // With isBackingUp set, BackupRestore writes the backup; settle gives that work time to
        // create the two files read back below.
        Robolectric.buildActivity(BackupRestore.class, new Intent().putExtra("isBackingUp", true)).setup();
        MainScreenTest.settle(1000);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Stepwise Tracker/Backup");

        StartTest.prefs().edit().putString("units", "Metric").commit();
        addWorkout(2024, 4000, 7.0);

        Start1 start1 = Robolectric.buildActivity(Start1.class).setup().get();
        start1.findViewById(R.id.btnRestore).performClick();
        Intent opened = shadowOf(start1).getNextStartedActivityForResult().intent;
        BackupRestore restore = Robolectric.buildActivity(BackupRestore.class, opened).setup().get();
        // The positive button of the dialog the restore screen shows first leads to the first
        // picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The database file answers the first picker and the preferences file the second, in that
        // order.
        pick(restore, new File(dir, "Renreto_pedometer.db"));
        pick(restore, new File(dir, "qA1sa2.xml"));
        assertTrue(restore.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(restore).getResultCode());

        // Giving Start1 the OK result of the restore screen makes it start MainActivity, which is
        // built and checked below.
        shadowOf(start1).receiveResult(opened, Activity.RESULT_OK, null);
        Intent main = StartTest.started(start1);
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        MainScreenTest.settle(1500);
        // "1" and miles show the backup's state, so neither the fourth workout nor the Metric
        // setting survived the restore.
        assertEquals("1", ((TextView) mainActivity.findViewById(R.id.tvNumbOfWorkoutsOverall)).getText().toString());
        assertEquals(mainActivity.getString(R.string.mi), ((TextView) mainActivity.findViewById(R.id.tvUnitsDistanceOverall)).getText().toString());
    }

    @Test
    public void yearlyGraphsTakeWorkoutsOf2028() {
        addWorkout(2024, 1000, 1.0);
        addWorkout(2028, 3000, 5.0);
        AdvancedGraphs graphs = Robolectric.buildActivity(AdvancedGraphs.class).setup().get();
        // The total must begin with "4,000", which is 1000 + 3000 steps, so the workout of 2028 is
        // counted alongside the one of 2024.
        graphs.findViewById(R.id.btnAll).performClick();

        assertEquals(11, graphs.chartData.getXValCount());
        assertTrue(graphs.totalValueText.getText().toString().startsWith("4,000"));
    }

    @Test
    public void goalWhoseDaysRanOutIsEndedWithTheNotice() {
        addWorkout(2024, 0, 0);
        addWorkout(2024, 0, 0);
        // Both goals last 10 days. Started 12 days ago, the first has run out; started 2 days ago,
        // the second still has 8 days left.
        int expired = addGoal(2, 3, 10, 12);
        int running = addGoal(2, 3, 10, 2);
        // Building AddManually runs the goal check, and settle lets its work finish.
        Robolectric.buildActivity(AddManually.class).setup();
        MainScreenTest.settle(1000);

        // The expired goal gets STOP_ID 2 and GOAL_ENDED 1, the running one keeps STOP_ID 0, and
        // one notification carries the GoalIsEnded text.
        assertEquals(2, goalRow(expired)[0], 0);
        assertEquals(1, goalRow(expired)[2], 0);
        assertEquals(0, goalRow(running)[0], 0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.GoalIsEnded), notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void endingAnImperialDistanceGoalKeepsItsKilometres() {
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        addWorkout(2024, 0, 0);
        addWorkout(2024, 0, 0);
        // The goal is stored in kilometres: 16.0934 km / 1.609344 ≈ 10.0 miles, the value the
        // Imperial screens below must show.
        int id = addGoal(0, 16.0934, 30, 1);
        GoalsAll all = Robolectric.buildActivity(GoalsAll.class).setup().get();
        MainScreenTest.settle(1000);
        ListView list = all.findViewById(R.id.goals_list);
        // Clicking position 0 makes GoalsAll start Goals for the only goal, and that screen is
        // built from the started intent.
        list.performItemClick(null, 0, 0);
        Goals goals = Robolectric.buildActivity(Goals.class, StartTest.started(all)).setup().get();
        MainScreenTest.settle(1000);
        assertEquals("0.0 / 10.0", goals.dayGoalProgress.getText().toString());
        goals.goalShareIcon.performClick();
        GoalsShare share = Robolectric.buildActivity(GoalsShare.class, StartTest.started(goals)).setup().get();
        assertEquals("10.0 " + share.getString(R.string.mi), ((TextView) share.findViewById(R.id.tvGoal)).getText().toString());

        // Ends the goal through its confirm dialog. GOAL must still read 16.0934 km to within 1e-9
        // afterwards, so the mile figure shown on screen is never written back.
        goals.goalButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        MainScreenTest.settle(1000);
        assertEquals(16.0934, goalRow(id)[1], 1e-9);
        assertEquals(1, goalRow(id)[2], 0);
    }

    @Test
    public void savingAnEditedWorkoutAddsOnlyItsChangeToTheGoal() {
        addWorkout(2024, 0, 0);
        addWorkout(2024, 0, 0);
        addWorkout(2024, 3000, 3.0);
        addWorkout(2024, 4000, 4.0);
        int id = addGoal(0, 10, 30, 1);
        // In a fresh database the rows are numbered in insert order, so id 4 is the 4 km workout,
        // after the two empty ones and the 3 km one.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditTraining.class).putExtra("id", 4);
        EditTraining edit = Robolectric.buildActivity(EditTraining.class, open).setup().get();
        MainScreenTest.settle(1000);
        // Saving without any change must add nothing: adding the whole 4 km again would make 3 + 4
        // + 4 = 11 and end the 10 km goal too soon.
        edit.findViewById(R.id.btnSave).performClick();
        MainScreenTest.settle(1000);
        assertEquals(0, goalRow(id)[2], 0);

        // 4 km made 7 km: 3 + 7 reaches the 10 km goal.
        edit = Robolectric.buildActivity(EditTraining.class, open).setup().get();
        MainScreenTest.settle(1000);
        edit.findViewById(R.id.linLayDistance).performClick();
        edit.distanceInput.setText("7");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btnSave).performClick();
        MainScreenTest.settle(1000);
        assertEquals(1, goalRow(id)[2], 0);
    }

    @Test
    public void reminderIsArmedWhenTheExactAlarmPermissionComesBack() {
        // Exact alarms are denied at first, so enabling Monday and confirming must open the
        // exact-alarm settings request instead of scheduling anything.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        ActivityController<AppReminder> controller = open(settings, R.id.layRemainder, AppReminder.class);
        AppReminder reminder = controller.get();
        AlarmManager alarms = (AlarmManager) reminder.getSystemService(Context.ALARM_SERVICE);
        reminder.findViewById(R.id.swMon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(reminder).getNextStartedActivity().getAction());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Pausing, stopping and resuming the screen matches a return from that settings page; with
        // permission now granted, the alarm must be scheduled and bMon and isAlarmOn saved.
        controller.pause().stop().restart().start().resume();

        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(StartTest.prefs().getBoolean("bMon", false));
        assertTrue(StartTest.prefs().getBoolean("isAlarmOn", false));
    }

    @Test
    public void zoneWestAndSouthIsDrawnOnReopenAndTakenByTheShareCard() {
        LatLng centre = new LatLng(-34.6, -58.4);
        // A centre with negative latitude and longitude is stored as raw bits, with a radius of
        // 400 m.
        StartTest.prefs().edit().putInt("zoneRadius", 400)
                .putLong("zoneLatitude", Double.doubleToRawLongBits(centre.latitude))
                .putLong("zoneLongitude", Double.doubleToRawLongBits(centre.longitude)).commit();
        // Static Maps factories are mocked, so the screens' calls to them return Mockito defaults
        // instead of needing the Maps runtime.
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> cameras = mockStatic(CameraUpdateFactory.class)) {
            AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
            PrivacyZone zone = open(settings, R.id.layPrivacyZone, PrivacyZone.class).get();
            GoogleMap map = mock(GoogleMap.class);
            zone.onMapReady(map);

            // Reopening must draw the saved circle at the same centre and 400 m, and the radio
            // group must select the button for that radius.
            verify(map).addCircle(argThat((CircleOptions o) -> centre.equals(o.getCenter()) && o.getRadius() == 400));
            assertEquals(R.id.radioButton2, zone.radioGroup.getCheckedRadioButtonId());

            // The first route point lies at the centre, and the next two are 0.1° and 0.2° of
            // latitude north, about 11 km and 22 km away, well beyond 400 m.
            new DatabaseHelper(zone).insertWorkout(0, 22, 0, 0, 0, 0, 0, 0, 0, "", "", 2024, 1, 1,
                    "[{\"latitude\":-34.6,\"longitude\":-58.4},{\"latitude\":-34.5,\"longitude\":-58.4},{\"latitude\":-34.4,\"longitude\":-58.4}]",
                    "[]", "[]", "[]", "[]", 0, "[]");
            Report.id = 1;
            Share share = Robolectric.buildActivity(Share.class, new Intent().putExtra("units", "Metric")).setup().get();
            MainScreenTest.settle(1000);
            share.onMapReady(mock(GoogleMap.class));
            ((CheckBox) share.findViewById(R.id.privacyZoneCheck)).setChecked(true);

            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // Checking the privacy box must not raise a dialog, and it must swap the route for
            // zonePoints: the same list, now two points long once the point at the centre is
            // dropped.
            assertSame(share.zonePoints, share.route);
            assertEquals(2, share.route.size());
        }
    }

    @Test
    public void radiusIsKeptWhenAZoneIsDeletedAndSavedAgain() {
        StartTest.prefs().edit().putInt("zoneRadius", 200)
                .putLong("zoneLatitude", Double.doubleToRawLongBits(45.0))
                .putLong("zoneLongitude", Double.doubleToRawLongBits(15.0)).commit();
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> cameras = mockStatic(CameraUpdateFactory.class)) {
            AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
            PrivacyZone zone = open(settings, R.id.layPrivacyZone, PrivacyZone.class).get();
            GoogleMap map = mock(GoogleMap.class);
            zone.onMapReady(map);
            // The map click listener is captured so that a tap on the map can be simulated below.
            ArgumentCaptor<GoogleMap.OnMapClickListener> taps = ArgumentCaptor.forClass(GoogleMap.OnMapClickListener.class);
            verify(map).setOnMapClickListener(taps.capture());

            zone.findViewById(R.id.btnDelete).performClick();
            // Deleting the zone clears the stored radius to 0.
            assertEquals(0, StartTest.prefs().getInt("zoneRadius", -1));
            taps.getValue().onMapClick(new LatLng(45.1, 15.1));
            zone.findViewById(R.id.btnSave).performClick();

            // After a new tap and a save, the radius is back at 200 rather than 0, and the stored
            // latitude decodes exactly to the new zoneCenter, hence the delta of 0.
            assertEquals(200, StartTest.prefs().getInt("zoneRadius", 0));
            assertEquals(zone.zoneCenter.latitude, Double.longBitsToDouble(StartTest.prefs().getLong("zoneLatitude", 0)), 0);
            assertTrue(zone.isFinishing());
        }
    }
}
