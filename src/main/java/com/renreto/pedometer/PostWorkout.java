/*
 * Collects details after a workout: title, note, mood, trail, weather, temperature, wind, heart
 * rate, image and shoes. The workout id and heart rates come from the launching intent, and the
 * units, shoes, temperature and backup settings come from preferences. PostWorkoutTask starts in
 * mode 1 during onCreate. readInputsAndSave reads the text fields and then starts the task in mode
 * 0. Popup menus and listeners drive the choices, and a static pendingImage hands an image path
 * back to this screen on resume.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ui.WindowInsetsHelper;

public class PostWorkout extends AppCompatActivity {
    public int workoutId;
    public String title;
    public String note;
    public int avgHeartRate;
    public int maxHeartRate;
    /**
     * The menu selections start at index 0 until the user picks from a menu.
     */
    public int smileyIndex = 0;
    public int routeIndex = 0;
    public int weatherIndex = 0;
    public int shoesIndex = 0;
    public EditText titleInput;
    public EditText noteInput;
    public SharedPreferences prefs;
    public double increment = 0.01;
    public double temperatureCelsius = 0;
    public int windDirection = 0;
    public int windSpeed = 0;
    public String shoesName;
    /**
     * Static, so it is shared by every instance and outlives this activity within the process;
     * onResume copies it but never clears it.
     */
    public static String pendingImage = "";
    /**
     * These defaults match the fallbacks used when reading tempCels and tempFaren below.
     */
    public int tempCelsius = 20;
    public double temperature;
    public int tempFahrenheit = 70;
    public int windDirectionIndex = 0;
    public int activeShoes;
    public String imagePath = "";
    public boolean autoBackup = false;

    public ArrayList<ShoeItem> shoeList;

    public PopupMenu workoutMenu;
    public PopupMenu trailMenu;
    public PopupMenu weatherMenu;
    public PopupMenu shoesMenu;

    public TextView smileyText;
    public TextView weatherText;
    public TextView routeText;
    public TextView temperatureText;
    public TextView heartText;
    public TextView windText;
    public TextView imageText;
    public TextView shoesText;

    public ImageView smileyIcon;
    public ImageView weatherIcon;
    public ImageView trailIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_workout);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layPostWorkout));
        WindowInsetsHelper.applySystemBarStyle(this);
        prefs = this.getSharedPreferences("qA1sa2", MODE_PRIVATE);

        Intent intent = getIntent();
        // The id falls back to 1 when the extra is missing, and both heart rates fall back to 0.
        workoutId = intent.getIntExtra("id",1);
        avgHeartRate = intent.getIntExtra("avgHeartRate",0);
        maxHeartRate = intent.getIntExtra("maxHeartRate",0);


        titleInput = findViewById(R.id.etTitle);
        noteInput = findViewById(R.id.etNote);
        smileyText = findViewById(R.id.tvSmileyText);
        weatherText = findViewById(R.id.tvWeatherText);
        routeText = findViewById(R.id.tvRouteText);
        Button save = findViewById(R.id.btnSave);
        smileyIcon = findViewById(R.id.ivSmiley);
        weatherIcon = findViewById(R.id.ivWeather);
        trailIcon = findViewById(R.id.ivTrail);
        temperatureText = findViewById(R.id.tvTemperature);
        heartText = findViewById(R.id.tvHeart);
        windText = findViewById(R.id.tvWindDirection);
        shoesText = findViewById(R.id.tvShoes);
        imageText = findViewById(R.id.tvImage);

        LinearLayout workoutButton = findViewById(R.id.linLayWorkout);
        LinearLayout trailButton = findViewById(R.id.linLayTrail);
        LinearLayout weatherButton = findViewById(R.id.linLayWeather);


        workoutMenu = new PopupMenu(PostWorkout.this, workoutButton);
        trailMenu = new PopupMenu(PostWorkout.this, trailButton);
        weatherMenu = new PopupMenu(PostWorkout.this, weatherButton);


        // Built once from the intent values; e.g. avg 120 and max 165 give the Avg text, ": 120,
        // ", the Max text, ": 165 " and the bpm text.
        heartText.setText(getResources().getString(R.string.Avg)+ ": " + avgHeartRate + ", " + getResources().getString(R.string.Max) + ": " + maxHeartRate + " " + getResources().getString(R.string.bpm));
        String units = prefs.getString("units","Metric");
        // shoesIndex and activeShoes both start from the stored value, defaulting to 0.
        shoesIndex = prefs.getInt("activeShoes",0);
        activeShoes = shoesIndex;

        tempCelsius = prefs.getInt("tempCels",20);
        tempFahrenheit = prefs.getInt("tempFaren",70);

        autoBackup = prefs.getBoolean("isAutoBackup",false);

        // Unlike the other three menus, this one is anchored on the shoes text view rather than on
        // a layout.
        shoesMenu = new PopupMenu(PostWorkout.this, shoesText);

        // Started after the preferences and views are read, but before the click listeners are
        // attached.
        new PostWorkoutTask(PostWorkout.this,1).start();

        workoutButton.setOnClickListener(new PostWorkoutClickListener(PostWorkout.this,  1));
        trailButton.setOnClickListener(new PostWorkoutClickListener(PostWorkout.this, 2));
        weatherButton.setOnClickListener(new PostWorkoutClickListener(PostWorkout.this,  3));

        // Temperature and wind share one dialog listener, with mode 0 and mode 1 respectively, and
        // both get the units read above.
        temperatureText.setOnClickListener(new PostWorkoutDialogListener(PostWorkout.this, units, 0));

        heartText.setOnClickListener(new PostWorkoutClickListener(PostWorkout.this,  4));

        windText.setOnClickListener(new PostWorkoutDialogListener(PostWorkout.this,units,1));

        imageText.setOnClickListener(new PostWorkoutClickListener(PostWorkout.this, 5));

        shoesText.setOnClickListener(new PostWorkoutClickListener(PostWorkout.this, 6));

        // The save button uses code 0 of the same listener that the menus use with codes 1 to 6.
        save.setOnClickListener(new PostWorkoutClickListener(PostWorkout.this, 0));

        // Code 3 selects this screen's handling of the system back action.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 3));

    }

    /**
     * Each text read is wrapped separately, so a failure on one field leaves it as "" without
     * losing the other. The task is started only after both title and note are set on the
     * instance.
     */
    public static void readInputsAndSave(PostWorkout instance){
        try {
            instance.title = instance.titleInput.getText().toString();
        }catch (Exception ex){
            instance.title = "";
        }
        try {
            instance.note = instance.noteInput.getText().toString();
        }catch (Exception ex){
            instance.note = "";
        }
        new PostWorkoutTask(instance, 0).start();
    }

    @Override
    public final void onResume(){
        super.onResume();
        // Only a non-null, non-empty pending path replaces imagePath; otherwise the current path
        // and label are kept.
        if (pendingImage != null && !pendingImage.equalsIgnoreCase("")){
            imagePath = pendingImage;
            imageText.setText(imagePath);
        }
    }
}
