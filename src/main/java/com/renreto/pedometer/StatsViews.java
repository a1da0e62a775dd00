/*
 * Holds the title, value, unit and icon views for the left and right halves of one stats row.
 */
package com.renreto.pedometer;

import android.widget.ImageView;
import android.widget.TextView;

public final class StatsViews {
    public TextView leftTitleText, rightTitleText, rightUnitsText, leftValueText, leftUnitsText, rightValueText;
    public ImageView leftIconView, rightIconView;
}
