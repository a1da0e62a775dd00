/*
 * Only the end callback acts; the start and repeat callbacks are empty.
 */
package com.renreto.pedometer;

import android.view.View;
import android.view.animation.Animation;

// Sets the view to GONE once a fade-out animation finishes.
public final class VisibilityAnimationListener implements Animation.AnimationListener {

    public final View view;

    public VisibilityAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Unlike INVISIBLE, GONE also frees the view's layout space. The view stays hidden until
        // other code sets its visibility again.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
