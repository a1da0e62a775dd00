/*
 * Shows the user's shoes in a list, with back and add buttons and item click and long-click
 * handlers that each receive this activity. Each time the screen resumes, it reads the unit
 * setting (default "Metric"), replaces the shoes list with an empty one and starts a background
 * task. A banner ad is requested only when the "subscribed" preference is false.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ui.WindowInsetsHelper;

public class Shoes extends AppCompatActivity {

    public ArrayList<ShoeItem> shoes;
    public SharedPreferences prefs;
    public ListView shoesList;
    public static final int DEFAULT_VALUE = 0;
    public String units;
    public AdView adView;
    public boolean adLoaded = false;
    public boolean dataLoaded = false;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layShoes));
        WindowInsetsHelper.applySystemBarStyle(this);
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        shoesList = findViewById(R.id.shoes_list);
        ImageButton action = findViewById(R.id.imbAddShoes);
        adView = findViewById(R.id.adView);
        TextView title = findViewById(R.id.tvTitle);
        ImageView close = findViewById(R.id.ivBack);
        ImageView shareButton = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.myShoes));
        shareButton.setVisibility(View.GONE);
        close.setOnClickListener(new ShoesClickListener(this, 0));
        action.setOnClickListener(new ShoesClickListener(this, 1));
        shoesList.setOnItemClickListener(new GoalItemClickListener(3, this));
        shoesList.setOnItemLongClickListener(new DeleteItemListener(this, 2));
        // Subscribed users get no ad request and no ad listener.
        if (prefs.getBoolean("subscribed", false) == false) {

            // A failed ad request is only logged, so the screen still opens.
            try {
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                AdRequest adRequest = requestBuilder.build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

            adView.setAdListener(new BannerAdListener(this, 7));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home button closes the screen; the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        units = prefs.getString("units", "Metric");
        // A new empty list is created on every resume, before the background task starts, so
        // entries from an earlier load are not kept.
        shoes = new ArrayList<>();
        new BackgroundTask(17, this).start();
    }
}
