/*
 * Gson type token for ArrayList<Float>; subclassing keeps the element type.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


class FloatListTokenAlt extends TypeToken<ArrayList<Float>> {
    public FloatListTokenAlt() {}
}
