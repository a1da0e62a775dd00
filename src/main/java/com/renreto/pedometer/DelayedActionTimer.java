/*
 * Uses a CountDownTimer as a step scheduler for two screens. Each constructor sets mode, host and
 * payload together, so the casts in the callbacks pair mode 0 with MainActivity and
 * GraphPagerAdapter, and mode 1 with Workout and a Bundle. In mode 0, onTick counts ticks and runs
 * one startup step at each chosen count, and onFinish calls MainActivity.finishStartup. In mode 1,
 * the second tick loads a banner ad and onFinish brings up the map view. tickCount only ever goes
 * up, and each step tests for one exact count, so each step runs at most once per timer.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

// Runs the delayed startup steps of MainActivity (mode 0) or starts the map
// and the ad of Workout (mode 1).
public final class DelayedActionTimer extends CountDownTimer {

    public final AppCompatActivity host;
    /**
     * Incremented at the start of every onTick, so the first tick sees count 1.
     */
    public int tickCount = 0;
    // mode selects the action; payload is the pager adapter or the map Bundle
    public final int mode;
    public final Object payload;

    // runs the startup steps of MainActivity over four seconds
    public DelayedActionTimer(MainActivity mainActivity, GraphPagerAdapter adapter) {
        // 4000 ms at 250 ms intervals leaves room for about sixteen ticks, so counts 1, 2, 6 and
        // 12 all fall inside the countdown.
        super(4000, 250);
        this.mode = 0;
        this.host = mainActivity;
        this.payload = adapter;
    }

    // starts the Workout map after a short delay
    public DelayedActionTimer(Workout workout, Bundle b) {
        // 300 ms at 100 ms intervals leaves room for only a few ticks, so count 2 comes shortly
        // before onFinish starts the map.
        super(300, 100);
        this.mode = 1;
        this.host = workout;
        this.payload = b;
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                // Any exception from finishStartup is printed and swallowed, so the timer callback
                // itself does not throw.
                try {
                    MainActivity.finishStartup((MainActivity) host);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                final Workout workout = (Workout) host;
                // MapView needs onCreate with the saved Bundle before onResume, and getMapAsync
                // then calls workout back once the map is ready.
                workout.mapView.onCreate((Bundle) payload);
                workout.mapView.onResume();
                workout.mapView.getMapAsync(workout);
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0: {
                final GraphPagerAdapter adapter = (GraphPagerAdapter) payload;
                MainActivity activity = (MainActivity) host;
                tickCount++;
                if (tickCount == 1) {
                    // If already running when the user opens the app, the Workout activity starts.
                    if (GPSAccService.serviceRunning) {
                        activity.startActivity(new Intent(activity, Workout.class));
                    }
                } else if (tickCount == 2) {
                    // The adapter is attached only when the view pager exists, and the page limit
                    // is set later, at count 6.
                    if (activity.viewPager != null) {
                        activity.viewPager.setAdapter(adapter);
                    }
                } else if (tickCount == 6) {
                    if (activity.viewPager != null) {
                        activity.viewPager.setOffscreenPageLimit(1);
                    }
                } else if (tickCount == 12 && !GPSAccService.serviceRunning) {
                    // Count the launch and show the startup prompts
                    int launchCount = activity.sharedPreferences.getInt("pokretanje", 0) + 1;
                    // The stored count goes up only when count 12 runs with no service running, so
                    // launches made while GPSAccService runs are not counted.
                    activity.sharedPreferences.edit().putInt("pokretanje", launchCount).apply();
                    final boolean shown = activity.sharedPreferences.getBoolean("isWatchMessageShown", false);
                    final boolean rated = activity.sharedPreferences.getBoolean("ocenio", false);
                    final boolean declinedFeedback = activity.sharedPreferences.getBoolean("odbio", false);
                    final int askForSuggestion = activity.sharedPreferences.getInt("askForSuggestion", 1);
                    final boolean newsletterShown = activity.sharedPreferences.getBoolean("isQuizShown", false);
                    final boolean moreFitShown = activity.sharedPreferences.getBoolean("isNewAppShown", false);
                    // No dialog or activity starts once isActive is false. FeedbackDialogListener
                    // action 4 clears it before finishing.
                    if (activity.isActive) {
                        // This prompt is independent of the chain below, so on launch 10 it can
                        // appear together with one of those. Its answers go to
                        // FeedbackDialogListener actions 6 and 5, and it stops once 'ocenio' or
                        // 'odbio' is true.
                        if ((launchCount % 5 == 0) && !rated && !declinedFeedback) {
                            // ask whether the user enjoys the app
                            new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.enjoyingTitle).setMessage(R.string.enjoyingText).setPositiveButton(R.string.Yes, new FeedbackDialogListener(activity, 6)).setNegativeButton(R.string.notReally, new FeedbackDialogListener(activity, 5)).show();
                        }
                        // Only the first matching branch of this chain runs per launch. Example:
                        // at launch 18, with 'isNewAppShown' and 'isWatchMessageShown' already
                        // true, the 18 % 9 == 0 branch runs. At launch 15 under the same flags,
                        // that branch is skipped (15 % 9 is 6), and the suggestion prompt can
                        // show.
                        if (launchCount > 5 && !moreFitShown) {
                            activity.sharedPreferences.edit().putBoolean("isNewAppShown", true).apply();// prevent further pop-ups
                            activity.startActivity(new Intent(activity, MoreFitnessApps.class));// fitness apps
                        } else if (launchCount > 6 && !shown) {
                            activity.sharedPreferences.edit().putBoolean("isWatchMessageShown", true).apply();
                            final Intent intentm = new Intent(activity, ConnectWatch.class);
                            intentm.putExtra("type", 1);
                            activity.startActivity(intentm);
                        } else if (launchCount % 9 == 0 && !newsletterShown) {// for 9th, 18th, 27th... run of the app
                            activity.startActivity(new Intent(activity, MoreQuizApps.class));
                            TextFormatter.putBooleanApply(activity.sharedPreferences, "isQuizShown", true);
                        } else if (launchCount > 14 && (launchCount % 5 == 0) && askForSuggestion == 1) {
                            // 'askForSuggestion' becomes 2 before the dialog shows, so the
                            // suggestion prompt appears at most once, whatever the answer.
                            activity.sharedPreferences.edit().putInt("askForSuggestion", 2).apply();
                            new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.Suggestion).setMessage(R.string.SuggestionText).setPositiveButton(R.string.Yes, new FeedbackDialogListener(activity, 3)).setNegativeButton(R.string.No, new DismissDialogListener(7)).show();
                        }
                    }
                }
                break;
            }
            default: {
                tickCount++;
                // The ad loads only on tick 2 and only when 'subscribed' is false. A load
                // exception is printed, and the listener is still attached afterwards.
                if (tickCount == 2) {
                    final Workout workout = (Workout) host;
                    boolean subscribed = workout.prefs.getBoolean("subscribed", false);
                    if (!subscribed) {
                        try {
                            final AdRequest.Builder adRequest = new AdRequest.Builder();
                            final AdRequest request = adRequest.build();
                            workout.adView.loadAd(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        workout.adView.setAdListener(new BannerAdListener(workout, 8));
                    }
                }
            }
        }
    }
}
