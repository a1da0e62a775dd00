package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map position paired with an optional index.
 */
public final class MapMarker {
    public final LatLng position;
    /**
     * Stays null until an index is assigned.
     */
    public Integer pendingIndex = null;
    public MapMarker(LatLng position) {
        this.position = position;
    }
}
