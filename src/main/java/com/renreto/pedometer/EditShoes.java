package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

/**
 * Edits a pair of shoes. Everything starts from the intent extras. The distance limit is stored
 * in km; with imperial units it is held in miles while editing and converted back on save.
 */
public class EditShoes extends AppCompatActivity {


    public int id;
    public int distanceLimit;
    public int displayLimit;
    public int startDay;//to show when you started using shoes
    public int startMonth;
    public int startYear;
    public String shoesName;
    public String shoesNote="";
    public String units;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_shoes);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layEditShoes));
        WindowInsetsHelper.applySystemBarStyle(this);

        Intent intent = getIntent();//get the intent that started this class
        // Falls back to id 0 when the intent carries no "id".
        id = intent.getIntExtra("id", 0);
        distanceLimit = intent.getIntExtra("distanceLimit", 0);
        startDay = intent.getIntExtra("startDay", 0);
        startMonth = intent.getIntExtra("startMonth", 0);
        startYear = intent.getIntExtra("startYear", 0);
        shoesName = intent.getStringExtra("shoesName");
        shoesNote = intent.getStringExtra("shoesNote");

        SharedPreferences sharedPref = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        TextView title=findViewById(R.id.tvTitle);
        ImageView backButton=findViewById(R.id.ivBack);
        ImageView share=findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.EditShoes));
        share.setVisibility(View.INVISIBLE);

        TextView tvShoesLimit=findViewById(R.id.tvShoesLimit);
        EditText etShoesName=findViewById(R.id.etShoesName);
        EditText etShoesNote=findViewById(R.id.etShoesNote);
        SeekBar skShoesLimit=findViewById(R.id.skShoesLimit);
        Button btnSave=findViewById(R.id.btnSave);
        TextView tvStartDate=findViewById(R.id.tvStartDate);
        TextView tvMessage=findViewById(R.id.tvMessage);

        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);//the users preference on how dates are displayed (eg 08.01.2025, or 01.08.2025)
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so startMonth must be in the 0-11 form. The time of day
        // stays at the current time.
        calendar.set(startYear, startMonth, startDay);
        String date = dateFormat.format(calendar.getTime());

        tvStartDate.setText(date);


        units= sharedPref.getString("units","Metric");

        backButton.setOnClickListener(new unnamed.ReportBackListener(7, this));
        tvStartDate.setOnClickListener(new ActionClickListener2(this, tvStartDate,5));

        // append adds the text after whatever the field already holds instead of replacing it.
        etShoesName.append(shoesName);
        etShoesNote.append(shoesNote);
        if (units.equalsIgnoreCase("Metric")) {
            tvShoesLimit.setText(distanceLimit+" "+getResources().getString(R.string.km));
            skShoesLimit.setMax(40);
            // Progress maps to 200 + 25 * progress km, and max 40 gives a range of 200-1200 km.
            // For example, 500 km gives (500-200)/25 = 12. Values between steps truncate down.
            skShoesLimit.setProgress((distanceLimit-200)/25);//since the seekbar starts from 0 it messes up,so setting the thumb according to the max limit. since the seekbar is set on 200, but the actual value on thumb is from 0 again

            tvMessage.setText(getResources().getString(R.string.shoesAdvice1)+ " 500 "+getResources().getString(R.string.km)+". "+getResources().getString(R.string.shoesAdvice2));

            displayLimit=distanceLimit;//number displayed on thumb
            // Three colour bands: up to 800 km, 801-1000 km, and above 1000 km.
            if(displayLimit<=800){
                tvShoesLimit.setTextColor(Color.parseColor("#4CAF50"));
            }else if(displayLimit>800 && displayLimit<=1000){
                tvShoesLimit.setTextColor(Color.parseColor("#eb6434"));
            }else{
                tvShoesLimit.setTextColor(Color.parseColor("#FF0000"));
            }

        } else {
            // Converts km to miles, rounded. For example, 500 km gives 311 mi.
            tvShoesLimit.setText(Math.round(0.621371*(distanceLimit))+" "+getResources().getString(R.string.mi));//converts from km into miles, before showing it
            skShoesLimit.setMax(25);
            // In miles, progress maps to 125 + 25 * progress, and max 25 gives a range of 125-750
            // mi. For example, 500 km is about 310.7 mi, which gives (310.7-125)/25 rounded to
            // 7.
            skShoesLimit.setProgress((int)Math.round((0.621371*distanceLimit-125)/25));//since the seekbar starts from 0 it messes up,so setting the thumb according to the max limit. since the seekbar is set on 200, but the actual value on thumb is from 0 again
            tvMessage.setText(getResources().getString(R.string.shoesAdvice1)+ " 325 "+getResources().getString(R.string.mi)+". "+getResources().getString(R.string.shoesAdvice2));

            displayLimit=(int)Math.round(distanceLimit*0.621371);//number displayed on thumb
            // The save converts distanceLimit from miles back to km, as the seek bar sets it in
            // miles; hold it in miles from the start so an untouched bar saves the same limit.
            distanceLimit=displayLimit;
            // The mile bands sit at 500 and 620, roughly the 800 km and 1000 km limits of the
            // metric bands.
            if(displayLimit<=500){
                tvShoesLimit.setTextColor(Color.parseColor("#4CAF50"));
            }else if(displayLimit>500 && displayLimit<=620){
                tvShoesLimit.setTextColor(Color.parseColor("#eb6434"));
            }else{
                tvShoesLimit.setTextColor(Color.parseColor("#FF0000"));
            }

        }

        skShoesLimit.setOnSeekBarChangeListener(new SeekBarListener(this, tvShoesLimit,1));

        btnSave.setOnClickListener(new DialogClickListener2(this,etShoesName,etShoesNote,1));
    }




}
