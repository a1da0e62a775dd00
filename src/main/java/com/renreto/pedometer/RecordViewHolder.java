package com.renreto.pedometer;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one record_list_item row in RecordListAdapter (two records per row), kept as its tag.
 */
public final class RecordViewHolder {
    public TextView titleText1, titleText2;
    public TextView dateText1, dateText2;
    public TextView mainText1, mainText2;
    public TextView unitsText1, unitsText2;
    public ImageView image1, image2;
    public ImageView shareImage1, shareImage2;
    public LinearLayout layout1, layout2;
}
