/*
 * Builds the about screen. After inflating the layout it applies the window insets and the system
 * bar styling to the root view and fills the shared title view. It then binds the back arrow and
 * the seven rows each to its own AboutClickListener, which receives this activity and that row's
 * action number.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen. Every row forwards to AboutClickListener with its action: 0 back, 1 web site,
 * 2 privacy policy, 3 share the app, 4 battery help, 5 support, 6 more apps, 7 feedback mail.
 */
public class About extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // This has to follow setContentView, because findViewById returns views only once the
        // layout has been inflated.
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layAbout));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        TextView title = findViewById(R.id.tvTitle);
        title.setText(getResources().getString(R.string.about));

        ImageView back = findViewById(R.id.ivBack);
        LinearLayout webSite = findViewById(R.id.layWebSite);
        LinearLayout privacy = findViewById(R.id.layPrivacyPolicy);
        LinearLayout shareApp = findViewById(R.id.layShareApp);
        LinearLayout battery = findViewById(R.id.layBatteryHelp);
        LinearLayout support = findViewById(R.id.laySupport);
        LinearLayout moreApps = findViewById(R.id.layMoreApps);
        LinearLayout feedback = findViewById(R.id.layFeedback);

        // Each listener holds this activity and a fixed number that must match the action table in
        // the class comment. Changing a number here changes what that row does.
        back.setOnClickListener(new AboutClickListener(this, 0));
        webSite.setOnClickListener(new AboutClickListener(this, 1));
        privacy.setOnClickListener(new AboutClickListener(this, 2));
        shareApp.setOnClickListener(new AboutClickListener(this, 3));
        battery.setOnClickListener(new AboutClickListener(this, 4));
        support.setOnClickListener(new AboutClickListener(this, 5));
        moreApps.setOnClickListener(new AboutClickListener(this, 6));
        feedback.setOnClickListener(new AboutClickListener(this, 7));
    }
}
