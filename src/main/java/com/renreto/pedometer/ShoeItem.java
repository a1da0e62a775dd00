package com.renreto.pedometer;

/**
 * One shoes_table row. A stop year of 0 means the pair is still in use. limit, distance
 * (km used), units, inUse and active are filled by the Shoes list loader, not by the table.
 */
public final class ShoeItem {
    public int id;
    public String name;
    public int startDay;
    public int startMonth;
    public int startYear;
    public int distanceLimit;
    public int stopDay;
    public int stopMonth;
    public int stopYear;
    public String note;

    public int limit;
    public double distance;
    public String units;
    public boolean inUse;
    public boolean active;
}
