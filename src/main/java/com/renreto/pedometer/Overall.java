/*
 * Displays overall workout totals in a list. onCreate binds the views, reads units, starts
 * BackgroundTask with code 12 and, for users without a stored subscribed flag, loads a banner ad.
 * The totals are public fields that start at 0. onResume re-reads units, and on a change it resets
 * the rows and starts OverallStatsThread with values derived from totalTimeMillis.
 */
package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

public class Overall extends AppCompatActivity {
    public ArrayList overallRows;
    public double totalCalories;
    public double totalElevationGain;
    public double totalTimeMillis;
    public double totalDistanceKm;
    public double stepsPerMinute;
    public double averagePace;
    public double averageSpeed;
    public double totalElevationLoss;
    public double workoutCount;

    /**
     * Shown as the pace until something replaces it.
     */
    public String paceText = "00:00";
    public String units;
    public String totalTimeText;

    public double totalSteps;

    public ListView overallList;

    public SharedPreferences prefs;

    public static final int ZERO = 0;

    public AdView adView;
    public DurationFormatter formatter;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overall);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layOverall));
        WindowInsetsHelper.applySystemBarStyle(this);
        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);


        title.setText(getResources().getText(R.string.overall));
        share.setVisibility(View.GONE);
        // Code 10 selects this screen's back behaviour in the shared listener.
        back.setOnClickListener(new unnamed.ReportBackListener(10,this));

        adView = findViewById(R.id.adView);
        formatter = new DurationFormatter(6);

        // This is the same preferences file that the other screens use, so a units change made
        // elsewhere is seen here on resume.
        prefs = this.getSharedPreferences("qA1sa2", MODE_PRIVATE);
        units = prefs.getString("units", "Metric");

        overallList = findViewById(R.id.overall_list);

        // Started before the ad request, so loading the stats does not wait on ad setup.
        new BackgroundTask(12, Overall.this).start();

        // A missing subscribed flag counts as false, so ads load by default.
        if (!prefs.getBoolean("subscribed",false)) {
            try {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = adRequestBuilder.build();
                adView.loadAd(adRequest);

            } catch (Exception e) {
                // A failure while building or loading the ad is only printed; the screen carries
                // on, and the listener below is still attached.
                e.printStackTrace();
            }

            adView.setAdListener(new BannerAdListener(this, 5));
        }
    }



    @Override
    public final void onResume() {
        super.onResume();
        // The previous value is kept so that a return to this screen rebuilds only when units
        // actually changed.
        String lastUnits = units;
        units = prefs.getString("units", "Metric");
        // The comparison ignores case, so "metric" and "Metric" count as the same and trigger no
        // rebuild.
        if (!units.equalsIgnoreCase(lastUnits)) {
            // A new empty list replaces the old rows before the thread starts, so the rows from
            // the earlier units are dropped.
            overallRows = new ArrayList();
            // Both arguments come from totalTimeMillis. For example, 7200000 passes 7200 and 2.
            new OverallStatsThread(Overall.this, totalTimeMillis / 1000, totalTimeMillis / 3600000).start();
        }
    }
}
