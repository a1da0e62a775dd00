/*
 * Routes button and list-item clicks from many dialogs across the app through one
 * DialogInterface.OnClickListener. The action code fixed at construction selects a switch branch,
 * and that branch casts target to the listener or activity it expects. The manual-entry and
 * edit-training branches parse an input field, store a metric value (converting imperial input),
 * show the typed figure and update a view. The settings branches write SharedPreferences and
 * dismiss the owning dialog; the rest open system screens, a web page, the backup screen,
 * permission requests or a goal loader. Action 18 may build a second listener with action 17 that
 * wraps itself, so action 17 unwraps target two levels deep.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shared dialog click handler; {@code action} selects which screen's dialog
 * is handled and {@code target} holds that screen's listener or activity.
 */
public final class ActionClickListener implements
        DialogInterface.OnClickListener {

    /**
     * Branch selector: codes 0 to 28 each have a case, and every other value, negative ones
     * included, falls to the default goal-loading branch.
     */
    public final int action;
    /**
     * Must be of the type the chosen action casts to; any other type makes onClick throw
     * ClassCastException, except in action 19, where the cast sits inside a try.
     */
    public final Object target;

    /**
     * Stores both values unchanged and checks neither; a mismatch between action and target shows
     * up only when the dialog is clicked.
     */
    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the clicked button or list position; only actions 11 to 15 and 20 read it, and
        // every other branch ignores it.
        switch (action) {
            case 0: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                // If the field is empty or not a number, h stays 0, so bad input stores 0 and
                // shows "0.0" with the unit label instead of keeping the previous value.
                double h = 0;
                try {
                    h = Double.parseDouble(m.minElevationInput.getText().toString());
                } catch (Exception ignore) {
                }
                // Imperial input is in feet; stored value is in metres
                if (m.units.equalsIgnoreCase("Metric")) {
                    m.minElevation = h;
                    m.minElevationView.setText(h + " " + m.getResources().getString(R.string.m));
                } else {
                    // Example: typing 1000 in imperial mode stores 1000 / 3.28084 ≈ 304.8 metres,
                    // while the view still shows "1000.0" with the feet label.
                    m.minElevation = h / 3.28084;
                    m.minElevationView.setText(h + " " + m.getResources().getString(R.string.feet));
                }
                break;
            }
            case 1: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                double h = 0;
                try {
                    h = Double.parseDouble(m.elevationGainInput.getText().toString());
                } catch (Exception ignore) {
                }
                // Same parse, fallback and feet-to-metres steps as action 0, applied to elevation
                // gain.
                if (m.units.equalsIgnoreCase("Metric")) {
                    m.elevationGain = h;
                    m.elevationGainView.setText(h + " " + m.getResources().getString(R.string.m));
                } else {
                    m.elevationGain = h / 3.28084;
                    m.elevationGainView.setText(h + " " + m.getResources().getString(R.string.feet));
                }
                break;
            }
            case 2: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                double h = 0;
                try {
                    h = Double.parseDouble(m.elevationLossInput.getText().toString());
                } catch (Exception ignore) {
                }
                // Same steps again for elevation loss; a failed parse stores and shows 0.
                if (m.units.equalsIgnoreCase("Metric")) {
                    m.elevationLoss = h;
                    m.elevationLossView.setText(h + " " + m.getResources().getString(R.string.m));
                } else {
                    m.elevationLoss = h / 3.28084;
                    m.elevationLossView.setText(h + " " + m.getResources().getString(R.string.feet));
                }
                break;
            }
            case 3: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                try {
                    // Calories need no unit conversion; bad input stores 0 and the view shows
                    // "0.0".
                    m.caloriesValue = Double.parseDouble(m.caloriesInput.getText().toString());
                } catch (Exception ignore) {
                    m.caloriesValue = 0;
                }
                m.caloriesView.setText("" + m.caloriesValue);
                break;
            }
            case 4: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                // entered holds the number as typed, so the view echoes miles in imperial mode
                // while distanceKm holds kilometres.
                double entered = 0;
                try {
                    double parsed = Double.parseDouble(m.distanceInput.getText().toString());

                    // Imperial input is in miles; stored value is in kilometres
                    if (m.units.equalsIgnoreCase("Metric")) {
                        m.distanceKm = parsed;
                    } else {
                        // Example: 5 miles gives 5 / 0.621371 ≈ 8.05 km stored, with "5.0"
                        // displayed.
                        m.distanceKm = parsed / 0.621371;
                    }
                    entered = parsed;
                } catch (Exception e) {
                    // entered was never assigned in this path, so the view shows "0.0" to match
                    // the stored 0.
                    m.distanceKm = 0;
                }

                m.distanceView.setText("" + entered);
                break;
            }
            case 5: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                try {
                    // parseInt accepts only whole numbers, so text such as "12.5" or an empty
                    // field ends up as 0 steps.
                    m.stepCount = Integer.parseInt(m.stepsInput.getText().toString());
                } catch (Exception e) {
                    m.stepCount = 0;
                }

                TextView view = m.stepsView;
                // The step count is shown through TextFormatter with an empty prefix and suffix
                // rather than by plain string concatenation.
                TextFormatter.appendAndSetText(new StringBuilder(""), m.stepCount, "", view);
                break;
            }
            case 6: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                double entered = 0;
                try {
                    double parsed = Double.parseDouble(m.maxSpeedInput.getText().toString());

                    if (m.units.equalsIgnoreCase("Metric")) {
                        m.maxSpeed = parsed;
                    } else {
                        // Max speed uses the same mile-to-kilometre factor, so 10 typed in
                        // imperial mode stores about 16.09 and displays "10.0".
                        m.maxSpeed = parsed / 0.621371;
                    }
                    entered = parsed;
                } catch (Exception e) {
                    m.maxSpeed = 0;
                }

                m.maxSpeedView.setText("" + entered);
                break;
            }
            case 7: {
                AddManuallyClickListener c = (AddManuallyClickListener) target;
                AddManually m = c.manually;
                double h = 0;
                try {
                    // Same parse and feet-to-metres handling as action 0, for maximum elevation.
                    h = Double.parseDouble(m.maxElevationInput.getText().toString());
                } catch (Exception ignore) {
                }
                if (m.units.equalsIgnoreCase("Metric")) {
                    m.maxElevation = h;
                    m.maxElevationView.setText(h + " " + m.getResources().getString(R.string.m));
                } else {
                    m.maxElevation = h / 3.28084;
                    m.maxElevationView.setText(h + " " + m.getResources().getString(R.string.feet));
                }
                break;
            }
            // Target is AppReminder; the "package:" URI scopes the system exact-alarm settings
            // screen to this app's package name.
            case 8:
                ((AppReminder) target).startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + ((AppReminder) target).getPackageName())));
                break;
            case 9: {
                AppSettingsClickListener c = (AppSettingsClickListener) target;
                // Opens BackupRestore in backup mode through the isBackingUp extra.
                Intent intent = new Intent(c.settings, BackupRestore.class);
                intent.putExtra("isBackingUp", true);
                c.settings.startActivity(intent);
                break;
            }
            case 10: {
                AppSettingsClickListener c = (AppSettingsClickListener) target;
                // Unlike action 9, these two static flags are set to true before BackupRestore
                // starts, this time with isBackingUp false.
                GraphsFragment.firstLoad = true;
                HomeFragment.needsRefresh = true;
                Intent intent = new Intent(c.settings, BackupRestore.class);
                intent.putExtra("isBackingUp", false);
                c.settings.startActivity(intent);
                break;
            }
            case 11: {
                AppSettings c = ((AppSettingsClickListener) target).settings;
                // The clicked position itself is saved as sensitivityPos, so the order of the
                // dialog's list defines the stored meaning.
                c.prefs.edit()
                        .putInt("sensitivityPos", which)
                        .apply();
                c.sensitivityDialog.dismiss();
                break;
            }
            case 12: {
                AppSettings c = ((AppSettingsClickListener) target).settings;
                // List positions 0 to 3 map to mapType strings "1" to "4"; any other position
                // writes nothing, but the dialog is still dismissed.
                switch (which) {
                    case 0:
                        c.prefs.edit()
                                .putString("mapType", "1")
                                .apply();
                        break;
                    case 1:
                        c.prefs.edit()
                                .putString("mapType", "2")
                                .apply();
                        break;
                    case 2:
                        c.prefs.edit()
                                .putString("mapType", "3")
                                .apply();
                        break;
                    case 3:
                        c.prefs.edit()
                                .putString("mapType", "4")
                                .apply();
                        break;
                }
                c.optionDialog.dismiss();
                break;
            }
            case 13: {
                AppSettings c = ((AppSettingsClickListener) target).settings;
                // Position 0 saves "Metric" and 1 saves "Imperial", the same strings the other
                // branches test with equalsIgnoreCase("Metric").
                switch (which) {
                    case 0:
                        c.prefs.edit()
                                .putString("units", "Metric")
                                .apply();
                        break;
                    case 1:
                        c.prefs.edit()
                                .putString("units", "Imperial")
                                .apply();
                        break;
                }
                c.unitsDialog.dismiss();
                break;
            }
            case 14: {
                AppSettings c = ((AppSettingsClickListener) target).settings;
                // Position 0 saves isMondayFirstDay as true and position 1 as false; other
                // positions change nothing.
                switch (which) {
                    case 0:
                        TextFormatter.putBooleanApply(c.prefs, "isMondayFirstDay", true);
                        break;
                    case 1:
                        TextFormatter.putBooleanApply(c.prefs, "isMondayFirstDay", false);
                        break;
                }
                c.optionDialog.dismiss();
                break;
            }
            case 15: {
                AppSettings c = ((AppSettingsClickListener) target).settings;
                // The label shows seconds, but countDownTimer records the list position, so
                // choosing 30 seconds stores 4, not 30.
                switch (which) {
                    case 0:
                        c.delayText.setText(c.getResources().getString(R.string.Off));
                        c.countDownTimer = 0;
                        break;
                    case 1:
                        c.delayText.setText("5" + " " + c.getResources().getString(R.string.Seconds));
                        c.countDownTimer = 1;
                        break;
                    case 2:
                        c.delayText.setText("10" + " " + c.getResources().getString(R.string.Seconds));
                        c.countDownTimer = 2;
                        break;
                    case 3:
                        c.delayText.setText("15" + " " + c.getResources().getString(R.string.Seconds));
                        c.countDownTimer = 3;
                        break;
                    case 4:
                        c.delayText.setText("30" + " " + c.getResources().getString(R.string.Seconds));
                        c.countDownTimer = 4;
                        break;
                }
                // If which is outside 0 to 4, countDownTimer keeps its previous value, and that
                // value is written back unchanged.
                c.prefs.edit().putInt("countDownTimer", c.countDownTimer).apply();
                c.optionDialog.dismiss();
                break;
            }
            case 16: {
                // Here target is a SettingsDialogClickListener, and the activity is reached
                // through its batterySaverListener.
                BatterySaverClickListener c = ((SettingsDialogClickListener) target).batterySaverListener;
                try {
                    String url = "https://www.appmaker.example/app_optimization.html";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // If no installed app can open the page, startActivity throws, and the catch
                    // shows a long toast with the error text and the page address.
                    c.settingsActivity.startActivity(i);
                } catch (Exception ignore) {
                    Toast.makeText(c.settingsActivity.getApplicationContext(),
                            c.settingsActivity.getResources().getString(R.string.errorWebSite) + " https://www.appmaker.example/app_optimization.html",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 17: {
                // Target is the action-18 listener created below; its own target is the
                // BatterySaverClickListener whose activity opens the page.
                BatterySaverClickListener c = (BatterySaverClickListener) ((ActionClickListener) target).target;
                try {
                    String url = "https://www.appmaker.example/app_optimization.html";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    c.settingsActivity.startActivity(i);
                } catch (Exception ignore) {
                    Toast.makeText(c.settingsActivity.getApplicationContext(),
                            c.settingsActivity.getResources().getString(R.string.errorWebSite) + " https://www.appmaker.example/app_optimization.html",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 18: {
                BatterySaverSet c = ((BatterySaverClickListener) target).settingsActivity;
                try {
                    // Opens the system list of battery optimization exemptions; if no activity
                    // handles it, the catch falls back to a warning dialog.
                    Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    c.startActivity(intent);
                } catch (Exception ignore) {
                    // The fallback dialog is built on the BatterySaverSet activity, so it appears
                    // over that screen.
                    AlertDialog.Builder adb = new AlertDialog.Builder(c);
                    adb.setIcon(R.drawable.ic_warning_black_24dp);
                    adb.setTitle(c.getResources().getString(R.string.batterySaver));
                    adb.setMessage(c.getResources()
                            .getString(R.string.autoTurnOffBattOptYourSumm));
                    // OK opens the web page with manual instructions (action 17)
                    adb.setPositiveButton(android.R.string.ok, new ActionClickListener(17, this));
                    adb.show();
                }
                break;
            }
            case 19: {
                try {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // The cast sits inside the try, so a wrong target type is caught and printed
                    // just like a failed launch.
                    BluetoothScanClickListener c = (BluetoothScanClickListener) target;
                    c.sensor.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 20: {
                // which chooses the goal type; each choice sets goalTypeIndex, resets goalValue
                // and rewrites both labels, then the picker is dismissed.
                CreateGoal c = ((CreateGoalClickListener) target).goal;
                switch (which) {
                    case 0:
                        // Each goal type resets goalValue to its own default: 2.0 distance, 200
                        // kcal, 10 workouts, 10000 steps. Distance is not converted between units,
                        // so 2.0 means km or mi depending on units.
                        c.goalTypeIndex = 0;
                        c.goalValue = 2.0;
                        c.goalTypeView.setText(c.getResources().getString(R.string.Distance));
                        // The distance label is km or mi depending on units, and "%.1f" shows 2.0
                        // as "2.0".
                        if (c.units.equalsIgnoreCase("Metric")) {
                            TextFormatter.appendResourceSetText(c.getResources(), R.string.km,
                                    new StringBuilder().append(String.format("%.1f", c.goalValue)).append(" "),
                                    c.goalNumberView);
                        } else {
                            TextFormatter.appendResourceSetText(c.getResources(), R.string.mi,
                                    new StringBuilder().append(String.format("%.1f", c.goalValue)).append(" "),
                                    c.goalNumberView);
                        }
                        break;
                    case 1:
                        c.goalTypeIndex = 1;
                        c.goalValue = 200.0;
                        c.goalTypeView.setText(c.getResources().getString(R.string.Calories));
                        TextFormatter.appendResourceSetText(c.getResources(), R.string.kcal,
                                new StringBuilder().append(String.format("%.1f", c.goalValue)).append(" "),
                                c.goalNumberView);
                        break;
                    case 2:
                        c.goalTypeIndex = 2;
                        // Workout and step goals use "%.0f", so 10 shows as "10" without decimals.
                        c.goalValue = 10;
                        c.goalTypeView.setText(c.getResources().getString(R.string.numb_of_workouts));
                        TextFormatter.appendResourceSetText(c.getResources(), R.string.workouts,
                                new StringBuilder().append(String.format("%.0f", c.goalValue)).append(" "),
                                c.goalNumberView);
                        break;
                    case 3:
                        c.goalTypeIndex = 3;
                        c.goalValue = 10000.0;
                        c.goalTypeView.setText(c.getResources().getString(R.string.Steps));
                        TextFormatter.appendResourceSetText(c.getResources(), R.string.Steps,
                                new StringBuilder().append(String.format("%.0f", c.goalValue)).append(" "),
                                c.goalNumberView);
                        break;
                }
                c.pickerDialog.dismiss();
                break;
            }
            case 21: {
                CreateGoal c = ((CreateGoalClickListener) target).goal;
                try {
                    // A zero or negative day count is raised to 1, and non-numeric input becomes
                    // 10 days; either way the label is refreshed.
                    c.goalDays = Integer.parseInt(c.daysInput.getText().toString());
                    if (c.goalDays <= 0) {
                        c.goalDays = 1;
                    }
                } catch (Exception e) {
                    c.goalDays = 10;
                    e.printStackTrace();
                }
                c.daysView.setText(c.goalDays + " " + c.getResources().getString(R.string.Day));
                break;
            }
            case 22: {
                CreateGoal c = ((CreateGoalClickListener) target).goal;
                try {
                    // A zero or negative value becomes 1, and unparsable text also becomes 1.
                    c.goalValue = Double.parseDouble(c.goalValueInput.getText().toString());
                    if (c.goalValue <= 0) {
                        c.goalValue = 1;
                    }
                } catch (Exception e) {
                    c.goalValue = 1;
                    e.printStackTrace();
                }

                // The format follows goalTypeIndex from action 20, and any index other than 0 to 2
                // is formatted as steps. Example: 2.345 shows as "2.3 km" and 9999.6 steps as
                // "10000". String.format uses the default locale, so the decimal separator can be
                // a comma.
                if (c.goalTypeIndex == 0) {
                    if (c.units.equalsIgnoreCase("Metric")) {
                        TextFormatter.appendResourceSetText(c.getResources(), R.string.km,
                                new StringBuilder().append(String.format("%.1f", c.goalValue)).append(" "),
                                c.goalNumberView);
                    } else {
                        TextFormatter.appendResourceSetText(c.getResources(), R.string.mi,
                                new StringBuilder().append(String.format("%.1f", c.goalValue)).append(" "),
                                c.goalNumberView);
                    }
                } else if (c.goalTypeIndex == 1) {
                    TextFormatter.appendResourceSetText(c.getResources(), R.string.kcal,
                            new StringBuilder().append(String.format("%.1f", c.goalValue)).append(" "),
                            c.goalNumberView);
                } else if (c.goalTypeIndex == 2) {
                    TextFormatter.appendResourceSetText(c.getResources(), R.string.workouts,
                            new StringBuilder().append(String.format("%.0f", c.goalValue)).append(" "),
                            c.goalNumberView);
                } else {
                    TextFormatter.appendResourceSetText(c.getResources(), R.string.Steps,
                            new StringBuilder().append(String.format("%.0f", c.goalValue)).append(" "),
                            c.goalNumberView);
                }
                break;
            }
            case 23: {
                EditTraining c = ((EditTrainingClickListener2) target).trainingActivity;
                double entered = 0;
                try {
                    // Same parse and mile-to-kilometre conversion as action 4, applied to the
                    // EditTraining screen's distance.
                    double parsed = Double.parseDouble(c.distanceInput.getText().toString());

                    if (c.units.equalsIgnoreCase("Metric")) {
                        c.distance = parsed;
                    } else {
                        c.distance = parsed / 0.621371;
                    }
                    entered = parsed;
                } catch (Exception e) {
                    c.distance = 0;
                }

                c.distanceView.setText("" + entered);
                break;
            }
            case 24: {
                EditTraining c = ((EditTrainingClickListener2) target).trainingActivity;
                try {
                    // Calories are stored as typed, with 0 on bad input.
                    c.calories = Double.parseDouble(c.caloriesInput.getText().toString());
                } catch (Exception e) {
                    c.calories = 0;
                }
                c.caloriesView.setText("" + c.calories);
                break;
            }
            case 25: {
                EditTraining c = ((EditTrainingClickListener2) target).trainingActivity;
                try {
                    // Whole numbers only, as in action 5; anything else stores 0 steps.
                    c.steps = Integer.parseInt(c.stepsInput.getText().toString());
                } catch (Exception e) {
                    c.steps = 0;
                }

                TextView view = c.stepsView;
                TextFormatter.appendAndSetText(new StringBuilder(""), c.steps, "", view);
                break;
            }
            case 26: {
                EditTraining c = ((EditTrainingClickListener2) target).trainingActivity;
                double entered = 0;
                try {
                    // Same handling as action 6: store converted max speed, display the typed
                    // value.
                    double parsed = Double.parseDouble(c.maxSpeedInput.getText().toString());

                    if (c.units.equalsIgnoreCase("Metric")) {
                        c.maxSpeed = parsed;
                    } else {
                        c.maxSpeed = parsed / 0.621371;
                    }
                    entered = parsed;
                } catch (Exception e) {
                    c.maxSpeed = 0;
                }

                c.maxSpeedView.setText("" + entered);
                break;
            }
            case 27: {
                ExportCSV c = (ExportCSV) target;
                // Asks for WRITE_EXTERNAL_STORAGE through ExportCSV's launcher; the grant result
                // goes to the callback registered with that launcher.
                c.storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            }
            case 28: {
                ExportWorkout c = (ExportWorkout) target;
                // Same permission request, through ExportWorkout's resultLauncher.
                c.resultLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            }
            default: {
                // Any action code without its own case arrives here and must carry a
                // GoalsClickListener; a new GoalLoaderThread is started for its goals activity
                // with argument 0.
                Goals c = ((GoalsClickListener) target).goals;
                new GoalLoaderThread(c, 0).start();
            }
        }
    }
}
