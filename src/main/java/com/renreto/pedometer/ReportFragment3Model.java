/*
 * Holds one split row built by the fragment's showData: its display label, speed, pace, elevation
 * change and step count, which the adapter reads when drawing the row.
 */
package com.renreto.pedometer;

public class ReportFragment3Model {

    private String distTime;
    private double speed, pace, deltaElev, steps;


    /**
     * distTime is already formatted text, such as "4.0" or "1:10:00", not a number.
     */
    public ReportFragment3Model(String distTime, double speed, double pace, double deltaElev, double steps) {
        this.distTime = distTime;
        this.speed = speed;
        this.pace = pace;
        this.deltaElev = deltaElev;
        this.steps = steps;
    }

    public double getSteps() {
        return steps;
    }

    public void setSteps(double steps) {
        this.steps = steps;
    }

    public String getDistTime() {
        return distTime;
    }

    public void setDistTime(String distTime) {
        this.distTime = distTime;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getDeltaElev() {
        return deltaElev;
    }

    public void setDeltaElev(double deltaElev) {
        this.deltaElev = deltaElev;
    }
}
