/*
 * Handles taps on the rows of the voice options screen. Ordinary rows set their switch to the
 * opposite of the cached SpeakOption flag, which leaves saving the value to whatever listens on
 * that switch. Two rows open dialogs driven by the stored "intervalType". One picks time-based or
 * distance-based. The other shows a NumberPicker over the matching value list and passes the
 * result to NumberPickerClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.renreto.pedometer.DialogClickListener;
import com.renreto.pedometer.NumberPickerClickListener;
import com.renreto.pedometer.R;
import com.renreto.pedometer.SpeakOption;

/**
 * Row handler of the voice options screen. 3 closes it, 13 picks the interval type (the choice
 * goes to DialogClickListener 9), 14 picks the interval value (NumberPickerClickListener); every
 * other code flips its row's switch, relative to the cached flag as AppSettings does.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final SpeakOption option;
    /**
     * Codes 0 to 18 have their own branches. Any other value toggles the max-speed switch.
     */
    public final byte code;

    /** Spoken interval choices: minutes for the time-based type, km or mi for distance. */
    public static final String[] TIME_VALUES = {"1", "2", "3", "4", "5", "10", "15", "20", "30", "60"};
    /**
     * Stored values are matched against these entries as exact strings, so a stored
     * "intervalDistance" must be written exactly like an entry, for example "0.5" and not ".5".
     */
    public static final String[] DISTANCE_VALUES = {"0.5", "1", "2", "3", "4", "5", "10"};

    public OptionClickListener(SpeakOption speakOption, byte code) {
        this.option = speakOption;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        SpeakOption activity = this.option;
        // Toggling uses the cached field rather than the switch's current state, so the switch
        // goes to the opposite of the last value recorded in SpeakOption.
        switch (this.code) {
            case 0:
                activity.avgPaceSwitch.setChecked(!activity.avgPaceVoiceOn);
                return;
            case 1:
                activity.currHrSwitch.setChecked(!activity.currHrVoiceOn);
                return;
            case 2:
                activity.avgHrSwitch.setChecked(!activity.avgHrVoiceOn);
                return;
            case 3:
                activity.finish();
                return;
            case 4:
                activity.maxHrSwitch.setChecked(!activity.maxHrVoiceOn);
                return;
            case 5:
                activity.heartRateZoneSwitch.setChecked(!activity.heartRateZoneVoiceOn);
                return;
            case 6:
                activity.paceSwitch.setChecked(!activity.paceVoiceOn);
                return;
            case 7:
                activity.durationSwitch.setChecked(!activity.durationVoiceOn);
                return;
            case 8:
                activity.caloriesSwitch.setChecked(!activity.caloriesVoiceOn);
                return;
            case 9:
                activity.pauseResumeSwitch.setChecked(!activity.pauseResumeVoiceOn);
                return;
            case 10:
                activity.reportVoiceSwitch.setChecked(!activity.reportVoiceOn);
                return;
            case 11:
                activity.gpsSignalLostSwitch.setChecked(!activity.gpsSignalLostVoiceOn);
                return;
            case 12:
                activity.voiceNotifSwitch.setChecked(!activity.voiceNotifOn);
                return;
            case 13: {
                // Item 0 is time-based (intervalType 1), item 1 distance-based (2).
                int selected = activity.prefs.getInt("intervalType", 1) == 1 ? 0 : 1;
                String[] items = {activity.getResources().getString(R.string.timeBased),
                        activity.getResources().getString(R.string.distanceBased)};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.updateType));
                // The selection listener gets this click listener, not the activity, under
                // DialogClickListener code 9.
                builder.setSingleChoiceItems(items, selected, new DialogClickListener(9, this));
                // The dialog is stored in activity.dialog before show(), so the activity can still
                // reach it after this method returns.
                activity.dialog = builder.create();
                activity.dialog.show();
                return;
            }
            case 14: {
                // Mode 1 edits the time interval, mode 2 the distance interval, following the
                // stored type.
                int mode = activity.prefs.getInt("intervalType", 1) == 1 ? 1 : 2;
                String[] values = mode == 1 ? TIME_VALUES : DISTANCE_VALUES;
                // With nothing stored, the defaults are "5" minutes and "1" distance unit. Both
                // appear in their lists, so the picker opens on them.
                String stored = mode == 1 ? activity.prefs.getString("intervalTime", "5")
                        : activity.prefs.getString("intervalDistance", "1");
                NumberPicker picker = new NumberPicker(activity);
                picker.setMinValue(0);
                picker.setMaxValue(values.length - 1);
                picker.setDisplayedValues(values);
                // Wrapping is off, so scrolling stops at the ends of the list instead of jumping
                // from "60" back to "1".
                picker.setWrapSelectorWheel(false);
                // The loop searches for the stored string. If nothing matches, the picker stays at
                // index 0; for example, a stored "7" opens on "1" (or "0.5" in distance mode).
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(stored)) {
                        picker.setValue(i);
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.interval));
                builder.setView(picker);
                // Cancel only closes the dialog. Only OK hands the mode, the picker and both value
                // lists to NumberPickerClickListener.
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(android.R.string.ok,
                        new NumberPickerClickListener(this, mode, TIME_VALUES, picker, DISTANCE_VALUES));
                builder.show();
                return;
            }
            case 15:
                activity.stepsSwitch.setChecked(!activity.stepsVoiceOn);
                return;
            case 16:
                activity.distanceSwitch.setChecked(!activity.distanceVoiceOn);
                return;
            case 17:
                activity.speedSwitch.setChecked(!activity.speedVoiceOn);
                return;
            case 18:
                activity.avgSpeedSwitch.setChecked(!activity.avgSpeedVoiceOn);
                return;
            // Code 19 and any other unlisted value toggle the max-speed switch.
            default:
                activity.maxSpeedSwitch.setChecked(!activity.maxSpeedVoiceOn);
                return;
        }
    }
}
