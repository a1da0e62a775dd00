package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Calendar;

/** History and data: the list, opening and deleting rows, adding by hand, import, CSV export, merge, backup. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    @After
    public void resetStatics() {
        History.forceReload = false;
        HomeFragment.needsRefresh = false;
        GraphsFragment.firstLoad = false;
        AddManually.pendingImagePath = "";
    }

    private static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Rows 1 and 2 are the first run's seed rows, then workouts of the given km and minutes on 10 May 2026. */
    private static void workouts(double... kmMinutes) {
        addWorkout(0, 0);
        addWorkout(0, 0);
        for (int i = 0; i < kmMinutes.length; i += 2) {
            addWorkout(kmMinutes[i], kmMinutes[i + 1]);
        }
    }

    private static void addWorkout(double km, double minutes) {
        db().insertWorkout(1000, km, 100, minutes * 60000.0, 10, 0, 0, 0, 0, "10:00", "11:00",
                2026, 5, 10, "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    private static View row(History history, int position) {
        ListView list = history.historyList;
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // D1: the home shortcut opens History; rows newest first with the post-workout title, km, pace and units.
    @Test
    public void historyListsWorkoutsWithTitlesAndUnits() {
        workouts(5.0, 30, 10.0, 50);
        db().insertPostWorkout(0, 2, 1, 20, "Morning run", "", 0, 0, 0, 3, 0, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.settle(300);
        main.findViewById(R.id.tvShowMoreHistory).performClick();
        Intent intent = StartTest.started(main);
        History history = Robolectric.buildActivity(History.class, intent).setup().get();

        assertEquals(2, history.historyList.getAdapter().getCount());
        View newest = row(history, 0);
        assertEquals("10.00", text(newest, R.id.distanceTv));
        assertEquals(history.getString(R.string.NoTitle), text(newest, R.id.titleTv));
        assertEquals("5:00 " + history.getString(R.string.min) + " / " + history.getString(R.string.km), text(newest, R.id.tvPace));
        View older = row(history, 1);
        assertEquals("Morning run", text(older, R.id.titleTv));
        assertEquals(history.getString(R.string.km), text(older, R.id.tvDistUnit));

        StartTest.prefs().edit().putString("units", "Imperial").commit();
        History.forceReload = true;
        history.onResume();
        View miles = row(history, 1);
        assertEquals("3.11", text(miles, R.id.distanceTv));
        assertEquals(history.getString(R.string.mi), text(miles, R.id.tvDistUnit));
        assertEquals("9:39 " + history.getString(R.string.min) + " / " + history.getString(R.string.mi), text(miles, R.id.tvPace));
    }

    // D2: tapping a row opens its report.
    @Test
    public void tappingARowOpensItsReport() {
        workouts(5.0, 30, 10.0, 50);
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.historyList;
        list.performItemClick(row(history, 1), 1, 1);

        Intent report = StartTest.started(history);
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("id", 0));
        assertTrue(history.needsReload);
    }

    // D3: a long press asks, and OK deletes the workout with its post-workout row and reloads the list.
    @Test
    public void longPressDeletesTheWorkoutAndItsPostWorkoutRow() {
        workouts(5.0, 30, 10.0, 50);
        db().insertPostWorkout(0, 0, 0, 0, "Gone", "", 0, 0, 0, 4, 0, "");
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.historyList;
        list.getOnItemLongClickListener().onItemLongClick(list, row(history, 0), 0, 0);
        clickPositive();

        assertEquals(1, history.historyList.getAdapter().getCount());
        assertEquals(3, history.entries.get(0).type);
        assertEquals(null, db().getPostWorkoutByReportId(4).title);
        assertTrue(HomeFragment.needsRefresh);
        assertTrue(GraphsFragment.firstLoad);
    }

    // D4: the add button's menu opens AddManually and ImportWorkouts.
    @Test
    public void addMenuOpensManualEntryAndImport() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        history.findViewById(R.id.imbAdd).performClick();
        history.pendingDialog.findViewById(R.id.btnAddManually).performClick();
        assertEquals(AddManually.class.getName(), StartTest.started(history).getComponent().getClassName());

        history.findViewById(R.id.imbAdd).performClick();
        history.pendingDialog.findViewById(R.id.btnImportFile).performClick();
        assertEquals(ImportWorkouts.class.getName(), StartTest.started(history).getComponent().getClassName());
    }

    /** Clicks a row of AddManually that opens a one-field dialog, types the value and presses OK. */
    private static void enter(AddManually manually, int row, String value) {
        manually.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(value);
        clickPositive();
    }

    // D5: a workout entered by hand is saved with its post-workout row; an empty entry is refused.
    @Test
    public void manualWorkoutIsSavedAndAnEmptyOneRefused() {
        workouts();
        AddManually manually = Robolectric.buildActivity(AddManually.class).setup().get();
        manually.findViewById(R.id.btnSave).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(manually.getString(R.string.Error_saving_data), shadowOf(refused).getTitle().toString());
        assertEquals(2, db().getMaxId());
        refused.dismiss();

        manually.findViewById(R.id.linLayDate).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        date.updateDate(2026, 3, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        manually.findViewById(R.id.linLayTime).performClick();
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        manually.findViewById(R.id.linLayDuration).performClick();
        AlertDialog duration = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) duration.findViewById(R.id.npHour)).setValue(1);
        ((NumberPicker) duration.findViewById(R.id.npMinute)).setValue(15);
        clickPositive();
        enter(manually, R.id.linLayCalories, "420");
        enter(manually, R.id.linLayDistance, "12.5");
        enter(manually, R.id.linLaySteps, "15000");
        enter(manually, R.id.linLayMaxSpeed, "14");
        manually.titleInput.setText("Hand entry");
        manually.findViewById(R.id.btnSave).performClick();

        assertTrue(manually.isFinishing());
        DayRecord saved = db().getWorkout(3);
        assertEquals(15000, saved.steps);
        assertEquals(12.5, saved.distance, 1e-9);
        assertEquals(420, saved.calories, 1e-9);
        assertEquals(4500000, saved.timeMillis, 1e-9);
        assertEquals(14, saved.maxSpeed, 1e-9);
        assertEquals(2026, saved.year);
        assertEquals(4, saved.month);
        assertEquals(7, saved.day);
        assertEquals("07:30", saved.startTime);
        assertEquals("08:45", saved.stopTime);
        assertEquals("Hand entry", db().getPostWorkoutByReportId(3).title);
    }
}
