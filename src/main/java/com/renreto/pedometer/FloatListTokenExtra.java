package com.renreto.pedometer;

import java.util.ArrayList;

import reflect.TypeCapture;

/**
 * A third subclass capturing ArrayList<Float>, readable by reflection at runtime like
 * FloatListToken.
 */
class FloatListTokenExtra extends TypeCapture<ArrayList<Float>> {
    public FloatListTokenExtra() {}
}
