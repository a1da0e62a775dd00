/*
 * Activity for adding a pair of shoes. It shows today's date in the user's date format as the
 * start date, stores the year, month and day in fields, and sets a wear-limit slider whose scale
 * and starting value depend on the unit system from preferences. Date picking, slider changes,
 * back and save are handed to listener classes that receive the activity. Through it they can use
 * shoesLimit and the date fields.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

import java.util.Calendar;

public class AddNewShoes extends AppCompatActivity {

    /**
     * Starts at 500 for metric or 325 for imperial. The slider listener receives this activity
     * together with the limit TextView.
     */
    public int shoesLimit;
    public int selectedYear;
    /**
     * Taken from Calendar.MONTH, so it is zero-based: January is 0.
     */
    public int selectedMonth;
    public int selectedDay;
    public String units;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_shoes);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layAddNewShoes));
        WindowInsetsHelper.applySystemBarStyle(this);
        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        TextView titleView = findViewById(R.id.tvTitle);
        ImageView backButton = findViewById(R.id.ivBack);
        ImageView shareButton = findViewById(R.id.ivShare);
        Button saveButton = findViewById(R.id.btnSave);
        titleView.setText(this.getResources().getText(R.string.AddNewShoes));
        shareButton.setVisibility(View.INVISIBLE);
        TextView shoesLimitView = findViewById(R.id.tvShoesLimit);
        EditText nameInput = findViewById(R.id.etShoesName);
        SeekBar limitBar = findViewById(R.id.skShoesLimit);
        EditText noteInput = findViewById(R.id.etShoesNote);
        TextView startDateView = findViewById(R.id.tvStartDate);
        TextView messageView = findViewById(R.id.tvMessage);

        // Android's date format follows the device's locale and date settings.
        java.text.DateFormat dfmedium = android.text.format.DateFormat.getDateFormat(this);
        Calendar calendar = Calendar.getInstance();
        startDateView.setText(dfmedium.format(calendar.getTime()));
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // A missing "units" key means metric, and any value other than "Metric" (ignoring case)
        // means imperial.
        units = prefs.getString("units", "Metric");

        backButton.setOnClickListener(new unnamed.ReportBackListener(1, this));

        startDateView.setText(dfmedium.format(calendar.getTime()));
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Mode 2 of ActionClickListener2 gets the same TextView it was opened from, so a new date
        // can be shown in place.
        startDateView.setOnClickListener(new ActionClickListener2(this, startDateView, 2));
        // Metric: slider max 40 at progress 12, with a 500 km label and advice. Imperial: max 25
        // at progress 8 with 325 mi. The label text and shoesLimit match the chosen branch.
        if (units.equalsIgnoreCase("Metric")) {
            shoesLimitView.setText("500 " + getResources().getString(R.string.km));
            limitBar.setMax(40);
            limitBar.setProgress(12);
            messageView.setText(getResources().getString(R.string.shoesAdvice1) + " 500 " + getResources().getString(R.string.km) + ". " + getResources().getString(R.string.shoesAdvice2));
            shoesLimit = 500;
        } else {
            shoesLimitView.setText("325 " + getResources().getString(R.string.mi));
            limitBar.setMax(25);
            limitBar.setProgress(8);
            messageView.setText(getResources().getString(R.string.shoesAdvice1) + " 325 " + getResources().getString(R.string.mi) + ". " + getResources().getString(R.string.shoesAdvice2));
            shoesLimit = 325;
        }
        limitBar.setOnSeekBarChangeListener(new SeekBarListener(this, shoesLimitView, 0));
        // Only the name and note inputs are passed. The limit and start date reach the save
        // listener through the activity's fields.
        saveButton.setOnClickListener(new DialogClickListener2(this, nameInput, noteInput, 0));
    }
}
