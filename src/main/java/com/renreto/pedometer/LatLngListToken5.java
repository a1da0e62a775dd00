/*
 * Captures the generic type ArrayList<LatLng> so Gson can deserialize a list of map points.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LatLngListToken5 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListToken5() {
    }
}
