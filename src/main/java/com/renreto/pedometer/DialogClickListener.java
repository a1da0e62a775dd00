/*
 * Handles the buttons and list rows of many dialogs in the app, with one kind number per dialog
 * and the dialog's owner passed in as an untyped target. On each click the target is cast to the
 * type that kind expects, so a listener built with a mismatched kind and target throws
 * ClassCastException only when the user taps. Depending on the case, a click starts or finishes an
 * activity, launches a permission request, saves a choice to SharedPreferences and shows it in a
 * label, or sets static fields that other classes read. A kind with no case does nothing.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.webview.MultiCallback;
import unnamed.OptionClickListener;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Set by whoever builds the listener; values 0 to 17 have a case, and any other value passes
	 * through the switch with no effect.
	 */
	public final int kind;
	public final Object target;

	public DialogClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * The which argument is the index of the tapped list row, or a button constant for plain
	 * buttons; only cases 9, 12, 14, 15 and 16 read it.
	 */
	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialog, int which) {
		Object obj = this.target;
		// kind selects which dialog this listener serves; target holds that dialog's owner
		switch (this.kind) {
		case 0:
			// HistoryClickListener builds kind 0 with itself as target; its History activity
			// serves as the Context for starting ExportCSV.
			Context context = ((HistoryClickListener) obj).history;
			context.startActivity(new Intent(context, ExportCSV.class));
			break;
		case 1:
			ImportImage importImage = (ImportImage) obj;
			// Requests storage write permission through the activity's registered launcher; the
			// grant result goes to that launcher's callback, not back here.
			importImage.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
			break;
		case 2:
			// In cases 2 and 7 the target is a MultiCallback, and its target field holds the
			// activity to close.
			ImportImage activity = (ImportImage) ((MultiCallback) obj).target;
			activity.finish();
			break;
		case 3:
			RecordListAdapter adapter = ((ReportShareClickListener) obj).adapter;
			// Cases 3 and 4 build the same support mail: the app name, the errorMailText string
			// and the adapter's lastError, separated by blank lines, offered through a chooser.
			// Any exception while building or starting it is printed and swallowed, and the dialog
			// is dismissed either way.
			try {
				Intent emailIntent = new Intent("android.intent.action.SEND");
				emailIntent.setType("plain/text");
				emailIntent.putExtra("android.intent.extra.EMAIL", new String[] { "support@app.example" });
				emailIntent.putExtra("android.intent.extra.SUBJECT", "Error sharing records");
				// For example, if lastError is "timeout", the body ends with two newlines, a space
				// and then "timeout".
				emailIntent.putExtra("android.intent.extra.TEXT", "App: Step Tracker\n\n" + adapter.context.getResources().getString(R.string.errorMailText) + "\n\n " + adapter.lastError);
				adapter.context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (Exception e) {
				e.printStackTrace();
			}

			dialog.dismiss();
			break;
		case 4:
			RecordListAdapter adapter2 = ((ReportShareClickListener) obj).adapter;
			try {
				Intent emailIntent = new Intent("android.intent.action.SEND");
				emailIntent.setType("plain/text");
				emailIntent.putExtra("android.intent.extra.EMAIL", new String[] { "support@app.example" });
				emailIntent.putExtra("android.intent.extra.SUBJECT", "Error sharing records");
				emailIntent.putExtra("android.intent.extra.TEXT", "App: Step Tracker\n\n" + adapter2.context.getResources().getString(R.string.errorMailText) + "\n\n " + adapter2.lastError);
				adapter2.context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (Exception e) {
				e.printStackTrace();
			}

			dialog.dismiss();
			break;
		case 5:
			// Passes this listener itself to a BackgroundTask of kind 13, so the task receives
			// both the kind and the target fields rather than the target alone.
			new BackgroundTask(13, this).start();
			break;
		// Same permission request as case 1, made through the launcher held by the video activity
		// of a ShareVideoClickListener.
		case 6:
			((ShareVideoClickListener) obj).video.resultLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
			break;
		case 7:
			Report1Video activity2 = (Report1Video) ((MultiCallback) obj).target;
			activity2.finish();
			break;
		case 8:
			// Raises the static home refresh flag, then deletes the shoes row by shoesId with a
			// short-lived helper that is closed before the activity finishes.
			HomeFragment.needsRefresh = true;
			ShoesDetails shoesDetails = (ShoesDetails) obj;
			DatabaseHelper databaseHelper = new DatabaseHelper(shoesDetails);
			databaseHelper.deleteShoes(shoesDetails.shoesId);
			databaseHelper.close();
			shoesDetails.finish();
			break;
		case 9:
			SpeakOption speakOption = ((OptionClickListener) obj).option;

			// Row 0 saves interval type 1 and row 1 saves 2, so the saved value is the row plus
			// one. Any other index saves nothing, but the dialog is still dismissed.
			if (which == 0) {
				SharedPreferences.Editor editor = speakOption.prefs.edit();
				// apply() writes asynchronously, so showIntervalType updates the label without
				// waiting for the write.
				editor.putInt("intervalType", 1).apply();
				speakOption.showIntervalType(1);
			} else if (which == 1) {
				SharedPreferences.Editor editor = speakOption.prefs.edit();
				editor.putInt("intervalType", 2).apply();
				speakOption.showIntervalType(2);
			}

			speakOption.dialog.dismiss();
			break;
		case 10:
			ButtonClickListener buttonClickListener = (ButtonClickListener) obj;
			ActivityResultLauncher<String> permissionLauncher = buttonClickListener.target.locationPermissionLauncher;

			if (permissionLauncher != null) {
				permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
			}

			break;
		case 11:
			ButtonClickListener buttonClickListener2 = (ButtonClickListener) obj;
			Workout.resetWorkout(buttonClickListener2.target);
			break;
		case 12:
			WorkoutGoal workoutGoal = ((WorkoutGoalClickListener) obj).mActivity;
			// Each row picks a goal kind and resets the target to that kind's default: row 0 sets
			// distance 2.0, row 1 calories 200.0, row 2 duration 20 minutes, row 3 steps 5000.
			// Distance and calories show one decimal and minutes and steps none; for example, row
			// 3 shows "5000 " followed by the steps string. String.format uses the default locale,
			// so "2.0" may appear as "2,0".
			if (which == 0) {
				workoutGoal.targetType = 0;
				workoutGoal.targetDistance = 2.0d;
				workoutGoal.distanceType.setText(workoutGoal.getResources().getString(R.string.Distance));

				// Only the distance label depends on units, and any value other than "Metric" (in
				// any letter case) gets the mile label; the number is not converted, so 2.0 shows
				// as 2.0 either way.
				if (workoutGoal.units.equalsIgnoreCase("Metric")) {
					TextView textView = workoutGoal.distanceValue;
					Resources resources = workoutGoal.getResources();
					StringBuilder sb = new StringBuilder();
					sb.append(String.format("%.1f", Double.valueOf(workoutGoal.targetDistance)));
					sb.append(" ");
					TextFormatter.appendResourceSetText(resources, R.string.km, sb, textView);
				} else {
					TextView textView = workoutGoal.distanceValue;
					Resources resources = workoutGoal.getResources();
					StringBuilder sb = new StringBuilder();
					sb.append(String.format("%.1f", Double.valueOf(workoutGoal.targetDistance)));
					sb.append(" ");
					TextFormatter.appendResourceSetText(resources, R.string.mi, sb, textView);
				}
			} else if (which == 1) {
				workoutGoal.targetType = 1;
				workoutGoal.targetDistance = 200.0d;
				workoutGoal.distanceType.setText(workoutGoal.getResources().getString(R.string.Calories));
				TextView textView = workoutGoal.distanceValue;
				Resources resources = workoutGoal.getResources();
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("%.1f", Double.valueOf(workoutGoal.targetDistance)));
				sb.append(" ");
				TextFormatter.appendResourceSetText(resources, R.string.kcal, sb, textView);
			} else if (which == 2) {
				workoutGoal.targetType = 2;
				workoutGoal.targetDistance = 20.0d;
				workoutGoal.distanceType.setText(workoutGoal.getResources().getString(R.string.Duration));
				TextView textView = workoutGoal.distanceValue;
				Resources resources = workoutGoal.getResources();
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("%.0f", Double.valueOf(workoutGoal.targetDistance)));
				sb.append(" ");
				TextFormatter.appendResourceSetText(resources, R.string.Minutes, sb, textView);
			} else if (which == 3) {
				workoutGoal.targetType = 3;
				workoutGoal.targetDistance = 5000.0d;
				workoutGoal.distanceType.setText(workoutGoal.getResources().getString(R.string.Steps));
				TextView textView = workoutGoal.distanceValue;
				Resources resources = workoutGoal.getResources();
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("%.0f", Double.valueOf(workoutGoal.targetDistance)));
				sb.append(" ");
				TextFormatter.appendResourceSetText(resources, R.string.Steps, sb, textView);
			}

			workoutGoal.dialog.dismiss();
			break;
		case 13:
			WorkoutGoal workoutGoal2 = ((WorkoutGoalClickListener) obj).mActivity;

			try {
				// Reads the typed target. Empty or unparsable text and any value at or below zero
				// become 1.0, so "-3" and "abc" both give 1.0.
				workoutGoal2.targetDistance = Double.parseDouble(workoutGoal2.targetInput.getText().toString());

				if (workoutGoal2.targetDistance <= 0.0d) {
					workoutGoal2.targetDistance = 1.0d;
				}
			} catch (Exception e) {
				workoutGoal2.targetDistance = 1.0d;
				e.printStackTrace();
			}

			// targetType is not changed here, so the label follows the kind chosen earlier in case
			// 12; any value other than 0, 1 or 2 is shown as steps with no decimals.
			int targetType = workoutGoal2.targetType;
			if (targetType == 0) {
				if (workoutGoal2.units.equalsIgnoreCase("Metric")) {
					TextView textView = workoutGoal2.distanceValue;
					Resources resources = workoutGoal2.getResources();
					StringBuilder sb = new StringBuilder();
					sb.append(String.format("%.1f", Double.valueOf(workoutGoal2.targetDistance)));
					sb.append(" ");
					TextFormatter.appendResourceSetText(resources, R.string.km, sb, textView);
				} else {
					TextView textView = workoutGoal2.distanceValue;
					Resources resources = workoutGoal2.getResources();
					StringBuilder sb = new StringBuilder();
					sb.append(String.format("%.1f", Double.valueOf(workoutGoal2.targetDistance)));
					sb.append(" ");
					TextFormatter.appendResourceSetText(resources, R.string.mi, sb, textView);
				}
			} else if (targetType == 1) {
				TextView textView = workoutGoal2.distanceValue;
				Resources resources = workoutGoal2.getResources();
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("%.1f", Double.valueOf(workoutGoal2.targetDistance)));
				sb.append(" ");
				TextFormatter.appendResourceSetText(resources, R.string.kcal, sb, textView);
			} else if (targetType == 2) {
				TextView textView = workoutGoal2.distanceValue;
				Resources resources = workoutGoal2.getResources();
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("%.0f", Double.valueOf(workoutGoal2.targetDistance)));
				sb.append(" ");
				TextFormatter.appendResourceSetText(resources, R.string.Minutes, sb, textView);
			} else {
				TextView textView = workoutGoal2.distanceValue;
				Resources resources = workoutGoal2.getResources();
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("%.0f", Double.valueOf(workoutGoal2.targetDistance)));
				sb.append(" ");
				TextFormatter.appendResourceSetText(resources, R.string.steps, sb, textView);
			}

			break;
		case 14:
			WorkoutSetup workoutSetup = ((SetupActionListener) obj).setup;
			// The row index plus one is saved as a string "1" to "4" under mapType, and the label
			// shows the matching map name; any other index changes neither.
			if (which == 0) {
				workoutSetup.mapTypeText.setText(workoutSetup.getResources().getString(R.string.Normal));
				SharedPreferences.Editor editor = workoutSetup.prefs.edit();
				editor.putString("mapType", "1").apply();
			} else if (which == 1) {
				workoutSetup.mapTypeText.setText(workoutSetup.getResources().getString(R.string.Satellite));
				SharedPreferences.Editor editor = workoutSetup.prefs.edit();
				editor.putString("mapType", "2").apply();
			} else if (which == 2) {
				workoutSetup.mapTypeText.setText(workoutSetup.getResources().getString(R.string.Terrain));
				SharedPreferences.Editor editor = workoutSetup.prefs.edit();
				editor.putString("mapType", "3").apply();
			} else if (which == 3) {
				workoutSetup.mapTypeText.setText(workoutSetup.getResources().getString(R.string.Hybrid));
				SharedPreferences.Editor editor = workoutSetup.prefs.edit();
				editor.putString("mapType", "4").apply();
			}

			workoutSetup.dialog.dismiss();
			break;
		case 15:
			WorkoutSetup workoutSetup2 = ((SetupActionListener) obj).setup;
			// The raw index is saved as sensitivityPos exactly as it arrives, with no range check.
			workoutSetup2.prefs.edit().putInt("sensitivityPos", which).apply();
			workoutSetup2.dialog.dismiss();
			break;
		case 16:
			WorkoutSetup workoutSetup3 = ((SetupActionListener) obj).setup;
			if (which == 0) {
				workoutSetup3.countDownText.setText(workoutSetup3.getResources().getString(R.string.Off));
				// countDown holds the row index 0 to 4, not seconds. The label shows 5, 10,
				// 15 or 30 seconds for rows 1 to 4.
				workoutSetup3.countDown = 0;
			} else if (which == 1) {
				workoutSetup3.countDownText.setText("5 " + workoutSetup3.getResources().getString(R.string.Seconds));
				workoutSetup3.countDown = 1;
			} else if (which == 2) {
				workoutSetup3.countDownText.setText("10 " + workoutSetup3.getResources().getString(R.string.Seconds));
				workoutSetup3.countDown = 2;
			} else if (which == 3) {
				workoutSetup3.countDownText.setText("15 " + workoutSetup3.getResources().getString(R.string.Seconds));
				workoutSetup3.countDown = 3;
			} else if (which == 4) {
				workoutSetup3.countDownText.setText("30 " + workoutSetup3.getResources().getString(R.string.Seconds));
				workoutSetup3.countDown = 4;
			}

			// This write runs for every index. An index outside 0 to 4 leaves countDown at its
			// previous value, so that value is saved again.
			workoutSetup3.prefs.edit().putInt("countDownTimer", workoutSetup3.countDown).apply();
			workoutSetup3.dialog.dismiss();
			break;
		case 17:
			WorkoutType workoutType = ((WorkoutTypeClickListener) obj).activity;

			try {
				// For non-metric units the entered value is divided by 0.621371, so 10 mi becomes
				// 16.09 km. Unparsable text gives 0.0.
				workoutType.defaultDistance = Double.parseDouble(workoutType.targetInput.getText().toString());
				// Any units value other than "Metric" is treated as miles.
				if (!workoutType.units.equalsIgnoreCase("Metric")) {
					workoutType.defaultDistance /= 0.621371d;
				}
			} catch (Exception e) {
				workoutType.defaultDistance = 0.0d;
			}

			// Sets static fields on GPSAccService, which are shared across the whole process,
			// before finishing: workoutMode 3, and targetSpeed set to the converted value, or 0.0
			// if parsing failed.
			GPSAccService.workoutMode = 3;
			GPSAccService.targetSpeed = workoutType.defaultDistance;
			workoutType.finish();
			break;
		}
	}
}
