/*
 * Loads one saved route off the main thread, fills the fields of the Report1Video it was given,
 * then hands off to the main thread. run reads points, distances, speeds, elevations, title and
 * description from the database as JSON and decodes them with Gson. When privacy zone is on, it
 * trims the route ends that lie inside the zone. It then builds split indices, finds the highest
 * speed and elevation, widens the map bounds and makes one chart entry per elevation. If distances
 * are missing or empty, handleNoData is called instead, and nothing is posted.
 */
package com.renreto.pedometer;

import android.location.Location;
import android.os.Handler;

import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import com.google.gson.Gson;

public final class LoadRouteTask extends Thread {
    /**
     * Target whose fields run() both reads (id, prefs, point flags and indices) and overwrites.
     */
    public final Report1Video video;

    public LoadRouteTask(Report1Video video) {
        super();
        this.video = video;
    }

    @Override
    public void run() {
        // Each query opens its own DatabaseHelper with the video as context and closes it right
        // after reading one record.
        DatabaseHelper routeDb = new DatabaseHelper(this.video);
        DayRecord routeData = routeDb.getLatLonArray(this.video.id);
        routeDb.close();
        // The JSON is decoded through TypeToken subclasses so Gson builds LatLng and Float
        // elements rather than generic maps; the later (LatLng) and (Float) casts rely on that.
        this.video.latLngs = (ArrayList) new Gson().fromJson(routeData.latLonArray, new LatLngListTypeToken2().getType());
        // Distances are only loaded when the video does not already hold them, so a list set
        // earlier is kept.
        if (this.video.distances == null) {
            DatabaseHelper distanceDb = new DatabaseHelper(this.video);
            DayRecord distanceData = distanceDb.getDistanceArray(this.video.id);
            distanceDb.close();
            this.video.distances = (ArrayList) new Gson().fromJson(distanceData.distanceArray, new FloatListTypeCapture().getType());
        }
        DatabaseHelper speedDb = new DatabaseHelper(this.video);
        DayRecord speedData = speedDb.getSpeedArray(this.video.id);
        speedDb.close();
        this.video.speeds = (ArrayList) new Gson().fromJson(speedData.speedArray, new FloatListTypeToken4().getType());
        DatabaseHelper elevationDb = new DatabaseHelper(this.video);
        DayRecord elevationData = elevationDb.getElevationRange(this.video.id);
        elevationDb.close();
        // The stored elevation range also seeds minValue and maxValue.
        this.video.minAltitude = elevationData.minElevation;
        this.video.maxAltitude = elevationData.maxElevation;
        this.video.minValue = this.video.minAltitude;
        this.video.maxValue = this.video.maxAltitude;
        this.video.elevations = (ArrayList) new Gson().fromJson(elevationData.elevationArray, new FloatListTypeToken5().getType());
        DatabaseHelper postDb = new DatabaseHelper(this.video);
        SessionInfo postData = postDb.getPostWorkoutFull(this.video.id);
        postDb.close();
        this.video.title = postData.title;
        this.video.description = postData.description;
        // note gets the description as well, not a separate value.
        this.video.note = postData.description;
        // A missing title and an empty one both end as the localized NoTitle text.
        if (this.video.title == null) {
            this.video.title = "";
        }
        if (this.video.title.equalsIgnoreCase("")) {
            this.video.title = this.video.getResources().getString(R.string.NoTitle);
        }
        if (this.video.distances != null) {
            if (this.video.distances.size() > 0) {
                // Trimming runs only with privacy zone on and all four lists non-empty; otherwise
                // the lists stay whole.
                if (this.video.privacyZone && this.video.latLngs.size() > 0 && this.video.speeds.size() > 0 && this.video.elevations.size() > 0 && this.video.distances.size() > 0) {
                    this.video.startPoint = new LatLng(((LatLng) this.video.latLngs.get(0)).latitude, ((LatLng) this.video.latLngs.get(0)).longitude);
                    this.video.endPoint = new LatLng(((LatLng) this.video.latLngs.get(this.video.latLngs.size() - 1)).latitude, ((LatLng) this.video.latLngs.get(this.video.latLngs.size() - 1)).longitude);
                    // With nothing stored, the radius is 0 and the zone centre is latitude 0,
                    // longitude 0.
                    int zoneRadius = this.video.prefs.getInt("zoneRadius", 0);
                    double zoneLatitude = TextFormatter.getDoublePref(0.0d, this.video.prefs, "zoneLatitude");
                    double zoneLongitude = TextFormatter.getDoublePref(0.0d, this.video.prefs, "zoneLongitude");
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
                    // distanceTo gives metres, so zoneRadius is compared as metres; for example
                    // radius 200 with the first point 150 m from the centre marks the start as
                    // inside.
                    boolean startInZone = startLocation.distanceTo(circleLocation) <= ((float) zoneRadius);
                    boolean endInZone = stopLocation.distanceTo(circleLocation) <= ((float) zoneRadius);
                    int size = this.video.latLngs.size();
                    ArrayList trimmedPoints = new ArrayList<>();
                    ArrayList trimmedSpeeds = new ArrayList<>();
                    ArrayList trimmedAltitudes = new ArrayList<>();
                    ArrayList trimmedDistances = new ArrayList<>();
                    // Skip the points at the start that lie inside the privacy zone.
                    int startIndex;
                    // The labelled block leaves startIndex at the first point outside the zone; if
                    // the start is outside, or every point is inside, it falls through to 0.
                    findStart:
                    {
                        if (startInZone) {
                            for (startIndex = 0; startIndex < this.video.latLngs.size(); startIndex++) {
                                tempLocation.setLatitude(((LatLng) this.video.latLngs.get(startIndex)).latitude);
                                tempLocation.setLongitude(((LatLng) this.video.latLngs.get(startIndex)).longitude);
                                if (tempLocation.distanceTo(circleLocation) > zoneRadius) {
                                    break findStart;
                                }
                            }
                        }
                        startIndex = 0;
                    }
                    // Cut the points at the end that lie inside the privacy zone.
                    if (endInZone) {
                        // Scans backward; the first point outside the zone becomes the last one
                        // kept. If all points are inside, size keeps the full length.
                        for (int index = this.video.latLngs.size() - 1; index >= 0; index--) {
                            tempLocation.setLatitude(((LatLng) this.video.latLngs.get(index)).latitude);
                            tempLocation.setLongitude(((LatLng) this.video.latLngs.get(index)).longitude);
                            if (tempLocation.distanceTo(circleLocation) > zoneRadius) {
                                size = index + 1;
                                break;
                            }
                        }
                    }
                    if (startInZone || endInZone) {
                        // Copies the same index from all four lists, so they must be index-aligned
                        // with latLngs over startIndex up to size.
                        for (int index = startIndex; index < size; index++) {
                            trimmedPoints.add((LatLng) this.video.latLngs.get(index));
                            trimmedSpeeds.add((Float) this.video.speeds.get(index));
                            trimmedAltitudes.add((Float) this.video.elevations.get(index));
                            trimmedDistances.add((Float) this.video.distances.get(index));
                        }
                        this.video.latLngs = trimmedPoints;
                        this.video.speeds = trimmedSpeeds;
                        this.video.elevations = trimmedAltitudes;
                        this.video.distances = trimmedDistances;
                        // Point indices refer to the untrimmed lists: they move with the cut start,
                        // and a point inside the zone is not shown.
                        this.video.hasPoint1 = this.video.hasPoint1 && this.video.point1Index >= startIndex && this.video.point1Index < size;
                        this.video.hasPoint2 = this.video.hasPoint2 && this.video.point2Index >= startIndex && this.video.point2Index < size;
                        this.video.hasPoint3 = this.video.hasPoint3 && this.video.point3Index >= startIndex && this.video.point3Index < size;
                        // For example startIndex 5 turns a kept point at 12 into 7 in the trimmed
                        // lists.
                        this.video.point1Index -= startIndex;
                        this.video.point2Index -= startIndex;
                        this.video.point3Index -= startIndex;
                    }
                }
                // Built only when no indices were set before. Example: distances 0.3, 0.9, 1.2,
                // 1.5 give 0, then 1 when 0.9 passes 0.8 (threshold becomes 1.6), then last index
                // 3, so 0, 1, 3.
                if (this.video.stopIndices == null && this.video.distances != null) {
                    // Record an index each time the distance passes another 0.8 step.
                    this.video.stopIndices = new ArrayList<>();
                    this.video.stopIndices.add(Integer.valueOf(0));
                    double nextSplit = 0.8;
                    for (int i = 0; i < this.video.distances.size(); i++) {
                        // A point that jumps past several steps adds one index and moves the
                        // threshold by only one step.
                        if (((Float) this.video.distances.get(i)).floatValue() > nextSplit) {
                            nextSplit += 0.8;
                            this.video.stopIndices.add(Integer.valueOf(i));
                        }
                    }
                    this.video.stopIndices.add(Integer.valueOf(this.video.distances.size() - 1));
                }
                if (this.video.distances != null) {
                    // Each marked point other than index 0 first has removeCloseStops called with
                    // its distance, then its own index is added.
                    if (this.video.hasPoint1 && this.video.point1Index != 0) {
                        this.video.removeCloseStops((Float) this.video.distances.get(this.video.point1Index));
                        this.video.stopIndices.add(Integer.valueOf(this.video.point1Index));
                    }
                    if (this.video.hasPoint2 && this.video.point2Index != 0) {
                        this.video.removeCloseStops((Float) this.video.distances.get(this.video.point2Index));
                        this.video.stopIndices.add(Integer.valueOf(this.video.point2Index));
                    }
                    if (this.video.hasPoint3 && this.video.point3Index != 0) {
                        this.video.removeCloseStops((Float) this.video.distances.get(this.video.point3Index));
                        this.video.stopIndices.add(Integer.valueOf(this.video.point3Index));
                    }
                }
                try {
                    if (this.video.stopIndices != null && this.video.stopIndices.size() > 0) {
                        // Sorting puts the appended point indices in order among the split
                        // indices.
                        Collections.sort(this.video.stopIndices);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.video.latLngs != null && this.video.speeds != null && this.video.elevations != null) {
                    // Maxima start at 0, so only positive speeds or elevations set a target; the
                    // strict comparison keeps the first index of a tie.
                    double maxSpeed = 0.0d;
                    double maxAltitude = 0.0d;
                    for (int i = 0; i < this.video.latLngs.size(); i++) {
                        if (this.video.speeds.size() > i && maxSpeed < ((Float) this.video.speeds.get(i)).floatValue()) {
                            maxSpeed = ((Float) this.video.speeds.get(i)).floatValue();
                            this.video.maxSpeedTarget = i;
                        }
                        if (this.video.elevations.size() > i && maxAltitude < ((Float) this.video.elevations.get(i)).floatValue()) {
                            maxAltitude = ((Float) this.video.elevations.get(i)).floatValue();
                            this.video.maxElevTarget = i;
                        }
                        // Only every tenth point (0, 10, 20 and so on) is added to the map bounds.
                        if (i % 10 == 0) {
                            this.video.boundsBuilder.include((LatLng) this.video.latLngs.get(i));
                        }
                    }
                    // elevation gets the highest positive elevation found, or 0.
                    this.video.elevation = maxAltitude;
                }
                this.video.chartEntries = new ArrayList<>();
                this.video.chartLabels = new ArrayList<>();
                for (int i = 0; this.video.elevations != null && i < this.video.elevations.size(); i++) {
                    // Each elevation is rounded to one decimal with a US locale and paired with
                    // its list index as x; labels are empty strings, one per entry.
                    this.video.chartEntries.add(new Entry(TextFormatter.formatFloat(Locale.US, "%.1f", new Object[]{this.video.elevations.get(i)}), i));
                    this.video.chartLabels.add("");
                }
                try {
                    // The last step is posted to the main looper because this is a worker thread;
                    // every field above is set before the post.
                    new Handler(this.video.getMainLooper()).post(new MainThreadRunnable(0, this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An empty distance list and a null one both end in handleNoData.
                Report1Video.handleNoData(this.video);
            }
        } else {
            Report1Video.handleNoData(this.video);
        }
    }
}
