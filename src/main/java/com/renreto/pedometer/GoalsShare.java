/*
 * Shows a shareable goal card built only from intent extras. The title reads "new goal" when type
 * is 1 and "achieved" otherwise. The card also shows the remaining days, the percentage capped at
 * 100 and the goal value with its unit. The back and share icons get click-listener objects with
 * codes 0 and 1, and shareLayout holds the card for that listener.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

public class GoalsShare extends AppCompatActivity {
    public RelativeLayout shareLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals_share);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layGoalShare));
        WindowInsetsHelper.applySystemBarStyle(this);
        Intent intent=getIntent();
        int shareType=intent.getIntExtra("type",1);
        int remDay=intent.getIntExtra("remDay",1);
        double goalPerc=intent.getDoubleExtra("goalPerc",0);
        int goalType=intent.getIntExtra("goalType",1);
        double goal=intent.getDoubleExtra("goal",1);
        // No default exists, so units must be present when goalType is 0, because it is compared
        // without a null check.
        String units=intent.getStringExtra("units");
        TextView titleShare=(TextView) findViewById(R.id.tvTitleShare);
        TextView goalText=(TextView) findViewById(R.id.tvGoal);
        TextView remTimeText=(TextView) findViewById(R.id.tvRemTime);
        TextView percText=(TextView) findViewById(R.id.tvPerc);
        shareLayout=(RelativeLayout) findViewById(R.id.relLayShare1);
        TextView titleView=(TextView)findViewById(R.id.tvTitle);
        ImageView backTitleView=(ImageView)findViewById(R.id.ivBack);
        ImageView shareTitleView=(ImageView)findViewById(R.id.ivShare);
        titleView.setText(getResources().getText(R.string.Goal));
        backTitleView.setOnClickListener(new GoalsShareClickListener(this,0));
        shareTitleView.setOnClickListener(new GoalsShareClickListener(this,1));
        if (shareType==1){
            titleShare.setText(getResources().getString(R.string.i_set_new_goal));
        } else {
            titleShare.setText(getResources().getString(R.string.i_achieved_goal));
        }
        // Only 1, 21, 31 and 41 use the singular word; 2 or 51, for example, use the plural.
        if ((remDay==1)||(remDay==21)||(remDay==31)||(remDay==41)){
            remTimeText.setText(remDay+" "+getResources().getString(R.string.Day));
        } else {
            remTimeText.setText(remDay+" "+getResources().getString(R.string.Days));
        }
        // Values above 100 show as "100 %", so 123.4 becomes "100 %". 99.96 still formats as
        // "100.0 %".
        if (goalPerc<=100){
            percText.setText(String.format("%.1f",goalPerc).concat(" %"));
        } else {
            percText.setText("100 %");
        }
        if (goalType==0){
            // Only "imperial" (case ignored) gives miles. The goal is passed in km, as it is
            // stored.
            if (units.equalsIgnoreCase("imperial")) {
                goalText.setText(String.format("%.1f",goal*0.621371).concat(" ")+getResources().getString(R.string.mi));
            } else {
                goalText.setText(String.format("%.1f",goal).concat(" ")+ getResources().getString(R.string.km));
            }
        } else if (goalType==1) {
            goalText.setText(String.format("%.1f",goal).concat(" ")+ getResources().getString(R.string.kcal));
        } else if (goalType==2) {
            // Workouts and steps are rounded to whole numbers, so 4999.6 shows as "5000".
            goalText.setText(String.format("%.0f",goal).concat(" ")+getResources().getString(R.string.workouts));
        } else {
            goalText.setText(String.format("%.0f",goal).concat(" ")+ getResources().getString(R.string.Steps));
        }
    }

}
