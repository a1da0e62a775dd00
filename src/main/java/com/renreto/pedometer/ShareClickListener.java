/*
 * Handles clicks on the ChallengesShare screen. Mode 0 closes it; any other mode snapshots
 * activity.shareLayout to a JPEG in the app cache and opens a chooser to send it. The file is
 * offered through a FileProvider content URI with a read grant, so the receiving app needs no file
 * access of its own.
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

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final ChallengesShare activity;

    public ShareClickListener(ChallengesShare activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
            this.activity.finish();
            return;
            default:
            // Render the share layout to a JPEG in the cache and offer it to other apps
            View shareLayout = this.activity.shareLayout;
            // getDrawingCache yields a bitmap only after the cache is enabled and built. The cache
            // is switched off again once the bitmap has been created from it.
            shareLayout.setDrawingCacheEnabled(true);
            shareLayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
            shareLayout.setDrawingCacheEnabled(false);
            try {
                try {
                    File file = new File(this.activity.getCacheDir(), "images");
                    file.mkdirs();
                    // Every share writes the same file name, so a new snapshot replaces the last
                    // one; 100 is the highest JPEG quality.
                    FileOutputStream fileOutputStream = new FileOutputStream(file + "/RenretoShare.jpg");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // This runs only when the snapshot was written, because the catch above
                // returns.
                Uri uriOfFile = FileProvider.getUriForFile(this.activity, "com.renreto.pedometer.fileprovider", new File(new File(this.activity.getCacheDir(), "images"), "RenretoShare.jpg"));
                if (uriOfFile == null) return;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // Without this flag the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType(this.activity.getContentResolver().getType(uriOfFile));
                intent.putExtra("android.intent.extra.STREAM", uriOfFile);
                this.activity.startActivity(Intent.createChooser(intent, "Choose an app"));
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }
}
