/*
 * Click handler that fits the large map's camera to the bounds collected in its builder, with 100
 * px padding.
 */
package com.renreto.pedometer;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

public final class ZoomToBoundsListener implements View.OnClickListener {
    public final Report1LargeMap map;

    @Override
    public final void onClick(View v) {

        try {
            // build() throws when no point was added, and moveCamera fails before layout; both are
            // caught and the camera stays put.
            if (map.boundsBuilder != null) {
                LatLngBounds bounds = map.boundsBuilder.build();
                map.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ZoomToBoundsListener(Report1LargeMap map) {
        this.map = map;
    }
}
