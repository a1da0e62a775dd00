package com.renreto.pedometer;

import android.os.Bundle;

/**
 * Static screen that only shows the interval-training layout.
 */
public class IntervalTraining extends h.h_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval_training);
        q5.f_2.k(this, findViewById(R.id.scrollView1));
        q5.f_2.p(this);
    }
}
