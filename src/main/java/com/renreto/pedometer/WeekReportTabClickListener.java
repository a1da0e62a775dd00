/*
 * Tab click handler for WeekReport. Tab 0 opens MainActivity and finishes the report. Tabs 1, 2
 * and 3 and any other number set selectedMode to 1, 3, 2 and 4, which highlight the calories,
 * duration, distance and steps icons. Each of these highlights its icon with colorPrimaryDark,
 * resets the other three to colorPrimary and refreshes the chart.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

public final class WeekReportTabClickListener implements View.OnClickListener {
    public final int mode;
    public final WeekReport report;

    public WeekReportTabClickListener(WeekReport r, int tabNumber) {
        this.mode = tabNumber;
        this.report = r;
    }

    @Override
    public final void onClick(View arg0) {
        switch (mode) {
            case 0 : {
                final Intent intent = new Intent(report, com.renreto.pedometer.MainActivity.class);
                report.startActivity(intent);
                // Finishing removes the report from the back stack, so going back from
                // MainActivity does not return here.
                report.finish();
            } break;
            case 1 : {
                WeekReport r = report;
                // selectedMode is stored before refreshChart is called, so the refresh runs after
                // the new mode is in place.
                r.selectedMode = 1;
                r.caloriesIcon.setBackgroundResource(R.color.colorPrimaryDark);
                r.stepsIcon.setBackgroundResource(R.color.colorPrimary);
                r.durationIcon.setBackgroundResource(R.color.colorPrimary);
                r.distanceIcon.setBackgroundResource(R.color.colorPrimary);
                r.refreshChart();
            } break;
            case 2 : {
                WeekReport r = report;
                // Tab 2 maps to mode 3 and tab 3 to mode 2, so the tab numbers and mode values do
                // not line up.
                r.selectedMode = 3;
                r.caloriesIcon.setBackgroundResource(R.color.colorPrimary);
                r.stepsIcon.setBackgroundResource(R.color.colorPrimary);
                r.durationIcon.setBackgroundResource(R.color.colorPrimaryDark);
                r.distanceIcon.setBackgroundResource(R.color.colorPrimary);
                r.refreshChart();
            } break;
            case 3 : {
                WeekReport r = report;
                r.selectedMode = 2;
                r.caloriesIcon.setBackgroundResource(R.color.colorPrimary);
                r.stepsIcon.setBackgroundResource(R.color.colorPrimary);
                r.durationIcon.setBackgroundResource(R.color.colorPrimary);
                r.distanceIcon.setBackgroundResource(R.color.colorPrimaryDark);
                r.refreshChart();
            } break;
            default : {
                WeekReport r = report;
                // Every tab number above 3 lands here and selects mode 4 with the steps icon.
                r.selectedMode = 4;
                r.caloriesIcon.setBackgroundResource(R.color.colorPrimary);
                r.stepsIcon.setBackgroundResource(R.color.colorPrimaryDark);
                r.durationIcon.setBackgroundResource(R.color.colorPrimary);
                r.distanceIcon.setBackgroundResource(R.color.colorPrimary);
                r.refreshChart();
            } break;
        }
    }
}
