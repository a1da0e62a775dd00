package com.renreto.pedometer;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/** Sets the linked switch to the opposite of the current setting on tap. mode 0: add images, other modes: privacy zone. */
public final class SwitchToggleListener implements View.OnClickListener {
    public final int mode;
    public final SwitchCompat toggle;
    public final Report1VideoSettings settings;

    public SwitchToggleListener(Report1VideoSettings settings, SwitchCompat toggle, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The new state comes from the stored flag, not from the switch. The flag itself
                // is not written here; setChecked notifies the switch's own change listener when
                // the state changes.
                toggle.setChecked(!settings.addImages);
                break;
            default:
                toggle.setChecked(!settings.privacyZone);
                break;
        }

    }
}
