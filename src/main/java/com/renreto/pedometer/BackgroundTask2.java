package com.renreto.pedometer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import animation.TransitionOptions;

import com.google.android.gms.internal.ads.bd0;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.fw;
import com.google.android.gms.internal.ads.gv;
import com.google.android.gms.internal.ads.i7_2;
import com.google.android.gms.internal.ads.lt;
import com.google.android.gms.internal.ads.se0;
import com.google.android.gms.internal.ads.sp;

import dao.ProgressDao;
import futures.ProgressFuture;
import host.WebViewHost;
import interstitial.InterstitialLoadCallback;
import loading.LoadRegistry;
import loading.Loader;
import loading.QueueProcessor;
import loading.RequestSender;
import menu.CascadingMenu;
import menu.MenuBuilder;
import menu.MenuItemImpl;
import menu.MenuPopup;
import model.ProgressInserter;
import model.WorkProgress;
import model.WorkSpec;
import runner.WorkerWrapper;
import style.RowStyle;
import transition.TransitionHelper;
import transition.TransitionListener;
import work.Logger;
import work.ProgressData;
import wrapper.ContextHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * One Runnable carries several unrelated jobs, and taskId picks which one runs. Each case casts
 * the four fields to fixed types, so mismatched arguments fail with ClassCastException only when
 * run() executes.
 */
public final class BackgroundTask2 implements Runnable {
    public final Object quaternary;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int taskId;

    /**
     * Objects are stored in argument order. See run() for the type each taskId expects in each
     * slot.
     */
    public BackgroundTask2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.taskId = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
        this.quaternary = obj4;
    }


    // Takes the objects in secondary, tertiary, quaternary, primary order; the flag only selects this overload.
    public BackgroundTask2(Object obj, Object obj2, Object obj3, Object obj4, int i, boolean alternateOrder) {
        this.taskId = i;
        this.secondary = obj;
        this.tertiary = obj2;
        this.quaternary = obj3;
        this.primary = obj4;
    }



    @Override
    public final void run() {
        // Any taskId outside 0 to 8 falls through to the default app-open ad load.
        switch (this.taskId) {
            case 0:

                final BackgroundTask task = (BackgroundTask) primary;
                final WorkoutCalendar calendar = (WorkoutCalendar) task.target;
                final ArrayList dates = (ArrayList) secondary;
                final HashSet seenDates = (HashSet) tertiary;
                final HashSet highLightDates = (HashSet) quaternary;
                RecyclerView recyclerView = (RecyclerView) calendar.findViewById(R.id.rvCalendar);
                final LinearLayoutManager layout = new LinearLayoutManager(1);
                layout.g1(true);
                recyclerView.setLayoutManager(layout);
                recyclerView.setAdapter(new TagRegistry(dates, seenDates,highLightDates, new RowStyle(27)));
                break;
            case 1:
                InterstitialLoadCallback interstitialCallback = (InterstitialLoadCallback)primary;
                v2.AdRequest interstitialRequest = (v2.AdRequest)quaternary;
                Context interstitialContext = (Context)secondary;
                String interstitialAdUnitId = (String)tertiary;
                // Only IllegalStateException is caught, and it is passed on under the
                // "InterstitialAd.load" label. Any other exception leaves run().
                try {
                    new sp(interstitialContext, interstitialAdUnitId).c(interstitialRequest.info, interstitialCallback);
                } catch (IllegalStateException exception) {
                    lt.a(interstitialContext).d("InterstitialAd.load", exception);
                }
                break;
            case 2:
                CascadingMenu menu2 = (CascadingMenu) ((WebViewHost)primary).menu;
                MenuItemImpl item2 = (MenuItemImpl)tertiary;
                MenuPopup menuPopup2 = (MenuPopup)secondary;
                // A null popup skips hiding. Otherwise dismissing is true only for the duration of
                // setVisible(false) and is false again right after.
                if (menuPopup2 != null) {
                    menu2.dismissing = true;
                    menuPopup2.helper.setVisible(false);
                    menu2.dismissing = false;
                }
                // The item's menu opens only if the item is enabled and has a submenu, and only
                // after any earlier popup has been hidden.
                if (item2.isEnabled() && item2.hasSubMenu()) {
                    ((MenuBuilder)quaternary).openItemMenu(item2, null, 4);
                }
                break;
            case 3:
                final Loader loader = (Loader) secondary;
                final String key = (String) tertiary;
                final RequestSender requestSender = (RequestSender) quaternary;
                final fw callback = (fw) primary;

                final LoadRegistry loadRegistry = loader.registry;
                // prepare() runs before the pending set is read. The read itself holds
                // registry.lock.
                loadRegistry.prepare();
                final boolean contains;
                synchronized (loadRegistry.lock) {
                    contains = loadRegistry.pending.contains(key);
                }
                // A request is sent only when the key is not pending and the loader is not
                // loading; otherwise this case does nothing.
                if (!contains && !loader.isLoading()) {
                    Context applicationContext = loader.context;
                    requestSender.send(new ContextHolder(applicationContext), callback, null);
                }
                break;
            case 4:
                QueueProcessor processor = (QueueProcessor)secondary;
                bd0 source = (bd0)tertiary;
                ArrayDeque toQueue = (ArrayDeque) quaternary;
                ArrayDeque ofQueue = ( ArrayDeque)primary;

                // The "to" queue is processed before the "of" queue, both against the same source.
                processor.process(source, toQueue, "to");
                processor.process(source, ofQueue, "of");
                break;
            case 5:
                ValueAnimator valueAnimator = (ValueAnimator)primary;
                // The transition is applied to the view before the animator is started.
                TransitionHelper.apply((View)secondary,(TransitionListener)tertiary, (TransitionOptions)quaternary);
                valueAnimator.start();
                break;
            case 6:
                Context rewardedContext = (Context)secondary;
                String rewardedAdUnitId = (String)tertiary;
                // As in case 1, only IllegalStateException is caught, here under the rewarded
                // label.
                try {
                    bv rewardedLoader = new bv(rewardedContext, rewardedAdUnitId);
                    rewardedLoader.b(((v2.AdRequest) quaternary).info,(se0)primary);
                } catch (IllegalStateException exception) {
                    lt.a(rewardedContext).d("RewardedAd.load", exception);
                }
                break;

            case 7:
                Context rewardedInterstitialContext = (Context)secondary;
                String rewardedInterstitialAdUnitId = (String)tertiary;
                try {
                    gv rewardedInterstitialLoader = new gv(rewardedInterstitialContext, rewardedInterstitialAdUnitId);
                    rewardedInterstitialLoader.b(((v2.AdRequest) quaternary).info,(se0)primary);
                } catch (IllegalStateException exception) {
                    lt.a(rewardedInterstitialContext).d("RewardedInterstitialAd.load", exception);
                }
                break;

            case 8:
                final WorkerWrapper workerWrapper = (WorkerWrapper) this.primary;
                final UUID uuid = (UUID) this.secondary;
                final ProgressData progress = (ProgressData) this.tertiary;
                final ProgressFuture future = (ProgressFuture) this.quaternary;
                final String uuidString = uuid.toString();
                Logger logger = Logger.get();
                final String tag = WorkerWrapper.TAG;
                logger.debug(tag, "Updating progress for " + uuid + " (" + progress + ")");
                final WorkDatabase database = workerWrapper.database;
                // g() in the finally always follows c(). j() is reached only when nothing has
                // thrown, after the future has been set.
                database.c();
                try {
                    WorkSpec workSpec = database.n().h(uuidString);
                    // A missing WorkSpec throws, and the catch below hands that exception to the
                    // future.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }

                    // 2 is the running state
                    if (workSpec.state == 2) {
                        ProgressDao progressDao = database.m();
                        WorkProgress workProgress = new WorkProgress(uuidString, progress);
                        WorkDatabase_Impl progressDatabase = (WorkDatabase_Impl) progressDao.database;
                        // The progress insert sits inside its own c() and j() pair with g() in a
                        // finally, nested within the outer pair.
                        progressDatabase.b();
                        progressDatabase.c();
                        try {
                            ((ProgressInserter) progressDao.dao).insert(workProgress);
                            progressDatabase.j();
                        } finally {
                            progressDatabase.g();
                        }
                    } else {
                        // A WorkSpec that is not running does not fail the call. The progress is
                        // dropped and the future still completes with null.
                        Logger.get().info(tag, "Ignoring setProgressAsync(...). WorkSpec (" + uuidString + ") is not in a RUNNING state.");
                    }

                    future.set(null);
                    database.j();
                } catch (Throwable throwable) {
                    Logger.get().error(tag, "Error updating Worker progress", throwable);
                    future.setException(throwable);
                } finally {
                    database.g();
                }
                break;
            default:
                // Only IllegalStateException is caught here, logged under the "AppOpenAd.load"
                // label.
                Context appOpenContext = (Context) this.secondary;
                String appOpenAdUnitId = (String) this.tertiary;
                try {
                    new i7_2(appOpenContext, appOpenAdUnitId, ((v2.AdRequest) this.quaternary).info, (se0) this.primary).b();
                } catch (IllegalStateException exception) {
                    lt.a(appOpenContext).d("AppOpenAd.load", exception);
                }
                break;
        }
    }
}
