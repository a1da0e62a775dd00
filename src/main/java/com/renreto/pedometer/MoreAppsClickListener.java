/*
 * Handles taps on the more-apps screen, picking the action from the label given at construction.
 * Labels 0 and 1 both close the screen, labels 2 to 6 each open one store listing, and any other
 * label opens a further listing.
 */
package com.renreto.pedometer;

import android.view.View;

public final class MoreAppsClickListener implements View.OnClickListener{
    public final int label; public final MoreQuizApps activity;
    public MoreAppsClickListener(MoreQuizApps activity, int label){ this.label=label; this.activity=activity; }
    @Override public final void onClick(View v) {
        switch (label) {
            case 0: activity.finish(); break;
            case 1: activity.finish(); break;

            // Each listing call passes a market scheme URI and an https store page for the same
            // app id; how the two are used is left to MoreQuizApps.openQuizApp.
            case 2: MoreQuizApps.openQuizApp(activity,"market://details?id=com.examplestudio.football.club.logo.quiz", "https://play.google.com/store/apps/details?id=com.examplestudio.football.club.logo.quiz");
                break;

            case 3: MoreQuizApps.openQuizApp(activity,"market://details?id=com.examplestudio.trivia.logo.football.quiz", "https://play.google.com/store/apps/details?id=com.examplestudio.trivia.logo.football.quiz");
                break;
            case 4: MoreQuizApps.openQuizApp(activity,"market://details?id=com.examplestudio.car.brand.logo.quiz", "https://play.google.com/store/apps/details?id=com.examplestudio.car.brand.logo.quiz");
                break;
            case 5: MoreQuizApps.openQuizApp(activity,"market://details?id=com.examplestudio.world.flags.country.quiz", "https://play.google.com/store/apps/details?id=com.examplestudio.world.flags.country.quiz");
                break;
            case 6: MoreQuizApps.openQuizApp(activity,"market://details?id=com.examplestudio.country.flags.capitals.quiz", "https://play.google.com/store/apps/details?id=com.examplestudio.country.flags.capitals.quiz");
                break;
            // The default branch catches every label above 6 as well as negative ones, so no label
            // is ignored.
            default:
                MoreQuizApps.openQuizApp(activity,"market://details?id=com.examplestudio.football.flag.car.brand.logo.quiz", "https://play.google.com/store/apps/details?id=com.examplestudio.football.flag.car.brand.logo.quiz");
                break;
        }
    }
}
