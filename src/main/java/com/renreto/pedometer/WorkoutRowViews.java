package com.renreto.pedometer;

import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for the views of one workout row. Whoever inflates the row fills the fields.
 */
public final class WorkoutRowViews {
    public TextView titleView, valueView, unitView, subtitleView, noteView;
    public Chronometer timerView;
    public ImageView iconView, secondIconView;
}
