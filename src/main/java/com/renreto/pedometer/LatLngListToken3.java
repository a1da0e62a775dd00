/*
 * Gson type token that keeps the ArrayList<LatLng> element type for deserializing.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LatLngListToken3 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListToken3() {}
}
