package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<LatLng> past erasure so Gson can rebuild the list.
 */
class LatLngListTypeToken2 extends com.google.gson.reflect.TypeToken<ArrayList<LatLng>> {
    public LatLngListTypeToken2() {
    }
}
