/*
 * Shows this week's pedometer figures as a seven-bar chart from Monday to Sunday, with total, best
 * and average texts for one of four measures. On each onResume the fragment reads the unit
 * preference, then readDataForWeek rebuilds every dataset and statistic from the database, and
 * drawGraph shows the selected one. The four metric buttons only change dataType, the highlight
 * and the icon, and then redraw from the datasets already built, without reading the database
 * again. readDataForWeek must run before drawGraph, because drawGraph and drawGraphWeek read the
 * fields it fills.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Graphs extends Fragment {

	private BarChart chart;
    /**
     * drawGraphWeek replaces this on every drawGraph call; it keeps its previous value if dataType
     * is outside 1 to 4.
     */
    private BarData data;
	Context context;

	private ImageView ivCalories;
	private ImageView ivSteps;
	private ImageView ivDuration;
	private ImageView ivDistance;

	private ImageView ivTotalImg;
	private TextView tvTotal;
	private TextView tvBest;
	private TextView tvAvg;
	private TextView tvTotalTitle;

    /**
     * Each list holds a single BarDataSet for one measure; readDataForWeek builds them anew on
     * each resume, and they stay null until the first onResume.
     */
    private ArrayList<IBarDataSet> dataSetsWeekDistance;
	private ArrayList<IBarDataSet> dataSetsWeekSteps;
	private ArrayList<IBarDataSet> dataSetsWeekCalories;
	private ArrayList<IBarDataSet> dataSetsWeekTime;

	/**
	 * Seven weekday labels, Monday first, which line up with bar x-indices 0 to 6.
	 */
	private ArrayList<String> labelsWeek;

	/**
	 * Weekly statistics, filled by readDataForWeek: distances stay in the metric unit and are
	 * converted only when shown, and times are in minutes.
	 */
	private double totalDist;
	private double bestDist;
	private double avgDist;

	private int totalSteps;
	private int bestSteps;
	private double avgSteps;

	private double totalCal;
	private double bestCal;
	private double avgCal;

	private double totalTime;
	private double avgTime;
	private double bestTime;
	private int dataType = 1; // 1 - cal; 2 - dist; 3 - time; 4 - steps
	private SharedPreferences preferences;
	/**
	 * onResume refreshes this from preferences before the data is read, because both the distance
	 * bars and their dataset label depend on it.
	 */
	private String units = "Metric"; // Metric; Imperial

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_graphs, container, false);

		context = getActivity();
		// The fragment keeps this for onResume, which runs after onCreateView in the fragment
		// lifecycle and reads the units key from it.
		preferences = getActivity().getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

		// buttons
		Button btnCalories = (Button) view.findViewById(R.id.btnCalories);
		Button btnDuration = (Button) view.findViewById(R.id.btnDuration);
		Button btnDistance = (Button) view.findViewById(R.id.btnDistance);
		Button btnSteps = (Button) view.findViewById(R.id.btnSteps);
		ImageButton btnAdvanced = (ImageButton) view.findViewById(R.id.btnAdvanced);

		// views to set Background
		ivCalories = (ImageView) view.findViewById(R.id.ivCalories);
		ivSteps = (ImageView) view.findViewById(R.id.ivSteps);
		ivDuration = (ImageView) view.findViewById(R.id.ivDuration);
		ivDistance = (ImageView) view.findViewById(R.id.ivDistance);

		ivTotalImg = (ImageView) view.findViewById(R.id.ivTotalImg);

		// total, best, average
		tvTotal = (TextView) view.findViewById(R.id.tvTotal);
		tvBest = (TextView) view.findViewById(R.id.tvBest);
		tvAvg = (TextView) view.findViewById(R.id.tvAvg);

		// title text view
		tvTotalTitle = (TextView) view.findViewById(R.id.tvTotalTitle);

		// BarChart
		chart = (BarChart) view.findViewById(R.id.chart);

		// X axis
		XAxis xAxis = chart.getXAxis();
		// Weekday labels sit below the bars in size-12 text, with no vertical grid lines.
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(12);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);

		// Y axis
		YAxis leftAxis = chart.getAxisLeft();
		// Both Y axes are hidden, so values are read from the text drawn above each bar.
		leftAxis.setEnabled(false);
		leftAxis.setDrawGridLines(false);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
		rightAxis.setDrawGridLines(false);

		btnAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens AdvancedGraphs with no extras, so none of this fragment's state is passed
                // to it.
                Intent myIntent = new Intent(context, AdvancedGraphs.class);
                startActivity(myIntent);
            }
        });

        btnCalories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reset all buttons background references and selected value
                dataType = 1;
                // Every metric button follows the same steps: set dataType, darken only its own
                // background, switch the total icon, then redraw from the datasets built at the
                // last resume.
                ivCalories.setBackgroundResource(R.color.colorPrimaryDark);
                ivSteps.setBackgroundResource(R.color.colorPrimary);
                ivDuration.setBackgroundResource(R.color.colorPrimary);
                ivDistance.setBackgroundResource(R.color.colorPrimary);

                ivTotalImg.setImageResource(R.drawable.calories);

                drawGraph();
            }
        });

        btnDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reset all buttons background references and selected value
                dataType = 3;
                ivCalories.setBackgroundResource(R.color.colorPrimary);
                ivSteps.setBackgroundResource(R.color.colorPrimary);
                ivDuration.setBackgroundResource(R.color.colorPrimaryDark);
                ivDistance.setBackgroundResource(R.color.colorPrimary);

                ivTotalImg.setImageResource(R.drawable.time);

                drawGraph();
            }
        });

        btnDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reset all buttons background references and selected value
                dataType = 2;
                ivCalories.setBackgroundResource(R.color.colorPrimary);
                ivSteps.setBackgroundResource(R.color.colorPrimary);
                ivDuration.setBackgroundResource(R.color.colorPrimary);
                ivDistance.setBackgroundResource(R.color.colorPrimaryDark);

                ivTotalImg.setImageResource(R.drawable.distance);

                drawGraph();
            }
        });

        btnSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reset all buttons background references and selected value
                dataType = 4;
                ivCalories.setBackgroundResource(R.color.colorPrimary);
                ivSteps.setBackgroundResource(R.color.colorPrimaryDark);
                ivDuration.setBackgroundResource(R.color.colorPrimary);
                ivDistance.setBackgroundResource(R.color.colorPrimary);

                ivTotalImg.setImageResource(R.drawable.steps);

                drawGraph();
            }
        });

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

        // Units must be read before readDataForWeek because the distance entries and label are
        // built from them; a changed preference takes effect on the next resume.
        units = preferences.getString("units", "Metric");

		// Rebuilding on every resume picks up steps recorded while the fragment was hidden.
		readDataForWeek();
		drawGraph();
	}

	/**
	 * Fills the three summary texts and the title for dataType, then swaps in the matching dataset
	 * and redraws with animation; an unknown dataType leaves the texts unchanged.
	 */
	private void drawGraph() {

		if (dataType == 1 /* Cal */ ) {
			// %.1f rounds to one decimal using the device locale, so 123.46 shows as 123.5 with a
			// dot separator.
			tvTotal.setText(String.format("%.1f", totalCal));
			tvBest.setText(String.format("%.1f", bestCal));
			tvAvg.setText(String.format("%.1f", avgCal));
			tvTotalTitle.setText(getResources().getString(R.string.Total) + " " + getResources().getString(R.string.Calories));
		}
		else if (dataType == 3 /* Time*/ ) {
			tvTotal.setText(String.format("%.1f", totalTime));
			tvBest.setText(String.format("%.1f", bestTime));
			tvAvg.setText(String.format("%.1f", avgTime));
			tvTotalTitle.setText(getResources().getString(R.string.Total) + " " + getResources().getString(R.string.Minutes));
		}
		else if (dataType == 4 /* Steps */ ) {
			// Total and best steps are whole numbers printed as they are; only the average has a
			// fraction.
			tvTotal.setText("" + totalSteps);
			tvBest.setText("" + bestSteps);
			tvAvg.setText(String.format("%.1f", avgSteps));
			tvTotalTitle.setText(getResources().getString(R.string.Total) + " " + getResources().getString(R.string.Steps));
		}
		else if (dataType == 2 /* Distance */ ) {

			if (units.equalsIgnoreCase("Imperial")) {
				// The Imperial figure is the stored metric value times 0.621371, so a total of
				// 10.0 shows as 6.2.
				tvTotal.setText(String.format("%.1f", totalDist * 0.621371));
				tvBest.setText(String.format("%.1f", bestDist * 0.621371));
				tvAvg.setText(String.format("%.1f", avgDist * 0.621371));
			}
			else {	//if metric
				tvTotal.setText(String.format("%.1f", totalDist));
				tvBest.setText(String.format("%.1f", bestDist));
				tvAvg.setText(String.format("%.1f", avgDist));
			}

			tvTotalTitle.setText(getResources().getString(R.string.Total) + " " + getResources().getString(R.string.Distance));
		}

		// This must run before setData below, so the chart receives the dataset for the current
		// dataType rather than the previous one.
		drawGraphWeek();

		// Y range
		YAxis leftAxis = chart.getAxisLeft();
		// Bars start from zero, so heights stay comparable even when every day has a large value.
		leftAxis.setAxisMinValue(0f);

		chart.getLegend().setEnabled(false);
		// Scaling, touch, zoom and drag are all switched off below, so the chart only displays.
		chart.setScaleEnabled(false);
		chart.setTouchEnabled(false);
		chart.setData(data);
		chart.setDrawBarShadow(false);
		chart.setDescription("");
		chart.setClickable(false);
		// With seven bars, well under 60, the value text above each bar is drawn.
		chart.setMaxVisibleValueCount(60);
		chart.setPinchZoom(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setDragEnabled(false);
		chart.setDrawGridBackground(false);

		// Animation
		chart.animateXY(1200, 1200);

		//Hide right labels
		chart.getAxisRight().setDrawLabels(false);

		chart.invalidate(); // refresh
	}

	private void drawGraphWeek() {
		if (dataType == 1 /* Cal */ ) {
		    // Every measure shares labelsWeek, so bar index 0 is always Monday whichever dataset
		    // is chosen.
		    data = new BarData(labelsWeek, dataSetsWeekCalories);
		}
		else if (dataType == 2 /* Distance */ ) {
		    data = new BarData(labelsWeek, dataSetsWeekDistance);
		}
		else if (dataType == 3 /* Time */ ) {
		    data = new BarData(labelsWeek, dataSetsWeekTime);
		}
		else if (dataType == 4 /* Step */ ) {
            data = new BarData(labelsWeek, dataSetsWeekSteps);
		}
	}

	// methods to read data for certain period of time
	private void readDataForWeek() {

		// Builds all four weekly datasets and their totals, best days and averages from the
		// database. The day labels are rebuilt here too, so they are fetched fresh from resources
		// on each resume.
		labelsWeek = new ArrayList<String>();
		labelsWeek.add(getResources().getString(R.string.mon));
		labelsWeek.add(getResources().getString(R.string.tue));
		labelsWeek.add(getResources().getString(R.string.wen));
		labelsWeek.add(getResources().getString(R.string.thu));
		labelsWeek.add(getResources().getString(R.string.fri));
		labelsWeek.add(getResources().getString(R.string.sat));
		labelsWeek.add(getResources().getString(R.string.sun));

	    Calendar currentCal = Calendar.getInstance(Locale.GERMANY);

	    // The current time, not midnight, is used, so the day counts below come from truncating
	    // elapsed time.
	    long currTimestamp = currentCal.getTimeInMillis();

        int i = 1;  // number of days of this week so far, Monday = 1
        // Calendar numbers Sunday as 1 through Saturday as 7; the chain below renumbers to Monday
        // 1 through Sunday 7, so on a Wednesday i is 3.
        int currentDay = currentCal.get(Calendar.DAY_OF_WEEK); // obtain current day of week

        // obtain number of current day in week
        if (currentDay == Calendar.MONDAY) {
            i = 1;
        } else if (currentDay == Calendar.TUESDAY) {
            i = 2;
        } else if (currentDay == Calendar.WEDNESDAY) {
            i = 3;
        } else if (currentDay == Calendar.THURSDAY) {
            i = 4;
        } else if (currentDay == Calendar.FRIDAY) {
            i = 5;
        } else if (currentDay == Calendar.SATURDAY) {
            i = 6;
        } else if (currentDay == Calendar.SUNDAY) {
            i = 7;
        }

        // One calendar is reused for every row; set overwrites its date and time before each read.
        Calendar rowDateCal = Calendar.getInstance(Locale.GERMANY);
        long rowDateTimestamp;

        // data for this week
        ArrayList<DayRecord> rowsThisWeek = new ArrayList<>();
        ArrayList<Integer> rowsThisWeekDays = new ArrayList<>();

		DatabaseHelper db = new DatabaseHelper(context);
		// The database is closed straight after this single query, and everything below works on
		// the returned list.
		ArrayList<DayRecord> rows = db.getRecentDailySummaries();

		db.close();

		// get all rows of this week
        for (int j = rows.size() - 1; j >= 0; j--) {

            // Calendar months start at 0, hence the minus 1, and the time is set to midnight.
            // Walking from the end means that when two rows share a date, the one nearer the start
            // of rows is stored later and wins in the fill loop below.
            rowDateCal.set(rows.get(j).getYear(), rows.get(j).getMonth() - 1, rows.get(j).getDay(), 0, 0, 0);

            rowDateTimestamp = rowDateCal.getTimeInMillis();
            // Counts whole days from the row's midnight to now, truncated, and keeps the row if
            // that is less than i: on a Wednesday (i 3), rows from 0, 1 or 2 days ago are kept.
            if ((currTimestamp - rowDateTimestamp) / (24L * 60L * 60L * 1000L /* millisec in one day*/ ) < i) {
                rowsThisWeek.add(rows.get(j));
                // Turns days-ago into a Monday-based index: on a Wednesday, today (0 days ago)
                // becomes 2 and Monday (2 days ago) becomes 0.
                rowsThisWeekDays.add(i - 1 - (int) ((currTimestamp - rowDateTimestamp) / (24L * 60L * 60L * 1000L)));
            }
        }

        ArrayList<BarEntry> stepsEntries = new ArrayList<>();
        ArrayList<Integer> stepsValues = new ArrayList<>();
        ArrayList<BarEntry> distanceEntries = new ArrayList<>();
        ArrayList<Double> distanceValues = new ArrayList<>();
        ArrayList<BarEntry> caloriesEntries = new ArrayList<>();
        ArrayList<Double> caloriesValues = new ArrayList<>();
        ArrayList<BarEntry> timeEntries = new ArrayList<>();
        ArrayList<Double> timeValues = new ArrayList<>();

        // initialize 7 empty entries
        for (int j = 0; j < 7; j++) {
            // All seven days start at zero, so days without a record still get a bar and count as
            // zero in the totals.
            stepsValues.add(0);
            distanceValues.add(0d);
            caloriesValues.add(0d);
            timeValues.add(0.);      // time in minutes
        }

        // separate entry for each day
        for (int j = 0; j < rowsThisWeek.size(); j++) {

            // A row dated after now gives a negative day count, which can push its index up to 7;
            // such rows are skipped so set stays in range.
            if (rowsThisWeekDays.get(j) >= 7) {
                continue;
            }

            stepsValues.set(rowsThisWeekDays.get(j), rowsThisWeek.get(j).getSteps());
            distanceValues.set(rowsThisWeekDays.get(j), rowsThisWeek.get(j).getDistance());
            caloriesValues.set(rowsThisWeekDays.get(j), rowsThisWeek.get(j).getCalories());
            // Dividing the stored milliseconds by 60000.0 gives minutes, so 90000 ms becomes 1.5.
            timeValues.set(rowsThisWeekDays.get(j), rowsThisWeek.get(j).getTimeMillis() / 60000.0);
        }

        // create and insert BarEntries from data
        for (int j = 0; j < 7; j++) {

            // Distance bars hold the metric value under Metric and the value times 0.621371
            // otherwise; the float is parsed back from the double's string form.
            if (units.equalsIgnoreCase("Metric")) {
                distanceEntries.add(new BarEntry(Float.valueOf(""
                        + distanceValues.get(j)), j));              // Km
            }
            else {  // if in miles
                distanceEntries.add(new BarEntry(Float.valueOf(""
                        + distanceValues.get(j) * 0.621371), j));   //mil
            }

            // Step counts go straight in as integers, with no rounding.
            stepsEntries.add(new BarEntry(stepsValues.get(j), j));

            // Calories and time are rounded to one decimal through String.format, and Locale.US
            // forces a dot separator so that Float.valueOf can parse the text on any device
            // locale; 12.34 becomes 12.3.
            caloriesEntries.add(new BarEntry(Float.valueOf(String.format(
                    Locale.US, "%.1f",
                    caloriesValues.get(j))), j));

            timeEntries.add(new BarEntry(Float.valueOf(String.format(
                    Locale.US, "%.1f",
                    timeValues.get(j))), j));
        }

        // steps
		BarDataSet bStepsSet = new BarDataSet(stepsEntries, getResources().getString(R.string.Steps));
		// All four sets share the same colour, size-20 value text and 35 percent bar spacing; only
		// the entries and the label differ.
		bStepsSet.setValueTextSize(20);
		bStepsSet.setColor(Color.rgb(3, 169, 244));
		bStepsSet.setBarSpacePercent(35f);
		// A new list is created each time, so drawGraph never mixes data from an earlier resume.
		dataSetsWeekSteps = new ArrayList<IBarDataSet>();
		dataSetsWeekSteps.add(bStepsSet);

		// distance
		BarDataSet bDistanceSet;

		if (units.equalsIgnoreCase("Imperial")) {
			// The label shows mi only for Imperial, matching the conversion applied to the entries
			// above.
			bDistanceSet = new BarDataSet(distanceEntries, getResources().getString(R.string.Distance) + ": " + getResources().getString(R.string.mi));
		}
		else {  // Metric
			bDistanceSet = new BarDataSet(distanceEntries, getResources().getString(R.string.Distance) + ": " + getResources().getString(R.string.km));
		}

		bDistanceSet.setValueTextSize(20);
		bDistanceSet.setColor(Color.rgb(3, 169, 244));
		bDistanceSet.setBarSpacePercent(35f);
		dataSetsWeekDistance = new ArrayList<IBarDataSet>();
		dataSetsWeekDistance.add(bDistanceSet);

		// calories
		BarDataSet bCaloriesSet = new BarDataSet(caloriesEntries, getResources().getString(R.string.Calories) + ": " + getResources().getString(R.string.kcal));
		bCaloriesSet.setValueTextSize(20);
		bCaloriesSet.setColor(Color.rgb(3, 169, 244));
		bCaloriesSet.setBarSpacePercent(35f);
		dataSetsWeekCalories = new ArrayList<IBarDataSet>();
		dataSetsWeekCalories.add(bCaloriesSet);
		
		// duration
		BarDataSet bTimeSet = new BarDataSet(timeEntries, getResources().getString(R.string.Time) + ": " + getResources().getString(R.string.min));
		bTimeSet.setValueTextSize(20);
		bTimeSet.setColor(Color.rgb(3, 169, 244));
		bTimeSet.setBarSpacePercent(35f);
		dataSetsWeekTime = new ArrayList<IBarDataSet>();
		dataSetsWeekTime.add(bTimeSet);

		// totals
		// calories
		double cMon = caloriesValues.get(0);
		double cTue = caloriesValues.get(1);
		double cWen = caloriesValues.get(2);
		double cThu = caloriesValues.get(3);
		double cFri = caloriesValues.get(4);
		double cSat = caloriesValues.get(5);
		double cSun = caloriesValues.get(6);

		// Totals, best days and averages use the unrounded daily values, not the one-decimal bar
		// values.
		totalCal = (double) ((cMon + cTue + cWen + cThu + cFri + cSat + cSun));
		// The average is always over seven days, including days not yet reached: 700 kcal by
		// Wednesday gives 100.0.
		avgCal = (double) (totalCal / 7L);
		// The best day starts at Monday and is replaced only by a strictly larger day, so ties
		// keep the earliest day and an all-zero week gives 0.
		double mCal = cMon;

		if (cTue > mCal) {
			mCal = cTue;
		}
		if (cWen > mCal) {
			mCal = cWen;
		}
		if (cThu > mCal) {
			mCal = cThu;
		}
		if (cFri > mCal) {
			mCal = cFri;
		}
		if (cSat > mCal) {
			mCal = cSat;
		}
		if (cSun > mCal) {
			mCal = cSun;
		}

		bestCal = mCal;


		// steps	
		int sMon = stepsValues.get(0);
		int sTue = stepsValues.get(1);
		int sWen = stepsValues.get(2);
		int sThu = stepsValues.get(3);
		int sFri = stepsValues.get(4);
		int sSat = stepsValues.get(5);
		int sSun = stepsValues.get(6);

		// This is an int sum of the seven daily counts, with days outside this week left at zero.
		totalSteps = sMon + sTue + sWen + sThu + sFri + sSat + sSun;
		// totalSteps / 7.0 divides in floating point, so the fraction is kept: 20 steps gives
		// about 2.86.
		avgSteps = totalSteps / 7.0;
		// The same maximum scan as for calories, starting from Monday.
		int mSteps = sMon;

		if (sTue > mSteps) {
			mSteps = sTue;
		}
		if (sWen > mSteps) {
			mSteps = sWen;
		}
		if (sThu > mSteps) {
			mSteps = sThu;
		}
		if (sFri > mSteps) {
			mSteps = sFri;
		}
		if (sSat > mSteps) {
			mSteps = sSat;
		}
		if (sSun > mSteps) {
			mSteps = sSun;
		}

		bestSteps = mSteps;

		// distance
		double dMon = distanceValues.get(0);
		double dTue = distanceValues.get(1);
		double dWen = distanceValues.get(2);
		double dThu = distanceValues.get(3);
		double dFri = distanceValues.get(4);
		double dSat = distanceValues.get(5);
		double dSun = distanceValues.get(6);

		// The total stays in the metric unit; drawGraph converts it only for Imperial display.
		totalDist = dMon + dTue + dWen + dThu + dFri + dSat + dSun;
		// 7f is widened to double, so 14.0 gives an average of 2.0.
		avgDist = totalDist / 7f;
		double mDist = dMon;

		if (dTue > mDist) {
			mDist = dTue;
		}
		if (dWen > mDist) {
			mDist = dWen;
		}
		if (dThu > mDist) {
			mDist = dThu;
		}
		if (dFri > mDist) {
			mDist = dFri;
		}
		if (dSat > mDist) {
			mDist = dSat;
		}
		if (dSun > mDist) {
			mDist = dSun;
		}

		bestDist = mDist;
		
		// duration
		double tMon = timeValues.get(0);
		double tTue = timeValues.get(1);
		double tWen = timeValues.get(2);
		double tThu = timeValues.get(3);
		double tFri = timeValues.get(4);
		double tSat = timeValues.get(5);
		double tSun = timeValues.get(6);

		// These daily values are already in minutes, so the total is in minutes too.
		totalTime = (double) ((tMon + tTue + tWen + tThu + tFri + tSat + tSun));
		// Also a seven-day average: 210 minutes gives 30.0.
		avgTime = totalTime / 7f;

		double mTime = tMon;

        if (tTue > mTime) {
            mTime = tTue;
        }
		if (tWen > mTime) {
		    mTime = tWen;
		}
		if (tThu > mTime) {
		    mTime = tThu;
		}
		if (tFri > mTime) {
		    mTime = tFri;
		}
		if (tSat > mTime) {
		    mTime = tSat;
		}
		if (tSun > mTime) {
		    mTime = tSun;
		}

		// This is the longest single day in minutes, or 0 if no day this week has time recorded.
		bestTime = mTime;
	}
}
