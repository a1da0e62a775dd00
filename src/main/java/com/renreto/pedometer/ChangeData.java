/*
 * Fills two number fields and four spinners from stored preferences, then on save checks the
 * input, converts imperial entries to metric and writes everything back. onCreate must run first
 * because it sets prefs and the views that save reads. A valid save also writes heart-rate values
 * for the chosen age and flags HomeFragment to refresh. An invalid number shows a toast and keeps
 * the screen open.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Personal data screen. Height and weight are kept in cm/kg as "visina"/"tezina" (double bits);
 * when entered in inches/pounds the raw value also goes to "heightInch"/"weightLb", otherwise
 * those are 0, which is how BMI picks the unit spinner. Age is "godine" (7..120) and the gender
 * spinner position is "pol".
 */
public class ChangeData extends AppCompatActivity {

    /**
     * Set in onCreate and used again by save, so the two always share one preferences file.
     */
    public SharedPreferences prefs;
    public Spinner heightSpinner, weightSpinner, genderSpinner, ageSpinner;
    public EditText heightInput, weightInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_data);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layChangeData));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        TextView title = findViewById(R.id.tvTitle);
        title.setText(getResources().getString(R.string.personalData));
        ImageView back = findViewById(R.id.ivBack);
        Button save = findViewById(R.id.btnSave);
        heightSpinner = findViewById(R.id.spHeight);
        weightSpinner = findViewById(R.id.spWeight);
        genderSpinner = findViewById(R.id.spGender);
        ageSpinner = findViewById(R.id.spAge);
        heightInput = findViewById(R.id.etHeight);
        weightInput = findViewById(R.id.etWeight);

        // save treats spinner position 1 as inches or pounds and any other position as cm or kg.
        ArrayAdapter<CharSequence> adapterWeight = ArrayAdapter.createFromResource(this, R.array.Weight, R.layout.spinner_bmi_custom);
        adapterWeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightSpinner.setAdapter(adapterWeight);
        ArrayAdapter<CharSequence> adapterHeight = ArrayAdapter.createFromResource(this, R.array.Height, R.layout.spinner_bmi_custom);
        adapterHeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightSpinner.setAdapter(adapterHeight);
        ArrayAdapter<CharSequence> adapterGender = ArrayAdapter.createFromResource(this, R.array.Gender, R.layout.spinner_bmi_custom);
        adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapterGender);
        List<String> ages = new ArrayList<>();
        String strYear = getResources().getString(R.string.Year);
        // Builds 114 entries, so position = age - 7; for example age 25 sits at position 18.
        for (int i = 7; i <= 120; i++) {
            ages.add(i + " " + strYear);
        }
        ArrayAdapter<String> adapterAge = new ArrayAdapter<>(this, R.layout.spinner_bmi_custom, ages);
        adapterAge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(adapterAge);

        // Prefill as BMI does: an imperial value wins when one is stored.
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // A default of 0 means no imperial value is stored, so the metric branch is used.
        double heightInch = TextFormatter.getDoublePref(0.0, prefs, "heightInch");
        double weightLb = TextFormatter.getDoublePref(0.0, prefs, "weightLb");
        if (heightInch > 0) {
            heightSpinner.setSelection(1);
            // The raw double is shown as it is, for example 70.0.
            heightInput.setText("" + heightInch);
        } else {
            // With nothing stored, the fields show 175 cm and 50 kg.
            heightInput.setText("" + TextFormatter.getDoublePref(175, prefs, "visina"));
        }
        if (weightLb > 0) {
            weightSpinner.setSelection(1);
            weightInput.setText("" + weightLb);
        } else {
            weightInput.setText("" + TextFormatter.getDoublePref(50, prefs, "tezina"));
        }
        int age = prefs.getInt("godine", 25);
        // Clamps into 0..113, so a stored 5 shows 7 years and a stored 130 shows 120 years.
        ageSpinner.setSelection(Math.max(0, Math.min(age - 7, ages.size() - 1)));
        genderSpinner.setSelection(prefs.getInt("pol", 0));

        back.setOnClickListener(v -> finish());
        save.setOnClickListener(this::save);
    }

    /** Validates both numbers, stores every value and closes the screen. */
    public final void save(View v) {
        double height;
        double weight;
        try {
            // Commas are turned into dots so "72,5" parses as 72.5; if either field fails to
            // parse, both become 0, which leads to the toast below.
            height = Double.parseDouble(heightInput.getText().toString().replace(',', '.'));
            weight = Double.parseDouble(weightInput.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) {
            height = 0;
            weight = 0;
        }
        if (height <= 0 || weight <= 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterValidValue), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean heightImperial = heightSpinner.getSelectedItemPosition() == 1;
        boolean weightImperial = weightSpinner.getSelectedItemPosition() == 1;
        // For example, 70 inches gives 177.8 cm and 150 lb gives about 68.04 kg.
        double heightCm = heightImperial ? height * 2.54 : height;
        double weightKg = weightImperial ? weight * 0.45359237 : weight;
        // Every value is chained onto one editor and written by a single apply(), with the age
        // taken from the spinner position plus 7.
        HeartRateZones.putHeartRates(prefs.edit(), ageSpinner.getSelectedItemPosition() + 7)
                .putLong("visina", Double.doubleToLongBits(heightCm))
                .putLong("tezina", Double.doubleToLongBits(weightKg))
                .putLong("height", Double.doubleToLongBits(heightCm))
                .putLong("heightInch", Double.doubleToLongBits(heightImperial ? height : 0.0))
                .putLong("weightLb", Double.doubleToLongBits(weightImperial ? weight : 0.0))
                .putInt("godine", ageSpinner.getSelectedItemPosition() + 7)
                .putInt("pol", genderSpinner.getSelectedItemPosition())
                .apply();
        // Set only after a valid save, so invalid input never triggers a home refresh.
        HomeFragment.needsRefresh = true;
        finish();
    }
}
