/*
 * Handles taps on the History screen's buttons, with the action chosen by the kind set at
 * construction. Kind 0 asks for confirmation before a CSV export, kind 1 closes the screen, and
 * kind 2 opens an add-workout dialog whose two buttons get listeners of kinds 3 and 4. Those start
 * AddManually or ImportWorkouts and then dismiss the dialog through history.pendingDialog, so they
 * rely on kind 2 having stored it first.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class HistoryClickListener implements View.OnClickListener {
	public final History history;
	public final int kind;

	public HistoryClickListener(History history, int i) {
		this.kind = i;
		this.history = history;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		int i = this.kind;
		History history = this.history;
		switch (i) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(history);
			builder.setIcon(R.drawable.ic_warning_black_24dp);
			builder.setTitle(R.string.Export);

			String message = history.getString(R.string.ExportTextCSV);
			builder.setMessage(message);

			builder.setNegativeButton(android.R.string.cancel, null);
			// Only the OK button acts: DialogClickListener kind 0 reads this listener's history
			// field to start ExportCSV.
			builder.setPositiveButton(android.R.string.ok, new DialogClickListener(0, this));
			builder.show();

			break;
		case 1:
			history.finish();
			break;
		case 2:
			// Both static flags are raised as soon as the dialog opens, before the user picks
			// either option.
			GraphsFragment.firstLoad = true;
			HomeFragment.needsRefresh = true;

			MaterialAlertDialogBuilder addWorkoutBuilder = new MaterialAlertDialogBuilder(history);
			View addWorkoutView = LayoutInflater.from(history).inflate(R.layout.add_workout, null);
			addWorkoutBuilder.setView(addWorkoutView);
			addWorkoutView.findViewById(R.id.btnAddManually).setOnClickListener(new HistoryClickListener(history, 3));
			addWorkoutView.findViewById(R.id.btnImportFile).setOnClickListener(new HistoryClickListener(history, 4));

			(history.pendingDialog = addWorkoutBuilder.create()).show();

			break;
		case 3:
			history.startActivity(new Intent(history, AddManually.class));
			history.pendingDialog.dismiss();
			break;
		default:
			history.startActivity(new Intent(history, ImportWorkouts.class));
			history.pendingDialog.dismiss();
			break;
		}
	}
}
