/*
 * Plays back a recorded workout route as an animated map replay, with an optional video recording
 * that a separate service handles. onCreate reads the workout totals and up to three photo points
 * from the launching intent, asks for the map asynchronously and starts two background tasks; once
 * the camera has fitted the route, setMapLoading calls startRoute, which shows the header and
 * starts a RouteStartTimer. drawRouteSegment draws one step of the replay: it moves the marker,
 * swings the camera from one stop index to the next and slides the max speed and max elevation
 * panels in and out. Reaching a photo point hands off to startPointAnimation, and showSummary ends
 * a run with the totals and a whole-route camera. All playback state lives in public fields shared
 * with the timer and listener objects the activity hands itself to, so resetPlayback clears it
 * before a rerun and onDestroy cancels every timer.
 */
package com.renreto.pedometer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.webview.MultiCallback;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate delivers the map to onMapReady.
 */
public class Report1Video extends AppCompatActivity implements OnMapReadyCallback {

    //  Ids and general string values
    public int id;
    public String title;
    public String startTime;
    public String stopTime;
    public String date;
    public String units;
    public double maxSpeed;
    public double distance;
    public double avgSpeed;
    public String duration;
    public double elevation;
    public double lastSpeed;
    /**
     * Static, so the name outlives a single instance; stopRecordingAndShare puts it in the
     * saved-video message.
     */
    public static String videoName = "";
    public static final String TAG = "Report1Video";
    public static final String label = TAG;
    public double minAltitude;
    public double maxAltitude;
    public double minValue;
    public double maxValue;
    public String description;
    public String note;
    public ArrayList<Entry> chartEntries;
    public ArrayList<String> chartLabels;
    public boolean chartInitialized = false;
    public boolean cameraFitted = false;
    public boolean isRunning = false;
    /**
     * Playback length counters kept alongside the timers.
     */
    public int baseDuration;
    public int totalDuration;
    public int elapsedTicks;
    /**
     * Starts at 1, the same step the quality bar in showSettingsDialog opens on.
     */
    public int videoQuality = 1;

    //  Header views
    public LinearLayout appIconLayout;
    public ImageView backButton;
    public TextView titleText;
    public TextView dateText;
    public TextView weatherText;
    public LinearLayout titleLayout;
    public LinearLayout actionsLayout;
    public LinearLayout controlsLayout;
    public LinearLayout resultLayout;

    // Dialogs
    public AlertDialog settingsDialog;
    public AlertDialog pendingDialog1;
    public AlertDialog pendingDialog2;
    public AlertDialog errorDialog;
    public AlertDialog dialog;

    //  Google Maps objects
    public GoogleMap googleMap;
    /**
     * Route points in playback order. startPointAnimation and removeCloseStops index elevations
     * with the same route indices as latLngs, so the two lists must stay aligned.
     */
    public ArrayList<LatLng> latLngs;
    public ArrayList<Float> speeds;
    public ArrayList<Float> distances;
    public ArrayList<Float> elevations;
    /**
     * Scratch locations reused for every bearing calculation, in drawRouteSegment and
     * startPointAnimation, instead of allocating new ones on each step.
     */
    public Location locationA;
    public Location locationB;
    public LatLng startPoint;
    public LatLng maxSpeedPoint;
    public LatLng maxElevPoint;
    public LatLng endPoint;
    public Marker currentMarker;
    public Marker maxSpeedMarker;
    public Marker maxElevMarker;
    /**
     * Collects the points the summary camera must show; showSummary falls back to the route's
     * middle point when build() fails, as it does for an empty builder.
     */
    public LatLngBounds.Builder boundsBuilder;

    // Points
    public boolean hasPoint1;
    public boolean hasPoint2;
    public boolean hasPoint3;
    public Bitmap point1BitmapA;
    public Bitmap point1BitmapB;
    public Bitmap point1BitmapC;
    public Bitmap point2BitmapA;
    public Bitmap point2BitmapB;
    public Bitmap point2BitmapC;
    public Bitmap point3BitmapA;
    public Bitmap point3BitmapB;
    public Bitmap point3BitmapC;
    public int point1Index;
    public int point2Index;
    public int point3Index;
    public String point1Note;
    public String point2Note;
    public String point3Note;

    //  Other objects
    public RouteStartTimer startTimer;
    public ReportAnimationTimer reportTimer;
    public DispatchCountDownTimer dispatchTimer;
    public ScanAndRecordTimer summaryTimer;
    /**
     * Route indices at which the camera turns toward the next stop; stopIndex is the position
     * within this list, not a route index.
     */
    public ArrayList<Integer> stopIndices;
    /**
     * Per-step time base set by applyAnimSpeed; lower means faster. drawRouteSegment derives
     * camera move durations from it.
     */
    public int animDuration = 90;
    public float bearing = 0.0F;
    public float lastBearing = 0.0F;
    public int stopIndex = 0;
    public int currentIndex = 0;
    public int lastIndex = 0;
    public int count;
    public boolean cameraLocked = false;
    public boolean animating = false;
    /**
     * currentIndex at the moment a panel slid in, or 0 while it is hidden; the panel slides out
     * once playback passes this value plus 30.
     */
    public int maxSpeedShownAt = 0;
    public int maxElevShownAt = 0;
    /**
     * Route indices around which the max speed and max elevation panels appear, within a window of
     * 12 indices either side.
     */
    public int maxSpeedTarget;
    public int maxElevTarget;
    public boolean maxSpeedShown = false;
    public boolean maxElevShown = false;
    /**
     * Milliseconds of the current camera move, recomputed at each stop as animDuration / 3 times
     * the gap to the next stop.
     */
    public int cameraDuration = 0;
    public boolean point1Shown = false;
    public boolean point2Shown = false;
    public boolean point3Shown = false;
    public String point1ImageA;
    public String point1ImageB;
    public String point1ImageC;
    public String point2ImageA;
    public String point2ImageB;
    public String point2ImageC;
    public String point3ImageA;
    public String point3ImageB;
    public String point3ImageC;
    // Photos of each moment, 1 to 3; RouteAnimationTimer shows the second and third in turn.
    public int point1Offset = 0;
    public int point2Offset = 0;
    public int point3Offset = 0;
    /**
     * Wall-clock milliseconds at which the latest point animation began.
     */
    public double startMillis = 0.0;
    public int prevAnimSpeed = 2;
    /**
     * Speed step from 0 to 6, mapped to animDuration by applyAnimSpeed; the settings speed bar
     * uses the same range.
     */
    public int animSpeed = 3;
    public boolean privacyZone = false;
    public int weatherType;
    public double temperature;
    /**
     * Normal and terrain types switch the header to dark icons and text in onCreate.
     */
    public int mapType = GoogleMap.MAP_TYPE_SATELLITE;
    public SharedPreferences prefs;
    public ArrayList tempPoints1;
    public ArrayList tempPoints2;
    public boolean recording = false;
    public MediaProjectionManager projectionManager;

    public boolean paused = false;
    public String maxSpeedText;
    public String maxElevText;
    public Intent intent;

    //View Objects
    public ProgressBar elevProgress;
    public LinearLayout panel1;
    public ImageView icon1;
    public TextView videoText1;
    public LinearLayout panel2;
    public ImageView icon2;
    public TextView videoText2;
    public LinearLayout panel3;
    public ImageView icon3;
    public TextView videoText3;
    public LinearLayout panel4;
    public ImageView weatherIcon;
    public ImageView icon4;
    public TextView videoText4;
    public ImageView backIcon;
    public LineChart lineChart;
    public CameraFitTimer cameraFitTimer;
    public BitmapFactory.Options options;

    /**
     * Both launchers are registered as field initializers, so registration happens before the
     * activity starts, as the activity result API requires.
     */
    public final ActivityResultLauncher<Intent> projectionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(15, this));

    public final ActivityResultLauncher<String> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new unnamed.ResultCallback(9, this));


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Missing intent extras fall back to their defaults: id 1, zero distance and speeds,
        // satellite map, speed step 3.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report1_video);

        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layReport1Video));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        //  Retrieve intent data
        intent = getIntent();
        id = intent.getIntExtra("id", 1);
        startTime = intent.getStringExtra("startTime");
        stopTime = intent.getStringExtra("stopTime");
        date = intent.getStringExtra("date");
        maxSpeed = intent.getDoubleExtra("maxSpeed", 0);
        units = intent.getStringExtra("units");
        distance = intent.getDoubleExtra("distance", 0);
        avgSpeed = intent.getDoubleExtra("avgSpeed", 0);
        duration = intent.getStringExtra("duration");
        privacyZone = intent.getBooleanExtra("privacyZone", false);
        mapType = intent.getIntExtra("mapTypeForAnimation", GoogleMap.MAP_TYPE_SATELLITE);
        animSpeed = intent.getIntExtra("animSpeed", 3);

        // Find ids and objects
        appIconLayout = findViewById(R.id.linLayAppIcon);
        panel1 = findViewById(R.id.linLayVideo1);
        videoText1 = findViewById(R.id.tvVideo1);
        icon1 = findViewById(R.id.ivVideo1);
        panel2 = findViewById(R.id.linLayVideo2);
        videoText2 = findViewById(R.id.tvVideo2);
        icon2 = findViewById(R.id.ivVideo2);
        panel3 = findViewById(R.id.linLayVideo3);
        videoText3 = findViewById(R.id.tvVideo3);
        icon3 = findViewById(R.id.ivVideo3);
        panel4 = findViewById(R.id.linLayVideo4);
        videoText4 = findViewById(R.id.tvVideo4);
        icon4 = findViewById(R.id.ivVideo4);
        backButton = findViewById(R.id.ivBack);
        titleText = findViewById(R.id.tvVideoTitle);
        dateText = findViewById(R.id.tvVideoDate);
        weatherText = findViewById(R.id.tvWeather1);
        titleLayout = findViewById(R.id.linLayTitle);
        actionsLayout = findViewById(R.id.linLayActions);
        controlsLayout = findViewById(R.id.linLayControls);
        resultLayout = findViewById(R.id.linLayResult);
        weatherIcon = findViewById(R.id.ivWeather);
        elevProgress = findViewById(R.id.pbElevProgress);
        lineChart = findViewById(R.id.lineChart2);
        TextView renretoText = findViewById(R.id.tvRenreto);

        //  Calculate BitmapFactory.Options for bitmaps used for points
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int width = displayMetrics.widthPixels;

            int dp = 20;
            float density = getResources().getDisplayMetrics().density;
            // Screen width minus a 20 dp margin; for example, 1080 px at density 3 gives 1080 - 60
            // = 1020 px as the target size for point images.
            width = width - (Math.round(dp * density));
            options = new BitmapFactory.Options();
            options.inSampleSize = ui.WindowInsetsHelper.calculateInSampleSize(options, width, width);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //  Assign animation speed
        applyAnimSpeed();

        // Assign points data
        hasPoint1 = intent.getBooleanExtra("isPointSet1", false);
        if (hasPoint1) {
            point1Index = intent.getIntExtra("location1", 0);
            point1Note = intent.getStringExtra("note1");
            point1ImageA = intent.getStringExtra("selectedImage1a");
            point1ImageB = intent.getStringExtra("selectedImage1b");
            point1ImageC = intent.getStringExtra("selectedImage1c");
            // Counts the photos a point has from the last one present: image C gives 3, only A and
            // B give 2, and anything less gives 1.
            point1Offset = point1ImageC != null ? 3 : point1ImageB != null ? 2 : 1;
        }

        hasPoint2 = intent.getBooleanExtra("isPointSet2", false);
        if (hasPoint2) {
            point2Index = intent.getIntExtra("location2", 0);
            point2Note = intent.getStringExtra("note2");
            point2ImageA = intent.getStringExtra("selectedImage2a");
            point2ImageB = intent.getStringExtra("selectedImage2b");
            point2ImageC = intent.getStringExtra("selectedImage2c");
            point2Offset = point2ImageC != null ? 3 : point2ImageB != null ? 2 : 1;
        }

        hasPoint3 = intent.getBooleanExtra("isPointSet3", false);
        if (hasPoint3) {
            point3Index = intent.getIntExtra("location3", 0);
            point3Note = intent.getStringExtra("note3");
            point3ImageA = intent.getStringExtra("selectedImage3a");
            point3ImageB = intent.getStringExtra("selectedImage3b");
            point3ImageC = intent.getStringExtra("selectedImage3c");
            point3Offset = point3ImageC != null ? 3 : point3ImageB != null ? 2 : 1;
        }


        // Started only after every point extra has been read, so the point indices, notes and
        // image names are set before it begins.
        new BackgroundTask(14, this).start();

        //  Initialize location objects
        locationA = new Location("");
        locationB = new Location("");

        String my_root_two = "qA1sa2";
        prefs = getSharedPreferences(my_root_two, Context.MODE_PRIVATE);

        // Normal and terrain maps get the dark back arrow, text colour and progress drawable;
        // every other map type keeps the layout's defaults.
        if (mapType == GoogleMap.MAP_TYPE_NORMAL || mapType == GoogleMap.MAP_TYPE_TERRAIN) {
            backButton.setBackground(getDrawable(R.drawable.baseline_arrow_back_black_24));
            renretoText.setTextColor(Color.parseColor("#333333"));
            elevProgress.setProgressDrawable(getDrawable(R.drawable.report_video_progress_dark));
        }

        //  Build/show Google Maps
        MapView mapView = findViewById(R.id.mapRep);
        // The MapView is driven by hand: onCreate and onResume must be forwarded before
        // getMapAsync, and googleMap stays null until onMapReady runs.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        // Keeps the screen on during playback; showSummary, resetState and stopRecordingAndShare
        // clear the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created before LoadRouteTask starts, so the builder exists before the route starts
        // loading.
        boundsBuilder = new LatLngBounds.Builder();
        backButton.setOnClickListener(new ReportVideoClickListener(this, 1));

        new LoadRouteTask(this).start();
    }


    /**
     * Fills the header from title, start and stop times, date, weather type and temperature; title
     * and weatherType must be set before this is called.
     */
    public final void showHeader() {
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
        dateText.setText(new StringBuilder().append(startTime)
                .append(getResources().getString(R.string.h)).append(" - ").append(stopTime)
                .append(getResources().getString(R.string.h)).append("   ").append(date));
        String weatherTemperature;
        // temperature holds Celsius: the metric path prints it as it is, and the other path
        // converts it, for example 20 °C gives 20 * 9 / 5 + 32 = 68 °F. "%.0f" rounds, so 21.6
        // prints as 22.
        if (units.equalsIgnoreCase("Metric")) {
            weatherTemperature = String.format("%.0f", temperature).concat(" °C");
        } else {
            weatherTemperature = String.format("%.0f", ((temperature * 9 / 5) + 32)).concat(" °F");
        }
        // Types 1 to 5 each pick their own icon and label; any other value, including 0, shows the
        // not-chosen icon and text.
        if (weatherType == 1) {
            weatherIcon.setBackground(getDrawable(R.drawable.weather_sun));
            weatherText.setText(getResources().getString(R.string.Sunny) + "  " + weatherTemperature);
        } else if (weatherType == 2) {
            weatherIcon.setBackground(getDrawable(R.drawable.weather_cloud));
            weatherText.setText(getResources().getString(R.string.Cloudy) + "  " + weatherTemperature);
        } else if (weatherType == 3) {
            weatherIcon.setBackground(getDrawable(R.drawable.weather_rainy));
            weatherText.setText(getResources().getString(R.string.Rainy) + "  " + weatherTemperature);
        } else if (weatherType == 4) {
            weatherIcon.setBackground(getDrawable(R.drawable.weather_snow));
            weatherText.setText(getResources().getString(R.string.Snowy) + "  " + weatherTemperature);
        } else if (weatherType == 5) {
            weatherIcon.setBackground(getDrawable(R.drawable.weather_night));
            weatherText.setText(getResources().getString(R.string.Night) + "  " + weatherTemperature);
        } else {
            weatherIcon.setBackground(getDrawable(R.drawable.not_chosen));
            weatherText.setText(getResources().getString(R.string.notChosen) + "  " + weatherTemperature);
        }
    }

    //  Draws one route segment and shows the max speed/elevation panels and points when reached
    public static void drawRouteSegment(Report1Video video, int i) {
        // Draws the segment from point i to point i + 3, so i + 3 must be a valid index of
        // latLngs. googleMap must already be set by onMapReady, because this method does not check
        // it for null.
        video.googleMap.addPolyline(new PolylineOptions()
                        .add(video.latLngs.get(i), video.latLngs.get(i + 3))
                        .color(video.getColor(R.color.routeLineColor)))
                .setWidth(12F);
        // The moving pin is replaced on every step rather than moved, so only one current marker
        // is ever on the map.
        if (video.currentMarker != null) {
            video.currentMarker.remove();
        }
        video.currentMarker = video.googleMap.addMarker(new MarkerOptions()
                .position(video.latLngs.get(i + 3))
                .anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_moving)));
        // Panel changes are checked only on every 15th step and compare currentIndex, not i. The
        // branches are exclusive, so at most one panel slides in or out per check, and speed wins
        // when both target windows match.
        if (i % 15 == 0) {

            // Example: with maxSpeedTarget 200 the panel can appear at any checked step while
            // currentIndex is between 188 and 212; the shown flag stops it from appearing twice.
            if ((video.currentIndex >= video.maxSpeedTarget - 12 && video.currentIndex <= video.maxSpeedTarget + 12)
                    && !video.maxSpeedShown) {
                video.maxSpeedShownAt = video.currentIndex;
                video.maxSpeedShown = true;

                if (video.maxSpeedMarker != null) {
                    video.maxSpeedMarker.remove();
                }

                // Stored speeds are in km/h; for example 50 km/h / 1.609344 gives 31.1 mph.
                if (video.units.equalsIgnoreCase("Imperial")) {
                    video.maxSpeedText = TextFormatter.appendResourceString(video.getResources(), R.string.mph,
                            new StringBuilder().append(String.format("%,.1f", video.maxSpeed / 1.609344)).append(" "));
                } else {
                    video.maxSpeedText = TextFormatter.appendResourceString(video.getResources(), R.string.kph,
                            new StringBuilder().append(String.format("%,.1f", video.maxSpeed)).append(" "));
                }

                video.videoText1.setText(video.maxSpeedText);

                // While its panel is shown, the max-speed marker uses the pin_max_speed2 icon;
                // updateSpeedMarker switches it back to pin_max_speed when the panel hides.
                video.maxSpeedMarker = video.googleMap.addMarker(new MarkerOptions().position(video.maxSpeedPoint)
                        .title(video.getResources().getString(R.string.MAX_SPEED)).snippet(video.maxSpeedText)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_speed2)));

                video.icon1.setBackgroundResource(R.drawable.speed_max_always_dark);

                slideInFromRight(video.panel1);

            } else if ((video.currentIndex >= video.maxElevTarget - 12 && video.currentIndex <= video.maxElevTarget + 12)
                    && !video.maxElevShown) {
                video.maxElevShownAt = video.currentIndex;
                video.maxElevShown = true;

                if (video.maxElevMarker != null) {
                    video.maxElevMarker.remove();
                }

                if (video.units.equalsIgnoreCase("Imperial")) {
                    // Elevation is stored in metres; for example 100 m * 3.28084 gives 328.1 ft.
                    video.maxElevText = TextFormatter.appendResourceString(video.getResources(), R.string.feet,
                            new StringBuilder().append(String.format("%,.1f", video.elevation * 3.28084)).append(" "));
                } else {
                    video.maxElevText = TextFormatter.appendResourceString(video.getResources(), R.string.m,
                            new StringBuilder().append(String.format("%,.1f", video.elevation)).append(" "));
                }

                video.videoText2.setText(video.maxElevText);

                video.maxElevMarker = video.googleMap.addMarker(new MarkerOptions().position(video.maxElevPoint)
                        .title(video.getResources().getString(R.string.maxElevation)).snippet(video.maxElevText)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_elev2)));

                video.icon2.setBackgroundResource(R.drawable.elev_max_always_dark);

                slideInFromRight(video.panel2);

            } else if ((video.maxSpeedShown && video.currentIndex > (video.maxSpeedShownAt + 30))) {
                video.updateSpeedMarker();
                video.maxSpeedShownAt = 0;
                video.maxSpeedShown = false;

                slideOutToRight(video.panel1);

            } else if ((video.maxElevShown && video.currentIndex > (video.maxElevShownAt + 30))) {
                video.updateElevationMarker();

                video.maxElevShownAt = 0;
                video.maxElevShown = false;

                slideOutToRight(video.panel2);
            }
        }

        // The match is exact, so a point triggers only if currentIndex lands on its index minus 3;
        // the shown flag keeps it to one trigger per run.
        if (video.hasPoint1 && (video.currentIndex == video.point1Index - 3) && !video.point1Shown) {
            video.point1Shown = true;
            video.startPointAnimation(1);
        }

        if (video.hasPoint2 && (video.currentIndex == video.point2Index - 3) && !video.point2Shown) {
            video.point2Shown = true;
            video.startPointAnimation(2);
        }

        if (video.hasPoint3 && (video.currentIndex == video.point3Index - 3) && !video.point3Shown) {
            video.point3Shown = true;
            video.startPointAnimation(3);
        }

        // The camera can still turn only while a next stop exists; at the last entry of
        // stopIndices it keeps its final position.
        if (video.stopIndex < video.stopIndices.size() - 1) {
            // Turns on the first step, or when i is within 2 of the current stop; the bearing runs
            // from the current stop to the next one, and stopIndex advances before the camera
            // targets that next stop.
            if (i == 0 ||
                    (i >= video.stopIndices.get(video.stopIndex) - 2 && i <= video.stopIndices.get(video.stopIndex) + 2)) {
                video.locationA.setLatitude(video.latLngs.get(video.stopIndices.get(video.stopIndex)).latitude);
                video.locationA.setLongitude(video.latLngs.get(video.stopIndices.get(video.stopIndex)).longitude);
                video.locationB.setLatitude(video.latLngs.get(video.stopIndices.get(video.stopIndex + 1)).latitude);
                video.locationB.setLongitude(video.latLngs.get(video.stopIndices.get(video.stopIndex + 1)).longitude);
                video.stopIndex++;
                video.bearing = video.locationA.bearingTo(video.locationB);
                // Example: animDuration 90 and stops at indices 30 and 70 give 90 / 3 = 30, times
                // 40 = 1200 ms. The division is on integers, so 110 gives 36, not 36.67.
                int diff = video.stopIndices.get(video.stopIndex) - video.stopIndices.get(video.stopIndex - 1);
                video.cameraDuration = video.animDuration / 3 * diff;

                // A failing camera call is only logged, so playback carries on without the turn.
                try {
                    video.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(video.latLngs.get(video.stopIndices.get(video.stopIndex)))
                                    .zoom(16.5f)
                                    .tilt(35f)
                                    .bearing(video.bearing)
                                    .build()), video.cameraDuration, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Ends a run: the moving pin gives way to the stop pin, both max markers get their normal
     * icons, and the panels switch to the summary totals. The map must already be set.
     */
    public static void showSummary(Report1Video video) {
        if (video.currentMarker != null) {
            video.currentMarker.remove();
        }

        video.googleMap.addMarker(new MarkerOptions().position(video.endPoint)
                .anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));

        video.updateSpeedMarker();
        video.updateElevationMarker();

        try {
            // Shows the whole route with 120 px of padding over 3 seconds; when the bounds cannot
            // be built, it centres on the middle point of latLngs at zoom 15 instead.
            LatLngBounds bounds = video.boundsBuilder.build();
            video.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), 3000, null);

        } catch (Exception e) {
            int i = video.latLngs.size() / 2;
            video.googleMap.moveCamera(CameraUpdateFactory.newLatLng(video.latLngs.get(i)));
            video.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
        }

        video.panel1.setVisibility(View.INVISIBLE);

        video.icon1.setBackgroundResource(R.drawable.time_always_dark);
        video.videoText1.setText(video.duration);

        video.icon2.setBackgroundResource(R.drawable.distance_always_dark);

        video.icon3.setBackgroundResource(R.drawable.speed_always_dark);

        video.icon4.setBackgroundResource(R.drawable.elev_max_always_dark);

        // Imperial output converts km to miles and km/h to mph (16.09344 km gives 10.0 mi) and
        // metres to feet; metric prints the stored values with one decimal.
        if (video.units.equalsIgnoreCase("Imperial")) {
            //  Convert distance to miles
            TextFormatter.appendResourceSetText(video.getResources(), R.string.mi,
                    new StringBuilder()
                            .append(String.format("%,.1f", video.distance / 1.609344))
                            .append(" "), video.videoText2);
            TextFormatter.appendResourceSetText(video.getResources(), R.string.mph,
                    new StringBuilder()
                            .append(String.format("%,.1f", video.avgSpeed / 1.609344))
                            .append(" "), video.videoText3);
            TextFormatter.appendResourceSetText(video.getResources(), R.string.feet,
                    new StringBuilder()
                            .append(String.format("%,.1f", video.elevation * 3.28084))
                            .append(" "), video.videoText4);
        } else {
            //  Show distance in km
            TextFormatter.appendResourceSetText(video.getResources(), R.string.km,
                    new StringBuilder()
                            .append(String.format("%,.1f", video.distance))
                            .append(" "), video.videoText2);
            TextFormatter.appendResourceSetText(video.getResources(), R.string.kph,
                    new StringBuilder()
                            .append(String.format("%,.1f", video.avgSpeed))
                            .append(" "), video.videoText3);
            TextFormatter.appendResourceSetText(video.getResources(), R.string.m,
                    new StringBuilder()
                            .append(String.format("%,.1f", video.elevation))
                            .append(" "), video.videoText4);
        }
        // Sets the progress bar to the number of distances minus 3, matching the three-point
        // lookahead of each segment.
        video.elevProgress.setProgress(video.distances.size() - 3);

        video.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The summary timer is kept in a field so resetPlayback and onDestroy can cancel it.
        video.summaryTimer = new ScanAndRecordTimer(video);
        video.summaryTimer.start();
    }

    /**
     * Pauses the route at photo point 1, 2 or 3 and starts a RouteAnimationTimer with that point's
     * index, photos, note and photo count. Any other number passes index 0, null photos, an empty
     * note and a count of 0.
     */
    public final void startPointAnimation(int number) {

        animating = true;

        // Any running dispatch timer is cancelled and dropped first, so only the point animation
        // drives playback until it finishes.
        if (dispatchTimer != null) {
            dispatchTimer.cancel();
        }

        dispatchTimer = null;
        startMillis = System.currentTimeMillis();
        Bitmap passBitmapA = null;
        Bitmap passBitmapB = null;
        Bitmap passBitmapC = null;
        Log.e("test", "number = " + number);

        int index = 0;
        String note = "";
        int pointOffset = 0;

        if (number == 1) {
            index = point1Index;
            passBitmapA = point1BitmapA;
            passBitmapB = point1BitmapB;
            passBitmapC = point1BitmapC;
            note = point1Note;
            pointOffset = point1Offset;
        } else if (number == 2) {
            index = point2Index;
            passBitmapA = point2BitmapA;
            passBitmapB = point2BitmapB;
            passBitmapC = point2BitmapC;
            note = point2Note;
            pointOffset = point2Offset;
        } else if (number == 3) {
            index = point3Index;
            passBitmapA = point3BitmapA;
            passBitmapB = point3BitmapB;
            passBitmapC = point3BitmapC;
            note = point3Note;
            pointOffset = point3Offset;
        }
        // The bearing to resume with defaults to the current one. It is recomputed toward the next
        // stop only when a next stop exists and the elevations of the two stops differ by less
        // than 0.7.
        lastBearing = bearing;
        if (stopIndex + 1 < stopIndices.size()) {
            if (Math.abs(elevations.get(stopIndices.get(stopIndex)) - elevations.get(stopIndices.get(stopIndex + 1))) < 0.7) {
                locationA.setLatitude(latLngs.get(stopIndices.get(stopIndex)).latitude);
                locationA.setLongitude(latLngs.get(stopIndices.get(stopIndex)).longitude);
                locationB.setLatitude(latLngs.get(stopIndices.get(stopIndex + 1)).latitude);
                locationB.setLongitude(latLngs.get(stopIndices.get(stopIndex + 1)).longitude);
                lastBearing = locationA.bearingTo(locationB);
            }
        }
        new RouteAnimationTimer(this, index, passBitmapA, note, pointOffset, passBitmapB, passBitmapC, number).start();

    }


    public static void stopRecordingAndShare(Report1Video activity) {
        // Both this activity's flag and the service's static flag must be set. If only the
        // activity flag is set, the service stopped itself: a failure it flagged is shown.
        if (activity.recording) {

            try {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (RecordAnimationService.recording) {
                // The same "2" action that onDestroy and resetState send when they stop a
                // recording.
                Intent intent = new Intent(activity, RecordAnimationService.class);
                intent.setAction("2");
                activity.startService(intent);
                activity.recording = false;

                String message = activity.getString(R.string.animationSaved) + "\n\n"
                        + activity.getString(R.string.videoName) + "\n" + videoName;
                String shareText = activity.getString(R.string.shareVideoText);

                // A title-less share dialog: the Yes button hands the dialog to
                // ShareVideoClickListener, and No only dismisses it.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.share_video_animation);

                Button btnSave = dialog.findViewById(R.id.btnYes);
                Button btnCancel = dialog.findViewById(R.id.btnNo);
                TextView tvTitle = dialog.findViewById(R.id.textView28);
                TextView text = dialog.findViewById(R.id.textView1);
                ImageView image = dialog.findViewById(R.id.imageView1);
                tvTitle.setText(activity.getResources().getString(R.string.Share));
                text.setText(message + "\n\n" + shareText);

                btnSave.setOnClickListener(new ShareVideoClickListener(activity, dialog, 0));
                btnCancel.setOnClickListener(v -> dialog.dismiss());

                dialog.show();
            } else if (RecordAnimationService.recordingFailed) {
                activity.recording = false;
                new AlertDialog.Builder(activity).setIcon(R.drawable.ic_warning_black_24dp).setTitle(R.string.errorRecordingVideoTitle)
                        .setMessage(R.string.errorRecordingVideoText).setPositiveButton(android.R.string.ok, new DismissDialogListener(9)).show();
            }
        }
    }

    //  Shows the header, then starts the route timer with shorter timings when fast
    public static void startRoute(Report1Video activity, boolean fast) {
        int duration;
        int interval;
        // The fast intro takes 3 seconds at 250 ms ticks, the normal one 6 seconds at 500 ms
        // ticks.
        if (fast) {
            duration = 3000;
            interval = 250;
        } else {
            duration = 6000;
            interval = 500;
        }
        activity.showHeader();
        // Kept in startTimer so onDestroy can cancel it.
        activity.startTimer = new RouteStartTimer(activity, duration, interval, fast);
        activity.startTimer.start();
    }


    /**
     * Maps speed steps 0 to 6 to per-step durations from 130 down to 50. A step outside that range
     * leaves animDuration unchanged.
     */
    public final void applyAnimSpeed() {
        switch (animSpeed) {
            case 0:
                animDuration = 130;
                break;
            case 1:
                animDuration = 120;
                break;
            case 2:
                animDuration = 110;
                break;
            case 3:
                animDuration = 90;
                break;
            case 4:
                animDuration = 70;
                break;
            case 5:
                animDuration = 60;
                break;
            case 6:
                animDuration = 50;
                break;
        }
    }

    /**
     * Posts MainThreadRunnable to the main looper, so a caller on another thread gets its view
     * work done on the UI thread. Failures are only logged.
     */
    public static void postToMainThread(Report1Video activity) {
        try {
            new Handler(activity.getMainLooper()).post(new MainThreadRunnable(1, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.animation_settings, null);
        builder.setView(view);

        SeekBar seekBarSpeed = view.findViewById(R.id.seekBarSpeed);
        SeekBar seekBarQuality = view.findViewById(R.id.seekBarQuality);
        Button btnSave = view.findViewById(R.id.btnSave);

        // The speed bar covers the same 0 to 6 range that applyAnimSpeed handles, and it opens on
        // the current step.
        seekBarSpeed.setMax(6);
        seekBarSpeed.setProgress(animSpeed);
        seekBarQuality.setMax(2);
        seekBarQuality.setProgress(1);

        // Both bars share one listener class; the second argument tells speed (0) from quality
        // (1).
        seekBarSpeed.setOnSeekBarChangeListener(new ReportSeekBarListener(this, 0));

        seekBarQuality.setOnSeekBarChangeListener(new ReportSeekBarListener(this, 1));

        btnSave.setOnClickListener(new ReportVideoClickListener(this, 2));

        settingsDialog = builder.create();
        settingsDialog.show();
        // dismissListener brings the action row back unless a recording has started.
        settingsDialog.setOnDismissListener(new dismissListener());
    }


    /**
     * Drops stops whose elevation is within 0.5 of the given value, but keeps the stops on the
     * three photo point indices and on the last route index. The index steps back after each
     * removal so the element that moves into its place is still checked. Any exception, for
     * example from unset lists, is logged and stops the pruning.
     */
    public final void removeCloseStops(float elevation) {
        try {
            for (int i = 0; i < stopIndices.size(); i++) {
                if (Math.abs(elevations.get(stopIndices.get(i)) - elevation) < 0.5) {
                    if (stopIndices.get(i) != point1Index &&
                            stopIndices.get(i) != point2Index &&
                            stopIndices.get(i) != point3Index &&
                            stopIndices.get(i) != elevations.size() - 1) {
                        stopIndices.remove(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view starts one width to the left and slides into place over 500 ms; fillAfter keeps it
     * at the end position. The activity parameter is not used.
     */
    public static void slideInFromLeft(Report1Video activity, View view) {
        view.setVisibility(View.VISIBLE);
        Animation animate = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideInFromRight(View view) {
        view.setVisibility(View.VISIBLE);
        Animation animate = new TranslateAnimation(view.getWidth(), 0, 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * fillAfter keeps the view shifted off to the right once the slide ends; resetValueView clears
     * that offset.
     */
    public static void slideOutToRight(View view) {
        Animation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        animate.setAnimationListener(new VisibilityAnimationListener(view));
    }

    /**
     * Replaces the max-elevation marker with the normal pin_max_elev icon. It does nothing before
     * the map is ready and reuses the last maxElevText as the snippet.
     */
    public final void updateElevationMarker() {
        if (maxElevMarker != null) {
            maxElevMarker.remove();
        }

        if (googleMap != null) {
            maxElevMarker = googleMap.addMarker(new MarkerOptions()
                    .position(maxElevPoint)
                    .title(getResources().getString(R.string.maxElevation))
                    .snippet(maxElevText)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_elev)));
        }

    }

    /**
     * Same as updateElevationMarker, for the max-speed point and its normal pin_max_speed icon.
     */
    public final void updateSpeedMarker() {
        if (maxSpeedMarker != null) {
            maxSpeedMarker.remove();
        }

        if (googleMap != null) {
            maxSpeedMarker = googleMap.addMarker(new MarkerOptions()
                    .position(maxSpeedPoint)
                    .title(getResources().getString(R.string.MAX_SPEED))
                    .snippet(maxSpeedText)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_speed)));
        }
    }

    @Override
    public final void onDestroy() {
        // Every timer is cancelled so none can call back into the destroyed activity; a recording
        // still running is stopped with the same action stopRecordingAndShare uses.
        try {
            if (dispatchTimer != null) {
                dispatchTimer.cancel();
            }
            if (startTimer != null) {
                startTimer.cancel();
            }
            if (summaryTimer != null) {
                summaryTimer.cancel();
            }
            if (cameraFitTimer != null) {
                cameraFitTimer.cancel();
            }
            if (reportTimer != null) {
                reportTimer.cancel();
            }

            if (recording) {

                try {
                    Intent intent = new Intent(this, RecordAnimationService.class);
                    intent.setAction("2");
                    startService(intent);
                    recording = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Puts the playback back to the first route point before a new run: counters, shown flags and
     * the progress bar are cleared, any running timer is cancelled, and the result and action rows
     * give way to the playback controls.
     */
    public final void resetPlayback() {
        // Cancelled timers are also set to null, so a later check sees no timer.
        if (dispatchTimer != null) {
            dispatchTimer.cancel();
            dispatchTimer = null;
        }
        if (summaryTimer != null) {
            summaryTimer.cancel();
            summaryTimer = null;
        }
        currentIndex = 0;
        lastIndex = 0;
        stopIndex = 0;
        maxSpeedShown = false;
        maxElevShown = false;
        point1Shown = false;
        point2Shown = false;
        point3Shown = false;
        maxSpeedShownAt = 0;
        maxElevShownAt = 0;
        animating = false;
        paused = false;
        bearing = 0.0F;
        // Only the reference is cleared; the next drawRouteSegment call then adds a new moving pin
        // without removing one first.
        currentMarker = null;
        elevProgress.setProgress(0);
        resultLayout.setVisibility(View.INVISIBLE);
        actionsLayout.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
    }

    //  Applies the values chosen in the settings dialog before the next run
    public final void updateValues() {
        // Recomputes animDuration from the animSpeed the settings dialog chose.
        applyAnimSpeed();
    }

    //  Hides a value panel and drops the position its last slide kept
    public static void resetValueView(View view) {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Called once the camera has fitted the route, or the wait for the map ran out. Ending the
     * loading state starts the intro of the first run.
     */
    public static void setMapLoading(Report1Video video, boolean loading) {
        // Only the end of loading starts a run, and never while the activity is finishing.
        if (!loading && !video.isFinishing()) {
            startRoute(video, false);
        }
    }

    //  Stops a recording that is still running before the screen closes
    public static void resetState(Report1Video video) {
        // Sends the stop action only while the flag is set, then clears it even if the service
        // call failed.
        if (video.recording) {
            try {
                Intent intent = new Intent(video, RecordAnimationService.class);
                intent.setAction("2");
                video.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            video.recording = false;
        }
        // Clears the animating flag and lets the screen turn off again.
        video.animating = false;
        video.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //  The workout has no stored distances: the no-route dialog is shown on the UI thread
    public static void handleNoData(Report1Video video) {
        video.runOnUiThread(() -> {
            // Showing a dialog on a finishing or destroyed activity fails, so the check runs
            // inside the posted task, right when the dialog would be shown.
            if (!video.isFinishing() && !video.isDestroyed()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(video);
                builder.setTitle(R.string.NoRouteTitle);
                builder.setMessage(R.string.NoRouteText);
                builder.setNegativeButton(android.R.string.ok, null);
                builder.create().show();
            }
        });
    }

    //  Closing the settings dialog without starting a recording brings the actions back
    public final class dismissListener implements android.content.DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(android.content.DialogInterface dialogInterface) {
            // With no recording running, the action row hidden while the settings were open comes
            // back.
            if (!recording) {
                actionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        if (googleMap != null) {
            googleMap.setMapType(mapType);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        }
    }
}
