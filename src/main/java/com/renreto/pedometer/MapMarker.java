package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map position paired with an optional colour.
 */
public final class MapMarker {
    public final LatLng position;
    /**
     * Stays null until a colour is assigned.
     */
    public Integer color = null;
    public MapMarker(LatLng position) {
        this.position = position;
    }
}
