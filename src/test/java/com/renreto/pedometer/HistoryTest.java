/*
 * Tests the workout history and data screens under Robolectric: the History list, opening and
 * deleting rows, AddManually, GPX and KML import, CSV export, MergeWorkouts and BackupRestore.
 * Each test writes rows straight through DatabaseHelper, with workouts() adding the two zero seed
 * rows first so real workouts start at ID 3, then drives the screen and reads results back from
 * the database, started intents, toasts or files on disk. Several helpers wrap dialog and picker
 * handling, and importFile feeds a written file to ImportWorkouts as if the document picker had
 * returned it. Static reload flags are reset around every test.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** History and data: the list, opening and deleting rows, adding by hand, import, CSV export, merge, backup. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Runs before and after each test because these static flags would otherwise carry one test's
     * state into the next.
     */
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
        // The two zero rows stand for a first run, so the workouts added below take IDs 3, 4 and
        // so on; the history list shows only those.
        addWorkout(0, 0);
        addWorkout(0, 0);
        // Arguments come in km, minutes pairs; an odd count would throw an
        // ArrayIndexOutOfBoundsException on the missing minutes.
        for (int i = 0; i < kmMinutes.length; i += 2) {
            addWorkout(kmMinutes[i], kmMinutes[i + 1]);
        }
    }

    private static void addWorkout(double km, double minutes) {
        // Every workout has 1,000 steps and 100 kcal, and is dated 10 May 2026 with a one-based
        // month.
        db().insertWorkout(1000, km, 100, minutes * 60000.0, 10, 0, 0, 0, 0, "10:00", "11:00",
                2026, 5, 10, "[]", "[]", "[]", "[]", "[]", 0, "[]");
    }

    private static View row(History history, int position) {
        ListView list = history.historyList;
        // A null convertView makes the adapter inflate a new row, readable without the ListView
        // being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, so its effects are visible on return.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // The home shortcut opens History; rows newest first with the post-workout title, km, pace and units.
    @Test
    public void historyListsWorkoutsWithTitlesAndUnits() {
        workouts(5.0, 30, 10.0, 50);
        // The tenth argument is the report ID, so this title belongs to workout 3, the older row.
        db().insertPostWorkout(0, 2, 1, 20, "Morning run", "", 0, 0, 0, 3, 0, "");
        Intent intent = MainScreenTest.shortcut(R.id.tvShowMoreHistory);
        History history = Robolectric.buildActivity(History.class, intent).setup().get();

        assertEquals(2, history.historyList.getAdapter().getCount());
        View newest = row(history, 0);
        // Row 0 is workout 4, 10 km in 50 minutes, which gives a pace of 5:00 per km.
        assertEquals("10.00", text(newest, R.id.distanceTv));
        assertEquals(history.getString(R.string.NoTitle), text(newest, R.id.titleTv));
        assertEquals("5:00 " + history.getString(R.string.min) + " / " + history.getString(R.string.km), text(newest, R.id.tvPace));
        View older = row(history, 1);
        assertEquals("Morning run", text(older, R.id.titleTv));
        assertEquals(history.getString(R.string.km), text(older, R.id.tvDistUnit));
        assertEquals(R.drawable.weather_sun, shadowOf(older.findViewById(R.id.ivWeather).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.road_trail, shadowOf(older.findViewById(R.id.ivTrail).getBackground()).getCreatedFromResId());
        // A workout with no post-workout row shows the not-chosen weather icon.
        assertEquals(R.drawable.not_chosen, shadowOf(newest.findViewById(R.id.ivWeather).getBackground()).getCreatedFromResId());

        // commit() writes the preference at once; forceReload and onResume then rebuild the rows
        // in the new units.
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        History.forceReload = true;
        history.onResume();
        View miles = row(history, 1);
        // Workout 3 is 5 km, which is 3.11 miles; 30 minutes over 3.107 miles gives a pace of
        // about 9.66 minutes, shown as 9:39.
        assertEquals("3.11", text(miles, R.id.distanceTv));
        assertEquals(history.getString(R.string.mi), text(miles, R.id.tvDistUnit));
        assertEquals("9:39 " + history.getString(R.string.min) + " / " + history.getString(R.string.mi), text(miles, R.id.tvPace));
    }

    // Tapping a row opens its report.
    @Test
    public void tappingARowOpensItsReport() {
        workouts(5.0, 30, 10.0, 50);
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.historyList;
        // Position 1 is the older row, workout 3, whose ID goes into the report intent.
        list.performItemClick(row(history, 1), 1, 1);

        Intent report = StartTest.started(history);
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("id", 0));
        // The flag marks the list for reloading once the report is closed.
        assertTrue(history.needsReload);
    }

    // A long press asks, and OK deletes the workout with its post-workout row and reloads the list.
    @Test
    public void longPressDeletesTheWorkoutAndItsPostWorkoutRow() {
        workouts(5.0, 30, 10.0, 50);
        // Report ID 4 ties this row to workout 4, the newest, which the long press below deletes.
        db().insertPostWorkout(0, 0, 0, 0, "Gone", "", 0, 0, 0, 4, 0, "");
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.historyList;
        // Position 0 is the newest row, workout 4.
        list.getOnItemLongClickListener().onItemLongClick(list, row(history, 0), 0, 0);
        clickPositive();

        assertEquals(1, history.historyList.getAdapter().getCount());
        assertEquals(3, history.entries.get(0).workoutId);
        // The post-workout row for report 4 is gone, so the lookup returns no title.
        assertEquals(null, db().getPostWorkoutByReportId(4).title);
        assertTrue(HomeFragment.needsRefresh);
        assertTrue(GraphsFragment.firstLoad);
    }

    // The add button's menu opens AddManually and ImportWorkouts.
    @Test
    public void addMenuOpensManualEntryAndImport() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        history.findViewById(R.id.imbAdd).performClick();
        // The add button opens a dialog held in pendingDialog, whose buttons open the two screens.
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
        // The dialog's custom view is the single input field.
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(value);
        clickPositive();
    }

    /** Clicks a row of AddManually that opens a popup menu and picks the item at the given position. */
    private static void pick(AddManually manually, int row, int item) {
        manually.findViewById(row).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called directly with the chosen item, as a tap on it would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
    }

    // A workout entered by hand is saved with its post-workout row; an empty entry is refused.
    @Test
    public void manualWorkoutIsSavedAndAnEmptyOneRefused() {
        workouts();
        AddManually manually = Robolectric.buildActivity(AddManually.class).setup().get();
        manually.findViewById(R.id.btnSave).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(manually.getString(R.string.Error_saving_data), shadowOf(refused).getTitle().toString());
        // The empty save writes nothing: the highest ID is still the second seed row.
        assertEquals(2, db().getMaxId());
        refused.dismiss();

        manually.findViewById(R.id.linLayDate).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // The date picker's month is zero-based, so 3 means April and the workout is stored with
        // month 4.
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
        // Menu positions are stored one higher: feel 1 becomes smiley 2, route 1 becomes route
        // type 2 and weather 0 becomes weather 1.
        pick(manually, R.id.linLayFeel, 1);
        pick(manually, R.id.linLayRoute, 1);
        pick(manually, R.id.linLayWeather, 0);
        manually.titleInput.setText("Hand entry");
        manually.findViewById(R.id.btnSave).performClick();

        assertTrue(manually.isFinishing());
        // With the two seed rows, the manual workout takes ID 3, and its post-workout row uses
        // report ID 3.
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
        SessionInfo details = db().getPostWorkoutByReportId(3);
        assertEquals("Hand entry", details.title);
        assertEquals(2, details.smiley);
        assertEquals(2, details.routeType);
        assertEquals(1, details.weather);
    }

    // Heart rate: the dialog opens at 120 and 160 bpm, and OK keeps those values.
    @Test
    public void manualHeartRateDialogDefaultsTo120And160() {
        AddManually manually = Robolectric.buildActivity(AddManually.class).setup().get();
        manually.findViewById(R.id.linLayHeart).performClick();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Pressing OK without changes keeps the starting values of 120 average and 160 maximum.
        assertEquals(120, manually.avgHeartRate);
        assertEquals(manually.getString(R.string.Avg) + ": 120, " + manually.getString(R.string.Max) + ": 160 " + manually.getString(R.string.bpm), text(manually.getWindow().getDecorView(), R.id.tvHeart));
    }

    /** Writes a file the picker hands back, clicks the screen's button and feeds the picker's result. */
    private static void importFile(ImportWorkouts importer, int button, String name, String content) throws IOException {
        // The file sits in the cache directory and is handed over as a file URI, as the picker
        // would return one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        importer.findViewById(button).performClick();
        Intent picker = shadowOf(importer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Toasts are cleared before the result so the wait below ends on this import's toast and
        // not an earlier one.
        ShadowToast.reset();
        shadowOf(importer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        MainScreenTest.until(() -> ShadowToast.shownToastCount() > 0);
    }

    // A GPX track is imported with its distance, elevation, date and name; a KML line string with its distance and elevation; a GPX on one line too.
    @Test
    public void gpxAndKmlFilesAreImported() throws IOException {
        workouts();
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\">\n<trk>\n<name>Evening Walk</name>\n<type>WALKING</type>\n<trkseg>\n");
        double[] elevations = {100, 105, 102, 110, 108};
        for (int i = 0; i < elevations.length; i++) {
            // Points run along the equator at longitudes 0.00 to 0.04, ten minutes apart, each
            // with its own elevation.
            gpx.append("<trkpt lat=\"0.0\" lon=\"0.0").append(i).append("\">\n<ele>").append(elevations[i]).append("</ele>\n<time>2026-05-10T10:")
                    .append(i).append("0:00</time>\n</trkpt>\n");
        }
        gpx.append("</trkseg>\n</trk>\n</gpx>\n");
        ImportWorkouts gpxImport = Robolectric.buildActivity(ImportWorkouts.class).setup().get();
        importFile(gpxImport, R.id.btnChooseGPXFile, "walk.gpx", gpx.toString());

        assertTrue(gpxImport.isFinishing());
        assertEquals(gpxImport.getString(R.string.workoutImported), ShadowToast.getTextOfLatestToast());
        DayRecord walk = db().getWorkout(3);
        // Four steps of 0.01 degrees of longitude at the equator, each about 1.11 km, give about
        // 4.45 km.
        assertEquals(4.45, walk.distance, 0.01);
        // Elevations 100, 105, 102, 110, 108: the climbs 5 + 8 give 13 m of gain and the drops 3 +
        // 2 give 5 m of loss.
        assertEquals(13, walk.elevationGain, 1e-9);
        assertEquals(5, walk.elevationLost, 1e-9);
        assertEquals(100, walk.minElevation, 1e-9);
        assertEquals(110, walk.maxElevation, 1e-9);
        assertTrue(walk.timeMillis > 0 && walk.calories > 0);
        assertEquals(2026, walk.year);
        assertEquals(5, walk.month);
        assertEquals(10, walk.day);
        // The track name is stored as the description of the post-workout row for workout 3.
        assertEquals("Evening Walk", db().getPostWorkoutByReportId(3).description);

        // Three KML points at longitudes 0.00, 0.01 and 0.02 give two segments of about 1.11 km,
        // and elevations 50, 60, 55 give 10 m gained and 5 m lost.
        String kml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Ride</name>\n"
                + "<Placemark><LineString><coordinates>\n0.0,0.0,50\n0.01,0.0,60\n0.02,0.0,55\n</coordinates></LineString></Placemark></Document></kml>\n";
        ImportWorkouts kmlImport = Robolectric.buildActivity(ImportWorkouts.class).setup().get();
        importFile(kmlImport, R.id.btnChooseKMLFile, "ride.kml", kml);

        assertTrue(kmlImport.isFinishing());
        DayRecord ride = db().getWorkout(4);
        assertEquals(2.23, ride.distance, 0.01);
        assertEquals(10, ride.elevationGain, 1e-9);
        assertEquals(5, ride.elevationLost, 1e-9);
        // The KML carries no time, so the workout is dated in the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ride.year);

        // The same GPX with every line break removed must parse to the same distance and gain,
        // stored as workout 5.
        String oneLine = gpx.toString().replace("\n", "");
        ImportWorkouts oneLineImport = Robolectric.buildActivity(ImportWorkouts.class).setup().get();
        importFile(oneLineImport, R.id.btnChooseGPXFile, "oneline.gpx", oneLine);
        assertEquals(4.45, db().getWorkout(5).distance, 0.01);
        assertEquals(13, db().getWorkout(5).elevationGain, 1e-9);
    }

    // A GPX track shorter than a minute gets its calories too.
    @Test
    public void shortGpxTrackIsImportedWithCalories() throws IOException {
        workouts();
        StringBuilder gpx = new StringBuilder("<gpx version=\"1.1\">\n<trk>\n<trkseg>\n");
        for (int i = 0; i < 5; i++) {
            // Five points 0.001 degrees apart with timestamps seconds apart, so the whole track
            // lasts under a minute.
            gpx.append("<trkpt lat=\"0.0\" lon=\"0.00").append(i).append("\">\n<ele>100.0</ele>\n<time>2026-05-10T10:00:")
                    .append(i).append("0</time>\n</trkpt>\n");
        }
        gpx.append("</trkseg>\n</trk>\n</gpx>\n");
        importFile(Robolectric.buildActivity(ImportWorkouts.class).setup().get(), R.id.btnChooseGPXFile, "short.gpx", gpx.toString());

        DayRecord walk = db().getWorkout(3);
        assertEquals(20000, walk.timeMillis, 1e-9);
        assertTrue(walk.calories > 0);
    }

    // Refused: a cancelled pick and an unreadable GPX point save nothing and say so.
    @Test
    public void cancelledOrBrokenImportsSaveNothing() throws IOException {
        workouts();
        ImportWorkouts importer = Robolectric.buildActivity(ImportWorkouts.class).setup().get();
        importer.findViewById(R.id.btnChooseGPXFile).performClick();
        Intent picker = shadowOf(importer).getNextStartedActivityForResult().intent;
        // A cancelled pick returns no data and must still give the not-imported toast.
        shadowOf(importer).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(importer.getString(R.string.workoutNotImported), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The latitude and longitude are not numbers, so the point cannot be read and nothing is
        // saved.
        importFile(importer, R.id.btnChooseGPXFile, "broken.gpx", "<gpx>\n<trkpt lat=\"north\" lon=\"east\">\n</gpx>\n");
        assertEquals(importer.getString(R.string.workoutNotImported), ShadowToast.getTextOfLatestToast());
        // Both refusals leave the second seed row as the highest ID.
        assertEquals(2, db().getMaxId());
    }

    private static int addShoe(String name) {
        DatabaseHelper helper = db();
        ContentValues values = new ContentValues();
        values.put("SHOES_NAME", name);
        values.put("STOP_YEAR", 0);
        // The insert returns the new row ID, which the caller passes to insertWorkout as the shoe.
        long id = helper.getWritableDatabase().insert("shoes_table", null, values);
        helper.close();
        return (int) id;
    }

    private static File onlyFile(File folder) {
        // listFiles returns null for a missing folder, which the next assertion reports before the
        // length is checked.
        File[] files = folder.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    // History's export asks, then ExportCSV writes every workout after the seed rows in 27 columns, in the chosen units.
    @Test
    public void exportWritesTheCsvFileWithItsColumns() throws IOException {
        workouts(5.0, 30);
        int shoe = addShoe("Trail shoes");
        // Workout 4 is 10 km in one hour on 11 May, worn with the shoe just added.
        db().insertWorkout(8000, 10.0, 600, 3600000.0, 12, 20, 30, 100, 150, "07:00", "08:00",
                2026, 5, 11, "[]", "[]", "[]", "[]", "[]", shoe, "[]");
        // Report ID 4 attaches this title, description and 20-degree temperature to workout 4.
        db().insertPostWorkout(1, 2, 1, 20, "Long run", "Felt good", 140, 170, 0, 4, 0, "");
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        History history = Robolectric.buildActivity(History.class).setup().get();
        history.findViewById(R.id.ivExport).performClick();
        clickPositive();
        // Confirming the export dialog starts ExportCSV, which is then run with that intent.
        Intent intent = StartTest.started(history);
        ExportCSV export = Robolectric.buildActivity(ExportCSV.class, intent).setup().get();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Renreto Pedometer/Export/CSV");
        File csv = onlyFile(folder);
        assertTrue(csv.getName().endsWith("_Renreto_Pedometer.csv"));
        assertTrue(export.isFinishing());
        List<String> lines = Files.readAllLines(csv.toPath());
        // One header line plus workouts 3 and 4; the seed rows are not exported.
        assertEquals(3, lines.size());
        // The header keeps its outer quotes, so only inner fields such as index 7 are compared.
        String[] header = lines.get(0).split("\",\"");
        assertEquals(27, header.length);
        assertEquals(export.getString(R.string.Distance) + " (" + export.getString(R.string.mi) + ")", header[7]);
        // Each data line has its leading and trailing quote cut off before splitting on the
        // quote-comma-quote separator.
        String[] newest = lines.get(1).substring(1, lines.get(1).length() - 1).split("\",\"");
        assertEquals(27, newest.length);
        // Dates are written day-month-year, newest workout first.
        assertEquals("11-05-2026", newest[1]);
        assertEquals("Long run", newest[4]);
        assertEquals("Felt good", newest[5]);
        assertEquals("8000", newest[6]);
        // In imperial units 10 km is written as 6.2 miles, and the 20-degree temperature as 68.
        assertEquals("6.2", newest[7]);
        assertEquals("01:00:00", newest[8]);
        assertEquals(export.getString(R.string.Awesome), newest[18]);
        assertEquals(export.getString(R.string.Trail), newest[19]);
        assertEquals(export.getString(R.string.Sunny), newest[20]);
        assertEquals("68", newest[21]);
        assertEquals("Trail shoes", newest[26]);
        String[] older = lines.get(2).substring(1, lines.get(2).length() - 1).split("\",\"");
        assertEquals(export.getString(R.string.NoTitle), older[4]);
        // A workout without a post-workout row or shoe gets the no-title and not-chosen texts.
        assertEquals(export.getString(R.string.notChosen), older[26]);
    }

    private static void addTrack(double lon, int year, int day, String start, String stop, double km, String distances) {
        // Each track has 2,000 steps, 10 minutes and two GPS points 0.01 degrees of longitude
        // apart, with a distance series passed in.
        db().insertWorkout(2000, km, 100, 600000.0, 10, 1, 2, 50, 60, start, stop, year, 5, day,
                "[{\"latitude\":0.0,\"longitude\":" + lon + "},{\"latitude\":0.0,\"longitude\":" + (lon + 0.01) + "}]",
                "[5.0,6.0]", "[50.0,60.0]", distances, "[0.0,1000.0]", 0, "[0,0]");
    }

    // MergeWorkouts shows the last two workouts and the gap; "no backup" merges them into the first and deletes the second.
    @Test
    public void mergeJoinsTheLastTwoWorkouts() {
        workouts(3.0, 20);
        // Workout 4 runs from longitude 0.00 to 0.01 and workout 5 from 0.02 to 0.03, so the gap
        // between them is 0.01 degrees, about 1.11 km.
        addTrack(0.0, 2026, 12, "09:00", "09:10", 1.1, "[0.0,1.1]");
        addTrack(0.02, 2026, 12, "09:20", "09:30", 1.2, "[0.0,1.2]");
        // Report ID 4 gives the first half a title that must survive the merge.
        db().insertPostWorkout(0, 0, 0, 0, "First half", "", 0, 0, 0, 4, 0, "");
        MergeWorkouts merge = Robolectric.buildActivity(MergeWorkouts.class).setup().get();
        // The workout texts are filled asynchronously; the test waits until the second one shows
        // its distance.
        MainScreenTest.until(() -> merge.workout2.getText().toString().contains(merge.getString(R.string.Distance) + ": "));

        assertTrue(merge.workout1.getText().toString().contains("09:00"));
        assertTrue(merge.workout1.getText().toString().contains("1.10 " + merge.getString(R.string.km)));
        assertTrue(merge.workout2.getText().toString().contains("1.20 " + merge.getString(R.string.km)));
        assertEquals(merge.getString(R.string.DistanceBetweenWorkouts) + " 1.11" + merge.getString(R.string.km), merge.distanceBetween_.getText().toString());

        merge.findViewById(R.id.btnMerge).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button merges without taking a backup first.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainScreenTest.until(() -> ShadowToast.shownToastCount() > 0);

        assertEquals(merge.getString(R.string.WorkoutsMerged), ShadowToast.getTextOfLatestToast());
        DayRecord merged = db().getWorkout(4);
        // Workout 4 absorbs workout 5: 2,000 + 2,000 steps, 1.1 + 1.2 km, 10 + 10 minutes, from
        // 09:00 to 09:30.
        assertEquals(4000, merged.steps);
        assertEquals(2.3, merged.distance, 1e-9);
        assertEquals(1200000, merged.timeMillis, 1e-9);
        assertEquals("09:00", merged.startTime);
        assertEquals("09:30", merged.stopTime);
        // The second workout's distance series is appended shifted by the first workout's 1.1 km.
        assertTrue(db().getDistanceArray(4).distanceArray.startsWith("[0.0,1.1,1.1,2.3"));
        assertEquals("First half", db().getPostWorkoutByReportId(4).title);
        // The second workout's row is gone, so its lookup returns an empty record with ID 0.
        assertEquals(0, db().getWorkout(5).id);
        assertEquals(Arrays.asList(3, 4), db().getWorkoutIds());
    }

    // Branches: with one workout the screen says so and closes; "back up first" opens the backup screen.
    @Test
    public void mergeNeedsTwoWorkoutsAndOffersABackupFirst() {
        workouts(3.0, 20);
        // Only workout 3 exists after the seeds, so the merge screen shows an error toast and
        // closes.
        MergeWorkouts alone = Robolectric.buildActivity(MergeWorkouts.class).setup().get();
        MainScreenTest.until(alone::isFinishing);
        assertEquals(alone.getString(R.string.Error), ShadowToast.getTextOfLatestToast());
        assertTrue(alone.isFinishing());

        addTrack(0.0, 2026, 12, "09:00", "09:10", 1.1, "[0.0,1.1]");
        MergeWorkouts merge = Robolectric.buildActivity(MergeWorkouts.class).setup().get();
        MainScreenTest.until(() -> merge.workout2.getText().toString().contains(merge.getString(R.string.Distance) + ": "));
        merge.findViewById(R.id.btnMerge).performClick();
        // The positive button chooses a backup first, which opens BackupRestore in backing-up
        // mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent backup = StartTest.started(merge);
        assertEquals(BackupRestore.class.getName(), backup.getComponent().getClassName());
        assertTrue(backup.getBooleanExtra("isBackingUp", false));
    }

    // A backup copies the database and the prefs file into Documents/Stepwise Tracker/Backup.
    @Test
    public void backupCopiesTheDatabaseAndPrefs() throws IOException {
        workouts(5.0, 30);
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        // The isBackingUp extra makes BackupRestore take a backup straight away instead of asking
        // to restore.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackupRestore.class).putExtra("isBackingUp", true);
        BackupRestore backup = Robolectric.buildActivity(BackupRestore.class, intent).setup().get();
        MainScreenTest.until(() -> ShadowToast.shownToastCount() > 0);

        assertEquals(backup.getString(R.string.BackupDone), ShadowToast.getTextOfLatestToast());
        assertTrue(backup.isFinishing());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Stepwise Tracker/Backup");
        File dbCopy = new File(folder, "Renreto_pedometer.db");
        // The copied database must match the app's database file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(backup.getDatabasePath("Renreto_pedometer.db").toPath()), Files.readAllBytes(dbCopy.toPath())));
        String prefs = new String(Files.readAllBytes(new File(folder, "qA1sa2.xml").toPath()), StandardCharsets.UTF_8);
        // The copied prefs must include the imperial setting written just before the backup.
        assertTrue(prefs.contains("Imperial"));
    }

    // Units: in imperial units the rows are labelled in miles and feet, and the entries are stored in km and metres.
    @Test
    public void manualEntryInImperialUnitsIsStoredMetric() {
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        AddManually manually = Robolectric.buildActivity(AddManually.class).setup().get();
        TextView distanceTitle = manually.findViewById(R.id.tvDistanceTitle);
        assertEquals(manually.getString(R.string.Distance) + " (" + manually.getString(R.string.mi) + ")", distanceTitle.getText().toString());

        enter(manually, R.id.linLayDistance, "10");
        manually.findViewById(R.id.linLayMaxElevation).performClick();
        manually.maxElevationInput.setText("100");
        clickPositive();

        // 10 miles entered are stored as 16.09 km, while the view keeps showing the entered 10.0.
        assertEquals(16.09, manually.distanceKm, 0.01);
        assertEquals("10.0", manually.distanceView.getText().toString());
        // 100 feet are stored as 30.48 metres and shown as entered, labelled in feet.
        assertEquals(30.48, manually.maxElevation, 1e-3);
        assertEquals("100.0 " + manually.getString(R.string.feet), manually.maxElevationView.getText().toString());
    }

    // With a workout entered by hand, whose distance series is empty.
    @Test
    public void mergeTakesAWorkoutEnteredByHand() {
        workouts();
        // Workout 3 is entered by hand with an empty distance series, unlike the tracked workout 4
        // that follows.
        db().insertWorkout(1000, 2.0, 100, 600000.0, 10, 0, 0, 0, 0, "08:00", "08:10", 2026, 5, 12, "[]", "[0, 0]", "[0, 0]", "[]", "[0, 0]", 0, "[0, 0]");
        addTrack(0.02, 2026, 12, "09:20", "09:30", 1.2, "[0.0,1.2]");
        MergeWorkouts merge = Robolectric.buildActivity(MergeWorkouts.class).setup().get();
        MainScreenTest.until(() -> merge.workout2.getText().toString().contains(merge.getString(R.string.Distance) + ": "));
        assertTrue(merge.workout1.getText().toString().contains("2.00 " + merge.getString(R.string.km)));

        merge.findViewById(R.id.btnMerge).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainScreenTest.until(() -> ShadowToast.shownToastCount() > 0);
        // Merging into workout 3 adds the distances, 2.0 + 1.2 = 3.2 km, and deletes workout 4.
        assertEquals(3.2, db().getWorkout(3).distance, 1e-9);
        assertEquals(Arrays.asList(3), db().getWorkoutIds());
    }

    // Automatic: with auto backup on, saving the post-workout page opens the backup before the report.
    @Test
    public void savingAPostWorkoutBacksUpWhenAutoBackupIsOn() {
        workouts(5.0, 30);
        // Report ID 3 ties the post-workout row being edited to workout 3.
        db().insertPostWorkout(0, 0, 0, 0, "", "", 0, 0, 0, 3, 0, "");
        StartTest.prefs().edit().putBoolean("isAutoBackup", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostWorkout.class).putExtra("id", 3);
        PostWorkout post = Robolectric.buildActivity(PostWorkout.class, intent).setup().get();
        MainScreenTest.settle(200);
        post.findViewById(R.id.btnSave).performClick();
        MainScreenTest.until(post::isFinishing);

        // The first started intent is the report and the second the backup; both must be fired by
        // the single save.
        Intent report = StartTest.started(post);
        Intent backup = StartTest.started(post);
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        assertEquals(BackupRestore.class.getName(), backup.getComponent().getClassName());
        assertTrue(backup.getBooleanExtra("isBackingUp", false));
    }

    // Up to the picker: restoring asks first, then opens the document picker on the backup folder for the database file.
    @Test
    public void restoreAsksThenPicksTheDatabaseFile() {
        workouts(5.0, 30);
        // Without the isBackingUp extra, BackupRestore opens by asking whether to restore.
        BackupRestore restore = Robolectric.buildActivity(BackupRestore.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(restore.getString(R.string.restore), shadowOf(ask).getTitle().toString());
        clickPositive();

        Intent picker = shadowOf(restore).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker asks for a binary file and opens at the backup folder.
        assertEquals("application/octet-stream", picker.getType());
        assertTrue(picker.getData().toString().endsWith("Stepwise Tracker/Backup"));
        // Cancelling the picker must start nothing further and leave the database as it was, with
        // workout 3 as the highest ID.
        shadowOf(restore).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(restore).getNextStartedActivityForResult());
        assertEquals(3, db().getMaxId());
    }
}
