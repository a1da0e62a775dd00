package com.renreto.pedometer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Report tab showing notes, mood, trail, weather, heart rate, shoes and wind for one workout.
 */
public class ReportFragment extends Fragment {
	public FragmentActivity activity;
	public TextView heartAvg;
	public TextView heartMax;
	public ImageView ivSmiley;
	public ImageView ivTrail;
	public ImageView ivWeather;
	public String note;
	public String titleValue;
	public String date;
	public String shoesName;
	public String units;
	public int smileyIndex;
	public int trailIndex;
	public int weatherIndex;
	public int avgHeartRate;
	public int maxHeartRate;
	public int windDirectionIndex;
	public int windSpeedValue;
	public int workoutId;
	public double temperatureValue;
	public TextView shoes;
	public TextView temperature;
	public TextView title;
	public TextView dateText;
	public TextView tvNote;
	public TextView tvSmiley;
	public TextView tvTrail;
	public TextView tvWeather;
	public TextView windDirection;
	public TextView windSpeed;

	@Override // androidx.fragment.app.Fragment
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this, the fragment's options menu callbacks are not called.
		setHasOptionsMenu(true);
	}

	@Override // androidx.fragment.app.Fragment
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is passed for layout params only; the fragment manager attaches the view.
		View inflate = inflater.inflate(R.layout.report_fragment4, container, false);
		// All views are looked up before the worker starts, so it can fill them once the data is
		// loaded.
		this.activity = getActivity();
		this.title = (TextView) inflate.findViewById(R.id.tvTitle);
		this.tvNote = (TextView) inflate.findViewById(R.id.tvNote);
		this.dateText = (TextView) inflate.findViewById(R.id.tvDate);
		this.tvSmiley = (TextView) inflate.findViewById(R.id.tvSmileyText);
		this.tvTrail = (TextView) inflate.findViewById(R.id.tvTrailText);
		this.tvWeather = (TextView) inflate.findViewById(R.id.tvWeatherText);
		this.temperature = (TextView) inflate.findViewById(R.id.tvTemperature);
		this.heartAvg = (TextView) inflate.findViewById(R.id.tvHeartAvg);
		this.heartMax = (TextView) inflate.findViewById(R.id.tvHeartMax);
		this.shoes = (TextView) inflate.findViewById(R.id.tvShoes);
		this.windDirection = (TextView) inflate.findViewById(R.id.tvWindDirection);
		this.windSpeed = (TextView) inflate.findViewById(R.id.tvWindSpeed);
		this.ivSmiley = (ImageView) inflate.findViewById(R.id.ivSmiley);
		this.ivTrail = (ImageView) inflate.findViewById(R.id.ivTrail);
		this.ivWeather = (ImageView) inflate.findViewById(R.id.ivWeather);
		// Load the report data in the background
		new BackgroundTask(15, this).start();
		return inflate;
	}
}
