package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * The subclass fixes the generic argument ArrayList<LatLng>, so it stays readable at run time.
 */
class LatLngListToken5 extends h6.a_2<ArrayList<LatLng>> {
    public LatLngListToken5() {
    }
}
