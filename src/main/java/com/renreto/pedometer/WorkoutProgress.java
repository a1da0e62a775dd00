/*
 * Shows a table of up to ten recent workouts read from main_table and compares one chosen metric
 * of each workout with the next older one and with the tenth slot. onCreate binds every row's
 * views, reads the "units" preference, copies the query rows into DayRecord objects, closes the
 * database and then fills the numbered slot fields, converting values when the preference is not
 * Metric. populateRows then picks the metric from displayMode and hands each row's value,
 * neighbour and tenth-slot value to bindRow, which writes the text, percentages and arrows. Both
 * later methods read the view and slot fields, so they need onCreate to have run first.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ui.WindowInsetsHelper;
import units.RecordAdapter;

/**
 * Keeps each workout in ten numbered fields per metric instead of arrays, so slot n always matches
 * screen row n. All unit conversion is done once while loading, so the slot values are already in
 * the units that populateRows labels them with.
 */
public class WorkoutProgress extends AppCompatActivity {

	/**
	 * These ten fields hold the step count of each workout, read from the STEPS column. Index 1 is
	 * the latest workout and 10 the oldest. A slot with no workout stays 0.
	 */
	public int steps1 = 0;
	public int steps2 = 0;
	public int steps3 = 0;
	public int steps4 = 0;
	public int steps5 = 0;
	public int steps6 = 0;
	public int steps7 = 0;
	public int steps8 = 0;
	public int steps9 = 0;
	public int steps10 = 0;
	
	
	/**
	 * Distance per slot: the stored DISTANCE value under Metric, otherwise that value times
	 * 0.621371, so 5.0 becomes 3.106855. populateRows labels it km or mi to match.
	 */
	public double distance1 = 0;
	public double distance2 = 0;
	public double distance3 = 0;
	public double distance4 = 0;
	public double distance5 = 0;
	public double distance6 = 0;
	public double distance7 = 0;
	public double distance8 = 0;
	public double distance9 = 0;
	public double distance10 = 0;
	
	
	/**
	 * Duration per slot in minutes, TIME_MILISEC divided by 60000, so 2,700,000 becomes 45.0. The
	 * units setting never changes it.
	 */
	public double minutes1 = 0;
	public double minutes2 = 0;
	public double minutes3 = 0;
	public double minutes4 = 0;
	public double minutes5 = 0;
	public double minutes6 = 0;
	public double minutes7 = 0;
	public double minutes8 = 0;
	public double minutes9 = 0;
	public double minutes10 = 0;
	
	/**
	 * Top speed per slot: stored MAX_SPEED under Metric or scaled by 0.621371 otherwise, and
	 * labelled kph or mph.
	 */
	public double maxSpeed1 = 0;
	public double maxSpeed2 = 0;
	public double maxSpeed3 = 0;
	public double maxSpeed4 = 0;
	public double maxSpeed5 = 0;
	public double maxSpeed6 = 0;
	public double maxSpeed7 = 0;
	public double maxSpeed8 = 0;
	public double maxSpeed9 = 0;
	public double maxSpeed10 = 0;

	/**
	 * Average speed per slot, derived as distance divided by hours (minutes / 60) rather than read
	 * from the table. A slot the load loop never reaches stays 0.
	 */
	public double averageSpeed1 = 0;
	public double averageSpeed2 = 0;
	public double averageSpeed3 = 0;
	public double averageSpeed4 = 0;
	public double averageSpeed5 = 0;
	public double averageSpeed6 = 0;
	public double averageSpeed7 = 0;
	public double averageSpeed8 = 0;
	public double averageSpeed9 = 0;
	public double averageSpeed10 = 0;
	
	/**
	 * Elevation lost per slot, stored as is under Metric and multiplied by 3.28084 otherwise, then
	 * labelled m or feet; 120 becomes about 393.70.
	 */
	public double elevationLost1 = 0;
	public double elevationLost2 = 0;
	public double elevationLost3 = 0;
	public double elevationLost4 = 0;
	public double elevationLost5 = 0;
	public double elevationLost6 = 0;
	public double elevationLost7 = 0;
	public double elevationLost8 = 0;
	public double elevationLost9 = 0;
	public double elevationLost10 = 0;
	
	/**
	 * Elevation gained per slot, converted and labelled the same way as the elevationLost slots.
	 */
	public double elevationGain1 = 0;
	public double elevationGain2 = 0;
	public double elevationGain3 = 0;
	public double elevationGain4 = 0;
	public double elevationGain5 = 0;
	public double elevationGain6 = 0;
	public double elevationGain7 = 0;
	public double elevationGain8 = 0;
	public double elevationGain9 = 0;
	public double elevationGain10 = 0;
	
	/**
	 * Selects the metric populateRows shows: 1 steps, 2 distance, 3 duration, 4 average speed, 5
	 * top speed, 6 elevation lost, 7 elevation gained. It starts at 1. Any other value makes
	 * populateRows write nothing, which leaves the rows as they were.
	 */
	public double displayMode = 1;
	
	
	/**
	 * Main value of each screen row, found in onCreate. bindRow writes through these, so a call
	 * before onCreate binds them throws a NullPointerException.
	 */
	public TextView value1;
	public TextView value2;
	public TextView value3;
	public TextView value4;
	public TextView value5;
	public TextView value6;
	public TextView value7;
	public TextView value8;
	public TextView value9;
	public TextView value10;
	
	
	/**
	 * Signed difference from the next older slot, followed by the unit text.
	 */
	public TextView vsPrevious1;
	public TextView vsPrevious2;
	public TextView vsPrevious3;
	public TextView vsPrevious4;
	public TextView vsPrevious5;
	public TextView vsPrevious6;
	public TextView vsPrevious7;
	public TextView vsPrevious8;
	public TextView vsPrevious9;
	public TextView vsPrevious10;
	
	/**
	 * Signed difference from slot 10, followed by the unit text.
	 */
	public TextView vsFirst1;
	public TextView vsFirst2;
	public TextView vsFirst3;
	public TextView vsFirst4;
	public TextView vsFirst5;
	public TextView vsFirst6;
	public TextView vsFirst7;
	public TextView vsFirst8;
	public TextView vsFirst9;
	public TextView vsFirst10;
	
	/**
	 * Unsigned percent change from the next older slot; the matching vsPrevImage arrow carries the
	 * direction.
	 */
	public TextView vsPreviousPerc1;
	public TextView vsPreviousPerc2;
	public TextView vsPreviousPerc3;
	public TextView vsPreviousPerc4;
	public TextView vsPreviousPerc5;
	public TextView vsPreviousPerc6;
	public TextView vsPreviousPerc7;
	public TextView vsPreviousPerc8;
	public TextView vsPreviousPerc9;
	public TextView vsPreviousPerc10;
	
	/**
	 * Unsigned percent change from slot 10, or the dash text when slot 10 is 0 or below.
	 */
	public TextView vsFirstPerc1;
	public TextView vsFirstPerc2;
	public TextView vsFirstPerc3;
	public TextView vsFirstPerc4;
	public TextView vsFirstPerc5;
	public TextView vsFirstPerc6;
	public TextView vsFirstPerc7;
	public TextView vsFirstPerc8;
	public TextView vsFirstPerc9;
	public TextView vsFirstPerc10;
	
	/**
	 * Arrow for the older-slot comparison: t_up when the value is equal or higher, t_down when it
	 * is lower.
	 */
	public ImageView vsPrevImage1;
	public ImageView vsPrevImage2;
	public ImageView vsPrevImage3;
	public ImageView vsPrevImage4;
	public ImageView vsPrevImage5;
	public ImageView vsPrevImage6;
	public ImageView vsPrevImage7;
	public ImageView vsPrevImage8;
	public ImageView vsPrevImage9;
	public ImageView vsPrevImage10;
	
	/**
	 * Arrow for the slot-10 comparison, chosen by the same rule as vsPrevImage.
	 */
	public ImageView vsFirstImage1;
	public ImageView vsFirstImage2;
	public ImageView vsFirstImage3;
	public ImageView vsFirstImage4;
	public ImageView vsFirstImage5;
	public ImageView vsFirstImage6;
	public ImageView vsFirstImage7;
	public ImageView vsFirstImage8;
	public ImageView vsFirstImage9;
	public ImageView vsFirstImage10;
	
	public TextView date1;
	public TextView date2;
	public TextView date3;
	public TextView date4;
	public TextView date5;
	public TextView date6;
	public TextView date7;
	public TextView date8;
	public TextView date9;
	public TextView date10;
	
	/**
	 * Unit label beside each main value. It is empty in steps mode.
	 */
	public TextView value1Units;
	public TextView value2Units;
	public TextView value3Units;
	public TextView value4Units;
	public TextView value5Units;
	public TextView value6Units;
	public TextView value7Units;
	public TextView value8Units;
	public TextView value9Units;
	public TextView value10Units;
	
	
	/**
	 * The "units" preference read in onCreate, defaulting to "Metric". Every test compares it
	 * case-insensitively with "Metric", so any other string selects the mile and foot branch.
	 */
	public String units;
	
	/**
	 * Date text per slot from RecordAdapter.format. Slots with no workout keep the dash
	 * placeholder, and their rows show it.
	 */
	public String workoutDate1 = "--/--/----";
	public String workoutDate2 = "--/--/----";
	public String workoutDate3 = "--/--/----";
	public String workoutDate4 = "--/--/----";
	public String workoutDate5 = "--/--/----";
	public String workoutDate6 = "--/--/----";
	public String workoutDate7 = "--/--/----";
	public String workoutDate8 = "--/--/----";
	public String workoutDate9 = "--/--/----";
	public String workoutDate10 = "--/--/----";
	
	public int lastPosition = 0;



	/**
	 * Builds the screen in one pass: layout and views first, then the data load, then the slot
	 * fields, then populateRows, and only then the spinner. The order matters because bindRow
	 * writes to the view fields and reads the slot fields, so both must be filled before
	 * populateRows runs.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workout_progress);
		WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutProgress));
		WindowInsetsHelper.applySystemBarStyle(this);

		// Private preferences file from which the units choice is read further down.
		final SharedPreferences settings = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

		// Each block of nine lookups binds one screen row, with ids that follow the row number. A
		// new row would need its own block, its own fields and its own branch in bindRow.
		value1 = findViewById(R.id.tvValue1);
		value1Units = findViewById(R.id.tvValue1Units);
		vsPrevious1 = findViewById(R.id.tvVsPrevious1);
		vsFirst1 = findViewById(R.id.tvVsFirst1);
		vsPreviousPerc1 = findViewById(R.id.tvVsPreviousPerc1);
		vsFirstPerc1 = findViewById(R.id.tvVsFirstPerc1);
		vsPrevImage1 = findViewById(R.id.ivVsPrev1);
		vsFirstImage1 = findViewById(R.id.ivVsFirst1);
		date1 = findViewById(R.id.tvDate1);

		value2 = findViewById(R.id.tvValue2);
		value2Units = findViewById(R.id.tvValue2Units);
		vsPrevious2 = findViewById(R.id.tvVsPrevious2);
		vsFirst2 = findViewById(R.id.tvVsFirst2);
		vsPreviousPerc2 = findViewById(R.id.tvVsPreviousPerc2);
		vsFirstPerc2 = findViewById(R.id.tvVsFirstPerc2);
		vsPrevImage2 = findViewById(R.id.ivVsPrev2);
		vsFirstImage2 = findViewById(R.id.ivVsFirst2);
		date2 = findViewById(R.id.tvDate2);

		value3 = findViewById(R.id.tvValue3);
		value3Units = findViewById(R.id.tvValue3Units);
		vsPrevious3 = findViewById(R.id.tvVsPrevious3);
		vsFirst3 = findViewById(R.id.tvVsFirst3);
		vsPreviousPerc3 = findViewById(R.id.tvVsPreviousPerc3);
		vsFirstPerc3 = findViewById(R.id.tvVsFirstPerc3);
		vsPrevImage3 = findViewById(R.id.ivVsPrev3);
		vsFirstImage3 = findViewById(R.id.ivVsFirst3);
		date3 = findViewById(R.id.tvDate3);

		value4 = findViewById(R.id.tvValue4);
		value4Units = findViewById(R.id.tvValue4Units);
		vsPrevious4 = findViewById(R.id.tvVsPrevious4);
		vsFirst4 = findViewById(R.id.tvVsFirst4);
		vsPreviousPerc4 = findViewById(R.id.tvVsPreviousPerc4);
		vsFirstPerc4 = findViewById(R.id.tvVsFirstPerc4);
		vsPrevImage4 = findViewById(R.id.ivVsPrev4);
		vsFirstImage4 = findViewById(R.id.ivVsFirst4);
		date4 = findViewById(R.id.tvDate4);

		value5 = findViewById(R.id.tvValue5);
		value5Units = findViewById(R.id.tvValue5Units);
		vsPrevious5 = findViewById(R.id.tvVsPrevious5);
		vsFirst5 = findViewById(R.id.tvVsFirst5);
		vsPreviousPerc5 = findViewById(R.id.tvVsPreviousPerc5);
		vsFirstPerc5 = findViewById(R.id.tvVsFirstPerc5);
		vsPrevImage5 = findViewById(R.id.ivVsPrev5);
		vsFirstImage5 = findViewById(R.id.ivVsFirst5);
		date5 = findViewById(R.id.tvDate5);

		value6 = findViewById(R.id.tvValue6);
		value6Units = findViewById(R.id.tvValue6Units);
		vsPrevious6 = findViewById(R.id.tvVsPrevious6);
		vsFirst6 = findViewById(R.id.tvVsFirst6);
		vsPreviousPerc6 = findViewById(R.id.tvVsPreviousPerc6);
		vsFirstPerc6 = findViewById(R.id.tvVsFirstPerc6);
		vsPrevImage6 = findViewById(R.id.ivVsPrev6);
		vsFirstImage6 = findViewById(R.id.ivVsFirst6);
		date6 = findViewById(R.id.tvDate6);

		value7 = findViewById(R.id.tvValue7);
		value7Units = findViewById(R.id.tvValue7Units);
		vsPrevious7 = findViewById(R.id.tvVsPrevious7);
		vsFirst7 = findViewById(R.id.tvVsFirst7);
		vsPreviousPerc7 = findViewById(R.id.tvVsPreviousPerc7);
		vsFirstPerc7 = findViewById(R.id.tvVsFirstPerc7);
		vsPrevImage7 = findViewById(R.id.ivVsPrev7);
		vsFirstImage7 = findViewById(R.id.ivVsFirst7);
		date7 = findViewById(R.id.tvDate7);

		value8 = findViewById(R.id.tvValue8);
		value8Units = findViewById(R.id.tvValue8Units);
		vsPrevious8 = findViewById(R.id.tvVsPrevious8);
		vsFirst8 = findViewById(R.id.tvVsFirst8);
		vsPreviousPerc8 = findViewById(R.id.tvVsPreviousPerc8);
		vsFirstPerc8 = findViewById(R.id.tvVsFirstPerc8);
		vsPrevImage8 = findViewById(R.id.ivVsPrev8);
		vsFirstImage8 = findViewById(R.id.ivVsFirst8);
		date8 = findViewById(R.id.tvDate8);

		value9 = findViewById(R.id.tvValue9);
		value9Units = findViewById(R.id.tvValue9Units);
		vsPrevious9 = findViewById(R.id.tvVsPrevious9);
		vsFirst9 = findViewById(R.id.tvVsFirst9);
		vsPreviousPerc9 = findViewById(R.id.tvVsPreviousPerc9);
		vsFirstPerc9 = findViewById(R.id.tvVsFirstPerc9);
		vsPrevImage9 = findViewById(R.id.ivVsPrev9);
		vsFirstImage9 = findViewById(R.id.ivVsFirst9);
		date9 = findViewById(R.id.tvDate9);

		value10 = findViewById(R.id.tvValue10);
		value10Units = findViewById(R.id.tvValue10Units);
		vsPrevious10 = findViewById(R.id.tvVsPrevious10);
		vsFirst10 = findViewById(R.id.tvVsFirst10);
		vsPreviousPerc10 = findViewById(R.id.tvVsPreviousPerc10);
		vsFirstPerc10 = findViewById(R.id.tvVsFirstPerc10);
		vsPrevImage10 = findViewById(R.id.ivVsPrev10);
		vsFirstImage10 = findViewById(R.id.ivVsFirst10);
		date10 = findViewById(R.id.tvDate10);
		
		
		// Row titles are local variables because only this method touches them; they are set once
		// below.
		TextView workoutNumber1 = findViewById(R.id.tvWorkoutNumber1);
		TextView workoutNumber2 = findViewById(R.id.tvWorkoutNumber2);
		TextView workoutNumber3 = findViewById(R.id.tvWorkoutNumber3);
		TextView workoutNumber4 = findViewById(R.id.tvWorkoutNumber4);
		TextView workoutNumber5 = findViewById(R.id.tvWorkoutNumber5);
		TextView workoutNumber6 = findViewById(R.id.tvWorkoutNumber6);
		TextView workoutNumber7 = findViewById(R.id.tvWorkoutNumber7);
		TextView workoutNumber8 = findViewById(R.id.tvWorkoutNumber8);
		TextView workoutNumber9 = findViewById(R.id.tvWorkoutNumber9);
		TextView workoutNumber10 = findViewById(R.id.tvWorkoutNumber10);
		
		TextView heading = findViewById(R.id.tvTitle);
		ImageView back = findViewById(R.id.ivBack);
		ImageView share = findViewById(R.id.ivShare);
		heading.setText(getResources().getText(R.string.WorkoutProgress));

		// The share icon is hidden on this screen, and back simply closes the activity.
		share.setVisibility(View.GONE);
		back.setOnClickListener(v -> WorkoutProgress.this.finish());

		
		// Row 1 is always marked latest and row 10 oldest, even when fewer than ten workouts exist
		// and the lower rows stay empty.
		workoutNumber1.setText(getResources().getString(R.string.Workout) + " 1 " + getResources().getString(R.string.Latest));
		workoutNumber2.setText(getResources().getString(R.string.Workout) + " 2");
		workoutNumber3.setText(getResources().getString(R.string.Workout) + " 3");
		workoutNumber4.setText(getResources().getString(R.string.Workout) + " 4");
		workoutNumber5.setText(getResources().getString(R.string.Workout) + " 5");
		workoutNumber6.setText(getResources().getString(R.string.Workout) + " 6");
		workoutNumber7.setText(getResources().getString(R.string.Workout) + " 7");
		workoutNumber8.setText(getResources().getString(R.string.Workout) + " 8");
		workoutNumber9.setText(getResources().getString(R.string.Workout) + " 9");
		workoutNumber10.setText(getResources().getString(R.string.Workout) + " 10 " + getResources().getString(R.string.Oldest));
		
		
		// Read only once here, so a change made while this screen is open takes effect only when
		// the activity is created again.
		units = settings.getString("units", "Metric");

		
		DatabaseHelper dbHelper = new DatabaseHelper(WorkoutProgress.this);
		// The helper's public database field is set here, and the query and the closing steps
		// below use it.
		dbHelper.database = dbHelper.getReadableDatabase();

		ArrayList<DayRecord> data = new ArrayList<>();


		String query;
		int counter;
		// Takes the ten rows with the highest ID above 2, highest first, so list index 0 becomes
		// slot 1. Fewer matching rows give a shorter list and leave the later slots at their
		// defaults.
		query = "SELECT STEPS, DISTANCE, TIME_MILISEC, MAX_SPEED, ELEVATION_GAIN, ELEVATION_LOST, YEAR, MONTH, DAY from main_table WHERE ID > 2 ORDER BY ID DESC LIMIT 10";
		Cursor dataCursor = dbHelper.database.rawQuery(query, null);
		counter=0;
		// moveToFirst returns false on an empty result, which skips the loop and leaves data
		// empty, so every row shows zeros and dash dates.
		if (dataCursor.moveToFirst()) {
			do {
				// Only nine columns are read. The other DayRecord fields get zero or empty values
				// because nothing on this screen uses them.
				DayRecord record = new DayRecord();
				record.id = 0;
				// Column indexes follow the SELECT order, from 0 for STEPS through 8 for DAY.
				record.steps = dataCursor.getInt(0);
				record.distance = dataCursor.getDouble(1);
				record.calories = 0;
				record.timeMillis = dataCursor.getDouble(2);
				record.maxSpeed = dataCursor.getDouble(3);
				record.elevationGain = dataCursor.getDouble(4);
				record.elevationLost = dataCursor.getDouble(5);
				record.minElevation = 0;
				record.maxElevation = 0;
				record.startTime = "";
				record.stopTime = "";
				record.year = dataCursor.getInt(6);
				record.month = dataCursor.getInt(7);
				record.day = dataCursor.getInt(8);
				record.workoutCount = 0;
				record.latLonArray = "";
				record.speedArray = "";
				record.elevationArray = "";
				record.distanceArray = "";
				record.stepsArray = "";
				data.add(record);
			} while (dataCursor.moveToNext());
		}
		// The cursor is closed before the database, and every value needed later is already copied
		// into data, so nothing below reads the database.
		dataCursor.close();

		
		
		
		dbHelper.database.close();
		dbHelper.close();
		
		// One unit branch is chosen for all slots, so the slots never mix units.
		if(units.equalsIgnoreCase("Metric"))
		{
			// counter always equals i + 1, so data.get(0) fills slot 1. LIMIT 10 keeps counter at
			// 10 or below, so every loaded row lands in a slot.
			counter=0;
			for(int i=0; i< data.size(); i++)
			{
				counter++;
				if(counter==1)
				{
					steps1 = data.get(i).steps;
					distance1 = data.get(i).distance;
					// The cast and the division by 60000 give minutes; for example, 1,800,000 ms
					// gives 30.0.
					minutes1 = (((double)data.get(i).timeMillis)/60000);
					maxSpeed1 = data.get(i).maxSpeed;
					// Dividing by minutes/60 gives distance per hour: distance 3.0 over 30.0
					// minutes is 3.0 / 0.5 = 6.0. When the stored time is 0, the double division
					// gives Infinity, or NaN if the distance is also 0, and that value is shown as
					// is.
					averageSpeed1 = distance1/(minutes1/60);
					elevationLost1 = data.get(i).elevationLost;
					elevationGain1 = data.get(i).elevationGain;
					// Builds the slot's date text from the YEAR, MONTH and DAY columns.
					workoutDate1 = RecordAdapter.format(data.get(i).year, data.get(i).month, data.get(i).day, this);
				}
				else if(counter==2)
				{
					steps2 = data.get(i).steps;
					distance2 = data.get(i).distance;
					minutes2 = (((double)data.get(i).timeMillis)/60000);
					maxSpeed2 = data.get(i).maxSpeed;
					averageSpeed2 = distance2/(minutes2/60);
					elevationLost2 = data.get(i).elevationLost;
					elevationGain2 = data.get(i).elevationGain;
					workoutDate2 = RecordAdapter.format(data.get(i).year, data.get(i).month, data.get(i).day, this);
				}
				else if(counter==3)
				{
					steps3 = data.get(i).steps;
					distance3 = data.get(i).distance;
					minutes3 = (((double)data.get(i).timeMillis)/60000);
					maxSpeed3 = data.get(i).maxSpeed;
					averageSpeed3 = distance3/(minutes3/60);
					elevationLost3 = data.get(i).elevationLost;
					elevationGain3 = data.get(i).elevationGain;
					workoutDate3 = RecordAdapter.format(data.get(i).year, data.get(i).month, data.get(i).day, this);
				}
				else if(counter==4)
				{
					steps4 = data.get(i).steps;
					distance4 = data.get(i).distance;
					minutes4 = (((double)data.get(i).timeMillis)/60000);
					maxSpeed4 = data.get(i).maxSpeed;
					averageSpeed4 = distance4/(minutes4/60);
					elevationLost4 = data.get(i).elevationLost;
					elevationGain4 = data.get(i).elevationGain;
					workoutDate4 = RecordAdapter.format(data.get(i).year, data.get(i).month, data.get(i).day, this);
				}
				else if(counter==5)
				{
					steps5 = data.get(i).steps;
					distance5 = data.get(i).distance;
					minutes5 = (((double)data.get(i).timeMillis)/60000);
					maxSpeed5 = data.get(i).maxSpeed;
					averageSpeed5 = distance5/(minutes5/60);
					elevationLost5 = data.get(i).elevationLost;
					elevationGain5 = data.get(i).elevationGain;
					workoutDate5 = RecordAdapter.format(data.get(i).year, data.get(i).month, data.get(i).day, this);
				}
				else if(counter==6)
				{
					steps6 = data.get(i).steps;
					distance6 = data.get(i).distance;
					minutes6 = (((double)data.get(i).timeMillis)/60000);
					maxSpeed6 = data.get(i).maxSpeed;
					averageSpeed6 = distance6/(minutes6/60);
					elevationLost6 = data.get(i).elevationLost;
					elevationGain6 = data.get(i).elevationGain;
					workoutDate6 = RecordAdapter.format(data.get(i).year, data.get(i).month, data.get(i).day, this);
				}
				else if(counter==7)
				{
					steps7 = data.get(i).steps;
					distance7 = data.get(i).distance;
					minutes7 = (((double)data.get(i).timeMillis)/60000);
					maxSpeed7 = data.get(i).maxSpeed;
					averageSpeed7 = distance7/(minutes7/60);
					elevationLost7 = data.get(i).elevationLost;
					elevationGain7 = data.get(i).elevationGain;
					workoutDate7 = RecordAdapter.format(data.get(i).year, data.get(i).month, data.get(i).getDay(), this);
				}
				else if(counter==8)
				{
					steps8 = data.get(i).getSteps();
					distance8 = data.get(i).getDistance();
					minutes8 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed8 = data.get(i).getMaxSpeed();
					averageSpeed8 = distance8/(minutes8/60);
					elevationLost8 = data.get(i).getElevationLost();
					elevationGain8 = data.get(i).getElevationGain();
					workoutDate8 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==9)
				{
					steps9 = data.get(i).getSteps();
					distance9 = data.get(i).getDistance();
					minutes9 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed9 = data.get(i).getMaxSpeed();
					averageSpeed9 = distance9/(minutes9/60);
					elevationLost9 = data.get(i).getElevationLost();
					elevationGain9 = data.get(i).getElevationGain();
					workoutDate9 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==10)
				{
					// Slot 10 is the baseline for every row's vs-first column; with fewer than ten
					// loaded rows it stays 0.
					steps10 = data.get(i).getSteps();
					distance10 = data.get(i).getDistance();
					minutes10 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed10 = data.get(i).getMaxSpeed();
					averageSpeed10 = distance10/(minutes10/60);
					elevationLost10 = data.get(i).getElevationLost();
					elevationGain10 = data.get(i).getElevationGain();
					workoutDate10 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
			}
			
		}

		else  //US UNITS
		{
			// Same slot filling as the Metric branch, except that each distance and speed is
			// multiplied by 0.621371 and each elevation by 3.28084; for example, 5.0 becomes about
			// 3.11 and 120 becomes about 393.70.
			counter=0;
			for(int i=0; i< data.size(); i++)
			{
				counter++;
				if(counter==1)
				{
					steps1 = data.get(i).getSteps();
					distance1 = data.get(i).getDistance() * 0.621371;
					minutes1 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed1 = data.get(i).getMaxSpeed() * 0.621371;
					// Average speed is computed from the unconverted distance and then scaled,
					// which gives the same number as converted distance over hours; for example,
					// 5.0 over 60 minutes gives 5.0, then 3.106855.
					averageSpeed1 = (data.get(i).getDistance()/(minutes1/60)) * 0.621371;
					elevationLost1 = data.get(i).getElevationLost() * 3.28084;
					elevationGain1 = data.get(i).getElevationGain() * 3.28084;
					workoutDate1 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==2)
				{
					steps2 = data.get(i).getSteps();
					distance2 = data.get(i).getDistance()  * 0.621371;
					minutes2 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed2 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed2 = (data.get(i).getDistance()/(minutes2/60)) * 0.621371;
					elevationLost2 = data.get(i).getElevationLost() * 3.28084;
					elevationGain2 = data.get(i).getElevationGain() * 3.28084;
					workoutDate2 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==3)
				{
					steps3 = data.get(i).getSteps();
					distance3 = data.get(i).getDistance()  * 0.621371;
					minutes3 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed3 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed3 = (data.get(i).getDistance()/(minutes3/60)) * 0.621371;
					elevationLost3 = data.get(i).getElevationLost() * 3.28084;
					elevationGain3 = data.get(i).getElevationGain() * 3.28084;
					workoutDate3 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==4)
				{
					steps4 = data.get(i).getSteps();
					distance4 = data.get(i).getDistance()  * 0.621371;
					minutes4 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed4 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed4 = (data.get(i).getDistance()/(minutes4/60)) * 0.621371;
					elevationLost4 = data.get(i).getElevationLost() * 3.28084;
					elevationGain4 = data.get(i).getElevationGain() * 3.28084;
					workoutDate4 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==5)
				{
					steps5 = data.get(i).getSteps();
					distance5 = data.get(i).getDistance()  * 0.621371;
					minutes5 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed5 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed5 = (data.get(i).getDistance()/(minutes5/60)) * 0.621371;
					elevationLost5 = data.get(i).getElevationLost() * 3.28084;
					elevationGain5 = data.get(i).getElevationGain() * 3.28084;
					workoutDate5 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==6)
				{
					steps6 = data.get(i).getSteps();
					distance6 = data.get(i).getDistance()  * 0.621371;
					minutes6 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed6 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed6 = (data.get(i).getDistance()/(minutes6/60)) * 0.621371;
					elevationLost6 = data.get(i).getElevationLost() * 3.28084;
					elevationGain6 = data.get(i).getElevationGain() * 3.28084;
					workoutDate6 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==7)
				{
					steps7 = data.get(i).getSteps();
					distance7 = data.get(i).getDistance()  * 0.621371;
					minutes7 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed7 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed7 = (data.get(i).getDistance()/(minutes7/60)) * 0.621371;
					elevationLost7 = data.get(i).getElevationLost() * 3.28084;
					elevationGain7 = data.get(i).getElevationGain() * 3.28084;
					workoutDate7 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==8)
				{
					steps8 = data.get(i).getSteps();
					distance8 = data.get(i).getDistance()  * 0.621371;
					minutes8 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed8 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed8 = (data.get(i).getDistance()/(minutes8/60)) * 0.621371;
					elevationLost8 = data.get(i).getElevationLost() * 3.28084;
					elevationGain8 = data.get(i).getElevationGain() * 3.28084;
					workoutDate8 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==9)
				{
					steps9 = data.get(i).getSteps();
					distance9 = data.get(i).getDistance()  * 0.621371;
					minutes9 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed9 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed9 = (data.get(i).getDistance()/(minutes9/60)) * 0.621371;
					elevationLost9 = data.get(i).getElevationLost() * 3.28084;
					elevationGain9 = data.get(i).getElevationGain() * 3.28084;
					workoutDate9 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
				else if(counter==10)
				{
					steps10 = data.get(i).getSteps();
					distance10 = data.get(i).getDistance()  * 0.621371;
					minutes10 = (((double)data.get(i).getTimeMillis())/60000);
					maxSpeed10 = data.get(i).getMaxSpeed() * 0.621371;
					averageSpeed10 = (data.get(i).getDistance()/(minutes10/60)) * 0.621371;
					elevationLost10 = data.get(i).getElevationLost() * 3.28084;
					elevationGain10 = data.get(i).getElevationGain() * 3.28084;
					workoutDate10 = RecordAdapter.format(data.get(i).getYear(), data.get(i).getMonth(), data.get(i).getDay(), this);
				}
			}
			
		}
		
		// Draws the default steps view now that every slot field holds its final value.
		populateRows();
		
		// The spinner's choices come from the statDataTypeProgress array resource.
		Spinner dataTypeList = findViewById(R.id.spDataTypeProgress);
		ArrayAdapter<CharSequence> dataTypeAdapter;
		dataTypeAdapter = ArrayAdapter.createFromResource(this,
				R.array.statDataTypeProgress, android.R.layout.simple_spinner_item);

		
		dataTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataTypeList.setAdapter(dataTypeAdapter);

		// The listener is attached only after the first populateRows, so the table already shows
		// steps before any selection arrives.
		dataTypeList.setOnItemSelectedListener(new SpinnerSelectionListener(5, this));
	}


	/**
	 * Rebinds all ten rows for the metric that displayMode selects, passing each row its slot
	 * value, the next slot and slot 10, plus the unit text and date. It can be called again after
	 * displayMode changes and overwrites every row's text, but only after onCreate has bound the
	 * views.
	 */
	public final void populateRows() {
		if(displayMode == 1)  //Steps per Workout
		{
			// Each row is compared with the next older slot ("vs previous") and with slot 10, the
			// oldest loaded workout ("vs first").
			bindRow(1, "", steps1, steps2, steps10, workoutDate1);
			bindRow(2, "", steps2, steps3, steps10, workoutDate2);
			bindRow(3, "", steps3, steps4, steps10, workoutDate3);
			bindRow(4, "", steps4, steps5, steps10, workoutDate4);
			bindRow(5, "", steps5, steps6, steps10, workoutDate5);
			bindRow(6, "", steps6, steps7, steps10, workoutDate6);
			bindRow(7, "", steps7, steps8, steps10, workoutDate7);
			bindRow(8, "", steps8, steps9, steps10, workoutDate8);
			// Row 9's older neighbour is slot 10, so both of its comparisons use the same baseline
			// and agree.
			bindRow(9, "", steps9, steps10, steps10, workoutDate9);
			// Row 10 passes its own value for both baselines, so its differences come out as 0,
			// and bindRow sets its percent texts and arrows to fixed values.
			bindRow(10, "", steps10, steps10, steps10, workoutDate10);
		}
		else if(displayMode == 2)  //Distance per Workout
		{
			// The unit label uses the same Metric test as the load loop, so the label matches the
			// converted numbers in the slots.
			String unitText;
			if(units.equalsIgnoreCase("Metric"))
				unitText = getResources().getString(R.string.km);
			else
				unitText = getResources().getString(R.string.mi);
			bindRow(1, unitText, distance1, distance2, distance10, workoutDate1);
			bindRow(2, unitText, distance2, distance3, distance10, workoutDate2);
			bindRow(3, unitText, distance3, distance4, distance10, workoutDate3);
			bindRow(4, unitText, distance4, distance5, distance10, workoutDate4);
			bindRow(5, unitText, distance5, distance6, distance10, workoutDate5);
			bindRow(6, unitText, distance6, distance7, distance10, workoutDate6);
			bindRow(7, unitText, distance7, distance8, distance10, workoutDate7);
			bindRow(8, unitText, distance8, distance9, distance10, workoutDate8);
			bindRow(9, unitText, distance9, distance10, distance10, workoutDate9);
			bindRow(10, unitText, distance10, distance10, distance10, workoutDate10);
		}
		else if(displayMode == 3)  //Duration per Workout
		{
			// Duration is labelled in minutes under both unit settings because the load never
			// converts it.
			String unitText = getResources().getString(R.string.min);
			bindRow(1, unitText, minutes1, minutes2, minutes10, workoutDate1);
			bindRow(2, unitText, minutes2, minutes3, minutes10, workoutDate2);
			bindRow(3, unitText, minutes3, minutes4, minutes10, workoutDate3);
			bindRow(4, unitText, minutes4, minutes5, minutes10, workoutDate4);
			bindRow(5, unitText, minutes5, minutes6, minutes10, workoutDate5);
			bindRow(6, unitText, minutes6, minutes7, minutes10, workoutDate6);
			bindRow(7, unitText, minutes7, minutes8, minutes10, workoutDate7);
			bindRow(8, unitText, minutes8, minutes9, minutes10, workoutDate8);
			bindRow(9, unitText, minutes9, minutes10, minutes10, workoutDate9);
			bindRow(10, unitText, minutes10, minutes10, minutes10, workoutDate10);
		}
		else if(displayMode == 4)  //Average Speed per Workout
		{
			// Average speed shares the kph or mph label with top speed.
			String unitText;
			if(units.equalsIgnoreCase("Metric"))
				unitText = getResources().getString(R.string.kph);
			else
				unitText = getResources().getString(R.string.mph);
			bindRow(1, unitText, averageSpeed1, averageSpeed2, averageSpeed10, workoutDate1);
			bindRow(2, unitText, averageSpeed2, averageSpeed3, averageSpeed10, workoutDate2);
			bindRow(3, unitText, averageSpeed3, averageSpeed4, averageSpeed10, workoutDate3);
			bindRow(4, unitText, averageSpeed4, averageSpeed5, averageSpeed10, workoutDate4);
			bindRow(5, unitText, averageSpeed5, averageSpeed6, averageSpeed10, workoutDate5);
			bindRow(6, unitText, averageSpeed6, averageSpeed7, averageSpeed10, workoutDate6);
			bindRow(7, unitText, averageSpeed7, averageSpeed8, averageSpeed10, workoutDate7);
			bindRow(8, unitText, averageSpeed8, averageSpeed9, averageSpeed10, workoutDate8);
			bindRow(9, unitText, averageSpeed9, averageSpeed10, averageSpeed10, workoutDate9);
			bindRow(10, unitText, averageSpeed10, averageSpeed10, averageSpeed10, workoutDate10);
		}
		else if(displayMode == 5)  //Max Speed per Workout
		{
			String unitText;
			if(units.equalsIgnoreCase("Metric"))
				unitText = getResources().getString(R.string.kph);
			else
				unitText = getResources().getString(R.string.mph);
			bindRow(1, unitText, maxSpeed1, maxSpeed2, maxSpeed10, workoutDate1);
			bindRow(2, unitText, maxSpeed2, maxSpeed3, maxSpeed10, workoutDate2);
			bindRow(3, unitText, maxSpeed3, maxSpeed4, maxSpeed10, workoutDate3);
			bindRow(4, unitText, maxSpeed4, maxSpeed5, maxSpeed10, workoutDate4);
			bindRow(5, unitText, maxSpeed5, maxSpeed6, maxSpeed10, workoutDate5);
			bindRow(6, unitText, maxSpeed6, maxSpeed7, maxSpeed10, workoutDate6);
			bindRow(7, unitText, maxSpeed7, maxSpeed8, maxSpeed10, workoutDate7);
			bindRow(8, unitText, maxSpeed8, maxSpeed9, maxSpeed10, workoutDate8);
			bindRow(9, unitText, maxSpeed9, maxSpeed10, maxSpeed10, workoutDate9);
			bindRow(10, unitText, maxSpeed10, maxSpeed10, maxSpeed10, workoutDate10);
		}
		else if(displayMode == 6)  //Elevation Lost per Workout
		{
			// Both elevation modes use the m or feet label, matching the factor of 3.28084 applied
			// when loading.
			String unitText;
			if(units.equalsIgnoreCase("Metric"))
				unitText = getResources().getString(R.string.m);
			else
				unitText = getResources().getString(R.string.feet);
			bindRow(1, unitText, elevationLost1, elevationLost2, elevationLost10, workoutDate1);
			bindRow(2, unitText, elevationLost2, elevationLost3, elevationLost10, workoutDate2);
			bindRow(3, unitText, elevationLost3, elevationLost4, elevationLost10, workoutDate3);
			bindRow(4, unitText, elevationLost4, elevationLost5, elevationLost10, workoutDate4);
			bindRow(5, unitText, elevationLost5, elevationLost6, elevationLost10, workoutDate5);
			bindRow(6, unitText, elevationLost6, elevationLost7, elevationLost10, workoutDate6);
			bindRow(7, unitText, elevationLost7, elevationLost8, elevationLost10, workoutDate7);
			bindRow(8, unitText, elevationLost8, elevationLost9, elevationLost10, workoutDate8);
			bindRow(9, unitText, elevationLost9, elevationLost10, elevationLost10, workoutDate9);
			bindRow(10, unitText, elevationLost10, elevationLost10, elevationLost10, workoutDate10);
		}
		else if(displayMode == 7)  //Elevation Gain per Workout
		{
			String unitText;
			if(units.equalsIgnoreCase("Metric"))
				unitText = getResources().getString(R.string.m);
			else
				unitText = getResources().getString(R.string.feet);
			bindRow(1, unitText, elevationGain1, elevationGain2, elevationGain10, workoutDate1);
			bindRow(2, unitText, elevationGain2, elevationGain3, elevationGain10, workoutDate2);
			bindRow(3, unitText, elevationGain3, elevationGain4, elevationGain10, workoutDate3);
			bindRow(4, unitText, elevationGain4, elevationGain5, elevationGain10, workoutDate4);
			bindRow(5, unitText, elevationGain5, elevationGain6, elevationGain10, workoutDate5);
			bindRow(6, unitText, elevationGain6, elevationGain7, elevationGain10, workoutDate6);
			bindRow(7, unitText, elevationGain7, elevationGain8, elevationGain10, workoutDate7);
			bindRow(8, unitText, elevationGain8, elevationGain9, elevationGain10, workoutDate8);
			bindRow(9, unitText, elevationGain9, elevationGain10, elevationGain10, workoutDate9);
			bindRow(10, unitText, elevationGain10, elevationGain10, elevationGain10, workoutDate10);
		}
	}


	/**
	 * Writes one row: the main value, signed differences against prevVal and firstVal, unsigned
	 * percentages, arrows, unit and date. Steps mode prints whole numbers and the other modes two
	 * decimals; rows outside 1 to 10 change nothing. Example in steps mode: 1200 with prevVal 1000
	 * and firstVal 0 gives "1200", "200 ", "1200 ", "( 20.0 % )", "- - %" and two up arrows.
	 */
	public final void bindRow(int row, String unitVal, double value, double prevVal, double firstVal, String dateVal) {
		if(row == 1){
			if(displayMode == 1) {
				value1.setText(String.format("%.0f", value));
				// In steps mode unitVal is empty, so the text ends with a lone space.
				vsPrevious1.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				// "%.00f" has precision zero, so it prints the same way as "%.0f" does in the
				// other rows.
				vsFirst1.setText(String.format("%.00f", (value - firstVal)) + " " + unitVal);
			} else {
				// String.format uses the default locale, so the decimal mark in these two-decimal
				// texts follows the device setting.
				value1.setText(String.format("%.2f", value));
				vsPrevious1.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst1.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value1Units.setText(unitVal);
			date1.setText(dateVal);
			// A zero or negative baseline gets the dash text instead of a division; for example,
			// 1200 against 1000 gives 20.0.
			if(prevVal > 0) {
				// Math.abs drops the sign, so a drop from 1000 to 800 also reads "( 20.0 % )";
				// only the arrow below shows the direction.
				vsPreviousPerc1.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc1.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc1.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc1.setText("- - %");
			}
			// Because the test is >=, an unchanged value gets the up arrow, as do two empty slots
			// compared with each other (0 against 0).
			if (value >= prevVal)
				vsPrevImage1.setImageResource(R.drawable.t_up);
			else
				vsPrevImage1.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage1.setImageResource(R.drawable.t_up);
			else
				vsFirstImage1.setImageResource(R.drawable.t_down);
		}
		else if(row == 2){
			// Rows 2 to 9 repeat row 1's logic, each writing through its own numbered views.
			if(displayMode == 1) {
				value2.setText(String.format("%.0f", value));
				vsPrevious2.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst2.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value2.setText(String.format("%.2f", value));
				vsPrevious2.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst2.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value2Units.setText(unitVal);
			date2.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc2.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc2.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc2.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc2.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage2.setImageResource(R.drawable.t_up);
			else
				vsPrevImage2.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage2.setImageResource(R.drawable.t_up);
			else
				vsFirstImage2.setImageResource(R.drawable.t_down);
		}
		else if(row == 3){
			if(displayMode == 1) {
				value3.setText(String.format("%.0f", value));
				vsPrevious3.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst3.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value3.setText(String.format("%.2f", value));
				vsPrevious3.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst3.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value3Units.setText(unitVal);
			date3.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc3.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc3.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc3.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc3.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage3.setImageResource(R.drawable.t_up);
			else
				vsPrevImage3.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage3.setImageResource(R.drawable.t_up);
			else
				vsFirstImage3.setImageResource(R.drawable.t_down);
		}
		else if(row == 4){
			if(displayMode == 1) {
				value4.setText(String.format("%.0f", value));
				vsPrevious4.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst4.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value4.setText(String.format("%.2f", value));
				vsPrevious4.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst4.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value4Units.setText(unitVal);
			date4.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc4.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc4.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc4.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc4.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage4.setImageResource(R.drawable.t_up);
			else
				vsPrevImage4.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage4.setImageResource(R.drawable.t_up);
			else
				vsFirstImage4.setImageResource(R.drawable.t_down);
		}
		else if(row == 5){
			if(displayMode == 1) {
				value5.setText(String.format("%.0f", value));
				vsPrevious5.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst5.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value5.setText(String.format("%.2f", value));
				vsPrevious5.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst5.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value5Units.setText(unitVal);
			date5.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc5.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc5.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc5.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc5.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage5.setImageResource(R.drawable.t_up);
			else
				vsPrevImage5.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage5.setImageResource(R.drawable.t_up);
			else
				vsFirstImage5.setImageResource(R.drawable.t_down);
		}
		else if(row == 6){
			if(displayMode == 1) {
				value6.setText(String.format("%.0f", value));
				vsPrevious6.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst6.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value6.setText(String.format("%.2f", value));
				vsPrevious6.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst6.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value6Units.setText(unitVal);
			date6.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc6.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc6.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc6.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc6.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage6.setImageResource(R.drawable.t_up);
			else
				vsPrevImage6.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage6.setImageResource(R.drawable.t_up);
			else
				vsFirstImage6.setImageResource(R.drawable.t_down);
		}
		else if(row == 7){
			if(displayMode == 1) {
				value7.setText(String.format("%.0f", value));
				vsPrevious7.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst7.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value7.setText(String.format("%.2f", value));
				vsPrevious7.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst7.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value7Units.setText(unitVal);
			date7.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc7.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc7.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc7.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc7.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage7.setImageResource(R.drawable.t_up);
			else
				vsPrevImage7.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage7.setImageResource(R.drawable.t_up);
			else
				vsFirstImage7.setImageResource(R.drawable.t_down);
		}
		else if(row == 8){
			if(displayMode == 1) {
				value8.setText(String.format("%.0f", value));
				vsPrevious8.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst8.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value8.setText(String.format("%.2f", value));
				vsPrevious8.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst8.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value8Units.setText(unitVal);
			date8.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc8.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc8.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc8.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc8.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage8.setImageResource(R.drawable.t_up);
			else
				vsPrevImage8.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage8.setImageResource(R.drawable.t_up);
			else
				vsFirstImage8.setImageResource(R.drawable.t_down);
		}
		else if(row == 9){
			// For row 9, prevVal and firstVal are both slot 10, so its two columns and two arrows
			// always match.
			if(displayMode == 1) {
				value9.setText(String.format("%.0f", value));
				vsPrevious9.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst9.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value9.setText(String.format("%.2f", value));
				vsPrevious9.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst9.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			value9Units.setText(unitVal);
			date9.setText(dateVal);
			if(prevVal > 0) {
				vsPreviousPerc9.setText("( " + String.format("%.1f", (Math.abs(value - prevVal) / prevVal) * 100.0) + " % )");
			}else{
				vsPreviousPerc9.setText("- - %");
			}
			if(firstVal > 0) {
				vsFirstPerc9.setText("( " + String.format("%.1f", (Math.abs(value - firstVal) / firstVal) * 100.0) + " % )");
			}else{
				vsFirstPerc9.setText("- - %");
			}
			if (value >= prevVal)
				vsPrevImage9.setImageResource(R.drawable.t_up);
			else
				vsPrevImage9.setImageResource(R.drawable.t_down);

			if (value >= firstVal)
				vsFirstImage9.setImageResource(R.drawable.t_up);
			else
				vsFirstImage9.setImageResource(R.drawable.t_down);
		}
		else if(row == 10){
			// Row 10 still formats its differences, which are 0 because populateRows passes its
			// own value for both baselines.
			if(displayMode == 1) {
				value10.setText(String.format("%.0f", value));
				vsPrevious10.setText(String.format("%.0f", (value - prevVal)) + " " + unitVal);
				vsFirst10.setText(String.format("%.0f", (value - firstVal)) + " " + unitVal);
			} else {
				value10.setText(String.format("%.2f", value));
				vsPrevious10.setText(String.format("%.2f", (value - prevVal)) + " " + unitVal);
				vsFirst10.setText(String.format("%.2f", (value - firstVal)) + " " + unitVal);
			}
			// These percent texts are fixed and wrapped in parentheses, unlike the "- - %" of the
			// other rows, because row 10 has no older slot.
			vsPreviousPerc10.setText("( - - % )");
			vsFirstPerc10.setText("( - - % )");
			value10Units.setText(unitVal);
			date10.setText(dateVal);
			// Both arrows are fixed to t_up for the same reason, whatever the values.
			vsPrevImage10.setImageResource(R.drawable.t_up);
			vsFirstImage10.setImageResource(R.drawable.t_up);
		}
	}
}
