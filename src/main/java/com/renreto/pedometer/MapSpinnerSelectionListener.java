/*
 * When a map spinner item is selected, position 0 turns on useKmMarkers and gives the stored
 * spinner the speedAdapter, and any other position turns it off and gives it the paceAdapter.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class MapSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Report1LargeMap map;
    public final Spinner spinner;

    public MapSpinnerSelectionListener(Report1LargeMap map, Spinner spinner) {
        this.map = map;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            map.useKmMarkers = true;
            spinner.setAdapter(map.speedAdapter);
        } else {
            map.useKmMarkers = false;
            spinner.setAdapter(map.paceAdapter);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
