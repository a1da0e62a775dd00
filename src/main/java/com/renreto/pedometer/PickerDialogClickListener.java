/*
 * Handles the OK button of a temperature number-picker dialog and writes the chosen temperature
 * back into the screen that opened it. Mode 0 reaches the preferences and the owning screen
 * through an ActionClickListener2, mode 1 reaches its owner through an EditTrainingClickListener2,
 * and mode 2 through a PostWorkoutDialogListener. Each branch turns the picker value into a
 * temperature in the screen's unit, shows it with a degree sign and keeps a Celsius copy. Modes 0
 * and 2 also store values under tempCels and tempFaren.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.NumberPicker;

/**
 * OK handler shared by three temperature pickers (modes 0 to 2). The mode fixes what target and
 * payload must be cast to.
 */
public final class PickerDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds the NumberPicker as an Object; onClick casts it back in every mode.
     */
    public final Object target;
    /**
     * Holds the mode-specific holder through which the owning screen is reached.
     */
    public final Object payload;
    public final int mode;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                NumberPicker np = (NumberPicker) target;
                ActionClickListener2 holder = (ActionClickListener2) payload;
                SharedPreferences preferences = (SharedPreferences) holder.target;
                AddManually owner = (AddManually) holder.extra;
                if (owner.units.equalsIgnoreCase("Metric")) {
                    // Celsius picker values are offset by 60, so a picker value of 80 becomes 20
                    // °C.
                    owner.temperature = (np.getValue() - 60);
                    owner.temperatureView.setText(owner.temperature + " \u00B0C");
                    // temperatureCelsius holds Celsius in both branches.
                    owner.temperatureCelsius = owner.temperature;
                    owner.tempCelsius = (int) owner.temperatureCelsius;
                } else {
                    // Fahrenheit values are offset by 80: a picker value of 148 gives 68 °F, and
                    // the next step rounds (68 - 32) * 5 / 9 to 20 °C.
                    owner.temperature = (np.getValue() - 80);
                    owner.temperatureView.setText(owner.temperature + " \u00B0F");
                    owner.temperatureCelsius = (int) Math.round((owner.temperature - 32) * 5.0 / 9.0);
                    owner.tempFahrenheit = (int) owner.temperature;
                }
                // Each branch sets only one of tempCelsius and tempFahrenheit, so the other key is
                // written with whatever value that field already held.
                preferences.edit().putInt("tempCels", owner.tempCelsius).apply();
                preferences.edit().putInt("tempFaren", owner.tempFahrenheit).apply();
            }
            case 1 -> {
                NumberPicker np = (NumberPicker) target;
                EditTrainingClickListener2 listener = (EditTrainingClickListener2) payload;
                EditTraining owner = listener.trainingActivity;
                if (owner.units.equalsIgnoreCase("Metric")) {
                    owner.temperature = (np.getValue() - 60);
                    owner.temperatureView.setText(owner.temperature + " \u00B0C");
                    owner.temperatureCelsius = owner.temperature;
                } else {
                    owner.temperature = (np.getValue() - 80);
                    owner.temperatureView.setText(owner.temperature + " \u00B0F");
                    // This mode truncates instead of rounding, so 71 °F gives 21.67 and is kept as
                    // 21, not 22; it also writes nothing to preferences.
                    owner.temperatureCelsius = (int) ((owner.temperature - 32) * 5.0 / 9.0);
                }
            }
            case 2 -> {
                NumberPicker np = (NumberPicker) target;
                PostWorkoutDialogListener listener = (PostWorkoutDialogListener) payload;
                PostWorkout owner = listener.workout;
                // The unit here comes from the listener, not from the owning screen as in the
                // other two modes.
                if (listener.units.equalsIgnoreCase("Metric")) {
                    owner.temperature = (np.getValue() - 60);
                    owner.temperatureText.setText(owner.temperature + " \u00B0C");
                    // temperatureCelsius holds the Celsius value in both branches.
                    owner.temperatureCelsius = owner.temperature;
                    owner.tempCelsius = (int) owner.temperatureCelsius;
                } else {
                    owner.temperature = (np.getValue() - 80);
                    owner.temperatureText.setText(owner.temperature + " \u00B0F");
                    owner.temperatureCelsius = (int) Math.round((owner.temperature - 32) * 5.0 / 9.0);
                    owner.tempFahrenheit = (int) owner.temperature;
                }
                owner.prefs.edit().putInt("tempCels", owner.tempCelsius).apply();
                owner.prefs.edit().putInt("tempFaren", owner.tempFahrenheit).apply();
            }
        }
    }

    /**
     * mode must be 0, 1 or 2, and listener must be the matching holder type (ActionClickListener2,
     * EditTrainingClickListener2 or PostWorkoutDialogListener). Any other combination makes
     * onClick throw ClassCastException.
     */
    public PickerDialogClickListener(View.OnClickListener listener, NumberPicker picker, int mode) {
        this.mode = mode;
        this.payload = listener;
        this.target = picker;
    }
}
