package com.renreto.pedometer;

import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Coloured route of Report1LargeMap. The overlays are grouped by z-index; render draws each as
 * one Polyline per run of points of the same colour (the point's color).
 */
public final class RouteMapState {
    public MapView mapView;
    public GoogleMap googleMap;
    public TreeMap<Integer, List<StrokeOverlay>> overlaysByIndex;

    public final void render() {
        for (List<StrokeOverlay> overlays : overlaysByIndex.values()) {
            for (StrokeOverlay overlay : overlays) {
                List<MapMarker> points = overlay.points;
                int start = 0;
                while (start < points.size()) {
                    Integer color = points.get(start).color;
                    PolylineOptions options = new PolylineOptions()
                            .width(overlay.strokeWidth)
                            .zIndex(overlay.zIndex)
                            .color(color != null ? color : overlay.color);
                    if (overlay.strokeCap == Paint.Cap.ROUND) {
                        options.startCap(new RoundCap()).endCap(new RoundCap());
                    }
                    if (overlay.strokeJoin == Paint.Join.ROUND) {
                        options.jointType(JointType.ROUND);
                    } else if (overlay.strokeJoin == Paint.Join.BEVEL) {
                        options.jointType(JointType.BEVEL);
                    }
                    int end = start;
                    while (end < points.size() && sameColor(points.get(end).color, color)) {
                        options.add(points.get(end).position);
                        end++;
                    }
                    // The next run's first point closes this run, so the line has no gaps.
                    if (end < points.size()) {
                        options.add(points.get(end).position);
                    }
                    googleMap.addPolyline(options);
                    start = end;
                }
            }
        }
    }

    /**
     * Polylines follow the camera by themselves, so nothing is redrawn when the camera stops.
     */
    public final void refresh() {
    }

    public static boolean sameColor(Integer a, Integer b) {
        return a == null ? b == null : a.equals(b);
    }
}
