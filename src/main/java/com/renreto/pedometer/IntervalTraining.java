package com.renreto.pedometer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

/**
 * Static interval-training page: a short text under a title bar whose back arrow closes it.
 */
public class IntervalTraining extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval_training);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.scrollView1));
        WindowInsetsHelper.applySystemBarStyle(this);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
