package com.renreto.pedometer;

import android.widget.TextView;

/**
 * Holds the name, distance/limit and in-use text views of one shoes row.
 */
public final class ChartLabelViews {
    public TextView nameView;
    public TextView distanceView;
    public TextView inUseView;
}
