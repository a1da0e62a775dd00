package com.renreto.pedometer;

import android.widget.TextView;

/**
 * Holds the label, value and unit text views that are shown together.
 */
public final class ChartLabelViews {
    public TextView labelView;
    public TextView valueView;
    public TextView unitView;
}
