/*
 * Gson TypeToken subclass that keeps ArrayList<LatLng> available at runtime for deserializing.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LatLngListToken4 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListToken4() {
    }
}
