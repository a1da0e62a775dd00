package com.renreto.pedometer;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.s_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.internal.ads.mh;
import com.google.android.gms.internal.ads.rl;
import com.google.android.material.textfield.TextInputLayout;

import apiclient.ApiClient;
import appset.AppSetIdStore;
import autoscroll.ScrollState;
import autoscroll.ScrollerHolder;
import cleanup.Cleaner;
import cleanup.ProcessHolder;
import clients.ClientManager;
import constraints.ConstraintsChecker;
import contenthash.ContentHashTask;
import diagnostics.DebugLog;
import futures.ObservableFuture;
import invalidation.InvalidationHolder;
import invalidation.ObserverEntry;
import itemanimation.AnimatorHolder;
import itemanimation.BaseItemAnimator;
import itemanimation.ChangeEntry;
import itemanimation.FadeItemAnimator;
import itemanimation.FadeOutListener;
import itemanimation.ItemRunnable;
import itemanimation.MoveEntry;
import itemanimation.ViewHolderInfo;
import items.ItemCleaner;
import logging.LogUtil;
import menu.SuspendableMenu;
import observers.ObserverIterator;
import observers.ObserverMap;
import presenter.ActivityFinisher;
import presenter.PresenterCallbacks;
import runner.ServiceRunner;
import touch.TouchFeedbackView;
import transactions.Transaction;
import viewsupport.ViewAnimationSupport;
import windowmenu.WindowMenuCallback;
import work.FailureResult;
import work.FileNameUtil;
import work.RetryResult;
import work.WorkLogger;
import workfutures.WorkFutureListener;
import workmanager.WorkManagerHolder;
import workspec.WorkEntry;
import wrappers.HolderWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

/**
 * Runs one of many unrelated main-thread jobs chosen by action. The target is cast to the type
 * that action expects, so a mismatched action and target pair throws ClassCastException.
 */
public final class MainThreadRunnable implements Runnable {
    public final int action;
    public final Object target;

    public MainThreadRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Report1Video video = ((LoadRouteTask) this.target).video;
                String tag = Report1Video.TAG;
                (video.holdTimer = new HoldTimer(video)).start();
                return;
            case 1:
                Report1Video report1Video = (Report1Video) this.target;
                report1Video.isRecording = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(report1Video);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setTitle(R.string.errorRecordingVideoTitle);
                builder.setMessage(report1Video.getString(R.string.errorRecordingVideoText2));
                builder.setPositiveButton(android.R.string.ok, new DismissDialogListener(11));
                builder.show();
                return;
            case 2:
                RouteMapScreen routeMapScreen = (RouteMapScreen) ((ReportInitThread) this.target).owner;
                // The owning activity may be gone by the time this runs, and then no view is
                // updated.
                if (routeMapScreen.getActivity() != null) {
                    // The title goes on the activity first. The toolbar is used only if that
                    // throws, and a second failure is just printed.
                    try {
                        routeMapScreen.getActivity().setTitle(routeMapScreen.startTime + routeMapScreen.getResources().getString(R.string.h) + " - " + routeMapScreen.endTime + routeMapScreen.getResources().getString(R.string.h) + "   " + routeMapScreen.date);
                    } catch (Exception e2) {
                        try {
                            routeMapScreen.toolbar.setTitle(routeMapScreen.startTime + routeMapScreen.getResources().getString(R.string.h) + " - " + routeMapScreen.endTime + routeMapScreen.getResources().getString(R.string.h) + "   " + routeMapScreen.date);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    // duration is in milliseconds. Under one hour the chronometer shows only
                    // mm:ss, so "00:" pads the hours field. For example, 754000 ms shows 00:12:34.
                    if (routeMapScreen.duration < 3600000.0d) {
                        routeMapScreen.chronometer.setFormat("00:%s");
                    }
                    // Setting the base to now minus the duration makes the chronometer read the
                    // stored duration. The long cast drops any fractional milliseconds.
                    routeMapScreen.chronometer.setBase(SystemClock.elapsedRealtime() - ((long) routeMapScreen.duration));
                    TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.kcal, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.calories))).append(" "), routeMapScreen.caloriesText);
                    routeMapScreen.stepsText.setText(String.format("%,.0f", Double.valueOf(routeMapScreen.steps)));
                    // Values are stored in metric units. Any units value other than "Metric", in
                    // any case, is shown as miles and feet.
                    if (routeMapScreen.units.equalsIgnoreCase("Metric")) {
                        TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.km, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.distance))).append(" "), routeMapScreen.distanceText);
                        TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.kph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.avgSpeed))).append(" "), routeMapScreen.avgSpeedText);
                        TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.kph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.maxSpeed))).append(" "), routeMapScreen.maxSpeedText);
                        TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.m, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.ascent))).append(" "), routeMapScreen.ascentText);
                        TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.m, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.descent))).append(" "), routeMapScreen.descentText);
                        TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.m, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.altitude))).append(" "), routeMapScreen.altitudeText);
                        routeMapScreen.paceText.setText(routeMapScreen.pace + " " + routeMapScreen.getResources().getString(R.string.min) + "/" + routeMapScreen.getResources().getString(R.string.km));
                        return;
                    }
                    // Example: 10 km × 0.621371 shows 6.21 mi.
                    TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.mi, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.distance * 0.621371d))).append(" "), routeMapScreen.distanceText);
                    TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.mph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.avgSpeed * 0.621371d))).append(" "), routeMapScreen.avgSpeedText);
                    TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.mph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.maxSpeed * 0.621371d))).append(" "), routeMapScreen.maxSpeedText);
                    // Example: 100 m × 3.28084 shows 328.1 ft.
                    TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.feet, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.ascent * 3.28084d))).append(" "), routeMapScreen.ascentText);
                    TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.feet, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.descent * 3.28084d))).append(" "), routeMapScreen.descentText);
                    TextFormatter.setTextWithSuffix(routeMapScreen.getResources(), R.string.feet, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.altitude * 3.28084d))).append(" "), routeMapScreen.altitudeText);
                    routeMapScreen.paceText.setText(routeMapScreen.pace + " " + routeMapScreen.getResources().getString(R.string.min) + "/" + routeMapScreen.getResources().getString(R.string.mi));
                    return;
                }
                return;
            case 3:
                StepSessionData stepSessionData = ((ReportLoaderThread) this.target).fragment;
                if (stepSessionData.rootView != null && stepSessionData.getActivity() != null) {
                    // Views are reset before the four loader threads start. The threads run
                    // concurrently, so their completion order is not fixed.
                    StepSessionData.resetViews(stepSessionData);
                    new ReportLoaderThread(stepSessionData, 3).start();
                    new ReportLoaderThread(stepSessionData, 4).start();
                    new ReportLoaderThread(stepSessionData, 2).start();
                    new ReportLoaderThread(stepSessionData, 1).start();
                    return;
                }
                return;
            case 4:
                ReportDistanceFragment reportDistanceFragment = ((ReportLoadTask) this.target).fragment;
                if (reportDistanceFragment.rootView != null && reportDistanceFragment.getActivity() != null) {
                    ReportDistanceFragment.populate(reportDistanceFragment);
                    return;
                }
                return;
            case 5:
                ReportDistanceFragment reportDistanceFragment2 = ((ReportLoadTask) this.target).fragment;
                WorkoutListAdapter listViewAdapter;
                // If reading the context from rootView throws, for example when rootView is null,
                // the stored context is used instead.
                try {
                    listViewAdapter = new WorkoutListAdapter(reportDistanceFragment2.rootView.getContext(), reportDistanceFragment2.dates, reportDistanceFragment2.distances, reportDistanceFragment2.durations, reportDistanceFragment2.calories, reportDistanceFragment2.steps, reportDistanceFragment2.speeds, reportDistanceFragment2.ids, reportDistanceFragment2.units);
                } catch (Exception e4) {
                    listViewAdapter = new WorkoutListAdapter(reportDistanceFragment2.context, reportDistanceFragment2.dates, reportDistanceFragment2.distances, reportDistanceFragment2.durations, reportDistanceFragment2.calories, reportDistanceFragment2.steps, reportDistanceFragment2.speeds, reportDistanceFragment2.ids, reportDistanceFragment2.units);
                }
                reportDistanceFragment2.listView.setAdapter(listViewAdapter);
                return;
            case 6:
                ReportFragment reportFragment = (ReportFragment) ((BackgroundTask) this.target).fragment;
                if (reportFragment.getActivity() != null && reportFragment.context != null && reportFragment.getContext() != null) {
                    // Units default to "Metric" when none was saved.
                    String units = reportFragment.context.getSharedPreferences("qA1sa2", 0).getString("units", "Metric");
                    // A null title or note is stored back as "", which avoids a
                    // NullPointerException below and shows the placeholder resource.
                    if (reportFragment.title == null) {
                        reportFragment.title = "";
                    }
                    if (reportFragment.title.equalsIgnoreCase("")) {
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Title, reportFragment.titleText);
                    } else {
                        reportFragment.titleText.setText(reportFragment.title);
                    }
                    if (reportFragment.note == null) {
                        reportFragment.note = "";
                    }
                    if (reportFragment.note.equalsIgnoreCase("")) {
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Note, reportFragment.noteText);
                    } else {
                        reportFragment.noteText.setText(reportFragment.note);
                    }
                    reportFragment.avgHeartRateText.setText(reportFragment.context.getResources().getString(R.string.Avg) + ": " + reportFragment.avgHeartRate + " " + reportFragment.context.getResources().getString(R.string.bpm));
                    reportFragment.maxHeartRateText.setText(reportFragment.context.getResources().getString(R.string.Max) + ": " + reportFragment.maxHeartRate + " " + reportFragment.context.getResources().getString(R.string.bpm));
                    reportFragment.dateText.setText(reportFragment.date);
                    String[] stringArray = reportFragment.context.getResources().getStringArray(R.array.windDirection);
                    int windDirection = reportFragment.windDirection;
                    // Codes 1 to 13 map to array indexes 0 to 12, so the array needs at least 13
                    // entries. 0 and any code outside that range show notChosen.
                    if (windDirection >= 1 && windDirection <= 13) {
                        reportFragment.windDirectionText.setText(stringArray[windDirection - 1]);
                    } else {
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.notChosen, reportFragment.windDirectionText);
                    }
                    if (units.equalsIgnoreCase("Metric")) {
                        reportFragment.temperatureText.setText(String.format("%.0f", Double.valueOf(reportFragment.temperature)).concat(" \u00b0C"));
                        reportFragment.windSpeedText.setText(reportFragment.windSpeed + " " + reportFragment.context.getResources().getString(R.string.kph));
                    } else {
                        // Example: 20 °C × 9 / 5 + 32 shows 68 °F.
                        reportFragment.temperatureText.setText(String.format("%.0f", Double.valueOf(reportFragment.temperature * 9.0d / 5.0d + 32.0d)).concat(" \u00b0F"));
                        TextView windSpeedView = reportFragment.windSpeedText;
                        StringBuilder windSpeedBuilder = new StringBuilder();
                        // Example: 10 kph × 0.621371 shows 6 mph after rounding to no decimals.
                        TextFormatter.appendFormatted("%.0f", new Object[]{reportFragment.windSpeed * 0.621371d}, windSpeedBuilder, " ");
                        windSpeedView.setText(windSpeedBuilder.append(reportFragment.context.getResources().getString(R.string.mph)).toString());
                    }
                    // Mood, surface and weather each accept codes 1 to 5. Any other value,
                    // including 0, shows the not_chosen icon and text.
                    int mood = reportFragment.mood;
                    if (mood == 1) {
                        reportFragment.moodIcon.setBackground(reportFragment.context.getDrawable(R.drawable.sm_awesome));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Awesome, reportFragment.moodText);
                    } else if (mood == 2) {
                        reportFragment.moodIcon.setBackground(reportFragment.context.getDrawable(R.drawable.sm_good));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Good, reportFragment.moodText);
                    } else if (mood == 3) {
                        reportFragment.moodIcon.setBackground(reportFragment.context.getDrawable(R.drawable.sm_neutral));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Neutral, reportFragment.moodText);
                    } else if (mood == 4) {
                        reportFragment.moodIcon.setBackground(reportFragment.context.getDrawable(R.drawable.sm_tired));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Tired, reportFragment.moodText);
                    } else if (mood == 5) {
                        reportFragment.moodIcon.setBackground(reportFragment.context.getDrawable(R.drawable.sm_injured));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Injured, reportFragment.moodText);
                    } else {
                        reportFragment.moodIcon.setBackground(reportFragment.context.getDrawable(R.drawable.not_chosen));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.notChosen, reportFragment.moodText);
                    }
                    int surface = reportFragment.surface;
                    if (surface == 1) {
                        reportFragment.surfaceIcon.setBackground(reportFragment.context.getDrawable(R.drawable.road_city));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.City, reportFragment.surfaceText);
                    } else if (surface == 2) {
                        reportFragment.surfaceIcon.setBackground(reportFragment.context.getDrawable(R.drawable.road_trail));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Trail, reportFragment.surfaceText);
                    } else if (surface == 3) {
                        reportFragment.surfaceIcon.setBackground(reportFragment.context.getDrawable(R.drawable.road_track));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.RunningTrack, reportFragment.surfaceText);
                    } else if (surface == 4) {
                        reportFragment.surfaceIcon.setBackground(reportFragment.context.getDrawable(R.drawable.road_beach));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Beach, reportFragment.surfaceText);
                    } else if (surface == 5) {
                        reportFragment.surfaceIcon.setBackground(reportFragment.context.getDrawable(R.drawable.road_other));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Other, reportFragment.surfaceText);
                    } else {
                        reportFragment.surfaceIcon.setBackground(reportFragment.context.getDrawable(R.drawable.not_chosen));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.notChosen, reportFragment.surfaceText);
                    }
                    int weather = reportFragment.weather;
                    if (weather == 1) {
                        reportFragment.weatherIcon.setBackground(reportFragment.context.getDrawable(R.drawable.weather_sun));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Sunny, reportFragment.weatherText);
                        return;
                    } else if (weather == 2) {
                        reportFragment.weatherIcon.setBackground(reportFragment.context.getDrawable(R.drawable.weather_cloud));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Cloudy, reportFragment.weatherText);
                        return;
                    } else if (weather == 3) {
                        reportFragment.weatherIcon.setBackground(reportFragment.context.getDrawable(R.drawable.weather_rainy));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Rainy, reportFragment.weatherText);
                        return;
                    } else if (weather == 4) {
                        reportFragment.weatherIcon.setBackground(reportFragment.context.getDrawable(R.drawable.weather_snow));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Snowy, reportFragment.weatherText);
                        return;
                    } else if (weather == 5) {
                        reportFragment.weatherIcon.setBackground(reportFragment.context.getDrawable(R.drawable.weather_night));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.Night, reportFragment.weatherText);
                        return;
                    } else {
                        reportFragment.weatherIcon.setBackground(reportFragment.context.getDrawable(R.drawable.not_chosen));
                        TextFormatter.setTextFromResource(reportFragment.context, R.string.notChosen, reportFragment.weatherText);
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                Share share = ((ShareTask) this.target).share;
                try {
                    share.previewImage.setImageBitmap(share.bitmap);
                    // Visibility 4 is View.INVISIBLE. The bitmap is set but the preview stays
                    // hidden.
                    share.previewImage.setVisibility(4);
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    Share.handleImageError(share);
                    return;
                }
            case 8:
                Share share2 = (Share) ((ReportInitThread) this.target).owner;
                try {
                    Bitmap shareBitmap = share2.bitmap;
                    // A null bitmap leaves the preview as it was.
                    if (shareBitmap != null) {
                        share2.previewImage.setImageBitmap(shareBitmap);
                        return;
                    }
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    Share.handleImageError(share2);
                    return;
                }
            case 9:
                ActivityFinisher activityFinisher = (ActivityFinisher) this.target;
                if (activityFinisher.shouldFinish) {
                    activityFinisher.activity.finish();
                    return;
                }
                return;
            case 10:
                ((PresenterCallbacks) this.target).refresh();
                return;
            case 11:
                ServiceRunner serviceRunner = (ServiceRunner) this.target;
                Thread.currentThread();
                serviceRunner.getClass();
                serviceRunner.execute();
                return;
            case 12:
                ContentHashTask contentHashTask = (ContentHashTask) this.target;
                // Content fetching starts only when enabled, the flag from rl.b is true, and
                // loading or fetching is still incomplete.
                if (contentHashTask.enabled && ((!contentHashTask.isLoaded() || !contentHashTask.isFetched()) && ((Boolean) rl.b.p()).booleanValue())) {
                    // The thread is created and started under contentHashTask.lock, so concurrent
                    // runs share one thread object.
                    synchronized (contentHashTask.lock) {
                        // With no main looper, nothing is created or started.
                        if (Looper.getMainLooper() != null) {
                            if (contentHashTask.hashThread == null) {
                                contentHashTask.hashThread = new mh();
                            }
                            mh contentHashThread = contentHashTask.hashThread;
                            Object threadLock = contentHashThread.i;
                            boolean alreadyStarted;
                            // Flag g is checked and set under the thread's own lock i, so start()
                            // is called at most once. Starting a Thread twice throws
                            // IllegalThreadStateException.
                            synchronized (threadLock) {
                                alreadyStarted = contentHashThread.g;
                                if (alreadyStarted) {
                                    LogUtil.info("Content hash thread already started, quitting...");
                                } else {
                                    contentHashThread.g = true;
                                }
                            }
                            if (!alreadyStarted) {
                                contentHashThread.start();
                            }
                            LogUtil.debug("start fetching content...");
                        }
                    }
                    return;
                }
                return;
            case 13:
                WindowMenuCallback windowMenuCallback = (WindowMenuCallback) this.target;
                Window.Callback callback = windowMenuCallback.windowCallback;
                Menu menu = windowMenuCallback.getMenu();
                // Menu updates are suspended during the rebuild, and the finally block resumes
                // them even if a callback throws.
                SuspendableMenu suspendableMenu = menu instanceof SuspendableMenu ? (SuspendableMenu) menu : null;
                if (suspendableMenu != null) {
                    suspendableMenu.suspendUpdates();
                }
                try {
                    menu.clear();
                    // Panel 0 is the options panel. If either create or prepare returns false, the
                    // menu is cleared again, so a partly built menu is not kept.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, (View) null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (suspendableMenu != null) {
                        suspendableMenu.resumeUpdates();
                    }
                }
            case 14:
                Worker worker = (Worker) this.target;
                // Catching Throwable means any failure in doWork goes to worker.l as a throwable
                // instead of escaping this runnable.
                try {
                    worker.l.i(worker.doWork());
                    return;
                } catch (Throwable th) {
                    worker.l.j(th);
                    return;
                }
            case 15:
                Context context = (Context) ((AppSetIdStore) this.target).context;
                // A value of -1 means no last-used time was ever stored, so the id never expires
                // here.
                long lastUsedTime = AppSetIdStore.getPreferences(context).getLong("app_set_id_last_used_time", -1);
                // the id expires 390 days after it was last used
                long expiryTime = lastUsedTime != -1 ? lastUsedTime + 33696000000L : -1;
                // 33696000000 ms is 390 days of 86400000 ms each.
                if (expiryTime != -1 && System.currentTimeMillis() > expiryTime) {
                    // The id and its last-used time are cleared by two separate commits. A failure
                    // in either is only logged, and the second is still attempted after the first
                    // fails.
                    if (!AppSetIdStore.getPreferences(context).edit().remove("app_set_id").commit()) {
                        String valueOf = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String valueOf2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(valueOf2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            case 16:
                TouchFeedbackView touchFeedbackView = (TouchFeedbackView) this.target;
                // The pending reference is cleared before the state refresh, marking this posted
                // runnable as consumed.
                touchFeedbackView.pendingRunnable = null;
                touchFeedbackView.drawableStateChanged();
                return;
            case 17:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The keyboard is shown only when the flag is set. Clearing it makes a repeated
                // post do nothing.
                if (searchAutoComplete.l) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.l = false;
                    return;
                }
                return;
            case 18:
                ((Toolbar) this.target).w();
                return;
            case 19:
                AnimatorHolder animatorHolder = (AnimatorHolder) this.target;
                ValueAnimator valueAnimator = animatorHolder.animator;
                int animatorState = animatorHolder.state;
                // State 1 cancels the running animator before reversing it. State 2 reverses it
                // without cancelling. Any other state is left untouched.
                if (animatorState == 1) {
                    valueAnimator.cancel();
                } else if (animatorState != 2) {
                    return;
                }
                // State 3 makes a repeated post of this action a no-op.
                animatorHolder.state = 3;
                // The animator must hold Float values. It animates from its current value back to
                // 0 over 500 ms.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                valueAnimator.setFloatValues(new float[]{floatValue, 0.0f});
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 20:
                RecyclerView recyclerView = (RecyclerView) this.target;
                BaseItemAnimator itemAnimator = recyclerView.Q;
                if (itemAnimator != null) {
                    FadeItemAnimator fadeItemAnimator = (FadeItemAnimator) itemAnimator;
                    long removeDuration = fadeItemAnimator.removeDuration;
                    ArrayList pendingRemovals = fadeItemAnimator.pendingRemovals;
                    boolean removalsEmpty = pendingRemovals.isEmpty();
                    ArrayList pendingMoves = fadeItemAnimator.pendingMoves;
                    boolean movesEmpty = pendingMoves.isEmpty();
                    ArrayList pendingChanges = fadeItemAnimator.pendingChanges;
                    boolean changesEmpty = pendingChanges.isEmpty();
                    ArrayList pendingAdditions = fadeItemAnimator.pendingAdditions;
                    boolean additionsEmpty = pendingAdditions.isEmpty();
                    // Nothing is scheduled when all four pending lists are empty. Only r0 is reset
                    // below.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        // Removals always start at once. Each view fades to alpha 0 over
                        // removeDuration and is tracked in removeAnimations until its listener
                        // runs.
                        Iterator it = pendingRemovals.iterator();
                        while (it.hasNext()) {
                            ViewHolderInfo viewHolderInfo = (ViewHolderInfo) it.next();
                            View view = viewHolderInfo.itemView;
                            ViewPropertyAnimator animate = view.animate();
                            fadeItemAnimator.removeAnimations.add(viewHolderInfo);
                            animate.setDuration(removeDuration).alpha(0.0f).setListener(new FadeOutListener(fadeItemAnimator, viewHolderInfo, animate, view)).start();
                        }
                        pendingRemovals.clear();
                        if (!movesEmpty) {
                            ArrayList moves = new ArrayList();
                            // The pending list is copied and then cleared, so the runnable keeps
                            // its own batch while new items can queue up.
                            moves.addAll(pendingMoves);
                            fadeItemAnimator.movesList.add(moves);
                            pendingMoves.clear();
                            ItemRunnable moveRunnable = new ItemRunnable(fadeItemAnimator, moves, 0);
                            // Moves start only after removals finish when there were removals, and
                            // at once otherwise. The first entry's view is used only to post the
                            // delayed runnable.
                            if (!removalsEmpty) {
                                View view2 = ((MoveEntry) moves.get(0)).holder.itemView;
                                WeakHashMap viewMap = ViewAnimationSupport.views;
                                view2.postOnAnimationDelayed(moveRunnable, removeDuration);
                            } else {
                                moveRunnable.run();
                            }
                        }
                        if (!changesEmpty) {
                            ArrayList changes = new ArrayList();
                            changes.addAll(pendingChanges);
                            fadeItemAnimator.changesList.add(changes);
                            pendingChanges.clear();
                            ItemRunnable changeRunnable = new ItemRunnable(fadeItemAnimator, changes, 1);
                            // Changes follow the same rule as moves. They run in parallel with
                            // moves, not after them.
                            if (!removalsEmpty) {
                                View view3 = ((ChangeEntry) changes.get(0)).holder.itemView;
                                WeakHashMap viewMap2 = ViewAnimationSupport.views;
                                view3.postOnAnimationDelayed(changeRunnable, removeDuration);
                            } else {
                                changeRunnable.run();
                            }
                        }
                        // Example: removeDuration 120, moveDuration 250, no changes gives an
                        // addition delay of 120 + max(250, 0) = 370 ms.
                        if (!additionsEmpty) {
                            ArrayList additions = new ArrayList();
                            additions.addAll(pendingAdditions);
                            fadeItemAnimator.additionsList.add(additions);
                            pendingAdditions.clear();
                            ItemRunnable addRunnable = new ItemRunnable(fadeItemAnimator, additions, 2);
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                addRunnable.run();
                            } else {
                                // additions wait for removals and the longer of moves and changes
                                long totalDelay = (removalsEmpty ? 0 : removeDuration) + Math.max(!movesEmpty ? fadeItemAnimator.moveDuration : 0, !changesEmpty ? fadeItemAnimator.changeDuration : 0);
                                View view4 = ((ViewHolderInfo) additions.get(0)).itemView;
                                WeakHashMap viewMap3 = ViewAnimationSupport.views;
                                view4.postOnAnimationDelayed(addRunnable, totalDelay);
                            }
                        }
                    }
                }
                // r0 is reset even when no animator is set or nothing was pending.
                recyclerView.r0 = false;
                return;
            case 21:
                ((StaggeredGridLayoutManager) this.target).F0();
                return;
            case 22:
                ProcessHolder processHolder = (ProcessHolder) this.target;
                // clean() runs while holding processHolder.lock.
                synchronized (processHolder.lock) {
                    ((Cleaner) processHolder.delegate).clean();
                }
                return;
            case 23:
                runInvalidation();
                return;
            case 24:
                ScrollerHolder scrollerHolder = (ScrollerHolder) this.target;
                TouchFeedbackView touchFeedbackView2 = scrollerHolder.view;
                ScrollState scrollState = scrollerHolder.state;
                // The loop stops without reposting once animating is false, so setting that flag
                // ends scrolling.
                if (scrollerHolder.animating) {
                    // A reset restarts the ramp from now. A stopTime of -1 means no stop has been
                    // asked for yet.
                    if (scrollerHolder.needsReset) {
                        scrollerHolder.needsReset = false;
                        scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.stopTime = -1;
                        scrollState.lastTime = scrollState.startTime;
                        scrollState.rampFactor = 0.5f;
                    }
                    // After a stop, scrolling goes on until rampDownDuration ms past stopTime,
                    // then ends.
                    if (scrollState.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollState.stopTime + scrollState.rampDownDuration) {
                        scrollerHolder.animating = false;
                        return;
                    } else if (!scrollerHolder.shouldAnimate()) {
                        scrollerHolder.animating = false;
                        return;
                    } else {
                        // A single synthetic ACTION_CANCEL (3) is sent once, so the view drops its
                        // current touch gesture. The event is recycled after use.
                        if (scrollerHolder.needsCancel) {
                            scrollerHolder.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            touchFeedbackView2.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A lastTime of 0 means the ramp was never started. This run logs and ends
                        // without reposting, even though animating stays true.
                        if (scrollState.lastTime == 0) {
                            DebugLog.error("Cannot compute scroll delta before calling start()");
                            return;
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollState.getValueAt(currentAnimationTimeMillis);
                        // Example: value 0.5 gives a factor of 4*0.5 - 4*0.25 = 1.0, so 16 ms at
                        // velocity 2 scrolls 32 px. Value 0 or 1 scrolls nothing, and the int cast
                        // truncates toward zero.
                        long elapsed = currentAnimationTimeMillis - scrollState.lastTime;
                        scrollState.lastTime = currentAnimationTimeMillis;
                        // elapsed time scaled by an eased ramp of the current value and the velocity
                        scrollerHolder.listView.scrollListBy((int) (elapsed * (value * 4.0f + -4.0f * value * value) * scrollState.velocity));
                        WeakHashMap viewMap4 = ViewAnimationSupport.views;
                        // Reposts itself on the next animation frame for as long as the checks
                        // above pass.
                        touchFeedbackView2.postOnAnimation(this);
                        return;
                    }
                } else {
                    return;
                }
            case 25:
                delegateWork();
                return;
            case 26:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                View view5 = textInputLayout.i.m;
                // jumpDrawablesToCurrentState right after the click ends the drawable state
                // animations at once.
                view5.performClick();
                view5.jumpDrawablesToCurrentState();
                return;
            case 27:
                ((ItemCleaner) this.target).setState(0);
                return;
            case 28:
                ((ClientManager) this.target).dispatch();
                return;
            default:
                // Handles every action code not listed above.
                ApiClient apiClient = ((ClientManager) ((HolderWrapper) this.target).manager).client;
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
        }
    }

    /**
     * Runs at most once for each pending flag. If the database is closed, busy in a transaction,
     * or the query fails, it returns without notifying anyone.
     */
    private final void runInvalidation() {
        // The read lock is held for the whole query, so the database cannot be closed while it
        // runs. The lock is always released in the finally block, including on the early returns.
        Lock closeLock = ((InvalidationHolder) this.target).database.h.readLock();
        Set set = null;
        try {
            closeLock.lock();
            if (!((InvalidationHolder) this.target).canRun()) {
                return;
            }
            // Only the caller that flips pending from true to false goes on. A concurrent second
            // run returns here. The flag is cleared before the transaction check, so a run skipped
            // below leaves pending false.
            if (!((InvalidationHolder) this.target).pending.compareAndSet(true, false)) {
                return;
            }
            // Nothing is read while the connection is inside a transaction. The modification log
            // could still change before that transaction commits.
            if (((SQLiteDatabase) ((InvalidationHolder) this.target).database.c.getDatabase().sqLiteDatabase).inTransaction()) {
                return;
            }
            // When f is set, the read is wrapped in its own transaction, which is ended in finally
            // whether or not the query throws.
            if (((InvalidationHolder) this.target).database.f) {
                Transaction transaction = ((InvalidationHolder) this.target).database.c.getDatabase();
                transaction.begin();
                try {
                    set = queryInvalidatedTableIds();
                    transaction.setSuccessful();
                } finally {
                    transaction.end();
                }
            } else {
                set = queryInvalidatedTableIds();
            }
        } catch (IllegalStateException | SQLiteException e2) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2);
        } finally {
            closeLock.unlock();
        }
        if (set != null && !set.isEmpty()) {
            ObserverMap observers = ((InvalidationHolder) this.target).observers;
            synchronized (observers) {
                ObserverIterator iterator = (ObserverIterator) ((InvalidationHolder) this.target).observers.iterator();
                if (iterator.hasNext()) {
                    ((ObserverEntry) ((Map.Entry) iterator.next()).getValue()).getClass();
                    throw null;
                }
            }
        }
    }

    /**
     * Hands the work to the worker class named in the input data, but only after its stored
     * constraints are met. Each early exit reports exactly one failure or retry result and
     * returns.
     */
    private final void delegateWork() {
        ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
        String className = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        // TextUtils.isEmpty treats both null and "" as missing, so either one fails the work at
        // once.
        if (TextUtils.isEmpty(className)) {
            WorkLogger.get().error(ConstraintTrackingWorker.q, "No worker to delegate to.");
            constraintTrackingWorker.o.i(new FailureResult());
            return;
        }
        constraintTrackingWorker.p = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.l);
        // A factory that cannot build the named class returns null, which is reported as failure
        // rather than a retry.
        if (constraintTrackingWorker.p == null) {
            WorkLogger.get().debug(ConstraintTrackingWorker.q, "No worker to delegate to.");
            constraintTrackingWorker.o.i(new FailureResult());
            return;
        }
        WorkEntry workEntry = WorkManagerHolder.from(constraintTrackingWorker.getApplicationContext()).database.workEntries().find(constraintTrackingWorker.getId().toString());
        // No stored work entry for this id means the constraints cannot be checked, so the work
        // fails.
        if (workEntry == null) {
            constraintTrackingWorker.o.i(new FailureResult());
            return;
        }
        ConstraintsChecker constraintsChecker = new ConstraintsChecker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
        constraintsChecker.replace(Collections.singletonList(workEntry));
        // Unmet constraints ask for a retry, not a failure, so the work can run again later.
        if (!constraintsChecker.areConstraintsMet(constraintTrackingWorker.getId().toString())) {
            WorkLogger.get().debug(ConstraintTrackingWorker.q, TextFormatter.concat("Constraints not met for delegate ", className, ". Requesting retry."));
            constraintTrackingWorker.o.i(new RetryResult());
            return;
        }
        WorkLogger.get().debug(ConstraintTrackingWorker.q, FileNameUtil.concat("Constraints met for delegate ", className));
        try {
            ObservableFuture future = constraintTrackingWorker.p.startWork();
            // The delegate's outcome is handled by the listener on the background executor, not
            // here.
            future.addListener(new WorkFutureListener(0, constraintTrackingWorker, future), constraintTrackingWorker.getBackgroundExecutor());
        } catch (Throwable e2) {
            Throwable[] thArr = {e2};
            WorkLogger workLogger = WorkLogger.get();
            String str = ConstraintTrackingWorker.q;
            workLogger.debug(str, TextFormatter.concat("Delegated worker ", className, " threw exception in startWork."), thArr);
            // The retry-or-failure choice is made under lock m. When flag n is set the work
            // retries, otherwise it fails.
            synchronized (constraintTrackingWorker.m) {
                if (constraintTrackingWorker.n) {
                    WorkLogger.get().debug(str, "Constraints were unmet, Retrying.");
                    constraintTrackingWorker.o.i(new RetryResult());
                } else {
                    constraintTrackingWorker.o.i(new FailureResult());
                }
            }
        }
    }

    /**
     * Collects the first column of every modification-log row marked invalidated = 1. Repeated ids
     * collapse in the HashSet, and an empty log gives an empty set.
     */
    public HashSet queryInvalidatedTableIds() {
        HashSet hashSet = new HashSet();
        Cursor cursor = ((InvalidationHolder) this.target).database.i(new s_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 7));
        try {
            while (cursor.moveToNext()) {
                hashSet.add(Integer.valueOf(cursor.getInt(0)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        // The tracker is refreshed only when at least one invalidated table was found.
        if (!hashSet.isEmpty()) {
            ((InvalidationHolder) this.target).tracker.refresh();
        }
        return hashSet;
    }
}
