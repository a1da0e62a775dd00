package com.renreto.pedometer;

import android.graphics.drawable.Drawable;

/**
 * One row of the Challenges list (ItemListAdapter type 0), built by BackgroundTask 3. progress runs
 * from 0 to 1000, 250 per reached stage; sharing is allowed from 125.
 */
public final class ChallengeEntry {
    public String title, text1, text2, text3, text4, text5, shareText;
    public Drawable background1, background2, background3, background4;
    public Drawable image1, image2, image3, image4;
    public int progress;
}
