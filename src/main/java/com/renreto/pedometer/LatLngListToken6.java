package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import types.TypeCapture;

/**
 * Subclassing keeps ArrayList<LatLng> in the generic superclass, so it can be read at runtime
 * despite erasure.
 */
class LatLngListToken6 extends TypeCapture<ArrayList<LatLng>> {
    public LatLngListToken6() {
    }
}
