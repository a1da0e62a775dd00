/*
 * Activity for the challenges screen. onCreate sets up the title bar with a back handler and a
 * hidden share icon, finds the challenge list, and loads a banner ad unless the "subscribed"
 * preference is true. Each onResume re-reads the unit system and starts a background task, so a
 * unit change made while the screen was away is picked up on return.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import ui.WindowInsetsHelper;

public class Challenges
extends AppCompatActivity
{

    public String units, cachedText;
    public int challengeIndex;
    public SharedPreferences prefs;
    public ListView challengeList;
    public com.google.android.gms.ads.AdView adView;

    public ArrayList challenges;

    /**
     * These totals and maxima start at 0.0, and nothing in this class assigns them.
     */
    public double totalSteps;
    public double totalDistance;
    public double totalDuration;
    public double totalCalories;
    public double totalAscent;
    public double maxSpeed;
    public double totalElevationGain;
    public double maxElevation;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_challenges);

        View view = findViewById(R.id.layChallenges);
        WindowInsetsHelper.applyInsets(this, view);
        WindowInsetsHelper.applySystemBarStyle(this);

        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.Challenges));
        share.setVisibility(View.GONE);
        back.setOnClickListener(new unnamed.ReportBackListener(4, this));

        adView = findViewById(R.id.adView);

        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        challengeList = findViewById(R.id.challenge_list);

        // A missing "subscribed" key counts as not subscribed, so the ad is shown by default.
        boolean subscribed = prefs.getBoolean("subscribed", false);

        // Show ad if not subscribed
        if (!subscribed) {
            // A failure while building or loading the request is only logged, and the ad listener
            // below is still attached.
            try {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = adRequestBuilder.build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdListener(new BannerAdListener(this, 1));
        }
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Get units
        units = prefs.getString("units", "Metric");

        BackgroundTask checkData = new BackgroundTask(3, this);
        checkData.start();
    }
}
