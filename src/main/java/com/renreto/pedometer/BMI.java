/*
 * Sets up a BMI form: it fills the unit, gender and age spinners, prefills height, weight, age and
 * gender from shared preferences, and looks up the views used to show a result. onCreate computes
 * nothing; the Calculate button passes this activity to a listener with code 3. The fields are
 * public, so code that holds the activity can reach these views and values.
 */
package com.renreto.pedometer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

import java.util.ArrayList;
import java.util.List;

public class BMI extends AppCompatActivity {

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);

        View view = findViewById(R.id.scrollView1);
        WindowInsetsHelper.applyInsets(this, view);
        WindowInsetsHelper.applySystemBarStyle(this);


        heightSpinner = findViewById(R.id.spHeight);
        weightSpinner = findViewById(R.id.spWeight);
        heightInput = findViewById(R.id.etHeightBMI);
        weightInput = findViewById(R.id.etWeightBMI);
        genderSpinner = findViewById(R.id.spGender);
        ageSpinner = findViewById(R.id.spAge);
        bmiText = findViewById(R.id.tvBMI);
        bmrText = findViewById(R.id.tvBMR);
        bmiPointer = findViewById(R.id.ivPointer);
        bmiMessage = findViewById(R.id.tvBMIMessage);
        Button btnCalculate = findViewById(R.id.btnCalculate);


        triangleBmi1 = findViewById(R.id.ivTriangleBMI1);
        triangleBmi2 = findViewById(R.id.ivTriangleBMI2);
        triangleBmi3 = findViewById(R.id.ivTriangleBMI3);
        triangleBmi4 = findViewById(R.id.ivTriangleBMI4);
        triangleBmi5 = findViewById(R.id.ivTriangleBMI5);
        triangleBmi6 = findViewById(R.id.ivTriangleBMI6);
        triangleBmi7 = findViewById(R.id.ivTriangleBMI7);

        layBmi1 = findViewById(R.id.linLayBMI1);
        layBmi2 = findViewById(R.id.linLayBMI2);
        layBmi3 = findViewById(R.id.linLayBMI3);
        layBmi4 = findViewById(R.id.linLayBMI4);
        layBmi5 = findViewById(R.id.linLayBMI5);
        layBmi6 = findViewById(R.id.linLayBMI6);
        layBmi7 = findViewById(R.id.linLayBMI7);



        // Each resource-backed spinner shows a string array with the same custom item layout and
        // the platform's drop-down layout.
        ArrayAdapter<CharSequence> adapterTezina = ArrayAdapter.createFromResource(this, R.array.Weight, R.layout.spinner_bmi_custom);
        adapterTezina.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightSpinner.setAdapter(adapterTezina);

        ArrayAdapter<CharSequence> adapterVisina = ArrayAdapter.createFromResource(this, R.array.Height, R.layout.spinner_bmi_custom);
        adapterVisina.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightSpinner.setAdapter(adapterVisina);

        ArrayAdapter<CharSequence> adapterPol = ArrayAdapter.createFromResource(this, R.array.Gender, R.layout.spinner_bmi_custom);
        adapterPol.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapterPol);

        List<String> months = new ArrayList<>();
        String strYear = getResources().getString(R.string.Year);

        // Ages 7 to 120 inclusive, 114 entries in all, so an age maps to index age minus 7.
        for (int i = 7; i <= 120; i++) {
            months.add(i + " " + strYear);

        }
        ArrayAdapter<String> adapterGodine = new ArrayAdapter<>(this, R.layout.spinner_bmi_custom, months);

        adapterGodine.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(adapterGodine);

        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);


        // A value above zero under heightInch or weightLb decides the unit: the spinner moves to
        // its second entry and the field shows that value. When 0.0 comes back, the fallback
        // passed in, the field shows the other stored value instead.
        double visina_in =  TextFormatter.getDoublePref(0.0,prefs,"heightInch");
        double tezina_lb =  TextFormatter.getDoublePref(0.0, prefs,"weightLb");

        if (visina_in > 0)
            {
            heightSpinner.setSelection(1);
            heightInput.setText(""+visina_in);
        }
        else {
            // Doubles are saved as their long bit pattern because SharedPreferences has no double
            // type. The default 175 is encoded the same way, so it decodes to 175.0 and shows as
            // "175.0".
            double visina = Double.longBitsToDouble(prefs.getLong("visina", Double.doubleToLongBits(175)));
            heightInput.setText(""+visina);
        }

        if (tezina_lb > 0)
        {
            weightSpinner.setSelection(1);
            weightInput.setText(""+tezina_lb);
        }
        else
            {
            // The default 50 is decoded the same way and shows as "50.0".
            double tezina = Double.longBitsToDouble(prefs.getLong("tezina", Double.doubleToLongBits(50)));
            weightInput.setText(""+tezina);
        }
        godine = prefs.getInt("godine", 25);
        // The index is age minus 7, to match the list built above; the default 25 selects index
        // 18, the "25" entry.
        ageSpinner.setSelection(godine -7);
        // The gender index defaults to 0, the first entry of the Gender array.
        genderSpinner.setSelection(prefs.getInt("pol", 0));

        // Only the listener is attached here; it receives this activity and code 3.
        btnCalculate.setOnClickListener(new unnamed.ReportBackListener(3, this));

    }

    /**
     * Views found in onCreate. They are public, so code holding the activity can read them.
     */
    public Spinner heightSpinner;
    public Spinner weightSpinner;
    public Spinner genderSpinner;
    public Spinner ageSpinner;

    public ImageView bmiPointer;
    public double visina_value;
    public double tezina_value;
    public EditText heightInput;
    public EditText weightInput;

    public String tezina_unit;
    public String visina_unit;
    public String pol_value;
    public String godine_value;

    /**
     * Age loaded from preferences, default 25, and used to pick the age spinner index.
     */
    public int godine;

    public int spare_int;

    public TextView bmiText;
    public TextView bmrText;
    public TextView bmiMessage;

    public ImageView triangleBmi1;
    public ImageView triangleBmi2;
    public ImageView triangleBmi3;
    public ImageView triangleBmi4;
    public ImageView triangleBmi5;
    public ImageView triangleBmi6;
    public ImageView triangleBmi7;

    public LinearLayout layBmi1;
    public LinearLayout layBmi2;
    public LinearLayout layBmi3;
    public LinearLayout layBmi4;
    public LinearLayout layBmi5;
    public LinearLayout layBmi6;
    public LinearLayout layBmi7;

    /**
     * Starts at 0, and nothing in this class changes it.
     */
    public double BMI = 0;

}
