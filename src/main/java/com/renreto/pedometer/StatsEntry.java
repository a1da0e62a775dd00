package com.renreto.pedometer;

/**
 * A title plus a latitude/longitude box given by its minimum and maximum corners.
 */
public final class StatsEntry {
    public String title;
    public double minLatitude, minLongitude, maxLatitude, maxLongitude;
}
