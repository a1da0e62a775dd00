/*
 * A Gson type token that records ArrayList<Float> for deserializing float lists.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


class FloatListTypeToken6 extends TypeToken<ArrayList<Float>> {
    public FloatListTypeToken6() {}
}
