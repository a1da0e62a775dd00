/*
 * Each task reads and writes fields of the Share activity it was built with. Mode 0 fills route
 * and routeCopy from the database for the workout whose id is in Report.id, then starts an
 * ImportHolder with the stored post-workout image. Mode 1 needs route, mapView and projection to
 * be set before it runs, and hands the drawables it makes to a PreviewRunnable on the main looper.
 * Exceptions are printed, and the task then ends without retrying.
 */
package com.renreto.pedometer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Modes 0 and 1 run off the main thread: mode 0 loads the route, mode 1 draws it onto a bitmap.
 * Any other mode snapshots and shares the screen, and is run on the main thread.
 */
public final class ShareTask extends Thread {
    /**
     * Chosen at construction and never changed, so each task instance performs exactly one of the
     * three jobs.
     */
    public final int mode;
    public final Share activity;

    public ShareTask(Share share, int i) {
        this.mode = i;
        this.activity = share;
    }

    @Override
    public final void run() {
        int index = 0;
        switch (this.mode) {
            case 0:
                Share share = this.activity;
                try {
                    // The helper is closed once both values are read, before the JSON is parsed.
                    DatabaseHelper databaseHelper = new DatabaseHelper(share);
                    DayRecord latLonArray = databaseHelper.getLatLonArray(Report.id);
                    String postWorkoutImage = databaseHelper.getPostWorkoutImage(Report.id);
                    databaseHelper.close();
                    // The token supplies the generic list type for Gson. routeCopy receives the
                    // same points appended, so it keeps any points it already held.
                    share.route = new Gson().fromJson(latLonArray.latLonArray, new LatLngListToken4().getType());
                    share.routeCopy.addAll(share.route);
                    new ImportHolder(3, share, postWorkoutImage).start();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                Share mapShare = this.activity;
                // The bitmap matches mapView's size, so the projection's screen pixels land at the
                // same spot on the bitmap.
                Bitmap createBitmap = Bitmap.createBitmap(mapShare.mapView.getWidth(), mapShare.mapView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                Paint paint = new Paint();
                paint.setColor(mapShare.getColor(R.color.white));
                paint.setStrokeWidth(20.0f);
                paint.setDither(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setAntiAlias(true);
                // Draw the route as connected line segments in screen coordinates
                while (index < mapShare.route.size() - 1) {
                    LatLng latLng = new LatLng(mapShare.route.get(index).latitude, mapShare.route.get(index).longitude);
                    // A route of n points draws n-1 segments; with zero or one point no line is
                    // drawn and the bitmap stays transparent.
                    int next = index + 1;
                    LatLng nextLatLng = new LatLng(mapShare.route.get(next).latitude, mapShare.route.get(next).longitude);
                    canvas.drawLine(mapShare.projection.toScreenLocation(latLng).x, mapShare.projection.toScreenLocation(latLng).y, mapShare.projection.toScreenLocation(nextLatLng).x, mapShare.projection.toScreenLocation(nextLatLng).y, paint);
                    index = next;
                }
                // Both drawables wrap the same bitmap.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mapShare.getResources(), createBitmap);
                BitmapDrawable bitmapDrawableCopy = new BitmapDrawable(mapShare.getResources(), createBitmap);
                try {
                    new Handler(mapShare.getMainLooper()).post(new PreviewRunnable(this, bitmapDrawable, bitmapDrawableCopy, 0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                Share imageShare = this.activity;
                try {
                    View view = imageShare.backgroundLayout;
                    // The cache must be built and copied before it is turned off, because
                    // disabling the drawing cache discards it.
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap snapshot = Bitmap.createBitmap(view.getDrawingCache());
                    view.setDrawingCacheEnabled(false);
                    Share.shareImage(imageShare, snapshot);
                    // The follow-up runnable is posted only when routeReady is true; otherwise
                    // sharing the snapshot is the last step.
                    if (imageShare.routeReady) {
                        new Handler(imageShare.getMainLooper()).post(new MainThreadRunnable(7, this));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
