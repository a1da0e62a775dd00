package com.renreto.pedometer;

import reflect.TypeCapture;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<Float> in the superclass signature, where reflection can still read
 * it.
 */
class FloatListTypeToken2 extends TypeCapture<ArrayList<Float>> {
    public FloatListTypeToken2() {
    }
}
