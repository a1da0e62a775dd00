/*
 * Handles taps on the About screen, with one listener instance per control and an integer action
 * code choosing the behaviour. Code 0 closes the screen; 1, 2 and 5 open web pages and fall back
 * to a toast; 3 shares a text message; 4 and 6 start other screens of the app; every other code
 * builds a feedback email. Each branch uses the About activity passed in for resources and for
 * starting intents.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

public final class AboutClickListener implements View.OnClickListener {

    /**
     * Branch selector read on every click. It is fixed at construction, so each control needs its
     * own instance.
     */
    public final int action;
    public final About about;
    public AboutClickListener(About about, int action) { this.action = action; this.about = about; }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Finishes the About activity itself; nothing else is started.
                about.finish();
                break;
	        case 1: {
                try {
                    // If no installed app handles the view intent, startActivity throws. The catch
                    // then shows the error string followed by the same address, so the user can
                    // still read it.
                    Uri uri = Uri.parse("https://www.vendor.example");
                    about.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) { Toast.makeText(about.getApplicationContext(), about.getResources().getString(R.string.errorWebSite) + " https://www.vendor.example", Toast.LENGTH_SHORT).show(); }
                break;
            }
            case 2:{
                try { Uri uri = Uri.parse("https://www.vendor.example/privacy_policy.html");
                    about.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) { Toast.makeText(about.getApplicationContext(), about.getResources().getString(R.string.errorWebSite) + " https://www.vendor.example/privacy_policy.html", Toast.LENGTH_SHORT).show(); }
                break; }
            case 3: {
                try {
                    // ACTION_SEND with text/plain lets any sharing app receive the message.
                    // Failures are only printed, with no toast.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, about.getResources().getString(R.string.share_app) + " " + "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                    // Wrapping the intent in a chooser shows the app picker on every share instead
                    // of reusing a default app.
                    about.startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception e) { e.printStackTrace(); }
                break; }
            case 4: {
                // Unlike the web branches, this start has no try, so a failure here propagates out
                // of onClick.
                Intent i = new Intent(about, BatterySaverSet.class);
                i.putExtra("type", 2);
                about.startActivity(i); break; }
            case 5: {
                try {
                    Uri uri = Uri.parse("https://www.vendor.example/support.html");
                    about.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) { Toast.makeText(about.getApplicationContext(), about.getResources().getString(R.string.errorWebSite) + " https://www.vendor.example/support.html", Toast.LENGTH_SHORT).show(); }
                break;
            }
            case 6: {
                about.startActivity(new Intent(about, MoreQuizApps.class));
                break;
            }
            default:
                // The defaults stay empty so the body can still be built when a lookup fails.
                String version = "";
                String fingerprint = "";
                String manufacturer = "";
                PackageInfo pinfo ;
                try {
                    // RELEASE is read before getPackageInfo, so the OS version survives a
                    // NameNotFoundException. Version and manufacturer are set after that call and
                    // stay empty in that case.
                    fingerprint = fingerprint + android.os.Build.VERSION.RELEASE;
					pinfo = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
					version = pinfo.versionName;
                    manufacturer = Build.MANUFACTURER;
                } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

                try {
                    Intent email = new Intent(android.content.Intent.ACTION_SEND);
                    email.setType("plain/text");
                    email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                    email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android Feedback");
                    // Each field sits on its own line, and the body ends with a prompt and a blank
                    // trailing line for the user's reply.
                    email.putExtra(android.content.Intent.EXTRA_TEXT, "App: Example Step Counter" +
                            "\nOS Version: " + fingerprint +
                            "\nDevice Manufacturer: " + manufacturer +
                            "\nDevice Model: " + Build.MODEL  +
                            "\nApp Version: "+ version + "\n\nHow can we do better?\n\n ");
                    about.startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (Exception e) { e.printStackTrace(); }

                break;

        }
    }
}
