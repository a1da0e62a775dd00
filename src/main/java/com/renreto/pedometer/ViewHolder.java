/*
 * Holds references to one list row's six views so they are looked up once and reused.
 */
package com.renreto.pedometer;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{

    public TextView goalView;
    public TextView typeLabelView;
    public TextView statusView;
    public TextView unitsView;
    public TextView startDateView;
    public ImageView iconView;

} // end ViewHolder
