/*
 * Subclass of Gson's TypeToken that keeps the generic type ArrayList<Float>, so JSON can be read
 * into a list of Float.
 */
package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


class FloatListToken2 extends TypeToken<ArrayList<Float>> {
    public FloatListToken2() {
    }
}
