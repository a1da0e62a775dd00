/*
 * Drives the statistics screens under Robolectric against a real database and the shared
 * preferences, then reads back their lists, charts, text views, started intents, dialogs, toasts
 * and saved preferences. Each test first writes two empty seed rows, then adds workouts through
 * add or addOn, which fix the start and end times and the route fields, so the expected figures
 * can be worked out by hand. Screens that load in the background are awaited with
 * MainScreenTest.until or settle before anything is asserted. Imperial units are switched on by
 * writing the units preference and calling onResume again.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

/** Statistics: overall figures, records and their sharing, compare, graphs, week report, calendar, progress, heat map, BMI. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Runs before each test through StartTest, ahead of the share tests below that write images
     * into the cache directory.
     */
    @Before
    public void forgetFileProviderPaths() throws Exception {
        StartTest.forgetFileProviderPaths();
    }

    /**
     * Opens a new helper on the Robolectric application on each call, so the rows written here are
     * the ones the screens built later read.
     */
    private static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Rows 1 and 2 are the first run's seed rows, which the statistics leave out. */
    private static void seedRows() {
        // Both seed rows are all zero and dated 1 January 2018; workouts added after them get ids
        // from 3 on, so twoWorkouts' rows are ids 3 and 4.
        add(0, 0, 0, 0, 0, 0, 0, 0, 0, 2018, 1, 1);
        add(0, 0, 0, 0, 0, 0, 0, 0, 0, 2018, 1, 1);
    }

    private static void add(int steps, double km, double kcal, double minutes, double maxSpeed, double lost, double gain,
                            double minElevation, double maxElevation, int year, int month, int day) {
        // Duration is passed in milliseconds, so 30 minutes becomes 1,800,000; start and end times
        // are fixed at 10:00 and 11:00, and every route and series field is an empty JSON array,
        // so only the totals differ between rows.
        db().insertWorkout(steps, km, kcal, minutes * 60000.0, maxSpeed, lost, gain, minElevation, maxElevation, "10:00", "11:00",
                year, month, day, "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    /** Two workouts in May 2026: id 3 is the fastest, id 4 the longest. */
    private static void twoWorkouts() {
        seedRows();
        // Id 3: 5,000 steps, 4.0 km, 30 min, max speed 12, loss 20, gain 30, max elevation 150,
        // the highest speed, gain and elevation.
        add(5000, 4.0, 300, 30, 12, 20, 30, 0, 150, 2026, 5, 10);
        // Id 4: 9,000 steps, 7.5 km, 500 kcal, 60 min, loss 40, the most steps, distance,
        // calories, time and loss.
        add(9000, 7.5, 500, 60, 10, 40, 25, 0, 120, 2026, 5, 11);
    }

    private static String text(View parent, int id) {
        // Casts the found view to TextView, so an id of another view type throws
        // ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Passing null as the recycled view makes the adapter inflate a fresh row each time, so a
        // row fetched after onResume shows the reloaded data and not an earlier view.
        return list.getAdapter().getView(position, null, list);
    }

    // The home shortcut opens Overall; five row pairs add up every workout after the seed rows.
    @Test
    public void overallAddsUpAllWorkouts() {
        twoWorkouts();
        // Builds Overall from the intent MainScreenTest.shortcut returns for the tvShowMoreOverall
        // view.
        Overall overall = Robolectric.buildActivity(Overall.class, MainScreenTest.shortcut(R.id.tvShowMoreOverall)).setup().get();
        // The list adapter is set only once the totals are loaded; asserting earlier would fail on
        // a null adapter.
        MainScreenTest.until(() -> overall.overallList.getAdapter() != null);

        ListView list = overall.overallList;
        assertEquals(5, list.getAdapter().getCount());
        // Row 0 holds the total time, 30 + 60 minutes shown as 1:30:00, and the workout count 2,
        // which leaves out the two seed rows.
        assertEquals("1:30:00", text(row(list, 0), R.id.tvMainText1));
        assertEquals("2", text(row(list, 0), R.id.tvMainText2));
        // Steps 5,000 + 9,000, and distance 4.0 + 7.5 km with two decimals.
        assertEquals("14,000", text(row(list, 1), R.id.tvMainText1));
        assertEquals("11.50", text(row(list, 1), R.id.tvMainText2));
        assertEquals("800.0", text(row(list, 2), R.id.tvMainText1));
        assertEquals("156", text(row(list, 2), R.id.tvMainText2));
        // Average speed 11.5 km over 1.5 h is 7.67, shown 7.7; pace 90 min / 11.5 km is 7.826
        // min/km, that is 7 min 49.6 s, rounded to 7:50.
        assertEquals("7.7", text(row(list, 3), R.id.tvMainText1));
        assertEquals("7:50", text(row(list, 3), R.id.tvMainText2));
        // Row 4 pairs elevation gain 30 + 25 = 55.0 with loss 20 + 40 = 60.0, both in metres.
        assertEquals("55.0", text(row(list, 4), R.id.tvMainText1));
        assertEquals("60.0", text(row(list, 4), R.id.tvMainText2));
        assertEquals(overall.getString(R.string.m), text(row(list, 4), R.id.tvUnits2));

        // commit writes the preference at once, before onResume reads it.
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        overall.onResume();
        // Waiting on the unit label confirms the reload has run before the converted values are
        // read.
        MainScreenTest.until(() -> text(row(overall.overallList, 1), R.id.tvUnits2).equals(overall.getString(R.string.mi)));
        // 11.5 km / 1.609344 = 7.146 mi, shown 7.15; pace 90 min / 7.146 mi = 12.595 min/mi = 12
        // min 35.7 s, shown 12:36.
        assertEquals("7.15", text(row(overall.overallList, 1), R.id.tvMainText2));
        assertEquals(overall.getString(R.string.mi), text(row(overall.overallList, 1), R.id.tvUnits2));
        assertEquals("12:36", text(row(overall.overallList, 3), R.id.tvMainText2));
    }

    // Before the first workout: the figures are zero without dividing by zero, and the calendar has no months.
    @Test
    public void statisticsBeforeTheFirstWorkout() {
        seedRows();
        Overall overall = Robolectric.buildActivity(Overall.class).setup().get();
        MainScreenTest.until(() -> overall.overallList.getAdapter() != null);
        // With only seed rows the count is 0, speed 0.0 and pace 00:00; this zero pace keeps two
        // minute digits, unlike 7:50 above.
        assertEquals("0", text(row(overall.overallList, 0), R.id.tvMainText2));
        assertEquals("0.0", text(row(overall.overallList, 3), R.id.tvMainText1));
        assertEquals("00:00", text(row(overall.overallList, 3), R.id.tvMainText2));

        WorkoutCalendar calendar = Robolectric.buildActivity(WorkoutCalendar.class).setup().get();
        RecyclerView months = calendar.findViewById(R.id.rvCalendar);
        MainScreenTest.until(() -> months.getAdapter() != null);
        // No dated workout means no month pages at all.
        assertEquals(0, months.getAdapter().getItemCount());
    }

    private static Records openRecords() {
        // Returns only after the records list has its adapter, so callers can read rows straight
        // away.
        Records records = Robolectric.buildActivity(Records.class).setup().get();
        MainScreenTest.until(() -> records.recordList.getAdapter() != null);
        return records;
    }

    // Records show each best with its value and date; the sharing hint is shown once.
    @Test
    public void recordsShowTheBestsWithTheirDates() {
        twoWorkouts();
        Records records = openRecords();

        // On first open the share-options hint dialog appears and the isRecordMessageShown flag is
        // stored, which is what keeps the second open below silent.
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(records.getString(R.string.RecordShareOptionsTitle), shadowOf(hint).getTitle().toString());
        assertTrue(StartTest.prefs().getBoolean("isRecordMessageShown", false));
        ListView list = records.recordList;
        assertEquals(5, list.getAdapter().getCount());
        View stepsAndDistance = row(list, 0);
        // Row 0 pairs most steps and longest distance, both from id 4; Calendar months are
        // zero-based, so set(2026, 4, 11) is 11 May, formatted with the device date format.
        assertEquals("9,000", text(stepsAndDistance, R.id.tvMainText1));
        assertEquals("7.5", text(stepsAndDistance, R.id.tvMainText2));
        Calendar may11 = Calendar.getInstance();
        may11.set(2026, 4, 11);
        assertEquals(DateFormat.getDateFormat(records).format(may11.getTime()), text(stepsAndDistance, R.id.tvDateText1));
        // Longest time and most calories, both from id 4.
        assertEquals("01:00:00", text(row(list, 1), R.id.tvMainText1));
        assertEquals("500.0", text(row(list, 1), R.id.tvMainText2));
        // Highest speed 12.0 from id 3; the best pace 5:00 equals 60 / 12 min/km, so it follows
        // that top speed, not either workout's average pace (7:30 and 8:00).
        assertEquals("12.0", text(row(list, 2), R.id.tvMainText1));
        assertEquals("5:00", text(row(list, 2), R.id.tvMainText2));
        // Most gain 30.0 (id 3) and most loss 40.0 (id 4); row 4 starts with the highest
        // elevation, 150.0.
        assertEquals("30.0", text(row(list, 3), R.id.tvMainText1));
        assertEquals("40.0", text(row(list, 3), R.id.tvMainText2));
        assertEquals("150.0", text(row(list, 4), R.id.tvMainText1));

        StartTest.prefs().edit().putString("units", "Imperial").commit();
        records.onResume();
        MainScreenTest.until(() -> text(row(records.recordList, 0), R.id.tvUnits2).equals(records.getString(R.string.mi)));
        // 7.5 km is 4.66 mi, shown 4.7; 12 km/h is 7.456 mph, so pace 60 / 7.456 = 8.047 min/mi =
        // 8:03.
        assertEquals("4.7", text(row(records.recordList, 0), R.id.tvMainText2));
        assertEquals(records.getString(R.string.mi), text(row(records.recordList, 0), R.id.tvUnits2));
        assertEquals("8:03", text(row(records.recordList, 2), R.id.tvMainText2));

        // Reset so getLatestAlertDialog can only return a dialog from the second open; as the flag
        // is already stored none is shown and the screen stays open.
        ShadowAlertDialog.reset();
        Records again = openRecords();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(again.isFinishing());
    }

    // A record's card opens the report of the workout that set it.
    @Test
    public void recordCardsOpenTheirWorkouts() {
        twoWorkouts();
        Records records = openRecords();
        View stepsAndDistance = row(records.recordList, 0);
        // linLay1 is the first card of row 0, the steps record, so the report opened is that of id
        // 4.
        stepsAndDistance.findViewById(R.id.linLay1).performClick();
        Intent steps = StartTest.started(records);
        assertEquals(Report.class.getName(), steps.getComponent().getClassName());
        assertEquals(4, steps.getIntExtra("id", 0));

        // The second card of row 2 is the pace record, set by id 3 through its 12 km/h top speed.
        row(records.recordList, 2).findViewById(R.id.linLay2).performClick();
        assertEquals(3, StartTest.started(records).getIntExtra("id", 0));
    }

    // Sharing a record opens RecordShare with its number, which writes the card image and offers it; a record of 0 is refused.
    @Test
    public void recordIsSharedAsAnImageAndAZeroRecordRefused() {
        twoWorkouts();
        Records records = openRecords();
        // The steps share passes type 0, the full number in shareText2 and the short form 9K in
        // shareText, which RecordShare shows on its card.
        row(records.recordList, 0).findViewById(R.id.ivShareImg1).performClick();
        Intent shareIntent = StartTest.started(records);
        assertEquals(RecordShare.class.getName(), shareIntent.getComponent().getClassName());
        assertEquals(0, shareIntent.getIntExtra("shareType", -1));
        assertEquals("9,000", shareIntent.getStringExtra("shareText2"));
        assertEquals("9K", shareIntent.getStringExtra("shareText"));

        // Building RecordShare from that exact intent checks that both screens agree on the
        // extras.
        RecordShare share = Robolectric.buildActivity(RecordShare.class, shareIntent).setup().get();
        assertEquals("9K", text(share.challengeLayout, R.id.tvNumber));
        share.findViewById(R.id.ivShare).performClick();
        // The click writes the card image to images/AppShare.jpg in the cache directory; a
        // non-empty file shows the bitmap was written, and the chooser wraps a send intent
        // carrying the image as a stream.
        File image = new File(share.getCacheDir(), "images/AppShare.jpg");
        assertTrue(image.length() > 0);
        Intent chooser = StartTest.started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The second share button of row 0 is the distance record, type 1, with 7.5 as its text.
        row(records.recordList, 0).findViewById(R.id.ivShareImg2).performClick();
        Intent distance = StartTest.started(records);
        assertEquals(1, distance.getIntExtra("shareType", -1));
        assertEquals("7.5", distance.getStringExtra("shareText"));

        // The second record of row 4 is 0 for these workouts, so the challenge-not-done dialog
        // appears and no activity is started.
        row(records.recordList, 4).findViewById(R.id.ivShareImg2).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(records.getString(R.string.ChallengeNotDoneTitle), shadowOf(refused).getTitle().toString());
        assertEquals(null, StartTest.started(records));
    }

    private static int arrow(ImageView view) {
        // getCreatedFromResId gives the drawable resource an ImageView's image was loaded from, so
        // an arrow can be compared with R.drawable.t_up.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // Compare sets last year against this year, and yesterday against today, with the differences and their arrows.
    @Test
    public void compareShowsBothPeriodsAndTheirDifference() {
        seedRows();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Last year's workout is dated 1 June, so it only counts in the year comparison; this
        // year's is dated today, so it lands in the current day, week, month and year.
        add(3000, 3.0, 200, 30, 0, 0, 10, 0, 0, year - 1, 6, 1);
        add(5000, 5.0, 300, 25, 0, 0, 40, 0, 0, year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        Compare compare = Robolectric.buildActivity(Compare.class).setup().get();
        // titleText2 showing this year marks the year view as loaded.
        MainScreenTest.until(() -> compare.titleText2.getText().toString().equals(String.valueOf(year)));

        assertEquals(String.valueOf(year - 1), compare.titleText1.getText().toString());
        assertEquals("3.0 " + compare.getString(R.string.km), compare.distanceText1.getText().toString());
        assertEquals("5.0 " + compare.getString(R.string.km), compare.distanceText2.getText().toString());
        // Differences: 5.0 − 3.0 km, 5,000 − 3,000 steps and gain 40 − 10 m, shown without
        // thousands separators.
        assertEquals("2.0", compare.diffDistanceText.getText().toString());
        assertEquals("2000", compare.diffStepsText.getText().toString());
        assertEquals("30.0", compare.diffElevGainText.getText().toString());
        assertEquals(R.drawable.t_up, arrow(compare.distanceArrow));
        // Pace improves from 30 / 3 = 10 to 25 / 5 = 5 min/km and its arrow is up, so a faster
        // pace is shown as a gain.
        assertEquals(R.drawable.t_up, arrow(compare.paceArrow));

        // In the day view yesterday has no workout, so the left column is 0.0 km and the
        // differences equal today's values, such as 300.0 kcal.
        compare.findViewById(R.id.btnDay).performClick();
        MainScreenTest.until(() -> compare.titleText2.getText().toString().equals(compare.getString(R.string.Today)));
        assertEquals("0.0 " + compare.getString(R.string.km), compare.distanceText1.getText().toString());
        assertEquals("5.0 " + compare.getString(R.string.km), compare.distanceText2.getText().toString());
        assertEquals("1", compare.workoutText2.getText().toString());
        assertEquals("300.0", compare.diffCaloriesText.getText().toString());

        // The week difference of 1 workout shows the earlier week holds none, the June workout
        // being a year old.
        compare.findViewById(R.id.btnWeek).performClick();
        MainScreenTest.until(() -> compare.titleText2.getText().toString().equals(compare.getString(R.string.This_week)));
        assertEquals("5.0 " + compare.getString(R.string.km), compare.distanceText2.getText().toString());
        assertEquals("1", compare.diffWorkoutsText.getText().toString());

        compare.findViewById(R.id.btnMonth).performClick();
        // getMonthName takes a 1-based month, hence the + 1 on Calendar.MONTH.
        MainScreenTest.until(() -> compare.titleText2.getText().toString().equals(compare.getMonthName(today.get(Calendar.MONTH) + 1)));
        assertEquals(compare.getMonthName(today.get(Calendar.MONTH) + 1), compare.titleText2.getText().toString());
        assertEquals("5.0 " + compare.getString(R.string.km), compare.distanceText2.getText().toString());
    }

    // In imperial units: the differences are in the miles, feet and mph of the columns above them.
    @Test
    public void compareShowsImperialDifferencesInTheColumnsUnits() {
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        seedRows();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        add(3000, 3.0, 200, 30, 0, 0, 10, 0, 0, year - 1, 6, 1);
        add(5000, 5.0, 300, 25, 0, 0, 40, 0, 0, year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        Compare compare = Robolectric.buildActivity(Compare.class).setup().get();
        MainScreenTest.until(() -> compare.titleText2.getText().toString().equals(String.valueOf(year)));

        // Imperial: 5.0 km = 3.107 mi, shown 3.1; difference 2 km = 1.243 mi, shown 1.2; gain
        // difference 30 m × 3.2808 = 98.4 ft.
        assertEquals("3.1 " + compare.getString(R.string.mi), compare.distanceText2.getText().toString());
        assertEquals("1.2", compare.diffDistanceText.getText().toString());
        assertEquals("98.4", compare.diffElevGainText.getText().toString());
        // Speeds are 3 km / 0.5 h = 6 and 5 km / 25 min = 12 km/h; the 6 km/h difference is 3.728
        // mph, shown 3.7.
        assertEquals("3.7", compare.diffSpeedText.getText().toString());
    }

    private static AdvancedGraphs yearOfDistances() {
        // Two workouts this year, 5 January with 4.0 km and 10 March with 6.0 km, so the year
        // chart has known bars in months 1 and 3.
        seedRows();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        add(5000, 4.0, 300, 30, 0, 0, 0, 0, 0, year, 1, 5);
        add(7000, 6.0, 400, 40, 0, 0, 0, 0, 0, year, 3, 10);
        AdvancedGraphs graphs = Robolectric.buildActivity(AdvancedGraphs.class).setup().get();
        // Lets the screen's first load finish before the period and the statistic are changed.
        MainScreenTest.settle(300);
        graphs.findViewById(R.id.btnYear).performClick();
        ((Spinner) graphs.findViewById(R.id.spDataType)).setSelection(1);
        // Runs the spinner's pending selection; position 1 is distance, as the km totals below
        // show.
        ShadowLooper.idleMainLooper();
        return graphs;
    }

    // The year view of a statistic shows a bar per month with the total and the average; statistics from 5 on open Premium.
    @Test
    public void advancedGraphsShowBarsAndTotalsAndLockTheRest() {
        AdvancedGraphs graphs = yearOfDistances();

        BarData data = (BarData) graphs.barChart.getData();
        // One x value per month; bars at index 0 (January) 4.0, 1 (February) 0.0 and 2 (March)
        // 6.0.
        assertEquals(12, data.getXValCount());
        BarDataSet bars = (BarDataSet) data.getDataSetByIndex(0);
        assertEquals(4.0f, bars.getEntryForIndex(0).getVal(), 1e-6);
        assertEquals(0.0f, bars.getEntryForIndex(1).getVal(), 1e-6);
        assertEquals(6.0f, bars.getEntryForIndex(2).getVal(), 1e-6);
        // Total 4.0 + 6.0 = 10.00 km; the average is over all 12 months, 10 / 12 = 0.833, shown
        // 0.83, not over the two months with workouts.
        assertEquals("10.00 " + graphs.getString(R.string.km), graphs.totalValueText.getText().toString());
        assertEquals("0.83 " + graphs.getString(R.string.km), graphs.averageValueText.getText().toString());

        ((Spinner) graphs.findViewById(R.id.spDataType)).setSelection(4);
        // Position 4, the fifth statistic, starts Premium; statType stays at the distance value 2
        // and the total is unchanged, so the locked choice does not replace the shown data.
        ShadowLooper.idleMainLooper();
        assertEquals(Premium.class.getName(), StartTest.started(graphs).getComponent().getClassName());
        assertEquals(2, graphs.statType);
        assertEquals("10.00 " + graphs.getString(R.string.km), graphs.totalValueText.getText().toString());
    }

    // Periods: the screen opens on this week's steps; the month button shows the days of this month.
    @Test
    public void advancedGraphsWeekAndMonthViews() {
        seedRows();
        Calendar today = Calendar.getInstance();
        // One workout today with 3,500 steps; the screen opens on this week's steps.
        addOn(today, 3500, 2.0, 100, 20);
        AdvancedGraphs graphs = Robolectric.buildActivity(AdvancedGraphs.class).setup().get();
        MainScreenTest.settle(300);

        BarDataSet week = (BarDataSet) ((BarData) graphs.barChart.getData()).getDataSetByIndex(0);
        assertEquals(7, week.getEntryCount());
        // (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6, so the week's bars start
        // on Monday.
        assertEquals(3500f, week.getEntryForIndex((today.get(Calendar.DAY_OF_WEEK) + 5) % 7).getVal(), 1e-3);
        assertEquals("3,500 " + graphs.getString(R.string.Steps), graphs.totalValueText.getText().toString());
        // The average spreads over all seven days: 3,500 / 7 = 500.0.
        assertEquals("500.0 " + graphs.getString(R.string.Steps), graphs.averageValueText.getText().toString());

        graphs.findViewById(R.id.btnMonth).performClick();
        BarData month = (BarData) graphs.barChart.getData();
        // The month view has 31 x values here, and day d's bar is at index d − 1.
        assertEquals(31, month.getXValCount());
        assertEquals(3500f, ((BarDataSet) month.getDataSetByIndex(0)).getEntryForIndex(today.get(Calendar.DAY_OF_MONTH) - 1).getVal(), 1e-3);
    }

    // Sharing the totals opens AdvancedGraphsShare with them, which writes the image and offers it.
    @Test
    public void advancedTotalsAreSharedAsAnImage() {
        AdvancedGraphs graphs = yearOfDistances();
        graphs.findViewById(R.id.ivShare).performClick();
        Intent intent = StartTest.started(graphs);
        assertEquals(AdvancedGraphsShare.class.getName(), intent.getComponent().getClassName());
        // The shared distance has one decimal, 10.0, unlike the chart's 10.00; steps are 5,000 +
        // 7,000.
        assertEquals("10.0 " + graphs.getString(R.string.km), intent.getStringExtra("distance"));
        assertEquals("12,000", intent.getStringExtra("steps"));

        AdvancedGraphsShare share = Robolectric.buildActivity(AdvancedGraphsShare.class, intent).setup().get();
        assertEquals(graphs.currentYear + " " + graphs.getString(R.string.Year), text(share.getWindow().getDecorView(), R.id.tvTitle2));
        // Calories 300 + 400 = 700.0 kcal, read from the share screen's own layout; its title
        // joins graphs.currentYear and the Year label.
        assertEquals("700.0 " + graphs.getString(R.string.kcal), text(share.getWindow().getDecorView(), R.id.tvCalories));
        share.findViewById(R.id.ivShare).performClick();
        // This screen writes images/image.jpg in the cache directory, a different name from
        // RecordShare's AppShare.jpg.
        assertTrue(new File(share.getCacheDir(), "images/image.jpg").length() > 0);
        Intent chooser = StartTest.started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    private static void addOn(Calendar day, int steps, double km, double kcal, double minutes) {
        // Turns a Calendar into the 1-based month and the day that add stores; speed and elevation
        // fields are all 0.
        add(steps, km, kcal, minutes, 0, 0, 0, 0, 0, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    // The week report puts today's workouts in today's bar and shows the week's totals, averages, speed and pace.
    @Test
    public void weekReportShowsThisWeeksBarsAndTotals() {
        seedRows();
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        // 40 days back can never fall in the current week, so this workout must stay out of every
        // weekly figure.
        lastMonth.add(Calendar.DAY_OF_MONTH, -40);
        addOn(lastMonth, 9000, 9.0, 900, 90);
        addOn(today, 5000, 4.0, 300, 40);
        addOn(today, 2701, 1.0, 100, 20);
        WeekReport report = Robolectric.buildActivity(WeekReport.class).setup().get();

        // Same Monday-first index as in the graphs test.
        int todayIndex = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        BarDataSet calories = (BarDataSet) ((BarData) report.chart.getData()).getDataSetByIndex(0);
        assertEquals(7, calories.getEntryCount());
        // The chart opens on calories: today's bar is 300 + 100 = 400.
        assertEquals(400f, calories.getEntryForIndex(todayIndex).getVal(), 1e-3);
        // Steps 5,000 + 2,701 = 7,701 without separator; distance 4 + 1 = 5.0 km; time 40 + 20 =
        // 60 minutes, shown 1:00:00.
        assertEquals("7701", report.weekSteps.getText().toString());
        assertEquals("5.0", report.weekDistance.getText().toString());
        assertEquals("400.0", report.weekCalories.getText().toString());
        assertEquals("1:00:00", report.weekDuration.getText().toString());
        // Average steps over seven days, 7,701 / 7 = 1,100.14, shown 1100.1; speed 5 km / 1 h =
        // 5.0; pace 60 / 5 = 12.0 min/km.
        assertEquals("1100.1", report.avgWeekSteps.getText().toString());
        assertEquals("5.0", report.avgWeekSpeed.getText().toString());
        assertEquals("12.0", report.avgWeekPace.getText().toString());
        assertEquals(report.getString(R.string.This_week), text(report.getWindow().getDecorView(), R.id.tvTitle));

        // The steps button redraws the same chart with steps and changes its title.
        report.findViewById(R.id.btnSteps).performClick();
        BarDataSet steps = (BarDataSet) ((BarData) report.chart.getData()).getDataSetByIndex(0);
        assertEquals(7701f, steps.getEntryForIndex(todayIndex).getVal(), 1e-3);
        assertEquals(report.getString(R.string.STEPS), report.graphTitle.getText().toString());
    }

    // The calendar runs from the first workout's month, marks the workout days and highlights the longest streak.
    @Test
    public void calendarMarksWorkoutDaysAndTheLongestStreak() {
        seedRows();
        // Dates as {month, day}: 30 March to 1 April is a three-day run across the month change, 5
        // and 6 April a two-day run, and 6 April is entered twice.
        int[][] days = {{3, 30}, {3, 31}, {4, 1}, {4, 5}, {4, 6}, {4, 6}};
        for (int[] day : days) {
            add(1000, 1.0, 50, 10, 0, 0, 0, 0, 0, 2026, day[0], day[1]);
        }
        WorkoutCalendar calendar = Robolectric.buildActivity(WorkoutCalendar.class).setup().get();
        RecyclerView months = calendar.findViewById(R.id.rvCalendar);
        MainScreenTest.until(() -> months.getAdapter() != null);

        TagRegistry adapter = (TagRegistry) months.getAdapter();
        // Two pages, March and April; the streak holds only the three-day run, as yyyy-MM-dd
        // strings, and the duplicate 6 April does not lengthen the shorter run.
        assertEquals(2, adapter.getItemCount());
        assertEquals(new HashSet<>(Arrays.asList("2026-03-30", "2026-03-31", "2026-04-01")), adapter.streak);
        // Creating and binding a holder by hand gives page 1, April, without waiting for
        // RecyclerView layout.
        ChartViewHolder april = adapter.onCreateViewHolder(months, 0);
        adapter.onBindViewHolder(april, 1);
        assertTrue(april.label.getText().toString().endsWith("2026"));
        GridLayout grid = april.grid;
        int offset = 2; // 1 April 2026 is a Wednesday
        // The first two cells fill the Monday and Tuesday slots, so the child at index 2 is 1
        // April.
        assertEquals("1", ((TextView) grid.getChildAt(offset)).getText().toString());
        // Streak days use colorAccent, other workout days such as 5 April (offset + 4) use
        // colorPrimary, and days without a workout such as 3 April (offset + 2) have no
        // background.
        assertEquals(calendar.getColor(R.color.colorAccent), ((ColorDrawable) grid.getChildAt(offset).getBackground()).getColor());
        assertEquals(calendar.getColor(R.color.colorPrimary), ((ColorDrawable) grid.getChildAt(offset + 4).getBackground()).getColor());
        assertEquals(null, grid.getChildAt(offset + 2).getBackground());
    }

    // With a workout imported without times, which is stored under year, month and day 0: the calendar still runs from the first dated month.
    @Test
    public void calendarLeavesOutAWorkoutWithoutADate() {
        seedRows();
        // The undated workout has year, month and day 0; if it were taken as the first month, the
        // calendar would begin long before April 2026 and hold more than one page.
        add(1000, 1.0, 50, 10, 0, 0, 0, 0, 0, 0, 0, 0);
        add(1000, 1.0, 50, 10, 0, 0, 0, 0, 0, 2026, 4, 6);
        WorkoutCalendar calendar = Robolectric.buildActivity(WorkoutCalendar.class).setup().get();
        RecyclerView months = calendar.findViewById(R.id.rvCalendar);
        MainScreenTest.until(() -> months.getAdapter() != null);

        assertEquals(1, months.getAdapter().getItemCount());
    }

    // Progress lists the last ten workouts with the change against the previous and the oldest of them, per metric.
    @Test
    public void progressComparesTheLastTenWorkouts() {
        seedRows();
        // Workout i, dated 2026-05-i, has i × 1,000 steps, i km and 10 × i minutes, so the newest
        // is 11 and the last ten are 2 to 11.
        for (int i = 1; i <= 11; i++) {
            add(i * 1000, i, 50, 10 * i, 0, 0, 0, 0, 0, 2026, 5, i);
        }
        WorkoutProgress progress = Robolectric.buildActivity(WorkoutProgress.class).setup().get();

        // Newest 11,000 against the previous 10,000: 1000, and 1000 / 10,000 = 10.0 %; against the
        // oldest of the ten, 2,000: 9000, and 9000 / 2,000 = 450.0 %. The difference texts keep a
        // trailing space and the percentages come in brackets.
        assertEquals("11000", progress.value1.getText().toString());
        assertEquals("1000 ", progress.vsPrevious1.getText().toString());
        assertEquals("( 10.0 % )", progress.vsPreviousPerc1.getText().toString());
        assertEquals("9000 ", progress.vsFirst1.getText().toString());
        assertEquals("( 450.0 % )", progress.vsFirstPerc1.getText().toString());
        // value10 being 2000 shows workout 1 falls outside the ten.
        assertEquals("2000", progress.value10.getText().toString());
        assertEquals(R.drawable.t_up, arrow(progress.vsPrevImage1));

        ((Spinner) progress.findViewById(R.id.spDataTypeProgress)).setSelection(1);
        // Runs the pending selection of position 1, distance: 11.00 km and a difference of 1.00 km
        // with its unit.
        ShadowLooper.idleMainLooper();
        assertEquals("11.00", progress.value1.getText().toString());
        assertEquals("1.00 " + progress.getString(R.string.km), progress.vsPrevious1.getText().toString());
        assertEquals(progress.getString(R.string.km), progress.value1Units.getText().toString());
    }

    // The heat map builds its overlay from every third stored route point and puts it on the map.
    @Test
    public void heatMapOverlaysTheStoredRoutes() throws Exception {
        seedRows();
        // Eight route points at latitudes 1 to 8, longitude 10, as a JSON array of latitude and
        // longitude objects.
        StringBuilder route = new StringBuilder("[");
        for (int i = 1; i <= 8; i++) {
            route.append(i > 1 ? "," : "").append("{\"latitude\":").append(i).append(".0,\"longitude\":10.0}");
        }
        db().insertWorkout(1000, 1.0, 50, 600000.0, 0, 0, 0, 0, 0, "10:00", "10:10", 2026, 5, 1,
                route.append("]").toString(), "[]", "[]", "[]", "[]", 0, "[]");
        HeatMap heatMap = Robolectric.buildActivity(HeatMap.class).setup().get();
        // The map is a Mockito mock; getUiSettings and addTileOverlay are stubbed so onMapReady
        // gets objects back rather than null.
        GoogleMap map = mock(GoogleMap.class);
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        when(map.addTileOverlay(any(TileOverlayOptions.class))).thenReturn(mock(TileOverlay.class));
        heatMap.onMapReady(map);
        // Waiting on an empty task sent to the helper's executor lets the route loading queued
        // before it finish; the main looper is then run.
        heatMap.heatMapHelper.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();

        verify(map).addTileOverlay(any(TileOverlayOptions.class));
        assertNotNull(heatMap.heatMapHelper.dataSet);
        // Taking every third point keeps indices 0, 3 and 6, latitudes 1, 4 and 7, so the bounds
        // span 1.0 to 7.0 and the point at 8 is left out.
        assertEquals(1.0, heatMap.heatMapHelper.bounds.southwest.latitude, 1e-9);
        assertEquals(7.0, heatMap.heatMapHelper.bounds.northeast.latitude, 1e-9);
    }

    // Without routes: no overlay is put on the map.
    @Test
    public void heatMapWithoutRoutesAddsNoOverlay() throws Exception {
        seedRows();
        HeatMap heatMap = Robolectric.buildActivity(HeatMap.class).setup().get();
        GoogleMap map = mock(GoogleMap.class);
        // addTileOverlay is not stubbed here; never() checks it is not called, and bounds stays
        // null.
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        heatMap.onMapReady(map);
        heatMap.heatMapHelper.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();

        verify(map, Mockito.never()).addTileOverlay(any(TileOverlayOptions.class));
        assertEquals(null, heatMap.heatMapHelper.bounds);
    }

    // BMI and BMR are worked out from the stored profile, the band is marked and the profile kept; an empty weight is refused.
    @Test
    public void bmiAndBmrFromTheProfile() {
        // Height and weight are stored as the raw bits of a double in a long: 180 cm and 72 kg,
        // with age 30 and pol 0.
        StartTest.prefs().edit().putLong("visina", Double.doubleToLongBits(180)).putLong("tezina", Double.doubleToLongBits(72))
                .putInt("godine", 30).putInt("pol", 0).commit();
        BMI bmi = Robolectric.buildActivity(BMI.class).setup().get();
        assertEquals("180.0", bmi.heightInput.getText().toString());
        // Age 30 selects spinner position 23.
        assertEquals(23, bmi.ageSpinner.getSelectedItemPosition());

        bmi.findViewById(R.id.btnCalculate).performClick();
        // BMI 72 / 1.8² = 22.22, shown 22.2; BMR 10 × 72 + 6.25 × 180 − 5 × 30 + 5 = 1,700. Only
        // the third band marker is visible for 22.2.
        assertEquals("22.2", bmi.bmiText.getText().toString());
        assertEquals("1,700", bmi.bmrText.getText().toString());
        assertEquals(View.VISIBLE, bmi.triangleBmi3.getVisibility());
        assertEquals(View.INVISIBLE, bmi.triangleBmi4.getVisibility());

        // Position 1 of both spinners takes height in inches and weight in pounds: 703 × 200 / 70²
        // = 28.69, shown 28.7, which moves the marker to the fourth band.
        bmi.heightSpinner.setSelection(1);
        bmi.weightSpinner.setSelection(1);
        bmi.heightInput.setText("70");
        bmi.weightInput.setText("200");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals("28.7", bmi.bmiText.getText().toString());
        assertEquals(View.VISIBLE, bmi.triangleBmi4.getVisibility());
        // The inches are stored as entered, while the weight under tezina is kept in kilograms:
        // 200 lb × 0.4536 = 90.72.
        assertEquals(70, Double.longBitsToDouble(StartTest.prefs().getLong("heightInch", 0)), 1e-9);
        assertEquals(90.72, Double.longBitsToDouble(StartTest.prefs().getLong("tezina", 0)), 0.01);

        // An empty weight raises the enter-valid-value toast and leaves the previous BMI in place.
        bmi.weightInput.setText("");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals(bmi.getString(R.string.enterValidValue), ShadowToast.getTextOfLatestToast());
        assertEquals("28.7", bmi.bmiText.getText().toString());
    }
}
