/*
 * Tests the goal and challenge screens by writing workouts and goal rows straight into the app
 * database, then driving GoalsAll, CreateGoal, Goals, GoalsShare, Challenges and ChallengesShare
 * under Robolectric. The helpers share one pattern: seedRows adds the two zero rows, addWorkout
 * and addGoal insert rows dated today, and goals() reads goal_table back as numbers ordered by ID
 * so assertions can index rows by insertion order. Screens are reached through the home shortcuts
 * and started intents, and MainScreenTest.until waits for asynchronous loads before anything is
 * read. Static flags on the service and home fragment are cleared around every test so state
 * cannot carry over.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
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
import java.util.Calendar;

/** Goals (list, create, detail, end, share, delete, reached) and the lifetime challenges. */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    /**
     * Annotated for both before and after so the static flags start each test cleared and are left
     * cleared for whatever test runs next, since static fields outlive a single test.
     */
    @Before
    @After
    public void reset() throws Exception {
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
        HomeFragment.needsRefresh = false;
        StartTest.forgetFileProviderPaths();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Rows 1 and 2 are the seed rows of a first run. */
    private static void seedRows() {
        // Two zero rows take IDs 1 and 2, so a goal with START_ID 2 counts every workout added
        // afterwards (IDs 3, 4, ...).
        addWorkout(0, 0, 0, 0);
        addWorkout(0, 0, 0, 0);
    }

    private static void addWorkout(int steps, double km, double kcal, int minutes) {
        // The workout is dated today so it falls inside goals that addGoal also starts today.
        Calendar c = Calendar.getInstance();
        // Minutes become milliseconds here (30 min gives 1,800,000), and the month is stored
        // one-based, unlike the goal row below.
        new DatabaseHelper(app()).insertWorkout(steps, km, kcal, minutes * 60000.0, 10, 0, 0, 0, 0, "10:00", "11:00",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    /** A goal row as GoalInsertThread writes it, started today (zero-based month). */
    private static void addGoal(int startId, int stopId, int type, double goal, int days, int reached) {
        // A stopId of 0 marks a running goal; any other stopId writes the goal as already ended at
        // that workout ID.
        Calendar c = Calendar.getInstance();
        ContentValues v = new ContentValues();
        v.put("START_ID", startId);
        v.put("STOP_ID", stopId);
        v.put("NUMB_DAYS", days);
        v.put("GOAL_TYPE", type);
        v.put("GOAL", goal);
        v.put("START_YEAR", c.get(Calendar.YEAR));
        // Kept zero-based, as the doc comment says the app writes it; adding 1 here as addWorkout
        // does would move the goal's start into the wrong month.
        v.put("START_MONTH", c.get(Calendar.MONTH));
        v.put("START_DAY", c.get(Calendar.DAY_OF_MONTH));
        v.put("GOAL_REACHED", reached);
        v.put("GOAL_ENDED", stopId == 0 ? 0 : 1);
        DatabaseHelper db = new DatabaseHelper(app());
        // Inserting the raw row lets a test preset GOAL_REACHED and STOP_ID, which the creation
        // screen would not allow.
        db.getWritableDatabase().insert("goal_table", null, v);
        db.close();
    }

    /** Each goal row as {START_ID, STOP_ID, NUMB_DAYS, GOAL_TYPE, GOAL, GOAL_REACHED, GOAL_ENDED}, by ID. */
    private static double[][] goals() {
        DatabaseHelper db = new DatabaseHelper(app());
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT START_ID, STOP_ID, NUMB_DAYS, GOAL_TYPE, GOAL, GOAL_REACHED, GOAL_ENDED FROM goal_table ORDER BY ID", null);
        // Each column is read as a double so integer fields such as GOAL_TYPE can be compared with
        // assertEquals and a delta of 0.
        double[][] rows = new double[c.getCount()][7];
        // The row index advances with the cursor; moveToNext returns false after the last row,
        // which ends the loop.
        for (int r = 0; c.moveToNext(); r++) {
            for (int i = 0; i < 7; i++) {
                rows[r][i] = c.getDouble(i);
            }
        }
        c.close();
        db.close();
        return rows;
    }

    private static <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before settle is called, so
        // its views exist when the caller reads them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        MainScreenTest.settle(300);
        return activity;
    }

    /** GoalsAll as the home screen's goals shortcut opens it. */
    private static GoalsAll openGoals() {
        Intent intent = MainScreenTest.shortcut(R.id.tvShowMoreGoals);
        // Checking the target class before launching makes a wrongly wired shortcut fail here
        // rather than inside launch.
        assertEquals(GoalsAll.class.getName(), intent.getComponent().getClassName());
        GoalsAll goals = launch(GoalsAll.class, intent);
        // The list adapter appears only after loading finishes, so callers wait for it before
        // reading rows.
        MainScreenTest.until(() -> goals.goalsListView.getAdapter() != null);
        return goals;
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row, so tests can read row
        // content without the ListView being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click handler posted, so its effects are
        // visible when the helper returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goalListShowsRunningCountReachedRatioAndStatus() {
        // IDs: goals 1 to 3 are ended with STOP_ID 3 and goal 4 is the only running one.
        seedRows();
        addGoal(2, 3, 2, 20, 7, 0);    // ended, not reached
        addGoal(2, 3, 1, 100, 7, 1);   // ended, reached
        addGoal(2, 3, 3, 90000, 7, 0); // ended, not reached
        addGoal(2, 0, 0, 10, 7, 0);    // running
        GoalsAll goals = openGoals();

        // The running count is shown against four, the same limit aFifthRunningGoalIsRefused
        // enforces; deleting down to one goal still shows "1 / 4".
        assertEquals("1 / 4", goals.goalsCountText.getText().toString());
        // Only the three ended goals enter the ratio: one reached out of three gives 33.3%,
        // rounded to one decimal.
        assertEquals("1 / 3 ", goals.percentageText1.getText().toString());
        assertEquals("( 33.3% )", goals.percentageText2.getText().toString());
        assertEquals(4, goals.goalsListView.getAdapter().getCount());
        String[] status = {goals.getString(R.string.Active), goals.getString(R.string.notReached), goals.getString(R.string.Reached)};
        // Rows come newest first: position 0 is the running goal, 1 the ended step goal, 2 the
        // reached calorie goal.
        for (int i = 0; i < 3; i++) {
            assertEquals(status[i], ((TextView) row(goals.goalsListView, i).findViewById(R.id.tvGoalStatus)).getText().toString());
        }
        // The running goal's target of 10 is shown with one decimal.
        assertEquals("10.0", ((TextView) row(goals.goalsListView, 0).findViewById(R.id.tvGoal)).getText().toString());
    }

    @Test
    public void createGoalStoresEachTypeWithItsDefaultTarget() {
        seedRows();
        GoalsAll goals = openGoals();
        // Indexed by goal type: 0 distance in km, 1 calories, 2 number of workouts, 3 steps.
        double[] defaults = {2.0, 200, 10, 10000};
        for (int type = 0; type < 4; type++) {
            // The same GoalsAll is reused on each pass, and StartTest.started hands back the
            // intent its button just fired.
            goals.findViewById(R.id.btnCreateGoal).performClick();
            Intent intent = StartTest.started(goals);
            assertEquals(CreateGoal.class.getName(), intent.getComponent().getClassName());
            CreateGoal create = Robolectric.buildActivity(CreateGoal.class, intent).setup().get();
            create.findViewById(R.id.linLayType).performClick();
            // The picker position chosen becomes the stored GOAL_TYPE, which is what row[3]
            // checks.
            shadowOf(create.pickerDialog).clickOnItem(type);
            create.findViewById(R.id.btnCreateGoal).performClick();
            MainScreenTest.until(create::isFinishing);
            assertTrue(create.isFinishing());

            // Rows are ordered by ID, so the goal created on pass n is row n.
            double[] row = goals()[type];
            assertEquals(2, row[0], 0);          // START_ID = newest workout
            assertEquals(0, row[1], 0);          // running
            assertEquals(5, row[2], 0);          // default days
            assertEquals(type, row[3], 0);
            assertEquals(defaults[type], row[4], 0);
        }
        assertTrue(HomeFragment.needsRefresh);
    }

    @Test
    public void createGoalTakesTypedDaysAndTargetAndKeepsThemPositive() {
        // No seed rows are needed here; only the entered days and target are checked.
        CreateGoal create = Robolectric.buildActivity(CreateGoal.class).setup().get();
        create.findViewById(R.id.linLayDays).performClick();
        create.daysInput.setText("30");
        clickPositive(create.daysDialog);
        create.findViewById(R.id.linLayTarget).performClick();
        create.goalValueInput.setText("12.5");
        clickPositive(create.valueDialog);
        assertEquals("30 " + create.getString(R.string.Day), create.daysView.getText().toString());
        assertEquals("12.5 " + create.getString(R.string.km), create.goalNumberView.getText().toString());

        create.findViewById(R.id.linLayDays).performClick();
        create.daysInput.setText("0");
        clickPositive(create.daysDialog);
        // A day count of 0 is raised to 1 rather than stored.
        assertEquals(1, create.goalDays);
        create.findViewById(R.id.linLayDays).performClick();
        create.daysInput.setText("");
        clickPositive(create.daysDialog);
        // An empty day entry falls back to 10, unlike the default of 5 a new goal starts with.
        assertEquals(10, create.goalDays);
        create.findViewById(R.id.linLayTarget).performClick();
        create.goalValueInput.setText("0");
        clickPositive(create.valueDialog);
        // A target of 0 is raised to 1 as well.
        assertEquals(1, create.goalValue, 0);

        // Valid values are entered again last so the saved row reflects them and not the corrected
        // edge cases.
        create.findViewById(R.id.linLayDays).performClick();
        create.daysInput.setText("30");
        clickPositive(create.daysDialog);
        create.findViewById(R.id.linLayTarget).performClick();
        create.goalValueInput.setText("12.5");
        clickPositive(create.valueDialog);
        create.findViewById(R.id.btnCreateGoal).performClick();
        MainScreenTest.until(create::isFinishing);
        // With no seeds, the created goal is the only row in goal_table.
        double[] row = goals()[0];
        assertEquals(30, row[2], 0);
        assertEquals(12.5, row[4], 0);
    }

    @Test
    public void aFifthRunningGoalIsRefused() {
        seedRows();
        for (int i = 0; i < 4; i++) {
            // Four running goals fill the limit, so the create button must refuse a fifth.
            addGoal(2, 0, 3, 10000, 7, 0);
        }
        GoalsAll goals = openGoals();
        goals.findViewById(R.id.btnCreateGoal).performClick();

        // A null intent shows that CreateGoal was never started; the refusal is a dialog instead.
        assertNull(StartTest.started(goals));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(goals.getString(R.string.maxNumbGoalTitle), shadowOf(dialog).getTitle().toString());
        assertEquals(4, goals().length);
    }

    /** Opens the goal's detail screen from its row in the goal list. */
    private static Goals openGoal(GoalsAll goals, int position) {
        // The click goes through the list's item listener with the row view, as a tap would.
        goals.goalsListView.performItemClick(row(goals.goalsListView, position), position, 0);
        Intent intent = StartTest.started(goals);
        assertEquals(Goals.class.getName(), intent.getComponent().getClassName());
        Goals goal = launch(Goals.class, intent);
        // The day progress bar gets its maximum only once the goal's sums are loaded, so this
        // waits for the detail screen to finish.
        MainScreenTest.until(() -> goal.dayProgressBar.getMax() > 0);
        return goal;
    }

    @Test
    public void goalDetailSumsTheWorkoutsSinceItsStart() {
        seedRows();
        addWorkout(9000, 7, 500, 60);      // before the goal
        // START_ID 3 is the 9,000-step workout itself, so only workouts with higher IDs count
        // toward this goal.
        addGoal(3, 0, 0, 10, 7, 0);
        // These two rows are the ones summed: 2.5 + 4.0 = 6.5 km, 150 + 250 = 400 kcal, 3,000 +
        // 5,000 = 8,000 steps over 75 minutes.
        addWorkout(3000, 2.5, 150, 30);
        addWorkout(5000, 4.0, 250, 45);
        Goals goal = openGoal(openGoals(), 0);

        assertEquals("6.5", goal.goalDistanceText.getText().toString());
        assertEquals("400.0", goal.goalCaloriesText.getText().toString());
        assertEquals("2", goal.goalNumberText.getText().toString());
        assertEquals("8,000", goal.goalStepsText.getText().toString());
        // Average speed is 6.5 km over 1.25 hours, which gives 5.2 km/h.
        assertEquals("5.2", goal.goalAvgSpeedText.getText().toString());
        assertEquals("6.5 / 10.0", goal.dayGoalProgress.getText().toString());
        // Progress against the 10 km target is 6.5 / 10, shown as 65.0 %.
        assertEquals("65.0 %", goal.dayGoalText.getText().toString());
        assertEquals("7 " + goal.getString(R.string.Day), goal.totalDaysText.getText().toString());
        assertEquals(View.VISIBLE, goal.goalButton.getVisibility());
    }

    @Test
    public void stepAndWorkoutGoalsShowTheirCountsAgainstTheTarget() {
        seedRows();
        // The step goal is inserted first and the workout goal second, so in the newest-first list
        // position 0 is the workout goal and position 1 the step goal.
        addGoal(2, 0, 3, 10000, 7, 0);
        addGoal(2, 0, 2, 4, 7, 0);
        addWorkout(3000, 2.5, 150, 30);
        addWorkout(5000, 4.0, 250, 45);
        GoalsAll goals = openGoals();
        Goals workouts = openGoal(goals, 0);
        Goals steps = openGoal(goals, 1);

        assertEquals(goals.getString(R.string.numb_of_workouts), workouts.dayGoalTitle.getText().toString());
        // Two workouts out of a target of 4 gives 50.0 %; the steps, 8,000 out of 10,000, give
        // 80.0 %, shown with thousands separators.
        assertEquals("2 / 4", workouts.dayGoalProgress.getText().toString());
        assertEquals("50.0 %", workouts.dayGoalText.getText().toString());
        assertEquals(goals.getString(R.string.Steps), steps.dayGoalTitle.getText().toString());
        assertEquals("8,000 / 10,000", steps.dayGoalProgress.getText().toString());
        assertEquals("80.0 %", steps.dayGoalText.getText().toString());
    }

    @Test
    public void endingAGoalClosesItAtTheNewestWorkoutAndFreezesItsSums() {
        seedRows();
        addGoal(2, 0, 2, 10, 7, 0);
        // This workout gets ID 3, the newest one when the goal is ended.
        addWorkout(3000, 2.5, 150, 30);
        Goals goal = openGoal(openGoals(), 0);
        goal.goalButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(goal.getString(R.string.end_goal), shadowOf(dialog).getTitle().toString());
        clickPositive(dialog);
        MainScreenTest.until(goal::isFinishing);

        double[] row = goals()[0];
        assertEquals(2, row[0], 0);
        // STOP_ID takes the newest workout's ID at the moment of ending.
        assertEquals(3, row[1], 0);     // STOP_ID
        assertEquals(10, row[4], 0);
        assertEquals(0, row[5], 0);     // not reached
        assertEquals(1, row[6], 0);     // ended
        assertTrue(goal.isFinishing());
        assertTrue(HomeFragment.needsRefresh);

        // This workout gets ID 4, beyond STOP_ID 3, so the ended goal must still show one workout
        // and 2.5 km.
        addWorkout(5000, 4.0, 250, 45);    // after the end: not counted
        Goals ended = openGoal(openGoals(), 0);
        assertEquals("1", ended.goalNumberText.getText().toString());
        assertEquals("2.5", ended.goalDistanceText.getText().toString());
        // An ended goal hides the end button and the share icon.
        assertEquals(View.GONE, ended.goalButton.getVisibility());
        assertEquals(View.INVISIBLE, ended.goalShareIcon.getVisibility());
    }

    @Test
    public void goalShareCardIsWrittenAndOffered() {
        seedRows();
        // A calorie goal with a 200 kcal target; the 150 kcal workout makes it 75 % done.
        addGoal(2, 0, 1, 200, 7, 0);
        addWorkout(3000, 2.5, 150, 30);
        Goals goal = openGoal(openGoals(), 0);
        goal.goalShareIcon.performClick();
        Intent intent = StartTest.started(goal);
        assertEquals(GoalsShare.class.getName(), intent.getComponent().getClassName());
        // The share intent carries the goal type, here 1 for calories.
        assertEquals(1, intent.getIntExtra("type", 0));
        GoalsShare share = launch(GoalsShare.class, intent);

        assertEquals("75.0 %", ((TextView) share.findViewById(R.id.tvPerc)).getText().toString());
        assertEquals("200.0 " + share.getString(R.string.kcal), ((TextView) share.findViewById(R.id.tvGoal)).getText().toString());
        assertEquals(share.getString(R.string.i_set_new_goal), ((TextView) share.findViewById(R.id.tvTitleShare)).getText().toString());
        share.findViewById(R.id.ivShare).performClick();
        // The share card is rendered to images/image.jpg in the cache directory before the chooser
        // opens.
        assertTrue(new File(share.getCacheDir(), "images/image.jpg").length() > 0);
        Intent chooser = StartTest.started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which must carry the image as its stream
        // extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressDeletesTheGoal() {
        seedRows();
        // Goal 1 is a distance goal and goal 2 a step goal; the newest-first list puts the step
        // goal at position 0.
        addGoal(2, 0, 0, 10, 7, 0);
        addGoal(2, 0, 3, 5000, 7, 0);
        GoalsAll goals = openGoals();
        ListView list = goals.goalsListView;
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // The deletion reloads the list asynchronously, so the test waits for the adapter to
        // shrink to one row.
        MainScreenTest.until(() -> list.getAdapter().getCount() == 1);

        double[][] rows = goals();
        assertEquals(1, rows.length);
        assertEquals(0, rows[0][3], 0);    // the step goal (newest, row 0) is gone
        // One running goal remains, still shown against the limit of four.
        assertEquals("1 / 4", goals.goalsCountText.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void goalReachedDuringAWorkoutIsNotifiedAndStored() throws Exception {
        seedRows();
        // Goal 1 needs 5 km and goal 2 needs 3 workouts; workout 3 brings 2.0 km toward the
        // distance goal.
        addGoal(2, 0, 0, 5, 7, 0);
        addGoal(2, 0, 2, 3, 7, 0);
        addWorkout(3000, 2.0, 150, 30);
        GoalNotifier notifier = new GoalNotifier(app());
        // The notifier's goals are loaded on a separate thread; join makes that load complete
        // before the first checkGoals call.
        Thread load = new BackgroundThread(notifier, 0);
        load.start();
        load.join();

        // The first argument is the running workout's distance, added to the 2.0 km already saved.
        notifier.checkGoals(2.9, 10, 10, 100);           // 2.0 + 2.9 km < 5 km
        assertEquals(0, shadowOf(notifier.notificationManager).size());
        notifier.checkGoals(3.0, 10, 10, 100);           // 5.0 km
        // Storing the reached flag happens asynchronously, so the test waits for the row to
        // change.
        MainScreenTest.until(() -> goals()[0][5] == 1);

        NotificationManager manager = notifier.notificationManager;
        // The reached notification is posted under ID 124.
        assertNotNull(shadowOf(manager).getNotification(124));
        assertEquals(app().getString(R.string.Goal_reached_distance),
                shadowOf(shadowOf(manager).getNotification(124)).getContentText().toString());
        double[][] rows = goals();
        assertEquals(1, rows[0][5], 0);     // distance goal reached
        // The running workout is not saved yet, so the goal closes at the ID it will get: newest
        // saved ID 3 plus 1.
        assertEquals(4, rows[0][1], 0);     // closed after the running workout (newest + 1)
        assertEquals(0, rows[1][1], 0);     // workout goal still running
    }

    @Test
    public void goalReachedByAWorkoutAddedAfterwardsIsNotifiedAndStored() {
        seedRows();
        // A workout goal with a target of 1, so the first workout saved by hand reaches it.
        addGoal(2, 0, 2, 1, 7, 0);
        AddManually add = Robolectric.buildActivity(AddManually.class).setup().get();
        // AddManually loads the running goals in the background; the save must wait until it has
        // found this one.
        MainScreenTest.until(() -> add.dataHelper.activeGoals == 1);
        Calendar c = Calendar.getInstance();
        // Fields are set directly instead of through the entry dialogs; the month is zero-based,
        // as Calendar gives it.
        add.stepCount = 3000;
        add.distanceKm = 2.5;
        add.durationMillis = 1800000;
        add.caloriesValue = 150;
        add.maxSpeed = 8;
        add.timeOfDayMillis = 8;
        add.selectedYear = c.get(Calendar.YEAR);
        add.selectedMonth = c.get(Calendar.MONTH);
        add.selectedDay = c.get(Calendar.DAY_OF_MONTH);
        NotificationManager manager = add.dataHelper.notificationManager;
        add.findViewById(R.id.btnSave).performClick();
        MainScreenTest.until(() -> goals()[0][5] == 1);

        assertTrue(add.isFinishing());
        // The saved workout takes ID 3, right after the two seed rows.
        assertEquals(3, new DatabaseHelper(app()).getMaxId());
        assertEquals(app().getString(R.string.Goal_reached_workouts),
                shadowOf(shadowOf(manager).getNotification(124)).getContentText().toString());
        assertEquals(1, goals()[0][5], 0);
    }

    /** Challenges as the home screen's challenges shortcut opens it. */
    private static Challenges openChallenges() {
        // Like openGoals, the shortcut's target is checked before launching, and the test waits
        // for the list adapter.
        Intent intent = MainScreenTest.shortcut(R.id.tvShowMoreChallenges);
        assertEquals(Challenges.class.getName(), intent.getComponent().getClassName());
        Challenges challenges = launch(Challenges.class, intent);
        MainScreenTest.until(() -> challenges.challengeList.getAdapter() != null);
        return challenges;
    }

    @Test
    public void challengesShowLifetimeProgress() {
        seedRows();
        // Lifetime totals include every workout: 9,000 + 6,000 steps give the 15,000 shown.
        addWorkout(9000, 7, 500, 60);
        addWorkout(6000, 4, 300, 30);
        Challenges challenges = openChallenges();
        ListView list = challenges.challengeList;

        // The challenge list has eight rows; row 0 is steps and row 1 distance.
        assertEquals(8, list.getAdapter().getCount());
        View steps = row(list, 0);
        assertEquals(challenges.getString(R.string.Steps), ((TextView) steps.findViewById(R.id.title)).getText().toString());
        assertEquals(263, ((android.widget.ProgressBar) steps.findViewById(R.id.pbChallenges)).getProgress());
        assertEquals("15,000.0", ((TextView) steps.findViewById(R.id.text5)).getText().toString());
        assertEquals("10,000", ((TextView) steps.findViewById(R.id.text1)).getText().toString());
        View distance = row(list, 1);
        assertEquals(252, ((android.widget.ProgressBar) distance.findViewById(R.id.pbChallenges)).getProgress());
    }

    @Test
    public void reachedChallengeIsSharedAndAnUnstartedOneIsRefused() {
        seedRows();
        // One workout of 15,000 steps passes the 10,000-step challenge, while its elevation fields
        // stay 0.
        addWorkout(15000, 11, 800, 90);
        Challenges challenges = openChallenges();
        ListView list = challenges.challengeList;

        // Row 6 is the maximum elevation challenge; with elevation 0 it has not been started, so
        // sharing is refused with a dialog and no activity.
        row(list, 6).findViewById(R.id.ivShare1).performClick();   // max elevation 0
        assertNull(StartTest.started(challenges));
        assertEquals(challenges.getString(R.string.ChallengeNotDoneTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        row(list, 0).findViewById(R.id.ivShare1).performClick();
        Intent intent = StartTest.started(challenges);
        assertEquals(ChallengesShare.class.getName(), intent.getComponent().getClassName());
        // The share intent carries the challenge row's type and its milestone text.
        assertEquals(0, intent.getIntExtra("shareType", -1));
        assertEquals("10,000", intent.getStringExtra("shareText"));
        ChallengesShare share = launch(ChallengesShare.class, intent);
        assertEquals("10,000", ((TextView) share.findViewById(R.id.tvNumber)).getText().toString());
        // Each click on the circle toggles the circle image between visible and invisible.
        share.findViewById(R.id.linLayCircle).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.ivCircleShare).getVisibility());
        share.findViewById(R.id.linLayCircle).performClick();
        assertEquals(View.INVISIBLE, share.findViewById(R.id.ivCircleShare).getVisibility());
        ((android.widget.Spinner) share.findViewById(R.id.spBackground)).setSelection(1);
        // Idling lets the spinner's selection listener run, which sets the cloud background for
        // position 1.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.share_background_cloud, shadowOf(share.shareLayout.getBackground()).getCreatedFromResId());
        share.findViewById(R.id.ivShare).performClick();
        // Sharing renders the card to images/RenretoShare.jpg in the cache directory before
        // opening the chooser.
        assertTrue(new File(share.getCacheDir(), "images/RenretoShare.jpg").length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, StartTest.started(share).getAction());
    }
}
