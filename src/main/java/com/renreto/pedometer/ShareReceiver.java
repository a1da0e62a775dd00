package com.renreto.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.renreto.pedometer.shareR" from the Report menu and opens Share with the summary
 * values of the route tab.
 */
public final class ShareReceiver extends BroadcastReceiver {
    public final int kind;
    public final RouteMapScreen screen;

    public ShareReceiver(int kind, RouteMapScreen screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RouteMapScreen r = this.screen;
        Intent share = new Intent(r.activity, Share.class);
        share.putExtra("units", r.units);
        share.putExtra("distance", r.distance);
        share.putExtra("duration", r.duration);
        share.putExtra("date", r.date);
        share.putExtra("pace", r.pace);
        share.putExtra("mapType", r.mapType);
        share.putExtra("isDarkModeOn", r.darkMode);
        r.activity.startActivity(share);
    }
}
