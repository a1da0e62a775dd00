/*
 * Handles the RecordShare screen's clicks. Type 0 snapshots challengeLayout, saves it as a JPEG in
 * the app cache and offers it through a share chooser via FileProvider; any other type closes the
 * screen.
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

public final class ShareImageClickListener implements View.OnClickListener {
    public final int type;
    public final RecordShare recordShare;

    public ShareImageClickListener(RecordShare share, int n) {
        this.type = n;
        this.recordShare = share;
    }

    @Override
    public final void onClick(View v) {
        String string;
        switch(this.type) {
            default:
                this.recordShare.finish();
                break;
            case 0:
                RecordShare share = this.recordShare;
                View view = share.challengeLayout;
                // The drawing cache renders the layout as it looks now, and the bitmap is taken
                // from it before the cache is switched off.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                try {
                    try {
                        // Every share overwrites the same file, images/AppShare.jpg in the cache
                        // directory, at JPEG quality 100. If writing fails, the error is
                        // logged and nothing is shared.
                        File file = new File(share.getCacheDir(), "images");
                        string = "AppShare.jpg";
                        file.mkdirs();
                        FileOutputStream fileOut = new FileOutputStream(file + "/" + string);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                        fileOut.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Rebuilds the path just written so the URI points at the same file.
                    File imagePath = new File(share.getCacheDir(), "images");
                    File newFile = new File(imagePath, "AppShare.jpg");
                    // The authority must match a FileProvider the app declares, with the images
                    // folder among its exposed paths; otherwise getUriForFile throws and the outer
                    // catch logs it.
                    Uri contentUri = FileProvider.getUriForFile(share, "com.renreto.pedometer.fileprovider", newFile);
                    if (contentUri != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        // Lets the chosen app read the content URI without any storage permission
                        // of its own.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type comes from the provider, based on the .jpg file name.
                        shareIntent.setType(share.getContentResolver().getType(contentUri));
                        shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                        // The chooser lets the user pick the target app on every share.
                        share.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
