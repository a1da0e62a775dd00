package com.renreto.pedometer;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map drawing and the route timer start only in onMapReady, so nothing here uses map before the
 * map has been delivered.
 */
public class HeatMap extends h.h_2 implements OnMapReadyCallback {

    public GoogleMap map;
    public HeatMapOverlayState heatMapHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_map);
        q5.f_2.k(this, findViewById(R.id.layHeatMap));
        q5.f_2.p(this);

        heatMapHelper = new HeatMapOverlayState(this);

        SupportMapFragment mapFragment = (SupportMapFragment) t()
                .A(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        HeatMapOverlayState helper = heatMapHelper;
        // Cleanup is posted to the helper's handler rather than run inline, so it runs after work
        // already queued on that handler.
        helper.handler.post(new androidx.emoji2.text.t_2(6, helper));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        HeatMapOverlayState helper = heatMapHelper;
        // Drawing runs on the helper's executor, not inside this callback.
        helper.executor.execute(new HeatMapDrawTask(helper, map, 0));
        RouteTimer t = new RouteTimer(this);
        t.start();
    }

}
