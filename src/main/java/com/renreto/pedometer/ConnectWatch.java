/*
 * Shows a watch-connection prompt with install and skip buttons, where the "type" intent extra
 * chooses between the layout's default text and a not-connected message.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ConnectWatch extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_watch);
        View rootView = findViewById(R.id.layConnectWatch);
        ui.WindowInsetsHelper.applyInsets(this, rootView);
		ui.WindowInsetsHelper.applySystemBarStyle(this);

		Intent i = getIntent();
        // Any value other than 2, including the default 1 when the extra is missing, keeps the
        // text defined in the layout.
        int type = i.getIntExtra("type",1);
        Button btnInstallApp = findViewById(R.id.btnInstallApp);
        View btnSkip = findViewById(R.id.btnSkip);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvText1 = findViewById(R.id.textView1);
        TextView tvText2 = findViewById(R.id.textView2);
        TextView tvText3 = findViewById(R.id.textView3);
        TextView tvText4 = findViewById(R.id.textView4);
        TextView tvText5 = findViewById(R.id.textView5);
        TextView tvText6 = findViewById(R.id.textView6);

        if(type==2){
            tvTitle.setText(getResources().getString(R.string.WatchNotConnectedTitle));
            tvText1.setText("");
            tvText2.setText(getResources().getString(R.string.WatchMessageText7));
            tvText3.setText(getResources().getString(R.string.WatchMessageText8));
            tvText4.setText(getResources().getString(R.string.WatchMessageText9));
            tvText5.setText("");
            tvText6.setText("");
        }
        // Both buttons share one listener class, and the code argument tells them apart: 0 for
        // install, 1 for skip.
        btnInstallApp.setOnClickListener(new ConnectWatchClickListener(this,0));

        btnSkip.setOnClickListener(new ConnectWatchClickListener(this,1));
    }
}
