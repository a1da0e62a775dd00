package com.renreto.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Back and cancel buttons of the simple screens. kind names the screen (1 AddNewShoes,
 * 2 AdvancedGraphsShare, 4 Challenges, 5 ChooseValue, 7 EditShoes, 10 Overall, 12 Records,
 * 16 WorkoutCalendar); each closes its Activity. Kind 13 dismisses a Dialog instead.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public BackClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 13:
                ((Dialog) target).dismiss();
                break;
            default:
                ((Activity) target).finish();
                break;
        }
    }
}
