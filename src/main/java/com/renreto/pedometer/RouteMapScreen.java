/*
 * Fragment that shows one recorded route on a map together with text fields for its statistics.
 * onCreateView looks up the views, reads units and dark mode from preferences and resets every
 * total. It then starts an ImportHolder thread with this fragment and the root view, wires the
 * zoom and share buttons, registers a share broadcast receiver and starts a delayed timer.
 * onMapReady applies the stored map type and style and draws the route only if routePoints is
 * already set; it is assigned outside the methods of this class.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import units.DurationFormatter;


public class RouteMapScreen extends Fragment implements OnMapReadyCallback
{

    public GoogleMap map;
    public TextView stepsText, distanceText, caloriesText, paceText, maxSpeedText, avgSpeedText, ascentText, descentText, altitudeText;
    public Chronometer chronometer;
    public Toolbar toolbar;
    public LatLngBounds.Builder boundsBuilder;
    /**
     * Running totals, all reset to 0 in onCreateView before the background thread starts.
     */
    public double distance, duration, calories, steps, descent, ascent, avgSpeed, altitude, maxSpeed, lastPace, pacePerKm;
    public int currentTab, mode, index, count;
    public DurationFormatter stats;
    /**
     * elapsedText and mapType have defaults here; mapType is later overwritten in onMapReady,
     * where the preference default is "1" rather than this "0".
     */
    public String units, date, elapsedText = "00:00", routeJson, startTime, endTime, pace, mapType = "0";
    public MapView mapView;
    public ArrayList<LatLng> routePoints;
    public SharedPreferences prefs;
    public FragmentActivity activity, hostActivity;
    public boolean darkMode;
    public ShareReceiver shareReceiver;
    /**
     * Guards registerReceiver and unregisterReceiver so the receiver is registered at most once
     * per instance and is not unregistered twice.
     */
    public boolean receiverRegistered = false;

    public RouteMapScreen()
    {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View rootView = inflater.inflate(R.layout.report_fragment1, container, false);

        activity = getActivity();
        hostActivity = getActivity();
        mapView = rootView.findViewById(R.id.mapRep);
        ImageButton imbtZoom = rootView.findViewById(R.id.imbZoom);
        ImageButton imbtShare = rootView.findViewById(R.id.imbVideo);
        chronometer = rootView.findViewById(R.id.chronoReport);
        stepsText = rootView.findViewById(R.id.tvSteps);
        distanceText = rootView.findViewById(R.id.tvDistance);
        caloriesText = rootView.findViewById(R.id.tvCalories);
        maxSpeedText = rootView.findViewById(R.id.tvMaxSpeed);
        avgSpeedText = rootView.findViewById(R.id.tvAvgSpeed);
        descentText = rootView.findViewById(R.id.tvElevationLoss);
        ascentText = rootView.findViewById(R.id.tvElevationGain);
        altitudeText = rootView.findViewById(R.id.tvStrideLength);
        paceText = rootView.findViewById(R.id.tvPace);

        stats = new DurationFormatter(6);
        prefs = activity.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = prefs.getString("units", "Metric");
        darkMode = prefs.getBoolean("isDarkModeOn", false);
        currentTab = 0;
        distance = 0;
        duration = 0;
        calories = 0;
        descent = 0;
        ascent = 0;
        lastPace = 0;
        pace = "";
        startTime = "";
        endTime = "";
        mode = 0;
        count = 0;
        index = 0;
        // Every total is reset before ImportHolder starts below. The thread runs in parallel
        // with the rest of this method and receives rootView.
        routeJson = "[]";

        // Started before the listeners and the receiver are set up, so the thread may run at the
        // same time as the rest of this method.
        ImportHolder thread = new ImportHolder(0, RouteMapScreen.this, rootView);
        thread.start();

        RouteClickListener click;

        Workout.idle = true;

        click = new RouteClickListener(RouteMapScreen.this, 0);
        imbtZoom.setOnClickListener(click);

        click = new RouteClickListener(RouteMapScreen.this, 1);
        imbtShare.setOnClickListener(click);

        // === Broadcast receiver for share operation
        if (!receiverRegistered)
        {
            shareReceiver = new ShareReceiver(6, RouteMapScreen.this);

            // From Android 13 a runtime-registered receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED limits the "shareR" action to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                activity.registerReceiver(shareReceiver, new IntentFilter("com.renreto.pedometer.shareR"), Context.RECEIVER_NOT_EXPORTED);
            }
            else activity.registerReceiver(shareReceiver, new IntentFilter("com.renreto.pedometer.shareR"));

            receiverRegistered = true;
        }

        // Mode 5 of the timer receives the saved state bundle, which may be null on a first
        // creation.
        DelayedActionTimer2 timer = new DelayedActionTimer2(RouteMapScreen.this, savedInstanceState, 5);
        timer.start();

        return rootView;

    }

    @Override
    public final void onDestroy()
    {
        try
        {
            // Unregistering is wrapped in try because unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered; the flag is cleared
            // only on success.
            if (receiverRegistered)
            {
                activity.unregisterReceiver(shareReceiver);
                receiverRegistered = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    // ===== Callback for GoogleMap =====
    @Override
    public final void onMapReady(GoogleMap googleMap)
    {

        map = googleMap;

        // === Bottom padding
        int bottomPaddingPx = 15;
        // Converts 15 dp to pixels, e.g. 30 px at density 2.0. If resources are unavailable, for
        // example when the fragment is detached, the raw value 15 is used.
        try
        {
            bottomPaddingPx = Math.round(15 * getResources().getDisplayMetrics().density);
        }
        catch (Exception e)
        {
        }
        map.setPadding(0, 0, 0, bottomPaddingPx);

        // "2" selects satellite, "3" terrain and "4" hybrid; "1" and any other value give the
        // normal map.
        mapType = prefs.getString("mapType", "1");

        if (mapType.equalsIgnoreCase("2")) map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        else if (mapType.equalsIgnoreCase("3")) map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        else if (mapType.equalsIgnoreCase("4")) map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        else map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (darkMode) map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.night_mode_json));
        else map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.normal_mode_json));

        // ===== Must have the map done and routepoints generated for the following creation:
        if (routePoints != null)
        {

            // Clears earlier overlays so a repeated callback does not draw the route twice.
            map.clear();

            if (routePoints.size() > 0)
            {
                PolylineOptions pOptions = new PolylineOptions();
                boundsBuilder = new LatLngBounds.Builder();

                // === Create route polyline
                for (int i = 0; i < routePoints.size(); i++)
                {
                    pOptions.add(routePoints.get(i));

                    // save every 10 points for boundsBuilder
                    if (i % 10 == 0) boundsBuilder.include(routePoints.get(i));
                }

                pOptions.color(activity.getColor(R.color.routeLineColor));
                pOptions.width(15);

                // Z-index 1 draws the line above overlays left at the default z-index of 0.
                map.addPolyline(pOptions).setZIndex(1);
                map.setMaxZoomPreference(18);

                LatLng startPoint = new LatLng(routePoints.get(0).latitude, routePoints.get(0).longitude);
                LatLng stopPoint = new LatLng(routePoints.get(routePoints.size() - 1).latitude, routePoints.get(routePoints.size() - 1).longitude);

                // -- Marker start position --
                MarkerOptions markerOptions = new MarkerOptions().position(startPoint);
                // A 0.5, 0.5 anchor centers each pin image on its coordinate instead of placing
                // its bottom edge there.
                markerOptions.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin));
                map.addMarker(markerOptions);

                // -- Marker stop position --
                markerOptions = new MarkerOptions().position(stopPoint);
                markerOptions.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin));
                map.addMarker(markerOptions);

                boundsBuilder.include(routePoints.get(routePoints.size() - 1));   // include stop point
                LatLngBounds bounds = boundsBuilder.build();

                // The computed bounds go to timer mode 6 instead of being applied to the camera
                // here.
                DelayedActionTimer2 timer = new DelayedActionTimer2(RouteMapScreen.this, bounds, 6);
                timer.start();
            }
        }

    } // end onMapReady


} // end RouteMapScreen
