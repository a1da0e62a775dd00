/*
 * A calendar screen plus two static helpers that work on a set of "year-month-day" strings,
 * skipping entries equal to "0000-00-00". buildMonths expands the span between the earliest and
 * latest month into one ClickSource per month that carries its day numbers. longestStreak returns
 * the dates of the longest run of consecutive days. The helpers use no activity state; onCreate
 * only sets up the top bar and starts a BackgroundTask.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

public class WorkoutCalendar extends AppCompatActivity {

    /**
     * Each entry holds the year, the month (1-12) and the day numbers 1..length of that
     * month. An empty set gives an empty list.
     */
    public static ArrayList buildMonths(HashSet all) {
        // One entry per month, from the earliest to the latest "year-month" found in the set, each holding its day numbers
        ArrayList returnMonths = new ArrayList();
        // The 3000 and 0 starting values are replaced by the first real date. If every entry is
        // "0000-00-00" they survive, and the month loop below exits at once, giving an empty list.
        int earliestYear, earliestMonth, latestYear, latestMonth;
        if (!all.isEmpty()) {
            earliestYear = 3000;
            earliestMonth = 12;
            latestYear = 0;
            latestMonth = 1;
            String[] tempDate;
            int tempYear, tempMonth;
            for (String date : (HashSet<String>) all) {
                if (date.equalsIgnoreCase("0000-00-00")) { continue; }
                tempDate = date.split("-"); // 0 is year, 1 is month
                // Integer.parseInt throws NumberFormatException on a non-numeric year or month,
                // and nothing here catches it.
                tempYear = Integer.parseInt(tempDate[0]);
                tempMonth = Integer.parseInt(tempDate[1]);
                if ((tempYear < earliestYear) || (tempYear == earliestYear && tempMonth < earliestMonth)) {
                    earliestYear = tempYear;
                    earliestMonth = tempMonth;
                }
                if ((tempYear > latestYear) || (tempYear == latestYear && tempMonth > latestMonth)) {
                    latestYear = tempYear;
                    latestMonth = tempMonth;
                }
            }
            // Fill up months from the earliest month up to and including the latest month
            Calendar c = Calendar.getInstance();
            // Starting on day 1 keeps each add(MONTH, 1) on the first of the next month. For
            // example, {"2023-11-05", "2024-01-20"} yields November 2023, December 2023 and
            // January 2024, and getActualMaximum gives them 30, 31 and 31 days.
            c.set(earliestYear, earliestMonth - 1, 1);
            while (c.get(Calendar.YEAR) < latestYear || (c.get(Calendar.YEAR) == latestYear && c.get(Calendar.MONTH) + 1 <= latestMonth)) {
                int useYear = c.get(Calendar.YEAR);
                int useMonth = c.get(Calendar.MONTH) + 1;
                int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                ArrayList<Integer> days = new ArrayList<>();
                for (int i = 1; i <= maxDays; i++) {
                    days.add(i);
                }
                ClickSource monthCalendar = new ClickSource();
                monthCalendar.year = useYear;
                monthCalendar.month = useMonth;
                monthCalendar.days = days;
                returnMonths.add(monthCalendar);
                // next month
                c.add(Calendar.MONTH, 1);
            }
        }
        return returnMonths;
    }

    /**
     * Returns the ISO date strings of the longest run of consecutive days, or an empty set when
     * nothing parses.
     */
    public static HashSet longestStreak(HashSet all) {
        if (all.isEmpty()) {
            return new HashSet();
        }
        // After dates, check consecutive. Therefore, loop from oldest to current.
        ArrayList<LocalDate> orderedDates = new ArrayList<>();
        for (String date : (HashSet<String>) all) {
            try {
                if (!date.equalsIgnoreCase("0000-00-00")) {
                    LocalDate d = LocalDate.parse(date);
                    orderedDates.add(d);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(orderedDates);
        HashSet bestStreak = new HashSet();
        HashSet currentRun = new HashSet();
        for (int i = 0; i < orderedDates.size(); i++) {
            // A date continues the run when the day before it is the previous sorted date. For
            // example, 01-01, 01-02, 01-05, 01-06 and 01-07 give runs of 2 and 3, and the run of 3
            // is returned.
            if (i == 0 || orderedDates.get(i).minusDays(1).equals(orderedDates.get(i - 1))) {
                currentRun.add(orderedDates.get(i).toString());
            } else {
                if (currentRun.size() > bestStreak.size()) {
                    // A copy is needed because currentRun is cleared on the next line; a strictly
                    // larger size is required, so on a tie the earlier run is kept.
                    bestStreak = new HashSet(currentRun);
                }
                currentRun.clear();
                currentRun.add(orderedDates.get(i).toString());
            }
        }
        // The last run is never closed inside the loop, so it gets its own comparison here.
        if (currentRun.size() > bestStreak.size()) {
            bestStreak = currentRun;
        }
        return bestStreak;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_calendar);
        final View layout = findViewById(R.id.layCalendar);
        WindowInsetsHelper.applyInsets(this, layout);
        WindowInsetsHelper.applySystemBarStyle(this);
        // functions of top bar
        TextView titleView = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView btnShare = findViewById(R.id.ivShare);
        titleView.setText(getResources().getText(R.string.Calendar));
        btnShare.setVisibility(View.GONE);
        btnBack.setOnClickListener(new unnamed.ReportBackListener(16, this));

        BackgroundTask backgroundTask = new BackgroundTask(18, this);
        backgroundTask.start();
    }

}
