package com.renreto.pedometer;

import java.util.ArrayList;

/**
 * The subclass fixes ArrayList<Float> in its generic superclass, where reflection can read it at
 * runtime.
 */
class FloatListTypeCapture extends h6.a_2<ArrayList<Float>> {
    public FloatListTypeCapture() {
        super();
    }
}
