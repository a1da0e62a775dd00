package com.renreto.pedometer;

import android.view.View;
import android.view.animation.Animation;

    /**
     * Swaps view and appIconLayout once an animation ends, so both stay as they were while it
     * runs.
     */
    public final class VisibilityAnimationListener2 implements android.view.animation.Animation.AnimationListener {
        public final int kind;
        public final Report1Video video;
        public final View view;

        public VisibilityAnimationListener2(Report1Video report, View view, int kind) {
            this.kind = kind;
            this.video = report;
            this.view = view;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            switch (this.kind) {
                case 0:
                    // GONE gives up view's layout space, while the other branch only makes
                    // appIconLayout INVISIBLE.
                    this.view.setVisibility(View.GONE);
                    this.video.appIconLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    this.view.setVisibility(View.VISIBLE);
                    this.video.appIconLayout.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }
    }
