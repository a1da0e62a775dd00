/*
 * Gives Gson the generic type ArrayList<Float> for deserializing float lists.
 */
package com.renreto.pedometer;


import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloatListTypeToken2 extends TypeToken<ArrayList<Float>> {
    public FloatListTypeToken2() {
    }
}
