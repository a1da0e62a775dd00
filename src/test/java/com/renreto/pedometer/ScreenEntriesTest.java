/*
 * Robolectric tests that open the screens reached from the main toolbar menu, the race row of the
 * workout-type screen, the profile, onboarding and BMI forms, and the interval training page. Each
 * test checks what the screen starts, saves or shows. Workouts go straight into the database
 * through addWorkout. Saved profile values are read back through StartTest.prefs. The race test
 * changes static fields of GPSAccService, so resetRaceMode puts them back after every test.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The entries of the screens nothing else opens, and the pages they show. */
@RunWith(RobolectricTestRunner.class)
public class ScreenEntriesTest {

    @After
    public void resetRaceMode() {
        // Static fields outlive the activities, so without this reset a race mode of 5 and a
        // target distance of 4.2 would carry into whatever test runs next.
        GPSAccService.workoutMode = 1;
        GPSAccService.lapCount = 0;
        GPSAccService.targetDistance = 0;
    }

    /**
     * Stores a finished workout whose other columns are fixed. Only the total distance in km and
     * the JSON list of cumulative split distances change, and the race test relies on those two.
     */
    private static void addWorkout(double km, String distances) {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertWorkout(1000, km, 50, 1800000.0, 10, 0, 0, 0, 0, "10:00", "10:30",
                2026, 5, 1, "[]", "[]", "[]", distances, "[]", 0, "[]");
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen finish its startup work before the toolbar menu is read.
        MainScreenTest.settle(300);
        Menu menu = ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        Class<?>[] screens = {Compare.class, WorkoutCalendar.class, WorkoutProgress.class, HeatMap.class, HeartRateZones.class,
                IntervalWorkout.class, IntervalTraining.class, WorkoutPlan.class, MergeWorkouts.class};

        // The menu must hold exactly these nine items in this order, so adding or reordering an
        // item breaks the index pairing below.
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            // Item i must start screens[i]. Each iteration reads the intent started by that one
            // click.
            assertEquals(screens[i].getName(), StartTest.started(main).getComponent().getClassName());
        }
    }

    @Test
    public void raceRowPicksAPastWorkoutForTheRaceMode() {
        // Two workouts with no distance are stored next to two real ones, so the list and the pick
        // below run with both kinds present.
        addWorkout(0, "[]");
        addWorkout(0, "[]");
        addWorkout(3.0, "[1.5,3.0]");
        addWorkout(4.2, "[1.4,2.8,4.2]");
        WorkoutType type = Robolectric.buildActivity(WorkoutType.class).setup().get();
        type.findViewById(R.id.relLayRace).performClick();
        Intent intent = StartTest.started(type);
        assertEquals(HistoryChallengeActivity.class.getName(), intent.getComponent().getClassName());

        HistoryChallengeActivity races = Robolectric.buildActivity(HistoryChallengeActivity.class, intent).setup().get();
        // Clicking row 0 picks the 4.2 km workout, the last one stored, as the target below shows.
        races.historyList.performItemClick(null, 0, 0);

        // Picking a row switches the service to race mode 5. It takes the picked workout's total
        // as the target distance and closes the list.
        assertEquals(5, GPSAccService.workoutMode);
        assertEquals(4.2, GPSAccService.targetDistance, 1e-9);
        assertTrue(races.isFinishing());
        // The service's voice coach loads the distances of the picked workout to race against.
        SpeechController speaker = new SpeechController();
        speaker.service = Robolectric.buildService(GPSAccService.class).get();
        // Task 1 reads the picked workout's distance list. The JSON "[1.4,2.8,4.2]" turns into the
        // float list compared next.
        new BackgroundTask(1, speaker).run();
        assertEquals(Arrays.asList(1.4f, 2.8f, 4.2f), speaker.previousDistances);
    }

    @Test
    public void heartRateZonesFollowTheSavedAge() {
        ChangeData profile = Robolectric.buildActivity(ChangeData.class).setup().get();
        // The age spinner starts at age 7, so position 23 stands for age 30.
        profile.ageSpinner.setSelection(30 - 7);
        profile.findViewById(R.id.btnSave).performClick();

        HeartRateZones zones = Robolectric.buildActivity(HeartRateZones.class).setup().get();
        String bpm = " " + zones.getString(R.string.bpm);
        // With age 30 the expected maximum is 220 − 30 = 190.
        assertEquals(zones.getString(R.string.MaxHeartRateFormula) + " 190", ((TextView) zones.findViewById(R.id.tvText1)).getText().toString());
        // The zone bounds are 60, 70, 80 and 90 percent of 190: 114, 133, 152 and 171 bpm.
        assertEquals("114" + bpm, ((TextView) zones.findViewById(R.id.tvZone1HR)).getText().toString());
        assertEquals("133" + bpm, ((TextView) zones.findViewById(R.id.tvZone2HR)).getText().toString());
        assertEquals("152" + bpm, ((TextView) zones.findViewById(R.id.tvZone3HR)).getText().toString());
        assertEquals("171" + bpm, ((TextView) zones.findViewById(R.id.tvZone4HR)).getText().toString());
        // The bar gets zone 1's lower bound, then four widths of 19 bpm each, for example 133 −
        // 114 = 19.
        assertArrayEquals(new float[]{114, 19, 19, 19, 19}, ((HeartRateZoneBarView) zones.findViewById(R.id.hrZoneBar)).zoneValues, 0f);
    }

    @Test
    public void onboardingAndBmiSaveTheZonesWithTheAge() {
        // Onboarding asks for the birth year, so the current year minus 40 gives an age of 40
        // whenever the test runs.
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        ((EditText) start2.findViewById(R.id.etHeight)).setText("180");
        ((EditText) start2.findViewById(R.id.etWeight)).setText("75");
        ((EditText) start2.findViewById(R.id.etDate)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 40));
        start2.findViewById(R.id.btnSave).performClick();
        // The expected values follow 220 − 40 = 180, and 162 is 90 percent of 180.
        assertEquals(180, StartTest.prefs().getInt("maxHR", 0));
        assertEquals(162, StartTest.prefs().getInt("zone5HR", 0));

        BMI bmi = Robolectric.buildActivity(BMI.class).setup().get();
        ((Spinner) bmi.findViewById(R.id.spAge)).setSelection(50 - 7);
        bmi.findViewById(R.id.btnCalculate).performClick();
        // Calculating BMI also rewrites the zones: 220 − 50 = 170, and 102 is 60 percent of 170.
        assertEquals(170, StartTest.prefs().getInt("maxHR", 0));
        assertEquals(102, StartTest.prefs().getInt("zone2HR", 0));
    }

    @Test
    public void intervalTrainingShowsItsText() {
        IntervalTraining page = Robolectric.buildActivity(IntervalTraining.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the window must show the full interval training text.
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(R.string.interval_training_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        page.findViewById(R.id.ivBack).performClick();
        assertTrue(page.isFinishing());
    }
}
