package com.renreto.pedometer;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds one challenge row's views (ItemListAdapter type 0) so they are looked up once per row.
 */
public final class ChallengeViewHolder {
    public TextView titleView, text1, text2, text3, text4, text5;
    public ImageView shareView, background1, background2, background3, background4;
    public ImageView image1, image2, image3, image4;
    public ProgressBar progressBar;
}
