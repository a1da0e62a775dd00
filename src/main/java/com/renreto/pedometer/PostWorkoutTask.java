/*
 * Runs database work for the PostWorkout screen off the main thread. It then posts an
 * ActionRunnable to the main looper, with code 25 after saving and 24 after loading, so the
 * follow-up runs on the UI thread. Each branch opens its own DatabaseHelper with the screen as
 * context and closes it before posting. The task reads and writes PostWorkout fields directly, so
 * the screen must set its inputs before start(). shoesName and shoeList are written on this worker
 * thread, before the posted runnable runs.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.task.ActionRunnable;

/**
 * Background worker thread for PostWorkout.
 *
 * Mode 0 stores the selected shoes and the post-workout details in the
 * database; any other mode loads the active shoes' name and the shoe list.
 */
public final class PostWorkoutTask extends Thread {
    public final int mode;
    public final PostWorkout workout;

    public PostWorkoutTask(PostWorkout workout, int mode) {
        this.mode = mode;
        this.workout = workout;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
            DatabaseHelper dbHandler;
            dbHandler = new DatabaseHelper(workout);
            // The workout row is rewritten only when the selected shoes differ from the active
            // ones. A save with unchanged shoes skips straight to the post-workout update.
            if(workout.activeShoes!=workout.shoesIndex) {
                DayRecord workoutDetails;
                workout.activeShoes=workout.shoesIndex;
                // commit() writes synchronously, which is allowed here because this runs off the
                // main thread. The new active shoes are stored before the database update.
                workout.prefs.edit().putInt("activeShoes", workout.activeShoes).commit();
                // The full record is reloaded so updateWorkout can be called with every column
                // unchanged except the shoes id.
                workoutDetails=dbHandler.getWorkout(workout.workoutId);
                int steps = workoutDetails.steps;
                double distance= workoutDetails.distance;
                double calories= workoutDetails.calories;
                double timeMillis=workoutDetails.timeMillis;
                double maxSpeed=workoutDetails.maxSpeed;
                double elevationLost= workoutDetails.elevationLost;
                double elevationGain= workoutDetails.elevationGain;
                double minElevation= workoutDetails.minElevation;
                double maxElevation= workoutDetails.maxElevation;
                String startTime= workoutDetails.startTime;
                String stopTime= workoutDetails.stopTime;
                int year= workoutDetails.year;
                int month= workoutDetails.month;
                int day= workoutDetails.day;
                String latLonArray = workoutDetails.latLonArray;
                String speedArray = workoutDetails.speedArray;
                String elevationArray = workoutDetails.elevationArray;
                String distanceArray = workoutDetails.distanceArray;
                String stepsArray = workoutDetails.stepsArray;
                String heartRateArray = workoutDetails.heartRateArray;
                // A failed update is only printed. The post-workout details below are still saved.
                try {
                    dbHandler.updateWorkout(workout.workoutId, steps, distance, calories, timeMillis, maxSpeed, elevationLost, elevationGain, minElevation, maxElevation, startTime, stopTime, year, month, day, latLonArray, speedArray, elevationArray, distanceArray, stepsArray, workout.activeShoes, heartRateArray);
                } catch (Exception e) {
                        e.printStackTrace();
                }
            }
            // The post-workout row is found by workout id to get its own id. updatePostWorkout
            // needs that id together with the workout id.
            SessionInfo postWorkoutData = dbHandler.getPostWorkoutFull(workout.workoutId);
            int dbWorkoutId = postWorkoutData.id;
            dbHandler.updatePostWorkout(dbWorkoutId, workout.smileyIndex, workout.routeIndex, workout.weatherIndex, workout.temperatureCelsius, workout.title, workout.note, workout.avgHeartRate, workout.maxHeartRate, workout.windDirection, workout.workoutId, workout.windSpeed, workout.imagePath);
            dbHandler.close();
            // pendingImage is static, so this reset affects every PostWorkout instance.
            PostWorkout.pendingImage = "";
            // With auto backup on, BackupRestore is launched with isBackingUp set to true, from
            // this worker thread, using the screen as context.
            if (workout.autoBackup) {
                Intent intent = new Intent(workout, BackupRestore.class);
                intent.putExtra("isBackingUp", true);
                workout.startActivity(intent);
            }
                try {
                    // Returns control to the main thread after the save. 25 selects the
                    // ActionRunnable action for this branch.
                    new Handler(Looper.getMainLooper()).post(new ActionRunnable(25, this));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            break;
            default:
                DatabaseHelper db = new DatabaseHelper(workout);
                // The shoes name is looked up only for an id above 0. A failed lookup leaves
                // shoesName empty.
                if(workout.activeShoes> 0) {
                    try {
                        workout.shoesName = db.getShoesName(workout.activeShoes);
                    } catch (Exception e) {
                        workout.shoesName = "";
                    }
                }

                // The shoe list is loaded in every case, even when no active shoes are set.
                workout.shoeList = db.getShoes();

                db.close();

                try {
                    // 24 selects the ActionRunnable action that runs after loading.
                    new Handler(Looper.getMainLooper()).post(new ActionRunnable(24 ,this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }}
