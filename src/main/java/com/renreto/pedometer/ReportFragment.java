/*
 * Shows one page of a workout report: title, date, note, mood, trail and weather with their
 * images, temperature, average and maximum heart rate, shoes and wind. onCreateView inflates the
 * layout, stores the host activity and every view in public fields, and then starts a
 * BackgroundTask of kind 15 with this fragment. The value fields next to the views (strings,
 * indices, heart rates, wind and temperature) are public, so code outside the fragment can set
 * them.
 */
package com.renreto.pedometer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
		// Registers this fragment as one that contributes items to the host's options menu.
		setHasOptionsMenu(true);
	}

	@Override // androidx.fragment.app.Fragment
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View inflate = inflater.inflate(R.layout.report_fragment4, container, false);
		this.activity = getActivity();
		this.title = inflate.findViewById(R.id.tvTitle);
		this.tvNote = inflate.findViewById(R.id.tvNote);
		this.dateText = inflate.findViewById(R.id.tvDate);
		this.tvSmiley = inflate.findViewById(R.id.tvSmileyText);
		this.tvTrail = inflate.findViewById(R.id.tvTrailText);
		this.tvWeather = inflate.findViewById(R.id.tvWeatherText);
		this.temperature = inflate.findViewById(R.id.tvTemperature);
		this.heartAvg = inflate.findViewById(R.id.tvHeartAvg);
		this.heartMax = inflate.findViewById(R.id.tvHeartMax);
		this.shoes = inflate.findViewById(R.id.tvShoes);
		this.windDirection = inflate.findViewById(R.id.tvWindDirection);
		this.windSpeed = inflate.findViewById(R.id.tvWindSpeed);
		this.ivSmiley = inflate.findViewById(R.id.ivSmiley);
		this.ivTrail = inflate.findViewById(R.id.ivTrail);
		this.ivWeather = inflate.findViewById(R.id.ivWeather);
		// Load the report data in the background
		new BackgroundTask(15, this).start();
		return inflate;
	}
}
