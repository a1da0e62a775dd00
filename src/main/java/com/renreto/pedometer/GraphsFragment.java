/*
 * Shows the current week's steps, distance, calories and active minutes as a seven-bar chart, with
 * total, best and average figures under it. onCreateView binds the views and configures the chart.
 * On first load, onResume reads unit and week settings from shared preferences and loads recent
 * daily records from the database. It places each record dated this week into a weekday slot, then
 * builds one bar data set per metric and the summary figures kept in fields. refreshUi reads
 * selectedMode to choose which figures and which data set to show, so the views must already be
 * bound.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class GraphsFragment extends Fragment {
	
	 /**
	  * Static, so it is shared by every instance in the process: once one onResume has done the
	  * weekly computation, onResume on any later instance skips it.
	  */
	 public static boolean firstLoad=true;
	 public FragmentActivity activity;
     public BarChart chart;
	 public TextView totalTitleText, totalText,bestText,avgText;
	 public SharedPreferences prefs;
	 /**
	  * Seven weekday labels in the order set by mondayFirst; slot i of every per-day array and bar
	  * entry lines up with label i.
	  */
	 public ArrayList<String> dayLabels;


	   
	  public int selectedMode=1, totalSteps,maxSteps; //MODE 1 Calories,MODE 2 Distance,MODE 3 Duration, MODE 4 steps
      public String  units="Metric";
      /**
       * Distances are kept in kilometres here; refreshUi multiplies by 0.621371 only when it
       * displays them in Imperial units.
       */
      public double totalCalories,bestCalories,avgCalories,totalDistance,bestDistance,avgDistance,totalMinutes,bestMinutes,avgMinutes,avgSteps;
      public boolean mondayFirst=true,withWorkouts=false; 
   public BarData barData;
    /**
     * Each list holds a single data set built in onResume; refreshUi wraps the one matching
     * selectedMode in barData.
     */
    public ArrayList<BarDataSet> caloriesDataSets,durationDataSets,distanceDataSets, stepsDataSets;



	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.activity_graphs, container,false);
		activity =  getActivity();
		// The same private preferences file that onResume later reads the units, first weekday and
		// workout settings from.
		prefs =  getActivity().getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
		Button caloriesButton =(Button)  v.findViewById(R.id.btnCalories);
		Button durationButton =(Button)  v.findViewById(R.id.btnDuration);
		Button distanceButton =(Button)  v.findViewById(R.id.btnDistance);
		 Button stepsButton =(Button)  v.findViewById(R.id.btnSteps);
		Button advancedButton =(Button)  v.findViewById(R.id.btnAdvanced);
        totalText =(TextView)  v.findViewById(R.id.tvTotal);
		bestText =(TextView)  v.findViewById(R.id.tvBest);
		avgText =(TextView)  v.findViewById(R.id.tvAvg);
		totalTitleText =(TextView)  v.findViewById(R.id.tvTotalTitle);
		
	     chart = (BarChart) v.findViewById(R.id.chart);

        XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(12f);
			xAxis.setSpaceBetweenLabels(0);
			xAxis.setDrawGridLines(false);
			xAxis.setTextColor(activity.getColor(R.color.textColor));

        // Both Y axes are hidden, so a bar's size is read from the value text drawn on it, which
        // onResume sets to 14.
        YAxis leftY=  chart.getAxisLeft();
		leftY.setEnabled(false);
        leftY.setDrawGridLines(false);
        YAxis rightY=  chart.getAxisRight();
		rightY.setEnabled(false);
		rightY.setDrawGridLines(false);
		
		advancedButton.setOnClickListener(new unnamed.ReportBackListener( 8,this));
		// All four mode buttons get the same listener type and the same four buttons, told apart
		// only by the last argument, 0 to 3.
		caloriesButton.setOnClickListener(new ChartModeListener(this, caloriesButton, stepsButton,  durationButton,distanceButton,0 ));
		durationButton.setOnClickListener(new ChartModeListener(this, caloriesButton, stepsButton,  durationButton,distanceButton,1 ));
		distanceButton.setOnClickListener(new ChartModeListener(this, caloriesButton, stepsButton, durationButton,distanceButton,2 ));
		stepsButton.setOnClickListener(new ChartModeListener(this, caloriesButton, stepsButton, durationButton,distanceButton,3 ));
		return v;
		
	}
	/**
	 * Fills the title and the three summary texts for the selected mode, then swaps the matching
	 * data set into the chart and replays its animation. If dayLabels or the matching list is
	 * still null, barData keeps its previous value, which is null until the weekly computation has
	 * run.
	 */
	public final void refreshUi() {
		
		if(selectedMode==1){ 
		
			totalText.setText(String.format("%,.1f",totalCalories));
			bestText.setText(String.format("%,.1f",bestCalories));
			avgText.setText(String.format("%,.1f",avgCalories));
			
		   totalTitleText.setText(getResources().getString(R.string.Total)+" "+getResources().getString(R.string.Calories));
		   
			
		}else if(selectedMode==3){
			totalText.setText(String.format("%,.1f",totalMinutes));
			bestText.setText(String.format("%,.1f",bestMinutes));
			avgText.setText(String.format("%,.1f",avgMinutes));

          totalTitleText.setText(getResources().getString(R.string.Total)+" "+getResources().getString(R.string.Minutes));
		}else if(selectedMode==4){ 
				
			// Step total and best are whole counts and show no decimals, while the average keeps
			// one, e.g. 10,000 steps averaged over 7 days shows 1,428.6.
			totalText.setText(String.format("%,.0f",(double) totalSteps));
			bestText.setText(String.format("%,.0f",(double) maxSteps));
			avgText.setText(String.format("%,.1f",avgSteps));
		
			
			totalTitleText.setText(getResources().getString(R.string.Total)+" "+getResources().getString(R.string.Steps));
			}else if(selectedMode==2){
			
			
			// Only the exact word Imperial, in any case, converts; e.g. 5.0 km shows as 3.1.
			if(units.equalsIgnoreCase("Imperial")){
					//10 kilometers = 6.21371 miles. 
				totalText.setText(String.format("%,.1f",(totalDistance*0.621371)));
				bestText.setText(String.format("%,.1f",(bestDistance*0.621371)));
				avgText.setText(String.format("%,.1f",(avgDistance*0.621371)));
								
			}else{
				totalText.setText(String.format("%,.1f",totalDistance));
				bestText.setText(String.format("%,.1f",bestDistance));
				avgText.setText(String.format("%,.1f",avgDistance));
			
			
			}
			totalTitleText.setText(getResources().getString(R.string.Total)+" "+getResources().getString(R.string.Distance));
		}
		
		if(dayLabels!=null){
		if(selectedMode==1&&caloriesDataSets!=null){
			 barData = new BarData(dayLabels, caloriesDataSets);
		}else if(selectedMode==2&&distanceDataSets!=null){
			 barData = new BarData(dayLabels, distanceDataSets);
		}else if(selectedMode==3&&durationDataSets!=null){
			 barData = new BarData(dayLabels, durationDataSets);
       }else if(selectedMode==4&&stepsDataSets!=null){
      		 barData = new BarData(dayLabels, stepsDataSets);
              }
		}
		        //set axisMin
				 chart.getAxisLeft().setAxisMinValue(0f);
		    	 // This and the calls below turn off legend, touch, zoom and drag, so the chart is
		    	 // a still picture.
		    	 chart.getLegend().setEnabled(false);
		         chart.setScaleEnabled(false);
		         chart.setTouchEnabled(false);
				 chart.setData(barData);
				chart.setDrawBarShadow(false);
				chart.setDescription("");
				chart.setClickable(false);
				chart.setMaxVisibleValueCount(60);
				chart.setPinchZoom(false);
				chart.setDoubleTapToZoomEnabled(false);
				chart.setDragEnabled(false);
				chart.setDrawGridBackground(false);
				// Runs on every refreshUi call, so each mode switch replays the grow-in animation.
				chart.animateXY(1200,1200);
				chart.getAxisRight().setDrawLabels(false);
				chart.invalidate();
		
	}
	 
	
	@Override
	public final void onResume() {
    super.onResume();
	// The first-load check makes the database read and all weekly figures a one-time step per
	// process.
	if(firstLoad){
		firstLoad=false;
		
		units = prefs.getString("units", "Metric");
		mondayFirst = prefs.getBoolean("isMondayFirstDay",true);
		withWorkouts = prefs.getBoolean("isStatWithWorkouts",false);
				
		
			
		dayLabels = new ArrayList<String>();
		if(mondayFirst){
			dayLabels.add(getResources().getString(R.string.mon));
			dayLabels.add(getResources().getString(R.string.tue));
			dayLabels.add(getResources().getString(R.string.wen));
			dayLabels.add(getResources().getString(R.string.thu));
			dayLabels.add(getResources().getString(R.string.fri));
			dayLabels.add(getResources().getString(R.string.sat));
			dayLabels.add(getResources().getString(R.string.sun));
		}else{
		
			dayLabels.add(getResources().getString(R.string.sun));
			dayLabels.add(getResources().getString(R.string.mon));
			dayLabels.add(getResources().getString(R.string.tue));
			dayLabels.add(getResources().getString(R.string.wen));
			dayLabels.add(getResources().getString(R.string.thu));
			dayLabels.add(getResources().getString(R.string.fri));
			dayLabels.add(getResources().getString(R.string.sat));
		}
		// cuTi is the current moment, not midnight, which the whole-day difference below depends
		// on.
		Calendar currentDate = Calendar.getInstance(Locale.GERMANY);
		long cuTi =  currentDate.getTimeInMillis();

		int currentDay = currentDate.get(Calendar.DAY_OF_WEEK);
		
		// dayVariance is today's 1-based position in a Monday-first week, which is also how many
		// days of this week have begun, e.g. Wednesday gives 3.
		int dayVariance=1;
		if(currentDay==Calendar.MONDAY){
			dayVariance=1;
		}else if(currentDay==Calendar.TUESDAY){
			dayVariance=2;
		}else if(currentDay==Calendar.WEDNESDAY){
			dayVariance=3;
		}else if(currentDay==Calendar.THURSDAY){
			dayVariance=4;
		}else if(currentDay==Calendar.FRIDAY){
			dayVariance=5;
		}else if(currentDay==Calendar.SATURDAY){
			dayVariance=6;
		}else if(currentDay==Calendar.SUNDAY){
			dayVariance=7;
		}
		// With Sunday first every other weekday moves one slot right, e.g. Wednesday becomes 4, and
		// Sunday wraps round to 1.
		if(mondayFirst==false){
			dayVariance=dayVariance%7+1;
		}
		
		Calendar compareDate = Calendar.getInstance(Locale.GERMANY);
		ArrayList<DayRecord> recordsUse  = new ArrayList<DayRecord>();
		ArrayList<Integer> daysFromRecordToCurrent  = new ArrayList<Integer>();
		
		// The helper is closed straight after the fetch; only the returned list is used
		// afterwards.
		DatabaseHelper db = new DatabaseHelper(activity);
		ArrayList<DayRecord> allRecords = db.getRecentDailySummaries();
		db.close();
		
		
		
		for (int i = (allRecords.size()-1); i >=0; i--) {
			// Calendar months count from 0, hence month-1; hour, minute and second are set to 0 so
			// the record sits at the start of its day.
			compareDate.set(allRecords.get(i).year,allRecords.get(i).month-1,allRecords.get(i).day,0,0,0);
			long cdTi =  compareDate.getTimeInMillis();
			
			long diffMs = cuTi-cdTi;
			
			// Integer division drops the part day, so a record dated today gives 0 and one dated
			// two days back gives 2 at any hour.
			long diffDays = diffMs/(1000*60*60*24);
			// Keeps only days from the start of this week. Worked case on a Wednesday with Monday
			// first: dayVariance is 3, Monday's record has diffDays 2, passes, and gets slot
			// 3-1-2=0, Monday's label; today's record gets slot 2.
			if(diffDays<dayVariance){
				  recordsUse.add(allRecords.get(i));
				  daysFromRecordToCurrent.add(dayVariance-1-(int)diffDays);
			}
		}
		ArrayList<BarEntry> stepsEntries = new ArrayList<>();
		ArrayList<Integer> stepsData = new ArrayList<>();
		ArrayList<BarEntry> distanceEntries = new ArrayList<>();
		ArrayList<Double> distanceData = new ArrayList<>();
		ArrayList<BarEntry> caloriesEntries = new ArrayList<>();
		ArrayList<Double> caloriesData = new ArrayList<>();
		ArrayList<BarEntry> durationEntries = new ArrayList<>();
		ArrayList<Double> durationData = new ArrayList<>();
		
		// Seven zeros first, so a day with no record shows an empty bar and set() below always has
		// an index to replace.
		for (int i = 0; i < 7; i++) {
			stepsData.add(0);
			distanceData.add(0.0);
			caloriesData.add(0.0);
			durationData.add(0.0);
		}
		int acticeDays=0;
		for (int i = 0; i < recordsUse.size(); i++) {
			// Only slots 0 to 6 are written, keeping each index inside the seven-day arrays.
			if(daysFromRecordToCurrent.get(i)<7){
				stepsData.set(daysFromRecordToCurrent.get(i),recordsUse.get(i).steps);
				distanceData.set(daysFromRecordToCurrent.get(i),recordsUse.get(i).distance);
				caloriesData.set(daysFromRecordToCurrent.get(i),recordsUse.get(i).calories);
				// Milliseconds to minutes, e.g. 5,400,000 ms becomes 90.0.
				durationData.set(daysFromRecordToCurrent.get(i),recordsUse.get(i).timeMillis/60000d);
				
				acticeDays=acticeDays+1;
			}
		}
		for (int i = 0; i < 7; i++) {
			
			
			
			if(units.equalsIgnoreCase("Metric")){
			 // The string round trip turns the double into a float; for any other setting the bar
			 // shows miles.
			 distanceEntries.add(new BarEntry(Float.valueOf((""+distanceData.get(i))), i));
			}else{
			 distanceEntries.add(new BarEntry(Float.valueOf((""+(distanceData.get(i)*0.621371))), i));
			}
			stepsEntries.add(new BarEntry((int)stepsData.get(i), i));
			// The US locale fixes a dot as decimal separator for the one-decimal pattern, e.g.
			// 123.456 kcal becomes a bar of 123.5.
			caloriesEntries.add(new BarEntry(TextFormatter.formatFloat(Locale.US,"%.1f", new Object[]{caloriesData.get(i)}), i));
			durationEntries.add(new BarEntry(TextFormatter.formatFloat(Locale.US,"%.1f", new Object[]{durationData.get(i)}), i));
				
		}
		
		BarDataSet steps;
		// At least 1, so an empty week averages to 0 instead of dividing by zero.
		if(acticeDays<1){
			acticeDays=1;
		}
		 // Without the workouts setting, averages are taken over all seven days; with it, over
		 // days that had a record, e.g. 7,000 steps on 2 recorded days averages 3,500 with it and
		 // 1,000 without.
		 if(withWorkouts==false){
			 acticeDays=7; 
		 }
		 steps = new BarDataSet(stepsEntries,getResources().getString(R.string.Steps));
		 steps.setValueTextSize(14f);
		 steps.setColor(activity.getColor(R.color.statisticsBars));
		 // 60 percent of each slot is left as gap, giving thin bars; the other three data sets use
		 // the same styling.
		 steps.setBarSpacePercent(60f);
		 steps.setValueTextColor(activity.getColor(R.color.textColor));
		 stepsDataSets = new ArrayList<BarDataSet>();
		 	stepsDataSets.add(steps);
		 	
		BarDataSet dis;
		// Distance entries were already converted above, so here only the unit in the label
		// changes.
		if(units.equalsIgnoreCase("Imperial")){
			 dis= new BarDataSet(distanceEntries, getResources().getString(R.string.Distance)+": "+getResources().getString(R.string.mi));
			
		}else{			
			 dis= new BarDataSet(distanceEntries, getResources().getString(R.string.Distance)+": "+getResources().getString(R.string.km));
		}
		dis.setValueTextSize(14f);
		dis.setColor(activity.getColor(R.color.statisticsBars));
		dis.setBarSpacePercent(60f);
		dis.setValueTextColor(activity.getColor(R.color.textColor));
		 distanceDataSets = new ArrayList<BarDataSet>();
	 	distanceDataSets.add(dis);
	 	//Cal
		 BarDataSet cal = new BarDataSet(caloriesEntries, getResources().getString(R.string.Calories)+": "+getResources().getString(R.string.kcal));
		 cal.setValueTextSize(14f);
		 cal.setColor(activity.getColor(R.color.statisticsBars));
		 cal.setBarSpacePercent(60f);
		 cal.setValueTextColor(activity.getColor(R.color.textColor));
		 caloriesDataSets = new ArrayList<BarDataSet>();
		 caloriesDataSets.add(cal);
		 
			//Duration
		BarDataSet dur = new BarDataSet(durationEntries, getResources().getString(R.string.Time)+": "+getResources().getString(R.string.min));
		 dur.setValueTextSize(14f);
		 dur.setColor(activity.getColor(R.color.statisticsBars));
		 dur.setBarSpacePercent(60f);
		 dur.setValueTextColor(activity.getColor(R.color.textColor));
		 durationDataSets = new ArrayList<BarDataSet>();
		 durationDataSets.add(dur);
		//Calories
		 totalCalories =caloriesData.get(0)+caloriesData.get(1)+caloriesData.get(2)+caloriesData.get(3)+caloriesData.get(4)+caloriesData.get(5)+caloriesData.get(6);
		  avgCalories = totalCalories/acticeDays;
		 //best has to ialways be counted
		  bestCalories=caloriesData.get(0);
		if(caloriesData.get(1)>caloriesData.get(0)){
			bestCalories=caloriesData.get(1);
		}
		if(caloriesData.get(2)>bestCalories){
			bestCalories=caloriesData.get(2);
		}
		if(caloriesData.get(3)>bestCalories){
			bestCalories=caloriesData.get(3);
		}
		if(caloriesData.get(4)>bestCalories){
			bestCalories=caloriesData.get(4);
		}
		if(caloriesData.get(5)>bestCalories){
			bestCalories=caloriesData.get(5);
		}
		if(caloriesData.get(6)>bestCalories){
			bestCalories=caloriesData.get(6);
		} 
		 //steps
		  totalSteps =stepsData.get(0)+stepsData.get(1)+stepsData.get(2)+stepsData.get(3)+stepsData.get(4)+stepsData.get(5)+stepsData.get(6);
		  // The cast makes this a floating-point division, so 10 steps over 4 days gives 2.5, not
		  // 2.
		  avgSteps=(double)totalSteps/acticeDays;
		 //best has to ialways be counted
		  maxSteps=stepsData.get(0);
		if(stepsData.get(1)>stepsData.get(0)){
			maxSteps=stepsData.get(1);
		}
		if(stepsData.get(2)>maxSteps){
			maxSteps=stepsData.get(2);
		}
		if(stepsData.get(3)>maxSteps){
			maxSteps=stepsData.get(3);
		}
		if(stepsData.get(4)>maxSteps){
			maxSteps=stepsData.get(4);
		}
		if(stepsData.get(5)>maxSteps){
			maxSteps=stepsData.get(5);
		}
		if(stepsData.get(6)>maxSteps){
			maxSteps=stepsData.get(6);
		}
		//distance
		totalDistance =distanceData.get(0)+distanceData.get(1)+distanceData.get(2)+distanceData.get(3)+distanceData.get(4)+distanceData.get(5)+distanceData.get(6);
		avgDistance=totalDistance/acticeDays;
		 //best has to ialways be counted
		 bestDistance=distanceData.get(0);
		if(distanceData.get(1)>distanceData.get(0)){
			bestDistance=distanceData.get(1);
		}
		if(distanceData.get(2)>bestDistance){
			bestDistance=distanceData.get(2);
		}
		if(distanceData.get(3)>bestDistance){
			bestDistance=distanceData.get(3);
		}
		if(distanceData.get(4)>bestDistance){
			bestDistance=distanceData.get(4);
		}
		if(distanceData.get(5)>bestDistance){
			bestDistance=distanceData.get(5);
		}
		if(distanceData.get(6)>bestDistance){
			bestDistance=distanceData.get(6);
		}
		//Duration
		totalMinutes = durationData.get(0)+durationData.get(1)+durationData.get(2)+durationData.get(3)+durationData.get(4)+durationData.get(5)+durationData.get(6);
		 avgMinutes = totalMinutes/acticeDays;
		 //best has to ialways be counted
		 bestMinutes=durationData.get(0);
		if(durationData.get(1)>durationData.get(0)){
			bestMinutes=durationData.get(1);
		}
		if(durationData.get(2)>bestMinutes){
			bestMinutes=durationData.get(2);
		}
		if(durationData.get(3)>bestMinutes){
			bestMinutes=durationData.get(3);
		}
		if(durationData.get(4)>bestMinutes){
			bestMinutes=durationData.get(4);
		}
		if(durationData.get(5)>bestMinutes){
			bestMinutes=durationData.get(5);
		}
		if(durationData.get(6)>bestMinutes){
			bestMinutes=durationData.get(6);
		}
		
	
		// Shows the newly computed week in whichever mode is selected.
		refreshUi();
		
	}
}

}
