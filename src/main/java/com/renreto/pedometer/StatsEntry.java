package com.renreto.pedometer;

/**
 * One split row of the report: its label (title), speed, pace, step count and elevation change.
 * The latitude/longitude box fields are unused.
 */
public final class StatsEntry {
    public String title;
    public double speed, pace, count, elevationChange;
    public double minLatitude, minLongitude, maxLatitude, maxLongitude;
}
