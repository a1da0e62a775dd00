package com.renreto.pedometer;

/**
 * One goal_table row. goalType picks what goal measures; numbDays is the goal's length in
 * days, counted from the start date; startId/stopId are the main_table ids at its start/end.
 */
public final class GoalEntry {
    public int id;
    public int startId;
    public int stopId;
    public int numbDays;
    public int goalType;
    public double goal;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int goalReached;
}
