package com.renreto.pedometer;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one split row in WorkoutListAdapter, kept as the row's tag.
 */
public final class ReportRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public ProgressBar progressBar;
    public ImageView iconView;
}
