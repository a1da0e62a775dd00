/*
 * Sets the privacy zone radius from the checked radio button, then redraws the zone. The three
 * buttons map to index 0, 1 and 2 and radius 200, 400 and 600.
 */
package com.renreto.pedometer;

import android.widget.RadioGroup;

public final class PrivacyZoneRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final PrivacyZone zone;

    public PrivacyZoneRadioListener(PrivacyZone zone) {
        this.zone = zone;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PrivacyZone z = zone;
        if (z.radiusIndex == checkedId) { return; }
        if (checkedId == R.id.radioButton1) { z.radiusIndex = 0; z.zoneRadius = 200; }
        else if (checkedId == R.id.radioButton2) { z.radiusIndex = 1; z.zoneRadius = 400; }
        else if (checkedId == R.id.radioButton3) { z.radiusIndex = 2; z.zoneRadius = 600; }
        // An unrecognised id leaves the index and radius as they were but still redraws.
        z.drawZone();
    }
}
