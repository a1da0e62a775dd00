/*
 * Keeps a workout crop preview in step with a two-thumb range slider. Each change writes the thumb
 * values as start and end indices into the CropWorkout reached through the owner's
 * LoadWorkoutThread and clamps them. It then redraws the distance and duration labels and moves
 * the start and stop map markers. Distance comes from the cumulative distances list, and duration
 * comes from the step interval and point count.
 */
package com.renreto.pedometer;

import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.slider.RangeSlider;

import app.task.ActionRunnable;
import units.DurationFormatter;

public final class RangeSliderHandler implements RangeSlider.OnChangeListener {
    public final ActionRunnable owner;
    public final TextView distanceView;
    public final TextView durationView;

    public RangeSliderHandler(ActionRunnable owner, TextView distanceView, TextView durationView) {
        this.owner = owner;
        this.distanceView = distanceView;
        this.durationView = durationView;
    }

    // Updates distance, duration and the start/stop markers for the selected slider range
    @Override
    public final void onValueChange(RangeSlider slider, float value, boolean fromUser) {
        // Assumes owner.target is a LoadWorkoutThread; any other target type throws
        // ClassCastException.
        CropWorkout act = ((LoadWorkoutThread) this.owner.target).workout;
        act.startIndex = slider.getValues().get(0);
        act.endIndex = slider.getValues().get(1);
        if (act.startIndex < 0.0F) {
            act.startIndex = 0.0F;
        }

        double dist;
        boolean isImperial;
        StringBuilder sb;
        // Keeps the range at least one point wide: start 5 and end 5 become end 6.
        if (act.startIndex >= act.endIndex) {
            act.endIndex = act.startIndex + 1.0F;
        }

        // With no distance samples nothing is updated, neither labels nor markers.
        if (act.distances.size() > 0) {
            // Indices are truncated to int, so 10.7 reads entry 10; distances hold running totals,
            // so the difference is the distance inside the range.
            dist = act.distances.get((int) act.endIndex) - act.distances.get((int) act.startIndex);
            isImperial = act.units.equalsIgnoreCase("Imperial");
            if (isImperial) {
                sb = new StringBuilder();
                sb.append(act.getResources().getString(R.string.Distance));
                sb.append(" : ");
                // Converts kilometres to miles, so 3.2187 km gives 2.0; the comma flag adds locale
                // grouping separators.
                sb.append(String.format("%,.1f", new Object[]{dist / 1.609344}));
                sb.append(" ");
                TextFormatter.appendResourceSetText(act.getResources(), R.string.mi, sb, this.distanceView);
            } else {
                sb = new StringBuilder();
                sb.append(act.getResources().getString(R.string.Distance));
                sb.append(" : ");
                sb.append(String.format("%,.1f", new Object[]{dist}));
                sb.append(" ");
                TextFormatter.appendResourceSetText(act.getResources(), R.string.km, sb, this.distanceView);
            }

            String durationLabel = act.getResources().getString(R.string.Duration);
            DurationFormatter formatter = act.formatter;
            double durationMillis = act.durationMillis;
            double stepIntervalActual = act.stepInterval;
            // Duration is durationMillis minus the time cut before start and after end. With
            // duration 200, interval 2, start 10, end 80 and 100 points, that is 200 - (20 + 40) = 140.
            double startTime = stepIntervalActual * act.startIndex;
            double endTimeRemaining = stepIntervalActual * (act.totalPoints - act.endIndex);
            dist = durationMillis - (startTime + endTimeRemaining);
            this.durationView.setText(durationLabel + " : " + DurationFormatter.formatDuration(dist));
            if (act.routePoints != null) {
                // Markers are redrawn only with a map present and endIndex inside routePoints, so
                // the get calls below stay in bounds.
                if (act.map != null && act.startIndex >= 0.0F && act.routePoints.size() > act.endIndex) {
                    // Removing the old pair first leaves one start and one stop marker on the map.
                    if (act.startMarker != null) {
                        act.startMarker.remove();
                    }

                    if (act.stopMarker != null) {
                        act.stopMarker.remove();
                    }

                    // Anchor 0.5, 0.5 centres the pin image on the route point.
                    act.startMarker = act.map.addMarker((new MarkerOptions()).position(act.routePoints.get((int) act.startIndex)).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
                    act.stopMarker = act.map.addMarker((new MarkerOptions()).position(act.routePoints.get((int) act.endIndex)).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
                }
            }
        }
    }
}
