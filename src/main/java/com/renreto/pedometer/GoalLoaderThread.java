/*
 * Runs goal work off the UI thread for a Goals screen, with the job chosen by the kind given at
 * construction. Kind 0 closes the goal: it stamps the end day, writes the goal back through
 * DatabaseHelper and finishes the screen. Any other kind loads the row named by goals.goalId,
 * copies it into the screen's public fields, and derives remaining days and workout totals. It
 * then posts ActionRunnable 15 to the main looper. The thread writes every shared field before
 * that post, which hands control back to the UI thread.
 */
package com.renreto.pedometer;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import app.task.ActionRunnable;

public final class GoalLoaderThread extends Thread {
    public final int kind;
    public final Goals goals;

    public GoalLoaderThread(Goals activity, int type) {
        super();
        this.kind = type;
        this.goals = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                HomeFragment.needsRefresh = true;
                DatabaseHelper me = new DatabaseHelper(this.goals);
                // The end day becomes the current getMaxId value. Because it is no longer 0, later
                // loads sum only up to this stored day instead of following newer records.
                this.goals.goalEndDay = me.getMaxId();
                me.updateGoal(this.goals.goalId, this.goals.goalStartDay, this.goals.goalEndDay, this.goals.goalPeriod, this.goals.goalType, this.goals.goalTarget, this.goals.startYear, this.goals.startMonth, this.goals.startDayOfMonth, 0);
                me.close();
                this.goals.finish();
                break;
            }
            default: {
                DatabaseHelper me = new DatabaseHelper(this.goals);
                double target = 0;
                int startDay = 0;
                int endDay = 0;
                int period = 0;
                int goalType = 0;
                int startYear = 0;
                int startMonth = 0;
                int startDayOfMonth = 0;
                int goalFlag = 0;
                int goalState = 0;
                int lastDay = 0;
                // The helper's database field is opened here and closed again right after the
                // cursor, before any screen field changes.
                me.database = me.getReadableDatabase();
                Cursor cursor = me.database.rawQuery("Select * from goal_table WHERE ID = " + this.goals.goalId, null);
                // When no row matches goalId, every local stays 0, so the screen gets a zero
                // target, period and start date.
                if (cursor.moveToFirst()) {
                    cursor.getInt(0);
                    startDay = cursor.getInt(1);
                    endDay = cursor.getInt(2);
                    period = cursor.getInt(3);
                    goalType = cursor.getInt(4);
                    target = cursor.getDouble(5);
                    startYear = cursor.getInt(6);
                    startMonth = cursor.getInt(7);
                    startDayOfMonth = cursor.getInt(8);
                    goalFlag = cursor.getInt(9);
                    goalState = cursor.getInt(10);
                }

                cursor.close();
                me.database.close();
                me.close();
                this.goals.goalTarget = target;
                this.goals.goalStartDay = startDay;
                this.goals.goalEndDay = endDay;
                this.goals.goalPeriod = period;
                this.goals.goalType = goalType;
                this.goals.startYear = startYear;
                this.goals.startMonth = startMonth;
                this.goals.startDayOfMonth = startDayOfMonth;
                // Only state 1 combined with flag 0 hides the share icon, and nothing in this
                // method shows it again.
                if (goalState == 1 && goalFlag == 0) {
                    // Views may only change on the main thread.
                    final Goals screen = this.goals;
                    screen.runOnUiThread(() -> screen.goalShareIcon.setVisibility(View.INVISIBLE));
                }

                Calendar startDate = Calendar.getInstance(java.util.Locale.GERMANY);
                // The start month is zero-based. Seconds and milliseconds keep the current time.
                startDate.set(this.goals.startYear, this.goals.startMonth, this.goals.startDayOfMonth, 0, 0);
                // A start date later than goalCalendar gives a negative difference, so elapsedDays
                // goes negative and remainingDays is capped at goalPeriod.
                long elapsedMillis = this.goals.goalCalendar.getTimeInMillis() - startDate.getTimeInMillis();
                // Integer division drops partial days: 36 hours gives 1. remainingDays is then kept
                // within 0..goalPeriod, so a period of 30 with 10 days gives 20.
                int elapsedDays = (int) (elapsedMillis / (1000 * 60 * 60 * 24));
                this.goals.remainingDays = this.goals.goalPeriod - elapsedDays;
                if (this.goals.remainingDays > this.goals.goalPeriod) {
                    this.goals.remainingDays = this.goals.goalPeriod;
                } else if (this.goals.remainingDays < 0) {
                    this.goals.remainingDays = 0;
                }

                // A start day of 0 means there is no range to sum, so the else branch zeroes every
                // total and average.
                if (this.goals.goalStartDay > 0) {
                    DatabaseHelper db = new DatabaseHelper(this.goals);
                    // An end day of 0 leaves the goal open, so the range runs up to the current
                    // getMaxId value.
                    if (this.goals.goalEndDay == 0) {
                        lastDay = db.getMaxId();
                    } else {
                        lastDay = this.goals.goalEndDay;
                    }
                    DayRecord workoutRecord = db.getRangeSummary(this.goals.goalStartDay, lastDay);
                    this.goals.distanceTotal = workoutRecord.distance;
                    this.goals.caloriesTotal = workoutRecord.calories;
                    this.goals.durationMillis = workoutRecord.timeMillis;
                    this.goals.workoutCount = workoutRecord.workoutCount;
                    this.goals.stepsTotal = workoutRecord.steps;
                    db.close();

                    // 3.6E06 is the number of milliseconds in an hour.
                    double durationHours = this.goals.durationMillis / 3.6E06;
                    // Both guards prevent a division by zero. Example: distance 5 over 1,800,000
                    // ms is 0.5 h, giving speed 5 / 0.5 = 10 per hour and pace 1800 s / 5 = 360
                    // seconds per distance unit.
                    if (this.goals.durationMillis > 0 && this.goals.distanceTotal > 0) {
                        this.goals.avgSpeed = this.goals.distanceTotal / durationHours;
                        this.goals.avgPace = (this.goals.durationMillis / 1000.0) / this.goals.distanceTotal;
                    } else {
                        this.goals.avgSpeed = 0;
                        this.goals.avgPace = 0;
                    }
                } else {
                    this.goals.distanceTotal = 0;
                    this.goals.caloriesTotal = 0;
                    this.goals.durationMillis = 0;
                    this.goals.workoutCount = 0;
                    this.goals.stepsTotal = 0;
                    this.goals.avgSpeed = 0;
                    this.goals.avgPace = 0;
                }

                // If creating the Handler or posting throws, the trace is printed and the UI
                // update for this load does not happen.
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posting to the main looper runs ActionRunnable 15 on the UI thread once
                    // loading is done.
                    handler.post(new ActionRunnable(15, this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
