/*
 * Shows the premium offer screen. Its only wired control, the subscribe button, gets
 * ReportBackListener with code 11, the same listener class that Overall uses with code 10.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.widget.Button;

import unnamed.ReportBackListener;

import androidx.appcompat.app.AppCompatActivity;

public class Premium extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layPremium));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        Button subscribe = (Button) findViewById(R.id.btnSubscribe);

        subscribe.setOnClickListener(new ReportBackListener(11,this));

    }
}
