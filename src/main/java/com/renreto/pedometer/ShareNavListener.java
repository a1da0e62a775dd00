/*
 * Handles the Share screen's buttons, with the action chosen by mode: 0 finishes the screen, and 1
 * sets needsReload and opens ImportImage with a "type" extra of 4. Any other mode switches
 * mapEnabled, with the route image and the button background changed to match.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

public final class ShareNavListener implements View.OnClickListener {
    public final Share share;
    public final int mode;

    public ShareNavListener(Share share, int mode) {
        this.mode = mode;
        this.share = share;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.share.finish();
                break;
            case 1:
                // needsReload is set before ImportImage is launched.
                this.share.needsReload = true;
                Intent myIntent = new Intent(this.share, ImportImage.class);
                myIntent.putExtra("type", 4);
                this.share.startActivity(myIntent);
                break;
            default:
                // Toggle the share button's selected state
                if (this.share.mapEnabled) {
                    // mapEnabled, the route image's visibility and the button background always
                    // change together. INVISIBLE hides the image but keeps its space in the
                    // layout.
                    this.share.mapEnabled = false;
                    this.share.routeImage.setVisibility(View.INVISIBLE);
                    this.share.routeButtonImage.setBackground(this.share.getDrawable(R.drawable.share_button));
                } else {
                    this.share.mapEnabled = true;
                    this.share.routeImage.setVisibility(View.VISIBLE);
                    this.share.routeButtonImage.setBackground(this.share.getDrawable(R.drawable.share_button_selected));
                }
                break;
        }
    }
}
