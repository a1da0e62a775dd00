/*
 * Final intro screen: it repeats the window setup of the earlier pages, hiding the status bar. Its
 * single button gets a ReportBackListener built with this activity and kind 27.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import unnamed.ReportBackListener;
import ui.WindowInsetsHelper;

public class Start3 extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start3);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layStart3));
        WindowInsetsHelper.applySystemBarStyle(this);
        // Window setup matches Start1 and Start2: the status bar is hidden.
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, decorView).hide(WindowInsetsCompat.Type.statusBars());

        Button btnStart = findViewById(R.id.btnStart);
        // Kind 27 selects the listener's action, and the activity is passed so that action can use
        // it.
        btnStart.setOnClickListener(new ReportBackListener(this, (byte) 27));
    }
}
