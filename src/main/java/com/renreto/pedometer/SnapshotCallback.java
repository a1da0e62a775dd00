package com.renreto.pedometer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.io.ByteArrayOutputStream;

/**
 * The JPEG quality of the shown map image falls as the zoom falls.
 */
public final class SnapshotCallback implements GoogleMap.SnapshotReadyCallback {

    public final Share shareScreen;

    public SnapshotCallback(Share s) {
        this.shareScreen = s;
    }

    /**
     * Compresses the map snapshot with a JPEG quality chosen from the zoom level and shows it.
     * @param snapshot The captured snapshot of the map.
     */
    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        final Share s = shareScreen;
        int quality = 100;
        final CameraPosition pos = s.map.getCameraPosition();
        final float zoom = pos.zoom;
        // Examples: zoom 13.5 gives quality 80, zoom 8 gives 35, and anything below 4 gives 25.
        if(zoom >= 14) {
            quality = 100;
        } else if(zoom >= 13) {
            quality = 80;
        } else if(zoom >= 12) {
            quality = 70;
        } else if(zoom >= 11) {
            quality = 60;
        } else if(zoom >= 9) {
            quality = 40;
        } else if(zoom >= 7) {
            quality = 35;
        } else if(zoom >= 4) {
            quality = 30;
        } else {
            quality = 25;
        }
        // recycle frees the previous pixels, so nothing may draw the old bitmap after this point.
        if(s.routeBitmap != null) {
            s.routeBitmap.recycle();
        }
        s.routeBitmap = null;
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        snapshot.compress(Bitmap.CompressFormat.JPEG , quality, stream);
        final byte[] byteArray = stream.toByteArray();
        // The image is decoded back from the JPEG bytes, so the displayed bitmap carries the
        // quality loss.
        s.routeBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        try {
            s.backgroundImage.setImageBitmap(s.routeBitmap);
            s.backgroundImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Share.showImageLoadError(s);
        }
        // The loader runs in mode 2, on this main thread, whether or not showing the image
        // succeeded.
        new ShareTask(s, 2).run();
    }
}
