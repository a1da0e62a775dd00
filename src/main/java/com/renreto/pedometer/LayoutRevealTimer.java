/*
 * Reveals seven layouts one after another, each made visible on its own tick of a one-second
 * countdown. The caller passes the seven views in reveal order and starts the timer; onTick counts
 * ticks and switches the view matching the count to VISIBLE, and onFinish does nothing.
 */
package com.renreto.pedometer;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutRevealTimer extends CountDownTimer {
    /**
     * Counts ticks since the instance was built and is never reset, so only its first seven ticks
     * reveal anything; starting the same instance again changes no views.
     */
    public int tickCount = 0;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final RelativeLayout layoutThree;
    public final LinearLayout layoutFour;
    public final ConstraintLayout layoutFive;
    public final RelativeLayout layoutSix;
    public final RelativeLayout layoutSeven;

    public LayoutRevealTimer(
            LinearLayout layoutOne,
            LinearLayout layoutTwo,
            RelativeLayout layoutThree,
            LinearLayout layoutFour,
            ConstraintLayout layoutFive,
            RelativeLayout layoutSix,
            RelativeLayout layoutSeven
    ) {
        // Runs for 1000 ms with a tick every 100 ms, so all seven views show within roughly the
        // first 600 ms, and later ticks match no branch.
        super(1000, 100);
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tickCount++;
        if (tickCount == 1) {
            layoutOne.setVisibility(View.VISIBLE);
        } else if (tickCount == 2) {
            layoutTwo.setVisibility(View.VISIBLE);
        } else if (tickCount == 3) {
            layoutThree.setVisibility(View.VISIBLE);
        } else if (tickCount == 4) {
            layoutFour.setVisibility(View.VISIBLE);
        } else if (tickCount == 5) {
            layoutFive.setVisibility(View.VISIBLE);
        } else if (tickCount == 6) {
            layoutSix.setVisibility(View.VISIBLE);
        } else if (tickCount == 7) {
            layoutSeven.setVisibility(View.VISIBLE);
            Log.e("test", "HOME if (k == 7)");
        }
    }

    @Override
    public void onFinish() {
        // nothing to do; the layouts are revealed in onTick
    }
}
