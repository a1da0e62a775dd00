package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


/**
 * This subclass pins the type argument ArrayList<LatLng> for TypeToken.
 */
class LatLngListTypeToken3 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListTypeToken3() {}
}
