package com.renreto.pedometer;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for the text and image views shown for one stats entry.
 */
public final class StatsViews {
    public TextView dateText, timeText, stepsText, distanceText, caloriesText, paceText;
    public ImageView iconView, photoView;
}
