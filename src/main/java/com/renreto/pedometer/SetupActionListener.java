/*
 * Each setup row gets its own listener with a fixed mode. Switch rows flip their switch in place,
 * screen rows start another activity, and choice rows build a single-choice dialog. That dialog is
 * kept in the screen's dialog field, and its answer goes to a DialogClickListener that is handed
 * this listener.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Rows of the WorkoutSetup screen. 0, 1, 2 and 11 toggle the watch, map-rotation, auto-pause and
 * keep-screen-on switches; 3 opens the voice options, 4 the stat-field chooser, 6 the heart-rate
 * sensor and 7 the workout type; 5 closes the screen; 8, 9 and 10 show the map-type, step
 * sensitivity and countdown choices, answered by DialogClickListener 14, 15 and 16.
 */
public final class SetupActionListener implements View.OnClickListener {
    /**
     * Set once per row; a value outside 0 to 10 falls through to the default branch, the
     * keep-screen-on toggle.
     */
    public final int mode;
    public final WorkoutSetup setup;

    public SetupActionListener(WorkoutSetup setup, int mode) {
        this.mode = mode;
        this.setup = setup;
    }

    @Override
    public final void onClick(View v) {
        WorkoutSetup s = this.setup;
        switch (mode) {
            case 0:
                s.connectWatchSwitch.setChecked(!s.connectWatchSwitch.isChecked());
                break;
            case 1:
                s.rotateMapSwitch.setChecked(!s.rotateMapSwitch.isChecked());
                break;
            case 2:
                s.autoPauseSwitch.setChecked(!s.autoPauseSwitch.isChecked());
                break;
            case 3:
                s.startActivity(new Intent(s, SpeakOption.class));
                break;
            case 4: {
                Intent intent = new Intent(s, ChooseValue.class);
                intent.putExtra("position", "mainPos");
                // ChooseValue gets both the preference key it should write and the current choice,
                // which is 1 when "mainPos" was never saved.
                intent.putExtra("showType", s.prefs.getInt("mainPos", 1));
                s.startActivity(intent);
                break;
            }
            case 5:
                s.finish();
                break;
            case 6:
                s.startActivity(new Intent(s, ConnectHRSensor.class));
                break;
            case 7:
                s.startActivity(new Intent(s, WorkoutType.class));
                break;
            case 8: {
                // mapType is stored as "1" to "4"; the list is 0-based.
                int selectedItem = Integer.parseInt(s.prefs.getString("mapType", "1")) - 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(s);
                builder.setTitle(s.getResources().getString(R.string.map_type_title));
                builder.setSingleChoiceItems(s.getResources().getStringArray(R.array.mapType), selectedItem, new DialogClickListener(14, this));
                // Each choice dialog replaces the reference to the previous one in the screen's
                // dialog field.
                s.dialog = builder.create();
                s.dialog.show();
                break;
            }
            case 9: {
                AlertDialog.Builder builder = new AlertDialog.Builder(s);
                builder.setTitle(s.getResources().getString(R.string.Sensitivity));
                // "sensitivityPos" is already stored 0-based, so it is used as is; when unset, 4
                // preselects the fifth entry.
                builder.setSingleChoiceItems(s.getResources().getStringArray(R.array.sensitivity), s.prefs.getInt("sensitivityPos", 4), new DialogClickListener(15, this));
                s.dialog = builder.create();
                s.dialog.show();
                break;
            }
            case 10: {
                AlertDialog.Builder builder = new AlertDialog.Builder(s);
                builder.setTitle(s.getResources().getString(R.string.count_down_summ));
                // The preselected countdown comes from the screen's in-memory countDown field
                // rather than from the preferences.
                builder.setSingleChoiceItems(s.getResources().getStringArray(R.array.countDownArray), s.countDown, new DialogClickListener(16, this));
                s.dialog = builder.create();
                s.dialog.show();
                break;
            }
            // Reached by mode 11 and by any other value not matched above.
            default:
                s.screenOnSwitch.setChecked(!s.screenOnSwitch.isChecked());
                break;
        }
    }
}
