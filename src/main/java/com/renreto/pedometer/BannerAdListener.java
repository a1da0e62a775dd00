package com.renreto.pedometer;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Banner ad listener shared by the screens with a banner; `kind` names the screen (1 Challenges,
 * 2 GoalsAll, 3 History, 5 Overall, 6 Records, 7 Shoes, 8 Workout). No screen reacts to the ad
 * events.
 */
public final class BannerAdListener extends AdListener {
    public final int kind;
    public final Activity activity;

    public BannerAdListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
