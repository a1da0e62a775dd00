/*
 * Gson type token that keeps the generic type ArrayList<LatLng> for parsing map point lists.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


class LatLngListToken6 extends TypeToken<ArrayList<LatLng>> {
    public LatLngListToken6() {
    }
}
