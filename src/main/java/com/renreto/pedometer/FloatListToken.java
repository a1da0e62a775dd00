/*
 * Gson type token that carries the generic type ArrayList<Float> at runtime.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


class FloatListToken extends TypeToken<ArrayList<Float>> {
    public FloatListToken() {}
}
