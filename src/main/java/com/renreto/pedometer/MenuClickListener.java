/*
 * Turns taps on the home fragment's tiles into activity launches, with the destination chosen by
 * the kind set at construction. Kinds 1 to 7 open fixed screens. Kinds 0 and 8, and any other
 * value, open Report for workoutId3, workoutId1 and workoutId2 respectively, passing the id as the
 * "id" extra. The ids are read at click time, not when the listener is built, so later changes to
 * the fragment's fields are picked up.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
	public final int kind;
	public final HomeFragment fragment;

	public MenuClickListener(HomeFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
		switch (this.kind) {
		case 0:

			// workoutId3 is the Report id. A value of 0 or less means there is nothing to open, so
			// the tap is ignored.
			if (fragment.workoutId3 > 0) {
				Intent intent = new Intent(fragment.activity, Report.class);
				intent.putExtra("id", fragment.workoutId3);
				fragment.startActivity(intent);
			}

			break;
		case 1:
			fragment.startActivity(new Intent(fragment.activity, Overall.class));
			break;
		case 2:
			fragment.startActivity(new Intent(fragment.activity, History.class));
			break;
		case 3:
			fragment.startActivity(new Intent(fragment.activity, BMI.class));
			break;
		case 4:
			fragment.startActivity(new Intent(fragment.activity, Records.class));
			break;
		case 5:
			fragment.startActivity(new Intent(fragment.activity, Challenges.class));
			break;
		case 6:
			fragment.startActivity(new Intent(fragment.activity, GoalsAll.class));
			break;
		case 7:
			fragment.startActivity(new Intent(fragment.activity, Shoes.class));
			break;
		case 8:

			// Same guard as kind 0, applied to workoutId1.
			if (fragment.workoutId1 > 0) {
				Intent intent = new Intent(fragment.activity, Report.class);
				intent.putExtra("id", fragment.workoutId1);
				fragment.startActivity(intent);
			}

			break;
		// Every kind not listed above, such as 9, lands here and opens the report for workoutId2
		// under the same guard.
		default:
			if (fragment.workoutId2 > 0) {
				Intent intent = new Intent(fragment.activity, Report.class);
				intent.putExtra("id", fragment.workoutId2);
				fragment.startActivity(intent);
			}

			break;
		}
	}
}
