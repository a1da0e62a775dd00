/*
 * Supplies the contents of Google Maps marker info windows for Report1Video. getInfoWindow returns
 * null, so Maps keeps its default window frame and asks getInfoContents for the inside. The inside
 * is a vertical layout with the marker's title in bold, centred black text and its snippet in grey
 * beneath it.
 */
package com.renreto.pedometer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final Report1Video activity;

    public MapInfoWindowAdapter(Report1Video report1Video) {
        this.activity = report1Video;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // Returning null tells Maps to use the default frame and call getInfoContents for the
        // contents.
        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        // A new layout is built on each call, using the activity as its context.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView text = new TextView(activity);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setTypeface(null, Typeface.BOLD);
        text.setText(marker.getTitle());

        TextView tvSnippet = new TextView(activity);
        tvSnippet.setTextColor(Color.GRAY);
        tvSnippet.setText(marker.getSnippet());

        linearLayout.addView(text);
        linearLayout.addView(tvSnippet);
        return linearLayout;
    }
}
