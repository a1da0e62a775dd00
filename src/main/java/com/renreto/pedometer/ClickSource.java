/*
 * Plain holder of a year, a month and an untyped list of days, with no behavior.
 */
package com.renreto.pedometer;

import java.util.ArrayList;

public final class ClickSource {
    public ArrayList days;
    public int year;
    public int month;
}
