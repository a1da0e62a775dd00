/*
 * Shows the subscription choice screen. Back and privacy policy use ActionClickListener3 with
 * codes 0 and 1, restore and subscribe use ClickHandler with codes 0 and 1, and the year and month
 * rows share PremiumToggleListener. Each toggle receives the same seven views.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Premium2 extends AppCompatActivity {
    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium2);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layPremium2));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        ImageView back = findViewById(R.id.ivBack);
        RelativeLayout yearSub = (RelativeLayout) findViewById(R.id.relLayYearSub);
        RelativeLayout monthSub = (RelativeLayout) findViewById(R.id.relLayMonthSub);
        TextView privacyPolicy = (TextView)  findViewById(R.id.tvPrivacyPolicy);
        TextView restore = (TextView)  findViewById(R.id.tvRestore);
        Button subscribe = (Button) findViewById(R.id.btnSubscribe);
        TextView saveYear = (TextView) findViewById(R.id.tvSaveYear);
        TextView bestValue = (TextView) findViewById(R.id.tvBestValue);
        ImageView yearCheckBox = (ImageView) findViewById(R.id.ivYearCheckBox);
        ImageView monthCheckBox = (ImageView) findViewById(R.id.ivMonthCheckBox);

        back.setOnClickListener(new ActionClickListener3(Premium2.this, 0));
        privacyPolicy.setOnClickListener(new ActionClickListener3(Premium2.this, 1));
        // ZERO is 0, so restore and subscribe differ only by codes 0 and 1.
        restore.setOnClickListener(new ClickHandler(ZERO));

        // The year listener (0) and the month listener (1) get identical view arguments, so only
        // the final code tells the two rows apart.
        yearSub.setOnClickListener(new PremiumToggleListener(Premium2.this, yearSub, saveYear, bestValue, monthSub,yearCheckBox,monthCheckBox, 0));

        monthSub.setOnClickListener(new PremiumToggleListener(Premium2.this, yearSub, saveYear, bestValue, monthSub,yearCheckBox,monthCheckBox, 1));

        subscribe.setOnClickListener(new ClickHandler(1));

    }
}
