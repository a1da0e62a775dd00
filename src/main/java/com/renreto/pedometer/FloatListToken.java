package com.renreto.pedometer;

import java.util.ArrayList;

import reflect.TypeCapture;

/**
 * Subclassing keeps ArrayList<Float> as the superclass's type argument, so reflection can read it
 * at runtime.
 */
class FloatListToken extends TypeCapture<ArrayList<Float>> {
    public FloatListToken() {}
}
