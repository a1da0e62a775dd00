/*
 * Tests the report's tool screens: editing, cropping, GPX and KML export, the route video's
 * settings, moments, replay and recording, and image import. Each test seeds a workout with
 * ReportTest.addWorkout and starts a screen with an intent carrying its "id". It then checks the
 * saved database row, the intents that were started, dialogs, toasts or written files. Screens
 * pass results to each other through static fields such as EditTraining.pendingImagePath,
 * Report1VideoExport.currentImagePath and the RecordAnimationService flags, and the tests set some
 * of these directly to act as the service would, so the @After method resets every one of them.
 * Steps must run in order: a click opens a dialog before getLatestAlertDialog reads it, and posted
 * work runs only once the main looper is idled or ReportTest.settle is called.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.slider.RangeSlider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The report's tools: edit, crop, GPX/KML export, the route video's settings, moments, playback and
 * recording, and the image import.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportToolsTest {
    /**
     * Static mocks opened before each test and closed after it; while they are open, static calls
     * on these Maps factories on this thread return Mockito defaults.
     */
    private MockedStatic<BitmapDescriptorFactory> icons;
    private MockedStatic<CameraUpdateFactory> cameras;

    /** Pin icons and camera moves need the Maps runtime, which is missing here. */
    @Before
    public void mapFactories() {
        // Mockito registers a static mock on the current thread, and opening a second one for the
        // same class before closing the first throws, which is why closeMapFactories must close
        // both.
        icons = mockStatic(BitmapDescriptorFactory.class);
        cameras = mockStatic(CameraUpdateFactory.class);
    }

    /**
     * Closes both static mocks and puts back every static field the tools write, so a recording
     * flag or an imported image path left by one test can't steer the next one.
     */
    @After
    public void closeMapFactories() {
        icons.close();
        cameras.close();
        Workout.idle = false;
        EditTraining.pendingImagePath = "";
        Report1VideoExport.currentImagePath = null;
        // The recording tests set these three RecordAnimationService fields themselves to act as
        // the service would; left set, they would carry into the next test's Report1Video.
        RecordAnimationService.recording = false;
        RecordAnimationService.videoUri = null;
        RecordAnimationService.recordingFailed = false;
        Report1Video.videoName = "";
        PostWorkout.pendingImage = "";
        AddManually.pendingImagePath = "";
        Share.sharePath = "";
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views and listeners are ready when the test clicks them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Every tool screen here reads the workout it works on from the "id" extra.
     */
    private static Intent intent(Class<?> type, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
    }

    /**
     * A new DatabaseHelper reads the row back from storage, so the test sees what the screen saved
     * rather than any copy the screen holds.
     */
    private static DayRecord workout(int id) {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWorkout(id);
    }

    /** The video settings screen as the summary tab's video button opens it. */
    private static Intent videoSettings(int id) {
        // Clicks imbVideo on the report's first page and returns the intent it started, so the
        // settings screen gets the same extras the report passes.
        Report report = ReportTest.open(id);
        ((RouteMapScreen) report.adapter.fragments.get(0)).getView().findViewById(R.id.imbVideo).performClick();
        return StartTest.started(report);
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a JPEG at quality 90 into the app's
     * files directory. Callers track rotation through the width and height and use the file's path
     * or Uri as the picked image.
     */
    private static File jpeg(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Idling the main looper after the click runs any work the button's handler posted before the
     * test checks results.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editSavesTheChangedWorkoutAndReopensItsReport() {
        int id = ReportTest.addWorkout(40);
        EditTraining edit = start(EditTraining.class, intent(EditTraining.class, id));
        edit.findViewById(R.id.linLayDistance).performClick();
        edit.distanceInput.setText("5.5");
        // The distance only reaches the screen when the dialog's positive button is clicked;
        // typing into distanceInput alone would leave the seeded value.
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        edit.titleInput.setText("Evening walk");
        edit.noteInput.setText("Windy");
        edit.findViewById(R.id.btnSave).performClick();

        assertEquals(5.5, workout(id).distance, 0.001);
        SessionInfo notes = new DatabaseHelper(edit).getPostWorkoutFull(id);
        assertEquals("Evening walk", notes.title);
        assertEquals("Windy", notes.description);
        Intent report = StartTest.started(edit);
        assertEquals(Report.class.getName(), report.getComponent().getClassName());
        assertEquals(id, report.getIntExtra("id", 0));
        assertTrue(edit.isFinishing());
    }

    /**
     * Sets the field and returns the dialog shown last, which the caller expects to be the dialog
     * holding that field.
     */
    private static AlertDialog typeInto(EditText field, String text) {
        field.setText(text);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Sets the NumberPicker by value, not by scrolling; the dialog opened by the preceding click
     * must still be the latest one.
     */
    private static void pickIn(int picker, int value) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(picker)).setValue(value);
    }

    @Test
    public void editDialogsStoreImperialEntriesInMetricUnits() {
        // With units set to Imperial, every entry is typed in miles, mph or °F, and the assertions
        // check that the saved values are metric.
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        int id = ReportTest.addWorkout(40);
        EditTraining edit = start(EditTraining.class, intent(EditTraining.class, id));
        edit.findViewById(R.id.linLayDistance).performClick();
        clickPositive(typeInto(edit.distanceInput, "2"));
        edit.findViewById(R.id.linLayCalories).performClick();
        clickPositive(typeInto(edit.caloriesInput, "321"));
        edit.findViewById(R.id.linLaySteps).performClick();
        clickPositive(typeInto(edit.stepsInput, "4000"));
        edit.findViewById(R.id.linLayMaxSpeed).performClick();
        clickPositive(typeInto(edit.maxSpeedInput, "12"));
        edit.findViewById(R.id.linLayHeart).performClick();
        pickIn(R.id.npAvgHR, 140);
        pickIn(R.id.npMaxHR, 170);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        edit.findViewById(R.id.linLayWind).performClick();
        pickIn(R.id.npWindDirection, 2);
        pickIn(R.id.npWindSpeed, 10);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        edit.findViewById(R.id.linLayTemperature).performClick();
        pickIn(R.id.npInterval, 148);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        edit.findViewById(R.id.btnSave).performClick();

        // 2 mi, 12 mph, 10 mph and 68 °F.
        DayRecord saved = workout(id);
        // 2 mi × 1.609344 = 3.218688 km, which lies within 0.001 of 3.219; 12 mph gives 19.312
        // km/h for maxSpeed, which lies within 0.01 of 19.31.
        assertEquals(3.219, saved.distance, 0.001);
        assertEquals(321, saved.calories, 0.001);
        assertEquals(4000, saved.steps);
        assertEquals(19.31, saved.maxSpeed, 0.01);
        SessionInfo notes = new DatabaseHelper(edit).getPostWorkoutFull(id);
        // Calories, steps and heart rates carry no unit and are saved as they were entered.
        assertEquals(140, notes.heartRateAvg);
        assertEquals(170, notes.heartRateMax);
        // The wind direction picker's 2 comes back as 3, and 10 mph, about 16.09 km/h, is kept as
        // the whole number 16.
        assertEquals(3, notes.windDirection);
        assertEquals(16, notes.windSpeed);
        // (68 − 32) × 5 / 9 = 20 °C.
        assertEquals(20, notes.temperature);
        assertEquals(Report.class.getName(), StartTest.started(edit).getComponent().getClassName());
    }

    /** Picks the item with the given title from the popup menu shown last. */
    private static void choose(String title) {
        // Finds the item by its visible title and calls the popup's click listener directly. If no
        // title matches, nothing is clicked, and the assertions that follow catch the mistake.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    @Test
    public void editPickersSetDateStartDurationFeelRouteAndWeather() {
        int id = ReportTest.addWorkout(40);
        EditTraining edit = start(EditTraining.class, intent(EditTraining.class, id));
        edit.findViewById(R.id.linLayDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so the 4 set here must be saved as month 5.
        date.updateDate(2025, 4, 17);
        clickPositive(date);
        edit.findViewById(R.id.linLayTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 7 is saved zero-padded, as "07:05".
        time.updateTime(7, 5);
        clickPositive(time);
        edit.findViewById(R.id.linLayDuration).performClick();
        // 1 h 2 min 3 s is 3723 s, saved in timeMillis as 3,723,000 ms.
        pickIn(R.id.npHour, 1);
        pickIn(R.id.npMinute, 2);
        pickIn(R.id.npSecond, 3);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        edit.findViewById(R.id.linLayFeel).performClick();
        // The three menus are saved as plain numbers: Good as smiley 2, RunningTrack as routeType
        // 3 and Snowy as weather 4.
        choose(edit.getString(R.string.Good));
        edit.findViewById(R.id.linLayRoute).performClick();
        choose(edit.getString(R.string.RunningTrack));
        edit.findViewById(R.id.linLayWeather).performClick();
        choose(edit.getString(R.string.Snowy));
        edit.findViewById(R.id.btnSave).performClick();

        DayRecord saved = workout(id);
        assertEquals(2025, saved.year);
        assertEquals(5, saved.month);
        assertEquals(17, saved.day);
        assertEquals("07:05", saved.startTime);
        assertEquals(3723000, saved.timeMillis, 0.1);
        SessionInfo notes = new DatabaseHelper(edit).getPostWorkoutFull(id);
        assertEquals(2, notes.smiley);
        assertEquals(3, notes.routeType);
        assertEquals(4, notes.weather);
    }

    @Test
    public void editWithAnEmptyFieldSavesNothing() {
        int id = ReportTest.addWorkout(40);
        EditTraining edit = start(EditTraining.class, intent(EditTraining.class, id));
        edit.findViewById(R.id.linLayDistance).performClick();
        edit.distanceInput.setText("");
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        edit.titleInput.setText("Evening walk");
        edit.findViewById(R.id.btnSave).performClick();

        assertEquals(39 / 32.0, workout(id).distance, 0.001);
        assertEquals("", new DatabaseHelper(edit).getPostWorkoutFull(id).title);
        assertNull(StartTest.started(edit));
        assertEquals(edit.getString(R.string.Error_saving_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void cropKeepsTheChosenPartOfTheRoute() {
        int id = ReportTest.addWorkout(40);
        CropWorkout crop = start(CropWorkout.class, intent(CropWorkout.class, id));
        // Settling first lets the screen finish loading before onMapReady is called with the map.
        ReportTest.settle(300);
        GoogleMap map = ReportTest.map();
        crop.onMapReady(map);
        RangeSlider slider = crop.findViewById(R.id.rangeSlider);
        // The slider's range ends at 39, the index of the last of the 40 points in the seeded
        // route.
        assertEquals(39f, slider.getValueTo(), 0);

        // Keeping indices 10 to 30 spans 20 gaps of 1/32 km each, which is 0.625 km and is shown
        // as 0.6.
        slider.setValues(10f, 30f);
        assertEquals(crop.getString(R.string.Distance) + " : 0.6 " + crop.getString(R.string.km),
                ReportTest.text(crop.findViewById(R.id.tvDistance)));
        // The pin at position 2 in the map's pins now sits on point 10, the new start.
        assertEquals(ReportTest.pins(map).get(2), new LatLng(45.8 + 10 * 0.00028, 15.97));
        crop.findViewById(R.id.btnSave).performClick();
        ReportTest.settle(500);

        DayRecord cropped = workout(id);
        // The saved route is latLonArray's JSON list of LatLng. Keeping 10 to 30 inclusive leaves
        // 21 points, starting at point 10, and the distance is recomputed as 20/32 km.
        ArrayList<LatLng> route = new Gson().fromJson(cropped.latLonArray, new TypeToken<ArrayList<LatLng>>() { }.getType());
        assertEquals(21, route.size());
        assertEquals(45.8 + 10 * 0.00028, route.get(0).latitude, 1e-9);
        assertEquals(20 / 32.0, cropped.distance, 0.001);
        // heartRateMax is recomputed from the kept samples only.
        assertEquals(150, new DatabaseHelper(crop).getPostWorkoutFull(id).heartRateMax);
        // The kept heart rates are 130 to 150, 21 samples.
        assertEquals(140, new DatabaseHelper(crop).getPostWorkoutFull(id).heartRateAvg);
        assertEquals(crop.getString(R.string.workoutCropped), ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void exportWritesGpxAndKmlFilesNamedAfterTheStart() throws Exception {
        int id = ReportTest.addWorkout(40);
        Calendar c = Calendar.getInstance();
        // The test expects the file name to be the workout's start, today at 10-00-00, with %tF
        // giving the date as year-month-day, followed by the app suffix.
        String name = String.format("%tF-10-00-00_Renreto_Pedometer", c);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        // Type 1 asks for GPX, written under Documents/Renreto Pedometer/Export/GPX. The screen
        // finishes after writing, and the settle gives the write time to end.
        ExportWorkout gpx = start(ExportWorkout.class, intent(ExportWorkout.class, id).putExtra("type", 1));
        ReportTest.settle(300);
        String track = new String(Files.readAllBytes(new File(documents, "Renreto Pedometer/Export/GPX/" + name + ".gpx").toPath()), StandardCharsets.UTF_8);
        assertTrue(track.startsWith("<?xml"));
        assertTrue(track.contains("<gpx"));
        assertTrue(track.contains("<trkpt lat=\"45.8\" lon=\"15.97\">"));
        assertTrue(gpx.isFinishing());

        // Type 2 writes KML, whose coordinates run longitude, latitude, elevation, so the same
        // first point appears as 15.97,45.8,100.0.
        start(ExportWorkout.class, intent(ExportWorkout.class, id).putExtra("type", 2));
        ReportTest.settle(300);
        String kml = new String(Files.readAllBytes(new File(documents, "Renreto Pedometer/Export/KML/" + name + ".kml").toPath()), StandardCharsets.UTF_8);
        assertTrue(kml.contains("<kml"));
        assertTrue(kml.contains("15.97,45.8,100.0"));
        // Both runs share the app's resources, so the first activity's getString gives the
        // Exported text that the second run's toast starts with.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(gpx.getString(R.string.Exported)));
    }

    @Test
    public void videoSettingsPassSpeedAndMapTypeOnAndRefuseAnUnsetPrivacyZone() {
        int id = ReportTest.addWorkout(40);
        Intent opened = videoSettings(id);
        Report1VideoSettings settings = start(Report1VideoSettings.class, opened);

        // The first click turns the privacy zone on, but no zone has been saved in this test, so
        // OK starts nothing and shows the privacyZoneTitle dialog instead.
        settings.findViewById(R.id.layPrivacyZone).performClick();
        settings.findViewById(R.id.btnOK).performClick();
        assertNull(StartTest.started(settings));
        assertEquals(settings.getString(R.string.privacyZoneTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The second click turns the zone off again. The seek bar's 5 then goes out as animSpeed,
        // and the spinner's third entry goes out as MAP_TYPE_TERRAIN.
        settings.findViewById(R.id.layPrivacyZone).performClick();
        ((SeekBar) settings.findViewById(R.id.seekBarSpeed)).setProgress(5);
        ((Spinner) settings.findViewById(R.id.spMapType)).setSelection(2);
        // Spinner selection callbacks are posted, so the looper must run before OK reads the
        // chosen map type.
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.btnOK).performClick();
        Intent video = StartTest.started(settings);
        assertEquals(Report1Video.class.getName(), video.getComponent().getClassName());
        assertEquals(id, video.getIntExtra("id", 0));
        assertEquals(5, video.getIntExtra("animSpeed", 0));
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, video.getIntExtra("mapTypeForAnimation", 0));
        assertEquals("00:03:54", video.getStringExtra("duration"));
        assertTrue(settings.isFinishing());

        // A second settings screen opened from the same intent: with images turned on, OK leads to
        // Report1VideoExport, where moments are added, instead of to Report1Video.
        Report1VideoSettings withImages = start(Report1VideoSettings.class, opened);
        withImages.findViewById(R.id.layAddImages).performClick();
        withImages.findViewById(R.id.btnOK).performClick();
        assertEquals(Report1VideoExport.class.getName(), StartTest.started(withImages).getComponent().getClassName());
    }

    @Test
    public void momentsGoToTheVideoWithTheirRoutePositionNoteAndPhotos() throws Exception {
        int id = ReportTest.addWorkout(40);
        // The export screen takes the route's distance, 39/32 = 1.21875 km, and the units from its
        // intent, and uses them for its distance labels.
        Intent moments = intent(Report1VideoExport.class, id).putExtra("distance", 39 / 32.0).putExtra("units", "Metric");
        ActivityController<Report1VideoExport> controller = Robolectric.buildActivity(Report1VideoExport.class, moments).setup();
        Report1VideoExport export = controller.get();
        ReportTest.settle(300);
        GoogleMap map = ReportTest.map();
        export.onMapReady(map);
        // The polyline starts at the route's first point, and the pin at position 1 marks the end,
        // which is also the line's point 39.
        List<LatLng> line = ReportTest.polylines(map).get(0).getPoints();
        assertEquals(new LatLng(45.8, 15.97), line.get(0));
        assertEquals(new LatLng(45.8 + 39 * 0.00028, 15.97), ReportTest.pins(map).get(1));
        assertEquals(ReportTest.pins(map).get(1), line.get(39));

        export.findViewById(R.id.btnAddMoment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar position = dialog.findViewById(R.id.seekBarMoment);
        // SeekBar.setProgress doesn't call onStopTrackingTouch, so the test calls it to make the
        // screen read the new position. Progress 4 lands on route point 12, 12/32 = 0.375 km,
        // shown as 0.4 of the 1.2 km total.
        position.setProgress(4);
        shadowOf(position).getOnSeekBarChangeListener().onStopTrackingTouch(position);
        assertEquals(12, export.currentPosition);
        assertEquals("0.4 / 1.2 " + export.getString(R.string.km), ReportTest.text(dialog.findViewById(R.id.tvMomentDistance)));

        // ivMoment1 opens ImportImage with type 5, the type whose result goes to
        // Report1VideoExport.currentImagePath.
        dialog.findViewById(R.id.ivMoment1).performClick();
        Intent pick = StartTest.started(export);
        assertEquals(ImportImage.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("type", 0));
        // ImportImage hands the saved photo back through the static path.
        String photo = jpeg("moment.jpg", 200, 100).getAbsolutePath();
        Report1VideoExport.currentImagePath = photo;
        // Pausing and resuming makes the screen read the static path, as it does on returning from
        // ImportImage, and keep it as the moment's first photo in normalPath1.
        controller.pause().resume();
        assertEquals(photo, export.normalPath1);

        ((EditText) dialog.findViewById(R.id.etMomentNote)).setText("Bridge");
        // Confirming the dialog sets phaseOneDone and shows the note in description1Text.
        dialog.findViewById(R.id.btnMomentOK).performClick();
        assertTrue(export.phaseOneDone);
        assertEquals("Bridge", ReportTest.text(export.description1Text));

        // tvCreate passes the moment on as isPointSet1, location1, note1 and selectedImage1a; the
        // second moment was never set, so isPointSet2 is sent as false.
        export.findViewById(R.id.tvCreate).performClick();
        Intent video = StartTest.started(export);
        assertEquals(Report1Video.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("isPointSet1", false));
        assertEquals(12, video.getIntExtra("location1", 0));
        assertEquals("Bridge", video.getStringExtra("note1"));
        assertEquals(photo, video.getStringExtra("selectedImage1a"));
        assertFalse(video.getBooleanExtra("isPointSet2", true));

        // ivCancel1 drops the first moment, so a second create no longer marks it as set.
        export.findViewById(R.id.ivCancel1).performClick();
        export.findViewById(R.id.tvCreate).performClick();
        assertFalse(StartTest.started(export).getBooleanExtra("isPointSet1", true));
    }

    @Test
    public void momentNeedsARouteToBePlacedOn() {
        // A workout seeded with 0 points has no route, so the add-moment click neither creates the
        // animation task nor opens a dialog.
        int id = ReportTest.addWorkout(0);
        Report1VideoExport export = start(Report1VideoExport.class, intent(Report1VideoExport.class, id).putExtra("units", "Metric"));
        ReportTest.settle(300);
        export.findViewById(R.id.btnAddMoment).performClick();

        assertNull(export.animationTask);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * SharedPreferences has no double type, so the zone's centre is stored as the double's raw
     * bits in a long. At about 31 m per point, points 0 to 3 lie 0, 31, 62 and 93 m from the
     * centre and point 4 lies 124 m away. Cutting four of the 40 points leaves 36, and the
     * distances and elevations are trimmed to match.
     */
    @Test
    public void privacyZoneCutsTheVideosRouteEndsInsideIt() {
        // A 100 m zone around the start holds the first four points, 31 m apart.
        StartTest.prefs().edit().putInt("zoneRadius", 100)
                .putLong("zoneLatitude", Double.doubleToLongBits(45.8))
                .putLong("zoneLongitude", Double.doubleToLongBits(15.97)).commit();
        int id = ReportTest.addWorkout(40);
        Report1Video video = start(Report1Video.class, intent(Report1Video.class, id).putExtra("units", "Metric")
                .putExtra("privacyZone", true));
        ReportTest.settle(300);

        assertEquals(36, video.latLngs.size());
        assertEquals(new LatLng(45.8 + 4 * 0.00028, 15.97), video.latLngs.get(0));
        assertEquals(36, video.distances.size());
        assertEquals(36, video.elevations.size());
    }

    @Test
    public void privacyZoneKeepsTheVideosLastPointOutsideIt() {
        // A 100 m zone around the end holds the last four points; the one before lies 124 m off.
        StartTest.prefs().edit().putInt("zoneRadius", 100)
                .putLong("zoneLatitude", Double.doubleToLongBits(45.8 + 39 * 0.00028))
                .putLong("zoneLongitude", Double.doubleToLongBits(15.97)).commit();
        // Moments are asked for at points 20 and 38, on either side of the zone's edge.
        int id = ReportTest.addWorkout(40);
        Intent photos = intent(Report1Video.class, id).putExtra("units", "Metric").putExtra("privacyZone", true)
                .putExtra("isPointSet1", true).putExtra("location1", 20).putExtra("isPointSet2", true).putExtra("location2", 38);
        Report1Video video = start(Report1Video.class, photos);
        ReportTest.settle(300);

        // Points 36 to 39 lie within 93 m of the centre, so 40 − 4 = 36 points remain and the last
        // one kept is point 35.
        assertEquals(36, video.latLngs.size());
        assertEquals(new LatLng(45.8 + 35 * 0.00028, 15.97), video.latLngs.get(35));
        // A photo point inside the zone is left out, and one outside keeps its place on the route.
        assertFalse(video.hasPoint2);
        assertEquals(new LatLng(45.8 + 20 * 0.00028, 15.97), video.latLngs.get(video.point1Index));

        // A zone around the start cuts the first four points, so the photo point moves back by four.
        StartTest.prefs().edit().putLong("zoneLatitude", Double.doubleToLongBits(45.8)).commit();
        video = start(Report1Video.class, photos);
        ReportTest.settle(300);
        // Neither moment lies in this zone. point1Index becomes 20 − 4 = 16, so latLngs still
        // gives point 20's coordinate.
        assertTrue(video.hasPoint1);
        assertEquals(new LatLng(45.8 + 20 * 0.00028, 15.97), video.latLngs.get(video.point1Index));
    }

    /** Report1Video as the video settings start it, with its map, played to the summary. */
    private static Report1Video play(int id) {
        // The extras are what the settings screen sends. After the map is attached and the screen
        // settles, 60 s of looper time lets the whole replay run, and callers then check its end
        // state.
        Intent intent = intent(Report1Video.class, id).putExtra("units", "Metric").putExtra("distance", 39 / 32.0)
                .putExtra("avgSpeed", 18.75).putExtra("maxSpeed", 20.0).putExtra("duration", "00:03:54").putExtra("startTime", "10:00")
                .putExtra("stopTime", "10:04").putExtra("animSpeed", 6);
        Report1Video video = start(Report1Video.class, intent);
        video.onMapReady(ReportTest.map());
        ReportTest.settle(300);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        return video;
    }

    @Test
    public void animationPlaysTheRouteWithAMovingPinAndEndsOnTheSummary() {
        int id = ReportTest.addWorkout(40);
        Report1Video video = play(id);

        // The summary shows the extras: 39/32 = 1.21875 km as 1.2, and 18.75 km/h rounded to 18.8.
        assertTrue(ReportTest.text(video.dateText).startsWith("10:00"));
        List<LatLng> pins = ReportTest.pins(video.googleMap);
        // The pins include point 3, passed by the moving pin, and endPoint is the route's last
        // point, index 39.
        assertTrue(pins.contains(new LatLng(45.8 + 3 * 0.00028, 15.97)));
        assertEquals(new LatLng(45.8 + 39 * 0.00028, 15.97), video.endPoint);
        assertEquals("00:03:54", ReportTest.text(video.videoText1));
        assertEquals("1.2 " + video.getString(R.string.km), ReportTest.text(video.videoText2));
        assertEquals("18.8 " + video.getString(R.string.kph), ReportTest.text(video.videoText3));
        assertEquals(37, video.elevProgress.getProgress());

        // The fastest sample, 20 km/h at the second point, keeps its pin.
        ArgumentCaptor<MarkerOptions> markers =
                ArgumentCaptor.forClass(MarkerOptions.class);
        // Every addMarker call is captured and the last one titled MAX_SPEED is kept; if none
        // exists, fastest stays null and the position check fails.
        verify(video.googleMap, atLeastOnce()).addMarker(markers.capture());
        MarkerOptions fastest = null;
        for (MarkerOptions options : markers.getAllValues()) {
            if (video.getString(R.string.MAX_SPEED).equals(options.getTitle())) {
                fastest = options;
            }
        }
        assertEquals(new LatLng(45.8 + 0.00028, 15.97), fastest.getPosition());
        assertEquals("20.0 " + video.getString(R.string.kph), fastest.getSnippet());
    }

    @Test
    public void animationStopsAtAMomentToShowItsNoteAndEachOfItsPhotos() throws Exception {
        int id = ReportTest.addWorkout(40);
        // The moment at point 12 carries the note and two photos, a and b.
        Intent intent = intent(Report1Video.class, id).putExtra("units", "Metric").putExtra("animSpeed", 6)
                .putExtra("isPointSet1", true).putExtra("location1", 12).putExtra("note1", "Bridge")
                .putExtra("selectedImage1a", jpeg("a.jpg", 60, 60).getAbsolutePath())
                .putExtra("selectedImage1b", jpeg("b.jpg", 60, 60).getAbsolutePath());
        Report1Video video = start(Report1Video.class, intent);
        video.onMapReady(ReportTest.map());
        ReportTest.settle(300);
        // By the time the screen settles, the second photo has already been decoded into
        // point1BitmapB, before playback runs.
        assertNotNull(video.point1BitmapB);
        // Sixty seconds of looper time plays through the stop, so the stop dialog is found
        // afterwards among all shown dialogs as the one holding tvRouteText.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);

        Dialog stop = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tvRouteText) != null) {
                stop = dialog;
            }
        }
        assertTrue(video.point1Shown);
        assertEquals("Bridge", ReportTest.text(stop.findViewById(R.id.tvRouteText)));
        Drawable shown = ((ImageView) stop.findViewById(R.id.ivRouteImage)).getDrawable();
        // The stop ends on photo b, the last of the moment's images, and the dialog has been
        // dismissed by then.
        assertEquals(video.point1BitmapB, ((BitmapDrawable) shown).getBitmap());
        assertFalse(stop.isShowing());
    }

    @Test
    public void recordingAsksForCaptureConsentRecordsTheReplayAndSharesTheVideo() {
        int id = ReportTest.addWorkout(40);
        Report1Video video = play(id);

        // After the replay an offer dialog is showing. Its btnYes opens settingsDialog, whose
        // speed 1 and quality 2 are saved, and pendingDialog2's save then asks for capture consent
        // through an activity started for result.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btnYes).performClick();
        ((SeekBar) video.settingsDialog.findViewById(R.id.seekBarSpeed)).setProgress(1);
        ((SeekBar) video.settingsDialog.findViewById(R.id.seekBarQuality)).setProgress(2);
        video.settingsDialog.findViewById(R.id.btnSave).performClick();
        video.pendingDialog2.findViewById(R.id.btnSave).performClick();
        Intent consent = shadowOf(video).getNextStartedActivityForResult().intent;
        assertNotNull(consent);
        assertEquals(120, video.animDuration);

        // Granting consent starts RecordAnimationService with action "1", the chosen quality and
        // the result code, and sets the screen's recording flag.
        shadowOf(video).receiveResult(consent, Activity.RESULT_OK, new Intent());
        Intent recorder = shadowOf(video).getNextStartedService();
        assertEquals(RecordAnimationService.class.getName(), recorder.getComponent().getClassName());
        assertEquals("1", recorder.getAction());
        assertEquals(2, recorder.getIntExtra("quality", 0));
        assertEquals(Activity.RESULT_OK, recorder.getIntExtra("result", 0));
        assertTrue(video.recording);

        // The service records into a MediaStore video; the replay ends on the branding outro.
        RecordAnimationService.recording = true;
        // Robolectric only records started services and doesn't run them, so the test sets these
        // fields as the service would. The replay then runs again and ends with pendingDialog1
        // showing and a stop sent with action "2".
        RecordAnimationService.videoUri = Uri.parse("content://media/external/video/media/7");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(video.pendingDialog1.isShowing());
        assertEquals("2", shadowOf(video).getNextStartedService().getAction());
        assertFalse(video.recording);
        // Yes on the share dialog starts a chooser whose EXTRA_INTENT is an ACTION_SEND of the
        // recorded video's Uri, typed as video/mp4.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent send = StartTest.started(video).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(RecordAnimationService.videoUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void recordingStopsAfterTheOutroEvenWhenABusyMainThreadDropsItsTicks() {
        int id = ReportTest.addWorkout(40);
        Report1Video video = play(id);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        video.settingsDialog.findViewById(R.id.btnSave).performClick();
        video.pendingDialog2.findViewById(R.id.btnSave).performClick();
        Intent consent = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertEquals("1", shadowOf(video).getNextStartedService().getAction());
        RecordAnimationService.recording = true;

        // Steps the looper in 100 ms slices, at most 1200 times or 120 s, until reportTimer has
        // been created, so the sleep below lands while that timer runs.
        for (int i = 0; i < 1200 && video.reportTimer == null; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        android.os.SystemClock.sleep(3000); // the outro's timer loses most of its ticks
        // However few ticks arrive, the screen must still send action "2" and clear recording
        // within the next 5 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("2", shadowOf(video).getNextStartedService().getAction());
        assertFalse(video.recording);
    }

    @Test
    public void recordingThatTheServiceFailsIsReportedWhenPlaybackEnds() {
        Report1Video video = play(ReportTest.addWorkout(40));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        video.settingsDialog.findViewById(R.id.btnSave).performClick();
        video.pendingDialog2.findViewById(R.id.btnSave).performClick();
        // The last recording's failure does not stop this one.
        RecordAnimationService.recordingFailed = true;
        // recordingFailed is already true when consent arrives, yet recording starts and
        // startTimer is created.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(video.recording);
        assertNotNull(video.startTimer);

        // The started service then fails and stops itself.
        RecordAnimationService.recordingFailed = true;
        // The flag set again is taken during the replay as the service's failure, so recording
        // ends and an errorRecordingVideoTitle dialog appears. Its title is read from the
        // AppCompat alertTitle view rather than through ShadowAlertDialog.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(video.recording);
        assertEquals(video.getString(R.string.errorRecordingVideoTitle),
                ReportTest.text(ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)));
    }

    @Test
    public void recorderRecordsANamedMediaStoreVideoAtTheChosenBitRateUntilTheNextStart() {
        // The start intent carries action "1", quality 0, the consent result code and a result
        // data intent; startCommand runs the command with start id 1.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RecordAnimationService.class).setAction("1")
                .putExtra("quality", 0).putExtra("result", Activity.RESULT_OK).putExtra("mResultData", new Intent());
        ServiceController<RecordAnimationService> controller = Robolectric.buildService(RecordAnimationService.class, start).create().startCommand(0, 1);
        RecordAnimationService service = controller.get();

        // Quality 0 gives a bit rate of 4 × 1024 × 1024 = 4,194,304.
        assertEquals(4 * 1024 * 1024, service.bitRate);
        // The service runs in the foreground under notification id 125.
        assertEquals(125, shadowOf(service).getLastForegroundNotificationId());
        // The video name is a fixed prefix followed by today's date in %tF form, and the
        // MediaStore insert uses the same name as DISPLAY_NAME for a 720 × 1280 MP4.
        assertTrue(Report1Video.videoName.startsWith("ExamplesoftPedometer" + String.format("%tF", Calendar.getInstance())));
        ContentValues video = shadowOf(service.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("video/mp4", video.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(720, (int) video.getAsInteger(MediaStore.Video.Media.WIDTH));
        assertEquals(1280, (int) video.getAsInteger(MediaStore.Video.Media.HEIGHT));
        assertEquals(Report1Video.videoName, video.getAsString(MediaStore.Video.Media.DISPLAY_NAME));
        assertTrue(RecordAnimationService.recording);

        // The next start command, Report1Video's action "2", stops it and has the video indexed.
        controller.withIntent(new Intent(service, RecordAnimationService.class).setAction("2")).startCommand(0, 2);
        assertFalse(RecordAnimationService.recording);
        // The last broadcast asks the media scanner to index the saved video's Uri.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(RecordAnimationService.videoUri, broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void refusedCaptureConsentExplainsItAndRecordsNothing() {
        int id = ReportTest.addWorkout(40);
        ActivityController<Report1Video> controller = Robolectric.buildActivity(Report1Video.class, intent(Report1Video.class, id)
                .putExtra("units", "Metric").putExtra("animSpeed", 6)).setup();
        Report1Video video = controller.get();
        video.onMapReady(ReportTest.map());
        ReportTest.settle(300);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        video.settingsDialog.findViewById(R.id.btnSave).performClick();
        video.pendingDialog2.findViewById(R.id.btnSave).performClick();
        Intent consent = shadowOf(video).getNextStartedActivityForResult().intent;

        // RESULT_CANCELED with null data shows the recordVideoTitle explanation, and its positive
        // button finishes the screen; after destroy, no service has been started.
        shadowOf(video).receiveResult(consent, Activity.RESULT_CANCELED, null);
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(video.getString(R.string.recordVideoTitle), shadowOf(why).getTitle().toString());
        clickPositive(why);
        assertTrue(video.isFinishing());
        controller.destroy();
        assertNull(shadowOf(video).getNextStartedService());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void importedImageIsRotatedSavedToDcimAndHandedToTheEditScreen() throws Exception {
        int id = ReportTest.addWorkout(40);
        EditTraining edit = start(EditTraining.class, intent(EditTraining.class, id));
        // tvImage opens ImportImage with type 3, the type that writes
        // EditTraining.pendingImagePath, and ImportImage in turn starts an ACTION_PICK activity
        // for result.
        edit.findViewById(R.id.tvImage).performClick();
        Intent opened = StartTest.started(edit);
        assertEquals(3, opened.getIntExtra("type", 0));
        ImportImage importer = start(ImportImage.class, opened);
        Intent picker = shadowOf(importer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        // The picked file is the 200 × 100 JPEG, and rotating right swaps its sides, so the width
        // becomes 100.
        shadowOf(importer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("pick.jpg", 200, 100))));
        ReportTest.settle(300);
        assertEquals(200, importer.bitmap.getWidth());
        importer.findViewById(R.id.ibRotateRight).performClick();
        ReportTest.settle(300);
        assertEquals(100, importer.bitmap.getWidth());
        importer.findViewById(R.id.btnImportImage).performClick();
        ReportTest.settle(500);

        // The saved copy is in DCIM/Renreto Pedometer and is not empty.
        File saved = new File(EditTraining.pendingImagePath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Renreto Pedometer"),
                saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertTrue(importer.isFinishing());
    }

    @Test
    public void importedImagePathGoesToTheScreenThatAskedForIt() throws Exception {
        Uri picked = Uri.fromFile(jpeg("pick.jpg", 80, 60));
        String[] paths = new String[6];
        // Each type from 1 to 5 imports the same picture and reads the static field that type
        // writes: PostWorkout, AddManually, EditTraining, Share and Report1VideoExport, in that
        // order.
        for (int type = 1; type <= 5; type++) {
            ImportImage importer = start(ImportImage.class, new Intent(RuntimeEnvironment.getApplication(), ImportImage.class).putExtra("type", type));
            Intent picker = shadowOf(importer).getNextStartedActivityForResult().intent;
            shadowOf(importer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
            ReportTest.settle(200);
            importer.findViewById(R.id.btnImportImage).performClick();
            ReportTest.settle(300);
            // Index 0 of the lookup is null because types start at 1; paths[0] stays null and is
            // filtered out below.
            paths[type] = new String[] {null, PostWorkout.pendingImage, AddManually.pendingImagePath, EditTraining.pendingImagePath,
                    Share.sharePath, Report1VideoExport.currentImagePath}[type];
            assertTrue(new File(paths[type]).exists());
        }
        // The static fields are only reset after the test, so five distinct paths show that each
        // import saved its own file rather than reusing one.
        assertEquals(5, Arrays.stream(paths).filter(Objects::nonNull).distinct().count());
    }

    @Test
    public void cancelledPickAndImageOverSixMebibytesAreRefused() throws Exception {
        // A cancelled pick shows the errorLoadingImageText toast. The same picker intent then
        // returns a file of 6 × 1024 × 1024 + 1 = 6,291,457 bytes, which is refused: no bitmap, no
        // path and a tooLargeImageTitle dialog.
        ImportImage importer = start(ImportImage.class, new Intent(RuntimeEnvironment.getApplication(), ImportImage.class).putExtra("type", 3));
        Intent picker = shadowOf(importer).getNextStartedActivityForResult().intent;
        shadowOf(importer).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(importer.getString(R.string.errorLoadingImageText), ShadowToast.getTextOfLatestToast());

        File large = new File(importer.getFilesDir(), "large.jpg");
        try (FileOutputStream out = new FileOutputStream(large)) {
            out.write(new byte[6 * 1024 * 1024 + 1]);
        }
        shadowOf(importer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
        ReportTest.settle(200);

        assertNull(importer.bitmap);
        assertEquals("", EditTraining.pendingImagePath);
        assertEquals(importer.getString(R.string.tooLargeImageTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
