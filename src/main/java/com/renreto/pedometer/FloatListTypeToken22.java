package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


/**
 * This subclass pins the type argument ArrayList<Float> for TypeToken.
 */
class FloatListTypeToken22 extends TypeToken<ArrayList<Float>> {
    public FloatListTypeToken22() {}
}
