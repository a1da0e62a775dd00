/*
 * Handles a tap on the more-apps screen: options 0 and 1 close the MoreFitnessApps activity, while
 * 2 or any other value opens the home workout app through MoreFitnessApps.
 */
package com.renreto.pedometer;

import android.view.View;

public final class MoreAppsClickListener2 implements View.OnClickListener {
    public final int option;
    public final MoreFitnessApps apps;

    public MoreAppsClickListener2(MoreFitnessApps apps, int option) {
        this.option=option;
        this.apps=apps;
    }

    @Override
    public final void onClick(View v) {
        switch (option){
            case 0:
               apps.finish();
                break;
            case 1:
                apps.finish();
              break;
            case 2:
                MoreFitnessApps.openHomeWorkoutApp(apps);
               break;
            default:
                MoreFitnessApps.openHomeWorkoutApp(apps);
              break;
        }
    }
}
