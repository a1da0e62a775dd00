package com.renreto.pedometer;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Battery and background help screen. The int extra "type" is 2 when it is opened from settings,
 * About or a workout; any other value means onboarding, where continue goes on to Start3.
 */
public class BatterySaverSet extends AppCompatActivity {

    public String manufacturer;
    public int type;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver_set);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layBatterySaverSet));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        manufacturer = Build.MANUFACTURER;
        type = getIntent().getIntExtra("type", 0);

        TextView title = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        TextView tvManufacturer = findViewById(R.id.tvManufacturer);
        Button makerPage = findViewById(R.id.btnMakerPage);
        Button location = findViewById(R.id.btnLocationSettings);
        LinearLayout autostartLayout = findViewById(R.id.layAutostart);
        Button autostart = findViewById(R.id.btnAutostart);
        Button batterySaver = findViewById(R.id.btnBatterySaver);
        Button optimization = findViewById(R.id.btnAppOptimization);
        Button next = findViewById(R.id.btnContinue);

        title.setText(getResources().getString(R.string.batterySaver));
        tvManufacturer.setText(manufacturer);

        // Action ids 0 to 4: maker page, location settings, autostart manager, battery saver,
        // app optimisation.
        makerPage.setOnClickListener(new BatterySaverClickListener(this, 0));
        location.setOnClickListener(new BatterySaverClickListener(this, 1));
        autostart.setOnClickListener(new BatterySaverClickListener(this, 2));
        batterySaver.setOnClickListener(new BatterySaverClickListener(this, 3));
        optimization.setOnClickListener(new BatterySaverClickListener(this, 4));

        // Only these makers have an autostart manager the listener knows how to open.
        if (!(manufacturer.equalsIgnoreCase("XIAOMI") || manufacturer.equalsIgnoreCase("REDMI")
                || manufacturer.equalsIgnoreCase("VIVO") || manufacturer.equalsIgnoreCase("OPPO"))) {
            autostartLayout.setVisibility(View.GONE);
            autostart.setVisibility(View.GONE);
        }

        // Flag 1 continues onboarding to Start3; from settings (type 2) the screen just closes.
        int flag = type == 2 ? 0 : 1;
        next.setOnClickListener(new ActionClickListener4(flag, 0, this));
        back.setOnClickListener(new ActionClickListener4(flag, 0, this));
    }
}
