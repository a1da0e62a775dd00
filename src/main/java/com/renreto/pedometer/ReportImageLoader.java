package com.renreto.pedometer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

/**
 * Loads the workout image of the report (getPostWorkoutImage), decodes it scaled to the
 * fragment's imageWidth and shows it in the fragment's imageView on the main thread. No image
 * leaves the view empty.
 */
public final class ReportImageLoader extends Thread {
    public final ReportImageFragment fragment;

    public ReportImageLoader(ReportImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final ReportImageFragment f = this.fragment;
        try {
            DatabaseHelper db = new DatabaseHelper(f.activity);
            String path = db.getPostWorkoutImage(Report.id);
            db.close();
            if (path == null || path.equals("")) {
                return;
            }
            // First pass reads only the size, so a large photo is subsampled before it is decoded.
            f.decodeOptions = new BitmapFactory.Options();
            f.decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, f.decodeOptions);
            int sample = 1;
            while (f.decodeOptions.outWidth / (sample * 2) >= f.imageWidth) {
                sample *= 2;
            }
            f.decodeOptions.inJustDecodeBounds = false;
            f.decodeOptions.inSampleSize = sample;
            Bitmap decoded = BitmapFactory.decodeFile(path, f.decodeOptions);
            if (decoded == null) {
                return;
            }
            // Scaled to imageWidth, keeping the aspect ratio.
            int height = (int) ((long) decoded.getHeight() * f.imageWidth / decoded.getWidth());
            f.bitmap = Bitmap.createScaledBitmap(decoded, f.imageWidth, height, true);
            new Handler(f.activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (f.getActivity() != null) {
                        f.imageView.setImageBitmap(f.bitmap);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
