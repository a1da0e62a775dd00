package com.renreto.pedometer;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<Float> in the generic superclass, readable at runtime.
 */
class FloatListType extends h6.a_2<ArrayList<Float>> {
    public FloatListType() {
        super();
    }
}
