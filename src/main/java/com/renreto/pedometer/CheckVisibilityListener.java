/*
 * Mirrors a checkbox onto a share screen: on each change it stores the checked flag on the owning
 * activity and shows or hides the given icon. Mode 0 expects the owner to be ChallengesShare and
 * sets isCircleShown; every other mode expects RecordShare and sets circleEnabled.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public final class CheckVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity owner;
    public final ImageView toggleIcon;

    public CheckVisibilityListener(AppCompatActivity owner, ImageView toggleIcon, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            case 0:
            ((ChallengesShare) this.owner).isCircleShown = checked;
            if (checked) {
                this.toggleIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's layout space, so nearby views do not
                // shift when it hides.
                this.toggleIcon.setVisibility(View.INVISIBLE);
            }

            return;


            default:
            ((RecordShare) this.owner).circleEnabled = checked;
            if (checked) {
                this.toggleIcon.setVisibility(View.VISIBLE);
            } else {
                this.toggleIcon.setVisibility(View.INVISIBLE);
            }

            return;
        }
    }
}
