package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Report tab that lists splits by distance or duration. Three spinners choose the view mode, the
 * split size and speed or pace, and ReportLoadTask fills the list.
 */
public class ReportDistanceFragment extends Fragment {
	public androidx.fragment.app.FragmentActivity activity;
	public View rootView;
    public ListView listView;
    public ArrayList items;
    public boolean metric = true;
    public int spinnerMode = 1, lapCount=0, lapIndex=0;
    public double distanceKm, stepsTotal, caloriesTotal, durationTotal, speedValue, maxSpeed, paceValue, paceTotal, goalValue, minSpeed = 0 , minPace = 0, minDistance = 0, minCalories = 0, minDuration = 0, totalDistance, avgSpeed, avgPace;
    public TextView distUnitLabel;
    public ArrayList distanceList;
    public ArrayList durationList;
    public ArrayList speedList;
    public Spinner splitSpinner;
    public ArrayAdapter splitDisAdapter, splitDurAdapter;
    public String units;
    public int selectedIndex = 0;
    public int pendingIndex = 0;
    public int distIndex, durIndex, splitIndex;
    public String label;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.report_fragment3, viewGroup, false);
	    activity = getActivity();
        // Any units value other than "Imperial" (case-insensitive), including the default
        // "Metric", is treated as metric.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("qA1sa2", 0);
        units = sharedPreferences.getString("units", "Metric");
	    listView = rootView.findViewById(R.id.rep_frag3_list);
        distUnitLabel = rootView.findViewById(R.id.tvDistDur);
		Spinner spinnerSpeedPace = rootView.findViewById(R.id.spSpeedPace);
		Spinner spinnerDistanceDuration = rootView.findViewById(R.id.spDistDur2);
	    splitSpinner = rootView.findViewById(R.id.spSplit);
        ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(activity,
                R.array.DisDur, android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDistanceDuration.setAdapter(dataAdapter);

        ArrayAdapter<CharSequence> dataAdapter2 = ArrayAdapter.createFromResource(activity,
                R.array.SpeedPaceStep, android.R.layout.simple_spinner_item);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSpeedPace.setAdapter(dataAdapter2);

        splitDurAdapter = ArrayAdapter.createFromResource(activity,
                R.array.SplitDur, android.R.layout.simple_spinner_item);
        splitDurAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Split distances come in miles or kilometres to match the units setting.
        if (units.equalsIgnoreCase("Imperial")) {
            splitDisAdapter = ArrayAdapter.createFromResource(activity,
                    R.array.SplitDisMi, android.R.layout.simple_spinner_item);
        } else {
            splitDisAdapter = ArrayAdapter.createFromResource(activity,
                    R.array.SplitDisKm, android.R.layout.simple_spinner_item);
        }
        splitDisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Distance splits are shown first; the duration adapter is only prepared here.
        splitSpinner.setAdapter(splitDisAdapter);
		// The second argument tells the shared listener which spinner fired: 0, 1 or 2.
		spinnerDistanceDuration.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 0));
		splitSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 1));
		spinnerSpeedPace.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 2));
        // Starts the initial load only after all views and listeners are in place.
        final ReportLoadTask mLoadTask = new ReportLoadTask(this, 0);
        mLoadTask.start();
		return rootView;
	}

	/**
	 * When metric is true the label shows the distance unit (mi or km, from the units setting);
	 * otherwise it shows minutes. It then reloads the list with task mode 1.
	 */
	public static void updateUnitLabel(ReportDistanceFragment fragment) {
        if (fragment.metric) {
            // set the label TextView
            if (fragment.units.equalsIgnoreCase("Imperial")) {
                fragment.distUnitLabel.setText(fragment.getResources().getString(R.string.mi));
            } else {
                fragment.distUnitLabel.setText(fragment.getResources().getString(R.string.km));
            }
        } else {
            fragment.distUnitLabel.setText(fragment.getResources().getString(R.string.min));
        }
        ReportLoadTask fewerTask = new ReportLoadTask(fragment, 1);
        fewerTask.start();
    }

    /**
     * Builds [h:]mm:ss. Hours are left out when zero and are not padded; minutes and seconds are
     * padded to two digits, e.g. (1, 5, 7) gives "1:05:07" and (0, 5, 7) gives "05:07".
     */
    public static String formatDuration(int h, int m, int s) {
        StringBuilder sb = new StringBuilder();

        if (h > 0) sb.append(h).append(":");
        if (m<10){
            sb.append("0").append(m).append(":");
        }else {
            sb.append(m).append(":");
        }
        if (s<10){
            sb.append("0").append(s);
        }else {
            sb.append(s);
        }
        return sb.toString(); }
	
}
