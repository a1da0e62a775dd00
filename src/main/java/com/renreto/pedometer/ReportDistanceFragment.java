/*
 * Shows a workout as a list of splits, each covering a fixed distance or a fixed number of
 * minutes, with speed, pace, elevation change and steps per split. onCreateView sets up three
 * spinners whose listeners are built with codes 0 to 2, then starts a ReportLoadTask in mode 0;
 * updateUnitLabel sets the unit label and starts mode 1. populate walks the distance, elevation
 * and step sample lists held in fields, refills items and installs a fresh WorkoutListAdapter. The
 * public fields carry this state, and the spinner listeners and load tasks each receive the
 * fragment itself.
 */
package com.renreto.pedometer;

import android.content.Context;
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

public class ReportDistanceFragment extends Fragment {
	public androidx.fragment.app.FragmentActivity activity;
	public View rootView;
    public ListView listView;
    public ArrayList<StatsEntry> items = new ArrayList<>();
    /**
     * True splits by distance and false splits by minutes; it also picks the km/mi or min unit
     * label.
     */
    public boolean metric = true;
    /**
     * spinnerMode is the split size used by populate, in distance units or minutes. It divides the
     * totals, so it must be positive.
     */
    public int spinnerMode = 1, distDurPosition=0, splitPosition=0;
    public double distanceKm, stepsTotal, caloriesTotal, durationTotal, speedValue, maxSpeed, paceValue, paceTotal, goalValue, minSpeed = 0 , maxSplitSpeed = 0, maxSplitPace = 0, minSplitSteps = 0, maxSplitSteps = 0, totalDistance, avgSpeed, avgPace;
    public TextView distUnitLabel;
    /**
     * populate reads these as parallel lists indexed by sample and treats a null list as empty.
     */
    public ArrayList<Float> distanceList;
    public ArrayList<Float> elevationList;
    public ArrayList<Float> stepsList;
    public ArrayList durationList;
    public ArrayList speedList;
    public Spinner splitSpinner;
    public ArrayAdapter splitDisAdapter, splitDurAdapter;
    public String units;
    public int selectedIndex = 0;
    public int displayMode = 0;
    public int distIndex, durIndex, splitIndex;
    public String label;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.report_fragment3, viewGroup, false);
	    activity = getActivity();
        // Only the units setting is read. Any value other than Imperial, in any letter case, means
        // metric.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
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

        // The minutes list is built now but only kept in a field; the split spinner starts with
        // the distance list.
        splitDurAdapter = ArrayAdapter.createFromResource(activity,
                R.array.SplitDur, android.R.layout.simple_spinner_item);
        splitDurAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (units.equalsIgnoreCase("Imperial")) {
            splitDisAdapter = ArrayAdapter.createFromResource(activity,
                    R.array.SplitDisMi, android.R.layout.simple_spinner_item);
        } else {
            splitDisAdapter = ArrayAdapter.createFromResource(activity,
                    R.array.SplitDisKm, android.R.layout.simple_spinner_item);
        }
        splitDisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        splitSpinner.setAdapter(splitDisAdapter);
		// The listener code tells which spinner fired: 0 for distance/duration, 1 for split size,
		// 2 for speed/pace/steps.
		spinnerDistanceDuration.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 0));
		splitSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 1));
		spinnerSpeedPace.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 2));
        final ReportLoadTask mLoadTask = new ReportLoadTask(this, 0);
        mLoadTask.start();
		return rootView;
	}

	/**
	 * Sets the unit label the same way populate does, then starts a ReportLoadTask in mode 1.
	 * onCreateView must have run first so that distUnitLabel and units are set.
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
     * Rebuilds the split rows for the current mode (metric: by distance, else by minutes) and
     * split size spinnerMode, then sets a new WorkoutListAdapter. Samples are 6 s apart. The
     * adapter limits are min speed, max speed, max pace, min steps and max steps, kept in
     * minSpeed, maxSplitSpeed, maxSplitPace, minSplitSteps and maxSplitSteps.
     */
    public static void populate(ReportDistanceFragment f) {
        if (f.metric) {
            if (f.units.equalsIgnoreCase("Imperial")) {
                f.distUnitLabel.setText(f.getResources().getString(R.string.mi));
            } else f.distUnitLabel.setText(f.getResources().getString(R.string.km));
        } else {
            f.distUnitLabel.setText(f.getResources().getString(R.string.min));
        }

        // These are starting values that the first block replaces. If no block reads samples, min
        // speed stays 500 and min steps stays Double.MAX_VALUE when handed to the adapter.
        double minStepsTemp = Double.MAX_VALUE, maxStepsTemp = 0, maxSpeedTemp = 0, minSpeedTemp = 500, maxPaceTemp = 0;

        double milesKm;
        double heightFeet;
        // Imperial divides sampled distances by 1.6093 to give miles and multiplies elevation
        // changes by 3.28084 to give feet; metric leaves both as read.
        if (f.units.equalsIgnoreCase("Imperial")) {
            milesKm = 1.6093;
            heightFeet = 3.28084;
        } else {
            milesKm = 1;
            heightFeet = 1;
        }
        // The split threshold is in km, because it is compared against raw distance samples.
        double splitDistance = milesKm;
        // durationTotal is in milliseconds, so 750000 ms gives 12.5 minutes.
        double durationMinutes = f.durationTotal / (60 * 1000);

        f.items.clear();

        int numberOfBlocks;
        if (f.metric) {
            // Rounds up. A total of 5.3 with splits of 1 gives 5 full blocks plus 1 partial, so 6;
            // by time, 12.5 minutes in 5-minute splits gives 3.
            numberOfBlocks = (int) (f.totalDistance / f.spinnerMode);
            if ((f.totalDistance % f.spinnerMode) != 0) numberOfBlocks++;
            splitDistance = milesKm * f.spinnerMode;
        } else {
            numberOfBlocks = (int) (durationMinutes / f.spinnerMode);
            if ((durationMinutes % f.spinnerMode) != 0) numberOfBlocks++;
        }

        ArrayList<Float> distanceArray = f.distanceList != null ? f.distanceList : new ArrayList<Float>();
        ArrayList<Float> elevationArray = f.elevationList != null ? f.elevationList : new ArrayList<Float>();
        ArrayList<Float> stepsArray = f.stepsList != null ? f.stepsList : new ArrayList<Float>();

        double distDelta = 0, speed = 0, deltaElev, ele, pace = 0, steps = 0;
        int firstIndex = 0, lastIndex = 0;
        String distTime;

        // Starting from the first sample makes the first difference zero.
        ele = elevationArray.size() > 0 ? elevationArray.get(0) : 0;
        for (int block = 1; block <= numberOfBlocks; block++) {
            if (distanceArray.size() > 0) {
                deltaElev = 0;
                // Each block resumes at the previous boundary sample.
                for (firstIndex = lastIndex; firstIndex < distanceArray.size(); firstIndex++) {
                    if (firstIndex < elevationArray.size()) {
                        // Summing successive differences telescopes to the net change from the
                        // block's first sample to its last, so climbs and descents cancel.
                        deltaElev += (elevationArray.get(firstIndex) - ele);
                        ele = elevationArray.get(firstIndex);
                    }
                    if (f.metric) {
                        // The distance test ends the block at the first sample that reaches the
                        // boundary, for example 2 km for block 2 with 1 km splits. The last-index
                        // test always stops the loop inside the list, so firstIndex stays a valid
                        // index.
                        if (distanceArray.get(firstIndex) >= splitDistance * block || firstIndex >= distanceArray.size() - 1) {
                            break;
                        }
                    } else {
                        // With samples 6 s apart, 10 samples make a minute, so block 3 of 5-minute
                        // splits ends at sample 150.
                        if ((firstIndex / 10) >= (f.spinnerMode * block) || firstIndex >= distanceArray.size() - 1) {
                            break;
                        }
                    }
                }
                distDelta = (distanceArray.get(firstIndex) - distanceArray.get(lastIndex)) / milesKm;
                deltaElev *= heightFeet;

                // Steps start at lastIndex + 1, so a boundary sample counts only in the block that
                // ends at it. Lists of two or fewer entries give 0.
                steps = 0;
                if (stepsArray.size() > 2) {
                    for (int i = lastIndex + 1; i <= firstIndex && i < stepsArray.size(); i++) {
                        steps += stepsArray.get(i);
                    }
                }

                // Example: 50 samples is 300 s, and with distDelta 1.0 that gives speed 1 / (300 /
                // 3600) = 12.0 and pace 5.0 minutes per unit.
                long durationSec = 6L * (firstIndex - lastIndex);
                if (distDelta > 0 && durationSec > 0) {
                    // Formatting with Locale.US keeps a dot as the separator, so Double.valueOf
                    // can parse the one-decimal rounding back.
                    speed = Double.valueOf(String.format(java.util.Locale.US, "%.1f", (distDelta / ((double) durationSec / 3600))));
                    pace = Double.valueOf(String.format(java.util.Locale.US, "%.1f", ((double) durationSec / 60) / distDelta));
                } else {
                    speed = 0;
                    pace = 0;
                }

                // Blocks past the last sample have zero speed and steps and still count here, so
                // they can pull min speed and min steps down to 0.
                if (maxStepsTemp < steps) maxStepsTemp = steps;
                if (minStepsTemp > steps) minStepsTemp = steps;
                if (maxSpeedTemp < speed) maxSpeedTemp = speed;
                if (minSpeedTemp > speed) minSpeedTemp = speed;
                if (maxPaceTemp < pace) maxPaceTemp = pace;

                // The end sample becomes the next block's start, so both blocks share it for
                // distance and elevation.
                lastIndex = firstIndex;
            } else deltaElev = 0;

            // Distance titles are cumulative. With 1-unit splits, block 3 of 3 with distDelta 0.45
            // shows 2.45, and the earlier blocks show 1.0 and 2.0.
            if (f.metric) {
                // Only the last block can be partial.
                if (numberOfBlocks == block)
                    distTime = String.format("%.2f", ((double) (f.spinnerMode * (block - 1) + distDelta)));
                else distTime = f.spinnerMode * block + ".0";
            } else {
                if (numberOfBlocks == block) {
                    // The last time row shows the full duration: 3725000 ms gives 1 h, 2 min and 5
                    // s, so 1:02:05.
                    int hoursTemp = (int) (f.durationTotal / (60 * 60 * 1000));
                    int miliSec = 60 * 60 * 1000 * hoursTemp;
                    int minutesTemp = (int) ((f.durationTotal - miliSec) / (60 * 1000));
                    miliSec = miliSec + 60 * 1000 * minutesTemp;
                    int secTemp = (int) ((f.durationTotal - miliSec) / 1000);
                    distTime = formatDuration(hoursTemp, minutesTemp, secTemp);
                } else {
                    // Earlier rows show the cumulative split end: 5-minute splits at block 13 give
                    // 65 minutes, so 1:05:00.
                    int hoursTemp = f.spinnerMode * block / 60;
                    int minutesTemp = f.spinnerMode * block - 60 * hoursTemp;
                    distTime = formatDuration(hoursTemp, minutesTemp, 0);
                }
            }
            StatsEntry entry = new StatsEntry();
            entry.title = distTime;
            entry.speed = speed;
            entry.pace = pace;
            entry.elevationChange = deltaElev;
            entry.count = steps;
            f.items.add(entry);
        }

        f.minSpeed = minSpeedTemp;
        f.maxSplitSpeed = maxSpeedTemp;
        f.maxSplitPace = maxPaceTemp;
        f.minSplitSteps = minStepsTemp;
        f.maxSplitSteps = maxStepsTemp;
        // Each call installs a new adapter over the refilled items list.
        WorkoutListAdapter adapter = new WorkoutListAdapter(f.rootView.getContext(), f.items, f.minSpeed, f.maxSplitSpeed,
                f.maxSplitPace, f.minSplitSteps, f.maxSplitSteps, f.displayMode, f.units);
        f.listView.setAdapter(adapter);
    }

    /**
     * Hours appear only when positive and are not padded; minutes and seconds are padded to two
     * digits. So (0, 7, 3) gives 07:03 and (1, 5, 0) gives 1:05:00.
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
