/*
 * Loads one stored workout by the id passed in the launching Intent and fills an edit screen with
 * its stats, post-workout details, shoes and image path, converting units for display when the
 * saved "units" preference is not "Metric". The record, post-workout details and shoe id are read
 * from DatabaseHelper once, before any view is filled, and the database is closed straight after.
 * Each row then gets a click listener that is handed this activity, and the save button's listener
 * also receives the id and the loaded record. onResume later copies an image path left in the
 * static pendingImagePath into the screen.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EditTraining extends AppCompatActivity {

    /**
     * Public working copy of the workout; the activity itself is passed to every listener it
     * creates, and month holds the zero-based Calendar month.
     */
    public int sessionId = 0, feel = 0, route = 0, weather = 0, shoesID = 0, avgHeartRate = 0, maxHeartRate = 0, windSpeed, windDirection, windDirectionIndex = 0, year, month, day, hours, minutes;
    public String units, dateText, timeText, endTimeText, title = "", note = "", imagePath = "", extraNote;
    /**
     * temperature starts at 0.01 but is always overwritten from the stored post-workout data in
     * onCreate.
     */
    public double distance, durationMillis, calories, maxSpeed, temperature = 0.01, temperatureCelsius = 0, timeOfDayMillis;
    public int steps;
    public EditText maxSpeedInput, stepsInput, editDistance, caloriesInput, distanceInput, titleInput, noteInput;
    public TextView stepsView, distanceView, caloriesView, maxSpeedView, imageLabel, feelView, routeView, weatherView, temperatureView, windView, heartView, shoesView;
    public ImageView feelImage, routeImage, weatherImage;
    public PopupMenu feelMenu, routeMenu, weatherMenu, shoesMenu;
    public DurationFormatter durationFormatter;
    public ArrayList<ShoeItem> shoesList;
    public AlertDialog dialog;
    /**
     * Static, so one value is shared by every instance of this screen and outlives any of them;
     * onResume copies it into imagePath when it is non-null and non-empty.
     */
    public static String pendingImagePath = "";
    public GoalNotifier backgroundHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_training);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layEditTraining));
        WindowInsetsHelper.applySystemBarStyle(this);
        SharedPreferences sharedPreferences = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        Intent getInput = getIntent();
        // Falls back to id 1 when the launching Intent carries no "id" extra.
        int ID = getInput.getIntExtra("id", 1);
        View layDate = (LinearLayout) findViewById(R.id.linLayDate);
        View layTime = (LinearLayout) findViewById(R.id.linLayTime);
        View layDistance = (LinearLayout) findViewById(R.id.linLayDistance);
        View layDuration = (LinearLayout) findViewById(R.id.linLayDuration);
        View layMaxSpeed = (LinearLayout) findViewById(R.id.linLayMaxSpeed);
        View layCalories = (LinearLayout) findViewById(R.id.linLayCalories);
        View laySteps = (LinearLayout) findViewById(R.id.linLaySteps);
        TextView dateTitle = (TextView) findViewById(R.id.tvDate);
        TextView timeTitle = (TextView) findViewById(R.id.tvTime);
        TextView durationTitle = (TextView) findViewById(R.id.tvDuration);
        stepsView = (TextView) findViewById(R.id.tvSteps);
        distanceView = (TextView) findViewById(R.id.tvDistance);
        maxSpeedView = (TextView) findViewById(R.id.tvMaxSpeed);
        caloriesView = (TextView) findViewById(R.id.tvCalories);
        imageLabel = (TextView) findViewById(R.id.tvImage);
        TextView caloriesTitle = (TextView) findViewById(R.id.tvCaloriesTitle);
        TextView distanceTitle = (TextView) findViewById(R.id.tvDistanceTitle);
        TextView maxSpeedTitle = (TextView) findViewById(R.id.tvTitleMaxSpeed);
        View layFeel = (LinearLayout) findViewById(R.id.linLayFeel);
        View layRoute = (LinearLayout) findViewById(R.id.linLayRoute);
        View layWeather = (LinearLayout) findViewById(R.id.linLayWeather);
        View layTemperature = (LinearLayout) findViewById(R.id.linLayTemperature);
        View layWind = (LinearLayout) findViewById(R.id.linLayWind);
        View layHeart = (LinearLayout) findViewById(R.id.linLayHeart);
        View layShoes = (LinearLayout) findViewById(R.id.linLayShoes);
        feelImage = (ImageView) findViewById(R.id.ivFeel);
        routeImage = (ImageView) findViewById(R.id.ivRoute);
        weatherImage = (ImageView) findViewById(R.id.ivWeather);
        titleInput = (EditText) findViewById(R.id.etTitle);
        noteInput = (EditText) findViewById(R.id.etNote);
        feelView = (TextView) findViewById(R.id.tvFeel);
        routeView = (TextView) findViewById(R.id.tvRoute);
        weatherView = (TextView) findViewById(R.id.tvWeather);
        temperatureView = (TextView) findViewById(R.id.tvTemperature);
        windView = (TextView) findViewById(R.id.tvWindDirection);
        heartView = (TextView) findViewById(R.id.tvHeart);
        shoesView = (TextView) findViewById(R.id.tvShoes);
        // The four popup menus are only anchored to their rows here; no items are added to them in
        // this method.
        feelMenu = new PopupMenu(this, layFeel);
        routeMenu = new PopupMenu(this, layRoute);
        weatherMenu = new PopupMenu(this, layWeather);
        shoesMenu = new PopupMenu(this, layShoes);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.manual_entry));

        // INVISIBLE, not GONE, so the share icon keeps its space in the title bar layout.
        ivShare.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(new EditTrainingClickListener2(this, 7));

        // This instance is kept in a field, while the duration text below goes through the static
        // DurationFormatter.format instead.
        durationFormatter = new DurationFormatter(6);

        // Both background threads share this one GoalNotifier; onDestroy only drops the field
        // reference to it.
        backgroundHelper = new GoalNotifier(this);
        new BackgroundThread(backgroundHelper, 0).start();
        new BackgroundThread(backgroundHelper, 3).start();

        Button save = (Button) findViewById(R.id.btnSave);
        Calendar mCal = Calendar.getInstance(Locale.GERMANY);
        units = sharedPreferences.getString("units", "Metric");
        DayRecord record = null;
        // All three reads share one helper, which is closed before any view is filled; the shoes
        // lookup below opens a second helper.
        DatabaseHelper fitnessDB = new DatabaseHelper(this);
        record = fitnessDB.getWorkout(ID);
        SessionInfo postWorkout = fitnessDB.getPostWorkoutFull(ID);
        shoesID = fitnessDB.getShoesId(ID);
        fitnessDB.close();

        // record is dereferenced without a null check, so getWorkout must return a record for this
        // id.
        steps = record.steps;
        distance = record.distance;
        durationMillis = record.timeMillis;
        calories = record.calories;
        maxSpeed = record.maxSpeed;
        timeText = record.startTime;
        year = record.year;
        // Calendar months are zero-based, so a stored month of 3 becomes 2 before mCal.set uses
        // it.
        month = record.month - 1;
        day = record.day;
        // start time is stored as "HH:mm"
        String[] buffer = "0:0".split(":");
        // If timeText is null, split throws, the exception is caught and buffer keeps its "0:0"
        // default, giving 00:00.
        try {
            buffer = timeText.split(":");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            hours = Integer.parseInt(buffer[0]);
        } catch (Exception e) {
            hours = 0;
            e.printStackTrace();
        }
        // A start time without a colon, such as "7", leaves buffer with one element, so buffer[1]
        // throws and minutes falls back to 0.
        try {
            minutes = Integer.parseInt(buffer[1]);
        } catch (Exception e) {
            minutes = 0;
            e.printStackTrace();
        }
        timeTitle.setText(timeText);
        // Computed in int before widening to double; "07:45" gives 7*3,600,000 + 45*60,000 =
        // 27,900,000 ms, and the largest value, 23:59, stays well inside the int range.
        timeOfDayMillis = hours * 60 * 60 * 1000 + minutes * 60 * 1000;

        sessionId = postWorkout.id;
        feel = postWorkout.smiley;
        route = postWorkout.routeType;
        weather = postWorkout.weather;
        avgHeartRate = postWorkout.heartRateAvg;
        maxHeartRate = postWorkout.heartRateMax;
        temperature = postWorkout.temperature;
        windSpeed = postWorkout.windSpeed;
        windDirection = postWorkout.windDirection;
        title = postWorkout.title;
        note = postWorkout.description;
        imagePath = postWorkout.image;
        titleInput.setText(title);
        noteInput.setText(note);
        // The saved °C value; the temperature picker updates it along with temperature.
        temperatureCelsius = temperature;

        // Feel codes 1 to 5 pick an icon and label; 0 and any other value show the not_chosen icon
        // with the prompt text.
        switch (feel) {
            case 1:
                feelImage.setBackground(getDrawable(R.drawable.sm_awesome));
                TextFormatter.setTrainingText(R.string.Awesome, feelView, this);
                break;
            case 2:
                feelImage.setBackground(getDrawable(R.drawable.sm_good));
                TextFormatter.setTrainingText(R.string.Good, feelView, this);
                break;
            case 3:
                feelImage.setBackground(getDrawable(R.drawable.sm_neutral));
                TextFormatter.setTrainingText(R.string.Neutral, feelView, this);
                break;
            case 4:
                feelImage.setBackground(getDrawable(R.drawable.sm_tired));
                TextFormatter.setTrainingText(R.string.Tired, feelView, this);
                break;
            case 5:
                feelImage.setBackground(getDrawable(R.drawable.sm_injured));
                TextFormatter.setTrainingText(R.string.Injured, feelView, this);
                break;
            default:
                feelImage.setBackground(getDrawable(R.drawable.not_chosen));
                TextFormatter.setTrainingText(R.string.How_did_this_walk_feel, feelView, this);
                break;
        }
        switch (route) {
            case 1:
                routeImage.setBackground(getDrawable(R.drawable.road_city));
                TextFormatter.setTrainingText(R.string.City, routeView, this);
                break;
            case 2:
                routeImage.setBackground(getDrawable(R.drawable.road_trail));
                TextFormatter.setTrainingText(R.string.Trail, routeView, this);
                break;
            case 3:
                routeImage.setBackground(getDrawable(R.drawable.road_track));
                TextFormatter.setTrainingText(R.string.RunningTrack, routeView, this);
                break;
            case 4:
                routeImage.setBackground(getDrawable(R.drawable.road_beach));
                TextFormatter.setTrainingText(R.string.Beach, routeView, this);
                break;
            case 5:
                routeImage.setBackground(getDrawable(R.drawable.road_other));
                TextFormatter.setTrainingText(R.string.Other, routeView, this);
                break;
            // Any route code outside 1 to 5 shows the not_chosen icon and the Trail label.
            default:
                routeImage.setBackground(getDrawable(R.drawable.not_chosen));
                TextFormatter.setTrainingText(R.string.Trail, routeView, this);
                break;
        }
        // Weather codes 1 to 5 map to sun, cloud, rain, snow and night; every other value shows
        // not_chosen with the generic Weather label.
        switch (weather) {
            case 1:
                weatherImage.setBackground(getDrawable(R.drawable.weather_sun));
                TextFormatter.setTrainingText(R.string.Sunny, weatherView, this);
                break;
            case 2:
                weatherImage.setBackground(getDrawable(R.drawable.weather_cloud));
                TextFormatter.setTrainingText(R.string.Cloudy, weatherView, this);
                break;
            case 3:
                weatherImage.setBackground(getDrawable(R.drawable.weather_rainy));
                TextFormatter.setTrainingText(R.string.Rainy, weatherView, this);
                break;
            case 4:
                weatherImage.setBackground(getDrawable(R.drawable.weather_snow));
                TextFormatter.setTrainingText(R.string.Snowy, weatherView, this);
                break;
            case 5:
                weatherImage.setBackground(getDrawable(R.drawable.weather_night));
                TextFormatter.setTrainingText(R.string.Night, weatherView, this);
                break;
            default:
                weatherImage.setBackground(getDrawable(R.drawable.not_chosen));
                TextFormatter.setTrainingText(R.string.Weather, weatherView, this);
                break;
        }

        // The comparison ignores case, and any other units value, including a misspelled one,
        // takes the Fahrenheit branch.
        if (units.equalsIgnoreCase("Metric")) {
            temperatureView.setText(temperature + " °C");
        } else {
            // Celsius to Fahrenheit, truncated by the int cast: 20 °C gives 20*9/5+32 = 68 °F, and
            // 21.5 °C gives 70.7, shown as 70.
            TextFormatter.appendAndSetText(new StringBuilder(), (int)(temperature*9/5 + 32), " °F", temperatureView);
        }

        String[] windDirArr = getResources().getStringArray(R.array.windDirection);
        String tempDirection = "";
        // Directions 1 to 13 index the string array one below their value, so direction 3 reads
        // windDirArr[2]; 0 and values outside that range show the notChosen text.
        if (windDirection < 1 || windDirection > 13) {
            tempDirection = getResources().getString(R.string.notChosen);
        } else {
            tempDirection = windDirArr[windDirection-1];
        }
        if (units.equalsIgnoreCase("Metric")){
            windView.setText(new StringBuilder(tempDirection).append(", ").append(windSpeed).append(" ").append(getResources().getString(R.string.kph)).toString());
        } else {
            // Wind speed is held in km/h and converted for display only; 10 km/h becomes 6.21371
            // and is formatted with no decimals as "6".
            StringBuilder windText = new StringBuilder(tempDirection).append(", ").append(String.format("%.0f", windSpeed*0.621371)).append(" ");
            windView.setText(TextFormatter.appendResourceString(getResources(), R.string.mph, windText));
        }

        // The numbers are shown only when both average and maximum are positive; otherwise the row
        // shows the add-heart-rate prompt.
        if (avgHeartRate > 0 && maxHeartRate > 0) {
            heartView.setText(getResources().getString(R.string.Avg) + ": " + avgHeartRate + ", " + getResources().getString(R.string.Max) + ": " + maxHeartRate + " "+ getResources().getString(R.string.bpm));
        } else {
            TextFormatter.setTrainingText(R.string.AddHeartRate, heartView, this);
        }

        if (shoesID > 0) {
            fitnessDB = new DatabaseHelper(this);
            shoesList = fitnessDB.getShoes();
            fitnessDB.close();

            // Linear search over every stored shoe; if none has shoesID, shoesView keeps whatever
            // text the layout gave it.
            for (int i=0; i<shoesList.size(); i++) {
                if (shoesList.get(i).id == shoesID) {
                    shoesView.setText(shoesList.get(i).name);
                    break;
                }
            }

        } else {
            TextFormatter.setTrainingText(R.string.AddShoes, shoesView, this);
        }

        // imageLabel shows imagePath, not the note text, which lives in noteInput.
        imageLabel.setText(imagePath);

        // Builds the calories heading as the localized title followed by the kcal unit in
        // parentheses.
        String bufferStr = getResources().getString(R.string.Calories);
        bufferStr += " (" + getResources().getString(R.string.kcal);
        caloriesTitle.setText(new StringBuilder(bufferStr).append(")"));

        if (units.equalsIgnoreCase("Metric")) {
            distanceTitle.setText(getResources().getString(R.string.Distance) + " (" + getResources().getString(R.string.km) + ")");
            bufferStr = getResources().getString(R.string.max_speed);
            bufferStr += " (" + getResources().getString(R.string.kph);
            maxSpeedTitle.setText(new StringBuilder(bufferStr).append(")"));
            // Distance and max speed are stored in km and km/h; 5.0 km shows as "5.00" here and as
            // "3.11" miles in the other branch.
            distanceView.setText(String.format("%.2f", distance));
            maxSpeedView.setText(String.format("%.1f", maxSpeed));
        } else {
            distanceTitle.setText(getResources().getString(R.string.Distance) + " (" + getResources().getString(R.string.mi) + ")");
            bufferStr = getResources().getString(R.string.max_speed);
            bufferStr += " (" + getResources().getString(R.string.mph);
            maxSpeedTitle.setText(new StringBuilder(bufferStr).append(")"));
            // Uses the same 0.621371 km-to-mile factor as the wind speed, applied only to the
            // displayed text, not to the fields.
            distanceView.setText(String.format("%.2f", distance*0.621371));
            maxSpeedView.setText(String.format("%.1f", maxSpeed*0.621371));
        }

        caloriesView.setText(String.format("%.1f", calories));
        stepsView.setText(steps + "");
        // The date format follows the device's locale and date settings, not the German calendar
        // created above.
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
        mCal.set(year, month, day);
        dateText = dateFormat.format(mCal.getTime());
        dateTitle.setText(dateText);
        // These locals hide the fields of the same name; 3,725,000 ms splits into hours 1, minutes
        // (125,000/60,000) 2 and seconds (5,000/1,000) 5.
        int hours = (int) (durationMillis / (1000 * 60 * 60));
        int minutes = (int) ((durationMillis - hours * (1000 * 60 * 60)) / (1000 * 60.00));
        int seconds = (int) ((durationMillis - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000.00);
        durationTitle.setText(DurationFormatter.format(durationMillis));

        // Codes 0 and 1 select date and time editing in EditTrainingClickListener, each given the
        // title view it updates.
        layDate.setOnClickListener(new EditTrainingClickListener(0, dateTitle, this));
        layTime.setOnClickListener(new EditTrainingClickListener(1, timeTitle, this));
        layDuration.setOnClickListener(new DurationPickerListener(this, hours, minutes, seconds, durationTitle));

        // The numeric rows and the back arrow share EditTrainingClickListener2, told apart only by
        // the integer code.
        layDistance.setOnClickListener(new EditTrainingClickListener2(this, 8));
        layCalories.setOnClickListener(new EditTrainingClickListener2(this, 9));
        laySteps.setOnClickListener(new EditTrainingClickListener2(this, 10));
        layMaxSpeed.setOnClickListener(new EditTrainingClickListener2(this, 11));

        layFeel.setOnClickListener(new EditTrainingClickListener2(this, 12));
        // Route through shoes and the note row use codes 0 to 6. The numeric rows use 8 to 11 and
        // feel uses 12. The back arrow above uses 7, so a code's meaning lives in
        // EditTrainingClickListener2.
        layRoute.setOnClickListener(new EditTrainingClickListener2(this, 0));
        layWeather.setOnClickListener(new EditTrainingClickListener2(this, 1));
        layTemperature.setOnClickListener(new EditTrainingClickListener2(this, 2));
        layHeart.setOnClickListener(new EditTrainingClickListener2(this, 3));
        layWind.setOnClickListener(new EditTrainingClickListener2(this, 4));
        layShoes.setOnClickListener(new EditTrainingClickListener2(this, 5));
        imageLabel.setOnClickListener(new EditTrainingClickListener2(this, 6));

        save.setOnClickListener(new SaveTrainingClickListener(this, ID, record));
    }

    @Override
    public final void onDestroy() {
        // Only clears the field; the threads started in onCreate are not told to stop here.
        try {
            if (backgroundHelper != null) {
                backgroundHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An image path set while another screen was in front is applied when this one returns.
        // pendingImagePath is not cleared here, so the same value is applied again on every resume.
        if (pendingImagePath != null) {
            // An empty string means no pending image, so the path loaded from the database stays
            // in place.
            if (!pendingImagePath.equalsIgnoreCase("")) {
                imagePath = pendingImagePath;
                imageLabel.setText(imagePath);
            }
        }
    }

}
