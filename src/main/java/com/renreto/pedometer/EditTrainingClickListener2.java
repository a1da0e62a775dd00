package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Click handler for the training editor. The action id picks which menu or input dialog to open,
 * and results come back through the listeners attached to each dialog.
 */
public final class EditTrainingClickListener2 implements View.OnClickListener
{
	public final int actionId;
	public final EditTraining trainingActivity;

	public EditTrainingClickListener2(EditTraining trainingActivity2, int actionId2)
	{
		actionId = actionId2;
		trainingActivity = trainingActivity2;
	}

	@Override
	public final void onClick(View clickedView)
	{
		int recordIdx = 0;
		EditTraining editor;
		switch (actionId)
		{
			// Each time, the menu is cleared and then refilled, so repeated clicks never duplicate
			// its entries.
			case 0:
			editor = trainingActivity;
			editor.routeMenu.getMenu().clear();
			editor.routeMenu.getMenu().add(editor.getResources().getString(R.string.City));
			editor.routeMenu.getMenu().add(editor.getResources().getString(R.string.Trail));
			editor.routeMenu.getMenu().add(editor.getResources().getString(R.string.RunningTrack));
			editor.routeMenu.getMenu().add(editor.getResources().getString(R.string.Beach));
			editor.routeMenu.getMenu().add(editor.getResources().getString(R.string.Other));
			editor.routeMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 4));
			editor.routeMenu.show();
			return;
			case 1:
			editor = trainingActivity;
			editor.weatherMenu.getMenu().clear();
			editor.weatherMenu.getMenu().add(editor.getResources().getString(R.string.Sunny));
			editor.weatherMenu.getMenu().add(editor.getResources().getString(R.string.Cloudy));
			editor.weatherMenu.getMenu().add(editor.getResources().getString(R.string.Rainy));
			editor.weatherMenu.getMenu().add(editor.getResources().getString(R.string.Snowy));
			editor.weatherMenu.getMenu().add(editor.getResources().getString(R.string.Night));
			editor.weatherMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 5));
			editor.weatherMenu.show();
			return;
			case 2:
			{
				// The Celsius labels run from -60 to 60, so index = value + 60. For example, 20
				// maps to index 80.
				String[] temperatures1 = new String[121];
				int counter = -60;
				for (int x = 0; x < 121; x++)
				{
					temperatures1[x] = Integer.toString(counter);
					counter++;
				}
				// The (int) cast truncates toward zero, so 20.7 is looked up as "20". indexOf
				// returns -1 when the stored temperature is outside -60..60.
				int temperatureIdx = Arrays.asList(temperatures1).indexOf("" + ((int) trainingActivity.temperatureCelsius));

				// The Fahrenheit labels run from -80 to 140, so index = value + 80.
				String[] temperatures2 = new String[221];
				counter = -80;
				for (int x = 0; x < 221; x++)
				{
					temperatures2[x] = Integer.toString(counter);
					counter++;
				}
				// The conversion is rounded, not truncated. For example, 20.7 °C becomes 69.26,
				// which rounds to 69 and sits at index 149.
				int fahrenheit2 = (int) Math.round(trainingActivity.temperatureCelsius * 9.0 / 5.0 + 32.0);
				int temperatureIdx2 = Arrays.asList(temperatures2).indexOf("" + fahrenheit2);

				AlertDialog.Builder builder = new AlertDialog.Builder(trainingActivity);
				View root = trainingActivity.getLayoutInflater().inflate(R.layout.interval_dialog, null);
				builder.setView(root);
				NumberPicker numberPicker = (NumberPicker) root.findViewById(R.id.npInterval);
				// The picker value is the array index, so the max must be the label count minus
				// one: 120 for Celsius, 220 for Fahrenheit.
				if (trainingActivity.units.equalsIgnoreCase("Metric"))
				{
					numberPicker.setMinValue(0);
					numberPicker.setMaxValue(120);
				}
				else
				{
					numberPicker.setMinValue(0);
					numberPicker.setMaxValue(220);
				}
				TextView tvUnit = (TextView) root.findViewById(R.id.tvDialogUnit);
				TextView title = (TextView) root.findViewById(R.id.tvTitle);
				TextFormatter.setTrainingText(R.string.SetTemperature, title, trainingActivity);

				if (trainingActivity.units.equalsIgnoreCase("Metric"))
				{
					numberPicker.setDisplayedValues(temperatures1);
					numberPicker.setValue(temperatureIdx);
					tvUnit.setText("\u00B0C");
				}
				else
				{
					numberPicker.setDisplayedValues(temperatures2);
					numberPicker.setValue(temperatureIdx2);
					tvUnit.setText("\u00B0F");
				}

				numberPicker.setWrapSelectorWheel(true);
				numberPicker.setOnValueChangedListener(new PickerValueListener(1));

				builder.setNegativeButton(android.R.string.cancel, null);
				builder.setPositiveButton(android.R.string.ok, new PickerDialogClickListener(this, numberPicker, 1));
				builder.create().show();
				return;
			}
			case 3:
			{
				// The labels run from 40 to 269, one per array slot.
				String[] minutes = new String[230];
				String[] seconds = new String[230];
				int counter = 40;
				for (int x = 0; x < 230; x++)
				{
					minutes[x] = Integer.toString(counter);
					seconds[x] = Integer.toString(counter);
					counter++;
				}
				int minuteIndex = Arrays.asList(minutes).indexOf("120");
				int secondIndex = Arrays.asList(seconds).indexOf("160");

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(trainingActivity);
				View root = trainingActivity.getLayoutInflater().inflate(R.layout.heart_rate_dialog, null);
				alertDialogBuilder.setView(root);
				NumberPicker minutesPicker = (NumberPicker) root.findViewById(R.id.npAvgHR);
				// With min 40, the picker shows displayedValues[value - 40]. setDisplayedValues
				// needs at least 191 entries for the 40..230 range, and 230 are supplied.
				minutesPicker.setMinValue(40);
				minutesPicker.setMaxValue(230);
				NumberPicker secondsPicker = (NumberPicker) root.findViewById(R.id.npMaxHR);
				secondsPicker.setMinValue(40);
				secondsPicker.setMaxValue(230);

				TextView title = (TextView) root.findViewById(R.id.tvTitle);
				TextView textView1 = (TextView) root.findViewById(R.id.textView1);
                TextView textView2 = (TextView) root.findViewById(R.id.textView2);
				textView1.setText(trainingActivity.getResources().getString(R.string.AverageBPM));
                textView2.setText(trainingActivity.getResources().getString(R.string.MaximumBPM));
				title.setText(trainingActivity.getResources().getString(R.string.HeartRate));

				minutesPicker.setDisplayedValues(minutes);
				minutesPicker.setValue(minuteIndex + 40);
                secondsPicker.setDisplayedValues(seconds);
                secondsPicker.setValue(secondIndex + 40);

				alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
				alertDialogBuilder.setPositiveButton(android.R.string.ok, new PickerDialogListener(this, minutesPicker, secondsPicker, 2));
				alertDialogBuilder.create().show();
				return;
			}
			case 4:
			{
				String[] windDirections = trainingActivity.getResources().getStringArray(R.array.windDirection);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(trainingActivity);
				View root = trainingActivity.getLayoutInflater().inflate(R.layout.wind_dialog, null);
				alertDialogBuilder.setView(root);
				TextView tvWindSpeedUnit = (TextView) root.findViewById(R.id.tvWindSpeedUnit);
				if (trainingActivity.units.equalsIgnoreCase("Metric"))
				{
					TextFormatter.setTrainingText(R.string.kph, tvWindSpeedUnit, trainingActivity);
				}
				else
				{
					TextFormatter.setTrainingText(R.string.mph, tvWindSpeedUnit, trainingActivity);
				}
				NumberPicker numberPicker = (NumberPicker) root.findViewById(R.id.npWindSpeed);
				numberPicker.setMinValue(0);
				numberPicker.setMaxValue(99);
				NumberPicker numberPickerDirection = (NumberPicker) root.findViewById(R.id.npWindDirection);
				numberPickerDirection.setMinValue(0);
				// There are 13 positions (0..12), so the windDirection array must hold at least 13
				// entries.
				numberPickerDirection.setMaxValue(12);
				numberPickerDirection.setDisplayedValues(windDirections);
				numberPickerDirection.setValue(trainingActivity.windDirectionIndex);

				alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
				alertDialogBuilder.setPositiveButton(android.R.string.ok, new SpinnerDropDownListener(this, windDirections, numberPickerDirection, numberPicker, 2));
				alertDialogBuilder.create().show();
				return;
			}
			case 5:
			// The shoe menu is built only once, while it is empty. The list is loaded from the
			// database lazily, on first use.
			if (trainingActivity.shoesMenu.getMenu().size() <= 0)
			{
				if (trainingActivity.shoesList == null)
				{
					DatabaseHelper db = new DatabaseHelper(trainingActivity);
					trainingActivity.shoesList = db.getShoes();
					db.close();
				}
				while (recordIdx < trainingActivity.shoesList.size())
				{
					trainingActivity.shoesMenu.getMenu().add(((ShoeItem) trainingActivity.shoesList.get(recordIdx)).name);
					recordIdx++;
				}
			}
			// With no shoes stored, the shoe-management screen opens. The list is reset to null so
			// that the next click reloads it from the database.
			if (trainingActivity.shoesList.isEmpty())
			{
				Intent intent = new Intent(trainingActivity, Shoes.class);
				intent.putExtra("isPostWorkout", true);
                trainingActivity.startActivity(intent);
				trainingActivity.shoesList = null;
			}
			trainingActivity.shoesMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 6));
			trainingActivity.shoesMenu.show();
			return;
			case 6:
			Intent imageIntent = new Intent(trainingActivity, ImportImage.class);
			imageIntent.putExtra("type", 3);
			trainingActivity.startActivity(imageIntent);
			return;
			case 7:
			trainingActivity.finish();
			return;
			case 8:
			editor = trainingActivity;
			editor.distanceInput = new EditText(editor);
			// 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, so the keyboard allows
			// digits and one decimal point.
			editor.distanceInput.setInputType(8194);
			// Input filters also run on setText, so a prefilled "123.45" is cut to "123.4".
			editor.distanceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

			if (trainingActivity.units.equalsIgnoreCase("Metric"))
			{
				// "%.2f" uses the default locale, so the separator may be a comma.
				trainingActivity.distanceInput.setText(String.format("%.2f", trainingActivity.distance));
			}
			else
			{
				double rateMiles = 0.621371;
				// Kilometres are converted to miles for display. For example, 10.0 becomes 6.21.
				double displayDistance = trainingActivity.distance * rateMiles;
				trainingActivity.distanceInput.setText(String.format("%.2f", displayDistance));
			}
			AlertDialog.Builder bD = new AlertDialog.Builder(trainingActivity);
			bD.setTitle(trainingActivity.getResources().getString(R.string.Distance));
			bD.setView(trainingActivity.distanceInput);

			bD.setNegativeButton(android.R.string.cancel, null);
			bD.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(23, this));
			editor = trainingActivity;
			editor.dialog = bD.create();
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						// Mode 4 is SOFT_INPUT_STATE_VISIBLE, which opens the keyboard together
						// with the dialog.
						trainingActivity.dialog.getWindow().setSoftInputMode(4);
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			if (trainingActivity.dialog != null)
			{
				trainingActivity.dialog.show();
			}
			return;
			case 9:
			editor = trainingActivity;
			editor.caloriesInput = new EditText(editor);
			editor.caloriesInput.setInputType(8194);
			editor.caloriesInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

			trainingActivity.caloriesInput.setText("" + trainingActivity.calories);
			AlertDialog.Builder bDA = new AlertDialog.Builder(trainingActivity);
			bDA.setTitle(trainingActivity.getResources().getString(R.string.Calories));
			bDA.setView(trainingActivity.caloriesInput);

			bDA.setNegativeButton(android.R.string.cancel, null);
			bDA.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(24, this));
			editor = trainingActivity;
			editor.dialog = bDA.create();
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						trainingActivity.dialog.getWindow().setSoftInputMode(4);
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			if (trainingActivity.dialog != null)
			{
				trainingActivity.dialog.show();
			}
			return;
			case 10:
			editor = trainingActivity;
			editor.stepsInput = new EditText(editor);
			// Input type 2 allows digits only, and with six characters the highest step count that
			// can be typed is 999999.
			editor.stepsInput.setInputType(2);
			editor.stepsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			AlertDialog.Builder bb = new AlertDialog.Builder(trainingActivity);
			bb.setTitle(trainingActivity.getResources().getString(R.string.Steps));
			bb.setView(trainingActivity.stepsInput);
			bb.setNegativeButton(android.R.string.cancel, null);
			bb.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(25, this));
			editor = trainingActivity;
			editor.dialog = bb.create();
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						trainingActivity.dialog.getWindow().setSoftInputMode(4);
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			if (trainingActivity.dialog != null)
			{
				trainingActivity.dialog.show();
			}
			return;
			case 11:
			editor = trainingActivity;
			editor.maxSpeedInput = new EditText(editor);
			editor.maxSpeedInput.setInputType(8194);
			// Four characters hold values up to "99.9". A prefilled "12.34" is cut to "12.3" by
			// the filter.
			editor.maxSpeedInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

			if (trainingActivity.units.equalsIgnoreCase("Metric"))
			{
				trainingActivity.maxSpeedInput.setText(String.format("%.2f", trainingActivity.maxSpeed));
			}
			else
			{
				double rateMiles = 0.621371;
				double displayMaxSpeed = trainingActivity.maxSpeed * rateMiles;
				trainingActivity.maxSpeedInput.setText(String.format("%.2f", displayMaxSpeed));
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(trainingActivity);
			builder.setTitle(trainingActivity.getResources().getString(R.string.max_speed));
			builder.setView(trainingActivity.maxSpeedInput);

			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(26, this));
			editor = trainingActivity;
			editor.dialog = builder.create();
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						trainingActivity.dialog.getWindow().setSoftInputMode(4);
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			if (trainingActivity.dialog != null)
			{
				trainingActivity.dialog.show();
			}
			return;
			// Ids 12 and above open the feel menu.
			default:
			editor = trainingActivity;
			editor.feelMenu.getMenu().clear();
			editor.feelMenu.getMenu().add(editor.getResources().getString(R.string.Awesome));
			editor.feelMenu.getMenu().add(editor.getResources().getString(R.string.Good));
			editor.feelMenu.getMenu().add(editor.getResources().getString(R.string.Neutral));
			editor.feelMenu.getMenu().add(editor.getResources().getString(R.string.Tired));
			editor.feelMenu.getMenu().add(editor.getResources().getString(R.string.Injured));
			editor.feelMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 7));
			editor.feelMenu.show();
		}
	}
}
