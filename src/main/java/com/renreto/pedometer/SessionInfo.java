package com.renreto.pedometer;

/**
 * One post_workout_table row (the notes added after a workout). reportId is the main_table id
 * of the workout. TEMPERATURE is a REAL column but is read with getInt.
 */
public final class SessionInfo {
    public int id;
    public int smiley;
    public int routeType;
    public int weather;
    public int temperature;
    public String title;
    public String description;
    public int heartRateAvg;
    public int heartRateMax;
    public int windDirection;
    public int reportId;
    public int windSpeed;
    public String image;
}
