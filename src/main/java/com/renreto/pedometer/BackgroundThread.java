/*
 * Does goal bookkeeping on a worker thread, with every input and result passing through fields of
 * the shared GoalNotifier rather than through return values. Mode 0 fills four numbered slots (id,
 * start date, duration, type, target, start workout id, offsets) from the first four stored goals
 * and records lastWorkoutId. Modes 1 and 2 read those same slot fields and reset whichever reached
 * flags they handle, so they rely on the values mode 0 wrote. The default branch scans every goal
 * against today's date, and it posts an ActionRunnable to the main looper when notifyPending is
 * set.
 */
package com.renreto.pedometer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.task.ActionRunnable;

/**
 * Runs goal database work for GoalNotifier off the main thread. Mode 0 loads goals, modes 1
 * and 2 write reached goals back, and any other value closes expired goals.
 */
public final class BackgroundThread extends Thread {
    /**
     * The GoalNotifier that supplies the context, slot data and reached flags, and that receives
     * every value this thread loads or resets.
     */
    public final GoalNotifier owner;
    /**
     * Picks the branch of run(). It is fixed at construction, so a new thread is needed for each
     * kind of job.
     */
    public final int mode;

    public BackgroundThread(GoalNotifier owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Each branch opens its own DatabaseHelper and closes it before leaving the switch, so no
     * connection outlives one run.
     */
    @Override
    public final void run() {
        switch (mode) {

            case 0:
                // Load up to four goals and their progress so far
                DatabaseHelper db = new DatabaseHelper(this.owner.context);
                // The list is raw, so each element is cast to GoalEntry where it is read.
                ArrayList goals = db.getGoals();
                // Read once, before the loop, so every slot's range summary ends at the same
                // workout id. Modes 1 and 2 later write lastWorkoutId + 1 back into the goal.
                this.owner.lastWorkoutId = db.getMaxId();
                // Counts every goal returned, even past four, although only indexes 0 to 3 fill a
                // slot.
                this.owner.activeGoals = goals.size();
                // Clearing all four flags first keeps a slot inactive when fewer goals come back
                // than before. The slot's other fields keep whatever they last held.
                this.owner.active4 = false;
                this.owner.active3 = false;
                this.owner.active2 = false;
                this.owner.active1 = false;

                // Index 4 and above match no branch and are skipped.
                for(int index = 0; index < goals.size(); ++index) {
                    int goalType;
                    if(index == 0) {
                        this.owner.goalId1 = ((GoalEntry)goals.get(index)).id;
                        this.owner.startYear1 = ((GoalEntry)goals.get(index)).startYear;
                        this.owner.startMonth1 = ((GoalEntry)goals.get(index)).startMonth;
                        this.owner.startDay1 = ((GoalEntry)goals.get(index)).startDay;
                        this.owner.durationDays1 = ((GoalEntry)goals.get(index)).numbDays;
                        GoalNotifier helper = this.owner;
                        goalType = ((GoalEntry)goals.get(index)).goalType;
                        helper.goalType1 = goalType;
                        this.owner.startId1 = ((GoalEntry)goals.get(index)).startId;
                        this.owner.target1 = ((GoalEntry)goals.get(index)).goal;
                        // A slot is active only if its target, duration and start year are all
                        // positive. For example, a goal with target 10.0 and 0 days is loaded but
                        // stays inactive.
                        if(this.owner.target1 > 0.0D && this.owner.durationDays1 > 0 && this.owner.startYear1 > 0) {
                            this.owner.active1 = true;
                        }

                        // Totals between the goal's start id and lastWorkoutId are kept as
                        // this slot's offsets.
                        DayRecord summary = db.getRangeSummary(this.owner.startId1, this.owner.lastWorkoutId);
                        // Offsets are stored whether or not the slot turned out active.
                        this.owner.distanceOffset1 = summary.distance;
                        this.owner.calorieOffset1 = summary.calories;
                        this.owner.workoutOffset1 = summary.workoutCount;
                        this.owner.stepOffset1 = summary.steps;
                    } else if(index == 1) {
                        this.owner.goalId2 = ((GoalEntry)goals.get(index)).id;
                        this.owner.startYear2 = ((GoalEntry)goals.get(index)).startYear;
                        this.owner.startMonth2 = ((GoalEntry)goals.get(index)).startMonth;
                        this.owner.startDay2 = ((GoalEntry)goals.get(index)).startDay;
                        this.owner.durationDays2 = ((GoalEntry)goals.get(index)).numbDays;
                        GoalNotifier helper = this.owner;
                        goalType = ((GoalEntry)goals.get(index)).goalType;
                        helper.goalType2 = goalType;
                        this.owner.startId2 = ((GoalEntry)goals.get(index)).startId;
                        this.owner.target2 = ((GoalEntry)goals.get(index)).goal;
                        if(this.owner.target2 > 0.0D && this.owner.durationDays2 > 0 && this.owner.startYear2 > 0) {
                            this.owner.active2 = true;
                        }

                        DayRecord summary = db.getRangeSummary(this.owner.startId2, this.owner.lastWorkoutId);
                        this.owner.distanceOffset2 = summary.distance;
                        this.owner.calorieOffset2 = summary.calories;
                        this.owner.workoutOffset2 = summary.workoutCount;
                        this.owner.stepOffset2 = summary.steps;
                    } else if(index == 2) {
                        this.owner.goalId3 = ((GoalEntry)goals.get(index)).id;
                        this.owner.startYear3 = ((GoalEntry)goals.get(index)).startYear;
                        this.owner.startMonth3 = ((GoalEntry)goals.get(index)).startMonth;
                        this.owner.startDay3 = ((GoalEntry)goals.get(index)).startDay;
                        this.owner.durationDays3 = ((GoalEntry)goals.get(index)).numbDays;
                        GoalNotifier helper = this.owner;
                        goalType = ((GoalEntry)goals.get(index)).goalType;
                        helper.goalType3 = goalType;
                        this.owner.startId3 = ((GoalEntry)goals.get(index)).startId;
                        this.owner.target3 = ((GoalEntry)goals.get(index)).goal;
                        if(this.owner.target3 > 0.0D && this.owner.durationDays3 > 0 && this.owner.startYear3 > 0) {
                            this.owner.active3 = true;
                        }

                        DayRecord summary = db.getRangeSummary(this.owner.startId3, this.owner.lastWorkoutId);
                        this.owner.distanceOffset3 = summary.distance;
                        this.owner.calorieOffset3 = summary.calories;
                        this.owner.workoutOffset3 = summary.workoutCount;
                        this.owner.stepOffset3 = summary.steps;
                    } else if(index == 3) {
                        this.owner.goalId4 = ((GoalEntry)goals.get(index)).id;
                        this.owner.startYear4 = ((GoalEntry)goals.get(index)).startYear;
                        this.owner.startMonth4 = ((GoalEntry)goals.get(index)).startMonth;
                        this.owner.startDay4 = ((GoalEntry)goals.get(index)).startDay;
                        this.owner.durationDays4 = ((GoalEntry)goals.get(index)).numbDays;
                        GoalNotifier helper = this.owner;
                        goalType = ((GoalEntry)goals.get(index)).goalType;
                        helper.goalType4 = goalType;
                        this.owner.startId4 = ((GoalEntry)goals.get(index)).startId;
                        this.owner.target4 = ((GoalEntry)goals.get(index)).goal;
                        if(this.owner.target4 > 0.0D && this.owner.durationDays4 > 0 && this.owner.startYear4 > 0) {
                            this.owner.active4 = true;
                        }

                        DayRecord summary = db.getRangeSummary(this.owner.startId4, this.owner.lastWorkoutId);
                        this.owner.distanceOffset4 = summary.distance;
                        this.owner.calorieOffset4 = summary.calories;
                        this.owner.workoutOffset4 = summary.workoutCount;
                        this.owner.stepOffset4 = summary.steps;
                    }
                }

                // Closed only after every range summary has been read.
                db.close();
                break;

            case 1:
                db = new DatabaseHelper(this.owner.context);
                // Each slot is handled on its own, so several goals can be written in one run.
                if(this.owner.reached1 == true) {
                    // Rewrites the goal with its loaded values, lastWorkoutId + 1 as the third
                    // argument and 1 as the last. The expiry path passes a fresh getMaxId() and 0
                    // instead.
                    db.updateGoal(this.owner.goalId1, this.owner.startId1, this.owner.lastWorkoutId + 1, this.owner.durationDays1, this.owner.goalType1, this.owner.target1, this.owner.startYear1, this.owner.startMonth1, this.owner.startDay1, 1);
                }

                if(this.owner.reached2 == true) {
                    db.updateGoal(this.owner.goalId2, this.owner.startId2, this.owner.lastWorkoutId + 1, this.owner.durationDays2, this.owner.goalType2, this.owner.target2, this.owner.startYear2, this.owner.startMonth2, this.owner.startDay2, 1);
                }

                if(this.owner.reached3 == true) {
                    db.updateGoal(this.owner.goalId3, this.owner.startId3, this.owner.lastWorkoutId + 1, this.owner.durationDays3, this.owner.goalType3, this.owner.target3, this.owner.startYear3, this.owner.startMonth3, this.owner.startDay3, 1);
                }

                if(this.owner.reached4 == true) {
                    db.updateGoal(this.owner.goalId4, this.owner.startId4, this.owner.lastWorkoutId + 1, this.owner.durationDays4, this.owner.goalType4, this.owner.target4, this.owner.startYear4, this.owner.startMonth4, this.owner.startDay4, 1);
                }

                // The reached flags are reset only after every write and the close. A flag still
                // set at this point is cleared without being read again.
                db.close();

                this.owner.reached4 = false;
                this.owner.reached3 = false;
                this.owner.reached2 = false;
                this.owner.reached1 = false;
                break;

            case 2:
                db = new DatabaseHelper(this.owner.context);
                // Three flag families (distance, calorie, step) each rewrite the slot with
                // identical arguments. If two families flag the same slot, that goal is written
                // twice with the same values.
                if(this.owner.distanceReached1 == true) {
                    db.updateGoal(this.owner.goalId1, this.owner.startId1, this.owner.lastWorkoutId + 1, this.owner.durationDays1, this.owner.goalType1, this.owner.target1, this.owner.startYear1, this.owner.startMonth1, this.owner.startDay1, 1);
                }

                if(this.owner.distanceReached2 == true) {
                    db.updateGoal(this.owner.goalId2, this.owner.startId2, this.owner.lastWorkoutId + 1, this.owner.durationDays2, this.owner.goalType2, this.owner.target2, this.owner.startYear2, this.owner.startMonth2, this.owner.startDay2, 1);
                }

                if(this.owner.distanceReached3 == true) {
                    db.updateGoal(this.owner.goalId3, this.owner.startId3, this.owner.lastWorkoutId + 1, this.owner.durationDays3, this.owner.goalType3, this.owner.target3, this.owner.startYear3, this.owner.startMonth3, this.owner.startDay3, 1);
                }

                if(this.owner.distanceReached4 == true) {
                    db.updateGoal(this.owner.goalId4, this.owner.startId4, this.owner.lastWorkoutId + 1, this.owner.durationDays4, this.owner.goalType4, this.owner.target4, this.owner.startYear4, this.owner.startMonth4, this.owner.startDay4, 1);
                }

                // Each family is reset right after its own writes, before the next family is
                // checked.
                this.owner.distanceReached4 = false;
                this.owner.distanceReached3 = false;
                this.owner.distanceReached2 = false;
                this.owner.distanceReached1 = false;
                if(this.owner.calorieReached1 == true) {
                    db.updateGoal(this.owner.goalId1, this.owner.startId1, this.owner.lastWorkoutId + 1, this.owner.durationDays1, this.owner.goalType1, this.owner.target1, this.owner.startYear1, this.owner.startMonth1, this.owner.startDay1, 1);
                }

                if(this.owner.calorieReached2 == true) {
                    db.updateGoal(this.owner.goalId2, this.owner.startId2, this.owner.lastWorkoutId + 1, this.owner.durationDays2, this.owner.goalType2, this.owner.target2, this.owner.startYear2, this.owner.startMonth2, this.owner.startDay2, 1);
                }

                if(this.owner.calorieReached3 == true) {
                    db.updateGoal(this.owner.goalId3, this.owner.startId3, this.owner.lastWorkoutId + 1, this.owner.durationDays3, this.owner.goalType3, this.owner.target3, this.owner.startYear3, this.owner.startMonth3, this.owner.startDay3, 1);
                }

                if(this.owner.calorieReached4 == true) {
                    db.updateGoal(this.owner.goalId4, this.owner.startId4, this.owner.lastWorkoutId + 1, this.owner.durationDays4, this.owner.goalType4, this.owner.target4, this.owner.startYear4, this.owner.startMonth4, this.owner.startDay4, 1);
                }

                this.owner.calorieReached4 = false;
                this.owner.calorieReached3 = false;
                this.owner.calorieReached2 = false;
                this.owner.calorieReached1 = false;
                if(this.owner.stepReached1 == true) {
                    db.updateGoal(this.owner.goalId1, this.owner.startId1, this.owner.lastWorkoutId + 1, this.owner.durationDays1, this.owner.goalType1, this.owner.target1, this.owner.startYear1, this.owner.startMonth1, this.owner.startDay1, 1);
                }

                if(this.owner.stepReached2 == true) {
                    db.updateGoal(this.owner.goalId2, this.owner.startId2, this.owner.lastWorkoutId + 1, this.owner.durationDays2, this.owner.goalType2, this.owner.target2, this.owner.startYear2, this.owner.startMonth2, this.owner.startDay2, 1);
                }

                if(this.owner.stepReached3 == true) {
                    db.updateGoal(this.owner.goalId3, this.owner.startId3, this.owner.lastWorkoutId + 1, this.owner.durationDays3, this.owner.goalType3, this.owner.target3, this.owner.startYear3, this.owner.startMonth3, this.owner.startDay3, 1);
                }

                if(this.owner.stepReached4 == true) {
                    db.updateGoal(this.owner.goalId4, this.owner.startId4, this.owner.lastWorkoutId + 1, this.owner.durationDays4, this.owner.goalType4, this.owner.target4, this.owner.startYear4, this.owner.startMonth4, this.owner.startDay4, 1);
                }

                this.owner.stepReached4 = false;
                this.owner.stepReached3 = false;
                this.owner.stepReached2 = false;
                this.owner.stepReached1 = false;
                // One connection serves all twelve possible writes.
                db.close();
                break;

            default:
                // Close goals whose duration has run out
                DatabaseHelper goalDb = new DatabaseHelper(this.owner.context);
                ArrayList goalList = goalDb.getGoals();

                // Walks the whole goal list, not only the four slots, so goals that never got a
                // slot can still be closed.
                for(int index = 0; index < goalList.size(); ++index) {
                    int startYear = ((GoalEntry)goalList.get(index)).startYear;
                    int startMonth = ((GoalEntry)goalList.get(index)).startMonth;
                    int startDay = ((GoalEntry)goalList.get(index)).startDay;
                    int durationDays = ((GoalEntry)goalList.get(index)).numbDays;
                    Calendar now = Calendar.getInstance(Locale.GERMANY);
                    Calendar start = Calendar.getInstance(Locale.GERMANY);
                    // Month and day go to Calendar.set unchanged, and Calendar counts months from
                    // 0. Only hour and minute are zeroed, so seconds and milliseconds keep the
                    // current time's values.
                    start.set(startYear, startMonth, startDay, 0, 0);
                    // Whole days elapsed: the millisecond gap divided by 86,400,000, truncated.
                    // For example, a start 10 days and 5 hours ago gives 10, and a 10-day goal
                    // then has daysLeft 0 and is closed.
                    int daysPassed = (int)((now.getTimeInMillis() - start.getTimeInMillis()) / 86400000L);
                    int daysLeft = durationDays - daysPassed;
                    // Zero counts as expired, so a goal closes on the day its elapsed days reach
                    // its duration.
                    if(daysLeft <= 0) {
                        // This is read again for each expired goal instead of using lastWorkoutId.
                        int maxId = goalDb.getMaxId();
                        GoalNotifier helper = this.owner;
                        int goalId = ((GoalEntry)goalList.get(index)).id;
                        int startWorkoutId = ((GoalEntry)goalList.get(index)).startId;
                        int duration = ((GoalEntry)goalList.get(index)).numbDays;
                        int type = ((GoalEntry)goalList.get(index)).goalType;
                        double targetValue = ((GoalEntry)goalList.get(index)).goal;
                        int year = ((GoalEntry)goalList.get(index)).startYear;
                        int month = ((GoalEntry)goalList.get(index)).startMonth;
                        int day = ((GoalEntry)goalList.get(index)).startDay;
                        // Every other argument is the goal's own stored value, so only the third
                        // and last arguments change.
                        goalDb.updateGoal(goalId, startWorkoutId, maxId, duration, type, targetValue, year, month, day, 0);
                        // This is set here and never cleared in this class, so a value already
                        // true from earlier also leads to the post below.
                        helper.notifyPending = true;
                    }
                }

                goalDb.close();
                // The post hands this thread to ActionRunnable(14) on the main looper. Any
                // exception from creating the Handler or posting is only printed.
                if(this.owner.notifyPending) {
                    try {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ActionRunnable(14, this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
