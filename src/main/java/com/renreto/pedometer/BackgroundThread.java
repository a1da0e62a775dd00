package com.renreto.pedometer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import tasks.MainThreadTask;

/**
 * Runs goal database work for BackgroundHelper off the main thread. Mode 0 loads goals, modes 1
 * and 2 write reached goals back, and any other value closes expired goals.
 */
public final class BackgroundThread extends Thread {
    public final BackgroundHelper owner;
    public final int mode;

    public BackgroundThread(BackgroundHelper owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
                // Load up to four goals and their progress so far
                DatabaseHelper db = new DatabaseHelper(this.owner.context);
                // activeGoals counts every goal returned, even those beyond the four slots. An
                // empty list leaves all slots inactive with activeGoals at 0.
                ArrayList goals = db.getGoals();
                this.owner.notifyCounter = db.getMaxId();
                this.owner.activeGoals = goals.size();
                // The flags are cleared before the loop, so a slot with no goal this time does not
                // keep an earlier active state.
                this.owner.active4 = false;
                this.owner.active3 = false;
                this.owner.active2 = false;
                this.owner.active1 = false;

                for(int index = 0; index < goals.size(); ++index) {
                    int goalType;
                    if(index == 0) {
                        this.owner.stepCounter1 = ((Goal)goals.get(index)).id;
                        // Slot fields do not follow their names. For slot 1, lastTime holds the
                        // start year, timeAtStart the month, timeGoal the day and pendingCount the
                        // duration.
                        this.owner.lastTime = ((Goal)goals.get(index)).startYear;
                        this.owner.timeAtStart = ((Goal)goals.get(index)).startMonth;
                        this.owner.timeGoal = ((Goal)goals.get(index)).startDay;
                        this.owner.pendingCount = ((Goal)goals.get(index)).durationDays;
                        BackgroundHelper helper = this.owner;
                        goalType = ((Goal)goals.get(index)).type;
                        helper.goalType1 = goalType;
                        this.owner.stepCounter5 = ((Goal)goals.get(index)).startWorkoutId;
                        this.owner.progress1 = ((Goal)goals.get(index)).targetValue;
                        // A slot is active only with a positive target, a positive duration and a
                        // start year above zero.
                        if(this.owner.progress1 > 0.0D && this.owner.pendingCount > 0 && this.owner.lastTime > 0) {
                            this.owner.active1 = true;
                        }

                        // Totals between the goal's startWorkoutId and notifyCounter are kept as
                        // this slot's offsets.
                        WorkoutRecord summary = db.getRangeSummary(this.owner.stepCounter5, this.owner.notifyCounter);
                        this.owner.distanceOffset1 = summary.distance;
                        this.owner.calorieOffset1 = summary.calories;
                        this.owner.timeTarget1 = summary.time;
                        this.owner.stepOffset1 = summary.steps;
                    } else if(index == 1) {
                        this.owner.stepCounter2 = ((Goal)goals.get(index)).id;
                        // This follows slot 1's layout: stepsAtStart is the start year, stepsGoal
                        // the month, stepsProgress the day and lastSteps the duration.
                        this.owner.stepsAtStart = ((Goal)goals.get(index)).startYear;
                        this.owner.stepsGoal = ((Goal)goals.get(index)).startMonth;
                        this.owner.stepsProgress = ((Goal)goals.get(index)).startDay;
                        this.owner.lastSteps = ((Goal)goals.get(index)).durationDays;
                        BackgroundHelper helper = this.owner;
                        goalType = ((Goal)goals.get(index)).type;
                        helper.goalType2 = goalType;
                        this.owner.stepCounter6 = ((Goal)goals.get(index)).startWorkoutId;
                        this.owner.progress2 = ((Goal)goals.get(index)).targetValue;
                        if(this.owner.progress2 > 0.0D && this.owner.lastSteps > 0 && this.owner.stepsAtStart > 0) {
                            this.owner.active2 = true;
                        }

                        WorkoutRecord summary = db.getRangeSummary(this.owner.stepCounter6, this.owner.notifyCounter);
                        this.owner.distanceOffset2 = summary.distance;
                        this.owner.calorieOffset2 = summary.calories;
                        this.owner.timeTarget2 = summary.time;
                        this.owner.stepOffset2 = summary.steps;
                    } else if(index == 2) {
                        this.owner.stepCounter3 = ((Goal)goals.get(index)).id;
                        // distanceAtStart is the start year, distanceGoal the month,
                        // distanceProgress the day and lastDistance the duration.
                        this.owner.distanceAtStart = ((Goal)goals.get(index)).startYear;
                        this.owner.distanceGoal = ((Goal)goals.get(index)).startMonth;
                        this.owner.distanceProgress = ((Goal)goals.get(index)).startDay;
                        this.owner.lastDistance = ((Goal)goals.get(index)).durationDays;
                        BackgroundHelper helper = this.owner;
                        goalType = ((Goal)goals.get(index)).type;
                        helper.goalType3 = goalType;
                        this.owner.stepCounter7 = ((Goal)goals.get(index)).startWorkoutId;
                        this.owner.progress3 = ((Goal)goals.get(index)).targetValue;
                        if(this.owner.progress3 > 0.0D && this.owner.lastDistance > 0 && this.owner.distanceAtStart > 0) {
                            this.owner.active3 = true;
                        }

                        WorkoutRecord summary = db.getRangeSummary(this.owner.stepCounter7, this.owner.notifyCounter);
                        this.owner.distanceOffset3 = summary.distance;
                        this.owner.calorieOffset3 = summary.calories;
                        this.owner.timeTarget3 = summary.time;
                        this.owner.stepOffset3 = summary.steps;
                    } else if(index == 3) {
                        this.owner.stepCounter4 = ((Goal)goals.get(index)).id;
                        // caloriesAtStart is the start year, calorieGoal the month,
                        // calorieProgress the day and lastCalories the duration.
                        this.owner.caloriesAtStart = ((Goal)goals.get(index)).startYear;
                        this.owner.calorieGoal = ((Goal)goals.get(index)).startMonth;
                        this.owner.calorieProgress = ((Goal)goals.get(index)).startDay;
                        this.owner.lastCalories = ((Goal)goals.get(index)).durationDays;
                        BackgroundHelper helper = this.owner;
                        goalType = ((Goal)goals.get(index)).type;
                        helper.goalType4 = goalType;
                        this.owner.stepCounter8 = ((Goal)goals.get(index)).startWorkoutId;
                        this.owner.progress4 = ((Goal)goals.get(index)).targetValue;
                        if(this.owner.progress4 > 0.0D && this.owner.lastCalories > 0 && this.owner.caloriesAtStart > 0) {
                            this.owner.active4 = true;
                        }

                        WorkoutRecord summary = db.getRangeSummary(this.owner.stepCounter8, this.owner.notifyCounter);
                        this.owner.distanceOffset4 = summary.distance;
                        this.owner.calorieOffset4 = summary.calories;
                        this.owner.timeTarget4 = summary.time;
                        this.owner.stepOffset4 = summary.steps;
                    }
                }

                db.close();
                break;

            case 1:
                db = new DatabaseHelper(this.owner.context);
                if(this.owner.reached1 == true) {
                    // Rewrites the goal with its loaded values, notifyCounter + 1 as the third
                    // argument and 1 as the last. The expiry path passes a fresh getMaxId() and 0
                    // instead.
                    db.updateGoal(this.owner.stepCounter1, this.owner.stepCounter5, this.owner.notifyCounter + 1, this.owner.pendingCount, this.owner.goalType1, this.owner.progress1, this.owner.lastTime, this.owner.timeAtStart, this.owner.timeGoal, 1);
                }

                if(this.owner.reached2 == true) {
                    db.updateGoal(this.owner.stepCounter2, this.owner.stepCounter6, this.owner.notifyCounter + 1, this.owner.lastSteps, this.owner.goalType2, this.owner.progress2, this.owner.stepsAtStart, this.owner.stepsGoal, this.owner.stepsProgress, 1);
                }

                if(this.owner.reached3 == true) {
                    db.updateGoal(this.owner.stepCounter3, this.owner.stepCounter7, this.owner.notifyCounter + 1, this.owner.lastDistance, this.owner.goalType3, this.owner.progress3, this.owner.distanceAtStart, this.owner.distanceGoal, this.owner.distanceProgress, 1);
                }

                if(this.owner.reached4 == true) {
                    db.updateGoal(this.owner.stepCounter4, this.owner.stepCounter8, this.owner.notifyCounter + 1, this.owner.lastCalories, this.owner.goalType4, this.owner.progress4, this.owner.caloriesAtStart, this.owner.calorieGoal, this.owner.calorieProgress, 1);
                }

                // The reached flags are cleared only after all four writes and the close.
                db.close();

                this.owner.reached4 = false;
                this.owner.reached3 = false;
                this.owner.reached2 = false;
                this.owner.reached1 = false;
                break;

            case 2:
                // This is the same write as mode 1, for three flag groups in turn: distance,
                // calories, then steps. A slot flagged in more than one group is written once per
                // group with the same values.
                db = new DatabaseHelper(this.owner.context);
                if(this.owner.distanceReached1 == true) {
                    db.updateGoal(this.owner.stepCounter1, this.owner.stepCounter5, this.owner.notifyCounter + 1, this.owner.pendingCount, this.owner.goalType1, this.owner.progress1, this.owner.lastTime, this.owner.timeAtStart, this.owner.timeGoal, 1);
                }

                if(this.owner.distanceReached2 == true) {
                    db.updateGoal(this.owner.stepCounter2, this.owner.stepCounter6, this.owner.notifyCounter + 1, this.owner.lastSteps, this.owner.goalType2, this.owner.progress2, this.owner.stepsAtStart, this.owner.stepsGoal, this.owner.stepsProgress, 1);
                }

                if(this.owner.distanceReached3 == true) {
                    db.updateGoal(this.owner.stepCounter3, this.owner.stepCounter7, this.owner.notifyCounter + 1, this.owner.lastDistance, this.owner.goalType3, this.owner.progress3, this.owner.distanceAtStart, this.owner.distanceGoal, this.owner.distanceProgress, 1);
                }

                if(this.owner.distanceReached4 == true) {
                    db.updateGoal(this.owner.stepCounter4, this.owner.stepCounter8, this.owner.notifyCounter + 1, this.owner.lastCalories, this.owner.goalType4, this.owner.progress4, this.owner.caloriesAtStart, this.owner.calorieGoal, this.owner.calorieProgress, 1);
                }

                // Each group is cleared right after its own writes, before the next group is
                // checked.
                this.owner.distanceReached4 = false;
                this.owner.distanceReached3 = false;
                this.owner.distanceReached2 = false;
                this.owner.distanceReached1 = false;
                if(this.owner.calorieReached1 == true) {
                    db.updateGoal(this.owner.stepCounter1, this.owner.stepCounter5, this.owner.notifyCounter + 1, this.owner.pendingCount, this.owner.goalType1, this.owner.progress1, this.owner.lastTime, this.owner.timeAtStart, this.owner.timeGoal, 1);
                }

                if(this.owner.calorieReached2 == true) {
                    db.updateGoal(this.owner.stepCounter2, this.owner.stepCounter6, this.owner.notifyCounter + 1, this.owner.lastSteps, this.owner.goalType2, this.owner.progress2, this.owner.stepsAtStart, this.owner.stepsGoal, this.owner.stepsProgress, 1);
                }

                if(this.owner.calorieReached3 == true) {
                    db.updateGoal(this.owner.stepCounter3, this.owner.stepCounter7, this.owner.notifyCounter + 1, this.owner.lastDistance, this.owner.goalType3, this.owner.progress3, this.owner.distanceAtStart, this.owner.distanceGoal, this.owner.distanceProgress, 1);
                }

                if(this.owner.calorieReached4 == true) {
                    db.updateGoal(this.owner.stepCounter4, this.owner.stepCounter8, this.owner.notifyCounter + 1, this.owner.lastCalories, this.owner.goalType4, this.owner.progress4, this.owner.caloriesAtStart, this.owner.calorieGoal, this.owner.calorieProgress, 1);
                }

                this.owner.calorieReached4 = false;
                this.owner.calorieReached3 = false;
                this.owner.calorieReached2 = false;
                this.owner.calorieReached1 = false;
                if(this.owner.stepReached1 == true) {
                    db.updateGoal(this.owner.stepCounter1, this.owner.stepCounter5, this.owner.notifyCounter + 1, this.owner.pendingCount, this.owner.goalType1, this.owner.progress1, this.owner.lastTime, this.owner.timeAtStart, this.owner.timeGoal, 1);
                }

                if(this.owner.stepReached2 == true) {
                    db.updateGoal(this.owner.stepCounter2, this.owner.stepCounter6, this.owner.notifyCounter + 1, this.owner.lastSteps, this.owner.goalType2, this.owner.progress2, this.owner.stepsAtStart, this.owner.stepsGoal, this.owner.stepsProgress, 1);
                }

                if(this.owner.stepReached3 == true) {
                    db.updateGoal(this.owner.stepCounter3, this.owner.stepCounter7, this.owner.notifyCounter + 1, this.owner.lastDistance, this.owner.goalType3, this.owner.progress3, this.owner.distanceAtStart, this.owner.distanceGoal, this.owner.distanceProgress, 1);
                }

                if(this.owner.stepReached4 == true) {
                    db.updateGoal(this.owner.stepCounter4, this.owner.stepCounter8, this.owner.notifyCounter + 1, this.owner.lastCalories, this.owner.goalType4, this.owner.progress4, this.owner.caloriesAtStart, this.owner.calorieGoal, this.owner.calorieProgress, 1);
                }

                this.owner.stepReached4 = false;
                this.owner.stepReached3 = false;
                this.owner.stepReached2 = false;
                this.owner.stepReached1 = false;
                db.close();
                break;

            default:
                // Close goals whose duration has run out
                DatabaseHelper goalDb = new DatabaseHelper(this.owner.context);
                ArrayList goalList = goalDb.getGoals();

                for(int index = 0; index < goalList.size(); ++index) {
                    int startYear = ((Goal)goalList.get(index)).startYear;
                    int startMonth = ((Goal)goalList.get(index)).startMonth;
                    int startDay = ((Goal)goalList.get(index)).startDay;
                    int durationDays = ((Goal)goalList.get(index)).durationDays;
                    // The locale changes only the week rules; both calendars use the default time
                    // zone.
                    Calendar now = Calendar.getInstance(Locale.GERMANY);
                    Calendar start = Calendar.getInstance(Locale.GERMANY);
                    // Calendar.set counts months from 0, so a stored startMonth of 0 means
                    // January. Seconds and milliseconds keep the current time's values.
                    start.set(startYear, startMonth, startDay, 0, 0);
                    // This counts whole days since the start day's midnight, truncated: a start 10
                    // days and 5 hours ago gives 10. A day is taken as 86,400,000 ms, so a
                    // daylight saving shift can move the boundary by an hour.
                    int daysPassed = (int)((now.getTimeInMillis() - start.getTimeInMillis()) / 86400000L);
                    int daysLeft = durationDays - daysPassed;
                    // With durationDays 10 and daysPassed 10, daysLeft is 0 and the goal is
                    // closed.
                    if(daysLeft <= 0) {
                        // This is read again for each expired goal instead of using notifyCounter.
                        int maxId = goalDb.getMaxId();
                        BackgroundHelper helper = this.owner;
                        int goalId = ((Goal)goalList.get(index)).id;
                        int startWorkoutId = ((Goal)goalList.get(index)).startWorkoutId;
                        int duration = ((Goal)goalList.get(index)).durationDays;
                        int type = ((Goal)goalList.get(index)).type;
                        double targetValue = ((Goal)goalList.get(index)).targetValue;
                        int year = ((Goal)goalList.get(index)).startYear;
                        int month = ((Goal)goalList.get(index)).startMonth;
                        int day = ((Goal)goalList.get(index)).startDay;
                        // Closes the goal with 0 as the last argument; the reached paths write 1.
                        goalDb.updateGoal(goalId, startWorkoutId, maxId, duration, type, targetValue, year, month, day, 0);
                        helper.notifyPending = true;
                    }
                }

                goalDb.close();
                // UI work is handed to the main looper. This thread never resets notifyPending, so
                // a value that is already true also triggers the post.
                if(this.owner.notifyPending) {
                    try {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new MainThreadTask(14, this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
