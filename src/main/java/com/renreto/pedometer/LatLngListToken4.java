package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Binds ArrayList<LatLng> as the type argument and adds no members of its own.
 */
class LatLngListToken4 extends h6.a_2<ArrayList<LatLng>> {
    public LatLngListToken4() {
    }
}
