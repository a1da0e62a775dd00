package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import typeinfo.TypeCapture;

/**
 * This subclass pins the type argument ArrayList<LatLng> for TypeCapture.
 */
class LatLngListTypeToken3 extends TypeCapture<ArrayList<LatLng>> {
    public LatLngListTypeToken3() {}
}
