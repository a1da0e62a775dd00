/*
 * Lists stored goals, with a count, percentage views and a button to create a new goal. onResume
 * resets goalCount, reads the units preference and starts a background task. populateGoalItems
 * turns GoalEntry records into GoalItem rows appended to goalItems. It reads unitsPref, so the
 * preference must be loaded before it runs, and goalItems must already exist. Tapping a row and
 * long-pressing a row each get their own listener, and a banner ad is requested only for users
 * whose subscribed preference is false.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

//Overview of all goals
public class GoalsAll extends AppCompatActivity {
    public static final int NONE=0;
    public int goalCount;
    public TextView goalsCountText;
    public TextView percentageText1;
    public TextView percentageText2;
    /**
     * goalTypeLabel, isActive and isAchieved are scratch values overwritten for each record in
     * populateGoalItems, then copied into that record's GoalItem.
     */
    public String goalTypeLabel;
    public boolean isActive; //Specify if this goal is an active goal
    public boolean isAchieved; //specify if goal has been achieved or not
    public ListView goalsListView;
    public ArrayList goalItems;
    public ArrayList goalRecords;
    public ArrayList goalListItems;
    public int selectedPosition;
    public SharedPreferences goalPrefs;
    public String unitsPref;
    public AdView adView;
    public int pendingPosition;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals_all);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layGoalsAll));
        WindowInsetsHelper.applySystemBarStyle(this);
        goalPrefs=getSharedPreferences("qA1sa2",Context.MODE_PRIVATE);
        TextView titleView=(TextView)findViewById(R.id.tvTitle);
        ImageView backTitleView=(ImageView)findViewById(R.id.ivBack);
        ImageView shareTitleView=(ImageView)findViewById(R.id.ivShare);
        titleView.setText(getResources().getText(R.string.Goals));
        adView=(AdView)findViewById(R.id.adView);
        backTitleView.setOnClickListener(new GoalsClickListener2(this,0));
        shareTitleView.setVisibility(View.INVISIBLE);

        goalsListView=(ListView)findViewById(R.id.goals_list);
        Button createGoalsButton=(Button)findViewById(R.id.btnCreateGoal);
        goalsCountText=(TextView) findViewById(R.id.tvNumberOfGoals);
        percentageText1=(TextView) findViewById(R.id.tvPercentage1);
        percentageText2=(TextView) findViewById(R.id.tvPercentage2);


        createGoalsButton.setOnClickListener(new GoalsClickListener2(this,1));
        goalsListView.setOnItemClickListener(new GoalItemClickListener(0,this));
        goalsListView.setOnItemLongClickListener(new DeleteItemListener(this,0));
        createAdView();
    }

    /**
     * Appends to goalItems without clearing it, so calling it twice on the same list duplicates
     * rows. Goal types map as 0 distance, 1 calories, 2 number of workouts, and any other value
     * steps.
     */
    public static void populateGoalItems(GoalsAll view,ArrayList goalsRecords){
        Calendar goalCalendar=Calendar.getInstance(Locale.GERMANY);
        DateFormat dateFormatter=android.text.format.DateFormat.getDateFormat(view);
        for (int i=0;i<goalsRecords.size();i++){
            // startMonth is passed straight to Calendar, so it must be zero-based for the right
            // date (0 is January).
            goalCalendar.set(((GoalEntry)goalsRecords.get(i)).startYear, ((GoalEntry)goalsRecords.get(i)).startMonth, ((GoalEntry)goalsRecords.get(i)).startDay);
            String dateString=dateFormatter.format(goalCalendar.getTime());
            String goalUnits="";
            // Default text for calories, workouts and steps is the raw value, for example
            // "5000.0".
            String goalString=""+((GoalEntry)goalsRecords.get(i)).goal;
            int goalType=((GoalEntry)goalsRecords.get(i)).goalType;
            if (goalType==0){
                view.goalTypeLabel=view.getResources().getString(R.string.DISTANCE);
                // Distance goals are stored in km. Only "Metric" (case ignored) shows km; anything
                // else converts to miles, so a 10 km goal shows "6.2" mi.
                if (view.unitsPref.equalsIgnoreCase("Metric")) {
                    goalUnits=view.getResources().getString(R.string.km);
                    // String.format uses the default locale, so the decimal separator follows the
                    // device setting, for example "5,0".
                    goalString = String.format("%.1f", ((GoalEntry) goalsRecords.get(i)).goal);
                } else {
                    goalUnits=view.getResources().getString(R.string.mi);
                    goalString = String.format("%.1f", ((GoalEntry) goalsRecords.get(i)).goal*0.621371);
                }
            } else if (goalType==1) {
                view.goalTypeLabel = view.getResources().getString(R.string.CALORIES);
                goalUnits=view.getResources().getString(R.string.kcal);
            } else if (goalType==2) {
                view.goalTypeLabel = view.getResources().getString(R.string.NUMB_OF_WORKOUT);
            } else {
                view.goalTypeLabel = view.getResources().getString(R.string.STEPS);
            }
            // A stopId of 0 marks the goal as active; any other value marks it inactive.
            if (((GoalEntry)goalsRecords.get(i)).stopId==0){
                view.isActive=true;
            } else {
                view.isActive=false;
            }
            // Only a goalReached value of exactly 1 counts as achieved.
            if (((GoalEntry)goalsRecords.get(i)).goalReached==1){
                view.isAchieved=true;
            } else {
                view.isAchieved=false;
            }
            GoalItem item=new GoalItem();
            item.goalId=((GoalEntry)goalsRecords.get(i)).id;
            item.startDateText=dateString;
            item.units=goalUnits;
            item.typeLabel=view.goalTypeLabel;
            item.goalText=goalString;
            item.active=view.isActive;
            item.achieved=view.isAchieved;
            item.goalType=goalType;
            view.goalItems.add(item);
        }
    }

    /**
     * Loading errors are only logged. The listener is attached only when an ad was requested.
     */
    private void createAdView(){
        boolean subscribed=goalPrefs.getBoolean("subscribed",false);
        if (!subscribed) {
            try {
                AdRequest.Builder adRequestBuilder=new AdRequest.Builder();
                AdRequest adRequest=adRequestBuilder.build();
                adView.loadAd(adRequest);
            } catch (Exception e){
                e.printStackTrace();
            }
            adView.setAdListener(new BannerAdListener(this,2));
        }
    }

    @Override
    public final void onResume(){
        super.onResume();
        // Resetting on each resume keeps the count from growing across repeated visits.
        goalCount=0;
        // Defaults to "Metric", so distance shows in km until the user picks another setting.
        unitsPref=goalPrefs.getString("units","Metric");
        new BackgroundTask(9,this).start();
    }
}
