package com.renreto.pedometer;

import java.util.ArrayList;

import reflect.TypeCapture;

/**
 * Captures the same ArrayList<Float> type as FloatListToken, through its own subclass.
 */
class FloatListTokenAlt extends TypeCapture<ArrayList<Float>> {
    public FloatListTokenAlt() {}
}
