/*
 * Click handler on the post-workout screen that opens one of two picker dialogs, chosen by `mode`:
 * temperature for 0, wind for any other value. Each dialog is built from an inflated layout, and
 * its OK button hands the pickers to another listener, which writes the result back to the workout
 * screen. The unit setting picks the label range and unit text.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

public final class PostWorkoutDialogListener implements View.OnClickListener {
    public final PostWorkout workout;
    public final String units;

    public final int mode;


    @Override
    public final void onClick(View view) {
        final String[] values;
        final AlertDialog.Builder builder;
        final View dialogView;
        PostWorkout activity;
        switch (mode) {
            case 0:
                // 121 labels, "-60" through "60" °C; picker value i stands for −60 + i.
                String[] metricLabels = new String[121];
                int celsius = -60;
                for (int i = 0; i < metricLabels.length; i++) {
                    metricLabels[i] = Integer.toString(celsius);
                    celsius++;
                }
                // 221 labels, "-80" through "140" °F; picker value i stands for −80 + i.
                String[] imperialLabels = new String[221];
                int fahrenheit = -80;
                for (int i = 0; i < imperialLabels.length; i++) {
                    imperialLabels[i] = Integer.toString(fahrenheit);
                    fahrenheit++;
                }
                List<String> listMetric = Arrays.asList(metricLabels);

                List<String> listImperial = Arrays.asList(imperialLabels);
                // Finds the label of the stored temperature to preselect it: for example, 20 °C is
                // index 80. indexOf gives -1 when no label matches.
                int indexMetric = listMetric.indexOf("" + workout.tempCelsius);
                int indexImperial = listImperial.indexOf("" + workout.tempFahrenheit);

                final PostWorkout workout = this.workout;
                builder = new AlertDialog.Builder(workout);

                dialogView = workout.getLayoutInflater().inflate(R.layout.interval_dialog, null);
                builder.setView(dialogView);
                final NumberPicker numberPicker = dialogView.findViewById(R.id.npInterval);
                final String units = this.units;
                // The range must match the label count: setDisplayedValues needs at least max −
                // min + 1 labels, so 121 or 221 here.
                if (units.equalsIgnoreCase("Metric")) {
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(120);
                } else {
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(220);
                }
                final TextView unitView = dialogView.findViewById(R.id.tvDialogUnit);
                final TextView titleView = dialogView.findViewById(R.id.tvTitle);
                titleView.setText(workout.getResources().getString(R.string.SetTemperature));

                if (units.equalsIgnoreCase("Metric")) {
                    numberPicker.setDisplayedValues(metricLabels);
                    numberPicker.setValue(indexMetric);
                    unitView.setText("°C");
                } else {
                    numberPicker.setDisplayedValues(imperialLabels);
                    numberPicker.setValue(indexImperial);
                    unitView.setText("°F");
                }
                numberPicker.setWrapSelectorWheel(true);
                // Mode 2 of both listeners serves this temperature dialog.
                numberPicker.setOnValueChangedListener(new PickerValueListener(2));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(android.R.string.ok, (new PickerDialogClickListener(this, numberPicker, 2)));
                builder.create().show();
                break;
            default:
                activity = this.workout;
                values = activity.getResources().getStringArray(R.array.windDirection);
                builder = new AlertDialog.Builder(activity);

                final View windView = activity.getLayoutInflater().inflate(R.layout.wind_dialog, null);
                builder.setView(windView);
                final TextView tvDialogUnit = windView.findViewById(R.id.tvWindSpeedUnit);
                if (this.units.equalsIgnoreCase("Metric")) {
                    tvDialogUnit.setText(new StringBuilder().append(activity.getResources().getString(R.string.kph)).toString());
                } else {
                    tvDialogUnit.setText(new StringBuilder().append(activity.getResources().getString(R.string.mph)).toString());
                }
                final NumberPicker speedPicker = windView.findViewById(R.id.npWindSpeed);
                speedPicker.setMinValue(0);
                speedPicker.setMaxValue(99);
                final NumberPicker directionPicker = windView.findViewById(R.id.npWindDirection);
                directionPicker.setMinValue(0);
                // 13 positions, 0–12, so the windDirection array needs at least 13 entries for
                // setDisplayedValues.
                directionPicker.setMaxValue(12);
                directionPicker.setDisplayedValues(values);
                builder.setNegativeButton(android.R.string.cancel, null);
                // Mode 4 writes direction and speed back to this screen, using the labels and the
                // listener's `units`.
                builder.setPositiveButton(android.R.string.ok, (new SpinnerDropDownListener(this, values, directionPicker, speedPicker, 4)));
                builder.create().show();
                break;
        }

    }

    /**
     * `mode` 0 opens the temperature dialog and any other value opens the wind dialog.
     */
    public PostWorkoutDialogListener(PostWorkout activity, String units, int mode) {
        this.mode = mode;
        workout = activity;
        this.units = units;
    }

}
