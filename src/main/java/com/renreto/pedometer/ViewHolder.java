package com.renreto.pedometer;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views so they are looked up once per row.
 */
public final class ViewHolder
{

    public TextView titleView;
    public TextView timeView;
    public TextView valueView;
    public TextView distanceView;
    public TextView subtitleView;
    public ImageView iconView;

} // end ViewHolder
