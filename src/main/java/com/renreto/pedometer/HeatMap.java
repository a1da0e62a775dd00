/*
 * Shows a map activity that draws route overlays. onCreate builds the HeatMapOverlayState helper
 * before asking the map fragment for its map, so the helper exists when onMapReady runs.
 * onMapReady keeps the map, hides zoom controls, submits a RouteOverlayTask to the helper's
 * executor and starts a DispatchCountDownTimer. onDestroy posts a HeatMapCleanup to the helper's
 * handler.
 */
package com.renreto.pedometer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import ui.WindowInsetsHelper;

public class HeatMap extends AppCompatActivity implements OnMapReadyCallback {

    public GoogleMap map;
    public HeatMapOverlayState heatMapHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_map);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layHeatMap));
        WindowInsetsHelper.applySystemBarStyle(this);

        heatMapHelper = new HeatMapOverlayState(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // If the layout has no fragment with this id, getMapAsync is never called and onMapReady
        // never runs.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        HeatMapOverlayState helper = heatMapHelper;
        helper.handler.post(new HeatMapCleanup(6, helper));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        HeatMapOverlayState helper = heatMapHelper;
        helper.executor.execute(new RouteOverlayTask(helper, map, 0));
        DispatchCountDownTimer t = new DispatchCountDownTimer(this);
        t.start();
    }

}
