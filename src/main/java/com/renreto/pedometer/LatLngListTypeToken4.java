package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


/**
 * Empty subclass that binds the type argument ArrayList<LatLng> to TypeToken.
 */
class LatLngListTypeToken4 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListTypeToken4() {}
}
