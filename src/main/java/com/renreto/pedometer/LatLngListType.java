package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<LatLng> in the generic superclass, readable at runtime.
 */
class LatLngListType extends h6.a_2<ArrayList<LatLng>> {
    public LatLngListType() {
        super();
    }
}
