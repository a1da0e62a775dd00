/*
 * Each metric button on the graphs screen gets its own listener. A press writes that metric's code
 * into the fragment's shared selectedMode, restyles all four buttons and then asks the fragment to
 * redraw.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.Button;

/**
 * One instance per GraphsFragment metric button. Mode 0 calories, 1 duration, 2 distance, 3 steps
 * set `selectedMode` to 1, 3, 2 and 4; the pressed button is highlighted as in
 * StatisticsTabListener and the chart is redrawn.
 */
public final class ChartModeListener implements View.OnClickListener {
    public final GraphsFragment fragment;
    public final Button caloriesButton;
    public final Button stepsButton;
    public final Button durationButton;
    public final Button distanceButton;
    /**
     * Fixed per button; any value other than 0, 1 or 2 falls to steps.
     */
    public final int mode;

    public ChartModeListener(GraphsFragment fragment, Button caloriesButton, Button stepsButton, Button durationButton, Button distanceButton, int mode) {
        this.fragment = fragment;
        this.caloriesButton = caloriesButton;
        this.stepsButton = stepsButton;
        this.durationButton = durationButton;
        this.distanceButton = distanceButton;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        final GraphsFragment f = this.fragment;
        Button selected;
        switch (mode) {
            // The mode-to-code mapping is not the identity: the duration button (mode 1) sets 3
            // and the distance button (mode 2) sets 2.
            case 0:
                f.selectedMode = 1;
                selected = caloriesButton;
                break;
            case 1:
                f.selectedMode = 3;
                selected = durationButton;
                break;
            case 2:
                f.selectedMode = 2;
                selected = distanceButton;
                break;
            default:
                f.selectedMode = 4;
                selected = stepsButton;
                break;
        }
        // All four buttons are restyled on every press, so the previously selected one loses its
        // highlight.
        for (Button b : new Button[]{caloriesButton, stepsButton, durationButton, distanceButton}) {
            if (b == selected) {
                b.setBackgroundResource(R.drawable.button_statistics_selected);
                b.setTextColor(f.activity.getColor(R.color.statisticsBtnTextSelected));
            } else {
                b.setBackgroundResource(R.drawable.button_statistics);
                b.setTextColor(f.activity.getColor(R.color.statisticsBtnText));
            }
        }
        // Runs after selectedMode is set, so the redraw uses the newly chosen metric.
        f.refreshUi();
    }
}
