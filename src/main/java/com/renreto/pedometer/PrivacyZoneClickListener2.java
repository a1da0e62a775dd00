/*
 * Handles the buttons of the PrivacyZone screen, picking the behaviour from the action code. Code
 * 0 closes the screen. Code 1 stores the chosen radius and center and closes, or warns when no
 * center has been set. Any other code clears the zone in memory, in preferences and on the map.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.view.View;

public final class PrivacyZoneClickListener2 implements View.OnClickListener
{

    public final int action;
    public final PrivacyZone owner;

    public PrivacyZoneClickListener2(PrivacyZone activity, int actionCode)
    {
        owner = activity;
        action = actionCode;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0:

                owner.finish();
                break;

            case 1:

                if (owner.zoneCenter != null)
                {
                    // Coordinates are stored as the raw bits of the double inside a long, because
                    // SharedPreferences has no double type; a reader must use
                    // Double.longBitsToDouble to get them back.
                    owner.prefs.edit().putInt("zoneRadius", owner.zoneRadius).apply();
                    owner.prefs.edit().putLong("zoneLatitude", Double.doubleToRawLongBits(owner.zoneCenter.latitude)).apply();
                    owner.prefs.edit().putLong("zoneLongitude", Double.doubleToRawLongBits(owner.zoneCenter.longitude)).apply();

                    owner.finish();
                }
                else
                {
                    // With no center the screen stays open and only a dismissable warning dialog
                    // is shown; nothing is saved.
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                    builder.setIcon(R.drawable.ic_warning_black_24dp);
                    builder.setTitle(R.string.circleTitle);
                    builder.setMessage(R.string.circleText);
                    builder.setNegativeButton(android.R.string.ok, null);
                    builder.show();
                }

                break;

            default:

                // Resets the in-memory state, the stored values and the drawn overlays together.
                // The radius in memory is the 200 of the first button, checked below; the stored
                // radius 0 means no zone.
                owner.zoneRadius = 200;
                owner.zoneMarkerPosition = null;
                owner.zoneCenter = null;
                owner.zoomLevel = 15;
                owner.radioGroup.check(R.id.radioButton1);

                owner.prefs.edit().putInt("zoneRadius", 0).apply();
                owner.prefs.edit().putLong("zoneLatitude", 0).apply();  // -- Default returns 0 double value
                owner.prefs.edit().putLong("zoneLongitude", 0).apply();

                owner.map.clear();
        }

    } // end onClick

} // end PrivacyZoneClickListener2
