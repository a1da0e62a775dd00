/*
 * Handles clicks on Start1's buttons: kinds 0 and 1 call Start1's static handlers with the
 * activity, and any other kind moves on to Start2 with a slide animation and finishes Start1.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

public final class StartButtonClickListener implements View.OnClickListener {
	public final int kind;
	public final Start1 start;

	public StartButtonClickListener(Start1 activity, int kind) {
		this.kind = kind;
		this.start = activity;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		Start1 activity = this.start;
		switch (this.kind) {
		case 0:
			Start1.handleFirstChoice(activity);
			return;
		case 1:
			Start1.handleSecondChoice(activity);
			return;
		default:
			activity.startActivity(new Intent(activity, Start2.class));
			// Must follow startActivity directly so the slide animation applies to this
			// transition.
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			activity.finish();
			return;
		}
	}
}
