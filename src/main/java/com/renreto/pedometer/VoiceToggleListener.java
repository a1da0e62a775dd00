/*
 * Saves one voice-announcement switch of the SpeakOption screen when it is toggled, with index
 * picking which setting. Each case writes the checked state to prefs under its own key and copies
 * it into the matching field of the activity, so the field and the stored value stay equal.
 */
package com.renreto.pedometer;

import android.widget.CompoundButton;

public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The screen whose prefs and flags every case updates.
     */
    public final SpeakOption option;
    public final int index;

    public VoiceToggleListener(SpeakOption speakOption, int index) {
        this.index = index;
        this.option = speakOption;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        SpeakOption activity = this.option;
        // Indices 0 to 7 map to calories, pause/resume, GPS signal lost, the master voice switch,
        // steps, distance, speed and pace; any other index, including 8, sets duration.
        switch (this.index) {
            case 0:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForCaloriesOn", checked);
                activity.caloriesVoiceOn = checked;
                return;
            case 1:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForPauseResumeOn", checked);
                activity.pauseResumeVoiceOn = checked;
                return;
            case 2:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForGPSSignalLostOn", checked);
                activity.gpsSignalLostVoiceOn = checked;
                return;
            case 3:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceNotifOn", checked);
                activity.voiceNotifOn = checked;
                // The master switch also enables or disables the other controls to match its
                // state.
                activity.setControlsEnabled(checked);
                return;
            case 4:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForStepsOn", checked);
                activity.stepsVoiceOn = checked;
                return;
            case 5:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForDistanceOn", checked);
                activity.distanceVoiceOn = checked;
                return;
            case 6:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForSpeedOn", checked);
                activity.speedVoiceOn = checked;
                return;
            case 7:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForPaceOn", checked);
                activity.paceVoiceOn = checked;
                return;
            default:
                TextFormatter.putBooleanApply(activity.prefs, "isVoiceForDurationOn", checked);
                activity.durationVoiceOn = checked;
                return;
        }
    }
}
