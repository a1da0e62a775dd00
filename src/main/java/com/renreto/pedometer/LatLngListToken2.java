package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import reflect.TypeCapture;

/**
 * Subclassing keeps ArrayList<LatLng> as the superclass's type argument, so reflection can read it
 * at runtime.
 */
class LatLngListToken2 extends TypeCapture<ArrayList<LatLng>> {
    public LatLngListToken2() {}
}
