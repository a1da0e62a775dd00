package com.renreto.pedometer;

import java.util.ArrayList;

import h6.a_2;

/**
 * Empty subclass that binds the type argument ArrayList<Float> to a_2.
 */
class FloatListTypeToken5 extends a_2<ArrayList<Float>> {
    public FloatListTypeToken5() {}
}
