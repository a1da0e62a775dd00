/*
 * Robolectric tests of the workout coach's spoken prompts and of the report tools reached from a
 * saved workout: crop, GPX and KML export, the route animation, editing and the moments counter of
 * the video export. The report tests seed the database through addWorkout and open Report on the
 * new id. Each then builds the next screen from the Intent that a menu entry or an OK button
 * starts, and reads the result from the database, the exported files, the views or a mocked
 * GoogleMap. The coach tests start GPSAccService, feed it Location fixes and read the shadow
 * text-to-speech output. The static Maps factories are mocked for each test, then closed, and the
 * service statics are reset afterwards.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.slider.RangeSlider;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Rules of the workout coach and of the report tools: crop, GPX/KML export and the animation. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRulesTest {
    /**
     * Static mocks are bound to the thread that opened them, so each must be closed in
     * resetStatics, or the next test's mockStatic on the same class fails.
     */
    private MockedStatic<BitmapDescriptorFactory> icons;
    private MockedStatic<CameraUpdateFactory> cameras;
    /**
     * Set only by startService, so it stays null in the report tests, which is why the teardown
     * checks it before destroying.
     */
    private ServiceController<GPSAccService> service;

    /** Pin icons and camera moves need the Maps runtime, which is missing here. */
    @Before
    public void hosts() {
        icons = Mockito.mockStatic(BitmapDescriptorFactory.class);
        cameras = Mockito.mockStatic(CameraUpdateFactory.class);
        // Makes the shadow engine report US English as available, for the voice coach that the
        // service tests make speak.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    @After
    public void resetStatics() {
        if (service != null) service.destroy();
        icons.close();
        cameras.close();
        // Reuses WorkoutServiceTest's reset so that workoutMode, targetSpeed, lapCount, tracking
        // and the countdown set by startService or a test body don't reach the next test.
        WorkoutServiceTest.resetServiceStatics();
        // The moments test puts a file path in this static, and clearing it keeps a later export
        // screen from seeing that image.
        Report1VideoExport.currentImagePath = null;
    }

    /**
     * A workout of 30 points going north, 1/32 km and 12 steps a point, elevation 100 m plus the
     * index with a peak of 150.5 m at point 15, saved the way GPSAccService's save does, with its
     * post-workout row. Returns its id.
     */
    private static int addWorkout() {
        ArrayList<LatLng> route = new ArrayList<>();
        ArrayList<Float> distances = new ArrayList<>(), speeds = new ArrayList<>(), elevations = new ArrayList<>(),
                steps = new ArrayList<>(), heart = new ArrayList<>();
        // Worked values: point i lies i x 0.00028 degrees north of 45.8 and i/32 km along the
        // route, so the last point is at 29/32 = 0.90625 km. Speed is 18 km/h, but 22 at point 3.
        // Elevation is 100 + i, except 150.5 at point 15, so the highest is 150.5 and the last is
        // 129.
        for (int i = 0; i < 30; i++) {
            route.add(new LatLng(45.8 + i * 0.00028, 15.97));
            distances.add(i / 32f);
            speeds.add(i == 3 ? 22f : 18f);
            elevations.add(i == 15 ? 150.5f : 100f + i);
            steps.add(12f);
            heart.add(120f);
        }
        Gson gson = new Gson();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // 174000 ms is 2 min 54 s, the span the edit test adds to the 10:00 start. 29/32, 22 and
        // 150.5 repeat the distance and the peaks of the lists above, and 50.5 is 150.5 minus 100.
        db.insertWorkout(360, 29 / 32.0, 150, 174000, 22, 0, 50.5, 100, 150.5, "10:00", "10:03", 2026, 5, 12,
                gson.toJson(route), gson.toJson(speeds), gson.toJson(elevations), gson.toJson(distances),
                gson.toJson(steps), 0, gson.toJson(heart));
        // The new row has the highest id, read right after the insert.
        int id = db.getMaxId();
        // The empty post-workout row is keyed by the new id, like the row the service stores after
        // a stop in WorkoutServiceTest; its empty title is what the untitled-video test relies on.
        db.insertPostWorkout(0, 0, 0, 0, "", "", 0, 0, 0, id, 0, "");
        return id;
    }

    /** Opens the workout's report and picks the menu entry; returns the Intent it starts. */
    private static Intent fromReportMenu(int id, int item) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Report.class).putExtra("id", id);
        // setup runs the whole start-up, so the options menu exists before the click.
        Report report = Robolectric.buildActivity(Report.class, open).setup().get();
        shadowOf(report).clickMenuItem(item);
        return StartTest.started(report);
    }

    /** Starts the service as the Workout screen does, with its voice ready. */
    private GPSAccService startService() {
        // A zero countdown lets recording start at once; WorkoutServiceTest shows a nonzero one
        // holding the recording back.
        Workout.pendingCountDown = 0;
        GPSAccService.tracking = true;
        service = Robolectric.buildService(GPSAccService.class,
                new Intent(RuntimeEnvironment.getApplication(), GPSAccService.class)).create().startCommand(0, 1);
        GPSAccService s = service.get();
        // Lets the service finish starting before its text-to-speech engine is reached through
        // voiceCoach.
        MainScreenTest.settle(300);
        // The init callback is fired by hand with SUCCESS; the prompts checked below are read from
        // this engine's shadow.
        shadowOf(s.voiceCoach.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return s;
    }

    /** Fix number n of a walk north, 10 m per fix. */
    private static Location fix(int n) {
        Location location = new Location("gps");
        // 0.00009 degrees of latitude is about 10 m, and 2.5 m/s is 9 km/h.
        location.setLatitude(45.8 + n * 0.00009);
        location.setLongitude(15.97);
        location.setSpeed(2.5f);
        return location;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void targetSpeedPromptNamesTheAverageSpeedWithStatsOff() {
        GPSAccService.workoutMode = 3;
        GPSAccService.targetSpeed = 10;
        GPSAccService s = startService();
        ShadowLooper ticker = shadowOf(s.gpsHandler.getLooper());
        // Nineteen locations 10 m apart, then a minute on the GPS handler's looper: the duration
        // keeps growing while the distance stays put, which pulls the average down.
        for (int n = 0; n < 19; n++) s.onLocationChanged(fix(n));
        ticker.idleFor(60, TimeUnit.SECONDS);

        // The 20th fix finds the average below the target; the next tick speaks the prompt.
        s.onLocationChanged(fix(19));
        // Recomputed from the service's own fields as km per hour and rounded to one decimal with
        // the default locale, as the prompt must be; e.g. 0.19 km over 1.2 min gives 0.19 / 0.02 =
        // 9.5.
        String average = String.format("%.1f", s.distanceKm / (s.durationMinutes / 60.0));
        // Two seconds covers the next tick, which speaks what the 20th location found.
        ticker.idleFor(2, TimeUnit.SECONDS);

        String spoken = shadowOf(s.voiceCoach.tts).getLastSpokenText();
        assertTrue(spoken, spoken.startsWith(text(R.string.speedUpText_v) + " " + average + " "
                + text(R.string.kilometers_per_hour_v)));
        // A positive average rules out a prompt that merely says zero.
        assertTrue(Double.parseDouble(average) > 0);
    }

    @Test
    public void raceComparisonIsSpokenAtMilestonesOnly() {
        // The raced workout covered 0.1 km every 6-s sample.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Eleven cumulative distance samples, from 0.0 to 1.0 km in steps of 0.1 km, over 60000
        // ms; the comparison reads these samples.
        db.insertWorkout(0, 1, 0, 60000, 0, 0, 0, 0, 0, "10:00", "10:01", 2026, 5, 12, "[]", "[]", "[]",
                "[0.0,0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9,1.0]", "[]", 0, "[0,0]");
        // In mode 5, lapCount carries the id of the workout raced against, here the row just
        // inserted.
        GPSAccService.lapCount = db.getMaxId();
        GPSAccService.workoutMode = 5;
        // A 0.5 km target puts the quarter at 125 m and the half at 250 m.
        GPSAccService.targetDistance = 0.5;
        GPSAccService s = startService();
        ShadowTextToSpeech tts = shadowOf(s.voiceCoach.tts);

        // 150 m at the 20th fix: the quarter (125 m), 0.2 min ahead of the raced 0.2 km sample.
        for (int n = 0; n < 20; n++) s.onLocationChanged(fix(n));
        List<String> spoken = tts.getSpokenTextList();
        // Exactly one prompt after 20 locations: the locations short of a milestone say nothing.
        assertEquals(1, spoken.size());
        assertTrue(spoken.get(0), spoken.get(0).startsWith(text(R.string.runQuarterDist_v) + " "
                + text(R.string.andYouAre_v) + " 0.2 " + text(R.string.minFasterPrev_v)));

        // 150 m to 240 m: no milestone is reached, nothing is spoken.
        for (int n = 20; n < 30; n++) s.onLocationChanged(fix(n));
        assertEquals(1, tts.getSpokenTextList().size());

        // 270 m at the 31st fix: the half (250 m), again with the comparison.
        s.onLocationChanged(fix(30));
        spoken = tts.getSpokenTextList();
        assertEquals(2, spoken.size());
        // At the half, the lead has grown to 0.3 min.
        assertTrue(spoken.get(1), spoken.get(1).startsWith(text(R.string.runHalfDist_v) + " "
                + text(R.string.andYouAre_v) + " 0.3 " + text(R.string.minFasterPrev_v)));
    }

    @Test
    public void cropStoresTheStepsOfTheKeptPart() {
        int id = addWorkout();
        // The crop screen is built from the Intent the Report menu starts, so it gets the workout
        // id from there.
        Intent crop = fromReportMenu(id, R.id.action_crop);
        CropWorkout screen = Robolectric.buildActivity(CropWorkout.class, crop).setup().get();
        MainScreenTest.settle(300);

        // Points 7 to 22 kept: 16 points of 12 steps.
        ((RangeSlider) screen.findViewById(R.id.rangeSlider)).setValues(7f, 22f);
        screen.findViewById(R.id.btnSave).performClick();
        MainScreenTest.settle(300);

        DayRecord stored = new DatabaseHelper(screen).getWorkout(id);
        assertEquals(192, stored.steps);
        // The stored per-point steps list is cut to the same 16 entries.
        assertEquals(16, new Gson().fromJson(stored.stepsArray, float[].class).length);
    }

    @Test
    public void gpxAndKmlExportsHoldEveryRoutePoint() throws Exception {
        int id = addWorkout();
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        // Only setup is called, so the export must write its file while the screen starts and
        // settles.
        Robolectric.buildActivity(ExportWorkout.class, fromReportMenu(id, R.id.action_export_gpx)).setup();
        MainScreenTest.settle(300);
        String gpx = only(new File(documents, "Renreto Pedometer/Export/GPX"));
        // With a limit of -1, split keeps trailing empty parts, so the part count minus one is the
        // number of "<trkpt " tags even when the text ends with one; e.g. "a<trkpt b<trkpt " gives
        // 3 parts and 2 tags.
        assertEquals(30, gpx.split("<trkpt ", -1).length - 1);
        // The last point's latitude is built with Java's default double-to-text conversion, so the
        // export must print the same digits.
        assertTrue(gpx.contains("<trkpt lat=\"" + (45.8 + 29 * 0.00028) + "\" lon=\"15.97\">"));

        Robolectric.buildActivity(ExportWorkout.class, fromReportMenu(id, R.id.action_export_kml)).setup();
        MainScreenTest.settle(300);
        String kml = only(new File(documents, "Renreto Pedometer/Export/KML"));
        // 15 is the length of "<coordinates> \n", so the cut starts at the first coordinate and
        // stops before the closing tag.
        String line = kml.substring(kml.indexOf("<coordinates> \n") + 15, kml.indexOf("</coordinates>\n</LineString>"));
        // Every point ends in " \n"; without a limit, split drops the trailing empty part, which
        // leaves one piece per point.
        assertEquals(30, line.split(" \n").length);
        // KML orders longitude, latitude, altitude, and the last point's altitude is 100 + 29 =
        // 129.0.
        assertTrue(line.endsWith("15.97," + (45.8 + 29 * 0.00028) + ",129.0 \n"));
    }

    private static String only(File folder) throws Exception {
        File[] files = folder.listFiles();
        // The order of listFiles is unspecified, so the test demands a single file rather than
        // picking one.
        assertEquals(1, files.length);
        return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void animationShowsTheHighestElevation() {
        int id = addWorkout();
        // The extras are the seeded workout's figures: 29/32 km over 174000 ms (0.04833 h) is
        // 18.75 km/h, and 22 is the peak speed.
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), Report1VideoSettings.class)
                .putExtra("id", id).putExtra("units", "Metric").putExtra("startTime", "10:00")
                .putExtra("stopTime", "10:03").putExtra("date", "12.05.2026").putExtra("distance", 29 / 32.0)
                .putExtra("avgSpeed", 18.75).putExtra("maxSpeed", 22.0).putExtra("duration", 174000.0);
        Report1VideoSettings picker = Robolectric.buildActivity(Report1VideoSettings.class, settings).setup().get();
        picker.findViewById(R.id.btnOK).performClick();
        // The video screen is built from the Intent the picker starts on OK.
        Report1Video video = Robolectric.buildActivity(Report1Video.class, StartTest.started(picker)).setup().get();

        // A mock map lets onMapReady run without the Maps runtime; polylines, markers and UI
        // settings come back as mocks, so calls on them don't hit null.
        GoogleMap map = mock(GoogleMap.class);
        when(map.addPolyline(any())).thenReturn(mock(Polyline.class));
        when(map.addMarker(any())).thenReturn(mock(Marker.class));
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        video.onMapReady(map);
        MainScreenTest.settle(300);
        // Intro (6 s), then 15 steps of 90 ms to the end of the route.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);

        String highest = "150.5 " + text(R.string.m);
        assertEquals(highest, ((TextView) video.findViewById(R.id.tvVideo4)).getText().toString());
        ArgumentCaptor<MarkerOptions> pins = ArgumentCaptor.forClass(MarkerOptions.class);
        verify(map, atLeastOnce()).addMarker(pins.capture());
        boolean panelPin = false;
        // At least one pin must carry the max-elevation title together with the same "150.5 m"
        // text the panel shows.
        for (MarkerOptions pin : pins.getAllValues()) {
            if (text(R.string.maxElevation).equals(pin.getTitle()) && highest.equals(pin.getSnippet())) panelPin = true;
        }
        assertTrue("max elevation panel shows " + video.maxElevText, panelPin);
    }

    @Test
    public void editedWorkoutKeepsItsStopTimeAsHoursAndMinutes() {
        int id = addWorkout();
        Intent edit = fromReportMenu(id, R.id.action_edit);
        EditTraining screen = Robolectric.buildActivity(EditTraining.class, edit).setup().get();
        // Save is pressed with every field left unchanged.
        screen.findViewById(R.id.btnSave).performClick();

        // 10:00 plus 2 min 54 s, stored like every other workout's "HH:mm".
        assertEquals("10:02", new DatabaseHelper(screen).getWorkout(id).stopTime);
    }

    @Test
    public void momentsCounterFollowsAddedAndRemovedMoments() throws Exception {
        int id = addWorkout();
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), Report1VideoSettings.class)
                .putExtra("id", id).putExtra("units", "Metric");
        Report1VideoSettings picker = Robolectric.buildActivity(Report1VideoSettings.class, settings).setup().get();
        // Asking to add images makes OK start the export screen, which the next lines build from
        // the started Intent.
        picker.findViewById(R.id.layAddImages).performClick();
        picker.findViewById(R.id.btnOK).performClick();
        ActivityController<Report1VideoExport> controller = Robolectric.buildActivity(Report1VideoExport.class, StartTest.started(picker)).setup();
        Report1VideoExport export = controller.get();
        MainScreenTest.settle(300);
        TextView counter = export.findViewById(R.id.tvCounter);
        // The counter shows the moments added out of 3.
        assertEquals("0 / 3", counter.getText().toString());

        export.findViewById(R.id.btnAddMoment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Slot 1 is picked in the dialog; then a 20 x 10 PNG is written to the files folder and
        // its path is set in currentImagePath.
        dialog.findViewById(R.id.ivMoment1).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "moment.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Report1VideoExport.currentImagePath = photo.getAbsolutePath();
        // Pausing and resuming the export screen runs its resume step with the path in place,
        // before the dialog's OK is pressed.
        controller.pause().resume();
        dialog.findViewById(R.id.btnMomentOK).performClick();
        assertEquals("1 / 3", counter.getText().toString());

        // Cancelling slot 1 removes the moment, and the count goes back down.
        export.findViewById(R.id.ivCancel1).performClick();
        assertEquals("0 / 3", counter.getText().toString());
    }

    @Test
    public void videoOfAnUntitledWorkoutKeepsTheNoTitleHeader() {
        int id = addWorkout();
        Report1VideoSettings picker = Robolectric.buildActivity(Report1VideoSettings.class,
                new Intent(RuntimeEnvironment.getApplication(), Report1VideoSettings.class).putExtra("id", id).putExtra("units", "Metric")).setup().get();
        picker.findViewById(R.id.btnOK).performClick();
        Report1Video video = Robolectric.buildActivity(Report1Video.class, StartTest.started(picker)).setup().get();
        MainScreenTest.settle(300);
        // The picture loader may finish after the route loader.
        new BackgroundTask(14, video).run();
        Report1Video.startRoute(video, true);

        // The seeded post-workout title is empty, so the NoTitle text must stay.
        assertEquals(text(R.string.NoTitle), ((TextView) video.findViewById(R.id.tvVideoTitle)).getText().toString());
    }
}
