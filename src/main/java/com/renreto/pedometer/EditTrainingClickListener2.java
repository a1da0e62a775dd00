/*
 * Handles taps on the screen that edits a recorded training, with actionId choosing what each tap
 * opens. A tap may open a popup menu (route, weather, shoes, feeling), a number-picker dialog
 * (temperature, heart rate, wind), a text-input dialog (distance, calories, steps, maximum speed),
 * another screen, or close the editor. Menus and dialogs are built fresh on each tap, and their
 * confirming listeners receive this object, which leads them back to the EditTraining fields. The
 * text-input dialogs store their EditText and AlertDialog in fields of the activity, so both
 * outlive this call and any listener holding this object can reach them.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;

public final class EditTrainingClickListener2 implements View.OnClickListener
{
	/**
	 * Picks the branch of onClick: 0 to 11 have their own cases, and any other value opens the
	 * feeling menu.
	 */
	public final int actionId;
	public final EditTraining trainingActivity;

	public EditTrainingClickListener2(EditTraining trainingActivity, int actionId)
	{
		this.actionId = actionId;
		this.trainingActivity = trainingActivity;
	}

	@Override
	public final void onClick(View clickedView)
	{
		// Loop index for copying shoe names into the shoe menu in case 5.
		int shoeIndex = 0;
		EditTraining editor;
		switch (actionId)
		{
			// Clears and refills the route menu on every tap, so repeated taps never duplicate its
			// entries; choices go to PopupMenuItemListener with code 4.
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
			// Weather menu, rebuilt in the same way; choices use code 5.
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
				// Celsius labels from -60 to 60, one per picker index: the label at index x is x -
				// 60, so 20 °C sits at index 80.
				String[] celsiusLabels = new String[121];
				int counter = -60;
				for (int x = 0; x < 121; x++)
				{
					celsiusLabels[x] = Integer.toString(counter);
					counter++;
				}
				// The cast truncates the stored temperature, so 20.7 becomes "20" before the
				// lookup. A temperature outside -60 to 60 is not found, and indexOf returns -1.
				int celsiusIndex = Arrays.asList(celsiusLabels).indexOf("" + ((int) trainingActivity.temperatureCelsius));

				// Fahrenheit labels from -80 to 140: the label at index x is x - 80.
				String[] fahrenheitLabels = new String[221];
				counter = -80;
				for (int x = 0; x < 221; x++)
				{
					fahrenheitLabels[x] = Integer.toString(counter);
					counter++;
				}
				// Converts Celsius to rounded Fahrenheit: 20 °C gives 68 °F, which is found at
				// index 148.
				int fahrenheit = (int) Math.round(trainingActivity.temperatureCelsius * 9.0 / 5.0 + 32.0);
				int fahrenheitIndex = Arrays.asList(fahrenheitLabels).indexOf("" + fahrenheit);

				AlertDialog.Builder builder = new AlertDialog.Builder(trainingActivity);
				View root = trainingActivity.getLayoutInflater().inflate(R.layout.interval_dialog, null);
				builder.setView(root);
				NumberPicker numberPicker = (NumberPicker) root.findViewById(R.id.npInterval);
				// The picker's range matches the length of the label array for the chosen units
				// (121 or 221 entries), so the picker value is the array index.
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

				// "Metric" (in any letter case) shows Celsius; any other units value shows
				// Fahrenheit.
				if (trainingActivity.units.equalsIgnoreCase("Metric"))
				{
					numberPicker.setDisplayedValues(celsiusLabels);
					numberPicker.setValue(celsiusIndex);
					tvUnit.setText("\u00B0C");
				}
				else
				{
					numberPicker.setDisplayedValues(fahrenheitLabels);
					numberPicker.setValue(fahrenheitIndex);
					tvUnit.setText("\u00B0F");
				}

				numberPicker.setWrapSelectorWheel(true);
				// The wheel wraps, so scrolling past the top label continues at the bottom.
				numberPicker.setOnValueChangedListener(new PickerValueListener(1));

				builder.setNegativeButton(android.R.string.cancel, null);
				// OK passes the picker itself to PickerDialogClickListener with code 1; Cancel
				// simply closes the dialog.
				builder.setPositiveButton(android.R.string.ok, new PickerDialogClickListener(this, numberPicker, 1));
				builder.create().show();
				return;
			}
			case 3:
			{
				// Both label arrays count up from 40. With a picker range of 40 to 230, picker
				// value v shows label index v - 40, which is the number v itself.
				String[] avgLabels = new String[230];
				String[] maxLabels = new String[230];
				int counter = 40;
				for (int x = 0; x < 230; x++)
				{
					avgLabels[x] = Integer.toString(counter);
					maxLabels[x] = Integer.toString(counter);
					counter++;
				}
				// Fixed defaults of 120 and 160 bpm rather than values read from the training.
				// "120" is at index 80, and adding 40 below turns that into picker value 120.
				int avgIndex = Arrays.asList(avgLabels).indexOf("120");
				int maxIndex = Arrays.asList(maxLabels).indexOf("160");

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(trainingActivity);
				View root = trainingActivity.getLayoutInflater().inflate(R.layout.heart_rate_dialog, null);
				alertDialogBuilder.setView(root);
				NumberPicker avgPicker = (NumberPicker) root.findViewById(R.id.npAvgHR);
				avgPicker.setMinValue(40);
				avgPicker.setMaxValue(230);
				NumberPicker maxPicker = (NumberPicker) root.findViewById(R.id.npMaxHR);
				maxPicker.setMinValue(40);
				maxPicker.setMaxValue(230);

				TextView title = (TextView) root.findViewById(R.id.tvTitle);
				TextView avgTitle = (TextView) root.findViewById(R.id.textView1);
                TextView maxTitle = (TextView) root.findViewById(R.id.textView2);
				avgTitle.setText(trainingActivity.getResources().getString(R.string.AverageBPM));
                maxTitle.setText(trainingActivity.getResources().getString(R.string.MaximumBPM));
				title.setText(trainingActivity.getResources().getString(R.string.HeartRate));

				avgPicker.setDisplayedValues(avgLabels);
				avgPicker.setValue(avgIndex + 40);
                maxPicker.setDisplayedValues(maxLabels);
                maxPicker.setValue(maxIndex + 40);

				alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
				// PickerDialogListener with code 2 receives both pickers, so it can read the
				// average and the maximum together.
				alertDialogBuilder.setPositiveButton(android.R.string.ok, new PickerDialogListener(this, avgPicker, maxPicker, 2));
				alertDialogBuilder.create().show();
				return;
			}
			case 4:
			{
				// Direction names come from resources; the direction picker's range of 0 to 12
				// needs at least 13 of them.
				String[] windDirections = trainingActivity.getResources().getStringArray(R.array.windDirection);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(trainingActivity);
				View root = trainingActivity.getLayoutInflater().inflate(R.layout.wind_dialog, null);
				alertDialogBuilder.setView(root);
				TextView tvWindSpeedUnit = (TextView) root.findViewById(R.id.tvWindSpeedUnit);
				// Only the unit label changes with the units setting; the speed picker always
				// spans 0 to 99, and no current speed is set on it.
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
				numberPickerDirection.setMaxValue(12);
				numberPickerDirection.setDisplayedValues(windDirections);
				// Preselects the direction index stored on the activity.
				numberPickerDirection.setValue(trainingActivity.windDirectionIndex);

				alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
				// OK hands the names and both pickers to SpinnerDropDownListener with code 2.
				alertDialogBuilder.setPositiveButton(android.R.string.ok, new SpinnerDropDownListener(this, windDirections, numberPickerDirection, numberPicker, 2));
				alertDialogBuilder.create().show();
				return;
			}
			case 5:
			// The shoe menu is filled only while it is still empty. The shoe list is read from the
			// database only when it has not been loaded yet, and the helper is closed right after
			// the read.
			if (trainingActivity.shoesMenu.getMenu().size() <= 0)
			{
				if (trainingActivity.shoesList == null)
				{
					DatabaseHelper db = new DatabaseHelper(trainingActivity);
					trainingActivity.shoesList = db.getShoes();
					db.close();
				}
				while (shoeIndex < trainingActivity.shoesList.size())
				{
					trainingActivity.shoesMenu.getMenu().add(trainingActivity.shoesList.get(shoeIndex).name);
					shoeIndex++;
				}
			}
			// With no shoes saved, the shoes screen opens with isPostWorkout set. The cached list
			// is set back to null, so the next tap reads the database again.
			if (trainingActivity.shoesList.isEmpty())
			{
				Intent intent = new Intent(trainingActivity, Shoes.class);
				intent.putExtra("isPostWorkout", true);
                trainingActivity.startActivity(intent);
				trainingActivity.shoesList = null;
			}
			// The menu is shown even when it has no entries; a chosen shoe goes to
			// PopupMenuItemListener with code 6.
			trainingActivity.shoesMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 6));
			trainingActivity.shoesMenu.show();
			return;
			case 6:
			// Opens the image import screen, passing type 3.
			Intent imageIntent = new Intent(trainingActivity, ImportImage.class);
			imageIntent.putExtra("type", 3);
			trainingActivity.startActivity(imageIntent);
			return;
			case 7:
			// Closes the editor screen.
			trainingActivity.finish();
			return;
			case 8:
			editor = trainingActivity;
			// A new EditText is made on every tap and stored on the activity, replacing any
			// earlier one.
			editor.distanceInput = new EditText(editor);
			// The keyboard allows digits and one decimal point.
			editor.distanceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// At most five characters, for example "12.50".
			editor.distanceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

			// Metric shows the stored distance as it is. Other units multiply it by 0.621371 to
			// show miles, so 10 becomes "6.21".
			if (trainingActivity.units.equalsIgnoreCase("Metric"))
			{
				trainingActivity.distanceInput.setText(String.format("%.2f", trainingActivity.distance));
			}
			else
			{
				double rateMiles = 0.621371;
				double displayDistance = trainingActivity.distance * rateMiles;
				trainingActivity.distanceInput.setText(String.format("%.2f", displayDistance));
			}
			AlertDialog.Builder distanceBuilder = new AlertDialog.Builder(trainingActivity);
			distanceBuilder.setTitle(trainingActivity.getResources().getString(R.string.Distance));
			distanceBuilder.setView(trainingActivity.distanceInput);

			distanceBuilder.setNegativeButton(android.R.string.cancel, null);
			// OK goes to ActionClickListener with code 23 and this listener, through which the
			// activity's distanceInput can be reached.
			distanceBuilder.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(23, this));
			editor = trainingActivity;
			// The dialog is kept on the activity, replacing any earlier dialog stored there.
			editor.dialog = distanceBuilder.create();
			// A failure while asking for the keyboard is only logged, so the dialog still opens
			// without it.
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						// The keyboard opens together with the dialog.
						trainingActivity.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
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
			// Same dialog pattern for calories. The current value is shown as it is, with no unit
			// conversion, and OK uses code 24.
			editor = trainingActivity;
			editor.caloriesInput = new EditText(editor);
			editor.caloriesInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editor.caloriesInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

			trainingActivity.caloriesInput.setText("" + trainingActivity.calories);
			AlertDialog.Builder caloriesBuilder = new AlertDialog.Builder(trainingActivity);
			caloriesBuilder.setTitle(trainingActivity.getResources().getString(R.string.Calories));
			caloriesBuilder.setView(trainingActivity.caloriesInput);

			caloriesBuilder.setNegativeButton(android.R.string.cancel, null);
			caloriesBuilder.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(24, this));
			editor = trainingActivity;
			editor.dialog = caloriesBuilder.create();
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						trainingActivity.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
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
			// Same dialog pattern for steps, with nothing prefilled; OK uses code 25.
			editor = trainingActivity;
			editor.stepsInput = new EditText(editor);
			// Digits only, and with six characters the highest step count that can be typed is
			// 999999.
			editor.stepsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			editor.stepsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			AlertDialog.Builder stepsBuilder = new AlertDialog.Builder(trainingActivity);
			stepsBuilder.setTitle(trainingActivity.getResources().getString(R.string.Steps));
			stepsBuilder.setView(trainingActivity.stepsInput);
			stepsBuilder.setNegativeButton(android.R.string.cancel, null);
			stepsBuilder.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(25, this));
			editor = trainingActivity;
			editor.dialog = stepsBuilder.create();
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						trainingActivity.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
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
			// Same dialog pattern for maximum speed, with a four-character limit and OK using code
			// 26.
			editor = trainingActivity;
			editor.maxSpeedInput = new EditText(editor);
			editor.maxSpeedInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editor.maxSpeedInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

			// Non-metric units use the same factor as distance: a stored 12 shows as "7.46".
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
			AlertDialog.Builder maxSpeedBuilder = new AlertDialog.Builder(trainingActivity);
			maxSpeedBuilder.setTitle(trainingActivity.getResources().getString(R.string.max_speed));
			maxSpeedBuilder.setView(trainingActivity.maxSpeedInput);

			maxSpeedBuilder.setNegativeButton(android.R.string.cancel, null);
			maxSpeedBuilder.setPositiveButton(trainingActivity.getResources().getString(R.string.OK), new ActionClickListener(26, this));
			editor = trainingActivity;
			editor.dialog = maxSpeedBuilder.create();
			try
			{
				if (trainingActivity.dialog != null)
				{
					if (trainingActivity.dialog.getWindow() != null)
					{
						trainingActivity.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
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
			default:
			// Rebuilds the feeling menu on every tap, like the route and weather menus; choices go
			// to PopupMenuItemListener with code 7.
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
