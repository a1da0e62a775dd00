/*
 * Click handler for the RouteMapScreen buttons. Action 0 opens Report1LargeMap with the route's
 * times, date, top speed, theme, units and map type. Any other action opens Report1VideoSettings
 * with the route statistics and a saved zone circle. It does so only for a route of more than five
 * points and otherwise shows the NoRoute dialog.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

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
                // endTime travels under the key stopTime; the extra keys are what the opened
                // screen receives.
                intent.putExtra("startTime", r.startTime);
                intent.putExtra("stopTime", r.endTime);
                intent.putExtra("date", r.date);
                intent.putExtra("maxSpeed", r.maxSpeed);
                intent.putExtra("isDarkModeOn", r.darkMode);
                intent.putExtra("units", r.units);
                intent.putExtra("mapType", r.mapType);
                // The screen's own startActivity is tried first; if that throws, the same intent
                // is started through r.activity.
                try {
                    r.startActivity(intent);
                } catch (Exception e) {
                    r.activity.startActivity(intent);
                }
                break;
            }
            default: {
                if(r.routePoints != null) {
                    // A null list or one with 0 to 5 points gets the same NoRoute dialog; 6 points
                    // or more open the video settings.
                    if(r.routePoints.size() > 5) {
                        // The zone radius falls back to 0 when the key is missing.
                        final int radius = r.prefs.getInt("zoneRadius", 0);
                        double longitude = TextFormatter.getDoublePref(0, r.prefs, "zoneLongitude");
                        double latitude = TextFormatter.getDoublePref(0, r.prefs, "zoneLatitude");
                        Intent intent = new Intent(r.activity, Report1VideoSettings.class);
                        intent.putExtra("startTime", r.startTime);
                        intent.putExtra("stopTime", r.endTime);
                        intent.putExtra("date", r.date);
                        intent.putExtra("units", r.units);
                        intent.putExtra("avgSpeed", r.avgSpeed);
                        intent.putExtra("maxSpeed", r.maxSpeed);
                        intent.putExtra("distance", r.distance);
                        intent.putExtra("duration", r.duration);
                        intent.putExtra("distance", r.distance);
                        // id comes from the static Report.id, not from this screen.
                        intent.putExtra("id", Report.id);
                        // The zone centre and radius go under the circleCenter keys, taken from
                        // the zone prefs read above.
                        intent.putExtra("circleCenterRadius", radius);
                        intent.putExtra("circleCenterLatitude", latitude);
                        intent.putExtra("circleCenterLongitude", longitude);
                        try {
                            r.startActivity(intent);
                        } catch (Exception e) {
                            r.activity.startActivity(intent);
                        }
                    } else {
                        // The dialog has only an OK button with no listener, so closing it does
                        // nothing else.
                        new MaterialAlertDialogBuilder(r.activity)
                                .setTitle(R.string.NoRouteTitle)
                                .setMessage(R.string.NoRouteText)
                                .setNegativeButton(android.R.string.ok, null)
                                .create().show();
                    }
                } else {
                    new MaterialAlertDialogBuilder(r.activity)
                            .setTitle(R.string.NoRouteTitle)
                            .setMessage(R.string.NoRouteText)
                            .setNegativeButton(android.R.string.ok, null)
                            .create().show();
                }
                break;
            }
        }
    }
}
