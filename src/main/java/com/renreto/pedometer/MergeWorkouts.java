/*
 * Sets up the screen for merging two workouts. It binds the title, the back and merge controls and
 * the two workout text views, reads the units setting, and then starts MergeTask in mode 0. The
 * back and merge controls share MergeClickListener and differ only by the integer code. Both the
 * listener and the task are given this activity instance, and through it they can reach its public
 * fields.
 */
package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Declares two parallel sets of workout fields, suffixed 1 and 2, plus raw merged lists. This
 * class assigns only units and the three text views. Every other field keeps its Java default (0,
 * 0.0 or null) until something holding the instance writes it.
 */
public class MergeWorkouts extends AppCompatActivity {
    public int steps1;
    public int steps2;

    public int day2;
    public double elevationLost1;
    public int year2;
    public int month2;
    public double elevationGain1;
    public double maxElevation1;

    public String distanceJson1;
    public String speedJson1;
    public String elevationJson1;
    public String heartRateJson1;
    public String units;

    public String trailText1;
    public String trailText2;
    public String weatherText1;
    public String weatherText2;
    public String imageText1;
    public String imageText2;

    public static final int ZERO = 0;
    public String latLonJson2;
    public String distanceJson2;

    public double hoursWorkout1;
    public double hoursWorkout2;
    public double timeMillis1;
    public double distance1;
    public double calories1;
    public double maxSpeed1;
    public double distance2;
    public double calories2;
    public double elevationLost2;
    public double elevationGain2;
    public double maxSpeed2;
    public double minElevation1;
    public double maxElevation2;
    public int shoesId2;


    public TextView workout1;
    public TextView workout2;
    public TextView distanceBetween_;
    public String startTime2;
    public String stopTime2;
    public String noteWorkout1;
    public String latLonJson1;
    public String startTime1;
    public String stopTime1;
    public double caloriesWorkout1;
    public double minElevation2;
    public String stepsJson2;
    /**
     * The lists are raw ArrayList types, so the compiler checks no element type; each stays null
     * until assigned.
     */
    public ArrayList stepsList2;
    public ArrayList mergedSteps;
    public ArrayList speedList1;
    public ArrayList elevationList1;
    public ArrayList speedList2;
    public ArrayList elevationList2;
    public ArrayList mergedHeartRates;
    public ArrayList stepsList1;

    public ArrayList mergedSpeeds;
    public ArrayList mergedElevations;
    public ArrayList heartRateList2;
    public ArrayList mergedDistances;
    public ArrayList heartRateList1;
    public ArrayList distanceList2;

    public ArrayList<LatLng> pointsList1;
    public ArrayList<LatLng> pointsList2;

    public ArrayList mergedPoints;
    public ArrayList distanceList1;

    public int year1;
    public int month1;
    public int day1;
    public String stepsJson1;
    public String speedJson2;
    public String elevationJson2;
    public String heartRateJson2;
    public String formattedDate1;
    public String formattedDate2;
    public double timeMillis2;

    /**
     * Both ids start at 0, the same default the other int fields get without an initializer.
     */
    public int firstWorkoutId = 0;
    public int secondWorkoutId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_workouts);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layMergeWorkouts));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        // This is the same preferences file that Overall and PostWorkout open, so the units choice
        // is shared across these screens.
        SharedPreferences preferences = this.getSharedPreferences("qA1sa2", MODE_PRIVATE);



        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        workout1 = findViewById(R.id.tvWorkout1);
        workout2 = findViewById(R.id.tvWorkout2);
        distanceBetween_ = findViewById(R.id.tvDistanceBetween);
        TextView workout1Title = findViewById(R.id.tvWorkout1Title);
        TextView workout2Title = findViewById(R.id.tvWorkout2Title);
        Button merge = findViewById(R.id.btnMerge);



        title.setText(getResources().getText(R.string.MergeWorkouts));
        share.setVisibility(View.INVISIBLE);
        // Code 0 marks back and code 1 marks merge; the listener tells them apart only by this
        // number.
        back.setOnClickListener(new MergeClickListener(MergeWorkouts.this, 0));

        merge.setOnClickListener(new MergeClickListener(MergeWorkouts.this, 1));


        // Falls back to "Metric" when no units value has been stored yet.
        units = preferences.getString("units","Metric");

        // Both titles use the same string resource and differ only by the appended digit, e.g. the
        // resource text followed by "1" or "2".
        workout1Title.setText(getResources().getString(R.string.Workout2) + "1");
        workout2Title.setText(getResources().getString(R.string.Workout2) + "2");

        // Started last, after the views and units are assigned, so those fields are already set
        // when the task begins.
        new MergeTask(MergeWorkouts.this, 0).start();

    }
}
