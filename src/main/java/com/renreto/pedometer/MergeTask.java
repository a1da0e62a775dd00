/*
 * Runs the two background steps that merge the two most recent workouts into one. Mode 0 reads
 * both records from the database, copies their totals and JSON series into fields of the calling
 * screen, parses the series into lists, builds merged lists and posts an update back to the main
 * thread. Any other mode depends on those fields already being filled. It writes the merged record
 * over the first workout, keeps that workout's post-workout row, deletes the second workout's rows
 * and finishes the screen. The screen object is the state shared by both runs and the main thread.
 */
package com.renreto.pedometer;

import android.os.Handler;
import android.os.Looper;

import app.task.ActionRunnable;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class MergeTask extends Thread {

    /**
     * 0 loads and prepares the merge, and any other value saves it.
     */
    public final int mode;

    /**
     * Fields of this screen are written from this background thread, and the values filled in mode
     * 0 are read back in the other mode.
     */
    public final MergeWorkouts activity;

    public MergeTask(MergeWorkouts activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DatabaseHelper database;
                try {
                    // If the helper cannot be created, the run ends without any callback to the
                    // screen.
                    database = new DatabaseHelper(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    float distanceOffset = 0;

                    int count = 0;

                    // The last two ids returned are the two workouts to merge, and the later entry
                    // is the second workout.
                    ArrayList<Integer> ids = database.getWorkoutIds();

                    // With fewer than two workouts there is nothing to merge, and the screen is
                    // told so through update 1.
                    if (ids.size() > 1) {
                        activity.secondWorkoutId = ids.get(ids.size() - 1);
                        activity.firstWorkoutId = ids.get(ids.size() - 2);
                        // An id of zero or below, or the same id twice, ends the run after closing
                        // the database, and the screen is not notified.
                        if (activity.secondWorkoutId > 0 && activity.firstWorkoutId != activity.secondWorkoutId) {
                            DayRecord dayRecord1 = database.getWorkout(activity.firstWorkoutId);
                            DayRecord dayRecord2 = database.getWorkout(activity.secondWorkoutId);
                            // Both records are fetched before the database is closed, so
                            // everything after this works on memory only.
                            database.close();
                            activity.steps1 = dayRecord1.steps;
                            activity.timeMillis1 = dayRecord1.timeMillis;
                            activity.distance1 = dayRecord1.distance;
                            activity.calories1 = dayRecord1.calories;
                            activity.maxSpeed1 = dayRecord1.maxSpeed;
                            activity.elevationLost1 = dayRecord1.elevationLost;
                            activity.elevationGain1 = dayRecord1.elevationGain;
                            activity.maxElevation1 = dayRecord1.maxElevation;
                            activity.minElevation1 = dayRecord1.minElevation;
                            activity.startTime1 = dayRecord1.startTime;
                            activity.stopTime1 = dayRecord1.stopTime;
                            activity.year1 = dayRecord1.year;
                            activity.month1 = dayRecord1.month;
                            activity.day1 = dayRecord1.day;
                            activity.latLonJson1 = dayRecord1.latLonArray;
                            activity.stepsJson1 = dayRecord1.stepsArray;
                            activity.distanceJson1 = dayRecord1.distanceArray;
                            activity.speedJson1 = dayRecord1.speedArray;
                            activity.elevationJson1 = dayRecord1.elevationArray;
                            activity.heartRateJson1 = dayRecord1.heartRateArray;
                            // A missing heart rate series is stored as a bare zero or as empty
                            // text. Replacing it with a two-zero JSON array lets Gson parse it
                            // into a list instead of failing or returning null.
                            if (activity.heartRateJson1.equals("0") || activity.heartRateJson1.equals("0.0") || activity.heartRateJson1.equals(""))
                            {
                                activity.heartRateJson1 = "[0,0]";
                            }
                            // One Gson instance parses every float series of both records with the
                            // type from FloatListTypeToken22, and the points use
                            // LatLngListTypeToken4.
                            Gson serializer = new Gson();
                            activity.stepsList1 = (ArrayList) serializer.fromJson(activity.stepsJson1, new FloatListTypeToken22().getType());
                            activity.distanceList1 = (ArrayList) serializer.fromJson(activity.distanceJson1, new FloatListTypeToken22().getType());
                            activity.speedList1 = (ArrayList) serializer.fromJson(activity.speedJson1, new FloatListTypeToken22().getType());
                            activity.elevationList1 = (ArrayList) serializer.fromJson(activity.elevationJson1, new FloatListTypeToken22().getType());
                            activity.heartRateList1 = (ArrayList) serializer.fromJson(activity.heartRateJson1, new FloatListTypeToken22().getType());
                            Gson serializer2 = new Gson();
                            activity.pointsList1 = (ArrayList) serializer2.fromJson(activity.latLonJson1, new LatLngListTypeToken4().getType());
                            Calendar calendar = Calendar.getInstance(Locale.GERMANY);
                            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(activity);
                            // Stored months count from 1 and Calendar months count from 0, so a
                            // stored month of 3 becomes index 2, which is March.
                            calendar.set(activity.year1, activity.month1 - 1, activity.day1);
                            activity.formattedDate1 = dateFormat.format(calendar.getTime());

                            activity.steps2 = dayRecord2.steps;
                            activity.timeMillis2 = dayRecord2.timeMillis;
                            // Only the second record's shoe id is kept, and the save step writes
                            // it to the merged workout.
                            activity.shoesId2 = dayRecord2.shoesId;
                            activity.distance2 = dayRecord2.distance;
                            activity.calories2 = dayRecord2.calories;
                            activity.maxSpeed2 = dayRecord2.maxSpeed;
                            activity.elevationLost2 = dayRecord2.elevationLost;
                            activity.elevationGain2 = dayRecord2.elevationGain;
                            activity.maxElevation2 = dayRecord2.maxElevation;
                            activity.minElevation2 = dayRecord2.minElevation;
                            activity.startTime2 = dayRecord2.startTime;
                            activity.stopTime2 = dayRecord2.stopTime;
                            activity.year2 = dayRecord2.year;
                            activity.month2 = dayRecord2.month;
                            activity.day2 = dayRecord2.day;
                            activity.latLonJson2 = dayRecord2.latLonArray;
                            activity.stepsJson2 = dayRecord2.stepsArray;
                            activity.distanceJson2 = dayRecord2.distanceArray;
                            activity.speedJson2 = dayRecord2.speedArray;
                            activity.elevationJson2 = dayRecord2.elevationArray;
                            activity.heartRateJson2 = dayRecord2.heartRateArray;
                            if (activity.heartRateJson2.equals("0") || activity.heartRateJson2.equals("0.0") || activity.heartRateJson2.equals(""))
                            {
                                activity.heartRateJson2 = "[0,0]";
                            }
                            activity.stepsList2 = (ArrayList) serializer.fromJson(activity.stepsJson2, new FloatListTypeToken22().getType());
                            activity.distanceList2 = (ArrayList) serializer.fromJson(activity.distanceJson2, new FloatListTypeToken22().getType());
                            activity.speedList2 = (ArrayList) serializer.fromJson(activity.speedJson2, new FloatListTypeToken22().getType());
                            activity.elevationList2 = (ArrayList) serializer.fromJson(activity.elevationJson2, new FloatListTypeToken22().getType());
                            activity.heartRateList2 = (ArrayList) serializer.fromJson(activity.heartRateJson2, new FloatListTypeToken22().getType());
                            activity.pointsList2 = (ArrayList) serializer2.fromJson(activity.latLonJson2, new LatLngListTypeToken4().getType());
                            Calendar calendar2 = Calendar.getInstance(Locale.GERMANY);
                            calendar2.set(activity.year2, activity.month2 - 1, activity.day2);
                            activity.formattedDate2 = dateFormat.format(calendar2.getTime());
                            // Fresh lists replace any lists left from an earlier run, so running
                            // mode 0 again does not append the data twice.
                            activity.mergedPoints = new ArrayList<>();
                            activity.mergedDistances = new ArrayList<>();
                            activity.mergedSpeeds = new ArrayList<>();
                            activity.mergedElevations = new ArrayList<>();
                            activity.mergedHeartRates = new ArrayList<>();
                            activity.mergedSteps = new ArrayList<>();
                            // Points, speeds, steps, elevations and heart rates are joined by
                            // plain concatenation, the first workout's values followed by the
                            // second's.
                            activity.mergedPoints.addAll(activity.pointsList1);
                            activity.mergedPoints.addAll(activity.pointsList2);
                            activity.mergedSpeeds.addAll(activity.speedList1);
                            activity.mergedSpeeds.addAll(activity.speedList2);
                            activity.mergedSteps.addAll(activity.stepsList1);
                            activity.mergedSteps.addAll(activity.stepsList2);
                            activity.mergedElevations.addAll(activity.elevationList1);
                            activity.mergedElevations.addAll(activity.elevationList2);
                            activity.mergedHeartRates.addAll(activity.heartRateList1);
                            activity.mergedHeartRates.addAll(activity.heartRateList2);
                            activity.mergedDistances.addAll(activity.distanceList1);
                            // The second workout's values continue from the last value of the first one
                            if (!activity.distanceList1.isEmpty()) distanceOffset = (Float) activity.distanceList1.get(activity.distanceList1.size() - 1);
                            for (count = 0; count < activity.distanceList2.size(); count++) {
                                activity.mergedDistances.add((Float) activity.distanceList2.get(count) + distanceOffset);
                            }
                            // Update 0 hands the prepared data to the main thread, because UI work
                            // cannot run on this thread.
                            new Handler(Looper.getMainLooper()).post(new DistanceUpdater(this, 0));
                        } else {
                            database.close();
                        }
                    } else {
                        database.close();
                        new Handler(Looper.getMainLooper()).post(new DistanceUpdater(this, 1));
                    }
                    return;
                } catch (Exception e) {
                    // Only the database is closed below; the failure itself is not reported.
                }
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    // This step needs mode 0 to have run first, since every value here comes from
                    // fields that mode set.
                    double maxSpeed = (activity.maxSpeed2 > activity.maxSpeed1) ? activity.maxSpeed2 : activity.maxSpeed1;
                    // This is the larger of the two records' maxElevation values.
                    double maxElevation = (activity.maxElevation2 > activity.maxElevation1) ? activity.maxElevation2 : activity.maxElevation1;
                    // This is the smaller of the two records' minElevation values.
                    double minElevation = (activity.minElevation1 > activity.minElevation2) ? activity.minElevation2 : activity.minElevation1;
                    Gson serializer = new Gson();
                    // The merged lists are turned back into JSON text, which is the form the
                    // record stores its series in.
                    String pointsJson = serializer.toJson(activity.mergedPoints);
                    String speedsJson = serializer.toJson(activity.mergedSpeeds);
                    String elevationsJson = serializer.toJson(activity.mergedElevations);
                    String distancesJson = serializer.toJson(activity.mergedDistances);
                    String heartRatesJson = serializer.toJson(activity.mergedHeartRates);
                    String stepsJson = serializer.toJson(activity.mergedSteps);
                    // A new helper is opened because mode 0 closed its own.
                    DatabaseHelper db = new DatabaseHelper(activity);
                    try {
                    SessionInfo postInfo = db.getPostWorkoutFull(activity.firstWorkoutId);
                    // Steps, distance, calories, time and elevation change are summed. The merged
                    // workout starts at the first workout's start time, stops at the second's stop
                    // time and keeps the first's date.
                    db.updateWorkout(activity.firstWorkoutId, activity.steps1 + activity.steps2, activity.distance1 + activity.distance2, activity.calories1 + activity.calories2, activity.timeMillis1 + activity.timeMillis2, maxSpeed, activity.elevationLost1 + activity.elevationLost2, activity.elevationGain1 + activity.elevationGain2, minElevation, maxElevation, activity.startTime1,
                            activity.stopTime2, activity.year1, activity.month1, activity.day1, pointsJson, speedsJson, elevationsJson, distancesJson, stepsJson, activity.shoesId2,heartRatesJson);
                    // The first workout's post-workout details are read before the update and
                    // written back unchanged under the same workout id.
                    db.updatePostWorkout(postInfo.id, postInfo.smiley, postInfo.routeType, postInfo.weather, postInfo.temperature, postInfo.title, postInfo.description, postInfo.heartRateAvg, postInfo.heartRateMax, postInfo.windDirection, activity.firstWorkoutId, postInfo.windSpeed, postInfo.image);
                    // The second workout's rows are deleted only after the first workout holds the
                    // merged data, and deletePostWorkout is given the workout id.
                    db.deleteWorkout(activity.secondWorkoutId);
                    db.deletePostWorkout(activity.secondWorkoutId);
                    } finally {
                        // The database is closed even when a step throws, so a failed save still
                        // releases it.
                        db.close();
                    }
                    // This runs only when every database step succeeded, so any exception skips
                    // both the notification and closing the screen.
                    new Handler(Looper.getMainLooper()).post(new ActionRunnable(21, this));
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
