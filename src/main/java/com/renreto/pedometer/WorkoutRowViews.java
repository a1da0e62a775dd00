/*
 * Holds one workout row's views: distance and unit, title, pace, date, timer, weather and route
 * icons.
 */
package com.renreto.pedometer;

import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

public final class WorkoutRowViews {
    public TextView distanceView, titleView, paceView, dateView, distanceUnitView;
    public Chronometer timerView;
    public ImageView weatherIcon, routeIcon;
}
