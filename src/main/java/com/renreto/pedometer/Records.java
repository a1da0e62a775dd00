/*
 * Lists personal records and, for users without a subscription, shows a banner ad. onCreate reads
 * the units and the first-visit flag from preferences and starts a RecordsLoader with mode 0
 * against this activity. onResume starts one with mode 1 on a new empty list when the units
 * setting has changed since the last check, and shows a one-time dialog. The many public record
 * fields are not written by these methods and are open to other classes.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

import java.util.ArrayList;

public class Records extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Units in effect for the loaded list; onResume compares it with the stored value to detect a
     * change made elsewhere.
     */
    public String units;

    public ArrayList<AppItem> records;
    public DurationFormatter durationFormatter;
    public SharedPreferences prefs;
    public AdView adView;
    public ListView recordList;

    public boolean recordMessageShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layRecord));
        WindowInsetsHelper.applySystemBarStyle(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.Records));
        ivShare.setVisibility(View.GONE);
        ivBack.setOnClickListener(new unnamed.ReportBackListener(12, this));

        adView = findViewById(R.id.adView);
        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        units = prefs.getString("units","Metric");
        // Read once here; onResume keeps this field and the stored flag in step after showing the
        // dialog.
        recordMessageShown = prefs.getBoolean("isRecordMessageShown", false);



        durationFormatter = new DurationFormatter(6);
        recordList = findViewById(R.id.record_list);
        (new RecordsLoader(this, 0)).start();



        boolean subscribed = prefs.getBoolean("subscribed", false);

        // A missing subscribed flag counts as not subscribed. A failed ad request is printed and
        // the screen still opens, and the listener is attached either way.
        if (!subscribed) {
            try {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
            adView.setAdListener(new BannerAdListener(this, 6));
        }







    }
    /**
     * Best value for each record kind, with matching id, year, month and day fields below; none
     * are assigned in onCreate or onResume.
     */
    public double longestDistance, maxElevationLost, maxSpeed, bestPaceSeconds, maxElevation, minElevation, maxElevationGain, mostCalories;

    public int distanceYear, distanceMonth, distanceDay, caloriesId, caloriesYear, caloriesMonth, caloriesDay, durationId, durationYear, durationMonth, durationDay, speedId,
            speedYear, speedMonth, speedDay, elevationGainId, elevationGainYear, elevationGainMonth, elevationGainDay, elevationLostId, elevationLostYear, stepsId,
    stepsYear, stepsMonth, stepsDay, distanceId, maxElevationDay, minElevationId, minElevationYear, minElevationMonth, minElevationDay, counterF0, elevationLostMonth, elevationLostDay, maxElevationId, maxElevationYear, maxElevationMonth;


    public String longestDurationText, stringSlotR;

    public int mostSteps;
    public String bestPaceText;

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, units was just read in onCreate, so nothing reloads; a later
        // change, such as Metric to Imperial, replaces records with an empty list and reloads.
        String tempUnits = units;
        units = prefs.getString("units","Metric");
        if(!units.equalsIgnoreCase(tempUnits)){

            records = new ArrayList<>();
            (new RecordsLoader(this, 1)).start();

        }

        // Shown only once: the flag is saved and also set in memory, so neither later resumes nor
        // later visits show the dialog again.
        if(!recordMessageShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.RecordShareOptionsTitle);
            builder.setMessage(getString(R.string.RecordShareOptionsText));
            builder.setNegativeButton(android.R.string.ok, null);
            builder.show();
            TextFormatter.putBooleanApply(prefs, "isRecordMessageShown", true);
            recordMessageShown = true;
        }
    }







}
