/*
 * Shows six app tiles plus back and close controls. All eight controls share MoreAppsClickListener
 * and differ only by codes 0 to 7. openQuizApp receives two URIs from its caller, tries the first
 * and uses the second only when no activity is found for the first.
 */
package com.renreto.pedometer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MoreQuizApps extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_quiz_apps);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layMoreQuizApps));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        Button close = findViewById(R.id.btnClose);

        // Each of the six tile layouts gets its own listener code below, from 2 to 7, in this
        // order.
        LinearLayout footballLay1 = findViewById(R.id.footballLay1);
        LinearLayout footballLay2 = findViewById(R.id.footballLay2);
        LinearLayout carLay3 = findViewById(R.id.carLay3);
        LinearLayout countryLay1 = findViewById(R.id.countryLay1);
        LinearLayout countryLay2 = findViewById(R.id.countryLay2);
        LinearLayout logoLay3 = findViewById(R.id.logoLay3);

        title.setText(getResources().getText(R.string.getMoreQuizApps));
        // The share icon is hidden but still takes its layout space, because INVISIBLE is used
        // rather than GONE.
        share.setVisibility(View.INVISIBLE);

        // The order is back 0, close 1, then the tiles 2 to 7; the listener maps each code to an
        // action.
        back.setOnClickListener(new MoreAppsClickListener(this, 0));

        close.setOnClickListener(new MoreAppsClickListener(this, 1));

        footballLay1.setOnClickListener(new MoreAppsClickListener(this, 2));

        footballLay2.setOnClickListener(new MoreAppsClickListener(this, 3));

        carLay3.setOnClickListener(new MoreAppsClickListener(this, 4));

        countryLay1.setOnClickListener(new MoreAppsClickListener(this, 5));

        countryLay2.setOnClickListener(new MoreAppsClickListener(this, 6));

        logoLay3.setOnClickListener(new MoreAppsClickListener(this, 7));

    }

    /**
     * Unlike openHomeWorkoutApp, this method holds no package id itself; the caller passes both
     * the market URI and the web URI.
     */
    public static void openQuizApp(MoreQuizApps apps, String marketUri, String uri) {
        try {
            // Try to open the Play Store directly
            apps.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            // If Play Store is not available, open the Play Store website
            apps.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }
}
