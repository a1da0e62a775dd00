/*
 * Activity that shows a shareable summary card. It reads a title and five preformatted strings
 * (steps, distance, duration, calories, workouts) from the launching Intent and puts each into its
 * TextView unchanged. The share icon's listener gets the stats layout, and the back icon uses
 * ReportBackListener mode 2. When graphType is 1, the Intent's title is replaced by the week of
 * the month and the month name for today's date.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

import java.util.Calendar;
import java.util.Locale;

public class AdvancedGraphsShare extends AppCompatActivity {
    public static final int defaultGraphType;

    static {
        // Assigned once here, so the final field is 0 for the life of the class.
        defaultGraphType = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_graphs_share);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layGraphShare));
        WindowInsetsHelper.applySystemBarStyle(this);
        Intent intent = getIntent();
        // A missing extra yields 1, so the week-and-month title is the default path.
        int graphType = intent.getIntExtra("graphType", 1);
        String date = intent.getStringExtra("title");

        String steps = intent.getStringExtra("steps");
        String distance = intent.getStringExtra("distance");
        String duration = intent.getStringExtra("duration");
        String calories = intent.getStringExtra("calories");
        String workouts = intent.getStringExtra("workouts");
        TextView dateView = findViewById(R.id.tvTitle2);
        TextView distanceView = findViewById(R.id.tvDistance);
        TextView durationView = findViewById(R.id.tvDuration);
        TextView caloriesView = findViewById(R.id.tvCalories);
        TextView stepsView = findViewById(R.id.tvSteps);
        TextView workoutsView = findViewById(R.id.tvWorkouts);
        RelativeLayout statsLayout = findViewById(R.id.relLayShareStat);
        TextView titleView = findViewById(R.id.tvTitle);
        ImageView backButton = findViewById(R.id.ivBack);
        ImageView shareButton = findViewById(R.id.ivShare);
        titleView.setText(getResources().getText(R.string.share));
        // Mode 3 of ActionClickListener2 receives the whole stats layout, the view that groups the
        // card's values.
        shareButton.setOnClickListener(new ActionClickListener2(this, statsLayout, 3));
        backButton.setOnClickListener(new unnamed.ReportBackListener(2, this));
        // With Locale.GERMANY, weeks start on Monday and need four days to count as a month's
        // first week. This sets WEEK_OF_MONTH below. For example, in a month starting on a Friday,
        // days 1 to 3 give week 0 and Monday the 4th gives week 1.
        Calendar calendar = Calendar.getInstance(Locale.GERMANY);
        // Graph type 1: title becomes "week N, <month name>" for the current date
        if (graphType == 1) {
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. For example, March is 2 and
            // becomes 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            if (month == 13) {
                month = 1;
            }
            // Starts as January; the chain below overwrites it with the localized name of the
            // matching month.
            String monthName = getResources().getString(R.string.January);
            if (month == 1) {
                monthName = getResources().getString(R.string.January);
            } else if (month == 2) {
                monthName = getResources().getString(R.string.February);
            } else if (month == 3) {
                monthName = getResources().getString(R.string.March);
            } else if (month == 4) {
                monthName = getResources().getString(R.string.April);
            } else if (month == 5) {
                monthName = getResources().getString(R.string.May);
            } else if (month == 6) {
                monthName = getResources().getString(R.string.June);
            } else if (month == 7) {
                monthName = getResources().getString(R.string.July);
            } else if (month == 8) {
                monthName = getResources().getString(R.string.August);
            } else if (month == 9) {
                monthName = getResources().getString(R.string.September);
            } else if (month == 10) {
                monthName = getResources().getString(R.string.October);
            } else if (month == 11) {
                monthName = getResources().getString(R.string.November);
            } else if (month == 12) {
                monthName = getResources().getString(R.string.December);
            }
            // For example, the second week of March gives the week string, " 2, ", and then the
            // March string, all from localized resources.
            date = getResources().getString(R.string.week) + " " + calendar.get(Calendar.WEEK_OF_MONTH) + ", " + monthName;
        }
        // For any graphType other than 1, the title from the Intent is shown as given.
        dateView.setText(date);
        stepsView.setText(steps);
        workoutsView.setText(workouts);
        distanceView.setText(distance);
        durationView.setText(duration);
        caloriesView.setText(calories);
    }
}
