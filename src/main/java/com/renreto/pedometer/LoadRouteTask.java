package com.renreto.pedometer;

import android.location.Location;
import android.os.Handler;

import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import json.DataListSerializer;
import lists.ListHelper;

public final class LoadRouteTask extends Thread {
    public final Report1Video video;

    public LoadRouteTask(Report1Video video) {
        super();
        this.video = video;
    }

    @Override
    public void run() {
        String str = Report1Video.label;
        DatabaseHandler databaseHandler = new DatabaseHandler(this.video);
        WorkoutRecord workoutData = databaseHandler.loadRoute(this.video.workoutId);
        databaseHandler.close();
        this.video.routePoints = (ArrayList) new DataListSerializer().fromJson(workoutData.routeJson, new LatLngListTypeToken2().type);
        if (this.video.distances == null) {
            DatabaseHandler databaseHandler2 = new DatabaseHandler(this.video);
            WorkoutRecord workoutData2 = databaseHandler2.loadDistances(this.video.workoutId);
            databaseHandler2.close();
            this.video.distances = (ArrayList) new DataListSerializer().fromJson(workoutData2.distancesJson, new FloatListTypeCapture().type);
        }
        DatabaseHandler databaseHandler3 = new DatabaseHandler(this.video);
        WorkoutRecord workoutData3 = databaseHandler3.loadSpeeds(this.video.workoutId);
        databaseHandler3.close();
        this.video.speeds = (ArrayList) new DataListSerializer().fromJson(workoutData3.speedsJson, new FloatListTypeToken4().type);
        DatabaseHandler databaseHandler4 = new DatabaseHandler(this.video);
        WorkoutRecord workoutData4 = databaseHandler4.loadAltitudes(this.video.workoutId);
        databaseHandler4.close();
        this.video.minAltitude = workoutData4.minAltitude;
        this.video.maxAltitude = workoutData4.maxAltitude;
        this.video.altitudes = (ArrayList) new DataListSerializer().fromJson(workoutData4.altitudesJson, new FloatListTypeToken5().type);
        DatabaseHandler databaseHandler5 = new DatabaseHandler(this.video);
        PostWorkout postData = databaseHandler5.loadPostWorkout(this.video.workoutId);
        databaseHandler5.close();
        this.video.title = postData.title;
        this.video.description = postData.description;
        this.video.note = postData.note;
        if (this.video.title == null) {
            this.video.title = "";
        }
        if (this.video.title.equalsIgnoreCase("")) {
            this.video.title = this.video.getResources().getString(R.string.NoTitle);
        }
        if (this.video.distances != null) {
            if (this.video.distances.size() > 0) {
                if (this.video.privacyZoneOn && this.video.routePoints.size() > 0 && this.video.speeds.size() > 0 && this.video.altitudes.size() > 0 && this.video.distances.size() > 0) {
                    this.video.startPoint = new LatLng(((LatLng) this.video.routePoints.get(0)).latitude, ((LatLng) this.video.routePoints.get(0)).longitude);
                    this.video.endPoint = new LatLng(((LatLng) ListHelper.getFromEnd(1, this.video.routePoints)).latitude, ((LatLng) ListHelper.getFromEnd(1, this.video.routePoints)).longitude);
                    int zoneRadius = this.video.prefs.getInt("zoneRadius", 0);
                    double zoneLatitude = ViewHelpers.getDoublePref(0.0d, this.video.prefs, "zoneLatitude");
                    double zoneLongitude = ViewHelpers.getDoublePref(0.0d, this.video.prefs, "zoneLongitude");
                    Location startLocation = new Location("Start");
                    startLocation.setLatitude(this.video.startPoint.latitude);
                    startLocation.setLongitude(this.video.startPoint.longitude);
                    Location stopLocation = new Location("Stop");
                    stopLocation.setLatitude(this.video.endPoint.latitude);
                    stopLocation.setLongitude(this.video.endPoint.longitude);
                    Location circleLocation = new Location("Circle");
                    circleLocation.setLatitude(zoneLatitude);
                    circleLocation.setLongitude(zoneLongitude);
                    Location tempLocation = new Location("Temp");
                    boolean startInZone = startLocation.distanceTo(circleLocation) <= ((float) zoneRadius);
                    boolean endInZone = stopLocation.distanceTo(circleLocation) <= ((float) zoneRadius);
                    int size = this.video.routePoints.size();
                    ArrayList trimmedPoints = new ArrayList<>();
                    ArrayList trimmedSpeeds = new ArrayList<>();
                    ArrayList trimmedAltitudes = new ArrayList<>();
                    ArrayList trimmedDistances = new ArrayList<>();
                    // Skip the points at the start that lie inside the privacy zone.
                    int startIndex;
                    findStart:
                    {
                        if (startInZone) {
                            for (startIndex = 0; startIndex < this.video.routePoints.size(); startIndex++) {
                                tempLocation.setLatitude(((LatLng) this.video.routePoints.get(startIndex)).latitude);
                                tempLocation.setLongitude(((LatLng) this.video.routePoints.get(startIndex)).longitude);
                                if (tempLocation.distanceTo(circleLocation) > zoneRadius) {
                                    break findStart;
                                }
                            }
                        }
                        startIndex = 0;
                    }
                    // Cut the points at the end that lie inside the privacy zone.
                    if (endInZone) {
                        for (int index = this.video.routePoints.size() - 1; index >= 0; index--) {
                            tempLocation.setLatitude(((LatLng) this.video.routePoints.get(index)).latitude);
                            tempLocation.setLongitude(((LatLng) this.video.routePoints.get(index)).longitude);
                            if (tempLocation.distanceTo(circleLocation) > zoneRadius) {
                                size = index;
                                break;
                            }
                        }
                    }
                    if (startInZone || endInZone) {
                        for (int index = startIndex; index < size; index++) {
                            trimmedPoints.add((LatLng) this.video.routePoints.get(index));
                            trimmedSpeeds.add((Float) this.video.speeds.get(index));
                            trimmedAltitudes.add((Float) this.video.altitudes.get(index));
                            trimmedDistances.add((Float) this.video.distances.get(index));
                        }
                        this.video.routePoints = trimmedPoints;
                        this.video.speeds = trimmedSpeeds;
                        this.video.altitudes = trimmedAltitudes;
                        this.video.distances = trimmedDistances;
                    }
                }
                if (this.video.splitIndices == null && this.video.distances != null) {
                    // Record an index each time the distance passes another 0.8 step.
                    this.video.splitIndices = new ArrayList<>();
                    this.video.splitIndices.add(Integer.valueOf(0));
                    double nextSplit = 0.8;
                    for (int i = 0; i < this.video.distances.size(); i++) {
                        if (((Float) this.video.distances.get(i)).floatValue() > nextSplit) {
                            nextSplit += 0.8;
                            this.video.splitIndices.add(Integer.valueOf(i));
                        }
                    }
                    this.video.splitIndices.add(Integer.valueOf(this.video.distances.size() - 1));
                }
                if (this.video.distances != null) {
                    if (this.video.firstMarkerOn && this.video.firstMarkerIndex != 0) {
                        this.video.addMarkerDistance((Float) this.video.distances.get(this.video.firstMarkerIndex));
                        this.video.splitIndices.add(Integer.valueOf(this.video.firstMarkerIndex));
                    }
                    if (this.video.secondMarkerOn && this.video.secondMarkerIndex != 0) {
                        this.video.addMarkerDistance((Float) this.video.distances.get(this.video.secondMarkerIndex));
                        this.video.splitIndices.add(Integer.valueOf(this.video.secondMarkerIndex));
                    }
                    if (this.video.thirdMarkerOn && this.video.thirdMarkerIndex != 0) {
                        this.video.addMarkerDistance((Float) this.video.distances.get(this.video.thirdMarkerIndex));
                        this.video.splitIndices.add(Integer.valueOf(this.video.thirdMarkerIndex));
                    }
                }
                try {
                    if (this.video.splitIndices != null && this.video.splitIndices.size() > 0) {
                        Collections.sort(this.video.splitIndices);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.video.routePoints != null && this.video.speeds != null && this.video.altitudes != null) {
                    double maxSpeed = 0.0d;
                    double maxAltitude = 0.0d;
                    for (int i = 0; i < this.video.routePoints.size(); i++) {
                        if (this.video.speeds.size() > i && maxSpeed < ((Float) this.video.speeds.get(i)).floatValue()) {
                            maxSpeed = ((Float) this.video.speeds.get(i)).floatValue();
                            this.video.maxSpeedIndex = i;
                        }
                        if (this.video.altitudes.size() > i && maxAltitude < ((Float) this.video.altitudes.get(i)).floatValue()) {
                            maxAltitude = ((Float) this.video.altitudes.get(i)).floatValue();
                            this.video.maxAltitudeIndex = i;
                        }
                        if (i % 10 == 0) {
                            this.video.boundsBuilder.include((LatLng) this.video.routePoints.get(i));
                        }
                    }
                }
                this.video.chartEntries = new ArrayList<>();
                this.video.chartLabels = new ArrayList<>();
                for (int i = 0; i < this.video.altitudes.size(); i++) {
                    this.video.chartEntries.add(new Entry(ViewHelpers.formatFloat(Locale.US, "%.1f", new Object[]{this.video.altitudes.get(i)}), i));
                    this.video.chartLabels.add("");
                }
                try {
                    new Handler(this.video.getMainLooper()).post(new MainThreadRunnable(0, this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Report1Video.handleNoData(this.video);
            }
        } else {
            Report1Video.handleNoData(this.video);
        }
    }
}
