package com.renreto.pedometer;

import android.os.Handler;
import android.os.Looper;

import app.task.ActionRunnable;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Mode 0 reads the last two workouts in the id list and builds their combined series. Any other
 * mode writes the merged workout under the first id and deletes the second.
 */
public final class MergeTask extends Thread {

    public final int mode;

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
                    database = new DatabaseHelper(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    float first = 0;

                    int count = 0;

                    ArrayList<Integer> ids = database.getWorkoutIds();

                    // With fewer than two ids, no merge is prepared and DistanceUpdater is posted
                    // to the main thread with action 1.
                    if (ids.size() > 1) {
                        activity.mergeCountB = ids.get(ids.size() - 1);
                        activity.mergeCountA = ids.get(ids.size() - 2);
                        // A non-positive second id, or two equal ids, leaves the method without
                        // posting anything.
                        if (activity.mergeCountB > 0 && activity.mergeCountA != activity.mergeCountB) {
                            DayRecord dayRecord1 = database.getWorkout(activity.mergeCountA);
                            DayRecord dayRecord2 = database.getWorkout(activity.mergeCountB);
                            // Both records are fully read at this point. Everything after this
                            // works on fields held by the activity.
                            database.close();
                            activity.idWorkout1 = dayRecord1.steps;
                            activity.distanceWorkout1 = dayRecord1.timeMillis;
                            activity.distanceWorkout2 = dayRecord1.distance;
                            activity.speedWorkout1 = dayRecord1.calories;
                            activity.speedWorkout2 = dayRecord1.maxSpeed;
                            activity.weatherWorkout2 = dayRecord1.elevationLost;
                            activity.tempWorkout1 = dayRecord1.elevationGain;
                            activity.tempWorkout2 = dayRecord1.maxElevation;
                            activity.speedBetween = dayRecord1.minElevation;
                            activity.durationWorkout1 = dayRecord1.startTime;
                            activity.durationWorkout2 = dayRecord1.stopTime;
                            activity.minutesBetween = dayRecord1.year;
                            activity.secondsBetween = dayRecord1.month;
                            activity.hoursBetween = dayRecord1.day;
                            activity.noteWorkout2 = dayRecord1.latLonArray;
                            activity.pointsJson1 = dayRecord1.stepsArray;
                            activity.dateWorkout1 = dayRecord1.distanceArray;
                            activity.dateWorkout2 = dayRecord1.speedArray;
                            activity.timeWorkout1 = dayRecord1.elevationArray;
                            activity.timeWorkout2 = dayRecord1.heartRateArray;
                            // An empty or zero heart-rate value becomes a two-element zero array,
                            // so this workout still adds entries to the merged heart series.
                            if (activity.timeWorkout2.equals("0") || activity.timeWorkout2.equals("0.0") || activity.timeWorkout2.equals(""))
                            {
                                activity.timeWorkout2 = "[0,0]";
                            }
                            Gson serializer = new Gson();
                            activity.pointsWorkout2 = (ArrayList) serializer.fromJson(activity.pointsJson1, new FloatListTypeToken22().getType());
                            activity.stepsList2 = (ArrayList) serializer.fromJson(activity.dateWorkout1, new FloatListTypeToken22().getType());
                            activity.timeList1 = (ArrayList) serializer.fromJson(activity.dateWorkout2, new FloatListTypeToken22().getType());
                            activity.timeList2 = (ArrayList) serializer.fromJson(activity.timeWorkout1, new FloatListTypeToken22().getType());
                            activity.heartList1 = (ArrayList) serializer.fromJson(activity.timeWorkout2, new FloatListTypeToken22().getType());
                            Gson serializer2 = new Gson();
                            activity.pointsList1 = (ArrayList) serializer2.fromJson(activity.noteWorkout2, new LatLngListTypeToken4().getType());
                            // The locale only sets the calendar's week rules. The text comes from
                            // the device's date format.
                            Calendar calendar = Calendar.getInstance(Locale.GERMANY);
                            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(activity);
                            // Calendar months are zero-based, so a stored month of 3 is set as 2.
                            calendar.set(activity.minutesBetween, activity.secondsBetween - 1, activity.hoursBetween);
                            activity.formattedDate1 = dateFormat.format(calendar.getTime());

                            activity.idWorkout2 = dayRecord2.steps;
                            activity.distanceWorkoutTwo = dayRecord2.timeMillis;
                            activity.stepsBetween = dayRecord2.shoesId;
                            activity.heartWorkout1 = dayRecord2.distance;
                            activity.heartWorkout2 = dayRecord2.calories;
                            activity.distanceBetween = dayRecord2.maxSpeed;
                            activity.paceWorkout1 = dayRecord2.elevationLost;
                            activity.paceWorkout2 = dayRecord2.elevationGain;
                            activity.paceBetween = dayRecord2.maxElevation;
                            activity.caloriesBetween = dayRecord2.minElevation;
                            activity.titleWorkout1 = dayRecord2.startTime;
                            activity.titleWorkout2 = dayRecord2.stopTime;
                            activity.shoesWorkout1 = dayRecord2.year;
                            activity.shoesWorkout2 = dayRecord2.month;
                            activity.weatherWorkout1 = dayRecord2.day;
                            activity.routeWorkout1 = dayRecord2.latLonArray;
                            activity.caloriesWorkout2 = dayRecord2.stepsArray;
                            activity.routeWorkout2 = dayRecord2.distanceArray;
                            activity.timeJson2 = dayRecord2.speedArray;
                            activity.routeJson2 = dayRecord2.elevationArray;
                            activity.shoesJson2 = dayRecord2.heartRateArray;
                            if (activity.shoesJson2.equals("0") || activity.shoesJson2.equals("0.0") || activity.shoesJson2.equals(""))
                            {
                                activity.shoesJson2 = "[0,0]";
                            }
                            activity.stepsWorkout1 = (ArrayList) serializer.fromJson(activity.caloriesWorkout2, new FloatListTypeToken22().getType());
                            activity.heartList2 = (ArrayList) serializer.fromJson(activity.routeWorkout2, new FloatListTypeToken22().getType());
                            activity.routeList1 = (ArrayList) serializer.fromJson(activity.timeJson2, new FloatListTypeToken22().getType());
                            activity.routeList2 = (ArrayList) serializer.fromJson(activity.routeJson2, new FloatListTypeToken22().getType());
                            activity.shoesList1 = (ArrayList) serializer.fromJson(activity.shoesJson2, new FloatListTypeToken22().getType());
                            activity.pointsList2 = (ArrayList) serializer2.fromJson(activity.routeWorkout1, new LatLngListTypeToken4().getType());
                            Calendar calendar2 = Calendar.getInstance(Locale.GERMANY);
                            calendar2.set(activity.shoesWorkout1, activity.shoesWorkout2 - 1, activity.weatherWorkout1);
                            activity.formattedDate2 = dateFormat.format(calendar2.getTime());
                            activity.stepsList1 = new ArrayList<>();
                            activity.shoesList2 = new ArrayList<>();
                            activity.weatherList1 = new ArrayList<>();
                            activity.weatherList2 = new ArrayList<>();
                            activity.pointsWorkout1 = new ArrayList<>();
                            activity.stepsWorkout2 = new ArrayList<>();
                            // Each combined list holds the first workout's entries followed by the
                            // second workout's entries, in that order.
                            activity.stepsList1.addAll(activity.pointsList1);
                            activity.stepsList1.addAll(activity.pointsList2);
                            activity.weatherList1.addAll(activity.timeList1);
                            activity.weatherList1.addAll(activity.routeList1);
                            activity.stepsWorkout2.addAll(activity.pointsWorkout2);
                            activity.stepsWorkout2.addAll(activity.stepsWorkout1);
                            activity.weatherList2.addAll(activity.timeList2);
                            activity.weatherList2.addAll(activity.routeList2);
                            activity.pointsWorkout1.addAll(activity.heartList1);
                            activity.pointsWorkout1.addAll(activity.shoesList1);
                            activity.shoesList2.addAll(activity.stepsList2);
                            // The second workout's values continue from the last value of the first one
                            if (!activity.stepsList2.isEmpty()) first = (Float) activity.stepsList2.get(activity.stepsList2.size() - 1);
                            // For example, if the first series ends at 600 and the second holds 0,
                            // 30, 60, the appended values are 600, 630, 660.
                            for (count = 0; count < activity.heartList2.size(); count++) {
                                activity.shoesList2.add((Float) activity.heartList2.get(count) + first);
                            }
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
                    // This is the larger of the two records' maxSpeed values.
                    double maxSpeed = (activity.distanceBetween > activity.speedWorkout2) ? activity.distanceBetween : activity.speedWorkout2;
                    // This is the larger of the two records' maxElevation values.
                    double maxPaceTemp = (activity.paceBetween > activity.tempWorkout2) ? activity.paceBetween : activity.tempWorkout2;
                    // This is the smaller of the two records' minElevation values.
                    double minSpeed = (activity.speedBetween > activity.caloriesBetween) ? activity.caloriesBetween : activity.speedBetween;
                    Gson serializer = new Gson();
                    String editedStepsList = serializer.toJson(activity.stepsList1);
                    String editedWeatherList = serializer.toJson(activity.weatherList1);
                    String editedWeatherList2 = serializer.toJson(activity.weatherList2);
                    String editedShoesList2 = serializer.toJson(activity.shoesList2);
                    String editedPointsWorkout1 = serializer.toJson(activity.pointsWorkout1);
                    String editedStepsWorkout2 = serializer.toJson(activity.stepsWorkout2);
                    DatabaseHelper db = new DatabaseHelper(activity);
                    try {
                    // The first workout's post-workout details are read before the update so they
                    // can be written back unchanged under the same id.
                    SessionInfo info2 = db.getPostWorkoutFull(activity.mergeCountA);
                    // Steps, distance, calories, duration, elevation gain and elevation loss are
                    // summed. Start time and date come from the first workout; end time and
                    // activity type come from the second.
                    db.updateWorkout(activity.mergeCountA, activity.idWorkout1 + activity.idWorkout2, activity.distanceWorkout2 + activity.heartWorkout1, activity.speedWorkout1 + activity.heartWorkout2, activity.distanceWorkout1 + activity.distanceWorkoutTwo, maxSpeed, activity.weatherWorkout2 + activity.paceWorkout1, activity.tempWorkout1 + activity.paceWorkout2, minSpeed, maxPaceTemp, activity.durationWorkout1,
                            activity.titleWorkout2, activity.minutesBetween, activity.secondsBetween, activity.hoursBetween, editedStepsList, editedWeatherList, editedWeatherList2, editedShoesList2, editedStepsWorkout2, activity.stepsBetween,editedPointsWorkout1);
                    db.updatePostWorkout(info2.id, info2.smiley, info2.routeType, info2.weather, info2.temperature, info2.title, info2.description, info2.heartRateAvg, info2.heartRateMax, info2.windDirection, activity.mergeCountA, info2.windSpeed, info2.image);
                    // The second workout is deleted only after the first one holds the merged
                    // data. A failure before this point therefore leaves both rows in place.
                    db.deleteWorkout(activity.mergeCountB);
                    db.deletePostWorkout(activity.mergeCountB);
                    } finally {
                        db.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new ActionRunnable(21, this));
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
