/*
 * Shows a single external app offer with back, close, app-row and download controls. All four
 * controls use MoreAppsClickListener2, told apart by codes 0 to 3. openHomeWorkoutApp opens that
 * app's store listing through the market scheme and falls back to the https web listing when no
 * activity handles the first intent.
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

public class MoreFitnessApps extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_fitness_apps);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layMoreFitnessApps));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        Button close = findViewById(R.id.btnClose);

        LinearLayout app = findViewById(R.id.idApp);
        Button download = findViewById(R.id.btnDownload);

        title.setText(getResources().getText(R.string.homeWorkout));
        share.setVisibility(View.INVISIBLE);

        // The codes run back 0, close 1, app row 2, download 3; changing a number points the
        // control at another branch of the listener.
        back.setOnClickListener(new MoreAppsClickListener2(this, 0));

        close.setOnClickListener(new MoreAppsClickListener2(this, 1));

        app.setOnClickListener(new MoreAppsClickListener2(this, 2));

        download.setOnClickListener(new MoreAppsClickListener2(this, 3));

    }

    public static void openHomeWorkoutApp(MoreFitnessApps apps) {
        String homeWorkoutPackage = "com.example.buildmuscle.loseweight.homeworkout";

        try {
            // Try to open the Play Store directly
            apps.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + homeWorkoutPackage)));
        } catch (ActivityNotFoundException e) {
            // If Play Store is not available, open the Play Store website
            apps.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + homeWorkoutPackage)));
        }
    }


}
