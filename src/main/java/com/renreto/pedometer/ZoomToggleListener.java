/*
 * Handles the zoom buttons of four graphs on a StepSessionData panel, with the mode picking the
 * graph: 0 is speed, 1 is pace, 2 is steps, and any other value is heart rate. A click on a graph
 * that is already zoomed calls resetZoom. Otherwise the clicked graph's flag is set and the other
 * three are cleared, so after that branch exactly one flag is true, and then icons and layout
 * params are swapped to match. The flags, icons, layouts and both params objects all live on the
 * panel.
 */
package com.renreto.pedometer;

import android.view.View;

public final class ZoomToggleListener implements android.view.View.OnClickListener {
    public final int mode;
    /**
     * The shared panel whose flags and views every branch updates in place.
     */
    public final StepSessionData panel;

    public ZoomToggleListener(StepSessionData stepSessionData, int mode) {
        this.mode = mode;
        this.panel = stepSessionData;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                StepSessionData speedPanel = this.panel;
                // A second click on the zoomed speed graph undoes the zoom instead of reapplying
                // it.
                if (speedPanel.speedZoomed) {
                    StepSessionData.resetZoom(speedPanel);
                    return;
                }
                // The flags are set before the views change, so all four flags already describe
                // the new state when the icons and layouts are swapped.
                speedPanel.speedZoomed = true;
                speedPanel.heartRateZoomed = false;
                speedPanel.stepsZoomed = false;
                speedPanel.paceZoomed = false;
                // zoomIcon n and graphLayout n belong to mode n-1. The zoomed graph gets the
                // zoom-out icon and expandedParams, and the rest get zoom-in.
                speedPanel.zoomIcon1.setImageResource(R.drawable.ic_zoom_out);
                speedPanel.zoomIcon2.setImageResource(R.drawable.ic_zoom_in);
                speedPanel.zoomIcon3.setImageResource(R.drawable.ic_zoom_in);
                speedPanel.zoomIcon4.setImageResource(R.drawable.ic_zoom_in);
                speedPanel.graphLayout1.setLayoutParams(speedPanel.expandedParams);
                // Three layouts share one collapsedParams instance, so changing its fields
                // changes all of them.
                speedPanel.graphLayout2.setLayoutParams(speedPanel.collapsedParams);
                speedPanel.graphLayout3.setLayoutParams(speedPanel.collapsedParams);
                speedPanel.graphLayout4.setLayoutParams(speedPanel.collapsedParams);
                // Each branch returns on its own because the switch has no breaks; without the
                // return the next graph's branch would also run.
                return;
            case 1:
                StepSessionData pacePanel = this.panel;
                // As with speed, a click on the zoomed pace graph goes to resetZoom.
                if (pacePanel.paceZoomed) {
                    StepSessionData.resetZoom(pacePanel);
                    return;
                }
                pacePanel.paceZoomed = true;
                pacePanel.heartRateZoomed = false;
                pacePanel.stepsZoomed = false;
                pacePanel.speedZoomed = false;
                pacePanel.zoomIcon1.setImageResource(R.drawable.ic_zoom_in);
                // Pace uses slot 2, so only zoomIcon2 shows zoom-out and only graphLayout2 gets
                // expandedParams.
                pacePanel.zoomIcon2.setImageResource(R.drawable.ic_zoom_out);
                pacePanel.zoomIcon3.setImageResource(R.drawable.ic_zoom_in);
                pacePanel.zoomIcon4.setImageResource(R.drawable.ic_zoom_in);
                pacePanel.graphLayout1.setLayoutParams(pacePanel.collapsedParams);
                pacePanel.graphLayout2.setLayoutParams(pacePanel.expandedParams);
                pacePanel.graphLayout3.setLayoutParams(pacePanel.collapsedParams);
                pacePanel.graphLayout4.setLayoutParams(pacePanel.collapsedParams);
                return;
            case 2:
                StepSessionData stepsPanel = this.panel;
                if (stepsPanel.stepsZoomed) {
                    StepSessionData.resetZoom(stepsPanel);
                    return;
                }
                stepsPanel.stepsZoomed = true;
                stepsPanel.heartRateZoomed = false;
                stepsPanel.paceZoomed = false;
                stepsPanel.speedZoomed = false;
                stepsPanel.zoomIcon1.setImageResource(R.drawable.ic_zoom_in);
                stepsPanel.zoomIcon2.setImageResource(R.drawable.ic_zoom_in);
                // Steps uses slot 3, so zoomIcon3 and graphLayout3 are the ones that switch to the
                // zoomed state.
                stepsPanel.zoomIcon3.setImageResource(R.drawable.ic_zoom_out);
                stepsPanel.zoomIcon4.setImageResource(R.drawable.ic_zoom_in);
                stepsPanel.graphLayout1.setLayoutParams(stepsPanel.collapsedParams);
                stepsPanel.graphLayout2.setLayoutParams(stepsPanel.collapsedParams);
                stepsPanel.graphLayout3.setLayoutParams(stepsPanel.expandedParams);
                stepsPanel.graphLayout4.setLayoutParams(stepsPanel.collapsedParams);
                return;
            default:
                StepSessionData heartRatePanel = this.panel;
                // Every mode above 2 reaches this heart-rate branch, which checks and toggles
                // heartRateZoomed.
                if (heartRatePanel.heartRateZoomed) {
                    StepSessionData.resetZoom(heartRatePanel);
                    return;
                }
                heartRatePanel.heartRateZoomed = true;
                heartRatePanel.stepsZoomed = false;
                heartRatePanel.paceZoomed = false;
                heartRatePanel.speedZoomed = false;
                heartRatePanel.zoomIcon1.setImageResource(R.drawable.ic_zoom_in);
                heartRatePanel.zoomIcon2.setImageResource(R.drawable.ic_zoom_in);
                heartRatePanel.zoomIcon3.setImageResource(R.drawable.ic_zoom_in);
                heartRatePanel.zoomIcon4.setImageResource(R.drawable.ic_zoom_out);
                heartRatePanel.graphLayout1.setLayoutParams(heartRatePanel.collapsedParams);
                heartRatePanel.graphLayout2.setLayoutParams(heartRatePanel.collapsedParams);
                heartRatePanel.graphLayout3.setLayoutParams(heartRatePanel.collapsedParams);
                // Heart rate uses slot 4, so only graphLayout4 gets expandedParams and the other
                // three share collapsedParams.
                heartRatePanel.graphLayout4.setLayoutParams(heartRatePanel.expandedParams);
                return;
        }
    }
}
