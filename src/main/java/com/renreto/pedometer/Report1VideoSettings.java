/*
 * Collects the options for a report video (whether to add images, a privacy zone, the map type and
 * the animation speed), then forwards the trip values to the next screen. onCreate reads the trip
 * values from its intent and wires the spinner, switches and seek bar to listener classes, each
 * created with this activity and an action code. The OK button's listener also receives the
 * privacy circle's centre and radius. launchReport builds the next intent, choosing
 * Report1VideoExport for type 1 and Report1Video otherwise, then closes this screen.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.maps.GoogleMap;

import androidx.appcompat.app.AppCompatActivity;
import units.DurationFormatter;

public class Report1VideoSettings extends AppCompatActivity {

    public String startTime;
    public String stopTime;
    public String date;
    public double distance;
    public double maxSpeed;
    public double avgSpeed;
    public double duration;
    public String units;
    public int reportId;
    public boolean addImages = false, privacyZone = false;
    /**
     * These defaults match the controls' starting state: speed 3 is the seek bar's initial
     * progress, and the map type is satellite.
     */
    public int animSpeed = 3, mapType = GoogleMap.MAP_TYPE_SATELLITE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report1_video_settings);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layReportVideoSettings));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        Button btnOK = findViewById(R.id.btnOK);
        RelativeLayout addImagesLayout = findViewById(R.id.layAddImages);
        RelativeLayout privacyZoneLayout = findViewById(R.id.layPrivacyZone);
        SwitchCompat addImagesSwitch = findViewById(R.id.addImagesSwitch);
        SwitchCompat privacyZoneSwitch = findViewById(R.id.privacyZoneSwitch);
        Spinner mapTypeSpinner = findViewById(R.id.spMapType);
        SeekBar seekBarSpeed = findViewById(R.id.seekBarSpeed);

        Intent intent = getIntent();

        startTime = intent.getStringExtra("startTime");
        stopTime = intent.getStringExtra("stopTime");
        date = intent.getStringExtra("date");
        units = intent.getStringExtra("units");

        // The flag is read under the key "isPrivacyZone", while launchReport writes it under
        // "privacyZone".
        privacyZone = intent.getBooleanExtra("isPrivacyZone", false);
        avgSpeed = intent.getDoubleExtra("avgSpeed",0);
        maxSpeed = intent.getDoubleExtra("maxSpeed",0);
        distance = intent.getDoubleExtra("distance", 0);
        duration = intent.getDoubleExtra("duration",0);
        distance = intent.getDoubleExtra("distance", 0);
        reportId = intent.getIntExtra("id",0);

        // The radius is read as an int extra, defaulting to 0, and widened to double.
        double circleCenterRadius = intent.getIntExtra("circleCenterRadius", 0);
        double circleCenterLatitude = intent.getDoubleExtra("circleCenterLatitude", 0);
        double circleCenterLongitude = intent.getDoubleExtra("circleCenterLongitude", 0);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
            R.array.mapType, android.R.layout.simple_spinner_item);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        mapTypeSpinner.setAdapter(adapter);
        // The spinner starts at index 1; its listener is created with code 3.
        mapTypeSpinner.setSelection(1);
        mapTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(3, this));

        // Code 0 belongs to the add-images option and code 1 to the privacy zone; tapping a row's
        // layout goes to SwitchToggleListener with that row's switch.
        addImagesSwitch.setOnCheckedChangeListener(new PrivacyZoneCheckListener(this, 0));
        addImagesLayout.setOnClickListener(new SwitchToggleListener(this,addImagesSwitch, 0));
        privacyZoneSwitch.setOnCheckedChangeListener(new PrivacyZoneCheckListener(this, 1));
        privacyZoneLayout.setOnClickListener(new SwitchToggleListener(this,privacyZoneSwitch, 1));

        // The speed ranges from 0 to 6 and starts in the middle, at 3.
        seekBarSpeed.setMax(6);
        seekBarSpeed.setProgress(3);
        seekBarSpeed.setOnSeekBarChangeListener(new ReportSeekBarListener(this, 2));

        btnOK.setOnClickListener(new PrivacyZoneClickListener(this, circleCenterRadius, circleCenterLatitude, circleCenterLongitude));
    }

    /**
     * The duration arrives as a double and is passed on as a formatted string, which is how
     * Report1VideoExport reads it.
     */
    public static void launchReport(Report1VideoSettings v, int type) {

        String durationString = DurationFormatter.format(v.duration);

        Intent videoIntent;

        if (type == 1) {
            videoIntent = new Intent(v, Report1VideoExport.class);
        } else {
            videoIntent = new Intent(v, Report1Video.class);
        }

        videoIntent.putExtra("startTime", v.startTime);
        videoIntent.putExtra("stopTime", v.stopTime);
        videoIntent.putExtra("date", v.date);
        videoIntent.putExtra("maxSpeed", v.maxSpeed);
        videoIntent.putExtra("units", v.units);
        videoIntent.putExtra("id",v.reportId);
        videoIntent.putExtra("distance", v.distance);
        videoIntent.putExtra("avgSpeed",v.avgSpeed);
        videoIntent.putExtra("duration",durationString);
        videoIntent.putExtra("privacyZone",v.privacyZone);
        videoIntent.putExtra("mapTypeForAnimation", v.mapType);
        videoIntent.putExtra("animSpeed",v.animSpeed);

        v.startActivity(videoIntent);
        // Finishing removes this screen from the back stack, so going back skips the settings.
        v.finish();

    }

}
