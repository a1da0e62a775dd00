package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Spinner;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

/** Statistics: overall figures, records and their sharing, compare, graphs, week report, calendar, progress, heat map, BMI. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** FileProvider keeps the paths of an earlier test's cache folder in a static map; each test starts without them. */
    @Before
    public void forgetFileProviderPaths() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Rows 1 and 2 are the first run's seed rows, which the statistics leave out. */
    private static void seedRows() {
        add(0, 0, 0, 0, 0, 0, 0, 0, 0, 2018, 1, 1);
        add(0, 0, 0, 0, 0, 0, 0, 0, 0, 2018, 1, 1);
    }

    private static void add(int steps, double km, double kcal, double minutes, double maxSpeed, double lost, double gain,
                            double minElevation, double maxElevation, int year, int month, int day) {
        db().insertWorkout(steps, km, kcal, minutes * 60000.0, maxSpeed, lost, gain, minElevation, maxElevation, "10:00", "11:00",
                year, month, day, "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    /** Two workouts in May 2026: id 3 is the fastest, id 4 the longest. */
    private static void twoWorkouts() {
        seedRows();
        add(5000, 4.0, 300, 30, 12, 20, 30, 0, 150, 2026, 5, 10);
        add(9000, 7.5, 500, 60, 10, 40, 25, 0, 120, 2026, 5, 11);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    // E1: the home shortcut opens Overall; five row pairs add up every workout after the seed rows.
    @Test
    public void overallAddsUpAllWorkouts() {
        twoWorkouts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.settle(300);
        main.findViewById(R.id.tvShowMoreOverall).performClick();
        Overall overall = Robolectric.buildActivity(Overall.class, StartTest.started(main)).setup().get();
        MainScreenTest.settle(500);

        ListView list = overall.overallList;
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("1:30:00", text(row(list, 0), R.id.tvMainText1));
        assertEquals("2", text(row(list, 0), R.id.tvMainText2));
        assertEquals("14,000", text(row(list, 1), R.id.tvMainText1));
        assertEquals("11.50", text(row(list, 1), R.id.tvMainText2));
        assertEquals("800.0", text(row(list, 2), R.id.tvMainText1));
        assertEquals("156", text(row(list, 2), R.id.tvMainText2));
        assertEquals("7.7", text(row(list, 3), R.id.tvMainText1));
        assertEquals("7:50", text(row(list, 3), R.id.tvMainText2));
        assertEquals("55.0", text(row(list, 4), R.id.tvMainText1));
        assertEquals("60.0", text(row(list, 4), R.id.tvMainText2));
        assertEquals(overall.getString(R.string.m), text(row(list, 4), R.id.tvUnits2));

        StartTest.prefs().edit().putString("units", "Imperial").commit();
        overall.onResume();
        MainScreenTest.settle(300);
        assertEquals("7.15", text(row(overall.overallList, 1), R.id.tvMainText2));
        assertEquals(overall.getString(R.string.mi), text(row(overall.overallList, 1), R.id.tvUnits2));
        assertEquals("12:36", text(row(overall.overallList, 3), R.id.tvMainText2));
    }

    private static Records openRecords() {
        Records records = Robolectric.buildActivity(Records.class).setup().get();
        MainScreenTest.settle(500);
        return records;
    }

    // E2: records show each best with its value and date; the sharing hint is shown once.
    @Test
    public void recordsShowTheBestsWithTheirDates() {
        twoWorkouts();
        Records records = openRecords();

        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(records.getString(R.string.RecordShareOptionsTitle), shadowOf(hint).getTitle().toString());
        assertTrue(StartTest.prefs().getBoolean("isRecordMessageShown", false));
        ListView list = records.recordList;
        assertEquals(5, list.getAdapter().getCount());
        View stepsAndDistance = row(list, 0);
        assertEquals("9,000", text(stepsAndDistance, R.id.tvMainText1));
        assertEquals("7.5", text(stepsAndDistance, R.id.tvMainText2));
        java.util.Calendar may11 = java.util.Calendar.getInstance();
        may11.set(2026, 4, 11);
        assertEquals(android.text.format.DateFormat.getDateFormat(records).format(may11.getTime()), text(stepsAndDistance, R.id.tvDateText1));
        assertEquals("01:00:00", text(row(list, 1), R.id.tvMainText1));
        assertEquals("500.0", text(row(list, 1), R.id.tvMainText2));
        assertEquals("12.0", text(row(list, 2), R.id.tvMainText1));
        assertEquals("5:00", text(row(list, 2), R.id.tvMainText2));
        assertEquals("30.0", text(row(list, 3), R.id.tvMainText1));
        assertEquals("40.0", text(row(list, 3), R.id.tvMainText2));
        assertEquals("150.0", text(row(list, 4), R.id.tvMainText1));

        ShadowAlertDialog.reset();
        Records again = openRecords();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(again.isFinishing());
    }

    // E3: a record's card opens the report of the workout that set it.
    @Test
    public void recordCardsOpenTheirWorkouts() {
        twoWorkouts();
        Records records = openRecords();
        View stepsAndDistance = row(records.recordList, 0);
        stepsAndDistance.findViewById(R.id.linLay1).performClick();
        Intent steps = StartTest.started(records);
        assertEquals(Report.class.getName(), steps.getComponent().getClassName());
        assertEquals(4, steps.getIntExtra("id", 0));

        row(records.recordList, 2).findViewById(R.id.linLay2).performClick();
        assertEquals(3, StartTest.started(records).getIntExtra("id", 0));
    }

    // E4: sharing a record opens RecordShare with its number, which writes the card image and offers it; a record of 0 is refused.
    @Test
    public void recordIsSharedAsAnImageAndAZeroRecordRefused() {
        twoWorkouts();
        Records records = openRecords();
        row(records.recordList, 0).findViewById(R.id.ivShareImg1).performClick();
        Intent shareIntent = StartTest.started(records);
        assertEquals(RecordShare.class.getName(), shareIntent.getComponent().getClassName());
        assertEquals(0, shareIntent.getIntExtra("shareType", -1));
        assertEquals("9,000", shareIntent.getStringExtra("shareText2"));
        assertEquals("9K", shareIntent.getStringExtra("shareText"));

        RecordShare share = Robolectric.buildActivity(RecordShare.class, shareIntent).setup().get();
        assertEquals("9K", text(share.challengeLayout, R.id.tvNumber));
        share.findViewById(R.id.ivShare).performClick();
        File image = new File(share.getCacheDir(), "images/AppShare.jpg");
        assertTrue(image.length() > 0);
        Intent chooser = StartTest.started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        row(records.recordList, 4).findViewById(R.id.ivShareImg2).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(records.getString(R.string.ChallengeNotDoneTitle), shadowOf(refused).getTitle().toString());
        assertEquals(null, StartTest.started(records));
    }

    private static int arrow(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // E5: Compare sets last year against this year, and yesterday against today, with the differences and their arrows.
    @Test
    public void compareShowsBothPeriodsAndTheirDifference() {
        seedRows();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        add(3000, 3.0, 200, 30, 0, 0, 10, 0, 0, year - 1, 6, 1);
        add(5000, 5.0, 300, 25, 0, 0, 40, 0, 0, year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        Compare compare = Robolectric.buildActivity(Compare.class).setup().get();
        MainScreenTest.settle(300);

        assertEquals(String.valueOf(year - 1), compare.titleText1.getText().toString());
        assertEquals("3.0 " + compare.getString(R.string.km), compare.distanceText1.getText().toString());
        assertEquals("5.0 " + compare.getString(R.string.km), compare.distanceText2.getText().toString());
        assertEquals("2.0", compare.diffDistanceText.getText().toString());
        assertEquals("2000", compare.diffStepsText.getText().toString());
        assertEquals("30.0", compare.diffElevGainText.getText().toString());
        assertEquals(R.drawable.t_up, arrow(compare.distanceArrow));
        assertEquals(R.drawable.t_up, arrow(compare.paceArrow));

        compare.findViewById(R.id.btnDay).performClick();
        MainScreenTest.settle(300);
        assertEquals("0.0 " + compare.getString(R.string.km), compare.distanceText1.getText().toString());
        assertEquals("5.0 " + compare.getString(R.string.km), compare.distanceText2.getText().toString());
        assertEquals("1", compare.workoutText2.getText().toString());
        assertEquals("300.0", compare.diffCaloriesText.getText().toString());

        compare.findViewById(R.id.btnMonth).performClick();
        MainScreenTest.settle(300);
        assertEquals(compare.getMonthName(today.get(Calendar.MONTH) + 1), compare.titleText2.getText().toString());
        assertEquals("5.0 " + compare.getString(R.string.km), compare.distanceText2.getText().toString());
    }

    private static AdvancedGraphs yearOfDistances() {
        seedRows();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        add(5000, 4.0, 300, 30, 0, 0, 0, 0, 0, year, 1, 5);
        add(7000, 6.0, 400, 40, 0, 0, 0, 0, 0, year, 3, 10);
        AdvancedGraphs graphs = Robolectric.buildActivity(AdvancedGraphs.class).setup().get();
        MainScreenTest.settle(300);
        graphs.findViewById(R.id.btnYear).performClick();
        ((Spinner) graphs.findViewById(R.id.spDataType)).setSelection(1);
        ShadowLooper.idleMainLooper();
        return graphs;
    }

    // E6: the year view of a statistic shows a bar per month with the total and the average; statistics from 5 on open Premium.
    @Test
    public void advancedGraphsShowBarsAndTotalsAndLockTheRest() {
        AdvancedGraphs graphs = yearOfDistances();

        BarData data = (BarData) graphs.barChart.getData();
        assertEquals(12, data.getXValCount());
        BarDataSet bars = (BarDataSet) data.getDataSetByIndex(0);
        assertEquals(4.0f, bars.getEntryForIndex(0).getVal(), 1e-6);
        assertEquals(0.0f, bars.getEntryForIndex(1).getVal(), 1e-6);
        assertEquals(6.0f, bars.getEntryForIndex(2).getVal(), 1e-6);
        assertEquals("10.00 " + graphs.getString(R.string.km), graphs.totalValueText.getText().toString());
        assertEquals("0.83 " + graphs.getString(R.string.km), graphs.averageValueText.getText().toString());

        ((Spinner) graphs.findViewById(R.id.spDataType)).setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(Premium.class.getName(), StartTest.started(graphs).getComponent().getClassName());
        assertEquals(2, graphs.statType);
        assertEquals("10.00 " + graphs.getString(R.string.km), graphs.totalValueText.getText().toString());
    }

    // E7: sharing the totals opens AdvancedGraphsShare with them, which writes the image and offers it.
    @Test
    public void advancedTotalsAreSharedAsAnImage() {
        AdvancedGraphs graphs = yearOfDistances();
        graphs.findViewById(R.id.ivShare).performClick();
        Intent intent = StartTest.started(graphs);
        assertEquals(AdvancedGraphsShare.class.getName(), intent.getComponent().getClassName());
        assertEquals("10.0 " + graphs.getString(R.string.km), intent.getStringExtra("distance"));
        assertEquals("12,000", intent.getStringExtra("steps"));

        AdvancedGraphsShare share = Robolectric.buildActivity(AdvancedGraphsShare.class, intent).setup().get();
        assertEquals(graphs.currentYear + " " + graphs.getString(R.string.Year), text(share.getWindow().getDecorView(), R.id.tvTitle2));
        assertEquals("700.0 " + graphs.getString(R.string.kcal), text(share.getWindow().getDecorView(), R.id.tvCalories));
        share.findViewById(R.id.ivShare).performClick();
        assertTrue(new File(share.getCacheDir(), "images/image.jpg").length() > 0);
        Intent chooser = StartTest.started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
}
