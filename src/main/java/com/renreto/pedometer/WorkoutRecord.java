package com.renreto.pedometer;

/**
 * Immutable record of one workout.
 */
public final class WorkoutRecord {
    public final String title;
    public final int type;
    public final double distance;
    public final double calories;
    public final String date;
    public final String notes;
    public final String location;
    public final int minHeartRate;
    public final int maxHeartRate;

    /**
     * The parameter order (type, distance, title, ...) differs from the field order, so check the
     * argument positions at call sites.
     */
    public WorkoutRecord(int type, double distance, String title, double calories, String date, String notes, String location, int minHeartRate, int maxHeartRate) {
        this.type = type;
        this.distance = distance;
        this.calories = calories;
        this.date = date;
        this.title = title;
        this.notes = notes;
        this.location = location;
        this.minHeartRate = minHeartRate;
        this.maxHeartRate = maxHeartRate;
    }
}
