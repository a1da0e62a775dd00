/*
 * Dispatches taps on the settings screen by a fixed action id given at construction. Toggle ids
 * flip a switch on the shared AppSettings activity to the opposite of its stored flag, and other
 * ids start a sub-screen. The rest build a confirmation or single-choice dialog whose choice is
 * handled by an ActionClickListener carrying a further id. Choice dialogs read the current
 * preference so the saved option starts selected, and the created dialog is kept on the activity.
 * Some ids also set static refresh flags on GraphsFragment and HomeFragment before the dialog is
 * shown.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class AppSettingsClickListener implements View.OnClickListener {
	/**
	 * Selects the branch in onClick; 0 to 17 have their own cases and any other value, negative
	 * included, opens SpeakOption.
	 */
	public final int action;
	public final AppSettings settings;

	public AppSettingsClickListener(AppSettings activity, int actionId) {
		this.action = actionId;
		this.settings = activity;
	}

	@Override
	public final void onClick(View v) {
		switch(this.action) {
			case 0: {
				AppSettings instance = this.settings;
				// The switch is set from the stored flag, inverted, rather than from its own
				// checked state; the other toggle cases follow the same pattern.
				instance.autoPauseSwitch.setChecked(!instance.autoPause_bool);
				break;
			}
			case 1:
				this.settings.startActivity(new Intent(this.settings, ChangeData.class));
				break;
			case 2:
				this.settings.startActivity(new Intent(this.settings, About.class));
				break;
			case 3:
				this.settings.startActivity(new Intent(this.settings, AppReminder.class));
				break;
			case 4:
				this.settings.startActivity(new Intent(this.settings, PrivacyZone.class));
				break;
			case 5: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.settings);
				builder.setIcon(R.drawable.ic_warning_black_24dp);
				builder.setTitle(R.string.backup);
				builder.setMessage(this.settings.getString(R.string.backup_text));
				builder.setNegativeButton(android.R.string.cancel, null);
				// Only OK proceeds, through an ActionClickListener with id 9 that receives this
				// listener; cancel just closes the dialog.
				builder.setPositiveButton(android.R.string.ok, new ActionClickListener(9, this));
				builder.show();
				break;
			}
			case 6: {
				AppSettings instance = this.settings;
				instance.autoBackupSwitch.setChecked(!instance.autoBackup);
				break;
			}
			case 7: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.settings);
				builder.setIcon(R.drawable.ic_warning_black_24dp);
				builder.setTitle(R.string.restore);
				builder.setMessage(this.settings.getString(R.string.restore_text));
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.setPositiveButton(android.R.string.ok, new ActionClickListener(10, this));
				builder.show();
				break;
			}
			case 8: {
				AppSettings instance = this.settings;
				// Falls back to item 4 when no sensitivity position is saved.
				int selectedItem = instance.prefs.getInt("sensitivityPos", 4);
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setTitle(instance.getResources().getString(R.string.Sensitivity));
				builder.setSingleChoiceItems(instance.getResources().getStringArray(R.array.sensitivity), selectedItem, new ActionClickListener(11, this));
				instance.sensitivityDialog = builder.create();
				instance.sensitivityDialog.show();
				break;
			}
			case 9:
				this.settings.finish();
				break;
			case 10: {
				AppSettings instance = this.settings;
				// mapType is saved as a string counting from 1, so it is parsed and lowered by one
				// for the zero-based list; a saved "3" selects item 2.
				int selectedItem = Integer.parseInt(instance.prefs.getString("mapType", "1"));
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setTitle(instance.getResources().getString(R.string.map_type_title));
				builder.setSingleChoiceItems(instance.getResources().getStringArray(R.array.mapType), selectedItem - 1, new ActionClickListener(12, this));
				instance.optionDialog = builder.create();
				instance.optionDialog.show();
				break;
			}
			case 11: {
				// Both refresh flags are set as soon as the dialog opens, even if the units end up
				// unchanged.
				GraphsFragment.firstLoad = true;
				HomeFragment.needsRefresh = true;
				AppSettings instance = this.settings;
				// Imperial maps to item 1; anything else, the Metric default included, maps to
				// item 0.
				int selectedItem = instance.prefs.getString("units", "Metric").equalsIgnoreCase("Imperial") ? 1 : 0;
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setTitle(instance.getResources().getString(R.string.Units));
				builder.setSingleChoiceItems(instance.getResources().getStringArray(R.array.units), selectedItem, new ActionClickListener(13, this));
				instance.unitsDialog = builder.create();
				instance.unitsDialog.show();
				break;
			}
			case 12: {
				GraphsFragment.firstLoad = true;
				AppSettings instance = this.settings;
				// XOR with 1 inverts the flag: Monday first, the default true, selects item 0, and
				// Sunday first selects item 1.
				int selectedItem = 1 ^ (instance.prefs.getBoolean("isMondayFirstDay", true) ? 1 : 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setTitle(instance.getResources().getString(R.string.firstDayOfWeek));
				builder.setSingleChoiceItems(instance.getResources().getStringArray(R.array.startDayOfWeek), selectedItem, new ActionClickListener(14, this));
				instance.optionDialog = builder.create();
				instance.optionDialog.show();
				break;
			}
			case 13: {
				AppSettings instance = this.settings;
				instance.finishWorkoutSwitch.setChecked(!instance.askFinishWorkout);
				break;
			}
			case 14: {
				AppSettings instance = this.settings;
				// Reloads countDownTimer from preferences, default 0, and uses it directly as the
				// selected item index.
				instance.countDownTimer = instance.prefs.getInt("countDownTimer", 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setTitle(instance.getResources().getString(R.string.count_down_summ));
				builder.setSingleChoiceItems(instance.getResources().getStringArray(R.array.countDownArray), instance.countDownTimer, new ActionClickListener(15, this));
				instance.optionDialog = builder.create();
				instance.optionDialog.show();
				break;
			}
			case 15: {
				AppSettings instance = this.settings;
				instance.screenOnSwitch.setChecked(!instance.screenOn);
				break;
			}
			case 16: {
				GraphsFragment.firstLoad = true;
				HomeFragment.needsRefresh = true;
				AppSettings instance = this.settings;
				instance.darkModeSwitch.setChecked(!instance.darkMode);
				break;
			}
			case 17: {
				AppSettings instance = this.settings;
				instance.statBarSwitch.setChecked(!instance.statWithWorkouts);
				break;
			}
			default:
				this.settings.startActivity(new Intent(this.settings, SpeakOption.class));
				break;
		}
	}
}
