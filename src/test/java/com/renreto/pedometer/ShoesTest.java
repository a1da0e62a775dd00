/*
 * Drives the shoe screens through Robolectric against the app's real DatabaseHelper and
 * SharedPreferences. Helpers write shoes_table and workout rows directly, open Shoes the way the
 * home shortcut does, tap rows into ShoesDetails, and step into AddNewShoes or EditShoes through
 * the intent each screen starts. Assertions read stored rows back through shoes(), which returns
 * every column as a string in ID order. In a fresh database the first pair added is therefore ID 1
 * and index 0. Workouts belong to a pair only through their shoesId argument, and the pair in use
 * is the activeShoes preference.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Shoes: list with km used, add, details, set active, retire / reuse, note, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ShoesTest {

    /**
     * Runs both before and after each test, because these static flags live for the whole JVM and
     * would otherwise carry one test's state into the next.
     */
    @Before
    @After
    public void reset() {
        GPSAccService.serviceRunning = false;
        GPSAccService.tracking = false;
        HomeFragment.needsRefresh = false;
    }

    /**
     * Kept as a field, not a local, so returnToShoes can pause and resume the same Shoes instance
     * that openShoes built.
     */
    private ActivityController<Shoes> shoesScreen;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Inserts one workout dated today so it counts wherever today's workouts are read. Minutes are
     * turned into milliseconds (30 becomes 1,800,000.0). Only steps, km, kcal, duration, elevation
     * gain and shoesId vary between calls, and shoesId is what ties the workout to a pair.
     */
    private static void addWorkout(int steps, double km, double kcal, int minutes, double elevationGain, int shoesId) {
        Calendar c = Calendar.getInstance();
        DatabaseHelper db = new DatabaseHelper(app());
        db.insertWorkout(steps, km, kcal, minutes * 60000.0, 10, 0, elevationGain, 0, 0, "10:00", "11:00",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "[]", "[]", "[]", "[]", "[]", shoesId, "[]");
        db.close();
    }

    /** A pair as AddNewShoes stores it: started on 5 March 2025 (month one-based), not retired. */
    private static void addShoes(String name, int limit, String note) {
        // Row values are written straight into the table, so these tests don't depend on
        // AddNewShoes to create their fixtures.
        ContentValues v = new ContentValues();
        v.put("SHOES_NAME", name);
        v.put("START_DAY", 5);
        v.put("START_MONTH", 3);
        v.put("START_YEAR", 2025);
        v.put("SHOES_DISTANCE_LIMIT", limit);
        // A stop date of all zeros is what the retire test later expects for a pair in use; row[7]
        // is checked for "0" after a reuse.
        v.put("STOP_DAY", 0);
        v.put("STOP_MONTH", 0);
        v.put("STOP_YEAR", 0);
        v.put("NOTE", note);
        DatabaseHelper db = new DatabaseHelper(app());
        db.getWritableDatabase().insert("shoes_table", null, v);
        db.close();
    }

    /** Each shoes row as {NAME, START_DAY, START_MONTH, START_YEAR, LIMIT, STOP_DAY, STOP_MONTH, STOP_YEAR, NOTE}. */
    private static String[][] shoes() {
        // Each call opens and closes its own helper, so every read sees the latest committed
        // writes from the screens under test.
        DatabaseHelper db = new DatabaseHelper(app());
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT SHOES_NAME, START_DAY, START_MONTH, START_YEAR, SHOES_DISTANCE_LIMIT, STOP_DAY, STOP_MONTH, STOP_YEAR, NOTE FROM shoes_table ORDER BY ID", null);
        // The column order here fixes the indices the tests use: 0 name, 1–3 start day/month/year,
        // 4 limit, 5–7 stop day/month/year, 8 note. getString returns numbers as text, so the
        // asserts compare against "600" rather than 600.
        String[][] rows = new String[c.getCount()][9];
        for (int r = 0; c.moveToNext(); r++) {
            for (int i = 0; i < 9; i++) {
                rows[r][i] = c.getString(i);
            }
        }
        c.close();
        db.close();
        return rows;
    }

    /** Shoes as the home screen's shoes shortcut opens it. */
    private Shoes openShoes() {
        // Taking the intent from the home screen's shortcut checks that the shortcut targets Shoes
        // before the list itself is tested.
        Intent intent = MainScreenTest.shortcut(R.id.tvShowMoreShoes);
        assertEquals(Shoes.class.getName(), intent.getComponent().getClassName());
        shoesScreen = Robolectric.buildActivity(Shoes.class, intent).setup();
        // The list only counts as opened once an adapter is attached. Reading it before then would
        // see no rows.
        MainScreenTest.until(() -> shoesScreen.get().shoesList.getAdapter() != null);
        return shoesScreen.get();
    }

    /** Back on the list: it reloads on resume. */
    private void returnToShoes() {
        // The adapter reference is captured before pausing. The wait below ends only when the
        // reload has put a different adapter object on the list, so a reload that reused the same
        // adapter would never satisfy it.
        Object shown = shoesScreen.get().shoesList.getAdapter();
        shoesScreen.pause().resume();
        MainScreenTest.until(() -> shoesScreen.get().shoesList.getAdapter() != shown);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the texts read are the ones
        // bound for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The details screen as a tap on the list row opens it. */
    private static ShoesDetails openDetails(Shoes shoes, int position) {
        // The click goes through the ListView's item listener, the same path as a tap. started()
        // then idles the looper and pops the intent that listener fired.
        shoes.shoesList.performItemClick(row(shoes.shoesList, position), position, 0);
        Intent intent = StartTest.started(shoes);
        assertEquals(ShoesDetails.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShoesDetails.class, intent).setup().get();
    }

    @Test
    public void listShowsEachPairWithItsKilometres() {
        // Both pairs are inserted before any workout, so Trail is ID 1 and Road is ID 2. The
        // shoesId arguments below rely on that.
        addShoes("Trail", 600, "");
        addShoes("Road", 500, "");
        addWorkout(3000, 2.5, 150, 30, 0, 1);
        addWorkout(5000, 4.0, 250, 45, 0, 1);
        addWorkout(1000, 1.0, 50, 10, 0, 2);
        StartTest.prefs().edit().putInt("activeShoes", 2).commit();
        ListView list = openShoes().shoesList;

        // Road, the later row and also the active pair, is listed at position 0. Its sum is 1.0 km
        // from the single shoesId 2 workout. Trail's 6.5 km is 2.5 + 4.0 from its two workouts.
        assertEquals(2, list.getAdapter().getCount());
        View road = row(list, 0);
        assertEquals("Road", text(road, R.id.tvShoesName));
        assertEquals("1.0 km / 500 km", text(road, R.id.tvDistanceLimit));
        assertEquals(app().getString(R.string.inUse), text(road, R.id.tvShoesIsActive));
        View trail = row(list, 1);
        assertEquals("6.5 km / 600 km", text(trail, R.id.tvDistanceLimit));
        assertEquals(app().getString(R.string.notInUse), text(trail, R.id.tvShoesIsActive));
    }

    @Test
    public void addStoresNameNoteStartDateAndTheChosenLimit() {
        Shoes shoes = openShoes();
        shoes.findViewById(R.id.imbAddShoes).performClick();
        Intent intent = StartTest.started(shoes);
        assertEquals(AddNewShoes.class.getName(), intent.getComponent().getClassName());
        AddNewShoes add = Robolectric.buildActivity(AddNewShoes.class, intent).setup().get();
        // Before any change the limit label shows 500 km.
        assertEquals("500 " + add.getString(R.string.km), text(add.getWindow().getDecorView(), R.id.tvShoesLimit));

        add.findViewById(R.id.tvStartDate).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 11 is December; the row below stores it as
        // 12. The looper is idled after the positive click so the date listener runs before the
        // form is saved.
        date.updateDate(2024, 11, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((SeekBar) add.findViewById(R.id.skShoesLimit)).setProgress(20);
        ((EditText) add.findViewById(R.id.etShoesName)).setText("Racer");
        ((EditText) add.findViewById(R.id.etShoesNote)).setText("size 44");
        // The asserts pair seekbar progress with stored limits: 16 with 600, 20 with 700 and 24
        // with 800. That is 25 km per step.
        add.findViewById(R.id.btnSave).performClick();

        String[] row = shoes()[0];
        assertEquals("Racer", row[0]);
        assertEquals("30", row[1]);
        assertEquals("12", row[2]);
        assertEquals("2024", row[3]);
        assertEquals("700", row[4]);
        // STOP_YEAR stays 0, so a newly added pair is not retired.
        assertEquals("0", row[7]);
        assertEquals("size 44", row[8]);
        assertTrue(add.isFinishing());
    }

    @Test
    public void aPairWithNoNameIsRefused() {
        // Built without an intent: AddNewShoes needs none to start. Only the name is left empty,
        // and the non-empty note shows that a note alone is not enough.
        AddNewShoes add = Robolectric.buildActivity(AddNewShoes.class).setup().get();
        ((EditText) add.findViewById(R.id.etShoesNote)).setText("size 44");
        add.findViewById(R.id.btnSave).performClick();

        assertEquals(0, shoes().length);
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.notEnteredShoesName), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsSumTheWorkoutsRunInThisPair() {
        // The third workout has shoesId 0 and 9.0 km. It must not reach Trail's totals, which is
        // why distance is 7.5 and not 16.5.
        addShoes("Trail", 600, "");
        addWorkout(3000, 2.5, 150, 30, 40, 1);
        addWorkout(6000, 5.0, 250, 45, 60, 1);
        addWorkout(1000, 9.0, 50, 10, 0, 0);
        ShoesDetails details = openDetails(openShoes(), 0);

        // Worked totals over the two Trail workouts. Distance is 2.5 + 5.0 = 7.5, calories 150 +
        // 250 = 400.0, steps 3000 + 6000 shown with grouping as 9,000, time 30 + 45 = 75 minutes.
        // Speed is 7.5 km / 1.25 h = 6.0. Pace is 75 / 7.5 = 10:00 per km. Step frequency is 9000
        // / 75 = 120. Elevation is 40 + 60 = 100.0.
        assertEquals("7.5", details.distance.getText().toString());
        assertEquals("400.0", details.calories.getText().toString());
        assertEquals("2", details.workouts.getText().toString());
        assertEquals("9,000", details.step.getText().toString());
        assertEquals("6.0", details.speed.getText().toString());
        assertEquals("10:00", details.pace.getText().toString());
        assertEquals("120", details.stepFrequency.getText().toString());
        assertEquals("100.0", details.elevationGain.getText().toString());
        assertEquals("7.5 / 600", details.distanceLimit.getText().toString());
        assertEquals(details.getString(R.string.noNote), details.note.getText().toString());
        assertEquals(details.getString(R.string.inUseSince), details.inUse.getText().toString());
        assertEquals("Trail", details.getTitle().toString());
    }

    @Test
    public void setActiveMakesThePairTheOneInUse() {
        addShoes("Trail", 600, "");
        Shoes shoes = openShoes();
        ShoesDetails details = openDetails(shoes, 0);
        // The menu click is handled by the details screen itself, with no return to the list in
        // between.
        shadowOf(details).clickMenuItem(R.id.set_active);

        // The pair's ID (1) is stored as the active one, and the home screen is flagged to refresh
        // because it reads that preference.
        assertEquals(1, StartTest.prefs().getInt("activeShoes", 0));
        assertTrue(HomeFragment.needsRefresh);
        // The list rebuilds on resume, so the in-use label is only checked after returnToShoes.
        returnToShoes();
        assertEquals(app().getString(R.string.inUse), text(row(shoes.shoesList, 0), R.id.tvShoesIsActive));
    }

    @Test
    public void retiringSetsTodayAsStopDateAndReusingClearsIt() {
        addShoes("Trail", 600, "old");
        StartTest.prefs().edit().putInt("activeShoes", 1).commit();
        ShoesDetails details = openDetails(openShoes(), 0);
        shadowOf(details).clickMenuItem(R.id.set_in_use);

        Calendar c = Calendar.getInstance();
        String[] row = shoes()[0];
        // The stop date is today's date, with the month made one-based. The start month 3 is left
        // as it was.
        assertEquals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), row[5]);
        assertEquals(String.valueOf(c.get(Calendar.MONTH) + 1), row[6]);
        assertEquals(String.valueOf(c.get(Calendar.YEAR)), row[7]);
        assertEquals("3", row[2]);
        // Retiring the active pair clears activeShoes to 0.
        assertEquals(0, StartTest.prefs().getInt("activeShoes", -1));
        assertEquals(details.getString(R.string.notInUse), details.inUse.getText().toString());
        // getShoes returns no rows once the only pair is retired.
        assertEquals(0, new DatabaseHelper(app()).getShoes().size());

        shadowOf(details).clickMenuItem(R.id.set_in_use);
        row = shoes()[0];
        // Reuse sets the stop year back to 0 and makes the pair active again (ID 1). Start date
        // and note are untouched.
        assertEquals("0", row[7]);
        assertEquals("3", row[2]);
        assertEquals("old", row[8]);
        assertEquals(1, StartTest.prefs().getInt("activeShoes", 0));
        assertEquals(details.getString(R.string.inUseSince), details.inUse.getText().toString());
    }

    @Test
    public void retiringAPairWithoutANoteKeepsTheNoteEmpty() {
        addShoes("Trail", 600, "");
        ShoesDetails details = openDetails(openShoes(), 0);
        // An empty note is shown as the noNote text.
        assertEquals(details.getString(R.string.noNote), details.note.getText().toString());
        shadowOf(details).clickMenuItem(R.id.set_in_use);
        // After retiring, the stored note is still the empty string. The noNote text shown on
        // screen is not written back to the row.
        assertEquals("", shoes()[0][8]);
    }

    @Test
    public void noteIsSavedFromTheNoteDialog() {
        addShoes("Trail", 600, "");
        ShoesDetails details = openDetails(openShoes(), 0);
        shadowOf(details).clickMenuItem(R.id.add_shoes_notes);
        // The dialog is read from the activity's dialog field after the menu click has opened it.
        AlertDialog dialog = details.dialog;
        ((EditText) dialog.findViewById(R.id.etAddShoesNote)).setText("new laces");
        dialog.findViewById(R.id.btnSaveNote).performClick();

        String[] row = shoes()[0];
        assertEquals("new laces", row[8]);
        // Name, start month and limit are checked alongside the note, so saving the note must not
        // rewrite the other columns.
        assertEquals("Trail", row[0]);
        assertEquals("3", row[2]);
        assertEquals("600", row[4]);
        assertEquals("new laces", details.note.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editSavesNameNoteAndLimit() {
        addShoes("Trail", 600, "note");
        ShoesDetails details = openDetails(openShoes(), 0);
        shadowOf(details).clickMenuItem(R.id.edit_shoes);
        Intent intent = StartTest.started(details);
        assertEquals(EditShoes.class.getName(), intent.getComponent().getClassName());
        // Details finishes when edit opens, so the list is what shows after the edit.
        assertTrue(details.isFinishing());
        EditShoes edit = Robolectric.buildActivity(EditShoes.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.etShoesName);
        assertEquals("Trail", name.getText().toString());
        // The edit form starts from the stored 600 km limit, which is progress 16 on the 25 km
        // scale.
        assertEquals(16, ((SeekBar) edit.findViewById(R.id.skShoesLimit)).getProgress());

        edit.findViewById(R.id.tvStartDate).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        name.setText("Trail 2");
        ((EditText) edit.findViewById(R.id.etShoesNote)).setText("resoled");
        ((SeekBar) edit.findViewById(R.id.skShoesLimit)).setProgress(24);
        edit.findViewById(R.id.btnSave).performClick();

        String[] row = shoes()[0];
        assertEquals("Trail 2", row[0]);
        assertEquals("15", row[1]);
        // Month 0 from the picker is stored as 1.
        assertEquals("1", row[2]);
        assertEquals("2024", row[3]);
        assertEquals("800", row[4]);
        assertEquals("resoled", row[8]);
        assertTrue(edit.isFinishing());

        // The same EditShoes instance is reused with an empty name. The stored name stays "Trail
        // 2" and the notEnteredShoesName toast is shown.
        name.setText("");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("Trail 2", shoes()[0][0]);
        assertEquals(edit.getString(R.string.notEnteredShoesName), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imperialLimitIsKeptInKilometresAndSurvivesAnEdit() {
        // Imperial is set before AddNewShoes starts. The pair is saved with the default limit and
        // the seekbar left untouched.
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        AddNewShoes add = Robolectric.buildActivity(AddNewShoes.class).setup().get();
        ((EditText) add.findViewById(R.id.etShoesName)).setText("Road");
        add.findViewById(R.id.btnSave).performClick();
        // Limits are stored in kilometres even under Imperial. The list shows 325 mi, and 325 ×
        // 1.609 ≈ 523 km.
        assertEquals("523", shoes()[0][4]);
        Shoes list = openShoes();
        assertEquals("0.0 mi / 325 mi", text(row(list.shoesList, 0), R.id.tvDistanceLimit));

        ShoesDetails details = openDetails(list, 0);
        shadowOf(details).clickMenuItem(R.id.edit_shoes);
        EditShoes edit = Robolectric.buildActivity(EditShoes.class, StartTest.started(details)).setup().get();
        assertEquals("325 " + edit.getString(R.string.mi), text(edit.getWindow().getDecorView(), R.id.tvShoesLimit));
        // Under Imperial the same stored limit puts the seekbar at progress 8 and labels it 325
        // mi.
        assertEquals(8, ((SeekBar) edit.findViewById(R.id.skShoesLimit)).getProgress());
        edit.findViewById(R.id.btnSave).performClick();
        // Saving the edit without changes writes 523 again. Converting to miles for the form and
        // back does not drift the stored value.
        assertEquals("523", shoes()[0][4]);
    }

    @Test
    public void deleteFromTheMenuOrByLongPressRemovesThePair() {
        addShoes("Trail", 600, "");
        addShoes("Road", 500, "");
        Shoes shoes = openShoes();
        // Position 1 is Trail, since the later-inserted Road is listed first. Only Road is left
        // after the delete.
        ShoesDetails details = openDetails(shoes, 1);
        shadowOf(details).clickMenuItem(R.id.delete_shoes);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler is idled through before the table is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shoes().length);
        assertEquals("Road", shoes()[0][0]);
        assertTrue(details.isFinishing());

        returnToShoes();
        ListView list = shoes.shoesList;
        Object shown = list.getAdapter();
        // A long press is the second delete path. It asks for the same confirmation, then waits
        // for the list to rebuild with no rows.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.until(() -> list.getAdapter() != shown);
        assertEquals(0, shoes().length);
        assertEquals(0, list.getAdapter().getCount());
    }
}
