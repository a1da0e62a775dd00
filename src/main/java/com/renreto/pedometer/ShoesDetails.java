/*
 * Shows the lifetime statistics of one pair of shoes and lets the user change its state from the
 * action bar menu. onCreate reads the shoe's id, distance limit, dates, name and note from the
 * launching Intent. loadStats then sums that shoe's workout rows from main_table into fields, and
 * updateViews formats those fields in metric or imperial units. loadStats must run first, because
 * updateViews only reads the fields it fills. Menu actions write to shared preferences or to the
 * database through DatabaseHelper, and the in-use toggle reloads and redraws the screen
 * afterwards.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ui.WindowInsetsHelper;
import units.DurationFormatter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ShoesDetails extends AppCompatActivity {

	
	/**
	 * startMonth holds a 0-based month for Calendar, while stopMonth keeps the 1-based value from
	 * the Intent or the in-use toggle; all three stop fields are zero while the shoes are in use.
	 */
	public int shoesId, distanceLimitValue, startDay, startMonth, startYear, stopDay, stopMonth, stopYear, steps, workoutCount;

	/**
	 * Totals filled by loadStats: distance is treated as kilometres and elevation as metres, time
	 * is in milliseconds, and stepsPerMinute is derived from steps and time.
	 */
	public double totalDistance, totalTimeMillis, totalCalories, totalElevationGain, totalElevationLoss, stepsPerMinute;
	
	/**
	 * Any units value other than "Metric", compared ignoring case, selects the imperial display.
	 */
	public String units, shoesName, shoesNote;
	
	public boolean isActive;
	
	public TextView distance, pace, speed, workouts, calories, inUse, inUseDate, distanceLimit, elevationGain, elevationLoss, step, stepFrequency, note, distanceLimitUnit, distanceUnit, speedUnit, paceUnit, stepFrequencyUnit,
			elevationGainUnit, elevationLossUnit;
	
	public SharedPreferences mPrefs;
	public Chronometer chronometer;
	public AlertDialog dialog;
	public DurationFormatter durationFormatter;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoes_details);
		View scrollView = findViewById(R.id.scrollView1);
		WindowInsetsHelper.applyInsets(this, scrollView);
		WindowInsetsHelper.applySystemBarStyle(this);
		mPrefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setElevation(0);
		}
		Intent i = getIntent();
		// Missing extras fall back to id 1, a distance limit of 1, zero dates and an active state.
		shoesId = i.getIntExtra("id", 1);
		distanceLimitValue = i.getIntExtra("distanceLimit", 1);
		startDay = i.getIntExtra("startDay", 0);
		startMonth = i.getIntExtra("startMonth", 0);
		// Calendar counts months from 0, so the 1-based month from the Intent is shifted once
		// here; every later use treats startMonth as 0-based.
		startMonth -= 1;
		startYear = i.getIntExtra("startYear", 0);
		stopDay = i.getIntExtra("stopDay", 0);
		stopMonth = i.getIntExtra("stopMonth", 0);
		stopYear = i.getIntExtra("stopYear", 0);
		isActive = i.getBooleanExtra("isActive", true);
		chronometer = findViewById(R.id.chronoShoesl);
		distance = findViewById(R.id.tvShoesDistance);
		calories = findViewById(R.id.tvShoesCalories);
		pace = findViewById(R.id.tvShoesPace);
		speed = findViewById(R.id.tvShoesSpeed);
		workouts = findViewById(R.id.tvShoesWorkouts);
		elevationGain = findViewById(R.id.tvShoesElevationGain);
		elevationLoss = findViewById(R.id.tvShoesElevationLoss);
		step = findViewById(R.id.tvShoesStep);
		stepFrequency = findViewById(R.id.tvShoesStepFrequency);
		note = findViewById(R.id.tvShoesNote);
		distanceLimitUnit = findViewById(R.id.tvDistanceLimitUnit);
		distanceUnit = findViewById(R.id.tvDistanceUnit);
		speedUnit = findViewById(R.id.tvSpeedUnit);
		paceUnit = findViewById(R.id.tvPaceUnit);
		stepFrequencyUnit = findViewById(R.id.tvStepFrequencyUnit);
		elevationGainUnit = findViewById(R.id.tvElevationGainUnit);
		elevationLossUnit = findViewById(R.id.tvElevationLossUnit);
		inUse = findViewById(R.id.tvInUse);
		inUseDate = findViewById(R.id.tvInUseDate);
		distanceLimit = findViewById(R.id.tvDistanceLimit);
		durationFormatter = new DurationFormatter(6);

		// Must be read before updateViews, which branches on it.
		units = mPrefs.getString("units", "Metric");

		shoesName = i.getStringExtra("shoesName");

		if (shoesName == null)
			shoesName = "";
		
		shoesNote = i.getStringExtra("shoesNote");
		if (shoesNote == null) {
			shoesNote = "";
		}

		// An empty or missing note shows the noNote placeholder text instead.
		if (shoesNote.equalsIgnoreCase("")) {
			note.setText(getResources().getString(R.string.noNote));
		} else {
			note.setText(shoesNote);
		}
		
		// Order matters: loadStats fills the totals that updateViews formats.
		loadStats(shoesId);
		updateViews();
		// Raises the static refresh flag on HomeFragment each time this screen is created.
		HomeFragment.needsRefresh = true;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.shoes_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; every branch, including unmatched items, returns true.
		super.onOptionsItemSelected(item);
		
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		
		
		if (item.getItemId() == R.id.set_active) {
			HomeFragment.needsRefresh = true;
			// commit writes synchronously, so the new active id is stored before the toast
			// appears.
			mPrefs.edit().putInt("activeShoes", shoesId).commit();
			Toast.makeText(getApplicationContext(), shoesName + " " + getResources().getString(R.string.setActive), Toast.LENGTH_SHORT).show();
			return true;
		}
		
		if (item.getItemId() == R.id.set_in_use) {
		
			int startDayOfMonth, startMon, startY, stopDayOfMonth, stopMon, stopY;
			
			DatabaseHelper mydb = new DatabaseHelper(ShoesDetails.this);
			
			startDayOfMonth = startDay;
			startMon = startMonth;
			// Converts the in-memory 0-based start month back to 1-based for storage, e.g. 4
			// becomes 5; a result of 13 wraps to 1.
			startMon++;
			if (startMon == 13)
				startMon = 1;
			
			startY = startYear;
			
			
			// Toggle: shoes not in use are reopened with a zero stop date and made the active
			// pair, while shoes in use get today's date as stop date and the active id is reset to
			// 0.
			if (!isActive) {
				mydb.updateShoes(shoesId, shoesName, startDayOfMonth, startMon, startY, distanceLimitValue, 0, 0, 0, shoesNote);
				isActive = true;
				mPrefs.edit().putInt("activeShoes", shoesId).commit();
				stopDayOfMonth = 0;
				stopMon = 0;
				stopY = 0;
			} else {
			    Calendar c = Calendar.getInstance(Locale.GERMANY);
			    stopDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			    // Calendar.MONTH runs 0 to 11, so the increment gives 1 to 12, the 1-based form
			    // that stopMonth keeps.
			    stopMon = c.get(Calendar.MONTH);
			    stopMon++;
			    if (stopMon == 13)
			    	stopMon = 1;
			    stopY = c.get(Calendar.YEAR);
				mydb.updateShoes(shoesId, shoesName, startDayOfMonth, startMon, startY, distanceLimitValue, stopDayOfMonth, stopMon, stopY, shoesNote);
				isActive = false;
				mPrefs.edit().putInt("activeShoes", 0).commit();

			}
			mydb.close();
			
			// Mirrors the new stop date into the fields so updateViews shows the date range or the
			// in-use text without reopening the screen.
			stopDay = stopDayOfMonth;
			stopMonth = stopMon;
			stopYear = stopY;
			
			loadStats(shoesId);
			updateViews();
			return true;
		}
		
        
		
		
		if (item.getItemId() == R.id.add_shoes_notes) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ShoesDetails.this);
			LayoutInflater inflater = getLayoutInflater();
			final View dialogLayout = inflater.inflate(R.layout.add_shoes_note, null);
			builder.setView(dialogLayout);

			final EditText etNote = dialogLayout.findViewById(R.id.etAddShoesNote);
			Button btSaveNote = dialogLayout.findViewById(R.id.btnSaveNote);
			
			// Prefills the editor with an existing note; an empty note leaves the field blank.
			if (!shoesNote.equalsIgnoreCase("")) {
				etNote.setText(shoesNote);
			}
			
			// The note is saved to the shoes row as well as shown here.
			btSaveNote.setOnClickListener(new ActionClickListener2(ShoesDetails.this, etNote, 8));
			
			dialog = builder.create();
			dialog.show();
			
			return true;
		}
		
		if (item.getItemId() == R.id.edit_shoes) {
			Intent intent = new Intent(ShoesDetails.this, EditShoes.class);
			intent.putExtra("id", shoesId);
			intent.putExtra("distanceLimit", distanceLimitValue);
			intent.putExtra("startDay", startDay);
			intent.putExtra("startMonth", startMonth);
			intent.putExtra("startYear", startYear);
			intent.putExtra("shoesName", shoesName);
			intent.putExtra("shoesNote", shoesNote);
			
			startActivity(intent);
			// finish removes this screen from the back stack, so leaving EditShoes does not return
			// to it.
			finish();
			
			return true;
		}
		if (item.getItemId() == R.id.delete_shoes) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ShoesDetails.this);

	        builder.setIcon(R.drawable.ic_warning_black_24dp);
	        builder.setTitle(getText(R.string.delete));
	        builder.setMessage(getString(R.string.deleteText));
	        
	        builder.setNegativeButton(android.R.string.cancel, null);
	        // Only the OK button gets a listener; cancel just dismisses the dialog.
	        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(8, ShoesDetails.this));

	        AlertDialog d = builder.create();
	        d.show();
			}
		return true;
	}

	
	/**
	 * Runs one aggregate query for rows whose SHOES_ID equals id. An aggregate without GROUP BY
	 * yields exactly one row, so moveToFirst succeeds even when the shoes have no workouts, and
	 * COUNT(*) then gives 0.
	 */
	public final void loadStats(int id) {
		int steps = 0, workouts = 0;
		
		double distance = 0, time = 0, calories = 0, elevationGain = 0, elevationLoss = 0, stepFrequency = 0;
		
		DatabaseHelper mydb = new DatabaseHelper(ShoesDetails.this);
		mydb.database = mydb.getReadableDatabase();
		String columnsForQuery = "SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*) FROM main_table WHERE SHOES_ID = ";
		String selectQuery = columnsForQuery + id;
		Cursor cursor = mydb.database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			steps = cursor.getInt(0);
			distance = cursor.getDouble(1);
			calories = cursor.getDouble(2);
			time = cursor.getDouble(3);
			// The SELECT lists elevation lost before gain, so index 4 is loss and index 5 is gain.
			elevationLoss = cursor.getDouble(4);
			elevationGain = cursor.getDouble(5);
			workouts = cursor.getInt(6);
			
		}
		cursor.close();
		mydb.database.close();
		
		this.steps = steps;
		this.totalDistance = distance;
		this.totalTimeMillis = time;
		this.totalCalories = calories;
		this.totalElevationGain = elevationGain;
		this.totalElevationLoss = elevationLoss;
		this.workoutCount = workouts;

		
		if (this.workoutCount < 0) {
			this.workoutCount = 0;
		}
		
		// Steps per minute divides steps by time in minutes: 6,000 steps over 3,600,000 ms is 60
		// minutes, giving 100. With no recorded time the rate stays 0 rather than dividing by
		// zero.
		if (this.totalTimeMillis > 0) {
			stepFrequency = (double) steps/(this.totalTimeMillis/60000);
		}
		this.stepsPerMinute = stepFrequency;

		mydb.close();
	}
	
	/**
	 * Formats the totals loaded by loadStats into every text view and the chronometer; it reads
	 * only fields, so it can be called again after they change.
	 */
	public final void updateViews() {
		String pace, speed;
		
		// totalTime is in seconds and totalTimeHr in hours; pace is seconds per distance unit and
		// speed is distance per hour.
		double totalTime = totalTimeMillis/1000;
		double totalTimeHr = totalTimeMillis/(1000*60*60);

		
		if (units.equalsIgnoreCase("Metric")) {
			if (this.totalDistance > 0) {
				
				// Example: 10 km in 3,000,000 ms gives 3,000 s, so 300 s per km goes to
				// formatPace, and speed is 10 / 0.8333 h = 12 kph.
				pace = durationFormatter.formatPace(totalTime/this.totalDistance);
				speed = String.valueOf(this.totalDistance/totalTimeHr);
			} else {
				pace = "00:00";
				speed = "0";
			}
			
			this.distance.setText(String.format("%,.1f", this.totalDistance));
			this.distanceUnit.setText(getResources().getString(R.string.km));
			this.pace.setText(pace);
			this.paceUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.km));
			this.speed.setText(String.format("%,.1f", Double.parseDouble(speed)));
			this.speedUnit.setText(getResources().getString(R.string.kph));
			// The metric limit shows the stored whole-number limit unchanged, e.g. "123.4 / 500".
			this.distanceLimit.setText(String.format("%,.1f", this.totalDistance) + " / " + distanceLimitValue);
			this.distanceLimitUnit.setText(getResources().getString(R.string.km));
			this.elevationLoss.setText(String.format("%,.1f", this.totalElevationLoss));
			this.elevationLossUnit.setText(getResources().getString(R.string.m));
			this.elevationGain.setText(String.format("%,.1f", this.totalElevationGain));
			this.elevationGainUnit.setText(getResources().getString(R.string.m));
		} else {
			if (this.totalDistance > 0) {				
				// Converts kilometres to miles with 0.621371 here, and metres to feet with 3.28084
				// further down, before formatting; pace becomes seconds per mile.
				pace = durationFormatter.formatPace(totalTime/(this.totalDistance*0.621371));
				speed = String.valueOf(this.totalDistance*0.621371/totalTimeHr);
			} else {
				pace = "00:00";
				speed = "0";
			}
			
			this.distance.setText(String.format("%,.1f", this.totalDistance*0.621371));
			this.distanceUnit.setText(getResources().getString(R.string.mi));
			this.pace.setText(pace);
			this.paceUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.mi));
			this.speed.setText(String.format("%,.1f", Double.parseDouble(speed)));
			this.speedUnit.setText(getResources().getString(R.string.mph));
			// The limit is converted too and rounded to a whole number, e.g. 500 km shows as 311
			// mi.
			this.distanceLimit.setText(String.format("%,.1f", this.totalDistance*0.621371) + " / " + String.format("%,.0f", distanceLimitValue*0.621371));
			this.distanceLimitUnit.setText(getResources().getString(R.string.mi));
			this.elevationLoss.setText(String.format("%,.1f", this.totalElevationLoss*3.28084));
			this.elevationLossUnit.setText(getResources().getString((R.string.feet)));
			this.elevationGain.setText(String.format("%,.1f", this.totalElevationGain*3.28084));
			this.elevationGainUnit.setText(getResources().getString(R.string.feet));
		}
		
		
		// Under an hour Chronometer prints only minutes and seconds, so the "00:" prefix keeps an
		// hours field; longer totals already include hours.
		if (this.totalTimeMillis < (60*60*1000)) {
			this.chronometer.setFormat("00:%s");
		}
		
		// Setting the base to now minus the total makes the chronometer display the total
		// duration; it is not started here, so the shown value stays fixed.
		this.chronometer.setBase(SystemClock.elapsedRealtime() - (long) this.totalTimeMillis);
		
		this.calories.setText(String.format("%,.1f", this.totalCalories));
		// Integer counts go through %,.0f so they get locale grouping separators.
		this.workouts.setText(String.format("%,.0f", (double) this.workoutCount));
		this.step.setText(String.format("%,.0f", (double) this.steps));
		this.stepFrequency.setText(String.format("%,.0f", this.stepsPerMinute));
		this.stepFrequencyUnit.setText(getResources().getString(R.string.steps) + "/" + getResources().getString(R.string.min));
		
		if (isActive) {
			
			Calendar cal = Calendar.getInstance(Locale.GERMANY);
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);

			// startMonth is already 0-based and passes to Calendar unchanged; the date is then
			// formatted in the device's short date format.
			cal.set(startYear, startMonth, startDay);
			String startDate = dateFormat.format(cal.getTime());
			
			this.inUse.setText(getResources().getString(R.string.inUseSince));
			this.inUseDate.setText(startDate);
		
		} else {
			
			Calendar cal = Calendar.getInstance(Locale.GERMANY);
			Calendar cal2 = Calendar.getInstance(Locale.GERMANY);
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);

			cal.set(startYear, startMonth, startDay);
			// stop month is stored 1-based
			cal2.set(stopYear, stopMonth-1, stopDay);


			String startDate = dateFormat.format(cal.getTime());
			String stopDate = dateFormat.format(cal2.getTime());
			
			
			this.inUse.setText(getResources().getString(R.string.notInUse));
			this.inUseDate.setText(startDate + " - " + stopDate);
		}

		
	    // The title comes from the shoe name, which is empty when the Intent had none.
	    setTitle(shoesName);
	}
}
