/*
 * Handles taps on the manual workout entry screen, with the mode picking one action per listener.
 * Modes 0 to 2, 12 to 15 and every other unlisted value each open a one-field numeric dialog.
 * Modes 4 to 6 and 10 open popup menus, 7 and 8 open picker dialogs, 3 starts ImportImage, 9
 * closes the screen and 11 checks and saves the workout. The AddManually activity holds all
 * entered values, input boxes, menus and the current dialog, and every helper listener built here
 * gets this listener, so that activity is state shared with them.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;


import java.util.Arrays;
import java.util.List;

public final class AddManuallyClickListener implements View.OnClickListener {
    /**
     * Chooses the action onClick runs; it is fixed at construction, so one listener always
     * performs the same action.
     */
    public final int mode;
    /**
     * Activity whose fields hold every value entered so far, plus the boxes, menus and database
     * helper the actions use; it is also the Context for every dialog, inflater and intent built
     * here.
     */
    public final AddManually manually;

    public AddManuallyClickListener(AddManually manually, int mode) {
        this.mode = mode;
        this.manually = manually;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        int mode = this.mode;
        AddManually addManually = this.manually;
        switch (mode) {
            case 0: {
                // A new EditText replaces the one left by any earlier dialog, so the activity
                // field always refers to the box in the latest dialog. The decimal flag allows a
                // fraction, but without the signed flag no minus sign can be typed.
                addManually.minElevationInput = new EditText(addManually);
                addManually.minElevationInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // LengthFilter caps the text at 6 characters, e.g. 1234.5, however the digits and
                // point are split.
                addManually.minElevationInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                AlertDialog.Builder builder = new AlertDialog.Builder(addManually);
                builder.setTitle(addManually.getResources().getString(R.string.minElev));
                builder.setView(addManually.minElevationInput);
                // Cancel only dismisses the dialog, and no value on the activity changes.
                builder.setNegativeButton(android.R.string.cancel, null);
                // Each numeric dialog passes its own code, 0 to 7, together with this listener, to
                // the ActionClickListener that runs on OK.
                ActionClickListener listener = new ActionClickListener(0, this);
                builder.setPositiveButton(addManually.getResources().getString(R.string.OK), listener);
                AlertDialog alertDialog = builder.create();
                // The dialog is kept in the activity's alertDialog field, replacing any earlier
                // one, and the window and show steps below read it back from there.
                addManually.alertDialog = alertDialog;
                if (alertDialog != null) {
                    // The keyboard opens with the dialog. A failure here is logged and the dialog
                    // is still shown.
                    try {
                        if (alertDialog.getWindow() != null) {
                            Window window = addManually.alertDialog.getWindow();
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Dialog dialog = addManually.alertDialog;
                // If no dialog was created, the tap ends here and nothing is shown.
                if (dialog == null) return;
                dialog.show();
                return;
            }
            case 1: {
                // Same steps as mode 0 for elevation gain, with code 1 for the OK listener.
                addManually.elevationGainInput = new EditText(addManually);
                addManually.elevationGainInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addManually.elevationGainInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                AlertDialog.Builder builder = new AlertDialog.Builder(addManually);
                builder.setTitle(addManually.getResources().getString(R.string.elevGain));
                builder.setView(addManually.elevationGainInput);
                builder.setNegativeButton(android.R.string.cancel, null);
                ActionClickListener listener = new ActionClickListener(1, this);
                builder.setPositiveButton(addManually.getResources().getString(R.string.OK), listener);
                AlertDialog alertDialog = builder.create();
                addManually.alertDialog = alertDialog;
                if (alertDialog != null) {
                    try {
                        if (alertDialog.getWindow() != null) {
                            Window window = addManually.alertDialog.getWindow();
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Dialog dialog = addManually.alertDialog;
                if (dialog == null) return;
                dialog.show();
                return;
            }
            case 2: {
                // Same steps as mode 0 for elevation loss, with code 2 for the OK listener.
                addManually.elevationLossInput = new EditText(addManually);
                addManually.elevationLossInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addManually.elevationLossInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                AlertDialog.Builder builder = new AlertDialog.Builder(addManually);
                builder.setTitle(addManually.getResources().getString(R.string.elevLoss));
                builder.setView(addManually.elevationLossInput);
                builder.setNegativeButton(android.R.string.cancel, null);
                ActionClickListener listener = new ActionClickListener(2, this);
                builder.setPositiveButton(addManually.getResources().getString(R.string.OK), listener);
                AlertDialog alertDialog = builder.create();
                addManually.alertDialog = alertDialog;
                if (alertDialog != null) {
                    try {
                        if (alertDialog.getWindow() != null) {
                            Window window = addManually.alertDialog.getWindow();
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Dialog dialog = addManually.alertDialog;
                if (dialog == null) return;
                dialog.show();
                return;
            }
            case 3: {
                // Starts ImportImage with the integer extra "type" set to 2 and returns at once,
                // without waiting for a result.
                intent = new Intent(addManually, ImportImage.class);
                intent.putExtra("type", 2);
                addManually.startActivity(intent);
                return;
            }
            case 4: {
                // The same popup menu object is refilled on every tap, so it is cleared first to
                // keep items from piling up.
                addManually.feelMenu.getMenu().clear();
                // Items are added with no ids, in this fixed order from Awesome to Injured, and
                // the menu lists them in that order.
                addManually.feelMenu.getMenu().add(addManually.getResources().getString(R.string.Awesome));
                addManually.feelMenu.getMenu().add(addManually.getResources().getString(R.string.Good));
                addManually.feelMenu.getMenu().add(addManually.getResources().getString(R.string.Neutral));
                addManually.feelMenu.getMenu().add(addManually.getResources().getString(R.string.Tired));
                addManually.feelMenu.getMenu().add(addManually.getResources().getString(R.string.Injured));
                // A new PopupMenuItemListener replaces any earlier one. Feel uses code 0, route 1,
                // weather 2 and shoes 3.
                addManually.feelMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 0));
                addManually.feelMenu.show();
                return;
            }
            case 5: {
                // Same refill pattern as mode 4 for the route menu: clear it, add five labels in
                // order, attach code 1, show.
                addManually.routeMenu.getMenu().clear();
                addManually.routeMenu.getMenu().add(addManually.getResources().getString(R.string.City));
                addManually.routeMenu.getMenu().add(addManually.getResources().getString(R.string.Trail));
                addManually.routeMenu.getMenu().add(addManually.getResources().getString(R.string.RunningTrack));
                addManually.routeMenu.getMenu().add(addManually.getResources().getString(R.string.Beach));
                addManually.routeMenu.getMenu().add(addManually.getResources().getString(R.string.Other));
                addManually.routeMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 1));
                addManually.routeMenu.show();
                return;
            }
            case 6: {
                // Same refill pattern for the weather menu, with code 2.
                addManually.weatherMenu.getMenu().clear();
                addManually.weatherMenu.getMenu().add(addManually.getResources().getString(R.string.Sunny));
                addManually.weatherMenu.getMenu().add(addManually.getResources().getString(R.string.Cloudy));
                addManually.weatherMenu.getMenu().add(addManually.getResources().getString(R.string.Rainy));
                addManually.weatherMenu.getMenu().add(addManually.getResources().getString(R.string.Snowy));
                addManually.weatherMenu.getMenu().add(addManually.getResources().getString(R.string.Night));
                addManually.weatherMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 2));
                addManually.weatherMenu.show();
                return;
            }
            case 7: {
                // Both arrays hold 230 labels from "40" to "269", so index i holds i + 40. indexOf
                // then gives 80 for "120" and 120 for "160", and the picker minimum is added to
                // these to get the values passed to setValue.
                String[] arrayAvgHr = new String[230];
                String[] arrayMaxHr = new String[230];
                int counter = 40;
                for (int index = 0; index < arrayAvgHr.length; index++) {
                    arrayAvgHr[index] = Integer.toString(counter);
                    arrayMaxHr[index] = Integer.toString(counter);
                    counter++;
                }
                List<String> avgHrList = Arrays.asList(arrayAvgHr);
                int avgHr = avgHrList.indexOf("120");
                List<String> maxHrList = Arrays.asList(arrayMaxHr);
                int maxHr = maxHrList.indexOf("160");
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(addManually);
                View dialogView = addManually.getLayoutInflater().inflate(R.layout.heart_rate_dialog, null);
                dialogBuilder.setView(dialogView);
                NumberPicker npAvgHR = dialogView.findViewById(R.id.npAvgHR);
                // A picker with a displayed array shows the label at value minus minimum, so value
                // v shows label v − 40, which reads v. The picker value thus equals the bpm on
                // screen, and with a maximum of 230 the labels past "230" are never reached.
                npAvgHR.setMinValue(40);
                npAvgHR.setMaxValue(230);
                NumberPicker npMaxHR = dialogView.findViewById(R.id.npMaxHR);
                npMaxHR.setMinValue(40);
                npMaxHR.setMaxValue(230);
                TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                TextView textView1 = dialogView.findViewById(R.id.textView1);
                TextView textView2 = dialogView.findViewById(R.id.textView2);
                textView1.setText(addManually.getResources().getString(R.string.AverageBPM));
                textView2.setText(addManually.getResources().getString(R.string.MaximumBPM));
                tvTitle.setText(addManually.getResources().getString(R.string.HeartRate));
                npAvgHR.setDisplayedValues(arrayAvgHr);
                npAvgHR.setValue(avgHr + npAvgHR.getMinValue());
                npMaxHR.setDisplayedValues(arrayMaxHr);
                npMaxHR.setValue(maxHr + npMaxHR.getMinValue());
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                // OK passes both pickers to a PickerDialogListener with code 0. Cancel leaves the
                // stored heart rates as they were.
                dialogBuilder.setPositiveButton(android.R.string.ok, new PickerDialogListener(this, npAvgHR, npMaxHR, 0));
                // The dialog is created and shown in one step, so unlike the numeric dialogs it is
                // not kept in the activity's alertDialog field.
                dialogBuilder.create().show();
                return;
            }
            case 8: {
                // The direction picker below spans 0 to 12, so this array needs at least 13
                // labels, or setDisplayedValues throws.
                String[] windDirectionArray = addManually.getResources().getStringArray(R.array.windDirection);
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(addManually);
                View dialogView = addManually.getLayoutInflater().inflate(R.layout.wind_dialog, null);
                dialogBuilder.setView(dialogView);
                TextView tvWindSpeedUnit = dialogView.findViewById(R.id.tvWindSpeedUnit);
                // Only the unit label changes. "Metric" in any letter case shows kph and any other
                // setting shows mph, while the speed picker's 0 to 99 stays the same.
                if (addManually.units.equalsIgnoreCase("Metric")) {
                    tvWindSpeedUnit.setText(addManually.getResources().getString(R.string.kph));
                } else {
                    tvWindSpeedUnit.setText(addManually.getResources().getString(R.string.mph));
                }
                NumberPicker npWindSpeed = dialogView.findViewById(R.id.npWindSpeed);
                npWindSpeed.setMinValue(0);
                npWindSpeed.setMaxValue(99);
                NumberPicker npWindDirection = dialogView.findViewById(R.id.npWindDirection);
                npWindDirection.setMinValue(0);
                npWindDirection.setMaxValue(12);
                npWindDirection.setDisplayedValues(windDirectionArray);
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                // OK hands the direction labels and both pickers to a SpinnerDropDownListener with
                // code 0.
                dialogBuilder.setPositiveButton(android.R.string.ok, new SpinnerDropDownListener(this, windDirectionArray, npWindDirection, npWindSpeed, 0));
                dialogBuilder.create().show();
                return;
            }
            case 9: {
                // Closes the screen without saving anything entered.
                addManually.finish();
                return;
            }
            case 10: {
                // The shoes menu is filled only while it is empty, so later taps reuse the items
                // already there.
                Menu menu = addManually.shoesMenu.getMenu();
                if (menu.size() <= 0) {
                    // pendingEntries is read from the database only when null, so a list kept from
                    // an earlier tap is reused as it is.
                    if (addManually.pendingEntries == null) {
                        // A short-lived helper reads the shoes list and is closed right away. Each
                        // entry is then cast to ShoeItem to take its name.
                        DatabaseHelper dbHelper = new DatabaseHelper(addManually);
                        addManually.pendingEntries = dbHelper.getShoes();
                        dbHelper.close();
                    }
                    for (int index = 0; index < addManually.pendingEntries.size(); index++) {
                        String name = ((ShoeItem) addManually.pendingEntries.get(index)).name;
                        addManually.shoesMenu.getMenu().add(name);
                    }
                }
                // With no shoes stored, the Shoes screen opens with isPostWorkout set, and
                // pendingEntries is cleared so the next tap reads the database again. The empty
                // menu is still shown below.
                if (addManually.pendingEntries.isEmpty()) {
                    intent = new Intent(addManually, Shoes.class);
                    intent.putExtra("isPostWorkout", true);
                    addManually.startActivity(intent);
                    addManually.pendingEntries = null;
                }
                addManually.shoesMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 3));
                addManually.shoesMenu.show();
                return;
            }
            case 11: {
                // Title and note are read from their boxes at save time, so text typed up to this
                // tap is kept.
                addManually.title = addManually.titleInput.getText().toString();
                addManually.note = addManually.noteInput.getText().toString();
                // Save only when every required value was entered
                if (!(addManually.stepCount > 0 && addManually.distanceKm > 0.0 && addManually.durationMillis > 0.0 && addManually.caloriesValue > 0.0 && addManually.maxSpeed > 0.0 && addManually.timeOfDayMillis > 0.0 && addManually.selectedYear > 0 && addManually.selectedMonth >= 0 && addManually.selectedDay > 0)) {
                    // Any required value still at zero, e.g. steps entered but no distance, leads
                    // here: a warning is shown and nothing is saved. The month test is >= 0
                    // because selectedMonth counts from 0.
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(addManually);
                    errorBuilder.setIcon(R.drawable.ic_warning_black_24dp);
                    errorBuilder.setTitle(addManually.getResources().getString(R.string.Error_saving_data));
                    errorBuilder.setMessage(addManually.getResources().getString(R.string.Error_saving_data_text));
                    errorBuilder.setPositiveButton(android.R.string.ok, null);
                    errorBuilder.show();
                    return;
                }
                // Stop time is start plus duration, both in milliseconds. For example, 3,600,000
                // plus 1,800,000 gives 5,400,000, which RecordAdapter.format turns into
                // stopTimeText.
                double startMillis = addManually.timeOfDayMillis;
                double stopMillis = addManually.durationMillis + startMillis;
                addManually.stopTimeText = records.RecordAdapter.format(stopMillis);
                int selectedMonth = addManually.selectedMonth;
                // Turns the 0-based month into 1 to 12: 0 gives 1 and 11 gives 12, while a value
                // of 12 gives 13, which is wrapped to 1.
                int monthInt = selectedMonth + 1;
                if (monthInt == 13) {
                    monthInt = 1;
                }
                // A manual entry has no map track, heart-rate series, pace, bubble, temperature or
                // speed samples, so these columns get fixed text: an empty list or a pair of
                // zeros.
                String mapString = "[]";
                String avgHrString = "[0, 0]";
                String paceString = "[0, 0]";
                String bubbleString = "[0, 0]";
                String tempString = "[]";
                String speedString = "[0, 0]";
                DatabaseHelper dataHelper = new DatabaseHelper(addManually);
                int steps = addManually.stepCount;
                double distance = addManually.distanceKm;
                double calories = addManually.caloriesValue;
                double duration = addManually.durationMillis;
                double maxSpeed = addManually.maxSpeed;
                // Elevation values are not part of the check above, so whatever these fields hold,
                // entered or not, is saved.
                double elevLoss = addManually.elevationLoss;
                double elevGain = addManually.elevationGain;
                double minElev = addManually.minElevation;
                double maxElev = addManually.maxElevation;
                String timeString = addManually.timeText;
                int year = addManually.selectedYear;
                dataHelper.insertWorkout(steps, distance, calories, duration, maxSpeed, elevLoss, elevGain, minElev, maxElev, timeString, addManually.stopTimeText, year, monthInt, addManually.selectedDay, mapString, avgHrString, paceString, tempString, bubbleString,
                        addManually.shoesIndex, speedString);
                // getMaxId is read right after the insert and taken as the new workout's id, which
                // links the post-workout row below to it. No other insert may come in between.
                int workoutId = dataHelper.getMaxId();
                String titleString = addManually.title;
                String noteString = addManually.note;
                int routeType = addManually.routeIndex;
                int weatherType = addManually.weatherIndex;
                double temperature = addManually.temperatureCelsius;
                int avgHeartRate = addManually.avgHeartRate;
                double maxHeartRate = addManually.maxHeartRate;
                // Wind direction and speed, and the maximum heart rate below, are cast to int,
                // dropping any fraction: 12.9 becomes 12.
                int windDirection = (int) addManually.windDirection;
                int windSpeed = (int) addManually.windSpeed;
                String imagePath = addManually.imagePath;
                dataHelper.insertPostWorkout(addManually.feelIndex, routeType, weatherType, temperature, titleString, noteString, avgHeartRate, (int) maxHeartRate, windDirection, workoutId, windSpeed, imagePath);
                // This helper is closed here, and the goal checks below go through the activity's
                // own dataHelper.
                dataHelper.close();
                // Duration is turned from milliseconds into minutes for the goal check: 1,800,000
                // ms gives 30.0.
                double durationMinutes = addManually.durationMillis / 60000.0;
                double distance2 = addManually.distanceKm;
                double calories2 = addManually.caloriesValue;
                int steps2 = addManually.stepCount;
                addManually.dataHelper.checkGoals(distance2, calories2, durationMinutes, steps2);
                addManually.dataHelper.checkWorkoutGoals();
                // The static image path shared across AddManually instances is cleared before the
                // screen closes.
                AddManually.pendingImagePath = "";
                addManually.finish();
                return;
            }
            case 12: {
                // Calories dialog: the same steps as mode 0, but capped at 5 characters and using
                // code 3. A missing dialog here ends the switch with break, which has the same
                // effect as return.
                addManually.caloriesInput = new EditText(addManually);
                addManually.caloriesInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addManually.caloriesInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                AlertDialog.Builder caloriesBuilder = new AlertDialog.Builder(addManually);
                caloriesBuilder.setTitle(addManually.getResources().getString(R.string.Calories));
                caloriesBuilder.setView(addManually.caloriesInput);
                caloriesBuilder.setNegativeButton(android.R.string.cancel, null);
                caloriesBuilder.setPositiveButton(addManually.getResources().getString(R.string.OK), new ActionClickListener(3, this));
                AlertDialog caloriesDialog = caloriesBuilder.create();
                addManually.alertDialog = caloriesDialog;
                if (caloriesDialog != null) {
                    try {
                        if (caloriesDialog.getWindow() != null) {
                            Window caloriesWindow = addManually.alertDialog.getWindow();
                            caloriesWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception caloriesException) {
                        caloriesException.printStackTrace();
                    }
                }
                Dialog caloriesShowDialog = addManually.alertDialog;
                if (caloriesShowDialog == null) break;
                caloriesShowDialog.show();
                return;
            }
            case 13: {
                // Distance dialog: the same steps, capped at 5 characters, using code 4.
                addManually.distanceInput = new EditText(addManually);
                addManually.distanceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addManually.distanceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                AlertDialog.Builder distanceBuilder = new AlertDialog.Builder(addManually);
                distanceBuilder.setTitle(addManually.getResources().getString(R.string.Distance));
                distanceBuilder.setView(addManually.distanceInput);
                distanceBuilder.setNegativeButton(android.R.string.cancel, null);
                distanceBuilder.setPositiveButton(addManually.getResources().getString(R.string.OK), new ActionClickListener(4, this));
                AlertDialog distanceDialog = distanceBuilder.create();
                addManually.alertDialog = distanceDialog;
                if (distanceDialog != null) {
                    try {
                        if (distanceDialog.getWindow() != null) {
                            Window distanceWindow = addManually.alertDialog.getWindow();
                            distanceWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception distanceException) {
                        distanceException.printStackTrace();
                    }
                }
                Dialog distanceShowDialog = addManually.alertDialog;
                if (distanceShowDialog == null) break;
                distanceShowDialog.show();
                return;
            }
            case 14: {
                addManually.stepsInput = new EditText(addManually);
                // Without the decimal flag only whole numbers of up to 6 digits can be typed.
                addManually.stepsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                addManually.stepsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                AlertDialog.Builder stepsBuilder = new AlertDialog.Builder(addManually);
                stepsBuilder.setTitle(addManually.getResources().getString(R.string.Steps));
                stepsBuilder.setView(addManually.stepsInput);
                stepsBuilder.setNegativeButton(android.R.string.cancel, null);
                // Steps use code 5 for the OK listener.
                stepsBuilder.setPositiveButton(addManually.getResources().getString(R.string.OK), new ActionClickListener(5, this));
                AlertDialog stepsDialog = stepsBuilder.create();
                addManually.alertDialog = stepsDialog;
                if (stepsDialog != null) {
                    try {
                        if (stepsDialog.getWindow() != null) {
                            Window stepsWindow = addManually.alertDialog.getWindow();
                            stepsWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception stepsException) {
                        stepsException.printStackTrace();
                    }
                }
                Dialog stepsShowDialog = addManually.alertDialog;
                if (stepsShowDialog == null) break;
                stepsShowDialog.show();
                return;
            }
            case 15: {
                // Max speed dialog: decimals are allowed but only 4 characters, e.g. 12.5 or 9999,
                // and code 6 is used.
                addManually.maxSpeedInput = new EditText(addManually);
                addManually.maxSpeedInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addManually.maxSpeedInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                AlertDialog.Builder maxSpeedBuilder = new AlertDialog.Builder(addManually);
                maxSpeedBuilder.setTitle(addManually.getResources().getString(R.string.max_speed));
                maxSpeedBuilder.setView(addManually.maxSpeedInput);
                maxSpeedBuilder.setNegativeButton(android.R.string.cancel, null);
                maxSpeedBuilder.setPositiveButton(addManually.getResources().getString(R.string.OK), new ActionClickListener(6, this));
                AlertDialog maxSpeedDialog = maxSpeedBuilder.create();
                addManually.alertDialog = maxSpeedDialog;
                if (maxSpeedDialog != null) {
                    try {
                        if (maxSpeedDialog.getWindow() != null) {
                            Window maxSpeedWindow = addManually.alertDialog.getWindow();
                            maxSpeedWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception maxSpeedException) {
                        maxSpeedException.printStackTrace();
                    }
                }
                Dialog maxSpeedShowDialog = addManually.alertDialog;
                if (maxSpeedShowDialog == null) break;
                maxSpeedShowDialog.show();
                return;
            }
            default: {
                // Any mode not listed above opens the maximum elevation dialog, capped at 6
                // characters, using code 7 and the same steps as mode 0.
                addManually.maxElevationInput = new EditText(addManually);
                addManually.maxElevationInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addManually.maxElevationInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                AlertDialog.Builder maxBuilder = new AlertDialog.Builder(addManually);
                maxBuilder.setTitle(addManually.getResources().getString(R.string.maxElev));
                maxBuilder.setView(addManually.maxElevationInput);
                maxBuilder.setNegativeButton(android.R.string.cancel, null);
                maxBuilder.setPositiveButton(addManually.getResources().getString(R.string.OK), new ActionClickListener(7, this));
                AlertDialog maxDialog = maxBuilder.create();
                addManually.alertDialog = maxDialog;
                if (maxDialog != null) {
                    try {
                        if (maxDialog.getWindow() != null) {
                            Window maxWindow = addManually.alertDialog.getWindow();
                            maxWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    } catch (Exception maxException) {
                        maxException.printStackTrace();
                    }
                }
                Dialog maxShowDialog = addManually.alertDialog;
                if (maxShowDialog == null) break;
                maxShowDialog.show();
                return;
            }
        }
    }
}
