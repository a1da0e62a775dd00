/*
 * Dispatches ImportImage button clicks by action code: 0 closes the screen, and 1 and 2 rotate the
 * image by 270 and 90 degrees on a RotateImageThread. Any other code starts BackgroundTask 10 when
 * a bitmap is loaded, or shows the load error otherwise.
 */
package com.renreto.pedometer;

import android.view.View;

public final class ImportImageClickListener implements View.OnClickListener {
    public final int action;
    public final ImportImage image;

    public ImportImageClickListener(ImportImage image, int actionCode) {
        this.action = actionCode;
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
        case 0 : {
            image.finish();
        } break;
        case 1 : {
            new RotateImageThread(image, 270).start();
        } break;
        case 2 : {
            new RotateImageThread(image, 90).start();
        } break;
        default: {
            // Only the background task requires a loaded bitmap; the rotation actions are started
            // without this check.
            if (image.bitmap != null) {
                new BackgroundTask(10, this).start();
            } else {
                image.showLoadError();
            }
        } break;
        }
    }
}
