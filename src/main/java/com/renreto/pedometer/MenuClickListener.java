package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

/**
 * kind picks the home tile. The report tiles open Report with a stored id.
 */
public final class MenuClickListener implements View.OnClickListener {
	public final int kind;
	public final HomeFragment fragment;

	public MenuClickListener(HomeFragment fragment, int i) {
		this.kind = i;
		this.fragment = fragment;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
		switch (this.kind) {
		case 0:
			HomeFragment homeFragment = this.fragment;

			// monthCount is the Report id. A value of 0 or less means there is nothing to open, so
			// the tap is ignored.
			if (homeFragment.monthCount > 0) {
				Intent intent = new Intent(homeFragment.activity, Report.class);
				// Report reads the workout id from the "id" extra.
				intent.putExtra("id", homeFragment.monthCount);
				homeFragment.startActivity(intent);
			}

			break;
		case 1:
			HomeFragment homeFragment2 = this.fragment;
			homeFragment2.startActivity(new Intent(homeFragment2.activity, Overall.class));
			break;
		case 2:
			HomeFragment homeFragment3 = this.fragment;
			homeFragment3.startActivity(new Intent(homeFragment3.activity, History.class));
			break;
		case 3:
			HomeFragment homeFragment4 = this.fragment;
			homeFragment4.startActivity(new Intent(homeFragment4.activity, BMI.class));
			break;
		case 4:
			HomeFragment homeFragment5 = this.fragment;
			homeFragment5.startActivity(new Intent(homeFragment5.activity, Records.class));
			break;
		case 5:
			HomeFragment homeFragment6 = this.fragment;
			homeFragment6.startActivity(new Intent(homeFragment6.activity, Challenges.class));
			break;
		case 6:
			HomeFragment homeFragment7 = this.fragment;
			homeFragment7.startActivity(new Intent(homeFragment7.activity, GoalsAll.class));
			break;
		case 7:
			HomeFragment homeFragment8 = this.fragment;
			homeFragment8.startActivity(new Intent(homeFragment8.activity, Shoes.class));
			break;
		case 8:
			HomeFragment homeFragment9 = this.fragment;

			if (homeFragment9.dayCount > 0) {
				Intent intent = new Intent(homeFragment9.activity, Report.class);
				intent.putExtra("id", homeFragment9.dayCount);
				homeFragment9.startActivity(intent);
			}

			break;
		default:
			// Kind 9 and any unlisted kind open the week report, with the same check that the id
			// is positive.
			HomeFragment homeFragment10 = this.fragment;
			if (homeFragment10.weekCount > 0) {
				Intent intent = new Intent(homeFragment10.activity, Report.class);
				intent.putExtra("id", homeFragment10.weekCount);
				homeFragment10.startActivity(intent);
			}

			break;
		}
	}
}
