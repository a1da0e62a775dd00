/*
 * Shows one recorded walk full-screen on a Google Map, drawing the route as a stroke whose colour
 * at each point reflects speed, pace or elevation. onCreate reads the intent extras, loads the
 * route coordinates as JSON through DatabaseHelper for Report.id, and wires the buttons. Once the
 * map arrives in onMapReady, drawRoute clears it and colours each point into one of ten bands.
 * drawRoute then fills the three legend labels, registers the overlay in a fresh RouteMapState,
 * adds start and stop pins and, when markersPending is set, distance or minute markers, then fits
 * the camera. The per-point arrays are fetched lazily and cached in public fields, which drawRoute
 * rereads with colorMode and the marker settings on each call.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

/**
 * Implementing OnMapReadyCallback makes onMapReady the point where the map becomes usable; within
 * this class nothing touches googleMap before it is stored there.
 */
public class Report1LargeMap extends AppCompatActivity implements
        OnMapReadyCallback {

    /**
     * drawRoute refuses to build its state while this is null, and onDestroy forwards the destroy
     * call to it.
     */
    public MapView mapView;
    /**
     * Compared case-insensitively with "Metric"; any other value selects the imperial branch
     * everywhere, giving miles, mph and feet.
     */
    public String units;

    /**
     * Stays null until onMapReady; drawRoute returns without drawing while it is null.
     */
    public GoogleMap googleMap;
    public int colorMode = 1; //1=speed, 2=pace, 3=elevation
    /**
     * Read at the end of drawRoute. Because drawRoute begins with googleMap.clear(), distance or
     * minute markers reappear after a redraw only while this flag is true.
     */
    public boolean markersPending = false;
    /**
     * Per-point values matched to latlons by index, filled by loadSpeeds on first use and reused
     * by both the speed and pace colourings.
     */
    public ArrayList<Float> speeds;
    /**
     * Cumulative distance at each route point, in kilometres judging by the 1.6093 step used for
     * miles; fetched once in addDistanceMarkers and then kept.
     */
    public ArrayList<Float> distances;
    /**
     * Filled together with minElevation and maxElevation on the first elevation drawing; those
     * limits are not refreshed while this list stays non-null.
     */
    public ArrayList<Float> elevations;
    /**
     * Route points loaded in onCreate; index i here is the same point as index i in speeds,
     * distances and elevations.
     */
    public ArrayList<LatLng> latlons;
    /**
     * Overwritten by the intent extra in onCreate; applyMapType maps "2", "3" and "4" to
     * satellite, terrain and hybrid, and anything else to normal.
     */
    public String mapType = "0";
    /**
     * Kilometres per marker unit: 1 for metric, 1.6093 for one mile.
     */
    public double distanceStep = 1;
    public int markerCount = 0;
    /**
     * Cumulative distance the route must pass before the next unit marker index is recorded;
     * advanced by distanceStep after each recorded index.
     */
    public double nextMarkerThreshold;
    public int speedCount = 0;
    /**
     * Route indices where each whole km or mile is first exceeded, with index 0 in front for the
     * start; built once, because the units cannot change within the activity.
     */
    public ArrayList<Integer> markerIndices;
    /**
     * Replaced by a new RouteMapState on each drawRoute call that has points, so overlays from
     * earlier draws are not carried over.
     */
    public RouteMapState mapState;
    public double minElevation;
    public double maxElevation;
    /**
     * Treated as km/h: the mph legend multiplies it by 0.621371. It is the top of the speed scale,
     * so each of the ten colour bands spans a tenth of it.
     */
    public double maxSpeed;
    /**
     * Legend labels at the low end, middle and high end of the colour scale; drawRoute rewrites
     * all three for the active colorMode.
     */
    public TextView minValueView, midValueView, maxValueView;
    /**
     * Picks the night or normal raw JSON style in applyMapType.
     */
    public boolean isDarkMode;
    public ImageButton kmSignButton;
    public int markerStep = 1; // every n km/mi; for minute markers 1=5min, 2=15min, 5=30min, other=60min
    public boolean useKmMarkers = true; // true=km markers, false=min markers
    public ArrayAdapter speedAdapter, paceAdapter;
    public DurationFormatter durationFormatter;
    public AlertDialog activityLauncher;
    /**
     * Recreated in each drawRoute call and filled with a sample of the route points, so the camera
     * fits the route being drawn.
     */
    public LatLngBounds.Builder boundsBuilder;
    
    /**
     * Loads speed data from database.
     */
    public final void loadSpeeds() {
        // The database is closed as soon as the record is read; only the JSON string is kept for
        // parsing.
        DatabaseHelper db = new DatabaseHelper(this);
        DayRecord speedRecord = db.getSpeedArray(Report.id);
        db.close();
        String speedJson = speedRecord.speedArray;
        Gson gson = new Gson();
        Type type = new FloatListType().getType();
        // The type token lets Gson build a list of Float from the JSON array. Callers check speeds
        // for null afterwards, because Gson returns null for a null input string.
        speeds = (ArrayList<Float>) gson.fromJson(speedJson, type);
    }
    
    /**
     * Applies the map type and style (dark/light mode) to the Google Map.
     */
    public final void applyMapType() {
        // Plain string comparisons; the map types are chosen by the preference string values, not
        // by their names.
        if (mapType.equalsIgnoreCase("2")) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType.equalsIgnoreCase("3")) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (mapType.equalsIgnoreCase("4")) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        // The style is set after the type, and both branches load a raw JSON style, so switching
        // dark mode off replaces the night style instead of leaving it in place.
        if (isDarkMode) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.night_mode_json));
        } else {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.normal_mode_json));
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report1_large_map);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layReportLargeMaps));
        WindowInsetsHelper.applySystemBarStyle(this);

        // The start and stop times and the date are used only for the title; maxSpeed falls back
        // to 0.0 when absent, which drawRoute turns into zero-width speed bands.
        Intent intent = getIntent();
        String startT = intent.getStringExtra("startTime");
        String stopT = intent.getStringExtra("stopTime");
        String day = intent.getStringExtra("date");
        maxSpeed = intent.getDoubleExtra("maxSpeed",0.0);
        isDarkMode = intent.getBooleanExtra("isDarkModeOn",false);
        units = intent.getStringExtra("units");
        mapType = intent.getStringExtra("mapType");
        // Get references to the MapView and the other UI elements
        mapView = findViewById(R.id.mapRep);
        minValueView = findViewById(R.id.tvMinSp);
        midValueView = findViewById(R.id.tvMidSp);
        maxValueView = findViewById(R.id.tvMaxSp);
        ImageButton mapBtn = findViewById(R.id.imbMapType);
        ImageButton graphBtn = findViewById(R.id.imbRouteType);
        ImageButton btnCenterRoute = findViewById(R.id.imbCenterRoute);
        kmSignButton = findViewById(R.id.imbKmSign);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);

        // Built as start time, the h string, a dash, stop time, the h string again, three spaces
        // and the date; setTitle below receives the same text.
        tvTitle.setText(startT + getResources().getString(R.string.h) + " - " + stopT + getResources().getString(R.string.h) + "   " + day);
        // The share action is hidden on this screen; only back and the map buttons remain active.
        ivShare.setVisibility(View.INVISIBLE);

        // Add a click listener to the back button
        ivBack.setOnClickListener(new RouteMapClickListener(this, 0));
        durationFormatter = new DurationFormatter(6);

        setTitle(startT + getResources().getString(R.string.h) + " - " + stopT + getResources().getString(R.string.h) + "   " + day);

        // The route is loaded here, before the map exists, so onMapReady can draw at once; if the
        // stored array is null, latlons stays null and drawRoute draws nothing.
        DatabaseHelper myDb = new DatabaseHelper(this);
        DayRecord entry = myDb.getLatLonArray(Report.id);
        myDb.close();
        String gpsArray = entry.latLonArray;
        Gson gson = new Gson();
        Type type = new LatLngListToken3().getType();
        latlons = (ArrayList<LatLng>) gson.fromJson(gpsArray, type);

        // Both buttons share one listener class and are told apart by the integer 0 or 1; the back
        // and km-sign buttons use the same scheme with RouteMapClickListener.
        mapBtn.setOnClickListener(new MapTypeMenuListener(this, mapBtn, 0));
        graphBtn.setOnClickListener(new MapTypeMenuListener(this, graphBtn, 1));
        kmSignButton.setOnClickListener(new RouteMapClickListener(this, 1));
        btnCenterRoute.setOnClickListener(new ZoomToBoundsListener(this));


        // onCreate starts this timer with the saved state and does not touch googleMap itself, so
        // all drawing waits for onMapReady.
        new DelayedActionTimer2(this, savedInstanceState, 3).start();


    }

    @Override
    protected void onDestroy() {
        // The MapView is told before super.onDestroy(), as a MapView needs its host's lifecycle
        // calls forwarded.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // When the map is ready, set the map type and draw the route
        // Store the map for future use
        googleMap = map;
        // googleMap is assigned first because applyMapType and drawRoute both dereference it.
        applyMapType();
        drawRoute();
        // Registered after the first drawing, so the initial camera move made inside drawRoute
        // happens before the listener is in place.
        googleMap.setOnCameraIdleListener(new CameraIdleListener(this));
    }

    @Override
    public final boolean onOptionsItemSelected (MenuItem item){
        int itemId = item.getItemId();
        // The up arrow closes the screen; the item is still passed to the superclass afterwards.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds labelled pins along the route, either at each markerStep-th km or mile (from cached
     * markerIndices) or at fixed minute intervals counted in route points. It reuses googleMap,
     * latlons and units, and is reached from drawRoute after the route is drawn.
     */
    public final void addDistanceMarkers(){
        // Distances are fetched only on the first call and kept for later redraws.
        if (distances==null){
            DatabaseHelper myDb = new DatabaseHelper(this);
            DayRecord entry = myDb.getDistanceArray(Report.id);
            myDb.close();
            String gpsArray = entry.distanceArray;
            Gson gson = new Gson();
            Type type = new FloatListTypeToken().getType();
            distances = (ArrayList<Float>) gson.fromJson(gpsArray, type);
        }
        // markerIndices is built once. For metric distances [0.4, 0.9, 1.2, 1.7, 2.3], threshold 1
        // is passed at index 2 and threshold 2 at index 4, giving [0, 2, 4].
        if (markerIndices==null && distances!=null) {
            markerIndices = new ArrayList<Integer>();
            if (units.equalsIgnoreCase("Metric")) {
                distanceStep = 1;
            } else {
                distanceStep = 1.6093;
            }
            nextMarkerThreshold = distanceStep;
            // Index 0 sits first so that position j in the list matches the j-th whole unit; the
            // loops below start from markerStep, which leaves the start point unmarked.
            markerIndices.add(0);
            for (int i = 0; i < distances.size(); i++) {
                if (distances.get(i) > nextMarkerThreshold) {
                    nextMarkerThreshold = nextMarkerThreshold + distanceStep;
                    markerIndices.add(i);
                }
            }
        }
        // Km or mile markers: with markerIndices [0, 2, 4, 7] and markerStep 2, j takes only the
        // value 2, putting a pin at route index 4 titled "2" plus the unit string.
        if (useKmMarkers) {
            String unitLabel;
            if (units.equalsIgnoreCase("Metric")) {
                unitLabel = getResources().getString(R.string.km);
            } else {
                unitLabel = getResources().getString(R.string.mi);
            }

            int startMarker = markerStep;
            if (markerIndices != null)
                for (int j = startMarker; j < markerIndices.size(); j = j + markerStep) {
                    // Looks up latlons at an index taken from the distances list, which assumes
                    // both arrays were stored with the same point order.
                    double currentLatitude = latlons.get(markerIndices.get(j)).latitude;
                    double currentLongitude = latlons.get(markerIndices.get(j)).longitude;

                    LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .anchor(0.5f, 0.5f)
                            .title((j) + " " + unitLabel)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.km_mi_pin))
                    );

                }
        }else {
            //add minute markers
            String min = getResources().getString(R.string.min);
            int minutesPerPin = 5;
            // Any markerStep other than 1, 2 or 5, such as 3, falls through to 60-minute pins.
            if (markerStep==1){
                minutesPerPin = 5; //for every 5 minutes - markerStep=1
            }else if (markerStep==2){
                minutesPerPin = 15;
            }else if (markerStep==5){
                minutesPerPin = 30;
            }else {
                minutesPerPin = 60;
            }

            // markerStep 2 gives minutesPerPin = 15, so a pin goes on every 150th point. Point 300 is titled
            // 300 / 10 = "30 min" by integer division.
            int startMarker = minutesPerPin*10; //10 route points per minute
            // The loop starts at the first pin's index, so a route with fewer than
            // minutesPerPin*10+1 points gets no minute pins; with 60-minute pins that means fewer
            // than 601 points.
            if (latlons != null)
                for (int j = startMarker; j < latlons.size(); j = j + minutesPerPin*10) {
                    double currentLatitude = latlons.get(j).latitude;
                    double currentLongitude = latlons.get(j).longitude;
                    LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .anchor(0.5f, 0.5f)
                            .title(j / 10 + " " + min)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.km_mi_pin))
                    );

                }
        }
    }

    /**
     * Redraws the whole route view. It clears the map, builds one StrokeOverlay whose points carry
     * their own band colour, and fills the legend for colorMode 1 (speed), 2 (pace) or 3
     * (elevation). Any other mode draws only the pins and moves the camera. It ends by adding the
     * pins and optional markers, fitting the camera and calling mapState.render().
     */
    public final void drawRoute() {

        //clean map if not null
        if (latlons!=null && googleMap!=null) {
            googleMap.clear();
            if (latlons.size() > 0) {

                // A new builder per call; it receives about one point in ten from the colouring
                // loops and the last point further down.
                boundsBuilder = new LatLngBounds.Builder();
                RouteMapState state = new RouteMapState();
                MapView mapView = this.mapView;
                state.overlaysByIndex = new TreeMap<>();
                if (mapView == null || googleMap == null) {
                    throw new IllegalArgumentException("View and GoogleMap cannot be null");
                } else {
                    state.mapView = mapView;
                    state.googleMap = googleMap;
                    UiSettings settings = googleMap.getUiSettings();
                    // Tilt is turned off on this map's UI settings; the other gestures keep their
                    // defaults.
                    settings.setTiltGesturesEnabled(false);
                    this.mapState = state;

                    List<MapMarker> lineChangePoints = new ArrayList<MapMarker>();

                    // Shared stroke settings: 15 px width, round caps, miter joins, dithering and
                    // anti-aliasing. The yellow overlay colour sits alongside the colour stored on
                    // each MapMarker.
                    Paint.Cap startCap = Paint.Cap.ROUND;
                    Paint.Join join = Paint.Join.MITER;
                    Integer color = Color.YELLOW;
                    int strokeWidth = 15;
                    StrokeOverlay strokeOverlay = new PathPaintFactory();
                    strokeOverlay.zIndex = 0;
                    strokeOverlay.points = new ArrayList<MapMarker>();
                    strokeOverlay.zIndex = 3;
                    strokeOverlay.strokeWidth = strokeWidth;
                    strokeOverlay.strokeCap = startCap;
                    strokeOverlay.strokeJoin = join;
                    strokeOverlay.dither = true;
                    strokeOverlay.color = color;
                    strokeOverlay.antiAlias = true;
                    for (MapMarker mapMarker : lineChangePoints) {
                        strokeOverlay.addPoint(mapMarker);
                    }

                    MapMarker marker;

                    if (colorMode == 1) { //speed
                        //read json speeds from db
                        if (speeds == null) {
                            loadSpeeds();
                        }

                        // Ten equal bands from 0 to maxSpeed. With maxSpeed 20, parts is 2: a
                        // speed of 5 lies in (4, 6] and gets colorSpeed3, 18.0 gets colorSpeed9,
                        // and anything above 18 gets colorSpeedMax. With maxSpeed 0, every
                        // positive speed gets colorSpeedMax.
                        double rangeMax = maxSpeed;
                        double parts = rangeMax / 10;

                        // Only the legend converts units: 20 km/h shows as "12.4" with the mph
                        // string. The band tests below keep using the stored values.
                        if (units.equalsIgnoreCase("Metric")){
                            minValueView.setText("0 " + getResources().getString(R.string.kph));
                            midValueView.setText(getResources().getString(R.string.Speed));
                            maxValueView.setText(String.format("%,.1f", rangeMax) + " "
                                    + getResources().getString(R.string.kph));
                        }else {
                            minValueView.setText("0 " + getResources().getString(R.string.mph));
                            midValueView.setText(getResources().getString(R.string.Speed));
                            maxValueView.setText(String.format("%,.1f", rangeMax * 0.621371) + " "
                                    + getResources().getString(R.string.mph));
                        }

                        if (speeds != null) {
                            for (int i = 0; i < latlons.size(); i++) {
                                // The bounds test runs before the length check, so when speeds is
                                // shorter than latlons, the first point without a speed can still
                                // enter the bounds if its index is a multiple of ten.
                                if (i % 10 == 0) {
                                    boundsBuilder.include(latlons.get(i));
                                }

                                // Points past the end of speeds get no colour and are left out of
                                // the stroke.
                                if (i >= speeds.size())
                                    break;

                                // The chain checks bands from the bottom up, so each value takes
                                // the first band whose upper edge it does not exceed; a value
                                // equal to an edge belongs to the lower band.
                                if (speeds.get(i) <= parts) {
                                    marker = new MapMarker(latlons.get(i));
                                    int color1 = getResources().getColor(R.color.colorSpeed1, null);
                                    marker.color = color1;
                                    strokeOverlay.addPoint(marker);

                                } else if (speeds.get(i) > parts && speeds.get(i) <= parts * 2) {
                                    marker = new MapMarker(latlons.get(i));
                                    int color2 = getResources().getColor(R.color.colorSpeed2, null);
                                    marker.color = color2;
                                    strokeOverlay.addPoint(marker);

                                } else if (speeds.get(i) > parts * 2 && speeds.get(i) <= parts * 3) {
                                    marker = new MapMarker(latlons.get(i));
                                    int color3 = getResources().getColor(R.color.colorSpeed3, null);
                                    marker.color = color3;
                                    strokeOverlay.addPoint(marker);

                                } else if (speeds.get(i) > parts * 3 && speeds.get(i) <= parts * 4) {
                                    marker = new MapMarker(latlons.get(i));
                                    int color4 = getResources().getColor(R.color.colorSpeed4, null);
                                    marker.color = color4;
                                    strokeOverlay.addPoint(marker);

                                } else if (speeds.get(i) > parts * 4 && speeds.get(i) <= parts * 5) {
                                    marker = new MapMarker(latlons.get(i));
                                    int color5 = getResources().getColor(R.color.colorSpeed5, null);
                                    marker.color = color5;
                                    strokeOverlay.addPoint(marker);

                                } else if (speeds.get(i) > parts * 5 && speeds.get(i) <= parts * 6) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed6, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 6 && speeds.get(i) <= parts * 7) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed7, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 7 && speeds.get(i) <= parts * 8) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed8, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 8 && speeds.get(i) <= parts * 9) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed9, null);
                                    strokeOverlay.addPoint(marker);
                                }
                                else {
                                    if (speeds.get(i) > parts * 9) {
                                        marker = new MapMarker(latlons.get(i));
                                        marker.color = getResources().getColor(R.color.colorSpeedMax, null);
                                        strokeOverlay.addPoint(marker);
                                    } else {
                                        marker = new MapMarker(latlons.get(i));
                                        marker.color = getResources().getColor(R.color.colorSpeedMax, null);
                                        strokeOverlay.addPoint(marker);
                                    }
                                }
                            }
                        }

                    } else if (colorMode == 2) {//pace
                        //read json speeds from db
                        if (speeds == null) {
                            loadSpeeds();
                        }

                        // Pace uses the same ten speed bands with the colours reversed: the
                        // slowest tenth gets colorSpeedMax and speeds above parts*9 get
                        // colorSpeed1.
                        double rangeMax = maxSpeed;
                        double parts = rangeMax / 10;

                        // Tracks the lowest speed among the points coloured, starting from a large
                        // value so the first real speed replaces it.
                        double speedMin = 100000;
                        if (speeds != null) {
                            for (int i = 0; i < latlons.size(); i++) {
                                if (i % 10 == 0) {
                                    boundsBuilder.include(latlons.get(i));
                                }
                                if (i >= speeds.size())
                                    break;

                                if (speedMin > speeds.get(i)) {
                                    speedMin = speeds.get(i);
                                }

                                if (speeds.get(i) <= parts) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeedMax, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts && speeds.get(i) <= parts * 2) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed9, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 2 && speeds.get(i) <= parts * 3) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed8, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 3 && speeds.get(i) <= parts * 4) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed7, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 4 && speeds.get(i) <= parts * 5) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed6, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 5 && speeds.get(i) <= parts * 6) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed5, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 6 && speeds.get(i) <= parts * 7) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed4, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 7 && speeds.get(i) <= parts * 8) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed3, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (speeds.get(i) > parts * 8 && speeds.get(i) <= parts * 9) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed2, null);
                                    strokeOverlay.addPoint(marker);
                                }
                                else {
                                    if (speeds.get(i) > parts * 9) {
                                        marker = new MapMarker(latlons.get(i));
                                        marker.color = getResources().getColor(R.color.colorSpeed1, null);
                                        strokeOverlay.addPoint(marker);
                                    } else {
                                        marker = new MapMarker(latlons.get(i));
                                        marker.color = getResources().getColor(R.color.colorSpeed1, null);
                                        strokeOverlay.addPoint(marker);
                                    }
                                }
                            }
                        }

                        // Zero and negative minima leave minm at its 6000 default, because the
                        // division below runs only for positive speeds.
                        if (speedMin < 0)
                            speedMin = 0;
                        // Both pace values start at 6000 and are capped there, so a stop or
                        // near-stop cannot produce an unbounded pace.
                        double minm = 6000, maxm = 6000;
                        // Pace is 3600 divided by speed: 12 km/h gives 300 per km. For imperial
                        // the speed is first turned into mph, so 16.09 km/h is 10 mph and gives
                        // 360 per mile.
                        if (maxSpeed > 0) {
                            if (units.equalsIgnoreCase("Metric")) {
                                maxm = 3600 / maxSpeed;
                            } else {
                                maxm = 3600 / (maxSpeed * 0.621371);
                            }
                            if (maxm > 6000) {
                                maxm = 6000;
                            }
                        }

                        // A minimum speed of 4 km/h gives 900; 0.5 mph would give 7200 and is
                        // capped to 6000.
                        if (speedMin > 0) {
                            if (units.equalsIgnoreCase("Metric")) {
                                minm = 3600 / speedMin;
                            } else {
                                minm = 3600 / (speedMin * 0.621371);
                            }
                            if (minm > 6000) {
                                minm = 6000;
                            }
                        }

                        // The fastest pace (from maxSpeed) goes on the low-end label and the
                        // slowest (from speedMin), so the legend reads in the same direction as
                        // the reversed colours.
                        if (units.equalsIgnoreCase("Metric")){
                            minValueView.setText(durationFormatter.formatPace(maxm) + " " + getResources().getString(R.string.min)
                                    + "/" + getResources().getString(R.string.km));
                            midValueView.setText(getResources().getString(R.string.Pace));
                            maxValueView.setText(durationFormatter.formatPace(minm)
                                    + " " + getResources().getString(R.string.min)
                                    + "/" + getResources().getString(R.string.km));
                        }else {
                            minValueView.setText(durationFormatter.formatPace(maxm) + " " + getResources().getString(R.string.min)
                                    + "/" + getResources().getString(R.string.mi));
                            midValueView.setText(getResources().getString(R.string.Pace));
                            maxValueView.setText(durationFormatter.formatPace(minm)
                                    + " " + getResources().getString(R.string.min)
                                    + "/" + getResources().getString(R.string.mi));
                        }
                    } else if (colorMode == 3) { //elevation
                        //read json elevations from db
                        if (elevations == null) {
                            // The elevation list and its stored minimum and maximum come from one
                            // record, so the scale and the values stay consistent.
                            DatabaseHelper myDb = new DatabaseHelper(this);
                            DayRecord entry = myDb.getElevationRange(Report.id);
                            myDb.close();
                            minElevation = entry.minElevation;
                            maxElevation = entry.maxElevation;

                            String gpsArray = entry.elevationArray;
                            Gson gson = new Gson();
                            Type type = new FloatListToken().getType();
                            elevations = (ArrayList<Float>) gson.fromJson(gpsArray, type);
                        }

                        // The cast applies before the division, so integer division truncates
                        // toward zero. The range is rounded outward to tens with a 10 m margin.
                        // For example, min 123 and max 287 give rangeMin = 110, rangeMax = 290 and parts =
                        // 18, so an elevation of 150 lies in (146, 164] and gets colorSpeed3. A
                        // min of -15 gives minTens = -1 and rangeMin = -20.
                        int maxTens = (int) maxElevation / 10;
                        int minTens = (int) minElevation / 10;
                        double rangeMax = maxTens * 10 + 10;
                        double rangeMin = minTens * 10 - 10;

                        double parts = (rangeMax - rangeMin) / 10;

                        // Feet are the metre limits times 3.28084, so 110 m and 290 m show as
                        // 360.9 and 951.4.
                        if (units.equalsIgnoreCase("Metric")){
                            minValueView.setText(String.format("%,.1f", rangeMin) + " "
                                    + getResources().getString(R.string.m));
                            midValueView.setText(getResources().getString(R.string.Elevation));
                            maxValueView.setText(String.format("%,.1f", rangeMax) + " "
                                    + getResources().getString(R.string.m));
                        } else {
                            minValueView.setText(String.format("%,.1f", rangeMin * 3.28084) + " "
                                    + getResources().getString(R.string.feet));
                            midValueView.setText(getResources().getString(R.string.Elevation));
                            maxValueView.setText(String.format("%,.1f", rangeMax * 3.28084) + " "
                                    + getResources().getString(R.string.feet));
                        }

                        if (elevations != null) {
                            for (int i = 0; i < latlons.size(); i++) {
                                if (i % 10 == 0) {
                                    boundsBuilder.include(latlons.get(i));
                                }

                                if (i >= elevations.size())
                                    break;

                                // Bands are offsets from rangeMin rather than from zero, so
                                // negative elevations still fall into the scale.
                                if (elevations.get(i) <= rangeMin + parts) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed1, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts && elevations.get(i) <= rangeMin + parts * 2) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed2, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts * 2 && elevations.get(i) <= rangeMin + parts * 3) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed3, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts * 3 && elevations.get(i) <= rangeMin + parts * 4) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed4, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts * 4 && elevations.get(i) <= rangeMin + parts * 5) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed5, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts * 5 && elevations.get(i) <= rangeMin + parts * 6) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed6, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts * 6 && elevations.get(i) <= rangeMin + parts * 7) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed7, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts * 7 && elevations.get(i) <= rangeMin + parts * 8) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed8, null);
                                    strokeOverlay.addPoint(marker);
                                } else if (elevations.get(i) > rangeMin + parts * 8 && elevations.get(i) <= rangeMin + parts * 9) {
                                    marker = new MapMarker(latlons.get(i));
                                    marker.color = getResources().getColor(R.color.colorSpeed9, null);
                                    strokeOverlay.addPoint(marker);
                                }
                                else {
                                    if (elevations.get(i) > rangeMin + parts * 9) {
                                        marker = new MapMarker(latlons.get(i));
                                        marker.color = getResources().getColor(R.color.colorSpeedMax, null);
                                        strokeOverlay.addPoint(marker);
                                    } else {
                                        marker = new MapMarker(latlons.get(i));
                                        marker.color = getResources().getColor(R.color.colorSpeedMax, null);
                                        strokeOverlay.addPoint(marker);
                                    }
                                }
                            }
                        }
                    }

                    {
                        // The overlay is filed under its z-index in the TreeMap, whose keys stay
                        // in ascending order; a list is created the first time a z-index is seen.
                        int zIndex = strokeOverlay.zIndex;

                        // The map is freshly created in this call, so this list receives the
                        // single stroke overlay built above.
                        TreeMap integerListMap = (TreeMap) mapState.overlaysByIndex;
                        if (!integerListMap.containsKey(zIndex)) {
                            integerListMap.put(zIndex, new ArrayList());
                        }

                        List list = (List) integerListMap.get(zIndex);
                        list.add(strokeOverlay);

                        // Start and stop pins use the first and last route points; on a
                        // single-point route both pins land on the same spot.
                        double currentLatitude = latlons.get(0).latitude;
                        double currentLongitude = latlons.get(0).longitude;
                        LatLng latLng1 = new LatLng(currentLatitude, currentLongitude);

                        double currentLatitude2 = latlons.get(latlons.size() - 1).latitude;
                        double currentLongitude2 = latlons.get(latlons.size() - 1).longitude;
                        LatLng latLng2 = new LatLng(currentLatitude2, currentLongitude2);

                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng1)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin))
                        );

                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng2)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin))
                        );

                        // Markers are re-added here because googleMap.clear() at the top removed
                        // any placed by an earlier draw.
                        if (markersPending){
                            addDistanceMarkers();
                        }

                        // The last point is added outside the sampled loops, so the builder holds
                        // at least one point and build() can succeed even when no colour data was
                        // loaded.
                        boundsBuilder.include(latlons.get(latlons.size() - 1));
                        LatLngBounds bounds = boundsBuilder.build();
                        int padding = 100; // offset from edges of the map in pixels
                        // Fitting the bounds with 100 px padding can throw, for example before the
                        // map view has a size. The fallback centres on the middle route point,
                        // e.g. index 50 of 101, and zooms to level 15.
                        try {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                        }catch (Exception e) {
                            int x = latlons.size()/2; // middle point of the route
                            LatLng myPosition = latlons.get(x);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(myPosition));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                        }

                        // Called after the overlay is registered and the camera is placed, so the
                        // overlays are rendered for the final view.
                        mapState.render();
                    }

                }
            }
        }
    }
}
