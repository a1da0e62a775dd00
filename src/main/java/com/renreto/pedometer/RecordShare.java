/*
 * Builds a card for one personal record. The shareType extra picks the record kind and with it an
 * accent colour, an icon, a background picture and a label. The label is joined to the shareText2
 * extra and a unit chosen from the stored units setting, then shown upper-cased, while the
 * shareText extra fills the large number. Share and back clicks, the circle switch and its row,
 * and the background spinner are handled by listener objects given this activity or the views they
 * act on.
 */
package com.renreto.pedometer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import ui.WindowInsetsHelper;

public class RecordShare extends AppCompatActivity {


    /**
     * Kept as public fields, unlike the other views found in onCreate.
     */
    public LinearLayout challengeLayout;
    public LinearLayout circleLayout;



    public boolean circleEnabled = false;


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_share);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layChallengesShare));
        WindowInsetsHelper.applySystemBarStyle(this);
        // Only the units setting is read from these preferences; it defaults to Metric.
        SharedPreferences sharedPreferences = getSharedPreferences("qA1sa2", MODE_PRIVATE);


        Intent intent = getIntent();
        // A missing extra gives 0, the most-steps card; values outside 0 to 9 fall to the default
        // branch of the switch below.
        int type = intent.getIntExtra("shareType", 0);
        // Both texts arrive already formatted; shareText2 goes into the message and shareText into
        // tvNumber. A missing shareText2 is joined into the message as the word null by string
        // concatenation.
        String shareText2 = intent.getStringExtra("shareText2");
        String shareText = intent.getStringExtra("shareText");



        ImageView ivShareChallBckgImg = findViewById(R.id.ivShareChallBckgImg);
        ImageView ivShareChallSrc = findViewById(R.id.ivShareChallSrc);


        ImageView ivCircleShare  = findViewById(R.id.ivCircleShare);
        TextView tvNumber = findViewById(R.id.tvNumber);
        TextView tvAchievementMessageA = findViewById(R.id.tvAchievementMessageA);
        TextView tvAchievementMessageB = findViewById(R.id.tvAchievementMessageB);
        TextView tvFitnessMessage = findViewById(R.id.tvFitnessMessage);
        challengeLayout = findViewById(R.id.linLayChallShare1);
        circleLayout = findViewById(R.id.linLayCircle);
        Spinner spChallShare = findViewById(R.id.spBackground);

        SwitchCompat simpleSwitch = findViewById(R.id.scCircleSwitch);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);


        tvTitle.setText(getResources().getText(R.string.share));

        ivShare.setOnClickListener(new ShareImageClickListener(this, 0));
        ivBack.setOnClickListener(new ShareImageClickListener(this, 1));

        simpleSwitch.setOnCheckedChangeListener(new CheckVisibilityListener(RecordShare.this, ivCircleShare, 1));
        circleLayout.setOnClickListener(new ActionClickListener2(this, simpleSwitch, 6));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.challShareBackgrounds, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChallShare.setAdapter(adapter);

        // Spinners report their initial selection, so SpinnerSelectionListener also receives item
        // 0 when the screen is first laid out.
        spChallShare.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));





        // Each unit-dependent case tests this string; a value that does not match Metric picks the
        // imperial unit.
        String units = sharedPreferences.getString("units","Metric");


        // Placeholders only: every branch, including default, overwrites all four.
        int color = 0;
        String message = "";
        int shareDrawable = 0;
        int backgroundImage = 0;
        // Example: type 4 with Metric units and shareText2 of 12.3 builds the maximalSpeed label,
        // then ": 12.3 ", then the kph string, which is shown upper-cased below.
        switch (type) {
            case 0:
                // Colour, icon and background go together per kind; cases 0 and 8 share the green
                // colour and background, and cases 1 and 9 the blue ones, differing in label and
                // icon.
                color = Color.parseColor("#2f7800");
                // Steps carry no unit, so the count follows the label directly.
                message = (getResources().getString(R.string.mostSteps) + ": " + shareText2);
                shareDrawable = R.drawable.shoes_white;
                backgroundImage = R.drawable.empty_green_main_big;

                break;
            case 1:
                color = Color.parseColor("#0061a6");
                if(units.equalsIgnoreCase("Metric")){
                    message = (getResources().getString(R.string.longestDistance) + ": " + shareText2 + " " + getResources().getString(R.string.km));
                }else{
                    message = (getResources().getString(R.string.longestDistance) + ": " + shareText2 + " " + getResources().getString(R.string.mi));
                }
                shareDrawable = R.drawable.distance_white;
                backgroundImage = R.drawable.empty_blue_main_big;
                break;
            case 2:
                color = Color.parseColor("#760580");
                // Duration uses the hhmmss string as its unit text after the value.
                message = (getResources().getString(R.string.longestDuration) + ": " + shareText2  + " " + getResources().getString(R.string.hhmmss));
                shareDrawable = R.drawable.time_white;
                backgroundImage = R.drawable.empty_purple_main_big;
                break;
            case 3:
                color = Color.parseColor("#04827c");
                message = (getResources().getString(R.string.mostCalories) + ": " + shareText2  + " " + getResources().getString(R.string.kcal));
                shareDrawable = R.drawable.calories_white;
                backgroundImage = R.drawable.empty_teal_main_big;
                break;
            case 4:
                color = Color.parseColor("#b51635");
                if(units.equals("Metric")){
                    message = (getResources().getString(R.string.maximalSpeed) + ": " + shareText2  + " " + getResources().getString(R.string.kph));
                }else{
                    message = (getResources().getString(R.string.maximalSpeed) + ": " + shareText2  + " " + getResources().getString(R.string.mph));
                }
                shareDrawable = R.drawable.max_speed_white;
                backgroundImage = R.drawable.empty_red_main_big;
                break;
            case 5:
                color = Color.parseColor("#dba91d");
                if(units.equals("Metric")){
                    // Pace is written as minutes per distance unit, the min string, a slash, then
                    // km or mi.
                    message = (getResources().getString(R.string.bestPace) + ": " + shareText2 + " " + getResources().getString(R.string.min) + "/" + getResources().getString(R.string.km));
                }else{
                    message = (getResources().getString(R.string.bestPace) + ": " + shareText2 + " " + getResources().getString(R.string.min) + "/" + getResources().getString(R.string.mi));
                }
                shareDrawable = R.drawable.pace_white;
                backgroundImage = R.drawable.empty_yellow_main_big;
                break;
            case 6:
                color = Color.parseColor("#bd085a");
                if(units.equals("Metric")){
                    // Elevation cases 6 to 9 all use metres or feet.
                    message = (getResources().getString(R.string.maximalElevGain) + ": " + shareText2 + " " + getResources().getString(R.string.m));
                }else{
                    message = (getResources().getString(R.string.maximalElevGain) + ": " + shareText2 + " " + getResources().getString(R.string.feet));
                }
                shareDrawable = R.drawable.elev_gain_white;
                backgroundImage = R.drawable.empty_pink_main_big;
                break;
            case 7:
                color = Color.parseColor("#cf3421");
                if(units.equals("Metric")){
                    message = (getResources().getString(R.string.maximalElevLost) + ": " + shareText2 + " " + getResources().getString(R.string.m));
                }else{
                    message = (getResources().getString(R.string.maximalElevLost) + ": " + shareText2 + " " + getResources().getString(R.string.feet));
                }
                shareDrawable = R.drawable.elev_lost_white;
                backgroundImage = R.drawable.empty_orange_main_big;
                break;
            case 8:
                color = Color.parseColor("#2f7800");
                if(units.equals("Metric")){
                    message = (getResources().getString(R.string.MaxElevation) + ": " + shareText2 + " " + getResources().getString(R.string.m));
                }else{
                    message = (getResources().getString(R.string.MaxElevation) + ": " + shareText2 + " " + getResources().getString(R.string.feet));
                }
                shareDrawable = R.drawable.max_elev_white;
                backgroundImage = R.drawable.empty_green_main_big;
                break;
            case 9:
                color = Color.parseColor("#0061a6");
                if(units.equals("Metric")){
                    message = (getResources().getString(R.string.minElevation) + ": " + shareText2 + " " + getResources().getString(R.string.m));
                }else{
                    message = (getResources().getString(R.string.minElevation) + ": " + shareText2 + " " + getResources().getString(R.string.feet));
                }
                shareDrawable = R.drawable.min_elev_white;
                backgroundImage = R.drawable.empty_blue_main_big;
                break;
            default:
                // The fallback matches case 3's colour, icon and background but labels with the
                // CALORIES string instead of mostCalories.
                color = Color.parseColor("#04827c");
                message = (getResources().getString(R.string.CALORIES) + ": " + shareText2  + " " + getResources().getString(R.string.kcal));
                shareDrawable = R.drawable.calories_white;
                backgroundImage = R.drawable.empty_teal_main_big;
                break;

        }
        // Only message A and the fitness text take the accent colour; message B keeps the colour
        // from its layout.
        tvAchievementMessageA.setTextColor(color);
        tvFitnessMessage.setTextColor(color);
        // toUpperCase() without a locale uses the device's default locale, which changes how some
        // letters convert in some languages.
        tvAchievementMessageB.setText(message.toUpperCase());

        ivShareChallBckgImg.setImageResource(backgroundImage);
        ivShareChallSrc.setImageResource(shareDrawable);
        tvNumber.setText(shareText);
        // Message A is the same fixed string for every record kind.
        tvAchievementMessageA.setText(getResources().getString(R.string.RecMessage1));


    }



}
