package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<LatLng> in the generic superclass, where reflection can read it.
 */
class LatLngListToken3 extends h6.a_2<ArrayList<LatLng>> {
    public LatLngListToken3() {}
}
