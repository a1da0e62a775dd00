/*
 * A Gson type token that holds the full generic type ArrayList<LatLng>.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LatLngListType extends TypeToken<ArrayList<LatLng>> {
    public LatLngListType() {
        super();
    }
}
