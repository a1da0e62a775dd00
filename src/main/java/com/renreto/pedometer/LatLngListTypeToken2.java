/*
 * Captures ArrayList<LatLng> as a runtime type so Gson can rebuild coordinate lists.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LatLngListTypeToken2 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListTypeToken2() {
    }
}
