package com.renreto.pedometer;

import android.view.animation.Animation;

/**
 * Listener on the Start1 fade-in that StartAnimationListener starts. mode is 0 or 1 as passed by
 * StartAnimationListener; the fade-in needs no follow-up, so every callback does nothing.
 */
public final class AnimationChainListener implements Animation.AnimationListener {
    public final int mode;

    public AnimationChainListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
