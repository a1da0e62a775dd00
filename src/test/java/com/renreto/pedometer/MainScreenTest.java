/*
 * Robolectric tests of the main activity: its two-page pager, what starts on launch, refusing to
 * exit, the home dashboard, its shortcuts, and the week graph. The app loads data on worker
 * threads, so settle and until advance the main looper in short steps with real sleeps in between,
 * giving those threads time to post results. Static flags on GPSAccService, HomeFragment and
 * GraphsFragment carry over between tests, so they are reset around each test or set before a
 * screen opens. Workouts go straight into the database through DatabaseHelper, dated today.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The main screen: its pager, startup steps, exit, home dashboard, shortcuts and week graph. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    @After
    public void resetServiceState() {
        // These static flags outlive a single test, so they are cleared both before and after each
        // one.
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
    }

    private static MainActivity open(long millis) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(millis);
        return main;
    }

    /** Runs the main looper for the given time in steps, giving the app's worker threads time to post. */
    static void settle(long millis) {
        // For example, settle(300) runs t = 0, 50, … 300, which is 7 rounds, each moving looper
        // time on by 50 ms and sleeping 20 ms of real time.
        for (long t = 0; t <= millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so that the test fails.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the app's worker threads have brought the screen to the given state (at most about 5 s). */
    static void until(java.util.function.BooleanSupplier done) {
        // The condition is checked before each round, so the loop stops as soon as the screen is
        // ready.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(50);
        }
    }

    /** The intent that the given home-screen shortcut starts, clicked on a freshly opened main screen. */
    static Intent shortcut(int view) {
        MainActivity main = open(300);
        main.findViewById(view).performClick();
        return StartTest.started(main);
    }

    private static String started(MainActivity main) {
        // Idles first so that a start posted by the click is recorded; returns null when nothing
        // was started.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Rows 1 and 2 are the first run's seed rows, which the summaries leave out. */
    private static void seedRows() {
        // These two zero rows take ids 1 and 2, so the workouts added after them get ids 3 and 4.
        addWorkout(0, 0, 0, 0);
        addWorkout(0, 0, 0, 0);
    }

    /** A workout of today with the given steps, km, kcal and minutes. */
    private static void addWorkout(int steps, double km, double kcal, int minutes) {
        Calendar c = Calendar.getInstance();
        // Minutes are passed as milliseconds, and the month gets 1 added because Calendar.MONTH
        // counts from zero.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertWorkout(steps, km, kcal, minutes * 60000.0, 10, 0, 0, 0, 0, "10:00", "11:00",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    @Test
    public void pagerHoldsHomeAndGraphs() {
        MainActivity main = open(600);

        GraphPagerAdapter adapter = (GraphPagerAdapter) main.viewPager.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertTrue(adapter.createFragment(0) instanceof HomeFragment);
        assertTrue(adapter.createFragment(1) instanceof GraphsFragment);
        // A plain launch starts no other screen.
        assertEquals(null, started(main));
    }

    @Test
    public void startWorkoutAndSettingsButtonsOpenTheirScreens() {
        MainActivity main = open(300);
        main.findViewById(R.id.btnStartWorkout).performClick();
        assertEquals(Workout.class.getName(), started(main));
        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(AppSettings.class.getName(), started(main));
    }

    @Test
    public void runningWorkoutIsReopened() {
        // With the service marked as running, launching the app goes straight back to the workout
        // screen.
        GPSAccService.serviceRunning = true;
        MainActivity main = open(300);

        assertEquals(Workout.class.getName(), started(main));
    }

    @Test
    public void everyFifthLaunchAsksForARating() {
        // The launch counter goes from 4 to 5, which triggers the rating dialog; the longer settle
        // gives that dialog time to appear.
        StartTest.prefs().edit().putInt("pokretanje", 4).commit();
        MainActivity main = open(3000);

        assertEquals(5, StartTest.prefs().getInt("pokretanje", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.enjoyingTitle), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void exitIsRefusedWhileAWorkoutIsTracked() {
        GPSAccService.tracking = true;
        MainActivity main = open(300);
        // The listener is called directly, as if its button had been clicked.
        new FeedbackDialogListener(main, 4).onClick(null, 0);

        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.first_stop), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardShowsTheTotalsOfTheDatabase() {
        seedRows();
        addWorkout(3000, 2.5, 150, 30);
        addWorkout(5000, 4.0, 250, 45);
        // Forces the home fragment to reload rather than reuse earlier values.
        HomeFragment.needsRefresh = true;
        MainActivity main = open(1500);

        TextView workouts = main.findViewById(R.id.tvNumbOfWorkoutsOverall);
        TextView distance = main.findViewById(R.id.tvDistanceOverall);
        TextView bestSteps = main.findViewById(R.id.tvMaxSteps);
        // The seed rows are left out: 2 workouts, 2.5 + 4.0 = 6.5 km, and the best step count of
        // 5000 shown with a grouping comma.
        assertEquals("2", workouts.getText().toString());
        assertEquals("6.5", distance.getText().toString());
        assertEquals("5,000", bestSteps.getText().toString());

        main.findViewById(R.id.linLayHis1).performClick();
        ShadowLooper.idleMainLooper();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        // The first history row opens id 4, the 5000-step workout added last.
        assertEquals(4, report.getIntExtra("id", 0));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity main = open(1500);
        int[] views = {R.id.tvShowMoreOverall, R.id.tvShowMoreHistory, R.id.tvShowMoreBMI, R.id.tvShowMoreBest,
                R.id.tvShowMoreChallenges, R.id.tvShowMoreGoals, R.id.tvShowMoreShoes};
        // Each view is paired by index with the screen it should open.
        Class<?>[] screens = {Overall.class, History.class, BMI.class, Records.class, Challenges.class, GoalsAll.class, Shoes.class};
        for (int i = 0; i < views.length; i++) {
            main.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void weekGraphSwitchesBetweenItsMetrics() {
        seedRows();
        addWorkout(3000, 2.5, 150, 30);
        // Makes the graph fragment load as on first use.
        GraphsFragment.firstLoad = true;
        MainActivity main = open(1500);
        main.viewPager.setCurrentItem(1, false);
        settle(1000);
        GraphsFragment graphs = (GraphsFragment) ((GraphPagerAdapter) main.viewPager.getAdapter()).createFragment(1);
        // The chart data before the switch, kept so the test can check that it is replaced.
        BarData calories = graphs.chart.getData();

        graphs.getView().findViewById(R.id.btnSteps).performClick();

        // Steps mode is 4, and the total includes the 3000 steps of the one real workout.
        assertEquals(4, graphs.selectedMode);
        assertNotSame(calories, graphs.chart.getData());
        assertTrue(graphs.totalText.getText().toString().contains("3,000"));
    }

    @Test
    public void advancedButtonOpensAdvancedGraphs() {
        MainActivity main = open(1500);
        main.viewPager.setCurrentItem(1, false);
        settle(1000);
        GraphsFragment graphs = (GraphsFragment) ((GraphPagerAdapter) main.viewPager.getAdapter()).createFragment(1);
        graphs.getView().findViewById(R.id.btnAdvanced).performClick();

        // The advanced button starts AdvancedGraphs.
        assertEquals(AdvancedGraphs.class.getName(), started(main));
    }
}
