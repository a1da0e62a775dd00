/*
 * Moves a position marker along a recorded route when the user releases a seek bar on the video
 * export screen. Only the release is handled: the bar's progress picks a point, the label shows
 * the distance covered at that point against the total distance, and the map marker is replaced at
 * that point's coordinates.
 */
package com.renreto.pedometer;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public final class RouteProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Report1VideoExport owner;
    public final SeekBar seekBar;
    public final TextView distanceLabel;

    public RouteProgressSeekListener(Report1VideoExport owner, SeekBar seekBar, TextView distanceLabel) {
        this.owner = owner;
        this.seekBar = seekBar;
        this.distanceLabel = distanceLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each progress step covers three points, and the index is clamped to the last point:
        // progress 50 gives 150, which becomes 119 for a 120-point list.
        owner.currentPosition = this.seekBar.getProgress() * 3;

        if (owner.currentPosition >= owner.locationList.size()) {
            owner.currentPosition = owner.locationList.size() - 1;
        }

        if (owner.units.equalsIgnoreCase("Imperial")) {
            StringBuilder text = new StringBuilder();
            // Distances are held in km and divided by 1.609344 for miles, so 8.0 km shows as 5.0
            // mi.
            TextFormatter.appendFormatted("%,.1f", new Object[]{owner.locationList.get(owner.currentPosition) / 1.609344}, text, " / ");
            text.append(String.format("%,.1f", owner.distance / 1.609344));
            text.append(" ");
            TextFormatter.appendResourceSetText(owner.getResources(), R.string.mi, text, distanceLabel);
        } else {
            StringBuilder text = new StringBuilder();
            TextFormatter.appendFormatted("%,.1f", new Object[]{owner.locationList.get(owner.currentPosition)}, text, " / ");
            text.append(String.format("%,.1f", owner.distance));
            text.append(" ");
            TextFormatter.appendResourceSetText(owner.getResources(), R.string.km, text, distanceLabel);
        }

        if (owner.map != null) {
            // Removing the old marker first keeps only one on the map; the new marker uses the
            // same index into routePoints, so that list must be at least as long as locationList.
            if (owner.marker != null) {
                owner.marker.remove();
            }
            owner.marker = owner.map.addMarker(new MarkerOptions().position(owner.routePoints.get(owner.currentPosition)).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.km_mi_pin)));
        }
    }
}
