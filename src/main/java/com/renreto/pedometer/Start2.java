/*
 * Collects the user's profile on first setup: date, height, weight, gender, units and first day of
 * the week. onCreate only wires the views, input types and spinner lists. The public fields for
 * chosen and derived values get no values in this class. Both Start2ClickListener instances
 * receive this activity and so can reach those fields: kind 0 is on the year-picker icon and kind
 * 1 is on Save.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import unnamed.Start2ClickListener;
import ui.WindowInsetsHelper;

public class Start2 extends AppCompatActivity {

    public Spinner spinnerHeight, spinnerWeight, spinnerGender, spinnerUnit,
            spinnerWeekDay;
    public EditText editDate, editHeight, editWeight;
    public String selectedDate, weightUnit, heightValue, weightValue;
    public int year, month, day, weekDay;
    public boolean isMetric;
    /**
     * Not assigned in this class; any value comes from code holding a reference to the activity.
     */
    public double weightKg, heightCm, strideLength, stepGoal;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start2);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layStart2));
        WindowInsetsHelper.applySystemBarStyle(this);
        // Same window setup as Start1: the status bar is hidden.
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, decorView).hide(WindowInsetsCompat.Type.statusBars());

        spinnerHeight = findViewById(R.id.spHeight);
        spinnerWeight = findViewById(R.id.spWeight);
        spinnerGender = findViewById(R.id.spGender);
        spinnerUnit = findViewById(R.id.spUnit);
        spinnerWeekDay = findViewById(R.id.spWeekDay);
        editDate = findViewById(R.id.etDate);
        editHeight = findViewById(R.id.etHeight);
        editWeight = findViewById(R.id.etWeight);
        Button btnSave = findViewById(R.id.btnSave);
        ImageView btnPickYear = findViewById(R.id.btnPickYear);

        // Kind 0 is on the picker icon, while the date field beside it still accepts typed digits.
        btnPickYear.setOnClickListener(new Start2ClickListener(this, (byte) 0));

        // The plain number class gives a keyboard with digits only, with no decimal point or minus
        // sign.
        editDate.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The decimal flag lets height and weight take a fraction such as 72.5. The keyboard still
        // offers no minus sign.
        editHeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editWeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Each spinner is filled the same way: its items come from a string array resource, shown
        // closed with start2_spinner_item and open with the dropdown layout. The first item stays
        // selected until the user picks another.
        ArrayAdapter<CharSequence> weightlist = ArrayAdapter.createFromResource(this, R.array.Weight, R.layout.start2_spinner_item);
        weightlist.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spinnerWeight.setAdapter(weightlist);

        ArrayAdapter<CharSequence> heightlist = ArrayAdapter.createFromResource(this, R.array.Height, R.layout.start2_spinner_item);
        heightlist.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spinnerHeight.setAdapter(heightlist);

        ArrayAdapter<CharSequence> genderlist = ArrayAdapter.createFromResource(this, R.array.Gender, R.layout.start2_spinner_item);
        genderlist.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spinnerGender.setAdapter(genderlist);

        ArrayAdapter<CharSequence> unitlist = ArrayAdapter.createFromResource(this, R.array.units, R.layout.start2_spinner_item);
        unitlist.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spinnerUnit.setAdapter(unitlist);

        ArrayAdapter<CharSequence> weekDayList = ArrayAdapter.createFromResource(this, R.array.startDayOfWeek, R.layout.start2_spinner_item);
        weekDayList.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spinnerWeekDay.setAdapter(weekDayList);

        btnSave.setOnClickListener(new Start2ClickListener(this, (byte) 1));
    }
}
