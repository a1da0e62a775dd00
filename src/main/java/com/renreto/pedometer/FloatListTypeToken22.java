package com.renreto.pedometer;

import java.util.ArrayList;

import typeinfo.TypeCapture;

/**
 * This subclass pins the type argument ArrayList<Float> for TypeCapture.
 */
class FloatListTypeToken22 extends TypeCapture<ArrayList<Float>> {
    public FloatListTypeToken22() {}
}
