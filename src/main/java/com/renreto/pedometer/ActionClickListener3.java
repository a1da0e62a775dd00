/*
 * Handles taps for two buttons on the Premium2 screen. Action 0 closes that screen, and any other
 * value opens the privacy policy page through a view intent.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class ActionClickListener3 implements View.OnClickListener {
    public final Premium2 activity; public final int action;

    public ActionClickListener3 (Premium2 activity, int action) {this.action = action; this.activity = activity; }

    @Override
    public void onClick(View view) {
        if (action == 0) { activity.finish(); }
        else { //privacy
            String strUrl = "https://www.app-vendor.example/privacy_policy.html";
            // If no app can open the address, the exception is caught and a short toast shows the
            // error text followed by the address.
            try { activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(strUrl))); }
            catch(Exception e) { Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.errorWebSite)+" "+strUrl, Toast.LENGTH_SHORT).show();}
        }
    }
}
