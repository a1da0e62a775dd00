/*
 * Lets the user place a circular zone on a Google map, choosing one of three radii with radio
 * buttons. onCreate wires the views and hands back, save, delete, radio and later map-click
 * handling to listener objects that receive this activity, and the map, zone and radius state sit
 * in public fields those objects can reach. When the map is ready, a zone saved in shared
 * preferences is redrawn with its matching radio button and zoom. With no saved zone, or one
 * stored at 0,0, the camera goes to the last GPS fix instead. drawZone redraws from the current
 * fields and can be called again after they change.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class PrivacyZone extends androidx.appcompat.app.AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady, so drawZone and moveToLastKnownLocation both check it before use.
     */
    public GoogleMap map;
    public MapView mapView;

    /**
     * Circle radius in metres, as the Maps circle API takes it; it starts at 200, the first radio
     * option, and onMapReady does not set it from the stored zoneRadius.
     */
    public int zoneRadius = 200;
    /**
     * drawZone needs both this and zoneMarkerPosition to be non-null; onMapReady sets them to the
     * same stored coordinates.
     */
    public LatLng zoneCenter;
    public LatLng zoneMarkerPosition;
    public float zoomLevel;


    public SharedPreferences prefs;


    /**
     * 0, 1 or 2, matching radioButton1 to radioButton3; drawZone picks its zoom from it.
     */
    public int radiusIndex = 0;


    public RadioGroup radioGroup;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_zone);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layPrivacyZone));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        // onMapReady and the units lookup below both read from these preferences.
        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);


        mapView = findViewById(R.id.mapRep);
        radioGroup = findViewById(R.id.radioGroup);
        RadioButton radioBtn1 =  findViewById(R.id.radioButton1);
        RadioButton radioBtn2 = findViewById(R.id.radioButton2);
        RadioButton radioBtn3 = findViewById(R.id.radioButton3);
        Button btnSave = findViewById(R.id.btnSave);
        Button btnDelete = findViewById(R.id.btnDelete);
        TextView tvRadius = findViewById(R.id.tvRadius);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.privacyZoneTitle));
        ivShare.setVisibility(View.GONE);
        ivBack.setOnClickListener(new PrivacyZoneClickListener2(this, 0));


        String units = prefs.getString("units", "Metric");
        // Only Imperial relabels the options in feet; any other value keeps the layout's own
        // labels. The figures are rounded conversions, e.g. 200 m × 3.28 ≈ 656 ft shown as 650,
        // and 400 m ≈ 1312 ft shown as 1310.
        if (units.equalsIgnoreCase("Imperial")) {
            tvRadius.setText(getResources().getString(R.string.radiusFeet));
            radioBtn1.setText("650 " + getResources().getString(R.string.feet));
            radioBtn2.setText("1310 " + getResources().getString(R.string.feet));
            radioBtn3.setText("1970 " + getResources().getString(R.string.feet));

        }

        radioGroup.setOnCheckedChangeListener(new PrivacyZoneRadioListener(this));


        btnSave.setOnClickListener(new PrivacyZoneClickListener2(this, 1));


        btnDelete.setOnClickListener(new PrivacyZoneClickListener2(this, 2));

        (new DelayedActionTimer2((Object) this, savedInstanceState, 2)).start();

    }



    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (googleMap != null) {
            map = googleMap;

            // 0 when no radius has been saved, which skips straight to the last known location.
            int radius = prefs.getInt("zoneRadius", 0);
            if (radius > 0) {
                try {


                    // Preferences have no double type, so each coordinate is stored as the long
                    // bit pattern of the double and converted back; a missing key decodes to 0.0.
                    double zoneLatitude = Double.longBitsToDouble(prefs.getLong("zoneLatitude", Double.doubleToLongBits(0)));
                    double zoneLongitude = Double.longBitsToDouble(prefs.getLong("zoneLongitude", Double.doubleToLongBits(0)));

                    // Deleting a zone stores 0 for both, so only that position falls back to the
                    // last GPS fix; any other one is drawn.
                    if (zoneLatitude != 0 || zoneLongitude != 0) {
                        // Maps the stored radius to a zoom level and button: 200 gives 15 with the
                        // first button, 400 gives 14 with the second, and any other positive value
                        // falls to 13.4 with the third.
                        if (radius == 200) {
                            zoomLevel = 15;

                            // RadioGroup.check also fires the group's change listener set in
                            // onCreate.
                            radioGroup.check(R.id.radioButton1);
                            radiusIndex = 0;

                        } else if (radius == 400) {
                            zoomLevel = 14;
                            radioGroup.check(R.id.radioButton2);
                            radiusIndex = 1;
                        } else {
                            zoomLevel = 13.4f;
                            radioGroup.check(R.id.radioButton3);
                            radiusIndex = 2;
                        }


                        zoneCenter = new LatLng(zoneLatitude, zoneLongitude);
                        zoneMarkerPosition = new LatLng(zoneLatitude, zoneLongitude);
                        drawZone();
                    } else {
                        moveToLastKnownLocation();
                    }

                } catch (Exception e) {
                    // A read failure, such as a key stored under another type, is treated like
                    // having no zone.
                    moveToLastKnownLocation();
                }


            } else {
                moveToLastKnownLocation();
            }


            // Registered on every path once the map exists, so taps are handled whether or not a
            // zone was restored.
            map.setOnMapClickListener(new PrivacyZoneMapClickListener(this));

        }
    }

    public void drawZone() {

        // Returns without drawing until the map is ready and both positions exist.
        if (zoneCenter != null && map != null && zoneMarkerPosition != null) {


            // Clearing first removes the previous marker and circle, so repeated calls leave
            // exactly one zone on the map.
            map.clear();
            // Anchor 0.5, 0.5 centres the pin image on the point instead of placing its bottom
            // edge there.
            map.addMarker(new MarkerOptions().position(zoneMarkerPosition).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.km_mi_pin)));

            CircleOptions options = new CircleOptions().center(zoneCenter).radius(zoneRadius).fillColor(getColor(R.color.privacyZoneCircleColor)).strokeColor(getColor(R.color.privacyZoneCircleStroke));
            map.addCircle(options);


            // Zoom is recomputed from radiusIndex on every call with the same mapping as
            // onMapReady, so a changed index also changes how far the camera pulls back.
            if(radiusIndex==0){
                zoomLevel = 15;
            }
            else if(radiusIndex==1){
                zoomLevel=14;
            }
            else{
                zoomLevel = 13.4f;
            }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(zoneCenter.latitude, zoneCenter.longitude), zoomLevel));



        }
    }





    public void moveToLastKnownLocation(){

        try {
            // Needs fine location permission and a ready map; otherwise nothing happens and the
            // camera stays where it is.
            if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (map!=null)) {

                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // The cached fix is used only when the GPS provider is on and
                // GPSAccService.serviceRunning is false; a null fix leaves the camera unmoved.
                if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !GPSAccService.serviceRunning){
                    Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                    }
                }



            }
        }catch (Exception e){
            // Exceptions, for instance a SecurityException from the location service, are printed
            // and otherwise ignored.
            e.printStackTrace();
        }

    }


}
