package com.renreto.pedometer;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<Float> past erasure so Gson can rebuild the list.
 */
class FloatListTypeToken3 extends com.google.gson.reflect.TypeToken<ArrayList<Float>> {
    public FloatListTypeToken3() {
    }
}
