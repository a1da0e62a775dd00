/*
 * Saves each voice-option switch as soon as it changes and keeps SpeakOption's cached flags in
 * step with the preferences. Each branch first writes its key through
 * TextFormatter.putBooleanApply and then sets the matching field. OptionClickListener toggles rows
 * by negating those same fields, so it works from the value set by the last change. The code byte
 * chosen at construction decides which single key and field one event touches.
 */
package unnamed;

import android.widget.CompoundButton;

import com.renreto.pedometer.SpeakOption;
import com.renreto.pedometer.TextFormatter;

/**
 * Switch handler of the voice options screen. Each code persists one "isVoice…" key and mirrors
 * it into the matching SpeakOption field; code 14 is the master switch and also enables or
 * disables the rest of the screen.
 */
public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SpeakOption option;
    /**
     * These codes belong to this listener only and do not match OptionClickListener's row codes.
     * For example, here 0 is average speed, while there average speed is 18 and 0 is average pace.
     */
    public final byte code;

    public OptionCheckedListener(SpeakOption speakOption, byte code) {
        this.option = speakOption;
        this.code = code;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        SpeakOption activity = this.option;
        // Every branch returns right after its update, so each event changes exactly one
        // preference key and one field.
        switch (this.code) {
            case 0:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForAvgSpeedOn", checked);
                activity.avgSpeedVoiceOn = checked;
                return;
            case 1:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForMaxSpeedOn", checked);
                activity.maxSpeedVoiceOn = checked;
                return;
            case 2:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForAvgPaceOn", checked);
                activity.avgPaceVoiceOn = checked;
                return;
            case 3:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForPaceOn", checked);
                activity.paceVoiceOn = checked;
                return;
            case 4:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForDurationOn", checked);
                activity.durationVoiceOn = checked;
                return;
            case 5:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceHeartRateCurrOn", checked);
                activity.currHrVoiceOn = checked;
                return;
            case 6:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceHeartRateAvgOn", checked);
                activity.avgHrVoiceOn = checked;
                return;
            case 7:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceHeartRateMaxOn", checked);
                activity.maxHrVoiceOn = checked;
                return;
            case 8:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceHeartRateZoneOn", checked);
                activity.heartRateZoneVoiceOn = checked;
                return;
            case 9:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForCaloriesOn", checked);
                activity.caloriesVoiceOn = checked;
                return;
            case 10:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForPauseResumeOn", checked);
                activity.pauseResumeVoiceOn = checked;
                return;
            case 11:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForStepsOn", checked);
                activity.stepsVoiceOn = checked;
                return;
            case 12:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForReportOn", checked);
                activity.reportVoiceOn = checked;
                return;
            case 13:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForGPSSignalLostOn", checked);
                activity.gpsSignalLostVoiceOn = checked;
                return;
            case 14:
                // The master switch is saved first and then passed to setControlsEnabled. Turning
                // voice notifications off therefore also disables the other rows, and turning them
                // on enables them again.
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceNotifOn", checked);
                activity.voiceNotifOn = checked;
                activity.setControlsEnabled(checked);
                return;
            case 15:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForDistanceOn", checked);
                activity.distanceVoiceOn = checked;
                return;
            // There is no explicit case 16. Code 16, or any value not listed above, writes
            // "isVoiceForSpeedOn".
            default:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForSpeedOn", checked);
                activity.speedVoiceOn = checked;
                return;
        }
    }
}
