package com.renreto.pedometer;

/**
 * Immutable record of one workout.
 */
public final class WorkoutRecord {
    public final String dateText;
    public final int workoutId;
    public final double distance;
    public final double durationMillis;
    public final String paceText;
    public final String units;
    public final String title;
    public final int weather;
    public final int routeType;

    /**
     * The parameter order (workoutId, distance, dateText, ...) differs from the field order, so check the
     * argument positions at call sites.
     */
    public WorkoutRecord(int workoutId, double distance, String dateText, double durationMillis, String paceText, String units, String title, int weather, int routeType) {
        this.workoutId = workoutId;
        this.distance = distance;
        this.durationMillis = durationMillis;
        this.paceText = paceText;
        this.dateText = dateText;
        this.units = units;
        this.title = title;
        this.weather = weather;
        this.routeType = routeType;
    }
}
