package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Mode 0 closes the screen, mode 1 shares progress, and any other mode asks before ending the
 * goal.
 */
public final class GoalsClickListener implements View.OnClickListener {
    public final int mode;
    public final Goals goals;

    public GoalsClickListener(Goals goals, int i) {
        this.mode = i;
        this.goals = goals;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.goals.finish();
                return;
            case 1:
                Goals goals = this.goals;
                try {
                    boolean reached = goals.goalTarget <= goals.currentProgress;
                    // shareType is 2 when remainingDays is 0 or less, or when currentProgress has
                    // reached goalTarget. Otherwise it is 1. For example, remainingDays 3, goal
                    // 80 and progress 50 give 1.
                    int shareType = (goals.remainingDays <= 0 || reached) ? 2 : 1;
                    Intent intent = new Intent(goals, GoalsShare.class);
                    intent.putExtra("type", shareType);
                    // Most extra keys differ from the field names, and GoalsShare reads them by key,
                    // so keep each key paired with its current field.
                    intent.putExtra("goalType", goals.goalType);
                    intent.putExtra("goal", goals.goalTarget);
                    intent.putExtra("remDay", goals.remainingDays);
                    intent.putExtra("goalPerc", goals.goalPercent);
                    intent.putExtra("units", goals.goalUnits);
                    goals.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                Goals owner = this.goals;
                AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setTitle(R.string.end_goal);
                builder.setMessage(owner.getString(R.string.end_goal_text));
                builder.setNegativeButton(android.R.string.cancel, null);
                // Only OK ends the goal, through ActionClickListener 29. Cancel just closes the
                // dialog.
                builder.setPositiveButton(android.R.string.ok, new ActionClickListener(29, this));
                builder.show();
                return;
        }
    }
}
