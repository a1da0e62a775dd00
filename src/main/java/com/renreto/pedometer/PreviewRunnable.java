package com.renreto.pedometer;

import android.graphics.drawable.BitmapDrawable;

/**
 * Kind 0: shows the route drawn by ShareTask 1 on the share card (routeImage) and on the
 * show-route button (routeButtonImage).
 */
public final class PreviewRunnable implements Runnable {
    public final ShareTask task;
    public final BitmapDrawable routeDrawable;
    public final BitmapDrawable buttonDrawable;
    public final int kind;

    public PreviewRunnable(ShareTask task, BitmapDrawable routeDrawable, BitmapDrawable buttonDrawable, int kind) {
        this.task = task;
        this.routeDrawable = routeDrawable;
        this.buttonDrawable = buttonDrawable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Share share = this.task.activity;
        share.routeBitmap = this.routeDrawable.getBitmap();
        share.routeImage.setImageDrawable(this.routeDrawable);
        share.routeButtonImage.setImageDrawable(this.buttonDrawable);
    }
}
