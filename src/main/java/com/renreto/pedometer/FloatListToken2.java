package com.renreto.pedometer;

import java.util.ArrayList;

import reflect.TypeCapture;

class FloatListToken2 extends TypeCapture<ArrayList<Float>> {
    public FloatListToken2() {
    }
}
