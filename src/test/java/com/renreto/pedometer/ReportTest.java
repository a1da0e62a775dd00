/*
 * Robolectric tests for the workout report, its five tabs, the large route map and the share card,
 * driven through real clicks, spinners and menu items. addWorkout writes a workout whose numbers
 * follow from the point count, open builds Report for it, and settle runs the main looper until
 * the app's own worker threads have finished. Map screens get a Mockito GoogleMap from map(), and
 * captors then read back what the code drew. The static mocks of the Maps factories are opened
 * before each test and closed after it, and the static fields the tests change are reset at the
 * same points.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The workout report: its host and menu, the five tabs, the large map and the share card. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Static mocks are bound to the thread that opened them and must be closed before the same
     * class is mocked statically again, hence the pairing with closeMapFactories.
     */
    private MockedStatic<BitmapDescriptorFactory> icons;
    private MockedStatic<CameraUpdateFactory> cameras;

    /** Pin icons and camera moves need the Maps runtime, which is missing here. */
    @Before
    public void mapFactories() throws Exception {
        StartTest.forgetFileProviderPaths();
        icons = mockStatic(BitmapDescriptorFactory.class);
        cameras = mockStatic(CameraUpdateFactory.class);
        // Static fields keep their values from one test to the next, so this one and those reset
        // in @After start each test from a known value.
        HomeFragment.needsRefresh = true;
    }

    @After
    public void closeMapFactories() throws Exception {
        icons.close();
        cameras.close();
        Workout.idle = false;
        // shareCardOverAPickedImageIsSent sets this path; clearing it stops the next Share from
        // loading that photo on resume.
        Share.sharePath = "";
    }

    /**
     * Saves a workout of today at 10:00 the way GPSAccService's save does, with its empty
     * post-workout row: a route of the given points going north, one sample each 6 s and 1/32 km
     * (18.75 km/h), sampled speeds 18 and 20 km/h in turn, rising 1 m and 30 steps a sample, heart
     * rate 120 plus the sample index. Returns its id.
     */
    static int addWorkout(int points) {
        ArrayList<LatLng> route = new ArrayList<>();
        ArrayList<Float> distances = new ArrayList<>(), speeds = new ArrayList<>(), elevations = new ArrayList<>(),
                steps = new ArrayList<>(), heart = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            // Each point lies 0.00028 degrees further north, about 31 m, on one longitude, so the
            // first point is the south-west corner of the route's bounds and the last is the
            // north-east corner.
            route.add(new LatLng(45.8 + i * 0.00028, 15.97));
            // i / 32 km gives 31.25 m between samples, so 40 points span 39/32 = 1.21875 km.
            distances.add(i / 32f);
            speeds.add(i % 2 == 0 ? 18f : 20f);
            elevations.add(100f + i);
            steps.add(30f);
            heart.add(120f + i);
        }
        Gson gson = new Gson();
        Calendar c = Calendar.getInstance();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // With 40 points this stores 1,200 steps, 1.21875 km, 234,000 ms (3:54) and an ascent of
        // 39 m from 100 to 139 m; these figures feed the assertions in every test below.
        db.insertWorkout(30 * points, (points - 1) / 32.0, 150, 6000.0 * (points - 1), 20, 0, points - 1, 100, 99 + points,
                "10:00", "10:04", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                gson.toJson(route), gson.toJson(speeds), gson.toJson(elevations), gson.toJson(distances), gson.toJson(steps), 0, gson.toJson(heart));
        // The largest id after the insert is taken as the new workout's id.
        int id = db.getMaxId();
        // Linked by the workout id in the tenth argument; every other field is zero or empty, and
        // tests that need notes, weather or an image overwrite it with updatePostWorkout.
        db.insertPostWorkout(0, 0, 0, 0, "", "", 0, 0, 0, id, 0, "");
        return id;
    }

    /** Opens the report the way the home screen's latest-workout row does: an Intent with "id". */
    static Report open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Report.class).putExtra("id", id);
        Report report = Robolectric.buildActivity(Report.class, intent).setup().get();
        settle(1200);
        return report;
    }

    /**
     * Runs the main looper for the given time, then on until the app's worker threads are done and
     * what they posted has run.
     */
    static void settle(long millis) {
        MainScreenTest.settle(millis);
        // Stops after two quiet rounds in a row, so a thread started by a message from the
        // previous round is still seen; the cap of 400 rounds of 50 ms stops a thread that never
        // ends from hanging the test.
        for (int quiet = 0, i = 0; quiet < 2 && i < 400; i++) {
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.renreto.pedometer.")
                            && !(t instanceof UploadTask)); // a watch message waits for a watch that never answers here
            quiet = busy ? 0 : quiet + 1;
            MainScreenTest.settle(50);
        }
    }

    /** A GoogleMap as the Maps runtime would hand it to onMapReady. */
    static GoogleMap map() {
        // Unstubbed calls on a Mockito mock return null or zero, so the objects the code keeps
        // from addPolyline, addMarker and getUiSettings are stubbed with mocks.
        GoogleMap map = mock(GoogleMap.class);
        when(map.addPolyline(any())).thenReturn(mock(Polyline.class));
        when(map.addMarker(any())).thenReturn(mock(Marker.class));
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        return map;
    }

    static List<PolylineOptions> polylines(GoogleMap map) {
        // The captor gathers every addPolyline call in call order; atLeastOnce makes the test fail
        // when nothing was drawn.
        ArgumentCaptor<PolylineOptions> lines = ArgumentCaptor.forClass(PolylineOptions.class);
        verify(map, atLeastOnce()).addPolyline(lines.capture());
        return lines.getAllValues();
    }

    static List<LatLng> pins(GoogleMap map) {
        ArgumentCaptor<MarkerOptions> markers = ArgumentCaptor.forClass(MarkerOptions.class);
        // Positions come back in the order the markers were added, so index 0 is the first pin
        // placed.
        verify(map, atLeastOnce()).addMarker(markers.capture());
        List<LatLng> positions = new ArrayList<>();
        for (MarkerOptions options : markers.getAllValues()) {
            positions.add(options.getPosition());
        }
        return positions;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    private static int points(LineChart chart) {
        // Counts only the first data set of the chart.
        return ((DataSet<?>) chart.getData().getDataSetByIndex(0)).getEntryCount();
    }

    private static Object tab(Report report, int position) {
        // Tabs by position, as the casts in the tests show: 0 summary map, 1 charts, 2 splits, 3
        // notes, 4 image.
        return report.adapter.fragments.get(position);
    }

    @Test
    public void latestWorkoutRowOpensTheReportWithFiveTabsAndItsMenu() {
        // Two empty workouts saved first, so the latest-workout row has to open the highest id
        // rather than any earlier one.
        addWorkout(0);
        addWorkout(0);
        int id = addWorkout(40);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        main.findViewById(R.id.linLayHis1).performClick();
        // Returns the Intent the activity started last, or null when it started none, as
        // routeOfThreePointsGivesNoRoute relies on.
        Intent opened = StartTest.started(main);
        assertEquals(id, opened.getIntExtra("id", 0));
        Report report = Robolectric.buildActivity(Report.class, opened).setup().get();
        settle(1200);

        assertEquals(id, Report.id);
        assertEquals(5, report.tabLayout.getTabCount());
        assertEquals(5, report.viewPager.getAdapter().getItemCount());
        // The selected tab shows its _selected icon; selecting tab 2 gives it that icon and gives
        // tab 0 its plain one back.
        assertEquals(R.drawable.tab_route_selected, shadowOf(report.tabLayout.getTabAt(0).getIcon()).getCreatedFromResId());
        report.tabLayout.getTabAt(2).select();
        assertEquals(2, report.viewPager.getCurrentItem());
        assertEquals(R.drawable.tab_splits_selected, shadowOf(report.tabLayout.getTabAt(2).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.tab_route, shadowOf(report.tabLayout.getTabAt(0).getIcon()).getCreatedFromResId());

        shadowOf(report).clickMenuItem(R.id.action_share);
        Intent share = StartTest.started(report);
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        // 39/32 = 1.21875 km, passed to Share as a double.
        assertEquals(39 / 32.0, share.getDoubleExtra("distance", 0), 0.001);
        shadowOf(report).clickMenuItem(R.id.action_crop);
        assertEquals(id, StartTest.started(report).getIntExtra("id", 0));
        shadowOf(report).clickMenuItem(R.id.action_export_kml);
        Intent export = StartTest.started(report);
        assertEquals(ExportWorkout.class.getName(), export.getComponent().getClassName());
        // The KML export is asked for with type 2.
        assertEquals(2, export.getIntExtra("type", 0));
        shadowOf(report).clickMenuItem(R.id.action_edit);
        Intent edit = StartTest.started(report);
        assertEquals(EditTraining.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("id", 0));
        // Choosing edit starts EditTraining and finishes the report.
        assertTrue(report.isFinishing());
    }

    @Test
    public void summaryTabShowsTheFiguresAndDrawsTheRouteWithItsPins() {
        int id = addWorkout(40);
        Report report = open(id);
        RouteMapScreen summary = (RouteMapScreen) tab(report, 0);

        String kph = " " + report.getString(R.string.kph);
        // 30 steps × 40 samples = 1,200, printed with a grouping separator.
        assertEquals("1,200", text(summary.stepsText));
        assertEquals("1.22 " + report.getString(R.string.km), text(summary.distanceText));
        assertEquals("150.0 " + report.getString(R.string.kcal), text(summary.caloriesText));
        assertEquals("20.0" + kph, text(summary.maxSpeedText));
        // 1.21875 km in 234 s is 18.75 km/h, shown with one decimal as 18.8; its pace, 60 / 18.75
        // = 3.2 min, shows as 3:12.
        assertEquals("18.8" + kph, text(summary.avgSpeedText));
        assertEquals("3:12 " + report.getString(R.string.min) + "/" + report.getString(R.string.km), text(summary.paceText));
        // 234,000 ms of duration is 3 min 54 s.
        assertEquals("00:03:54", summary.chronometer.getText().toString());
        assertTrue(report.getTitle().toString().startsWith("10:00h - 10:04h"));

        GoogleMap map = map();
        summary.onMapReady(map);
        // The first polyline carries all 40 route points, and the first two pins sit on its first
        // and last points.
        PolylineOptions route = polylines(map).get(0);
        assertEquals(40, route.getPoints().size());
        List<LatLng> pins = pins(map);
        assertEquals(route.getPoints().get(0), pins.get(0));
        assertEquals(route.getPoints().get(39), pins.get(1));

        summary.getView().findViewById(R.id.imbZoom).performClick();
        Intent large = StartTest.started(report);
        assertEquals(Report1LargeMap.class.getName(), large.getComponent().getClassName());
        // The large map gets 20.0 km/h, the top sampled speed, as its maxSpeed extra.
        assertEquals(20.0, large.getDoubleExtra("maxSpeed", 0), 0.001);
        summary.getView().findViewById(R.id.imbVideo).performClick();
        Intent video = StartTest.started(report);
        assertEquals(Report1VideoSettings.class.getName(), video.getComponent().getClassName());
        assertEquals(id, video.getIntExtra("id", 0));
    }

    @Test
    public void summaryMapFollowsTheSavedMapTypeAndDarkMode() throws Exception {
        // With saved map type "3" the map becomes terrain, and dark mode loads the night style
        // from raw resources.
        StartTest.prefs().edit().putString("mapType", "3").putBoolean("isDarkModeOn", true).commit();
        Report report = open(addWorkout(40));
        GoogleMap map = map();
        ((RouteMapScreen) tab(report, 0)).onMapReady(map);

        verify(map).setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        ArgumentCaptor<MapStyleOptions> style = ArgumentCaptor.forClass(MapStyleOptions.class);
        verify(map).setMapStyle(style.capture());
        // The two styles are compared by their JSON text, which json() reads, rather than as
        // objects.
        assertEquals(json(MapStyleOptions.loadRawResourceStyle(report, R.raw.night_mode_json)), json(style.getValue()));
    }

    /** The style's JSON, which MapStyleOptions keeps in its one String field. */
    private static String json(MapStyleOptions style) throws Exception {
        // Takes the first non-static String field it finds and throws AssertionError when there is
        // none.
        for (Field field : MapStyleOptions.class.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return (String) field.get(style);
            }
        }
        throw new AssertionError("no style field");
    }

    @Test
    public void routeOfThreePointsGivesNoRoute() {
        // With only three points the video button starts nothing and shows the NoRouteText dialog.
        Report report = open(addWorkout(3));
        RouteMapScreen summary = (RouteMapScreen) tab(report, 0);
        summary.getView().findViewById(R.id.imbVideo).performClick();

        assertNull(StartTest.started(report));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(report.getString(R.string.NoRouteText), text(dialog.findViewById(android.R.id.message)));
    }

    @Test
    public void imperialUnitsShowMilesFeetAndFahrenheit() {
        StartTest.prefs().edit().putString("units", "Imperial").commit();
        int id = addWorkout(40);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The post-workout row gets a temperature of 20 and a wind speed of 10, which show as 68
        // °F and 6 mph: 20 × 9/5 + 32 = 68, and 10 × 0.621 ≈ 6.2.
        db.updatePostWorkout(db.getPostWorkoutFull(id).id, 0, 0, 0, 20, "", "", 0, 0, 0, id, 10, "");
        Report report = open(id);
        RouteMapScreen summary = (RouteMapScreen) tab(report, 0);
        ReportDistanceFragment splits = (ReportDistanceFragment) tab(report, 2);
        ReportFragment notes = (ReportFragment) tab(report, 3);

        // 1.22 km is 0.76 mi; 39 m of climb is 128 ft; 5:09 a mile.
        assertEquals("0.76 " + report.getString(R.string.mi), text(summary.distanceText));
        // 39 m × 3.281 = 127.96, shown as 128.0 ft.
        assertEquals("128.0 " + report.getString(R.string.feet), text(summary.ascentText));
        // 3.2 min/km × 1.609 = 5.15 min/mi, and 0.15 min is 9 s, so 5:09.
        assertEquals("5:09 " + report.getString(R.string.min) + "/" + report.getString(R.string.mi), text(summary.paceText));
        // 1.21875 km × 0.621 = 0.757 mi, less than one mile, so a single split titled 0.76.
        assertEquals(1, splits.items.size());
        assertEquals("0.76", splits.items.get(0).title);
        assertEquals(report.getString(R.string.mi), text(splits.distUnitLabel));
        assertEquals("68 °F", text(notes.temperature));
        assertEquals("6 " + report.getString(R.string.mph), text(notes.windSpeed));
    }

    @Test
    public void largeMapColoursTheRouteBySpeedAndPinsEachKilometre() {
        int id = addWorkout(40);
        Report report = open(id);
        RouteMapScreen summary = (RouteMapScreen) tab(report, 0);
        summary.getView().findViewById(R.id.imbZoom).performClick();
        Report1LargeMap large = Robolectric.buildActivity(Report1LargeMap.class, StartTest.started(report)).setup().get();
        GoogleMap map = map();
        large.onMapReady(map);

        // Speeds 18 and 20 of max 20 fall in the ninth and the top band, in turn.
        int band9 = large.getColor(R.color.colorSpeed9), top = large.getColor(R.color.colorSpeedMax);
        // Each run is a two-point segment coloured by its own sample: run 0 at 18 km/h, run 1 at
        // 20 km/h.
        List<PolylineOptions> runs = polylines(map);
        assertEquals(40, runs.size());
        assertEquals(band9, runs.get(0).getColor());
        assertEquals(top, runs.get(1).getColor());
        assertEquals(2, runs.get(0).getPoints().size());
        assertEquals("20.0 " + large.getString(R.string.kph), text(large.maxValueView));

        // Clears earlier calls so moveCamera is checked only for the centre-route click.
        clearInvocations(map);
        large.findViewById(R.id.imbCenterRoute).performClick();
        ArgumentCaptor<LatLngBounds> bounds = ArgumentCaptor.forClass(LatLngBounds.class);
        // The centre button fits the route's bounds with 100 px padding.
        cameras.verify(() -> CameraUpdateFactory.newLatLngBounds(bounds.capture(), eq(100)), atLeastOnce());
        assertEquals(new LatLng(45.8, 15.97), bounds.getValue().southwest);
        assertEquals(new LatLng(45.8 + 39 * 0.00028, 15.97), bounds.getValue().northeast);
        verify(map).moveCamera(any());

        large.findViewById(R.id.imbKmSign).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSavePinIntervals).performClick();
        settle(100);
        // markersPending is true after the pin-interval dialog is saved.
        assertTrue(large.markersPending);
        ArgumentCaptor<MarkerOptions> markers = ArgumentCaptor.forClass(MarkerOptions.class);
        verify(map, atLeastOnce()).addMarker(markers.capture());
        List<String> titles = new ArrayList<>();
        for (MarkerOptions options : markers.getAllValues()) {
            if (options.getTitle() != null) {
                titles.add(options.getTitle());
            }
        }
        // Only titled markers are counted; a route of 1.22 km has one whole kilometre, so there is
        // one kilometre pin.
        assertEquals(List.of("1 " + large.getString(R.string.km)), titles);
    }

    /** Clicks the given row of the popup menu shown last. */
    private static void pick(int row) {
        // The popup menu is the window added last, so its root is the last name in
        // WindowManagerGlobal; the click passes the row's view and item id as a real tap would,
        // and idling the looper runs what the listener posted.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        View popup = windows.getRootView(names[names.length - 1]);
        ListView list = find(popup);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = find(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void largeMapMenusPickTheMapTypeAndColourByPaceOrElevation() {
        Report report = open(addWorkout(40));
        ((RouteMapScreen) tab(report, 0)).getView().findViewById(R.id.imbZoom).performClick();
        Report1LargeMap large = Robolectric.buildActivity(Report1LargeMap.class, StartTest.started(report)).setup().get();
        GoogleMap map = map();
        large.onMapReady(map);
        String perKm = " " + large.getString(R.string.min) + "/" + large.getString(R.string.km);

        large.findViewById(R.id.imbMapType).performClick();
        // Row 1 of the map-type menu sets satellite.
        pick(1);
        verify(map).setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // Pace reverses the bands: the slower 18 km/h gets the second colour, 20 km/h the first.
        clearInvocations(map);
        large.findViewById(R.id.imbRouteType).performClick();
        pick(1);
        assertEquals(2, large.colorMode);
        assertEquals(large.getColor(R.color.colorSpeed2), polylines(map).get(0).getColor());
        assertEquals(large.getColor(R.color.colorSpeed1), polylines(map).get(1).getColor());
        // 60 / 20 = 3.0 min/km at the fast end, and 60 / 18 = 3.33 min/km, that is 3:20, at the
        // slow end.
        assertEquals("3:00" + perKm, text(large.minValueView));
        assertEquals("3:20" + perKm, text(large.maxValueView));

        // Elevations 100 to 139 m on a scale of 90 to 140 m in bands of 5 m.
        clearInvocations(map);
        large.findViewById(R.id.imbRouteType).performClick();
        pick(2);
        assertEquals(3, large.colorMode);
        // The first segment, at 100 m, lies (100 − 90) / 5 = 2 bands up the 90 to 140 m scale.
        assertEquals(large.getColor(R.color.colorSpeed2), polylines(map).get(0).getColor());
        assertEquals("90.0 " + large.getString(R.string.m), text(large.minValueView));
        assertEquals("140.0 " + large.getString(R.string.m), text(large.maxValueView));
    }

    @Test
    public void chartsTabPlotsSpeedElevationStepsAndHeartRateWithTheirPeaks() {
        Report report = open(addWorkout(40));
        StepSessionData charts = (StepSessionData) tab(report, 1);

        assertEquals(40, points(charts.speedChart));
        assertEquals(40, points(charts.paceChart));
        assertEquals(40, points(charts.stepsChart));
        assertEquals(40, points(charts.heartRateChart));
        // The 20 km/h peak comes at every odd index, and the marker is on the last of them, 39;
        // elevation peaks at 139 m on the last sample and bottoms at 100 m on the first, and the
        // top heart rate is 120 + 39 = 159.
        assertEquals(39, charts.speedMarkerIndex);
        assertEquals(39, charts.maxElevationIndex);
        assertEquals(0, charts.minElevationIndex);
        assertEquals(159, charts.maxHeartRate);
        // The average of 120 to 159 over all 40 samples.
        assertEquals("139", text(charts.heartRateView));
        // 30 steps in 6 s plots as 300 steps a minute.
        assertEquals(300f, charts.stepEntries.get(0).getVal(), 0.01);
        assertEquals("18.8", text(charts.speedView));
        // 1,200 steps over 3.9 min is 307.7 a minute, rounded to 308.
        assertEquals("308", text(charts.stepsFreqView));
        String km = " " + report.getString(R.string.km);
        // The mid label is half of 1.21875 km, 0.61, shown as 0.6; the last label is the full 1.2
        // km.
        assertEquals("0.6" + km, text(charts.midDistDur1));
        assertEquals("1.2" + km, text(charts.maxDistDur4));

        ((Spinner) charts.getView().findViewById(R.id.spDistDur)).setSelection(1);
        settle(100);
        // With duration picked, the labels become times: half of 3:54 is 1:57.
        assertEquals("00:01:57", text(charts.midDistDur1));
        assertEquals("00:03:54", text(charts.maxDistDur4));

        // Pace is 60 / speed: 3.3 and 3.0 min/km.
        // A stop is plotted at the 60 min/km cap, and the best-pace marker stays on 3.0 min/km.
        charts.speedValues.set(4, 0f);
        // Sample 4 is set to a stop before the switch to pace, so the zero-speed case gets
        // plotted.
        Spinner speedPace = charts.getView().findViewById(R.id.spSpeedPace);
        speedPace.setSelection(1);
        settle(300);
        assertFalse(charts.showSpeed);
        assertEquals(3.3f, charts.speedEntries.get(0).getVal(), 0.01);
        assertEquals(3.0f, charts.speedEntries.get(1).getVal(), 0.01);
        // The stopped sample is plotted at the 60 min/km cap rather than from a division by zero.
        assertEquals(60f, charts.speedEntries.get(4).getVal(), 0.01);
        assertEquals(39, charts.speedMarkerIndex);
        assertEquals(3.0f, charts.speedMarkerEntries.get(0).getVal(), 0.01);
    }

    @Test
    public void splitsTabListsKilometreAndMinuteSplits() {
        Report report = open(addWorkout(40));
        ReportDistanceFragment splits = (ReportDistanceFragment) tab(report, 2);

        // 1.22 km in 1 km splits: the first in 32 samples of 6 s, then the last 0.22 km.
        assertEquals(2, splits.items.size());
        assertEquals("1.0", splits.items.get(0).title);
        assertEquals("1.22", splits.items.get(1).title);
        // Over the first 32 samples the climb is 32 m, the step count is 32 × 30 = 960, and 1 km
        // in 192 s is 18.75 km/h, 3.2 min/km.
        assertEquals(32, splits.items.get(0).elevationChange, 0.01);
        assertEquals(960, splits.items.get(0).count, 0.01);
        assertEquals(18.8, splits.items.get(0).speed, 0.01);
        assertEquals(3.2, splits.items.get(0).pace, 0.01);
        ListView rows = splits.getView().findViewById(R.id.rep_frag3_list);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("1.0", text(row.findViewById(R.id.tvDistTime)));
        assertEquals("18.8 " + report.getString(R.string.kph), text(row.findViewById(R.id.tvSpeed)));

        ((Spinner) splits.getView().findViewById(R.id.spSpeedPace)).setSelection(2);
        settle(100);
        rows = splits.getView().findViewById(R.id.rep_frag3_list);
        // Choice 2 of the speed/pace spinner shows the split's step count, 960, in the speed
        // column.
        assertEquals("960", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvSpeed)));

        ((Spinner) splits.getView().findViewById(R.id.spSplit)).setSelection(1);
        settle(300);
        // Split choice 1 sets spinnerMode 2, and one split then covers the whole 1.22 km.
        assertEquals(2, splits.spinnerMode);
        assertEquals(1, splits.items.size());

        ((Spinner) splits.getView().findViewById(R.id.spDistDur2)).setSelection(1);
        settle(300);
        // Switching to time makes metric false and labels the splits in minutes.
        assertFalse(splits.metric);
        assertEquals(report.getString(R.string.min), text(splits.distUnitLabel));
        // 3:54 in minute splits: the split size goes back to the first of the minute list.
        assertEquals(4, splits.items.size());
        assertEquals("01:00", splits.items.get(0).title);
        // The minute splits are 01:00, 02:00 and 03:00, and the last ends at the full 03:54.
        assertEquals("03:54", splits.items.get(3).title);
    }

    // A workout shorter than one split still shows its pace: 1.22 km in 3:54 is 3.2 min/km.
    @Test
    public void singleSplitShowsItsPace() {
        Report report = open(addWorkout(40));
        ReportDistanceFragment splits = (ReportDistanceFragment) tab(report, 2);
        ((Spinner) splits.getView().findViewById(R.id.spSplit)).setSelection(1);
        settle(300);
        ((Spinner) splits.getView().findViewById(R.id.spSpeedPace)).setSelection(1);
        settle(100);

        ListView rows = splits.getView().findViewById(R.id.rep_frag3_list);
        assertEquals(1, rows.getAdapter().getCount());
        // In the list row the pace is zero-padded and has spaces around the slash, unlike the
        // summary's "3:12 min/km".
        assertEquals("03:12 " + report.getString(R.string.min) + " / " + report.getString(R.string.km),
                text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvSpeed)));
    }

    @Test
    public void notesTabShowsThePostWorkoutRow() {
        int id = addWorkout(40);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.updatePostWorkout(db.getPostWorkoutFull(id).id, 1, 2, 3, 18, "Park run", "Felt light", 140, 170, 3, id, 12, "");
        Report report = open(id);
        ReportFragment notes = (ReportFragment) tab(report, 3);

        assertEquals("Park run", text(notes.title));
        assertEquals("Felt light", text(notes.tvNote));
        assertEquals(report.getString(R.string.Awesome), text(notes.tvSmiley));
        assertEquals(report.getString(R.string.Trail), text(notes.tvTrail));
        assertEquals(report.getString(R.string.Rainy), text(notes.tvWeather));
        // With the default metric units, a temperature of 18 and a wind speed of 12 show in °C and
        // km/h.
        assertEquals("18 °C", text(notes.temperature));
        assertEquals(report.getResources().getStringArray(R.array.windDirection)[2], text(notes.windDirection));
        assertEquals("12 " + report.getString(R.string.kph), text(notes.windSpeed));
        assertTrue(text(notes.heartMax).contains("170"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageTabShowsTheWorkoutsImage() throws Exception {
        int id = addWorkout(40);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "walk.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 400 by 300 JPEG, so the shown bitmap should keep a 0.75 height-to-width ratio.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.updatePostWorkout(db.getPostWorkoutFull(id).id, 0, 0, 0, 0, "", "", 0, 0, 0, id, 0, image.getAbsolutePath());
        Report report = open(id);
        ReportImageFragment tab = (ReportImageFragment) tab(report, 4);

        Bitmap shown = ((BitmapDrawable) tab.imageView.getDrawable()).getBitmap();
        // The tab shows the same Bitmap object that it keeps in its bitmap field.
        assertEquals(tab.bitmap, shown);
        assertEquals(300.0 / 400, (double) shown.getHeight() / shown.getWidth(), 0.02);
    }

    @Test
    public void shareCardPrivacyZoneCutsTheRouteEndsInsideIt() {
        int id = addWorkout(40);
        Report report = open(id);
        shadowOf(report).clickMenuItem(R.id.action_share);
        Intent opened = StartTest.started(report);
        // No zone is saved yet, so checking the box opens the privacy zone dialog and the route
        // keeps all 40 points.
        Share unset = Robolectric.buildActivity(Share.class, opened).setup().get();
        settle(300);
        unset.onMapReady(map());
        ((CheckBox) unset.findViewById(R.id.privacyZoneCheck)).setChecked(true);
        assertEquals(unset.getString(R.string.privacyZoneTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(40, unset.route.size());

        // A 100 m zone around the start holds the first four points, 31 m apart.
        StartTest.prefs().edit().putInt("zoneRadius", 100)
                .putLong("zoneLatitude", Double.doubleToLongBits(45.8))
                .putLong("zoneLongitude", Double.doubleToLongBits(15.97)).commit();
        Share share = Robolectric.buildActivity(Share.class, opened).setup().get();
        settle(300);
        GoogleMap map = map();
        share.onMapReady(map);
        settle(400);
        ((CheckBox) share.findViewById(R.id.privacyZoneCheck)).setChecked(true);
        settle(400);
        // Point 3 lies about 93 m from the start and point 4 about 124 m away, so points 0 to 3
        // are dropped and the route now starts at point 4.
        assertEquals(36, share.route.size());
        assertEquals(new LatLng(45.8 + 4 * 0.00028, 15.97), share.route.get(0));
        List<PolylineOptions> lines = polylines(map);
        // The polyline drawn after the check carries the shortened 36-point route.
        assertEquals(36, lines.get(lines.size() - 1).getPoints().size());

        ((CheckBox) share.findViewById(R.id.privacyZoneCheck)).setChecked(false);
        // Unchecking puts all 40 points back.
        assertEquals(40, share.route.size());
    }

    @Test
    public void shareCardPrivacyZoneKeepsThePointsOutsideIt() {
        int id = addWorkout(40);
        Report report = open(id);
        shadowOf(report).clickMenuItem(R.id.action_share);
        Intent opened = StartTest.started(report);
        // A 100 m zone around the end holds the last four points; the one before lies 124 m off.
        StartTest.prefs().edit().putInt("zoneRadius", 100)
                .putLong("zoneLatitude", Double.doubleToLongBits(45.8 + 39 * 0.00028))
                .putLong("zoneLongitude", Double.doubleToLongBits(15.97)).commit();
        Share share = Robolectric.buildActivity(Share.class, opened).setup().get();
        settle(300);
        share.onMapReady(map());
        settle(400);
        ((CheckBox) share.findViewById(R.id.privacyZoneCheck)).setChecked(true);
        assertEquals(36, share.route.size());
        // Points 36 to 39 lie within 93 m of the end and are dropped, so point 35 becomes the last
        // one.
        assertEquals(new LatLng(45.8 + 35 * 0.00028, 15.97), share.route.get(35));

        // A zone that holds neither end keeps the whole route, and unchecking still restores it.
        StartTest.prefs().edit().putLong("zoneLatitude", Double.doubleToLongBits(45.9)).commit();
        Share away = Robolectric.buildActivity(Share.class, opened).setup().get();
        settle(300);
        away.onMapReady(map());
        settle(400);
        // A zone 0.1 degrees of latitude north, about 11 km from the route, holds neither end.
        CheckBox check = away.findViewById(R.id.privacyZoneCheck);
        check.setChecked(true);
        assertEquals(40, away.route.size());
        check.setChecked(false);
        // Unchecking makes the route equal to routeCopy.
        assertEquals(away.routeCopy, away.route);
    }

    /** The chooser that the share card's worker thread starts. */
    private static Intent sent(Share share) {
        // Settles for up to 50 rounds of 100 ms until an Intent is started, and returns null if
        // none is started by then.
        Intent chooser = null;
        for (int i = 0; i < 50 && chooser == null; i++) {
            settle(100);
            chooser = StartTest.started(share);
        }
        return chooser;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCardOverAPickedImageIsSent() throws Exception {
        Report report = open(addWorkout(40));
        shadowOf(report).clickMenuItem(R.id.action_share);
        ActivityController<Share> controller =
                Robolectric.buildActivity(Share.class, StartTest.started(report)).setup();
        Share share = controller.get();
        settle(300);
        share.findViewById(R.id.ibImage).performClick();
        share.findViewById(R.id.ibAddImage).performClick();
        Intent pick = StartTest.started(share);
        assertEquals(ImportImage.class.getName(), pick.getComponent().getClassName());
        // The image picker is ImportImage with type 4.
        assertEquals(4, pick.getIntExtra("type", 0));

        // ImportImage hands the saved photo back through the static path.
        File photo = new File(share.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Share.sharePath = photo.getAbsolutePath();
        // The photo is read from Share.sharePath when the activity resumes, so a pause and resume
        // picks it up.
        controller.pause().resume();
        settle(300);
        // A large photo is decoded downsampled toward the card's width, not at full size.
        assertEquals(300, share.contentWidth);
        assertEquals(300, share.backgroundBitmap.getWidth());
        assertEquals(share.backgroundBitmap, ((BitmapDrawable) share.backgroundImage.getDrawable()).getBitmap());

        share.findViewById(R.id.ivShare).performClick();
        // The chooser wraps the real send Intent in EXTRA_INTENT.
        Intent send = sent(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(share.getCacheDir(), "images/image.jpg").length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCardIsSavedToTheCacheAndSentWithActionSend() throws Exception {
        int id = addWorkout(40);
        Report report = open(id);
        shadowOf(report).clickMenuItem(R.id.action_share);
        Share share = Robolectric.buildActivity(Share.class, StartTest.started(report)).setup().get();
        settle(300);
        GoogleMap map = map();
        // Stubbed with a real position; unstubbed, the mock would return null.
        when(map.getCameraPosition()).thenReturn(new CameraPosition(new LatLng(45.8, 15.97), 15, 0, 0));
        share.onMapReady(map);
        settle(400);
        assertEquals(40, polylines(map).get(0).getPoints().size());

        share.findViewById(R.id.ivShare).performClick();
        ArgumentCaptor<GoogleMap.SnapshotReadyCallback> snapshot = ArgumentCaptor.forClass(GoogleMap.SnapshotReadyCallback.class);
        verify(map).snapshot(snapshot.capture());
        // The test completes the map snapshot itself by passing a blank 200 by 200 bitmap to the
        // captured callback, which lets the card be drawn and sent.
        snapshot.getValue().onSnapshotReady(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        Intent chooser = sent(share);

        assertTrue(new File(share.getCacheDir(), "images/image.jpg").length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file provider's URI path may begin with a slash; stripping it lets the test compare
        // against the relative cache path.
        assertEquals("images/image.jpg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().replaceFirst("^/images/", "images/"));
    }
}
