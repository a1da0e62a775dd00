/*
 * Handles one of four period tabs on the comparison screen. Each click stores a period number in
 * the activity, marks its own button as selected, and resets the other three. It then calls
 * refreshStats, which runs after the period is stored so the refresh can read it. `mode` 0–2 map
 * to periods 1–3, and every other mode maps to period 4.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.Button;

public final class StatisticsTabListener implements View.OnClickListener {
    /**
     * Tab index; the selected period stored on the activity is this value plus one.
     */
    public final int mode;
    public final Compare activity;
    /**
     * The same four buttons are restyled on every click, so each listener needs all of them in a
     * fixed order.
     */
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;

    @Override
    public final void onClick(View view) {
        final Compare activity;
        Button firstButton, secondButton, thirdButton, fourthButton;
        switch (mode) {
            case 0:

                activity = this.activity;
                // Tab 0 stores period 1 and highlights the first button.
                activity.selectedPeriod = 1;
                firstButton = this.firstButton;
                firstButton.setBackgroundResource(R.drawable.button_statistics_selected);
                firstButton.setTextColor(activity.getColor(R.color.statisticsBtnTextSelected));
                secondButton = this.secondButton;
                secondButton.setBackgroundResource(R.drawable.button_statistics);
                secondButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                thirdButton = this.thirdButton;
                thirdButton.setBackgroundResource(R.drawable.button_statistics);
                thirdButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                fourthButton = this.fourthButton;
                fourthButton.setBackgroundResource(R.drawable.button_statistics);
                fourthButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                // Runs only after the period and styles are set.
                activity.refreshStats();
                break;
            case 1:
                activity = this.activity;
                // Tab 1 stores period 2 and highlights the second button.
                activity.selectedPeriod = 2;
                firstButton = this.firstButton;
                firstButton.setBackgroundResource(R.drawable.button_statistics);
                firstButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                secondButton = this.secondButton;
                secondButton.setBackgroundResource(R.drawable.button_statistics_selected);
                secondButton.setTextColor(activity.getColor(R.color.statisticsBtnTextSelected));
                thirdButton = this.thirdButton;
                thirdButton.setBackgroundResource(R.drawable.button_statistics);
                thirdButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                fourthButton = this.fourthButton;
                fourthButton.setBackgroundResource(R.drawable.button_statistics);
                fourthButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                activity.refreshStats();
                break;
            case 2:
                activity = this.activity;
                // Tab 2 stores period 3 and highlights the third button.
                activity.selectedPeriod = 3;
                firstButton = this.firstButton;
                firstButton.setBackgroundResource(R.drawable.button_statistics);
                firstButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                secondButton = this.secondButton;
                secondButton.setBackgroundResource(R.drawable.button_statistics);
                secondButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                thirdButton = this.thirdButton;
                thirdButton.setBackgroundResource(R.drawable.button_statistics_selected);
                thirdButton.setTextColor(activity.getColor(R.color.statisticsBtnTextSelected));
                fourthButton = this.fourthButton;
                fourthButton.setBackgroundResource(R.drawable.button_statistics);
                fourthButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                activity.refreshStats();
                break;
            // Catches mode 3 and any other value, so an unexpected mode still selects period 4.
            default:
                activity = this.activity;
                activity.selectedPeriod = 4;
                firstButton = this.firstButton;
                firstButton.setBackgroundResource(R.drawable.button_statistics);
                firstButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                secondButton = this.secondButton;
                secondButton.setBackgroundResource(R.drawable.button_statistics);
                secondButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                thirdButton = this.thirdButton;
                thirdButton.setBackgroundResource(R.drawable.button_statistics);
                thirdButton.setTextColor(activity.getColor(R.color.statisticsBtnText));
                fourthButton = this.fourthButton;
                fourthButton.setBackgroundResource(R.drawable.button_statistics_selected);
                fourthButton.setTextColor(activity.getColor(R.color.statisticsBtnTextSelected));
                activity.refreshStats();
                break;
        }
    }

    /**
     * `mode` fixes which tab this listener selects.
     */
    public StatisticsTabListener(Compare activity, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }
}
