package com.renreto.pedometer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Buttons of ConnectWatch. Mode 0 opens the store page of the watch app, which is assumed to share
 * this app's package name; any other mode closes the screen.
 */
public final class ConnectWatchClickListener implements View.OnClickListener {
    public final int mode;
    public final ConnectWatch activity;

    public ConnectWatchClickListener(ConnectWatch activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            // The store app is tried first, then the store web page.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (Exception e) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            activity.finish();
        }
    }
}
