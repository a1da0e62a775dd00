/*
 * Timer that plays the closing animation of the Report1Video end dialog, one step per tick counted
 * in tickCount. Tick 1 slides the icon in, tick 2 the app name, tick 4 raises the download image,
 * and tick 8 stops recording and shares; other ticks do nothing. Each view step is skipped when
 * its view is null or the activity is finishing or destroyed.
 */
package com.renreto.pedometer;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public final class ReportAnimationTimer extends CountDownTimer {

    public final Report1Video report;
    public final TextView appNameView;
    public int tickCount = 0;
    public final ImageView iconView;
    public final ImageView downloadView;
    public final ImageView backView;

    /**
     * The back button is only shown in onFinish.
     */
    public ReportAnimationTimer(Report1Video c, ImageView iconView, TextView appNameView, ImageView downloadView, ImageView backView) {
        // 4500 ms in 500 ms steps leaves room for about nine ticks, so tick 8 normally arrives
        // before onFinish.
        super(4500, 500);
        this.report = c;
        this.iconView = iconView;
        this.appNameView = appNameView;
        this.downloadView = downloadView;
        this.backView = backView;
    }

    @Override
    public void onFinish() {
        // Delayed ticks may be skipped; end the recording here if tick 8 never arrived.
        if (this.tickCount < 8) {
            Report1Video.stopRecordingAndShare(this.report);
        }
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        final Report1Video c = this.report;
        // Counted before any check, so skipped view steps still advance the count.
        this.tickCount++;
        if (this.tickCount == 1) {
            if (iconView == null) {
                return;
            }
            // An activity that is closing gets no animation.
            if (!c.isFinishing() && !c.isDestroyed()) {
                Report1Video.slideInFromLeft(c, iconView);
                return;
            }
            return;
        }
        if (this.tickCount == 2) {
            if (appNameView == null) {
                return;
            }
            if (!c.isFinishing() && !c.isDestroyed()) {
                Report1Video.slideInFromLeft(c,appNameView);
                return;
            }
            return;
        }
        if (this.tickCount == 4) {
            ImageView imageView = downloadView;
            if (imageView == null) {
                return;
            }
            if (!c.isFinishing() && !c.isDestroyed()) {
                imageView.setVisibility(View.VISIBLE);
                // Starts two of its own heights below its place and rises over 700 ms; fillAfter
                // keeps the end position.
                TranslateAnimation animate = new TranslateAnimation(0, 0, 2 * imageView.getHeight(), 0);
                animate.setDuration(700);
                animate.setFillAfter(true);
                imageView.startAnimation(animate);
                return;
            }
            return;
        }
        // stopRecordingAndShare runs on this tick, ahead of onFinish showing backView.
        if (this.tickCount == 8) {
            Report1Video.stopRecordingAndShare(c);
        }
    }
}
