package com.renreto.pedometer;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector callback for the main Start1 activity.
 *
 * A horizontal fling is passed on to Start1 as a left or right swipe.
 * Flings with more than 250px of vertical travel are ignored.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Start1 owner;

    public SwipeGestureListener(Start1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any exception, for example from a missing start event, is swallowed so a fling never
        // crashes the screen.
        try {

            if (Math.abs(e1.getY() - e2.getY()) > 250) return false;

            // A swipe needs over 120px of horizontal travel and over 200px/s. For example, x going
            // from 300 to 100 is a 200px left swipe.
            if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                Start1.onSwipeLeft(owner);
            } else if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                Start1.onSwipeRight(owner);
            }
        } catch (Exception e) {
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
