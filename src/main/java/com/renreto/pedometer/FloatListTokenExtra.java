/*
 * Subclassing TypeToken lets Gson see ArrayList<Float> despite type erasure.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


class FloatListTokenExtra extends TypeToken<ArrayList<Float>> {
    public FloatListTokenExtra() {}
}
