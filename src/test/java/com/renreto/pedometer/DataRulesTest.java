package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;

/** Data rules of issue 7: restore, advanced graphs by year, goal expiry and units, reminders, privacy zone. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Before
    @After
    public void resetStatics() {
        HomeFragment.needsRefresh = true;
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
    }

    private static void addWorkout(int year, int steps, double km) {
        Calendar c = Calendar.getInstance();
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertWorkout(steps, km, 100, 1800000.0, 10, 0, 0, 0, 0, "10:00", "11:00",
                year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    /** Answers the picker the BackupRestore screen launched last with a content Uri of the given file. */
    private static void pick(BackupRestore screen, File file) {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + Uri.encode(file.getName()));
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void restoreBringsBackTheBackedUpDataAndUnits() {
        addWorkout(2024, 0, 0);
        addWorkout(2024, 0, 0);
        addWorkout(2024, 3000, 5.0);
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        Robolectric.buildActivity(BackupRestore.class, new Intent().putExtra("isBackingUp", true)).setup();
        MainScreenTest.settle(500);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Stepwise Tracker/Backup");

        StartTest.prefs().edit().putString("units", "Metric").commit();
        addWorkout(2024, 4000, 7.0);

        Start1 start1 = Robolectric.buildActivity(Start1.class).setup().get();
        start1.findViewById(R.id.btnRestore).performClick();
        Intent opened = shadowOf(start1).getNextStartedActivityForResult().intent;
        BackupRestore restore = Robolectric.buildActivity(BackupRestore.class, opened).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        pick(restore, new File(dir, "Renreto_pedometer.db"));
        pick(restore, new File(dir, "qA1sa2.xml"));
        assertTrue(restore.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(restore).getResultCode());

        shadowOf(start1).receiveResult(opened, Activity.RESULT_OK, null);
        Intent main = StartTest.started(start1);
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        MainScreenTest.settle(1500);
        assertEquals("1", ((TextView) mainActivity.findViewById(R.id.tvNumbOfWorkoutsOverall)).getText().toString());
        assertEquals(mainActivity.getString(R.string.mi), ((TextView) mainActivity.findViewById(R.id.tvUnitsDistanceOverall)).getText().toString());
    }
}
