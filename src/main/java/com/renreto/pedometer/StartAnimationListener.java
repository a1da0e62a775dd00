/*
 * Refreshes the intro screen when an animation ends and starts the next run. onAnimationEnd fills
 * the Start1 background, title, subtitle, description and page dots for the page given at
 * construction. It then installs an AnimationChainListener on the stored animation and runs that
 * animation on four of those views. Mode only chooses the code handed to the chain listener, 0 for
 * mode 0 and 1 for any other value; the page content is the same in both branches, and the start
 * and repeat callbacks do nothing.
 */
package com.renreto.pedometer;

import android.view.animation.Animation;

public final class StartAnimationListener implements Animation.AnimationListener {
    /**
     * Zero selects AnimationChainListener code 0; every other value selects code 1.
     */
    public final int mode;
    public final Start1 screen;
    /**
     * Animation restarted when a run ends; the callback's own animation argument is not used.
     */
    public final Animation animation;
    /**
     * Pages 1 to 4 pick the content; any other value leaves the views as they are but still
     * restarts the animation.
     */
    public final int page;

    private final void prepareAnimation(Animation animation) {}
    private final void finishAnimation(Animation animation) {}
    private final void resetAnimation(Animation animation) {}
    private final void skipAnimation(Animation animation) {}

    public StartAnimationListener(Start1 start1, int page, Animation animation, int mode) {
        this.mode = mode;
        screen = start1;
        this.page = page;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0: 
                break;
            default: 
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        switch (mode) {
            case 0: 
                break;
            default: 
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0: 
                // Only page 1 shows a subtitle (the app name); pages 2 to 4 set it to an empty
                // string, so an earlier subtitle does not remain.
                if (page == 1) {
                    screen.backgroundImage.setImageResource(R.drawable.splash3);
                    screen.titleText.setText(screen.getResources().getText(R.string.welcomeTo));
                    screen.subtitleText.setText(screen.getResources().getText(R.string.app_name));
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText1));
                    screen.dotsImage.setImageResource(R.drawable.dots1);
                } else if (page == 2) {
                    screen.backgroundImage.setImageResource(R.drawable.start_background1);
                    screen.titleText.setText(screen.getResources().getText(R.string.performanceTracking));
                    screen.subtitleText.setText("");
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText2));
                    screen.dotsImage.setImageResource(R.drawable.dots2);
                } else if (page == 3) {
                    screen.backgroundImage.setImageResource(R.drawable.start_background2);
                    screen.titleText.setText(screen.getResources().getText(R.string.liveLocation));
                    screen.subtitleText.setText("");
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText3));
                    screen.dotsImage.setImageResource(R.drawable.dots3);
                } else if (page == 4) {
                    screen.backgroundImage.setImageResource(R.drawable.start_background3);
                    screen.titleText.setText(screen.getResources().getText(R.string.customGoals));
                    screen.subtitleText.setText("");
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText4));
                    screen.dotsImage.setImageResource(R.drawable.dots4);
                }
                // The listener is set before starting, so the end of this run reaches the chain
                // listener. One Animation instance drives the background, title, subtitle and
                // description, so they share its timing and listener; the dots image is updated
                // but not animated.
                this.animation.setAnimationListener(new AnimationChainListener(0));
                screen.backgroundImage.startAnimation(this.animation);
                screen.titleText.startAnimation(this.animation);
                screen.subtitleText.startAnimation(this.animation);
                screen.descriptionText.startAnimation(this.animation);
                break;
            default: 
                // Same page content as mode 0; only the chain listener code further down differs.
                if (page == 1) {
                    screen.backgroundImage.setImageResource(R.drawable.splash3);
                    screen.titleText.setText(screen.getResources().getText(R.string.welcomeTo));
                    screen.subtitleText.setText(screen.getResources().getText(R.string.app_name));
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText1));
                    screen.dotsImage.setImageResource(R.drawable.dots1);
                } else if (page == 2) {
                    screen.backgroundImage.setImageResource(R.drawable.start_background1);
                    screen.titleText.setText(screen.getResources().getText(R.string.performanceTracking));
                    screen.subtitleText.setText("");
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText2));
                    screen.dotsImage.setImageResource(R.drawable.dots2);
                } else if (page == 3) {
                    screen.backgroundImage.setImageResource(R.drawable.start_background2);
                    screen.titleText.setText(screen.getResources().getText(R.string.liveLocation));
                    screen.subtitleText.setText("");
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText3));
                    screen.dotsImage.setImageResource(R.drawable.dots3);
                } else if (page == 4) {
                    screen.backgroundImage.setImageResource(R.drawable.start_background3);
                    screen.titleText.setText(screen.getResources().getText(R.string.customGoals));
                    screen.subtitleText.setText("");
                    screen.descriptionText.setText(screen.getResources().getText(R.string.startText4));
                    screen.dotsImage.setImageResource(R.drawable.dots4);
                }
                this.animation.setAnimationListener(new AnimationChainListener(1));
                screen.backgroundImage.startAnimation(this.animation);
                screen.titleText.startAnimation(this.animation);
                screen.subtitleText.startAnimation(this.animation);
                screen.descriptionText.startAnimation(this.animation);
                break;
        }
    }
}
