/*
 * Holds the mutable state of one heat map overlay tied to a HeatMap: the tile overlay, its tile
 * provider and bounds, a single-thread executor, a Handler on the main looper, and fixed radius
 * and opacity settings.
 */
package com.renreto.pedometer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.maps.android.heatmaps.HeatmapTileProvider;

public final class HeatMapOverlayState {

    public final HeatMap heatMap;

    public TileOverlay tileOverlay;

    public HeatmapTileProvider dataSet;

    public LatLngBounds bounds;

    /**
     * One worker thread runs submitted tasks one at a time, in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final int radius = 40;

    public final double opacity = 0.7;

    public HeatMapOverlayState(HeatMap heatMap) {
        this.heatMap = heatMap;
    }
}
