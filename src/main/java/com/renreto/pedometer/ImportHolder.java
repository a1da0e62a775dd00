/*
 * Runs a job off the main thread and hands back its results by writing into the owner's fields and
 * posting work to the main looper, where views may be touched. Mode 0 reads the workout of
 * Report.id once and derives the summary figures from it. Modes 1 and 3 decode bitmaps, and mode 2
 * matches a menu title to a shoe id. No mode returns a value; callers see its effect only through
 * the owner's fields and the posted runnables.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;

import app.task.ActionRunnable;
import app.webview.MultiCallback;
import units.DurationFormatter;
import units.RecordAdapter;

/**
 * Worker thread with an owner and one argument; mode picks the job:
 * 0 report summary and route for RouteMapScreen (arg = its root view), 1 decode the picked image
 * Uri for ImportImage (owner = MultiCallback), 2 pick the shoes named by a popup item for
 * PostWorkout (owner = PopupMenuItemListener), 3 decode the background image file for Share.
 */
public final class ImportHolder extends Thread {
    public final int mode;
    public final Object owner;
    public final Object arg;

    public ImportHolder(int mode, Object owner, Object arg) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.arg = arg;
    }

    /**
     * Each call builds a new Handler on the main looper. Posts run in the order they are made, so
     * in mode 0 MainThreadRunnable 2 runs before the map request.
     */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final RouteMapScreen screen = (RouteMapScreen) owner;
                Context ctx = screen.activity;
                DatabaseHelper db = new DatabaseHelper(ctx);
                DayRecord w = db.getWorkout(Report.id);
                db.close();
                screen.startTime = w.startTime;
                screen.endTime = w.stopTime;
                screen.date = RecordAdapter.format(w.year, w.month, w.day, ctx);
                screen.duration = w.timeMillis;
                screen.calories = w.calories;
                screen.steps = w.steps;
                screen.distance = w.distance;
                screen.maxSpeed = w.maxSpeed;
                // Gives speed in distance units per hour: 5 km over 1800000 ms is 5 / 0.5 = 10. A
                // zero duration gives 0 instead of dividing by zero.
                screen.avgSpeed = w.timeMillis > 0 ? w.distance / (w.timeMillis / 3600000d) : 0;
                screen.ascent = w.elevationGain;
                screen.descent = w.elevationLost;
                // Shown as the stride length: metres per step.
                screen.altitude = w.steps > 0 ? w.distance * 1000 / w.steps : 0;
                // Pace per km, or per mile for imperial units.
                double distance = screen.units != null && !screen.units.equalsIgnoreCase("Metric") ? w.distance * 0.621371 : w.distance;
                // Gives seconds per unit of distance: 1800 s over 5 km is 360 s per km, which goes
                // to formatPace. A zero distance gives a pace of 0.
                screen.pace = DurationFormatter.formatPace(distance > 0 ? (w.timeMillis / 1000d) / distance : 0);
                // A missing route becomes an empty JSON array, so Gson yields an empty list;
                // malformed JSON falls back to an empty list in the catch.
                screen.routeJson = w.latLonArray == null || w.latLonArray.isEmpty() ? "[]" : w.latLonArray;
                try {
                    screen.routePoints = new Gson().fromJson(screen.routeJson, new LatLngListTypeToken().getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    screen.routePoints = new ArrayList<>();
                }
                post(new MainThreadRunnable(2, this));
                // The route is known now; onMapReady draws it (the MapView itself is started by
                // RouteMapScreen).
                post(() -> {
                    // The fragment may have been detached or its map view released while this
                    // thread ran, so the map is requested only if both are still there.
                    if (screen.getActivity() != null && screen.mapView != null) {
                        screen.mapView.getMapAsync(screen);
                    }
                });
                return;
            }
            case 1: {
                final ImportImage image = (ImportImage) ((MultiCallback) owner).target;
                try {
                    InputStream in = image.getContentResolver().openInputStream((Uri) arg);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (in != null) {
                        in.close();
                    }
                    // A stream that does not decode leaves the bitmap null. That case and any
                    // thrown exception both post ActionRunnable 18.
                    if (bitmap == null) {
                        post(new ActionRunnable(18, this));
                        return;
                    }
                    // The bitmap and Uri are stored before the post, so the main thread reads them
                    // from image.
                    image.bitmap = bitmap;
                    image.imageUri = arg.toString();
                    post(() -> image.imageView.setImageBitmap(image.bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                    post(new ActionRunnable(18, this));
                }
                return;
            }
            case 2: {
                PostWorkout workout = ((PostWorkoutClickListener) ((PopupMenuItemListener) owner).listener).workout;
                // The item's text is the shoe name. The match ignores case and the first match
                // wins; with no match, shoesIndex keeps its value.
                String name = ((MenuItem) arg).toString();
                DatabaseHelper db = new DatabaseHelper(workout);
                ArrayList shoes = db.getShoes();
                db.close();
                for (Object o : shoes) {
                    ShoeItem shoe = (ShoeItem) o;
                    if (shoe.name != null && shoe.name.equalsIgnoreCase(name)) {
                        workout.shoesIndex = shoe.id;
                        break;
                    }
                }
                return;
            }
            default: {
                Share share = (Share) owner;
                try {
                    // The sample size needs the picked image's bounds, read first.
                    share.decodeOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile((String) arg, share.decodeOptions);
                    // Width and height both aim at contentWidth, so the sample size is chosen
                    // against a square bound.
                    share.decodeOptions.inSampleSize = ui.WindowInsetsHelper.calculateInSampleSize(share.decodeOptions, share.contentWidth, share.contentWidth);
                    share.decodeOptions.inJustDecodeBounds = false;
                    share.backgroundBitmap = BitmapFactory.decodeFile((String) arg, share.decodeOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is posted even when decoding threw, so MainThreadRunnable 8 runs either
                // way.
                post(new MainThreadRunnable(8, this));
            }
        }
    }
}
