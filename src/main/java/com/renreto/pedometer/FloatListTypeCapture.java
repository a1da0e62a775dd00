/*
 * Gson type token for ArrayList<Float>, so JSON lists deserialize with Float elements.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloatListTypeCapture extends TypeToken<ArrayList<Float>> {
    public FloatListTypeCapture() {
        super();
    }
}
