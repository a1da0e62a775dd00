package com.renreto.pedometer;

/**
 * Posted by HeatMap.onDestroy to the helper's handler: stops the drawing executor and removes the
 * heat map overlay.
 */
public final class HeatMapCleanup implements Runnable {
    public final int kind;
    public final HeatMapOverlayState helper;

    public HeatMapCleanup(int kind, HeatMapOverlayState helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void run() {
        HeatMapOverlayState helper = this.helper;
        helper.executor.shutdownNow();
        if (helper.tileOverlay != null) {
            helper.tileOverlay.remove();
            helper.tileOverlay = null;
        }
    }
}
