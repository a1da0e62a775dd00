/*
 * Shows a screen comparing a previous and a current period of step, workout, distance, time,
 * calorie, elevation, pace and speed totals, for a year, month, week or day chosen with four
 * buttons. onCreate binds the views and reads the units preference. It starts a BackgroundTask
 * with this activity at launch, and again after each button press once the button has stored its
 * choice in selectedPeriod. refreshStats renders whatever the public per-period fields hold for
 * that choice. Values ending in 1 go to the earlier period's views and values ending in 2 to the
 * current one's, with distance, elevation and speed converted to imperial units unless units is
 * Metric. It then computes current minus previous for each metric, shows only the magnitude and
 * sets an up or down arrow from the sign, with the pace arrow reversed.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

/**
 * State lives in public fields that fall into two groups. The per-period totals are inputs that
 * refreshStats only reads. The diff fields are scratch values that refreshStats overwrites and
 * changes in place on every call.
 */
public class Compare extends AppCompatActivity {
    /**
     * Text views written by refreshStats; views ending in 1 show the earlier period, views ending
     * in 2 the current one, and the diff views show only the size of the change, never its sign.
     */
    public TextView  distanceText1,distanceText2,stepText1,stepText2,
            titleText1,titleText2,workoutText1,workoutText2,
            calorieText1,calorieText2,diffWorkoutsText,diffStepsText,diffDistanceText,diffCaloriesText,diffElevGainText,diffElevLostText,diffSpeedText,elevGainText1,elevGainText2,elevLostText1,elevLostText2,
            avgSpeedText1,avgSpeedText2;

    /**
     * Year totals, 1 for the previous year and 2 for the current one. Distance is in kilometres,
     * elevation in metres, speed in km/h, and time and pace in milliseconds, pace being per
     * kilometre, since refreshStats prints them unchanged under Metric and converts only for the
     * other setting.
     */
    public double yearDistance1,yearDistance2,yearCalories1,yearCalories2,yearElevGain1,yearElevGain2,yearElevLost1,yearElevLost2,yearTime1,yearTime2,yearPace1,yearPace2,yearSpeed1,yearSpeed2;
    /**
     * Month totals in the same units; 1 is the month named by previousMonth and 2 the month named
     * by currentMonth.
     */
    public double monthDistance1,monthDistance2,monthCalories1,monthCalories2,monthElevGain1,monthElevGain2,monthElevLost1,monthElevLost2,monthTime1,monthTime2,monthPace1,monthPace2,monthSpeed1,monthSpeed2;
    /**
     * Week totals in the same units; 1 appears under the last-week title and 2 under the this-week
     * title.
     */
    public double weekDistance1,weekDistance2,weekCalories1,weekCalories2,weekElevGain1,weekElevGain2,weekElevLost1,weekElevLost2,weekTime1,weekTime2,weekPace1,weekPace2,weekSpeed1,weekSpeed2;
    /**
     * Day totals in the same units; 1 appears as yesterday and 2 as today.
     */
    public double dayDistance1,dayDistance2,dayCalories1,dayCalories2,dayElevGain1,dayElevGain2,dayElevLost1,dayElevLost2,dayTime1,dayTime2,dayPace1,dayPace2,daySpeed1,daySpeed2;
    /**
     * Chronometers used as fixed millisecond displays: refreshStats sets each base to
     * elapsedRealtime minus a duration, so the view reads that duration, and nothing here starts
     * them ticking.
     */
    public Chronometer timeChrono1,timeChrono2,paceChrono1,paceChrono2,timeDiffChrono,paceDiffChrono;
    public static final int NONE=0;
    /**
     * Whole-number counts with the same 1 and 2 meaning; their differences are plain int
     * subtractions.
     */
    public int yearWorkouts1,yearWorkouts2,yearSteps1,yearSteps2,monthWorkouts1,monthWorkouts2,monthSteps1,monthSteps2,
            weekWorkouts1,weekWorkouts2,weekSteps1,weekSteps2,dayWorkouts1,dayWorkouts2,daySteps1,daySteps2;
    /**
     * Units preference; any value other than Metric, compared ignoring case, selects miles, feet
     * and mph. It must be non-null before refreshStats runs, because every branch calls
     * equalsIgnoreCase on it.
     */
    public String units;
    /**
     * Trend icons, one per compared metric, switched between t_up and t_down by refreshStats
     * according to the sign of each difference.
     */
    public ImageView distanceArrow,workoutsArrow,stepsArrow,timeArrow,caloriesArrow,elevGainArrow,elevLostArrow,paceArrow,speedArrow;
    public int diffWorkouts;
    /**
     * Differences of current minus previous, held in the stored base units. refreshStats replaces
     * each with its absolute value in place, so after a call these hold magnitudes and the sign
     * survives only in the arrow icon.
     */
    public double  diffCalories, diffDistance,diffTime,diffElevGain,diffElevLost,diffPace,diffSpeed;
    public int    diffSteps;
    /**
     * Calendar values for the titles: refreshStats uses currentYear for the year titles and passes
     * previousMonth and currentMonth to getMonthName, which expects 1 to 12.
     */
    public int previousMonth,currentMonth,currentWeek,currentDay,currentYear,currentDayOfMonth;
    /**
     * Period code read by refreshStats: 1 year, 2 month, 3 week, 4 day. It starts at 1, so the
     * first render takes the year branch.
     */
    public int selectedPeriod=1;
    public DatabaseHelper dataHelper;

    /**
     * Builds the screen in a fixed order: binds every view, wires the back and period buttons,
     * reads the units setting and only then starts the first BackgroundTask. The views must be
     * bound before any refreshStats call, because refreshStats writes to them directly.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        
        View contentView = findViewById(R.id.layCompare);
        WindowInsetsHelper.applyInsets(this, contentView);
        WindowInsetsHelper.applySystemBarStyle(this);

        // Private preferences file, read here only for the units setting.
        final SharedPreferences prfs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        // Each view field written by refreshStats is bound here; findViewById returns null for an
        // id absent from activity_compare, and a null field would make the first refreshStats call
        // throw.
        distanceText1 = (TextView) findViewById(R.id.tvDist1);
        distanceText2 = (TextView) findViewById(R.id.tvDist2);
        timeChrono1 = (Chronometer) findViewById(R.id.chrono1);
        timeChrono2 = (Chronometer) findViewById(R.id.chrono2);
        calorieText1 = (TextView) findViewById(R.id.tvCal1);
        calorieText2 = (TextView) findViewById(R.id.tvCal2);
        elevGainText1 = (TextView) findViewById(R.id.tvElevGain1);
        elevGainText2 = (TextView) findViewById(R.id.tvElevGain2);
        elevLostText1 = (TextView) findViewById(R.id.tvElevLost1);
        elevLostText2 = (TextView) findViewById(R.id.tvElevLost2);
        workoutText1 = (TextView) findViewById(R.id.tvWorkout1);
        workoutText2 = (TextView) findViewById(R.id.tvWorkout2);
        avgSpeedText1 = (TextView) findViewById(R.id.tvAvgSpeed1);
        avgSpeedText2 = (TextView) findViewById(R.id.tvAvgSpeed2);
        paceChrono1 = (Chronometer) findViewById(R.id.chronoPace1);
        paceChrono2 = (Chronometer) findViewById(R.id.chronoPace2);
        stepText1 = (TextView) findViewById(R.id.tvStep1);
        stepText2 = (TextView) findViewById(R.id.tvStep2);
        diffDistanceText = (TextView) findViewById(R.id.tvDiff1);
        // Diff view ids follow layout numbering rather than metric order (tvDiff1 distance,
        // chronoDiff2 time, tvDiff3 calories, tvDiff7 workouts, tvDiff9 steps), so go by the field
        // name when editing.
        timeDiffChrono = (Chronometer) findViewById(R.id.chronoDiff2);
        diffCaloriesText = (TextView) findViewById(R.id.tvDiff3);
        diffElevGainText = (TextView) findViewById(R.id.tvDiff4);
        diffElevLostText = (TextView) findViewById(R.id.tvDiff5);
        diffSpeedText = (TextView) findViewById(R.id.tvDiff8);
        paceDiffChrono = (Chronometer) findViewById(R.id.chronoDiff6);
        diffWorkoutsText = (TextView) findViewById(R.id.tvDiff7);
        diffStepsText = (TextView) findViewById(R.id.tvDiff9);
        titleText1=(TextView) findViewById(R.id.tvTitle1);
        titleText2=(TextView) findViewById(R.id.tvTitle2);
        // Buttons stay local variables; the click handlers below can use them because they are
        // effectively final.
        Button yearButton = (Button) findViewById(R.id.btnYear);
        Button monthButton = (Button) findViewById(R.id.btnMonth);
        Button weekButton = (Button) findViewById(R.id.btnWeek);
        Button dayButton = (Button) findViewById(R.id.btnDay);
        // Arrow ids carry no hint of their metric, so these assignments are the only link between
        // each arrow and its row.
        workoutsArrow = (ImageView) findViewById(R.id.imageView14);
        distanceArrow = (ImageView) findViewById(R.id.imageView2);
        timeArrow = (ImageView) findViewById(R.id.imageView4);
        caloriesArrow = (ImageView) findViewById(R.id.imageView6);
        elevGainArrow = (ImageView) findViewById(R.id.imageView8);
        elevLostArrow = (ImageView) findViewById(R.id.imageView10);
        paceArrow = (ImageView) findViewById(R.id.imageView12);
        stepsArrow = (ImageView) findViewById(R.id.imageView26);
        speedArrow = (ImageView) findViewById(R.id.imageView16);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);

        // Header shows the comparison title, and the share icon is hidden on this screen.
        tvTitle.setText(getResources().getText(R.string.Compare));
        ivShare.setVisibility(View.GONE);

        // Back icon simply closes the activity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each period handler recolours all four buttons so that only the chosen one uses the
        // primary colour, stores its period code, then starts a new BackgroundTask. selectedPeriod
        // is assigned before the start so the new value is in place for any refreshStats call that
        // follows; every press creates a separate task.
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearButton.setBackgroundColor(getResources().getColor(R.color.primary));
                monthButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                weekButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                dayButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                selectedPeriod=1;
                new BackgroundTask(4,Compare.this).start();
            }
        });

        // Month choice, period code 2; otherwise identical to the year handler.
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearButton.setBackgroundColor( getResources().getColor(R.color.header_primary));
                monthButton.setBackgroundColor(getResources().getColor(R.color.primary));
                weekButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                dayButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                selectedPeriod=2;
                new BackgroundTask(4,Compare.this).start();
            }
        });

        // Week choice, period code 3.
        weekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearButton.setBackgroundColor( getResources().getColor(R.color.header_primary));
                monthButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                weekButton.setBackgroundColor(getResources().getColor(R.color.primary));
                dayButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                selectedPeriod=3;
                new BackgroundTask(4,Compare.this).start();
            }
        });

        // Day choice, period code 4.
        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearButton.setBackgroundColor( getResources().getColor(R.color.header_primary));
                monthButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                weekButton.setBackgroundColor(getResources().getColor(R.color.header_primary));
                dayButton.setBackgroundColor(getResources().getColor(R.color.primary));
                selectedPeriod=4;
                new BackgroundTask(4,Compare.this).start();
            }
        });



        // Falls back to Metric when no units value is stored. This read happens before the launch
        // task is started, and button presses can only come after onCreate returns, so units is
        // set by the time any task runs.
        units=prfs.getString("units", "Metric");
        // Launch load, using the same task arguments as the buttons, with selectedPeriod still at
        // its initial year code.
        new BackgroundTask(4,this).start();

    }
    /**
     * Maps a month number from 1 to 12 to its localized name from string resources. Any other
     * value, such as 0 or 13, falls to the default and returns the fixed text jan, which is not
     * localized.
     */
    public final String getMonthName(int month) {
        String monthName = "";
        switch (month) {
            case 1:
                monthName = this.getResources().getString(R.string.January);
                break;
            case 2:
                monthName = this.getResources().getString(R.string.February);
                break;
            case 3:
                monthName = this.getResources().getString(R.string.March);
                break;
            case 4:
                monthName = this.getResources().getString(R.string.April);
                break;
            case 5:
                monthName = this.getResources().getString(R.string.May);
                break;
            case 6:
                monthName = this.getResources().getString(R.string.June);
                break;
            case 7:
                monthName = this.getResources().getString(R.string.July);
                break;
            case 8:
                monthName = this.getResources().getString(R.string.August);
                break;
            case 9:
                monthName = this.getResources().getString(R.string.September);
                break;
            case 10:
                monthName = this.getResources().getString(R.string.October);
                break;
            case 11:
                monthName = this.getResources().getString(R.string.November);
                break;
            case 12:
                monthName = this.getResources().getString(R.string.December);
                break;
            default:
                monthName = "jan";
                break;
        }
        return monthName;

    }

    /**
     * Renders the comparison for selectedPeriod. One branch per period fills both columns and
     * stores signed differences; a shared tail then turns each difference into a magnitude plus an
     * arrow. It touches views, so it must run on the UI thread. With a selectedPeriod outside 1 to
     * 4 no branch runs, and the tail reuses the diff fields from the previous call, which are
     * already non-negative.
     */
    public final void refreshStats() {
        if (selectedPeriod==1){
            // Year titles are bare year numbers: the one before currentYear, then currentYear
            // itself.
            titleText1.setText(""+(currentYear-1));
            titleText2.setText(""+currentYear);
            // String.format uses the default locale, so the decimal separator follows the device.
            // Example: yearDistance1 of 10.0 prints as 10.0 km here, and as 6.2 mi in the other
            // branch (10.0 × 0.621371 = 6.21).
            if (units.equalsIgnoreCase("Metric")) {
                distanceText1.setText(String.format("%.1f", yearDistance1) + " " + this.getResources().getString(R.string.km));
                distanceText2.setText(String.format("%.1f", yearDistance2) + " " + this.getResources().getString(R.string.km));
                elevGainText1.setText(String.format("%.1f", yearElevGain1) + " " + this.getResources().getString(R.string.m));
                elevGainText2.setText(String.format("%.1f", yearElevGain2) + " " + this.getResources().getString(R.string.m));
                elevLostText1.setText(String.format("%.1f", yearElevLost1) + " " + this.getResources().getString(R.string.m));
                elevLostText2.setText(String.format("%.1f", yearElevLost2) + " " + this.getResources().getString(R.string.m));
                avgSpeedText1.setText(String.format("%.1f", yearSpeed1) + " " + this.getResources().getString(R.string.kph));
                avgSpeedText2.setText(String.format("%.1f", yearSpeed2) + " " + this.getResources().getString(R.string.kph));
                // Pace is milliseconds per kilometre; setting the base that far back makes the
                // chronometer show it, so 300000 reads 05:00.
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (yearPace1));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (yearPace2));
            }else {
                // Imperial view: distance and speed are multiplied by 0.621371 and elevation by
                // 3.28084, so 100 m of gain prints as 328.1 feet.
                distanceText1.setText(String.format("%.1f", (yearDistance1*0.621371)) + " " + this.getResources().getString(R.string.mi));
                distanceText2.setText(String.format("%.1f", (yearDistance2*0.621371)) + " " + this.getResources().getString(R.string.mi));
                elevGainText1.setText(String.format("%.1f", (yearElevGain1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevGainText2.setText(String.format("%.1f", (yearElevGain2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText1.setText(String.format("%.1f", (yearElevLost1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText2.setText(String.format("%.1f", (yearElevLost2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                avgSpeedText1.setText(String.format("%.1f", (yearSpeed1*0.621371)) + " " + this.getResources().getString(R.string.mph));
                avgSpeedText2.setText(String.format("%.1f", (yearSpeed2*0.621371)) + " " + this.getResources().getString(R.string.mph));
                // Pace per mile is pace per kilometre divided by 0.621371, because a mile is
                // longer: 300000 ms per km becomes about 482803 ms, shown as 08:02.
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (yearPace1/0.621371));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (yearPace2/0.621371));
            }
            // Chronometer text has no hours field under one hour (3600000 ms), so 00: is prefixed
            // to keep the layout H:MM:SS-like: 1800000 ms shows 00:30:00, while 5400000 ms already
            // shows 1:30:00.
            if (yearTime1<3600000){
                timeChrono1.setFormat("00:%s");
            } else {
                timeChrono1.setFormat("%s");
            }
            // The format is set first because setBase redraws the text with whatever format is
            // current at that moment.
            timeChrono1.setBase(SystemClock.elapsedRealtime() - (long) (yearTime1));
            if (yearTime2<3600000){
                timeChrono2.setFormat("00:%s");
            } else {
                timeChrono2.setFormat("%s");
            }
            timeChrono2.setBase(SystemClock.elapsedRealtime() - (long) (yearTime2));
            // Calories have no imperial form and print in kcal under either setting.
            calorieText1.setText(String.format("%.1f", yearCalories1) + " " + this.getResources().getString(R.string.kcal));
            calorieText2.setText(String.format("%.1f", yearCalories2) + " " + this.getResources().getString(R.string.kcal));
            workoutText1.setText(""+yearWorkouts1);
            workoutText2.setText(""+yearWorkouts2);
            stepText1.setText(""+yearSteps1);
            stepText2.setText(""+yearSteps2);
            // Differences are current minus previous in base units; conversion for display happens
            // only after the branches. Example: 3 workouts last year and 5 this year give
            // diffWorkouts 2.
            diffWorkouts=yearWorkouts2-yearWorkouts1;
            diffSteps=yearSteps2-yearSteps1;
            diffDistance=yearDistance2-yearDistance1;
            diffCalories=yearCalories2-yearCalories1;
            diffElevGain=yearElevGain2-yearElevGain1;
            diffElevLost=yearElevLost2-yearElevLost1;
            diffPace=yearPace2-yearPace1;
            diffSpeed=yearSpeed2-yearSpeed1;
            diffTime=yearTime2-yearTime1;

        }
        else if (selectedPeriod==2){
            // Month titles come from getMonthName, so previousMonth and currentMonth need to be 1
            // to 12 to get localized names.
            titleText1.setText(getMonthName(previousMonth));
            titleText2.setText(getMonthName(currentMonth));
            if (units.equalsIgnoreCase("Metric")) {
                distanceText1.setText(String.format("%.1f", monthDistance1) + " " + this.getResources().getString(R.string.km));
                distanceText2.setText(String.format("%.1f", monthDistance2) + " " + this.getResources().getString(R.string.km));
                elevGainText1.setText(String.format("%.1f", monthElevGain1) + " " + this.getResources().getString(R.string.m));
                elevGainText2.setText(String.format("%.1f", monthElevGain2) + " " + this.getResources().getString(R.string.m));
                elevLostText1.setText(String.format("%.1f", monthElevLost1) + " " + this.getResources().getString(R.string.m));
                elevLostText2.setText(String.format("%.1f", monthElevLost2) + " " + this.getResources().getString(R.string.m));
                avgSpeedText1.setText(String.format("%.1f", monthSpeed1) + " " + this.getResources().getString(R.string.kph));
                avgSpeedText2.setText(String.format("%.1f", monthSpeed2) + " " + this.getResources().getString(R.string.kph));
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (monthPace1));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (monthPace2));
            }else {
                distanceText1.setText(String.format("%.1f", (monthDistance1*0.621371)) + " " + this.getResources().getString(R.string.mi));
                distanceText2.setText(String.format("%.1f", (monthDistance2*0.621371)) + " " + this.getResources().getString(R.string.mi));
                elevGainText1.setText(String.format("%.1f", (monthElevGain1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevGainText2.setText(String.format("%.1f", (monthElevGain2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText1.setText(String.format("%.1f", (monthElevLost1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText2.setText(String.format("%.1f", (monthElevLost2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                avgSpeedText1.setText(String.format("%.1f", (monthSpeed1*0.621371)) + " " + this.getResources().getString(R.string.mph));
                avgSpeedText2.setText(String.format("%.1f", (monthSpeed2*0.621371)) + " " + this.getResources().getString(R.string.mph));
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (monthPace1/0.621371));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (monthPace2/0.621371));
            }
            // Same one-hour format switch as in the year branch, applied to the month times.
            if (monthTime1<3600000){
                timeChrono1.setFormat("00:%s");
            } else {
                timeChrono1.setFormat("%s");
            }
            timeChrono1.setBase(SystemClock.elapsedRealtime() - (long) (monthTime1));
            if (monthTime2<3600000){
                timeChrono2.setFormat("00:%s");
            } else {
                timeChrono2.setFormat("%s");
            }
            timeChrono2.setBase(SystemClock.elapsedRealtime() - (long) (monthTime2));
            calorieText1.setText(String.format("%.1f", monthCalories1) + " " + this.getResources().getString(R.string.kcal));
            calorieText2.setText(String.format("%.1f", monthCalories2) + " " + this.getResources().getString(R.string.kcal));
            workoutText1.setText(""+monthWorkouts1);
            workoutText2.setText(""+monthWorkouts2);
            stepText1.setText(""+monthSteps1);
            stepText2.setText(""+monthSteps2);
            diffWorkouts=monthWorkouts2-monthWorkouts1;
            diffSteps=monthSteps2-monthSteps1;
            diffDistance=monthDistance2-monthDistance1;
            diffCalories=monthCalories2-monthCalories1;
            diffElevGain=monthElevGain2-monthElevGain1;
            diffElevLost=monthElevLost2-monthElevLost1;
            diffPace=monthPace2-monthPace1;
            diffSpeed=monthSpeed2-monthSpeed1;
            diffTime=monthTime2-monthTime1;

        }
        else if (selectedPeriod==3){
            // Week and day titles are fixed string resources, not computed dates.
            titleText1.setText(this.getResources().getString(R.string.Last_week));
            titleText2.setText(this.getResources().getString(R.string.This_week));
            if (units.equalsIgnoreCase("Metric")) {
                distanceText1.setText(String.format("%.1f", weekDistance1) + " " + this.getResources().getString(R.string.km));
                distanceText2.setText(String.format("%.1f", weekDistance2) + " " + this.getResources().getString(R.string.km));
                elevGainText1.setText(String.format("%.1f", weekElevGain1) + " " + this.getResources().getString(R.string.m));
                elevGainText2.setText(String.format("%.1f", weekElevGain2) + " " + this.getResources().getString(R.string.m));
                elevLostText1.setText(String.format("%.1f", weekElevLost1) + " " + this.getResources().getString(R.string.m));
                elevLostText2.setText(String.format("%.1f", weekElevLost2) + " " + this.getResources().getString(R.string.m));
                avgSpeedText1.setText(String.format("%.1f", weekSpeed1) + " " + this.getResources().getString(R.string.kph));
                avgSpeedText2.setText(String.format("%.1f", weekSpeed2) + " " + this.getResources().getString(R.string.kph));
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (weekPace1));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (weekPace2));
            }else {
                distanceText1.setText(String.format("%.1f", (weekDistance1*0.621371)) + " " + this.getResources().getString(R.string.mi));
                distanceText2.setText(String.format("%.1f", (weekDistance2*0.621371)) + " " + this.getResources().getString(R.string.mi));
                elevGainText1.setText(String.format("%.1f", (weekElevGain1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevGainText2.setText(String.format("%.1f", (weekElevGain2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText1.setText(String.format("%.1f", (weekElevLost1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText2.setText(String.format("%.1f", (weekElevLost2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                avgSpeedText1.setText(String.format("%.1f", (weekSpeed1*0.621371)) + " " + this.getResources().getString(R.string.mph));
                avgSpeedText2.setText(String.format("%.1f", (weekSpeed2*0.621371)) + " " + this.getResources().getString(R.string.mph));
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (weekPace1/0.621371));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (weekPace2/0.621371));
            }
            if (weekTime1<3600000){
                timeChrono1.setFormat("00:%s");
            } else {
                timeChrono1.setFormat("%s");
            }
            timeChrono1.setBase(SystemClock.elapsedRealtime() - (long) (weekTime1));
            if (weekTime2<3600000){
                timeChrono2.setFormat("00:%s");
            } else {
                timeChrono2.setFormat("%s");
            }
            timeChrono2.setBase(SystemClock.elapsedRealtime() - (long) (weekTime2));
            calorieText1.setText(String.format("%.1f", weekCalories1) + " " + this.getResources().getString(R.string.kcal));
            calorieText2.setText(String.format("%.1f", weekCalories2) + " " + this.getResources().getString(R.string.kcal));
            workoutText1.setText(""+weekWorkouts1);
            workoutText2.setText(""+weekWorkouts2);
            stepText1.setText(""+weekSteps1);
            stepText2.setText(""+weekSteps2);
            // Week differences follow the same current-minus-previous order, so the arrows below
            // mean the same thing for every period.
            diffWorkouts=weekWorkouts2-weekWorkouts1;
            diffSteps=weekSteps2-weekSteps1;
            diffDistance=weekDistance2-weekDistance1;
            diffCalories=weekCalories2-weekCalories1;
            diffElevGain=weekElevGain2-weekElevGain1;
            diffElevLost=weekElevLost2-weekElevLost1;
            diffPace=weekPace2-weekPace1;
            diffSpeed=weekSpeed2-weekSpeed1;
            diffTime=weekTime2-weekTime1;

        }
        else if (selectedPeriod==4){
            titleText1.setText(this.getResources().getString(R.string.Yesterday));
            titleText2.setText(this.getResources().getString(R.string.Today));
            if (units.equalsIgnoreCase("Metric")) {
                distanceText1.setText(String.format("%.1f", dayDistance1) + " " + this.getResources().getString(R.string.km));
                distanceText2.setText(String.format("%.1f", dayDistance2) + " " + this.getResources().getString(R.string.km));
                elevGainText1.setText(String.format("%.1f", dayElevGain1) + " " + this.getResources().getString(R.string.m));
                elevGainText2.setText(String.format("%.1f", dayElevGain2) + " " + this.getResources().getString(R.string.m));
                elevLostText1.setText(String.format("%.1f", dayElevLost1) + " " + this.getResources().getString(R.string.m));
                elevLostText2.setText(String.format("%.1f", dayElevLost2) + " " + this.getResources().getString(R.string.m));
                avgSpeedText1.setText(String.format("%.1f", daySpeed1) + " " + this.getResources().getString(R.string.kph));
                avgSpeedText2.setText(String.format("%.1f", daySpeed2) + " " + this.getResources().getString(R.string.kph));
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (dayPace1));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (dayPace2));
            }else {
                distanceText1.setText(String.format("%.1f", (dayDistance1*0.621371)) + " " + this.getResources().getString(R.string.mi));
                distanceText2.setText(String.format("%.1f", (dayDistance2*0.621371)) + " " + this.getResources().getString(R.string.mi));
                elevGainText1.setText(String.format("%.1f", (dayElevGain1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevGainText2.setText(String.format("%.1f", (dayElevGain2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText1.setText(String.format("%.1f", (dayElevLost1*3.28084)) + " " + this.getResources().getString(R.string.feet));
                elevLostText2.setText(String.format("%.1f", (dayElevLost2*3.28084)) + " " + this.getResources().getString(R.string.feet));
                avgSpeedText1.setText(String.format("%.1f", (daySpeed1*0.621371)) + " " + this.getResources().getString(R.string.mph));
                avgSpeedText2.setText(String.format("%.1f", (daySpeed2*0.621371)) + " " + this.getResources().getString(R.string.mph));
                paceChrono1.setBase(SystemClock.elapsedRealtime() - (long) (dayPace1/0.621371));
                paceChrono2.setBase(SystemClock.elapsedRealtime() - (long) (dayPace2/0.621371));
            }
            if (dayTime1<3600000){
                timeChrono1.setFormat("00:%s");
            } else {
                timeChrono1.setFormat("%s");
            }
            timeChrono1.setBase(SystemClock.elapsedRealtime() - (long) (dayTime1));
            if (dayTime2<3600000){
                timeChrono2.setFormat("00:%s");
            } else {
                timeChrono2.setFormat("%s");
            }
            timeChrono2.setBase(SystemClock.elapsedRealtime() - (long) (dayTime2));
            calorieText1.setText(String.format("%.1f", dayCalories1) + " " + this.getResources().getString(R.string.kcal));
            calorieText2.setText(String.format("%.1f", dayCalories2) + " " + this.getResources().getString(R.string.kcal));
            workoutText1.setText(""+dayWorkouts1);
            workoutText2.setText(""+dayWorkouts2);
            stepText1.setText(""+daySteps1);
            stepText2.setText(""+daySteps2);
            // Day differences are again current minus previous, so the shared tail below treats
            // every period the same way.
            diffWorkouts=dayWorkouts2-dayWorkouts1;
            diffSteps=daySteps2-daySteps1;
            diffDistance=dayDistance2-dayDistance1;
            diffCalories=dayCalories2-dayCalories1;
            diffElevGain=dayElevGain2-dayElevGain1;
            diffElevLost=dayElevLost2-dayElevLost1;
            diffPace=dayPace2-dayPace1;
            diffSpeed=daySpeed2-daySpeed1;
            diffTime=dayTime2-dayTime1;

        }
        // From here every period takes one path: a negative difference is flipped to its magnitude
        // with a down arrow, while zero or a positive one shows an up arrow. Example: 5 workouts
        // then 3 gives -2, shown as 2 with t_down; equal counts show 0 with t_up.
        if(diffWorkouts<0){
            diffWorkouts*=-1;
            workoutsArrow.setImageResource(R.drawable.t_down);

        }
        else {
            workoutsArrow.setImageResource(R.drawable.t_up);
        }
        diffWorkoutsText.setText(""+diffWorkouts);
        if(diffSteps<0){
            diffSteps*=-1;
            stepsArrow.setImageResource(R.drawable.t_down);

        }
        else {
            stepsArrow.setImageResource(R.drawable.t_up);
        }
        diffStepsText.setText(""+diffSteps);
        if(diffDistance<0){
            diffDistance*=-1;
            distanceArrow.setImageResource(R.drawable.t_down);
        }
        else {
            distanceArrow.setImageResource(R.drawable.t_up);
        }
        // The distance difference is converted only as it is printed, so diffDistance itself stays
        // in kilometres; no unit label is appended to any difference.
        diffDistanceText.setText(String.format("%.1f", units.equalsIgnoreCase("Metric") ? diffDistance : diffDistance*0.621371));
        if(diffCalories<0){
            diffCalories*=-1;
            caloriesArrow.setImageResource(R.drawable.t_down);
        }
        else {
            caloriesArrow.setImageResource(R.drawable.t_up);
        }
        // The calorie difference needs no conversion.
        diffCaloriesText.setText(String.format("%.1f", diffCalories));
        if(diffElevGain<0){
            diffElevGain*=-1;
            elevGainArrow.setImageResource(R.drawable.t_down);
        }
        else {
            elevGainArrow.setImageResource(R.drawable.t_up);
        }
        // Elevation differences use the metres-to-feet factor under the non-Metric setting,
        // matching the per-period views.
        diffElevGainText.setText(String.format("%.1f", units.equalsIgnoreCase("Metric") ? diffElevGain : diffElevGain*3.28084));
        if(diffElevLost<0){
            diffElevLost*=-1;
            elevLostArrow.setImageResource(R.drawable.t_down);
        }
        else {
            elevLostArrow.setImageResource(R.drawable.t_up);
        }
        diffElevLostText.setText(String.format("%.1f", units.equalsIgnoreCase("Metric") ? diffElevLost : diffElevLost*3.28084));
        // A lower pace is an improvement, so the pace arrows are reversed
        if(diffPace<0){
            // Example: 330000 ms before and 300000 ms now gives -30000, shown as 00:30 with an up
            // arrow because the current pace is faster.
            diffPace*=-1;
            paceArrow.setImageResource(R.drawable.t_up);
        }
        else {
            paceArrow.setImageResource(R.drawable.t_down);
        }
        // The pace difference gets the same per-mile division as the pace views; no format is set
        // on this chronometer, so it shows minutes and seconds under an hour.
        paceDiffChrono.setBase(SystemClock.elapsedRealtime() - (long) (units.equalsIgnoreCase("Metric") ? diffPace : diffPace/0.621371));
        if(diffSpeed<0){
            diffSpeed*=-1;
            speedArrow.setImageResource(R.drawable.t_down);
        }
        else {
            speedArrow.setImageResource(R.drawable.t_up);
        }
        // The speed difference is converted to mph with the distance factor, since speed here is
        // kilometres per hour.
        diffSpeedText.setText(String.format("%.1f", units.equalsIgnoreCase("Metric") ? diffSpeed : diffSpeed*0.621371));
        // More total time counts as an increase, like the other totals, so longer time gets the up
        // arrow.
        if(diffTime<0){
            diffTime*=-1;
            timeArrow.setImageResource(R.drawable.t_down);
        }
        else {
            timeArrow.setImageResource(R.drawable.t_up);
        }
        // The time difference is shown without unit conversion, and unlike the time views it gets
        // no 00: format, so a gap under an hour reads as minutes and seconds only.
        timeDiffChrono.setBase(SystemClock.elapsedRealtime() - (long) (diffTime));
    }
}
