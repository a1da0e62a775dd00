/*
 * Crops a recorded workout to the point range chosen by startIndex and endIndex, then recomputes
 * its totals and redraws the route. The public fields are shared state. Loading code and the UI
 * fill and read them, recalculate rewrites them, and drawRoute draws from them. recalculate trims
 * the parallel per-point lists and rebuilds distance, duration, calories, steps, start and end
 * times, elevation, maximum speed and heart rate from what remains. It then saves only the
 * heart-rate average and maximum. drawRoute needs both routePoints and map and does nothing until
 * both are set, so onMapReady calls it once the map arrives.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import units.DurationFormatter;

public class CropWorkout extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned in onMapReady. Until then drawRoute returns without drawing.
     */
    public GoogleMap map;
    public MapView mapView;
    /**
     * Parallel by index with distances, speeds, altitudes, stepsPerPoint and heartRates.
     * recalculate removes the same indices from each so the lists stay aligned.
     */
    public ArrayList<LatLng> routePoints;
    public int workoutId;
    public Marker startMarker;
    public Marker stopMarker;
    public LatLngBounds.Builder boundsBuilder;
    /**
     * Left null until loaded. recalculate does nothing while this or any other per-point list is
     * null.
     */
    public ArrayList<Float> speeds = null;
    public ArrayList<Float> distances  = null;
    public String startTimeText;
    public String endTimeText;
    public double maxSpeed;
    public int totalSteps;
    public int stepCount;
    public double calories;
    public String units;
    public DurationFormatter formatter;
    public ArrayList<Float> altitudes;
    public ArrayList<Float> stepsPerPoint ;
    public ArrayList<Float> heartRates;
    /**
     * The point count before cropping. recalculate uses it as the denominator when scaling
     * calories and to measure how much time was cut from the end.
     */
    public int totalPoints=0;
    public double minAltitude;
    public double maxAltitude;
    public double totalDistance;
    public double distance;
    /**
     * Milliseconds per point. recalculate multiplies it by point counts to turn cropped points
     * into time.
     */
    public double stepInterval;
    public double durationMillis;
    public String distanceJson;
    public String speedJson;
    public String elevationJson;
    public String stepsJson;
    public String heartRateJson;
    public String routeJson;
    public static final int ZERO = 0;
    public double totalAscent;
    public double totalDescent;
    public boolean darkMode=false;

    public int year;
    public int month;
    public int day;

    public int updateCount = 0;//the bounds are only built on the first draw

    /**
     * Works on an activity whose lists still hold the uncropped route, with startIndex and
     * endIndex as indices into them. The tail is cut first and then the head, so both indices keep
     * their original meaning during trimming. Running it a second time on already-trimmed lists
     * would apply the same indices again.
     */
    public static void recalculate(CropWorkout activity) {

        if(activity.routePoints!=null && activity.distances!=null && activity.speeds!=null && activity.altitudes!=null && activity.stepsPerPoint!=null && activity.heartRates!=null) {

            //remove the part after the end
            if(activity.endIndex > 0 && (activity.endIndex < activity.routePoints.size() - 1)) {
                // Walks downward so each removal leaves the lower indices still to be visited in
                // place. With 100 points and endIndex 90, indices 99 to 91 go and point 90 becomes
                // the last.
                for (int i = activity.routePoints.size() - 1; i > activity.endIndex; i--) {
                    activity.routePoints.remove(i);
                    // The size check keeps at least one entry in each secondary list; routePoints
                    // itself is trimmed without that check.
                    if(activity.distances.size()>1)activity.distances.remove(i);
                    if(activity.speeds.size()>1)activity.speeds.remove(i);
                    if(activity.altitudes.size()>1)activity.altitudes.remove(i);
                    if(activity.stepsPerPoint.size()>1)activity.stepsPerPoint.remove(i);
                    if(activity.heartRates.size()>1) {
                        // Heart rates are removed only while that list is no shorter than speeds
                        // minus one. Any index missing from a shorter heart-rate list throws, and
                        // the catch swallows it.
                        if(activity.heartRates.size()>=activity.speeds.size()-1) {
                            try {
                                activity.heartRates.remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            //remove the part before the start
            if(activity.startIndex > 0 && activity.startIndex<activity.routePoints.size()-1) {
                // Runs after the tail is cut, so the size check uses the trimmed length. With
                // startIndex 10, indices 9 down to 0 are removed and original point 10 becomes
                // index 0.
                for (int i = (int) (activity.startIndex - 1); i >= 0; i--) {
                    activity.routePoints.remove(i);
                    if(activity.distances.size()>1)activity.distances.remove(i);
                    if(activity.speeds.size()>1)activity.speeds.remove(i);
                    if(activity.altitudes.size()>1)activity.altitudes.remove(i);
                    if(activity.stepsPerPoint.size()>1)activity.stepsPerPoint.remove(i);
                    if(activity.heartRates.size()>1) {
                        if(activity.heartRates.size()>=activity.speeds.size()-1) {
                            try {
                                activity.heartRates.remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


            // Reset before the size check, so empty lists leave totalSteps at 0 while the other
            // totals keep their old values.
            activity.totalSteps = 0;
            if (activity.routePoints.size() > 0 && activity.distances.size() > 0  && activity.speeds.size() > 0  && activity.altitudes.size() > 0  && activity.stepsPerPoint.size() > 0) {

                // These lists must hold Float values or the unboxing throws ClassCastException.
                activity.totalDistance = activity.distances.get(activity.distances.size() - 1) - activity.distances.get(0);
                // Takes the cropped time at both ends off the duration, one stepInterval per point.
                // With stepInterval 1000, totalPoints 100, startIndex 10 and endIndex 90, that is
                // 10*1000 + 10*1000 = 20000 less.
                activity.durationMillis = activity.durationMillis - (activity.stepInterval * (activity.startIndex) + activity.stepInterval * ((float) activity.totalPoints - activity.endIndex));
                // Scales by the kept fraction, (endIndex - startIndex) / totalPoints. With 10 and
                // 90 out of 100, calories becomes calories * 0.8.
                activity.calories = ((double) ((float) activity.totalPoints - activity.startIndex - ((float) activity.totalPoints - activity.endIndex)) / (double) activity.totalPoints) * activity.calories;

                //recalculate the steps: the sum of the kept steps per point
                for (int i = 0; i < activity.stepsPerPoint.size(); i++) {
                    // Truncates to int after every addition, so fractional step counts are dropped
                    // one at a time. For example, 0.5 plus 0.5 stays 0.
                    activity.totalSteps = (int) (((float) activity.totalSteps) + activity.stepsPerPoint.get(i));
                }
                String[] parts;
                // startTimeText is read as "H:M". A null text falls back to "0:0". A missing or
                // non-numeric part leaves that field at 0.
                try {
                    parts = activity.startTimeText.split(":");
                }catch (Exception e){
                    String workoutDuration="0:0";
                    parts = workoutDuration.split(":");
                    e.printStackTrace();
                }
                int hours = 0;
                int minutes = 0;
                try {
                    hours = Integer.parseInt(parts[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    minutes = Integer.parseInt(parts[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses int arithmetic for the clock part. For example, "7:30" with startIndex 10
                // and stepInterval 1000 gives 25200000 + 1800000 + 10000 = 27010000.
                double offsetMilliseconds = (hours * 60 * 60 * 1000 + minutes * 60 * 1000) + (activity.startIndex * activity.stepInterval);//start time plus the cropped part at the start
                // durationMillis has already been reduced by the cropped time above, so this is
                // the new end.
                double endOffsetMilliseconds = offsetMilliseconds + activity.durationMillis;//offset to get the end time
                // Replaces the stored text with the formatter's output, so the original "H:M" text
                // is gone after this call.
                activity.startTimeText = activity.formatter.formatDuration(offsetMilliseconds);
                activity.endTimeText = activity.formatter.formatDuration(endOffsetMilliseconds);

                //recalculate elevation
                activity.totalAscent = 0;
                activity.totalDescent = 0;
                // The first sample only seeds min and max, so this starting 0 is never counted as
                // a climb.
                double previousAltitude = 0;
                if (activity.altitudes != null) {
                    // Sums rises and falls between consecutive samples. For example, 100, 105, 102
                    // gives ascent 5, descent 3, minimum 100 and maximum 105.
                    for (int i = 0; i < activity.altitudes.size(); i++) {
                        double altitude = activity.altitudes.get(i);
                        if (i == 0) {
                            activity.minAltitude = altitude;
                            activity.maxAltitude = altitude;
                        } else {
                            if (altitude > previousAltitude) {
                                activity.totalAscent += altitude - previousAltitude;
                            }
                            if (altitude < previousAltitude) {
                                activity.totalDescent += previousAltitude - altitude;
                            }
                            if (altitude > activity.maxAltitude) {
                                activity.maxAltitude = altitude;
                            }
                            if (altitude < activity.minAltitude) {
                                activity.minAltitude = altitude;
                            }
                        }
                        previousAltitude = altitude;
                    }
                } else {
                    activity.altitudes = new ArrayList();
                    activity.totalDescent = 0;
                    activity.totalAscent = 0;
                    activity.minAltitude = 0;
                    activity.maxAltitude = 0;
                }

                //recalculate the maximum speed
                activity.maxSpeed = 0;
                // The maximum starts from 0, so the result is never negative.
                if (activity.speeds != null) {
                    // Every speed entry, including the last, is considered for the maximum.
                    for (int i = 0; i < activity.speeds.size(); i++) {
                        if (activity.maxSpeed < activity.speeds.get(i)) {
                            activity.maxSpeed = activity.speeds.get(i);
                        }
                    }
                }

                //recalculate heart rate
                int avgHeartRate=0;
                int maxHeartRate=0;
                float heartSum=0;
                // The average is truncated: 120, 130 and 135 sum to 385, and dividing by 3 gives
                // 128. An empty list divides 0 by 0 as float, which gives NaN and casts to 0, so
                // both values become 0.
                if (activity.heartRates != null) {
                    float heartMax = 0;
                    for (int i = 0; i < activity.heartRates.size(); i++) {
                        if (heartMax < activity.heartRates.get(i)) {
                            heartMax = activity.heartRates.get(i);
                        }
                        heartSum += activity.heartRates.get(i);
                    }
                    avgHeartRate = ((int) (heartSum / (activity.heartRates.size())));
                    maxHeartRate = (int) heartMax;
                }

                // Reads the saved record for this workout and writes it back unchanged except for
                // average and maximum heart rate. The other recalculated totals stay only in the
                // activity's fields.
                DatabaseHelper db = new DatabaseHelper(activity);
                SessionInfo postWorkout = db.getPostWorkoutFull(activity.workoutId);

                db.updatePostWorkout(postWorkout.id, postWorkout.smiley, postWorkout.routeType, postWorkout.weather, postWorkout.temperature, postWorkout.title, postWorkout.description, avgHeartRate, maxHeartRate, postWorkout.windDirection, activity.workoutId, postWorkout.windSpeed, postWorkout.image);
                db.close();
            }
        }
    }

    /**
     * Floats that drawRoute casts to int for indexing. drawRoute also reads routePoints at
     * endIndex, so endIndex must stay below the list size.
     */
    public float startIndex=0;
    public float endIndex=0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_workout);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layCropWorkout));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        // EditShoes reads units from this same preferences file and key.
        SharedPreferences sharedPref = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        mapView = findViewById(R.id.mapRep);

        units= sharedPref.getString("units","Metric");
        darkMode = sharedPref.getBoolean("isDarkModeOn",false);//check if night mode is enabled

        RangeSlider rangeSlider = findViewById(R.id.rangeSlider);
        Button btnSave = findViewById(R.id.btnSave);
        TextView tvDistance = findViewById(R.id.tvDistance);
        TextView tvDuration = findViewById(R.id.tvDuration);

        //get the workout id
        Intent intent = getIntent();
        // Falls back to workout id 1 when the extra is missing.
        workoutId = intent.getIntExtra("id", 1);

        //set the title and icons
        TextView title = findViewById(R.id.tvTitle);
        ImageView backButton = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.cropWorkout));
        share.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(new CropWorkoutClickListener(this, 0));

        // Created before the loading thread starts. recalculate uses it to format the start and
        // end times.
        formatter = new DurationFormatter(6);
        new LoadWorkoutThread(this,tvDistance,tvDuration,rangeSlider).start();

        // The same timer class, with code 1, receives the route bounds from drawRoute.
        new DelayedActionTimer2(this, savedInstanceState, 0).start();

        // Shares a listener class with the back button; the second argument selects save (1)
        // rather than back (0).
        btnSave.setOnClickListener(new CropWorkoutClickListener(this, 1));
    }


    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if(darkMode){map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.night_mode_json));}else{map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.normal_mode_json));}

        drawRoute();
    }

    /**
     * Clears the map on every call and redraws the polyline and both markers for the current
     * range. The camera bounds come from the first call only.
     */
    public final void drawRoute() {

        if (routePoints != null && map != null) {
            map.clear();

            if (routePoints.size() > 0) {
                // Add a polyline to the map to represent the route
                PolylineOptions polylineOptions = new PolylineOptions();
                updateCount = updateCount + 1;

                // Built only on the first draw, so later redraws after the range changes reuse the
                // bounds from the first range.
                if(updateCount==1) {
                    boundsBuilder = new LatLngBounds.Builder();
                }

                // endIndex is excluded from the line but gets the stop marker below. On the first
                // draw, every tenth index within the range goes into the bounds; for example,
                // range 0 to 250 includes 0, 10, ..., 240.
                for (int i = ((int) startIndex); i < ((int) endIndex); i++) {
                    LatLng point = (LatLng) routePoints.get(i);
                    polylineOptions.add(point);
                    if (i % 10 == 0 && updateCount==1) {//every 10th point is included in the boundsBuilder for better performance
                        boundsBuilder.include(point);
                    }
                }

                polylineOptions.color(getColor(R.color.routeLineColor)); // Set line color
                polylineOptions.width(15); // Set line width
                Polyline polyline = map.addPolyline(polylineOptions);
                polyline.setZIndex(1);

                map.setMaxZoomPreference(18);

                // Add start and stop markers
                LatLng startPoint = new LatLng(((LatLng) routePoints.get(((int) startIndex))).latitude, ((LatLng) routePoints.get(((int) startIndex))).longitude);
                LatLng endPoint = new LatLng(((LatLng) routePoints.get(((int) endIndex))).latitude, ((LatLng) routePoints.get(((int) endIndex))).longitude);
                startMarker = map.addMarker(new MarkerOptions().position(startPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
                stopMarker = map.addMarker(new MarkerOptions().position(endPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
                if(updateCount==1) {
                    // Ensures the builder is never empty, so build below does not fail even when
                    // the range held no multiple of 10.
                    boundsBuilder.include((LatLng) routePoints.get(routePoints.size() - 1));//include the last point
                }
                // On later draws this rebuilds the same bounds from the kept builder.
                LatLngBounds bounds = boundsBuilder.build();

                new DelayedActionTimer2(this, bounds,1).start();

            }
        }
    }


}
