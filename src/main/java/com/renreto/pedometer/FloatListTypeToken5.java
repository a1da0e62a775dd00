package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


/**
 * Empty subclass that binds the type argument ArrayList<Float> to TypeToken.
 */
class FloatListTypeToken5 extends TypeToken<ArrayList<Float>> {
    public FloatListTypeToken5() {}
}
