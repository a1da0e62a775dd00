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
 * Screen for picking two workouts to merge. Fields are public so that helper objects handed this
 * activity can read and fill them.
 */
public class MergeWorkouts extends AppCompatActivity {
    public int idWorkout1;
    public int idWorkout2;

    public int weatherWorkout1;
    public double weatherWorkout2;
    public int shoesWorkout1;
    public int shoesWorkout2;
    public double tempWorkout1;
    public double tempWorkout2;

    public String dateWorkout1;
    public String dateWorkout2;
    public String timeWorkout1;
    public String timeWorkout2;
    public String units;

    public String trailText1;
    public String trailText2;
    public String weatherText1;
    public String weatherText2;
    public String imageText1;
    public String imageText2;

    public static final int ZERO = 0;
    public String routeWorkout1;
    public String routeWorkout2;

    public double hoursWorkout1;
    public double hoursWorkout2;
    public double distanceWorkout1;
    public double distanceWorkout2;
    public double speedWorkout1;
    public double speedWorkout2;
    public double heartWorkout1;
    public double heartWorkout2;
    public double paceWorkout1;
    public double paceWorkout2;
    public double distanceBetween;
    public double speedBetween;
    public double paceBetween;
    public int stepsBetween;


    public TextView workout1;
    public TextView workout2;
    public TextView distanceBetween_;
    public String titleWorkout1;
    public String titleWorkout2;
    public String noteWorkout1;
    public String noteWorkout2;
    public String durationWorkout1;
    public String durationWorkout2;
    public double caloriesWorkout1;
    public double caloriesBetween;
    public String caloriesWorkout2;
    public ArrayList stepsWorkout1;
    public ArrayList stepsWorkout2;
    public ArrayList timeList1;
    public ArrayList timeList2;
    public ArrayList routeList1;
    public ArrayList routeList2;
    public ArrayList pointsWorkout1;
    public ArrayList pointsWorkout2;

    public ArrayList weatherList1;
    public ArrayList weatherList2;
    public ArrayList shoesList1;
    public ArrayList shoesList2;
    public ArrayList heartList1;
    public ArrayList heartList2;

    public ArrayList<LatLng> pointsList1;
    public ArrayList<LatLng> pointsList2;

    public ArrayList stepsList1;
    public ArrayList stepsList2;

    public int minutesBetween;
    public int secondsBetween;
    public int hoursBetween;
    public String pointsJson1;
    public String timeJson2;
    public String routeJson2;
    public String shoesJson2;
    public String formattedDate1;
    public String formattedDate2;
    public double distanceWorkoutTwo;

    public int mergeCountA = 0;
    public int mergeCountB = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_workouts);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layMergeWorkouts));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        // Same preferences file name as Overall and PostWorkout, so keys such as "units" are
        // shared across these screens.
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
        // The int selects the listener's action: 0 for the back icon here, 1 for the merge button.
        back.setOnClickListener(new MergeClickListener(MergeWorkouts.this, 0));

        merge.setOnClickListener(new MergeClickListener(MergeWorkouts.this, 1));


        // Falls back to "Metric" when the key has never been written.
        units = preferences.getString("units","Metric");

        // The digit is appended with no space after the localized word; the second title differs
        // only in that digit.
        workout1Title.setText(getResources().getString(R.string.Workout2) + "1");
        workout2Title.setText(getResources().getString(R.string.Workout2) + "2");

        // Started last, so the views and units above are already set when the task begins.
        new MergeTask(MergeWorkouts.this, 0).start();

    }
}
