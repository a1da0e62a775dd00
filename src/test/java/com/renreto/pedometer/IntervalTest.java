/*
 * Robolectric tests that walk the interval-workout screens: the list, the details screen, the
 * builder with its segment dialog, and the two info pages. Custom workouts are seeded straight
 * into shared preferences as Gson JSON under "user_workoutN" keys, and results are read back from
 * the same preferences. Intents captured with StartTest.started are passed into the next activity,
 * so a test can go from the list to the details screen or to the builder.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Interval workouts: the list, details, building and deleting a custom one, the info pages. */
@RunWith(RobolectricTestRunner.class)
public class IntervalTest {

    private static IntervalWorkout openList() {
        // setup() takes the activity through create, start and resume, so the list adapter is
        // filled before the test reads it.
        return Robolectric.buildActivity(IntervalWorkout.class).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row, so a row can be read
        // without any layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    /** A custom workout stored in a user slot, as AddIntervalWorkout writes it. */
    private static void storeCustom(int slot, String name) {
        java.util.ArrayList<unnamed.WorkoutSegment> segments = new java.util.ArrayList<>();
        segments.add(new unnamed.WorkoutSegment(1, 120, 0, 3, "Fast"));
        // The id is 19 + slot, so slot 1 gets id 20 and slot 2 gets id 21; the test ids for the
        // builder and details screens rely on this mapping.
        StartTest.prefs().edit().putString("user_workout" + slot,
                new Gson().toJson(new unnamed.Workout(19 + slot, name, "", 120, 0, segments))).commit();
    }

    @Test
    public void listHoldsTheSixBuiltInsAndTheFilledUserSlots() {
        storeCustom(2, "Hills");
        ListView list = openList().intervalList;

        // Six built-ins plus the one filled slot give 7 rows.
        assertEquals(7, list.getAdapter().getCount());
        // Opening the list also writes the built-in pyramid workout into preferences.
        assertNotNull(StartTest.prefs().getString("pyramid_workout", null));
        View low = row(list, 0);
        assertEquals(list.getContext().getString(R.string.low_intensity_intervals), text(low, R.id.tvWorkoutName));
        assertEquals("0:25:00", text(low, R.id.tvWorkoutDuration));
        // Row 2 is distance based, so its duration column shows kilometres instead of a time.
        assertEquals("3.4 km", text(row(list, 2), R.id.tvWorkoutDuration));
        assertEquals("Hills", text(row(list, 6), R.id.tvWorkoutName));
        // The stored duration of 120 shows as 0:02:00, and custom rows follow the six built-ins,
        // starting at position 6.
        assertEquals("0:02:00", text(row(list, 6), R.id.tvWorkoutDuration));
    }

    @Test
    public void tappingAWorkoutShowsItsDetails() {
        IntervalWorkout screen = openList();
        screen.intervalList.performItemClick(row(screen.intervalList, 2), 2, 0);
        Intent intent = StartTest.started(screen);
        assertEquals(IntervalWorkoutDetails.class.getName(), intent.getComponent().getClassName());
        // Here list position 2 is sent as id 3.
        assertEquals(3, intent.getIntExtra("id", 0));
        IntervalWorkoutDetails details = Robolectric.buildActivity(IntervalWorkoutDetails.class, intent).setup().get();

        assertEquals(screen.getString(R.string.distance_400_intervals), details.titleText.getText().toString());
        assertEquals("1.0 km", details.warmUpText.getText().toString());
        assertEquals("0.8 km", details.coolDownText.getText().toString());
        // Warm-up and cool-down are shown in km, and the title reads DISTANCE, because this
        // built-in is measured by distance.
        assertEquals("7", details.segmentsText.getText().toString());
        assertEquals("3.4 km", details.durationDistanceText.getText().toString());
        assertEquals(screen.getString(R.string.DISTANCE), details.durationTitleText.getText().toString());
        assertNotNull(details.chart.getData());

        // A user slot emptied by a long press holds "" and closes the screen instead of crashing it.
        StartTest.prefs().edit().putString("user_workout2", "").commit();
        // Id 21 reads slot 2 (19 + 2), which now holds the empty string left by a delete.
        assertTrue(Robolectric.buildActivity(IntervalWorkoutDetails.class, new Intent().putExtra("id", 21)).setup().get().isFinishing());
    }

    /** Opens the segment dialog from the given row and saves first:second on the chosen spinner rows. */
    private static void addSegment(AddIntervalWorkout add, int opener, int type, int pace, int first, int second) {
        add.findViewById(opener).performClick();
        // The dialog is shown through the looper, so it is idled before the dialog's views are
        // looked up.
        ShadowLooper.idleMainLooper();
        // The dialog's views are reached through the root of its type spinner.
        View dialog = add.dialog.findViewById(R.id.spType).getRootView();
        ((Spinner) dialog.findViewById(R.id.spType)).setSelection(type);
        Spinner paceSpinner = dialog.findViewById(R.id.spPace);
        paceSpinner.setSelection(pace);
        // Spinner selection callbacks run through the main looper, so idling here lets them finish
        // before the pickers are set.
        ShadowLooper.idleMainLooper();
        ((NumberPicker) dialog.findViewById(R.id.npFirst)).setValue(first);
        ((NumberPicker) dialog.findViewById(R.id.npSecond)).setValue(second);
        dialog.findViewById(R.id.btnSave).performClick();
        // Idles again so that saving is fully handled before the next segment or assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customWorkoutIsBuiltIntoTheFirstFreeSlot() {
        // Slot 1 is taken, so the builder is expected to get id 21 (slot 2).
        storeCustom(1, "Hills");
        IntervalWorkout screen = openList();
        screen.findViewById(R.id.imbAddIntervalWorkout).performClick();
        Intent intent = StartTest.started(screen);
        assertEquals(AddIntervalWorkout.class.getName(), intent.getComponent().getClassName());
        assertEquals(21, intent.getIntExtra("customID", 0));
        AddIntervalWorkout add = Robolectric.buildActivity(AddIntervalWorkout.class, intent).setup().get();

        add.workoutNameInput.setText("Track");
        // Type 1 is a time segment (minutes:seconds) and type 0 a distance segment (km, then
        // tenths).
        addSegment(add, R.id.layWarmUp, 1, 0, 10, 0);          // 10:00 warm-up
        addSegment(add, R.id.tvAddInterval, 0, 2, 0, 4);       // 0.4 km fast
        addSegment(add, R.id.tvAddInterval, 1, 0, 2, 30);      // 2:30 slow
        addSegment(add, R.id.layCoolDown, 0, 0, 1, 0);         // 1.0 km cool-down
        assertEquals("0:10:00", add.warmUpText.getText().toString());
        assertEquals("1.0 km", add.coolDownText.getText().toString());
        // Only the middle intervals are listed here, each as its label, two spaces and its value,
        // one per line.
        assertEquals(add.getString(R.string.interval_fast) + "  0.4 km\n" + add.getString(R.string.interval_slow) + "  0:02:30",
                add.intervalListText.getText().toString());
        add.findViewById(R.id.btnSaveWorkout).performClick();
        assertTrue(add.isFinishing());

        unnamed.Workout saved = new Gson().fromJson(StartTest.prefs().getString("user_workout2", ""), unnamed.Workout.class);
        assertEquals(21, saved.getId());
        assertEquals("Track", saved.getName());
        // Duration 750 s is the 600 s warm-up plus the 150 s slow interval, and distance 1400 m is
        // the 1000 m cool-down plus the 400 m fast interval.
        assertEquals(750, saved.getDuration());
        assertEquals(1400, saved.getDistance());
        assertEquals(4, saved.getSegments().size());
        // Segments are stored in order: warm-up, fast, slow, cool-down.
        int[] intensities = {4, 3, 1, 5};
        for (int i = 0; i < 4; i++) {
            assertEquals(intensities[i], saved.getSegments().get(i).getIntensity());
        }
    }

    @Test
    public void emptySegmentsAndEmptyWorkoutsAreNotSaved() {
        AddIntervalWorkout add = Robolectric.buildActivity(AddIntervalWorkout.class,
                new Intent().putExtra("customID", 20)).setup().get();
        // A 0:00 segment is dropped, so the interval list stays empty.
        addSegment(add, R.id.tvAddInterval, 1, 0, 0, 0);
        assertEquals(0, add.intervals.size());
        add.findViewById(R.id.btnSaveWorkout).performClick();
        // With no segments the save is refused: the screen stays open and slot 1 (id 20) is not
        // written.
        assertFalse(add.isFinishing());
        assertFalse(StartTest.prefs().contains("user_workout1"));

        addSegment(add, R.id.tvAddInterval, 1, 0, 1, 0);
        add.findViewById(R.id.btnSaveWorkout).performClick();
        unnamed.Workout saved = new Gson().fromJson(StartTest.prefs().getString("user_workout1", ""), unnamed.Workout.class);
        // The name was left blank, so the workout is saved under the default new-workout name.
        assertEquals(add.getString(R.string.AddNewWorkout), saved.getName());
    }

    @Test
    public void longPressDeletesOnlyCustomWorkouts() {
        storeCustom(1, "Hills");
        storeCustom(3, "Stairs");
        IntervalWorkout screen = openList();
        ListView list = screen.intervalList;

        // A long press on a built-in row returns false and deletes nothing; the count stays at 6
        // built-ins plus 2 customs.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0));
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 6), 6, 0));
        // Deleting writes an empty string instead of removing the key, and the next custom moves
        // up to row 6.
        assertEquals("", StartTest.prefs().getString("user_workout1", null));
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Stairs", text(row(list, 6), R.id.tvWorkoutName));

        screen.findViewById(R.id.imbAddIntervalWorkout).performClick();
        // The emptied slot 1 counts as free again, so the builder gets id 20.
        assertEquals(20, StartTest.started(screen).getIntExtra("customID", 0));
    }

    @Test
    public void infoPagesOpen() {
        // Both info pages only have to open without throwing.
        assertNotNull(Robolectric.buildActivity(IntervalTraining.class).setup().get().getWindow().getDecorView());
        assertNotNull(Robolectric.buildActivity(WorkoutPlan.class).setup().get().getWindow().getDecorView());
    }
}
