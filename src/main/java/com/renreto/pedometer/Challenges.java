package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.ads.ue0;

import java.util.ArrayList;

import base.BaseActivity;
import ui.WindowInsetsHelper;

/**
 * Challenge list screen. Units and data are refreshed in onResume, so a units change made
 * elsewhere shows when the user returns here.
 */
public class Challenges
extends BaseActivity
{

    public String units, cachedText;
    public int challengeIndex;
    public SharedPreferences prefs;
    public ListView challengeList;
    public com.google.android.gms.ads.AdView adView;

    public ArrayList challenges;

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
        WindowInsetsHelper.applyWindowInsets(this, view);
        WindowInsetsHelper.applyStatusBarStyle(this);

        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.Challenges));
        share.setVisibility(View.GONE);
        back.setOnClickListener(new com.google.android.material.datepicker.k_2(4, this));

        adView = findViewById(R.id.adView);

        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        challengeList = findViewById(R.id.challenge_list);

        // Subscribed users get no ad request and no ad listener; the AdView stays in the layout.
        boolean subscribed = prefs.getBoolean("subscribed", false);

        // Show ad if not subscribed
        if (!subscribed) {
            // A failed ad request is only logged, and the listener below is still attached.
            try {
                v2.e_2 adRequestBuilder = new v2.e_2(3);
                v2.f_2 adRequest = new v2.f_2(adRequestBuilder);
                adView.a(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdListener(new ue0(this, 1));
        }
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Get units
        units = prefs.getString("units", "Metric");

        // A new task starts on every resume, so the data is reloaded each time the screen comes
        // back into view.
        BackgroundTask checkData = new BackgroundTask(3, this);
        checkData.start();
    }
}
