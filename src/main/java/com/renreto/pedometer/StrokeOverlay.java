package com.renreto.pedometer;

import android.graphics.Paint;

import java.util.ArrayList;

public abstract class StrokeOverlay {
    public Paint.Cap strokeCap;
    public Paint.Join strokeJoin;
    public ArrayList<MapMarker> points;
    public Integer color;
    public int strokeWidth;
    public int zIndex;
    public boolean antiAlias;
    public boolean dither;

    /**
     * Null markers are ignored. A marker without a color takes this overlay's color, while a
     * marker that already has one keeps it.
     */
    public final void addPoint(MapMarker mapMarker) {
        if (mapMarker != null) {
            if (mapMarker.color == null) {
                mapMarker.color = color; // the color corresponding to the point
            }
            points.add(mapMarker);
        }
    }

}
