/*
 * Each instance is bound to one switch by settingId. When the switch toggles, it stores the
 * checked state in preferences under that setting's key through TextFormatter.putBooleanApply and
 * copies it into the matching AppSettings field, so the stored value and the in-memory value stay
 * equal. Ids 0 to 4 map to fixed keys, and any other id, negative ones included, is treated as
 * auto-pause. Id 3 also switches the app's night mode.
 */
package com.renreto.pedometer;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int settingId;
    public final AppSettings settings;

    public SettingsCheckListener(AppSettings settings, int id) {
        this.settingId = id;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (settingId) {
            case 0:
                TextFormatter.putBooleanApply(settings.prefs, "isAutoBackup", checked);
                // The field is updated as well as the preference, so code reading settings sees
                // the change without reloading preferences.
                settings.autoBackup = checked;
                break;
            case 1:
                TextFormatter.putBooleanApply(settings.prefs, "isAskFinishWorkout", checked);
                settings.askFinishWorkout = checked;
                break;
            case 2:
                TextFormatter.putBooleanApply(settings.prefs, "isScreenOn", checked);
                settings.screenOn = checked;
                break;
            case 3:
                TextFormatter.putBooleanApply(settings.prefs, "isDarkModeOn", checked);
                settings.darkMode = checked;
                if (checked) {
                    // The change applies app-wide and can recreate activities.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                break;
            case 4:
                TextFormatter.putBooleanApply(settings.prefs, "isStatWithWorkouts", checked);
                settings.statWithWorkouts = checked;
                // Returning here has the same effect as break, since nothing follows the switch.
                return;

            // Every id outside 0 to 4 ends up here, so a wrong id silently changes the auto-pause
            // setting.
            default:
                TextFormatter.putBooleanApply(settings.prefs, "isAutoPauseOn", checked);
                settings.autoPause_bool = checked;
                break;
        }
    }
}
