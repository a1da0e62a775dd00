/*
 * Captures ArrayList<Float> as a runtime type so Gson can rebuild such lists.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloatListTypeToken3 extends TypeToken<ArrayList<Float>> {
    public FloatListTypeToken3() {
    }
}
