/*
 * Holds one workout's stored values as public mutable fields that callers read and write directly;
 * the getters return the same fields for a subset of them, so either path sees the same value.
 */
package com.renreto.pedometer;

/**
 * One main_table row, or an aggregate over several rows (sums, count in workoutCount).
 * DatabaseHelper fills it; fields follow the column order of main_table.
 */
public final class DayRecord {
    public int id;
    public int steps;
    /**
     * Kilometres as ImportHolder reads it: times 1000 gives metres for the stride, and times
     * 0.621371 gives miles.
     */
    public double distance;
    public double calories;
    /**
     * Duration in milliseconds, kept as a double; ImportHolder divides it by 3600000 for hours and
     * by 1000 for seconds.
     */
    public double timeMillis;
    public double maxSpeed;
    public double elevationLost;
    public double elevationGain;
    public double minElevation;
    public double maxElevation;
    public String startTime;
    public String stopTime;
    public int year;
    public int month;
    public int day;
    public int workoutCount;
    /**
     * Route as JSON text that ImportHolder parses with Gson into LatLng points; null or empty text
     * is read as an empty route.
     */
    public String latLonArray;
    public String speedArray;
    public String elevationArray;
    public String distanceArray;
    public String stepsArray;
    public int shoesId;
    public String heartRateArray;

    public final int getSteps() {
        return steps;
    }

    public final double getDistance() {
        return distance;
    }

    public final double getTimeMillis() {
        return timeMillis;
    }

    public final double getMaxSpeed() {
        return maxSpeed;
    }

    public final double getElevationLost() {
        return elevationLost;
    }

    public final double getElevationGain() {
        return elevationGain;
    }

    public final int getYear() {
        return year;
    }

    public final int getMonth() {
        return month;
    }

    public final int getDay() {
        return day;
    }

    public final double getCalories() {
        return calories;
    }

    public final double getMinElevation() {
        return minElevation;
    }

    public final double getMaxElevation() {
        return maxElevation;
    }

    public final String getSpeedArray() {
        return speedArray;
    }

    public final String getElevationArray() {
        return elevationArray;
    }

    public final String getDistanceArray() {
        return distanceArray;
    }

    public final String getStepsArray() {
        return stepsArray;
    }
}
