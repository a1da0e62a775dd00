/*
 * Handles taps on the battery-saving settings screen, with the actionId given at construction
 * choosing one of five behaviours. The first three leave the app: a help web page, the system
 * location settings, or a manufacturer's autostart screen. The other two show a warning dialog
 * whose OK button hands this listener to another click listener. Each branch reads the
 * manufacturer string from the owning BatterySaverSet and compares it case-insensitively, so the
 * same tap can lead to different places on different devices.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

public final class BatterySaverClickListener implements View.OnClickListener
{
	/**
	 * Selects the branch of onClick: 0 to 3 have cases of their own, and any other value shows the
	 * app-optimization warning.
	 */
	public final int actionId;
	/**
	 * Owning screen: it supplies the manufacturer string tested by several branches and the
	 * context used to start activities, build dialogs and read resources.
	 */
	public final BatterySaverSet settingsActivity;

	public BatterySaverClickListener(BatterySaverSet settingsActivity, int actionId)
	{
		this.actionId = actionId;
		this.settingsActivity = settingsActivity;
	}

	@Override
	public final void onClick(View clickedView)
	{
		switch (actionId)
		{
			// Opens a help page through a view intent, choosing the page from the manufacturer.
			// Two branches accept either of two names, and a manufacturer that matches no branch
			// gets the site's general page.
			case 0:
			{
				BatterySaverSet activity = settingsActivity;
				try
                {
                    if (activity.manufacturer.equalsIgnoreCase("HUAWEI") || activity.manufacturer.equalsIgnoreCase("HONOR"))
                    {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://dontkillmyapp.com/huawei")));
                    }
                    else if (activity.manufacturer.equalsIgnoreCase("ONEPLUS"))
                    {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://dontkillmyapp.com/oneplus")));
                    }
                    else if (activity.manufacturer.equalsIgnoreCase("SAMSUNG"))
                    {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://dontkillmyapp.com/samsung")));
                    }
                    else if (activity.manufacturer.equalsIgnoreCase("XIAOMI") || activity.manufacturer.equalsIgnoreCase("REDMI"))
                    {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://dontkillmyapp.com/xiaomi")));
                    }
                    else
                    {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://dontkillmyapp.com")));
                    }
                }
                catch (Exception e)
                {
                    // Starting the view intent throws when no app can handle it. The user then
                    // sees a long toast with an error text and a fallback address, and nothing
                    // crashes.
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().
                            getString(R.string.errorWebSite) + " https://www.stepcounter.example/app_optimization.html", Toast.LENGTH_LONG).show();
                }
				return;
			}
			// Opens the system location settings; if that fails the trace is only logged.
			case 1:
			try
            {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingsActivity.startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
			return;
			// Opens a vendor autostart-management screen by explicit component. Unlisted
			// manufacturers leave this branch doing nothing.
			case 2:
			{
                BatterySaverSet activity = settingsActivity;
                if (activity.manufacturer.equalsIgnoreCase("XIAOMI")
                        || activity.manufacturer.equalsIgnoreCase("REDMI"))
                {
                    try
                    {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        activity.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (activity.manufacturer.equalsIgnoreCase("VIVO"))
                {
                    // Each candidate's catch tries the next one, because the package and class
                    // that host this screen can differ from device to device. A candidate that is
                    // missing or refuses to start sends control on to the next.
                    try
                    {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                        activity.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        try
                        {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            activity.startActivity(intent);
                        }
                        catch (Exception ex)
                        {
                            // Last candidate for this manufacturer; if it fails as well, the
                            // branch ends with only a logged trace.
                            try
                            {
                                Intent intent = new Intent();
                                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                activity.startActivity(intent);
                            }
                            catch (Exception exx)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                else if (activity.manufacturer.equalsIgnoreCase("OPPO"))
                {
                    // Same three-step fallback as above, spread here over two packages.
                    try
                    {
                        Intent intent = new Intent();
                        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        activity.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        try
                        {
                            Intent intent = new Intent();
                            intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                            activity.startActivity(intent);
                        }
                        catch (Exception ex)
                        {
                            try
                            {
                                Intent intent = new Intent();
                                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                activity.startActivity(intent);
                            }
                            catch (Exception exx)
                            {
                                exx.printStackTrace();
                            }
                        }
                    }
                }
				return;
			}
			// Warns before sending the user on to the battery settings. Two manufacturer names get
			// a message of their own, and the second argument tells the OK handler which case
			// applies: 1 for those names, 0 otherwise.
			case 3:
			{
                BatterySaverSet activity = settingsActivity;
                if (activity.manufacturer.equalsIgnoreCase("HUAWEI") || activity.manufacturer.equalsIgnoreCase("HONOR"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(R.drawable.ic_warning_black_24dp);
                    builder.setTitle(activity.getResources().getString(R.string.batterySaver));
                    builder.setMessage(activity.getResources().getString(R.string.autoTurnOffHuaweiSumm));
                    // Passing this listener gives the OK handler a way back to settingsActivity
                    // once the user confirms.
                    builder.setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(this, 1));
                    builder.show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(R.drawable.ic_warning_black_24dp);
                    builder.setTitle(activity.getResources().getString(R.string.batterySaver));
                    builder.setMessage(activity.getResources().getString(R.string.nextPageBattOff));
                    builder.setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(this, 0));
                    builder.show();
                }
				return;
			}
			// Reached for any actionId other than 0 to 3. OK hands control to ActionClickListener
			// with code 18 and this listener.
			default:
                BatterySaverSet activity = settingsActivity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setTitle(activity.getResources().getString(R.string.appOptimization));
                builder.setMessage(activity.getResources().getString(R.string.nextPageOptim));
                builder.setPositiveButton(android.R.string.ok, new ActionClickListener(18, this));
                builder.show();
		}
	}
}
