package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.renreto.pedometer.BatterySaverSet;
import com.renreto.pedometer.HeartRateZones;
import com.renreto.pedometer.R;
import com.renreto.pedometer.Start2;

import java.util.Calendar;

/**
 * Start2's two controls: 0 the year-of-birth picker, 1 the save button.
 */
public final class Start2ClickListener implements View.OnClickListener {
    public final Start2 start;
    public final byte kind;

    public Start2ClickListener(Start2 start, byte kind) {
        this.start = start;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        Start2 s = this.start;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        switch (kind) {
            case 0: {
                // Year picker; the chosen year goes into editDate. Ages 7 to 120 are allowed, the
                // range of BMI's age spinner.
                final NumberPicker picker = new NumberPicker(s);
                picker.setMinValue(currentYear - 120);
                picker.setMaxValue(currentYear - 7);
                int shown = currentYear - 25;
                try {
                    shown = Integer.parseInt(s.editDate.getText().toString().trim());
                } catch (NumberFormatException e) {
                }
                picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), shown)));
                picker.setWrapSelectorWheel(false);
                new AlertDialog.Builder(s)
                        .setTitle(R.string.Year)
                        .setView(picker)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            s.year = picker.getValue();
                            s.editDate.setText(String.valueOf(s.year));
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
            }
            default: {
                // Every field is needed, and the age must lie within 7 to 120 (BMI's age spinner
                // selects position age - 7). A failed check shows a toast and keeps the page.
                double height, weight;
                try {
                    height = Double.parseDouble(s.editHeight.getText().toString().trim());
                    weight = Double.parseDouble(s.editWeight.getText().toString().trim());
                    s.year = Integer.parseInt(s.editDate.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(s, R.string.enterValidValue, Toast.LENGTH_SHORT).show();
                    return;
                }
                int age = currentYear - s.year;
                if (height <= 0 || weight <= 0 || age < 7 || age > 120) {
                    Toast.makeText(s, R.string.enterValidValue, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Spinner position 1 is the imperial unit (in, lb), as in BMI. The imperial value
                // is kept as typed in heightInch/weightLb; visina/tezina always hold cm/kg.
                double heightInch = 0, weightLb = 0;
                if (s.spinnerHeight.getSelectedItemPosition() == 1) {
                    heightInch = height;
                    height = height * 2.54;
                }
                if (s.spinnerWeight.getSelectedItemPosition() == 1) {
                    weightLb = weight;
                    weight = weight * 0.45359237;
                }
                s.heightCm = height;
                s.weightKg = weight;
                s.isMetric = s.spinnerUnit.getSelectedItemPosition() == 0;
                s.weekDay = s.spinnerWeekDay.getSelectedItemPosition();

                SharedPreferences prefs = s.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
                HeartRateZones.putHeartRates(prefs.edit(), age)
                        .putLong("visina", Double.doubleToLongBits(s.heightCm))
                        .putLong("height", Double.doubleToLongBits(s.heightCm))
                        .putLong("tezina", Double.doubleToLongBits(s.weightKg))
                        .putLong("heightInch", Double.doubleToLongBits(heightInch))
                        .putLong("weightLb", Double.doubleToLongBits(weightLb))
                        .putInt("godine", age)
                        .putInt("pol", s.spinnerGender.getSelectedItemPosition())
                        .putString("units", s.isMetric ? "Metric" : "Imperial")
                        // Position 0 of startDayOfWeek is Monday, as in AppSettings.
                        .putBoolean("isMondayFirstDay", s.weekDay == 0)
                        .apply();

                // On to the battery-saver page of the onboarding (no "type" extra); it leads to
                // Start3.
                s.startActivity(new Intent(s, BatterySaverSet.class));
                s.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                s.finish();
            }
        }
    }
}
