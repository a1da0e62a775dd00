/*
 * Activity for entering a workout by hand. onCreate binds the views, reads the unit system and
 * default temperatures from shared preferences, and labels the distance, speed and elevation rows
 * in metric or imperial units. It then gives every row its own click listener, constructed with
 * the activity itself. The activity's public fields and views are therefore the state that those
 * listeners can read and update. On resume, a non-empty path left in the static pendingImagePath
 * is copied into imagePath and shown.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import units.DurationFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddManually extends AppCompatActivity {
    public double temperature = 0;
    public double temperatureCelsius = 0;
    public double windDirection = 0;
    public double windSpeed = 0;
    public int feelIndex = 0;
    public int routeIndex = 0;
    public int weatherIndex = 0;
    public int shoesIndex = 0;
    public int avgHeartRate = 0;
    public int maxHeartRate = 0;
    public double stepsValueUnused = 0.01;
    public double distanceKm = 0;
    public String units;
    public String dateText;
    public String timeText;
    public double maxSpeed;
    public double caloriesValue;
    public double durationMillis;
    public double timeOfDayMillis;
    public int selectedHour = 0;
    public int selectedMinute = 0;
    public double elevationGain;
    public double elevationLoss;
    public double minElevation;
    public double maxElevation;
    /** Holds the step count entered in the steps dialog (ActionClickListener 5). */
    public int stepCount;
    public String title = "";
    public String note = "";
    /**
     * Defaults used until onCreate replaces them with the stored "tempCels" value; the stored
     * lookup falls back to the same 20.
     */
    public int tempCelsius = 20;
    /**
     * Same pattern as tempCelsius, with "tempFaren" and a fallback of 70.
     */
    public int tempFahrenheit = 70;
    public int windDirectionIndex = 0;
    public String stopTimeText;
    /**
     * Created in onCreate with this activity and handed to two background threads. onDestroy sets
     * it to null.
     */
    public GoalNotifier dataHelper;
    public DurationFormatter entryBuilder;
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public EditText maxSpeedInput;
    public EditText caloriesInput;
    public EditText distanceInput;
    public EditText stepsInput;
    public EditText maxElevationInput;
    public EditText minElevationInput;
    public EditText elevationGainInput;
    public EditText elevationLossInput;
    public EditText titleInput;
    public EditText noteInput;
    public TextView imageLabel;
    public TextView maxElevationView;
    public TextView minElevationView;
    public TextView elevationGainView;
    public TextView elevationLossView;
    public TextView feelView;
    public TextView routeView;
    public TextView weatherView;
    public TextView shoesView;
    public TextView distanceView;
    public TextView maxSpeedView;
    public TextView caloriesView;
    public TextView stepsView;
    public TextView heartView;
    public TextView temperatureView;
    public TextView windDirectionView;
    public ImageView feelIcon;
    public ImageView routeIcon;
    public ImageView weatherIcon;
    public PopupMenu feelMenu;
    public PopupMenu routeMenu;
    public PopupMenu weatherMenu;
    public PopupMenu shoesMenu;
    public AlertDialog alertDialog;
    /**
     * Per-instance image path, only filled in onResume from pendingImagePath, so it stays "" until
     * that static holds a non-empty value.
     */
    public String imagePath = "";
    /**
     * Static, so a value stored here outlives any single activity instance and is picked up by
     * whichever instance resumes next.
     */
    public static String pendingImagePath = "";
    public ArrayList pendingEntries;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manually);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layAddManually));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        // Same preferences file that AddNewShoes reads its "units" setting from.
        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        LinearLayout layDate = findViewById(R.id.linLayDate);
        LinearLayout layTime = findViewById(R.id.linLayTime);
        LinearLayout layDistance = findViewById(R.id.linLayDistance);
        LinearLayout layDuration = findViewById(R.id.linLayDuration);
        LinearLayout layMaxSpeed = findViewById(R.id.linLayMaxSpeed);
        LinearLayout layCalories = findViewById(R.id.linLayCalories);
        LinearLayout laySteps = findViewById(R.id.linLaySteps);
        LinearLayout layMaxElevation = findViewById(R.id.linLayMaxElevation);
        LinearLayout layMinElevation = findViewById(R.id.linLayMinElevation);
        LinearLayout layElevationGain = findViewById(R.id.linLayElevationGain);
        LinearLayout layElevationLoss = findViewById(R.id.linLayElevationLoss);
        imageLabel = findViewById(R.id.tvImage);
        maxElevationView = findViewById(R.id.tvMaxElevation);
        minElevationView = findViewById(R.id.tvMinElevation);
        elevationGainView = findViewById(R.id.tvElevationGain);
        elevationLossView = findViewById(R.id.tvElevationLoss);
        TextView dateValue = findViewById(R.id.tvDate);
        TextView timeValue = findViewById(R.id.tvTime);
        TextView durationValue = findViewById(R.id.tvDuration);
        distanceView = findViewById(R.id.tvDistance);
        maxSpeedView = findViewById(R.id.tvMaxSpeed);
        caloriesView = findViewById(R.id.tvCalories);
        stepsView = findViewById(R.id.tvSteps);
        TextView caloriesTitle = findViewById(R.id.tvCaloriesTitle);
        TextView distanceTitle = findViewById(R.id.tvDistanceTitle);
        TextView maxSpeedTitle = findViewById(R.id.tvTitleMaxSpeed);
        LinearLayout layFeel = findViewById(R.id.linLayFeel);
        LinearLayout layRoute = findViewById(R.id.linLayRoute);
        LinearLayout layWeather = findViewById(R.id.linLayWeather);
        LinearLayout layTemperature = findViewById(R.id.linLayTemperature);
        LinearLayout layWind = findViewById(R.id.linLayWind);
        LinearLayout layHeart = findViewById(R.id.linLayHeart);
        LinearLayout layShoes = findViewById(R.id.linLayShoes);
        feelIcon = findViewById(R.id.ivFeel);
        routeIcon = findViewById(R.id.ivRoute);
        weatherIcon = findViewById(R.id.ivWeather);
        titleInput = findViewById(R.id.etTitle);
        noteInput = findViewById(R.id.etNote);
        feelView = findViewById(R.id.tvFeel);
        routeView = findViewById(R.id.tvRoute);
        weatherView = findViewById(R.id.tvWeather);
        temperatureView = findViewById(R.id.tvTemperature);
        windDirectionView = findViewById(R.id.tvWindDirection);
        heartView = findViewById(R.id.tvHeart);
        shoesView = findViewById(R.id.tvShoes);
        // Each popup is anchored to its row layout so it opens beside that row. No items are added
        // to these menus in this method.
        feelMenu = new PopupMenu(this, layFeel);
        routeMenu = new PopupMenu(this, layRoute);
        weatherMenu = new PopupMenu(this, layWeather);
        shoesMenu = new PopupMenu(this, layShoes);
        TextView titleView = findViewById(R.id.tvTitle);
        ImageView backButton = findViewById(R.id.ivBack);
        ImageView shareButton = findViewById(R.id.ivShare);
        titleView.setText(getResources().getText(R.string.manual_entry));
        // INVISIBLE rather than GONE keeps the icon's space in the header layout while hiding it.
        shareButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new AddManuallyClickListener(this, 9));
        // DurationFormatter is built with the argument 6 and kept in entryBuilder for the
        // listeners that receive this activity.
        entryBuilder = new DurationFormatter(6);
        dataHelper = new GoalNotifier(this);
        // Two threads run on the same helper, one with mode 0 and one with mode 3. Both start here
        // while the rest of onCreate continues on the UI thread.
        new BackgroundThread(dataHelper, 0).start();
        new BackgroundThread(dataHelper, 3).start();
        Button saveButton = findViewById(R.id.btnSave);
        // Locale.GERMANY makes weeks start on Monday, with at least four days in the first week.
        // This one instance is passed to both the date and time listeners below, so they share it.
        Calendar calendar = Calendar.getInstance(Locale.GERMANY);
        // Missing key gives "Metric". Any other stored value, compared case-insensitively, falls
        // to the imperial branch.
        units = prefs.getString("units", "Metric");
        tempCelsius = prefs.getInt("tempCels", 20);
        tempFahrenheit = prefs.getInt("tempFaren", 70);
        // Calories always use kcal, so this label is set once outside the unit branch, as the
        // title followed by the unit in parentheses.
        caloriesTitle.setText(new StringBuilder().append(getResources().getString(R.string.Calories)).append(" (").append(getResources().getString(R.string.kcal)).append(")"));
        // Metric labels use km, kph and m; the else branch uses mi, mph and feet for the same six
        // titles.
        if (units.equalsIgnoreCase("Metric")) {
            distanceTitle.setText(getResources().getString(R.string.Distance) + " (" + getResources().getString(R.string.km) + ")");
            maxSpeedTitle.setText(new StringBuilder().append(getResources().getString(R.string.max_speed)).append(" (").append(getResources().getString(R.string.kph)).append(")"));
            maxElevationView.setText(new StringBuilder().append(getResources().getString(R.string.AddMaxElev)).append(" (").append(getResources().getString(R.string.m)).append(")"));
            minElevationView.setText(new StringBuilder().append(getResources().getString(R.string.AddMinElev)).append(" (").append(getResources().getString(R.string.m)).append(")"));
            elevationGainView.setText(new StringBuilder().append(getResources().getString(R.string.AddElevGain)).append(" (").append(getResources().getString(R.string.m)).append(")"));
            elevationLossView.setText(new StringBuilder().append(getResources().getString(R.string.AddElevLoss)).append(" (").append(getResources().getString(R.string.m)).append(")"));
        } else {
            distanceTitle.setText(getResources().getString(R.string.Distance) + " (" + getResources().getString(R.string.mi) + ")");
            maxSpeedTitle.setText(new StringBuilder().append(getResources().getString(R.string.max_speed)).append(" (").append(getResources().getString(R.string.mph)).append(")"));
            maxElevationView.setText(new StringBuilder().append(getResources().getString(R.string.AddMaxElev)).append(" (").append(getResources().getString(R.string.feet)).append(")"));
            minElevationView.setText(new StringBuilder().append(getResources().getString(R.string.AddMinElev)).append(" (").append(getResources().getString(R.string.feet)).append(")"));
            elevationGainView.setText(new StringBuilder().append(getResources().getString(R.string.AddElevGain)).append(" (").append(getResources().getString(R.string.feet)).append(")"));
            elevationLossView.setText(new StringBuilder().append(getResources().getString(R.string.AddElevLoss)).append(" (").append(getResources().getString(R.string.feet)).append(")"));
        }
        // Mode 0 handles the date row and mode 1 the time row. Both listeners share the calendar
        // and write into their own TextView.
        layDate.setOnClickListener(new DateTimeClickListener(this, calendar, dateValue, 0));
        layTime.setOnClickListener(new DateTimeClickListener(this, calendar, timeValue, 1));
        // ActionClickListener2 switches on its last argument: here mode 1 with the duration view,
        // below mode 0 with the preferences for temperature.
        layDuration.setOnClickListener(new ActionClickListener2(this, durationValue, 1));
        // Each AddManuallyClickListener gets a selector that chooses its action. Across this
        // method the selectors 0 through 16 are each used exactly once, including 9 for back, 3
        // for the image label and 11 for save.
        layCalories.setOnClickListener(new AddManuallyClickListener(this, 12));
        layDistance.setOnClickListener(new AddManuallyClickListener(this, 13));
        laySteps.setOnClickListener(new AddManuallyClickListener(this, 14));
        layMaxSpeed.setOnClickListener(new AddManuallyClickListener(this, 15));
        layMaxElevation.setOnClickListener(new AddManuallyClickListener(this, 16));
        layMinElevation.setOnClickListener(new AddManuallyClickListener(this, 0));
        layElevationGain.setOnClickListener(new AddManuallyClickListener(this, 1));
        layElevationLoss.setOnClickListener(new AddManuallyClickListener(this, 2));
        imageLabel.setOnClickListener(new AddManuallyClickListener(this, 3));
        layFeel.setOnClickListener(new AddManuallyClickListener(this, 4));
        layRoute.setOnClickListener(new AddManuallyClickListener(this, 5));
        layWeather.setOnClickListener(new AddManuallyClickListener(this, 6));
        layTemperature.setOnClickListener(new ActionClickListener2(this, prefs, 0));
        layHeart.setOnClickListener(new AddManuallyClickListener(this, 7));
        layWind.setOnClickListener(new AddManuallyClickListener(this, 8));
        layShoes.setOnClickListener(new AddManuallyClickListener(this, 10));
        saveButton.setOnClickListener(new AddManuallyClickListener(this, 11));
    }



    @Override
    public final void onDestroy() {
        try {
            // Only drops the activity's reference to the helper before the superclass teardown
            // runs. Any exception is printed and does not stop super.onDestroy.
            if (dataHelper != null) {
                dataHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes the screen. The item is still passed to the superclass, whose result
        // is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips null and "", since a case-insensitive match on "" is plain emptiness.
        // pendingImagePath is not cleared here, so the same path is reapplied on every resume
        // until it changes.
        if (!(pendingImagePath == null || pendingImagePath.equalsIgnoreCase(""))) {
            imagePath = pendingImagePath;
            imageLabel.setText(imagePath);
        }
    }
}
