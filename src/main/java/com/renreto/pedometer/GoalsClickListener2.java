/*
 * Handles taps on the goals list screen: action 0 closes it, and any other action opens goal
 * creation when fewer than four goals exist or shows a limit warning otherwise.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class GoalsClickListener2 implements View.OnClickListener {

	public final GoalsAll goalsScreen;
	public final int action;

	public GoalsClickListener2(GoalsAll goals, int actionId) {
		this.action = actionId;
		this.goalsScreen = goals;
	}

	@Override
	public final void onClick(View v) {
		switch(this.action) {
			case 0:
				this.goalsScreen.finish();
				break;
			default: {
				GoalsAll goals = this.goalsScreen;
				// With goalCount 3 a new goal may still be made; at 4 or more the limit dialog is
				// shown.
				if (goals.goalCount < 4) {
					HomeFragment.needsRefresh = true;
					goals.startActivity(new Intent(goals, CreateGoal.class));
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(goals);
					builder.setIcon(R.drawable.ic_warning_black_24dp);
					builder.setTitle(R.string.maxNumbGoalTitle);
					builder.setMessage(goals.getString(R.string.maxNumbGoalText));
					builder.setNegativeButton(android.R.string.ok, null);
					builder.show();
				}
				break;
			}
		}
	}
}
