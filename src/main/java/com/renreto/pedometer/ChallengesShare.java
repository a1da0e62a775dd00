/*
 * Activity that builds a shareable achievement card from two intent extras: "shareType" picks a
 * category and "shareText" is the value shown. A single if-else chain maps the category to an
 * accent colour, a label and unit for the message, a white symbol and a background image. All
 * views are then filled in one pass at the end. The toolbar's back and share icons, the circle
 * switch and its surrounding row, and a background spinner are wired to listener classes that
 * receive this activity; shareLayout and isCircleShown are public fields those listeners can
 * reach.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;
import ui.WindowInsetsHelper;

public class ChallengesShare
extends AppCompatActivity
{
    /**
     * The card container is kept as a field, while the other views stay local to onCreate.
     */
    public LinearLayout shareLayout;
    /**
     * Starts false, and nothing in onCreate changes it.
     */
    public boolean isCircleShown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_challenges_share);

        View view = findViewById(R.id.layChallengesShare);
        WindowInsetsHelper.applyInsets(this, view);
        WindowInsetsHelper.applySystemBarStyle(this);

        SharedPreferences prefs =
                getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // Defaults to 0, the steps card, when the extra is missing.
        int index = intent.getIntExtra("shareType", 0);
        // May be null if the extra is absent. String concatenation then writes "null" into the
        // message, while numberText.setText(null) shows an empty field.
        String shareText = intent.getStringExtra("shareText");
        ImageView background = findViewById(R.id.ivShareChallBckgImg);
        ImageView shareSymbol = findViewById(R.id.ivShareChallSrc);
        ImageView circle = findViewById(R.id.ivCircleShare);

        // numberText shows the bare value; achievementTextB shows label, value and unit
        // together, for example "DISTANCE 5.2 KM".
        TextView numberText = findViewById(R.id.tvNumber);                      // number
        TextView achievementTextA = findViewById(R.id.tvAchievementMessageA);
        TextView achievementTextB = findViewById(R.id.tvAchievementMessageB);
        TextView fitnessText = findViewById(R.id.tvFitnessMessage);

        shareLayout = findViewById(R.id.linLayChallShare1);
        LinearLayout linLayCircle = findViewById(R.id.linLayCircle);

        Spinner sp = findViewById(R.id.spBackground);

        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.share));
        back.setOnClickListener(new ShareClickListener(this, 0));
        share.setOnClickListener(new ShareClickListener(this, 1));

        SwitchCompat cs = findViewById(R.id.scCircleSwitch);
        // The switch listener is handed the circle image, while the row's click listener is handed
        // the switch itself, so tapping the row and toggling the switch go through different
        // listener classes.
        cs.setOnCheckedChangeListener(new CheckVisibilityListener(this, circle,0));

        linLayCircle.setOnClickListener(new ActionClickListener2(this, cs, 4));

        // Spinner entries come from the challShareBackgrounds array resource, and the selection
        // listener gets mode 0 and this activity.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.challShareBackgrounds, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
        sp.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));

        // Any stored units value other than "Metric" selects the imperial unit in the branches
        // below.
        String message, units = prefs.getString("units", "Metric");
        int symbolResource, backgroundResource, color;
        // Index mapping: 0 steps, 1 distance, 2 duration, 3 calories, 4 speed, 5 elevation gain, 6
        // max elevation. Any other value falls back to the calories styling of index 3; for
        // example, shareType 9 gives the teal colour, the calories label, the kcal unit and the
        // calorie images, exactly like 3.
        if (index == 0) {
            color = Color.parseColor("#2f7800");
            message = getResources().getString(R.string.Walk)+" "+shareText+" "+
                                                           getResources().getString(R.string.Steps);
            symbolResource = R.drawable.shoes_white;
            backgroundResource = R.drawable.empty_green_main_big;
        }
        else if (index == 1)
        {
            color = Color.parseColor("#0061a6");
            // This comparison ignores case, while those for speed and the two elevation types do
            // not. A stored "metric" would therefore pick km here but mph or feet in those
            // branches.
            if (units.equalsIgnoreCase("Metric")) {
                message = getResources().getString(R.string.DISTANCE)+" "+shareText+" "+
                                                           getResources().getString(R.string.km);
            }
            else
                message = getResources().getString(R.string.DISTANCE)+" "+shareText+" "+
                                                           getResources().getString(R.string.mi);
            symbolResource = R.drawable.distance_white;
            backgroundResource = R.drawable.empty_blue_main_big;
        }
        else if (index == 2)
        {
            color = Color.parseColor("#760580");
            message = getResources().getString(R.string.DURATION)+" "+shareText+" "+
                                                            getResources().getString(R.string.h);
            symbolResource = R.drawable.time_white;
            backgroundResource = R.drawable.empty_purple_main_big;
        }
        else if (index == 3)
        {
            color = Color.parseColor("#04827c");
            message = getResources().getString(R.string.CALORIES)+" "+shareText+" "+
                                                         getResources().getString(R.string.kcal);

            symbolResource = R.drawable.calories_white;
            backgroundResource = R.drawable.empty_teal_main_big;
        }
        else if (index == 4)
        {
            color = Color.parseColor("#b51635");
            if (units.equals("Metric")) {
                message = getResources().getString(R.string.Speed)+" "+shareText+" "+
                                                            getResources().getString(R.string.kph);
            }
            else
                message = getResources().getString(R.string.Speed)+" "+shareText+" "+
                                                            getResources().getString(R.string.mph);
            symbolResource = R.drawable.max_speed_white;
            backgroundResource = R.drawable.empty_red_main_big;
        }
        else if (index == 5)
        {
            color = Color.parseColor("#bd085a");
            if (units.equals("Metric")) {
                message = getResources().getString(R.string.ElevationGain)+" "+shareText+" "+
                                                            getResources().getString(R.string.m);
            }
            else
                message = getResources().getString(R.string.ElevationGain)+" "+shareText+" "+
                                                            getResources().getString(R.string.feet);
            symbolResource = R.drawable.elev_gain_white;
            backgroundResource = R.drawable.empty_pink_main_big;
        }
        else if (index == 6)
        {
            color = Color.parseColor("#cf3421");
            if (units.equals("Metric")) {
                message = getResources().getString(R.string.MaxElevation)+" "+shareText+" "+
                                                            getResources().getString(R.string.m);
            }
            else
                message = getResources().getString(R.string.MaxElevation)+" "+shareText+" "+
                                                            getResources().getString(R.string.feet);
            symbolResource = R.drawable.max_elev_white;
            backgroundResource = R.drawable.empty_orange_main_big;
        }
        else {
            color = Color.parseColor("#04827c");
            message = getResources().getString(R.string.CALORIES)+" "+shareText+" "+
                                                         getResources().getString(R.string.kcal);
            symbolResource = R.drawable.calories_white;
            backgroundResource = R.drawable.empty_teal_main_big;
        }

        // Only the two message views take the accent colour; achievementTextB keeps its colour
        // from the layout.
        achievementTextA.setTextColor(color);
        fitnessText.setTextColor(color);

        // toUpperCase() without a locale follows the device's default locale, so the label, value
        // and unit are all upper-cased by its rules.
        achievementTextB.setText(message.toUpperCase());
        // Every branch sets the colour, the symbol and the background together, so the card's
        // images always match its accent colour.
        background.setImageResource(backgroundResource);

        shareSymbol.setImageResource(symbolResource);
        // The number field shows shareText unchanged, without label or unit, while
        // achievementTextA gets the same ChallMessage1 text for every category.
        numberText.setText(shareText);
        achievementTextA.setText(getResources().getString(R.string.ChallMessage1));
    }
}
