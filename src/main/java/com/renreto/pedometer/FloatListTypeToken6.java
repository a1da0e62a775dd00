package com.renreto.pedometer;

import java.util.ArrayList;

import types.TypeCapture;

/**
 * Subclassing keeps ArrayList<Float> readable at runtime despite type erasure.
 */
class FloatListTypeToken6 extends TypeCapture<ArrayList<Float>> {
    public FloatListTypeToken6() {}
}
