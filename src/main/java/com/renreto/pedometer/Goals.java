/*
 * Screen showing one goal's progress. onCreate reads goalId from the intent, opens the goal
 * preferences, binds every view and attaches click-listener objects for the back icon, share icon
 * and goal button, told apart by codes 0, 1 and 2. onResume starts a GoalLoaderThread on every
 * resume, so the screen reloads when the user returns to it. Within this class only the views,
 * goalId, goalPrefs, durationFormatter and goalCalendar are assigned; the numeric totals,
 * percentages and date fields are left for other code to fill.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

public class Goals extends AppCompatActivity {
    public TextView dayGoalTitle;
    public TextView dayGoalProgress;
    public double stepsTotal;
    public int workoutCount;
    public int totalDays;
    public TextView goalNumberText;
    public double avgPace;
    public TextView goalStepsText;
    public double caloriesTotal;
    public TextView goalDistanceText;
    public double distanceTotal;
    public TextView goalCaloriesText;
    public double durationMillis;
    public TextView goalAvgSpeedText;
    public double avgSpeed;
    public TextView goalAvgPaceText;
    public Chronometer goalChronometer;
    public TextView dayGoalText;
    public Button goalButton;
    public double goalTarget;
    public ProgressBar dayProgressBar;
    public ProgressBar remainingDaysProgressBar;
    public TextView remainingDaysText;
    public TextView totalDaysText;
    public TextView goalDistanceUnits;
    public TextView goalCaloriesUnits;
    public TextView goalAvgSpeedUnits;
    public TextView goalAvgPaceUnits;
    public double goalPercent;
    public int remainingDays;
    public int goalPeriod;
    public int goalStartDay;
    public int goalEndDay;
    public int goalType;
    public String goalUnits;
    public int startMonth;
    public int startDayOfMonth;
    /**
     * Starts at zero so progress reads as none until it is loaded.
     */
    public double currentProgress=0;
    public int startYear;
    public SharedPreferences goalPrefs;
    public DurationFormatter durationFormatter;
    public static final int NONE=0;
    public Calendar goalCalendar;
    public ImageView goalShareIcon;
    public int goalId=0;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layGoals));
        WindowInsetsHelper.applySystemBarStyle(this);
        Intent intent=getIntent();
        // 0 is used when the launching intent carries no goal id.
        goalId=intent.getIntExtra("goalId",0);
        // The same preference file name is opened by GoalsAll, so both screens read the same
        // stored settings.
        goalPrefs=getSharedPreferences("qA1sa2",Context.MODE_PRIVATE);
        dayGoalTitle=(TextView) findViewById(R.id.tvDayGoalTitle);
        dayGoalProgress=(TextView) findViewById(R.id.tvDayGoalProgress);
        remainingDaysText=(TextView) findViewById(R.id.tvGoalRemainingDays);
        totalDaysText=(TextView) findViewById(R.id.tvGoalTotalDays);
        goalNumberText=(TextView) findViewById(R.id.tvGoalNumberW);
        goalStepsText=(TextView) findViewById(R.id.tvGoalSteps);
        goalDistanceText=(TextView) findViewById(R.id.tvGoalDistance);
        goalCaloriesText=(TextView) findViewById(R.id.tvGoalCalories);
        goalAvgSpeedText=(TextView) findViewById(R.id.tvGoalAvgSpeed);
        goalAvgPaceText=(TextView) findViewById(R.id.tvGoalAvgPace);
        goalChronometer=(Chronometer)findViewById(R.id.chronoGoal);
        goalDistanceUnits=(TextView)findViewById(R.id.tvGoalDistanceUnits);
        goalCaloriesUnits=(TextView)findViewById(R.id.tvGoalCaloriesUnits);
        goalAvgSpeedUnits=(TextView)findViewById(R.id.tvGoalAvgSpeedUnits);
        goalAvgPaceUnits=(TextView)findViewById(R.id.tvGoalAvgPaceUnits);
        dayGoalText=(TextView)findViewById(R.id.tvDayGoal);
        goalButton=(Button)findViewById(R.id.btnGoal);
        dayProgressBar=(ProgressBar) findViewById(R.id.pbDay);
        remainingDaysProgressBar=(ProgressBar) findViewById(R.id.pbRemDays);
        TextView titleView=(TextView)findViewById(R.id.tvTitle);
        ImageView backTitleView=(ImageView)findViewById(R.id.ivBack);
        goalShareIcon=(ImageView)findViewById(R.id.ivShare);
        titleView.setText(getResources().getText(R.string.Goal));
        durationFormatter =new DurationFormatter(6);
        goalCalendar=Calendar.getInstance(Locale.GERMANY);
        // The second argument selects which action the shared listener class performs.
        backTitleView.setOnClickListener(new GoalsClickListener(this,0));
        goalShareIcon.setOnClickListener(new GoalsClickListener(this,1));
        goalButton.setOnClickListener(new GoalsClickListener(this,2));
    }

    @Override
    public final void onResume(){
        super.onResume();
        // Runs on every resume, not just on creation, so changes made on other screens show up
        // when the user comes back.
        new GoalLoaderThread(this,1).start();
    }
}
