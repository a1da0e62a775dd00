package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

/**
 * Action 0 opens the large map. Other values open the video settings, but only for routes of more
 * than 5 points.
 */
public final class RouteClickListener implements View.OnClickListener {

    public final int action;
    public final RouteMapScreen owner;

    public RouteClickListener(RouteMapScreen r, int i) {
        this.action = i;
        this.owner = r;
    }

    @Override
    public void onClick(View view) {
        RouteMapScreen r = owner;
        switch (this.action) {
            case 0: {
                final Intent intent = new Intent(r.activity, Report1LargeMap.class);
                intent.putExtra("startTime", r.lastDate);
                intent.putExtra("stopTime", r.lastTitle);
                intent.putExtra("date", r.timeText);
                intent.putExtra("maxSpeed", r.totalElevationGain);
                intent.putExtra("isDarkModeOn", r.darkMode);
                intent.putExtra("units", r.units);
                intent.putExtra("mapType", r.mapType);
                // If starting from this screen throws, the same intent is started from r.activity
                // instead.
                try {
                    r.startActivity(intent);
                } catch (Exception e) {
                    r.activity.startActivity(intent);
                }
                break;
            }
            default: {
                if(r.routePoints != null) {
                    // A route of 5 points or fewer gets the same no-route dialog as a null route.
                    if(r.routePoints.size() > 5) {
                        // Missing zone prefs default to radius 0 and coordinates 0.
                        final int radius = r.prefs.getInt("zoneRadius", 0);
                        double longitude = TextFormatter.getDoublePref(0, r.prefs, "zoneLongitude");
                        double latitude = TextFormatter.getDoublePref(0, r.prefs, "zoneLatitude");
                        Intent intent = new Intent(r.activity, Report1VideoSettings.class);
                        intent.putExtra("startTime", r.lastDate);
                        intent.putExtra("stopTime", r.lastTitle);
                        intent.putExtra("date", r.timeText);
                        intent.putExtra("units", r.units);
                        intent.putExtra("avgSpeed", r.strideLength);
                        intent.putExtra("maxSpeed", r.totalElevationGain);
                        intent.putExtra("distance", r.totalSpeed);
                        intent.putExtra("duration", r.totalCalories);
                        intent.putExtra("distance", r.totalSpeed);
                        intent.putExtra("id", Report.selectedId);
                        intent.putExtra("circleCenterRadius", radius);
                        intent.putExtra("circleCenterLatitude", latitude);
                        intent.putExtra("circleCenterLongitude", longitude);
                        try {
                            r.startActivity(intent);
                        } catch (Exception e) {
                            r.activity.startActivity(intent);
                        }
                    } else {
                        a5.f_2 builder = new a5.f_2(r.activity);
                        h.b_2 params = (h.b_2) builder.i;
                        params.e = params.a.getText(R.string.NoRouteTitle);
                        params.g = params.a.getText(R.string.NoRouteText);
                        builder.c(android.R.string.ok);
                        builder.b().show();
                    }
                } else {
                    a5.f_2 builder = new a5.f_2(r.activity);
                    h.b_2 params = (h.b_2) builder.i;
                    params.e = params.a.getText(R.string.NoRouteTitle);
                    params.g = params.a.getText(R.string.NoRouteText);
                    builder.c(android.R.string.ok);
                    builder.b().show();
                }
                break;
            }
        }
    }
}
