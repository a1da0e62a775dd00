/*
 * A Gson type token that holds the full generic type ArrayList<Float>.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloatListType extends TypeToken<ArrayList<Float>> {
    public FloatListType() {
        super();
    }
}
