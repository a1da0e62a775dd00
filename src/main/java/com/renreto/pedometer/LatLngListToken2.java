/*
 * Gson type token keeping ArrayList<LatLng> at runtime, for (de)serializing lists of map points.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


class LatLngListToken2 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListToken2() {}
}
