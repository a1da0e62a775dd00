package com.renreto.pedometer;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;

import unnamed.ReportBackListener;
import unnamed.WindowInsetsHelper;
import unnamed.BaseActivity;
import unnamed.WindowControllerLegacy;
import unnamed.WindowHelper;
import unnamed.WindowControllerApi35;

public class Start3 extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start3);
        WindowHelper.applyWindowInsets(this, findViewById(R.id.layStart3));
        WindowHelper.applySystemBars(this);
        // Window setup matches Start1 and Start2: controller picked by API 35, hide mask 1 & ~8
        // equals 1.
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsHelper insetsHelper = new WindowInsetsHelper(decorView);
        ((WindowInsetsController) (Build.VERSION.SDK_INT >= 35 ? new WindowControllerApi35(window, insetsHelper) : new WindowControllerLegacy(window, insetsHelper)).insetsController)
                .hide(1 & ~8);

        Button btnStart = findViewById(R.id.btnStart);
        // The byte argument picks the action this listener runs.
        btnStart.setOnClickListener(new ReportBackListener(this, (byte) 27));
    }
}
