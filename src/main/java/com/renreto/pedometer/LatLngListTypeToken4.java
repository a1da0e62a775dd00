package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import h6.a_2;

/**
 * Empty subclass that binds the type argument ArrayList<LatLng> to a_2.
 */
class LatLngListTypeToken4 extends a_2<ArrayList<LatLng>> {
    public LatLngListTypeToken4() {}
}
