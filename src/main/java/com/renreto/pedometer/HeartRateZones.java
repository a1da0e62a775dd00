/*
 * Shows the stored maximum heart rate and zone thresholds and feeds the zone widths to the bar
 * view. onCreate reads five ints from the "qA1sa2" preferences, writes them into labels and passes
 * their differences to HeartRateZoneBarView. putHeartRates computes the same five keys from an age
 * and chains them onto an editor the caller commits. For age 30 it stores 190, 114, 133, 152 and
 * 171, so the bar gets {114, 19, 19, 19, 19}.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;
import unnamed.ReportBackListener;

/**
 * Display-only screen showing the max heart rate and zone thresholds read from preferences,
 * where putHeartRates writes them whenever the profile's age is saved.
 */
public class HeartRateZones extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_heart_rate_zones);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layHRMain));
        WindowInsetsHelper.applySystemBarStyle(this);
        TextView textViewTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView imageViewBack = (ImageView) findViewById(R.id.ivBack);
        ImageView imageViewShare = (ImageView) findViewById(R.id.ivShare);
        // Sharing is not offered here.
        imageViewShare.setVisibility(View.GONE);
        textViewTitle.setText(getResources().getText(R.string.HeartRateZones));
        // The back arrow delegates to ReportBackListener with this activity and the code 14.
        imageViewBack.setOnClickListener(new ReportBackListener(HeartRateZones.this, (byte) 14));


        TextView tvText1 = (TextView) findViewById(R.id.tvText1);
        TextView tvZone1HR = (TextView) findViewById(R.id.tvZone1HR);
        TextView tvZone2HR = (TextView) findViewById(R.id.tvZone2HR);
        TextView tvZone3HR = (TextView) findViewById(R.id.tvZone3HR);
        TextView tvZone4HR = (TextView) findViewById(R.id.tvZone4HR);


        SharedPreferences prefSystem = HeartRateZones.this.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // Missing keys read as 0; then all labels show 0 and all bar values are 0, so the bar
        // draws its empty state.
        int maxHR = prefSystem.getInt("maxHR", 0);
        int zone2HR = prefSystem.getInt("zone2HR", 0);
        int zone3HR = prefSystem.getInt("zone3HR", 0);
        int zone4HR = prefSystem.getInt("zone4HR", 0);
        int zone5HR = prefSystem.getInt("zone5HR", 0);

        String maxHRString = getResources().getString(R.string.MaxHeartRateFormula) + " " + maxHR;
        tvText1.setText(maxHRString);
        // Each tvZoneNHR label shows the threshold where the next zone begins, so tvZone1HR shows
        // zone2HR.
        String maxHRStringZ1 = zone2HR + " " + getResources().getString(R.string.bpm);
        tvZone1HR.setText(maxHRStringZ1);
        String maxHRStringZ2 = zone3HR + " " + getResources().getString(R.string.bpm);
        tvZone2HR.setText(maxHRStringZ2);
        String maxHRStringZ3 = zone4HR + " " + getResources().getString(R.string.bpm);
        tvZone3HR.setText(maxHRStringZ3);
        String maxHRStringZ4 = zone5HR + " " + getResources().getString(R.string.bpm);
        tvZone4HR.setText(maxHRStringZ4);
        // The bar spans 0 to maxHR bpm, one segment per zone.
        ((HeartRateZoneBarView) findViewById(R.id.hrZoneBar)).setZoneValues(
                new float[]{zone2HR, zone3HR - zone2HR, zone4HR - zone3HR, zone5HR - zone4HR, maxHR - zone5HR});
    }

    /**
     * maxHR = 220 - age; zones 2 to 5 start at 60, 70, 80 and 90 % of it. Chained into each save
     * of the profile's age: Start2, ChangeData and BMI.
     */
    public static SharedPreferences.Editor putHeartRates(SharedPreferences.Editor editor, int age) {
        // An age above 220 makes maxHR negative; the bar then clamps every segment to 0 and draws
        // empty.
        int maxHR = 220 - age;
        // Multiplying before dividing keeps integer results truncated only once, e.g. 190 * 7 / 10
        // = 133.
        return editor.putInt("maxHR", maxHR).putInt("zone2HR", maxHR * 6 / 10).putInt("zone3HR", maxHR * 7 / 10)
                .putInt("zone4HR", maxHR * 8 / 10).putInt("zone5HR", maxHR * 9 / 10);
    }

}
