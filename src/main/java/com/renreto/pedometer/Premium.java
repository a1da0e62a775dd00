package com.renreto.pedometer;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.material.datepicker.k_2;

import h.h_2;
import util.WindowInsetsHelper;

public class Premium extends h_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        WindowInsetsHelper.applyWindowInsets(this, findViewById(R.id.layPremium));
        WindowInsetsHelper.applySystemBarStyle(this);
        Button subscribe = (Button) findViewById(R.id.btnSubscribe);

        // Code 11 selects this screen's action in the shared listener class; Overall passes 10 to
        // it.
        subscribe.setOnClickListener(new k_2(11,this));

    }
}
