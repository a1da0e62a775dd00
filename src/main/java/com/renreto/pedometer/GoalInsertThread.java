/*
 * Inserts one new row into goal_table and then finishes the CreateGoal activity, all on this
 * worker thread. The day count, type index and target value come from the CreateGoal held by the
 * listener, and the start date comes from the constructor. START_ID is getMaxId's result, read
 * before the writable database is opened. STOP_ID, GOAL_REACHED and GOAL_ENDED all start at 0.
 */
package com.renreto.pedometer;

import android.content.ContentValues;

public final class GoalInsertThread extends Thread {
    public final CreateGoalClickListener owner;
    public final int year;
    public final int month;
    public final int day;

    public GoalInsertThread(CreateGoalClickListener owner, int year, int month, int day) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void run() {
        CreateGoal g = owner.goal;
        DatabaseHelper db = new DatabaseHelper(g);
        int maxID = db.getMaxId();
        int stopId = 0;
        int numbDays = g.goalDays;
        int goalType = g.goalTypeIndex;
        double goal = g.goalValue;
        db.database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("START_ID", maxID);
        values.put("STOP_ID", stopId);
        values.put("NUMB_DAYS", numbDays);
        values.put("GOAL_TYPE", goalType);
        values.put("GOAL", goal);
        values.put("START_YEAR", year);
        values.put("START_MONTH", month);
        values.put("START_DAY", day);
        values.put("GOAL_REACHED", 0);
        values.put("GOAL_ENDED", 0);

        db.database.insert("goal_table", null, values);
        db.database.close();
        db.close();

        // finish runs only after the insert and both closes, so the activity ends once the row is
        // written.
        g.finish();
    }
}
