/*
 * Handles the buttons of the goal share screen: action 0 closes the screen, and any other action
 * renders the screen's share layout into a bitmap, saves it as a JPEG in the app cache and offers
 * it to other apps through a system chooser. The image always goes to the same cache path, so each
 * share overwrites the previous file before a content URI is built for it.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class GoalsShareClickListener implements View.OnClickListener {
    public final int action;
    public final GoalsShare activity;

    public GoalsShareClickListener(GoalsShare goalsShare, int i) {
        this.action = i;
        this.activity = goalsShare;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default:
                GoalsShare goalsShare = this.activity;
                View rootView = goalsShare.shareLayout;
                // The bitmap is copied out of the drawing cache before caching is switched off
                // again, because switching it off releases the cached image.
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap rootViewBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                rootView.setDrawingCacheEnabled(false);

                try {
                    try {
                        File cachePath = new File(goalsShare.getCacheDir(), "images");
                        cachePath.mkdirs();
                        // The fixed file name means each share replaces the last image, and
                        // quality 100 keeps JPEG loss as low as the format allows.
                        FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg");
                        rootViewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    File imagePath = new File(goalsShare.getCacheDir(), "images");
                    // The authority must match a FileProvider declared for the app, and the file
                    // must lie in a path that provider exposes, or this call throws and the outer
                    // catch only logs the error.
                    Uri contentUri = FileProvider.getUriForFile(goalsShare, "com.renreto.pedometer.fileprovider", new File(imagePath, "image.jpg"));

                    if (contentUri != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // Lets the receiving app read the content URI without holding any storage
                        // permission of its own.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String type = goalsShare.getContentResolver().getType(contentUri);
                        shareIntent.setType(type);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        goalsShare.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
