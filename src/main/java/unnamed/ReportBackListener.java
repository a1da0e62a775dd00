/*
 * A single click handler whose int kind chooses both the action and the type that target is cast
 * to. A kind paired with the wrong kind of target fails with a ClassCastException when clicked.
 * Any kind without its own case finishes the activity. The other kinds start a screen, dismiss a
 * dialog, end onboarding, or run the BMI/BMR calculation. That calculation validates the input,
 * converts units, saves the profile and highlights the BMI band.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renreto.pedometer.AdvancedGraphs;
import com.renreto.pedometer.BMI;
import com.renreto.pedometer.GraphsFragment;
import com.renreto.pedometer.HeartRateZones;
import com.renreto.pedometer.MainActivity;
import com.renreto.pedometer.Premium2;
import com.renreto.pedometer.R;

/**
 * One click listener for many screens; kind picks the action and the type of target.
 * 1, 2, 4, 5, 7, 10, 12, 14, 16: back button, finish the Activity.
 * 3: BMI calculate. 8: GraphsFragment opens AdvancedGraphs. 11: Premium opens Premium2.
 * 13: dismiss the Dialog. 27: end of the onboarding (Start3).
 */
public final class ReportBackListener implements View.OnClickListener {
    public final int kind;
    /**
     * The target is an Activity, BMI, GraphsFragment or Dialog depending on kind, and it is cast
     * without a check.
     */
    public final Object target;

    public ReportBackListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Same as the main constructor with the arguments swapped; the byte kind widens to int.
     */
    public ReportBackListener(Activity activity, byte kind) {
        this(kind, activity);
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 3:
                calculate((BMI) target);
                return;
            case 8: {
                GraphsFragment fragment = (GraphsFragment) target;
                // The activity is started from the fragment, with the fragment's activity field as
                // the Intent's context.
                fragment.startActivity(new Intent(fragment.activity, AdvancedGraphs.class));
                return;
            }
            case 11: {
                Activity activity = (Activity) target;
                activity.startActivity(new Intent(activity, Premium2.class));
                return;
            }
            case 13:
                ((Dialog) target).dismiss();
                return;
            case 27: {
                Activity activity = (Activity) target;
                // Onboarding is done: Splash goes straight to MainActivity from now on.
                activity.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", false).apply();
                activity.startActivity(new Intent(activity, MainActivity.class));
                // finish() removes the onboarding screen from the back stack, so Back from
                // MainActivity does not return to it.
                activity.finish();
                return;
            }
            // Kinds 1, 2, 4, 5, 7, 10, 12, 14, 16 and any other unlisted kind end up here.
            default:
                ((Activity) target).finish();
        }
    }

    /**
     * BMI = kg / m², BMR by Mifflin-St Jeor (gender position 0 male, 1 female). Inputs in in/lb
     * (spinner position 1) are converted. The values are stored under the profile keys that
     * BMI.onCreate restores, and the band 1 to 7 (<16, <18.5, <25, <30, <35, <40, else) is marked
     * by its triangle and layout.
     */
    private static void calculate(BMI b) {
        double height, weight;
        try {
            // If either field fails to parse, empty text included, the toast is shown and the
            // method returns before anything is stored.
            height = Double.parseDouble(b.heightInput.getText().toString().trim());
            weight = Double.parseDouble(b.weightInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(b, R.string.enterValidValue, Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero and negative values are rejected as well, which also keeps the later division by
        // meters squared away from zero.
        if (height <= 0 || weight <= 0) {
            Toast.makeText(b, R.string.enterValidValue, Toast.LENGTH_SHORT).show();
            return;
        }
        double heightInch = 0, weightLb = 0;
        // Example: 70 in is kept as heightInch 70 and becomes 177.8 cm. Metric entries leave
        // heightInch and weightLb at 0.
        if (b.heightSpinner.getSelectedItemPosition() == 1) {
            heightInch = height;
            height = height * 2.54;
        }
        if (b.weightSpinner.getSelectedItemPosition() == 1) {
            weightLb = weight;
            weight = weight * 0.45359237;
        }
        b.visina_value = height;
        b.tezina_value = weight;
        // Age spinner position 0 means age 7, so position 23 means 30.
        b.godine = b.ageSpinner.getSelectedItemPosition() + 7;
        int gender = b.genderSpinner.getSelectedItemPosition();

        double meters = height / 100d;
        b.BMI = weight / (meters * meters);
        // Example: male, 70 kg, 175 cm, 30 years gives BMR 700 + 1093.75 − 150 + 5 = 1648.75,
        // shown as "1,649". BMI is 70 / 1.75² = 22.86, shown as "22.9", which is band 3.
        double bmr = 10 * weight + 6.25 * height - 5 * b.godine + (gender == 0 ? 5 : -161);
        b.bmiText.setText(String.format("%.1f", b.BMI));
        b.bmrText.setText(String.format("%,.0f", bmr));

        SharedPreferences prefs = b.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // The height is written under both "visina" and "height". Doubles are stored as raw long
        // bits, so readers must decode them with Double.longBitsToDouble. The chain continues on
        // the editor that putHeartRates returns.
        HeartRateZones.putHeartRates(prefs.edit(), b.godine)
                .putLong("visina", Double.doubleToLongBits(height))
                .putLong("height", Double.doubleToLongBits(height))
                .putLong("tezina", Double.doubleToLongBits(weight))
                .putLong("heightInch", Double.doubleToLongBits(heightInch))
                .putLong("weightLb", Double.doubleToLongBits(weightLb))
                .putInt("godine", b.godine)
                .putInt("pol", gender)
                .apply();

        int band;
        if (b.BMI < 16) band = 1;
        else if (b.BMI < 18.5) band = 2;
        else if (b.BMI < 25) band = 3;
        else if (b.BMI < 30) band = 4;
        else if (b.BMI < 35) band = 5;
        else if (b.BMI < 40) band = 6;
        else band = 7;
        ImageView[] triangles = {b.triangleBmi1, b.triangleBmi2, b.triangleBmi3, b.triangleBmi4, b.triangleBmi5, b.triangleBmi6, b.triangleBmi7};
        LinearLayout[] layouts = {b.layBmi1, b.layBmi2, b.layBmi3, b.layBmi4, b.layBmi5, b.layBmi6, b.layBmi7};
        // Array index i stands for band i + 1, and null entries are skipped. The matching band
        // shows its triangle at full opacity; every other band hides its triangle and is drawn at
        // half opacity.
        for (int i = 0; i < 7; i++) {
            if (triangles[i] != null) {
                triangles[i].setVisibility(i == band - 1 ? View.VISIBLE : View.INVISIBLE);
            }
            if (layouts[i] != null) {
                layouts[i].setAlpha(i == band - 1 ? 1f : 0.5f);
            }
        }
    }
}
