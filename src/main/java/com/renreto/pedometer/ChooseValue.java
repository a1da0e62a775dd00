/*
 * Shows a list of fifteen trip values and marks the currently chosen one in the accent color so
 * the user can pick another. onCreate reads the caller's position and showType extras, binds every
 * value's TextView, calls highlightSelected once, and then attaches a ValuePickClickListener to
 * each row. Each listener receives the activity itself, the shared preferences and a fixed per-row
 * code, so whatever a pick stores or returns is decided inside that listener using this activity's
 * public fields.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ChooseValue extends AppCompatActivity {
	/**
	 * Starts as "main" but onCreate always overwrites it from the intent, even when the caller
	 * sent no position.
	 */
	public String position="main";
	/**
	 * Index of the highlighted row in highlightSelected's 1 to 15 numbering; 1 is the distance
	 * row.
	 */
	public int showType=1;
	public  TextView distanceTv;
	public  TextView durationTv;
	public  TextView caloriesTv;
	public  TextView paceTv;
	public  TextView avgPaceTv;
	public  TextView maxPaceTv;
    public  TextView speedTv;
    public  TextView avgSpeedTv;
    public  TextView maxSpeedTv;
    public  TextView elevationTv;
    public  TextView stepsTv;
    public  TextView currTimeTv;
    public  TextView heartRateTv;
    public  TextView avgHeartRateTv;
    public  TextView maxHeartRateTv;
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_value);
        View rootView = findViewById(R.id.layChooseValue);
        ui.WindowInsetsHelper.applyInsets(this, rootView);
		ui.WindowInsetsHelper.applySystemBarStyle(this);

		SharedPreferences prefs=this.getSharedPreferences(
      		  "qA1sa2", Context.MODE_PRIVATE);
		Intent i = getIntent();
        // getStringExtra returns null when the extra is absent, so after this line position can be
        // null rather than "main".
        position=i.getStringExtra("position");

        // A missing extra falls back to 1, which highlightSelected maps to the distance row.
        showType = i.getIntExtra("showType",1);

		stepsTv = findViewById(R.id.tvSteps);
		distanceTv =findViewById(R.id.tvDistance);
		durationTv =findViewById(R.id.tvDuration);
		caloriesTv =findViewById(R.id.tvCalories);
		paceTv=findViewById(R.id.tvPace);
		avgPaceTv=findViewById(R.id.tvAvgPace);
		maxPaceTv=findViewById(R.id.tvMaxPace);
		speedTv =findViewById(R.id.tvSpeed);
        avgSpeedTv =findViewById(R.id.tvAvgSpeed);
        maxSpeedTv =findViewById(R.id.tvMaxSpeed);
        elevationTv = findViewById(R.id.tvElevation);
        currTimeTv =findViewById(R.id.tvCurrTime);
        heartRateTv =findViewById(R.id.tvHeartRate);
        avgHeartRateTv =findViewById(R.id.tvAvgHeartRate);
        maxHeartRateTv =findViewById(R.id.tvMaxHeartRate);

		TextView textView = (TextView) findViewById(R.id.tvTitle);
		ImageView back = (ImageView) findViewById(R.id.ivBack);
		ImageView menu = (ImageView) findViewById(R.id.ivShare);
		textView.setText(getResources().getText(R.string.Select));
		// INVISIBLE hides the share icon but keeps its space in the toolbar, unlike GONE.
		menu.setVisibility(View.INVISIBLE);

		back.setOnClickListener(new unnamed.ReportBackListener(5, this));

		// Must run after all fifteen TextViews are bound, because it calls setTextColor on every
		// one of them and would fail on a still-null field.
		highlightSelected();

        // The codes given to the listeners are a separate numbering from showType: distance to avg
        // speed get 7 to 14, then max speed to max heart rate get 0 to 6. Distance is code 7 here
        // but showType 1 in highlightSelected, so changing one numbering does not change the
        // other.
        distanceTv.setOnClickListener(new ValuePickClickListener(this,prefs,7));

        durationTv.setOnClickListener(new ValuePickClickListener(this,prefs,8));

        caloriesTv.setOnClickListener(new ValuePickClickListener(this,prefs,9));

        paceTv.setOnClickListener(new ValuePickClickListener(this,prefs,10));

        avgPaceTv.setOnClickListener(new ValuePickClickListener(this,prefs,11));

        maxPaceTv.setOnClickListener(new ValuePickClickListener(this,prefs,12));

        speedTv.setOnClickListener(new ValuePickClickListener(this,prefs,13));

        avgSpeedTv.setOnClickListener(new ValuePickClickListener(this,prefs,14));

        maxSpeedTv.setOnClickListener(new ValuePickClickListener(this,prefs,0));

        elevationTv.setOnClickListener(new ValuePickClickListener(this,prefs,1));

        stepsTv.setOnClickListener(new ValuePickClickListener(this,prefs,2));

        currTimeTv.setOnClickListener(new ValuePickClickListener(this,prefs,3));

        heartRateTv.setOnClickListener(new ValuePickClickListener(this,prefs,4));

        avgHeartRateTv.setOnClickListener(new ValuePickClickListener(this,prefs,5));

        maxHeartRateTv.setOnClickListener(new ValuePickClickListener(this,prefs,6));
    }
	@Override
	public final boolean onOptionsItemSelected(MenuItem item){
		// Tapping home closes the screen, but the call still falls through to super, so the
		// returned value is whatever the base class reports.
		switch(item.getItemId()){
    	case android.R.id.home:
    		finish();
    		break;
    	}
    	return super.onOptionsItemSelected(item);
	}
	/**
	 * Resets every row on each call, so calling it again after showType changes clears the old
	 * highlight. showType 1 to 15 follows the order distance, duration, calories, pace, avg pace,
	 * max pace, speed, avg speed, max speed, elevation, steps, current time, heart rate, avg heart
	 * rate, max heart rate. Any value outside 1 to 15 leaves all rows in textColor.
	 */
	public final void highlightSelected(){
        if(showType==1) distanceTv.setTextColor(getColor(R.color.colorAccent));
		else distanceTv.setTextColor(getColor(R.color.textColor));

        if(showType==2)durationTv.setTextColor(getColor(R.color.colorAccent));
        else durationTv.setTextColor(getColor(R.color.textColor));

        if(showType==3)caloriesTv.setTextColor(getColor(R.color.colorAccent));
        else caloriesTv.setTextColor(getColor(R.color.textColor));

        if(showType==4)paceTv.setTextColor(getColor(R.color.colorAccent));
        else paceTv.setTextColor(getColor(R.color.textColor));

        if(showType==5)avgPaceTv.setTextColor(getColor(R.color.colorAccent));
        else avgPaceTv.setTextColor(getColor(R.color.textColor));

        if(showType==6)maxPaceTv.setTextColor(getColor(R.color.colorAccent));
        else maxPaceTv.setTextColor(getColor(R.color.textColor));

        if(showType==7)speedTv.setTextColor(getColor(R.color.colorAccent));
        else speedTv.setTextColor(getColor(R.color.textColor));

        if(showType==8)avgSpeedTv.setTextColor(getColor(R.color.colorAccent));
        else avgSpeedTv.setTextColor(getColor(R.color.textColor));

        if(showType==9)maxSpeedTv.setTextColor(getColor(R.color.colorAccent));
        else maxSpeedTv.setTextColor(getColor(R.color.textColor));

        if(showType==10)elevationTv.setTextColor(getColor(R.color.colorAccent));
        else elevationTv.setTextColor(getColor(R.color.textColor));

        if(showType==11)stepsTv.setTextColor(getColor(R.color.colorAccent));
        else stepsTv.setTextColor(getColor(R.color.textColor));

        if(showType==12)currTimeTv.setTextColor(getColor(R.color.colorAccent));
        else currTimeTv.setTextColor(getColor(R.color.textColor));

        if(showType==13)heartRateTv.setTextColor(getColor(R.color.colorAccent));
        else heartRateTv.setTextColor(getColor(R.color.textColor));

        if(showType==14)avgHeartRateTv.setTextColor(getColor(R.color.colorAccent));
        else avgHeartRateTv.setTextColor(getColor(R.color.textColor));

        if(showType==15)maxHeartRateTv.setTextColor(getColor(R.color.colorAccent));
        else maxHeartRateTv.setTextColor(getColor(R.color.textColor));
    }
}
