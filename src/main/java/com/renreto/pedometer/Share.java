/*
 * Builds the screen that shows one workout's distance, duration, pace and date over a square area
 * sized from the screen width, with either a map or a picked image behind it. The stats come from
 * the launching intent. Distance is shown as given for Metric and converted to miles otherwise.
 * The route is drawn only once both the map (set in onMapReady) and the route list exist, so
 * drawRoute does nothing until both are set. onResume reloads an image from the static sharePath
 * when needsReload is set, and shareImage writes a bitmap to the cache as a JPEG and offers it
 * through a share chooser.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import units.DurationFormatter;
import ui.WindowInsetsHelper;

public class Share extends AppCompatActivity implements OnMapReadyCallback {

    public RelativeLayout backgroundLayout;
    public ImageView routeImage;
    public Bitmap backgroundBitmap;
    public Bitmap routeBitmap;
    public MapView mapView;
    public ArrayList<LatLng> routeCopy;
    public ArrayList<LatLng> route;
    public ImageButton addImageButton;
    public boolean mapEnabled = true;
    public BitmapFactory.Options decodeOptions;
    public boolean routeReady = true;
    public String mapType = "0";
    public int contentWidth;
    public boolean darkMode;
    public LatLng firstPoint, lastPoint;
    public Projection projection;
    public GoogleMap map;
    public boolean needsReload = false;
    /**
     * Static, so it keeps its value across instances; onResume reads it only when needsReload is
     * true.
     */
    public static String sharePath = "";
    public LinearLayout showRouteLayout;
    public ImageView routeButtonImage, backgroundImage;
    public int zoneRadius;
    public double zoneLatitude, zoneLongitude;
    public ArrayList<LatLng> zonePoints;
    public final SnapshotCallback shareCallback = new SnapshotCallback(this);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layShare));
        WindowInsetsHelper.applySystemBarStyle(this);
        // The same preferences file supplies the privacy zone radius and centre below.
        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        mapView = findViewById(R.id.mapRep);
        Intent intent = getIntent();
        String units = intent.getStringExtra("units");
        double distance = intent.getDoubleExtra("distance", 0);
        double duration = intent.getDoubleExtra("duration", 0);
        String date = intent.getStringExtra("date");
        String pace = intent.getStringExtra("pace");
        // May be null when the extra is missing; applyMapStyle checks for null before using it.
        mapType = intent.getStringExtra("mapType");
        darkMode = intent.getBooleanExtra("isDarkModeOn", false);
        backgroundLayout = findViewById(R.id.relBackground);
        TextView distanceText = findViewById(R.id.tvDistance);
        TextView durationText = findViewById(R.id.tvDuration);
        TextView paceText = findViewById(R.id.tvPace);
        TextView dateText = findViewById(R.id.tvDate1);
        TextView distanceUnit = findViewById(R.id.tvDistanceUnit1);
        TextView paceUnit = findViewById(R.id.tvPaceUnit1);
        ImageButton mapButton = findViewById(R.id.ibMap);
        ImageButton imageButton = findViewById(R.id.ibImage);
        Spinner spMapType = findViewById(R.id.spMapType);
        addImageButton = findViewById(R.id.ibAddImage);
        showRouteLayout = findViewById(R.id.linLayShowRoute);
        routeButtonImage = findViewById(R.id.ivRouteButtonImage);
        TextView share = findViewById(R.id.tvShareOption);
        backgroundImage = findViewById(R.id.ivBackgroundImage);
        routeImage = findViewById(R.id.ivRoute);
        CheckBox checkBox = findViewById(R.id.privacyZoneCheck);
        TextView title = findViewById(R.id.tvTitle);
        ImageView close = findViewById(R.id.ivBack);
        ImageView shareButton = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.share));

        shareButton.setOnClickListener(new ShareButtonListener(this));
        close.setOnClickListener(new ShareNavListener(this, 0));
        zoneRadius = prefs.getInt("zoneRadius", 0);
        // Coordinates are stored as the raw long bits of a double, so decoding with
        // longBitsToDouble gives back the exact value; with no stored key the default decodes to
        // 0.0.
        zoneLatitude = Double.longBitsToDouble(prefs.getLong("zoneLatitude", Double.doubleToLongBits(0)));
        zoneLongitude = Double.longBitsToDouble(prefs.getLong("zoneLongitude", Double.doubleToLongBits(0)));
        zonePoints = new ArrayList<>();
        routeCopy = new ArrayList<>();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;

        // Square share area: screen width minus the side margins
        contentWidth = screenWidth;
        // Example: on a 1080 px wide screen at density 2.75, dpToPx(20) is 55, so contentWidth is
        // 1025; the layout below uses that as its height while MATCH_PARENT minus the two 10 dp
        // margins leaves the same 1025 px width, giving a square.
        contentWidth = contentWidth - dpToPx(20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentWidth);
        params.setMargins(dpToPx(10), 0, dpToPx(10), 0);
        backgroundLayout.setLayoutParams(params);

        decodeOptions = new BitmapFactory.Options();
        // Decodes that pass these options are downsampled toward a contentWidth square target;
        // ImportHolder sets the sample size again from each picked image's bounds.
        decodeOptions.inSampleSize = WindowInsetsHelper.calculateInSampleSize(decodeOptions, contentWidth, contentWidth);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.mapType, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMapType.setAdapter(adapter);

        spMapType.setOnItemSelectedListener(new SpinnerSelectionListener(4, this));

        mapButton.setOnClickListener(new ShareButtonClickListener(this, mapButton, imageButton, spMapType, share, 0));
        imageButton.setOnClickListener(new ShareButtonClickListener(this, mapButton, imageButton, spMapType, share, 1));

        addImageButton.setOnClickListener(new ShareNavListener(this, 1));
        showRouteLayout.setOnClickListener(new ShareNavListener(this, 2));

        new ShareTask(this, 0).start();
        durationText.setText(DurationFormatter.formatDuration(duration));
        dateText.setText(date);
        // The pace string is shown as passed in for both systems; only its unit label changes.
        if (units.equalsIgnoreCase("Metric") == true) {
            // The "%,.2f" format groups thousands and keeps two decimals, e.g. 1234.5 becomes
            // "1,234.50" in an English locale.
            distanceText.setText(String.format("%,.2f", distance));
            paceText.setText(pace);
            paceUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.km));
        } else {
            // Kilometres to miles
            distanceText.setText(String.format("%,.2f", distance * 0.621371));
            paceText.setText(pace);
            distanceUnit.setText(getResources().getString(R.string.mi));
            paceUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.mi));
        }

        checkBox.setOnCheckedChangeListener(new PrivacyZoneCheckListener(this, 2));
        new DelayedActionTimer2(this, savedInstanceState).start();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        // Bottom padding of 25 dp moves the map's own controls and logo up inside the view.
        map.setPadding(0, 0, 0, dpToPx(25));
        applyMapStyle();
        drawRoute();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (needsReload) {

            // Cleared before the reload starts, so a later resume does not import the same image
            // again.
            needsReload = false;
            new ImportHolder(3, this, sharePath).start();
        }
    }

    // Saves the bitmap into the cache folder and opens the share chooser for it
    public static void shareImage(Share share, Bitmap bitmap) {

        // The inner catch stops on a write failure before any sharing; the outer one catches
        // errors from building the content URI or starting the chooser.
        try {
            try {

                FileOutputStream fout = null;
                File file = new File(share.getCacheDir(), "images");
                file.mkdirs();

                // A fixed name means each share overwrites the previous cached image.
                String fileName = "image.jpg";
                fout = new FileOutputStream(file + "/" + fileName);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.close();

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Rebuilds the same cache path written above so FileProvider can map it to a content
            // URI.
            File imagePath = new File(share.getCacheDir(), "images");
            File newFile = new File(imagePath, "image.jpg");
            Uri uri = FileProvider.getUriForFile(share, "com.renreto.pedometer.fileprovider", newFile);

            if (uri != null) {

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // Lets the app chosen in the chooser read the file through the content URI.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setType(share.getContentResolver().getType(uri));
                i.putExtra(Intent.EXTRA_STREAM, uri);

                share.startActivity(Intent.createChooser(i, "Choose an app"));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows a warning dialog for a failed image load; its OK button has no listener and just
     * dismisses it.
     */
    public static void showImageLoadError(Share share) {

        AlertDialog.Builder builder = new AlertDialog.Builder(share);
        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setTitle(share.getResources().getString(R.string.errorLoadingImageTitle));
        builder.setMessage(share.getResources().getString(R.string.errorLoadingImageText));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public final void drawRoute() {

        if (route != null && map != null) {
            // Removes any earlier polyline so redrawing does not stack routes.
            map.clear();

            // An empty route leaves the map cleared and draws nothing.
            if (route.size() > 0) {

                PolylineOptions polylineOptions = new PolylineOptions();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                for (int i = 0; i < route.size(); i++) {

                    polylineOptions.add(route.get(i));

                    // Only every tenth point is needed for the camera bounds
                    if (i % 10 == 0) {
                        // Example: with 25 points, indices 0, 10 and 20 go into the bounds here,
                        // and index 24 is added after the loop.
                        builder.include(route.get(i));
                    }
                }

                polylineOptions.color(getColor(R.color.routeLineColor));

                polylineOptions.width(15f);
                // Copies of the route's end points are kept in fields for use outside this method.
                firstPoint = new LatLng(route.get(0).latitude, route.get(0).longitude);
                lastPoint = new LatLng(route.get(route.size() - 1).latitude, route.get(route.size() - 1).longitude);

                // The last point is always included, so the bounds cover the route's end even when
                // its index is not a multiple of ten.
                builder.include(route.get(route.size() - 1));
                LatLngBounds bounds = builder.build();
                new RouteDrawThread(this, polylineOptions, bounds).start();
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels by rounding dp times the display density, e.g.
     * 10 dp at density 3.0 gives 30; if reading the metrics fails it returns dp unscaled.
     */
    public final int dpToPx(int dp) {

        try {
            return Math.round(dp * getResources().getDisplayMetrics().density);
        } catch (Exception e) {
            e.printStackTrace();
            return dp;
        }
    }

    public final void applyMapStyle() {

        if (map != null && mapType != null) {

            // Type codes "2", "3" and "4" select satellite, terrain and hybrid; any other value,
            // such as "0" or "1", gives the normal map.
            if (mapType.equalsIgnoreCase("2")) {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (mapType.equalsIgnoreCase("3")) {
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else if (mapType.equalsIgnoreCase("4")) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

            // Picks the night or normal style JSON from raw resources to match the dark mode flag
            // passed in the intent.
            if (darkMode == true) {

                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(Share.this, R.raw.night_mode_json));
            } else {
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(Share.this, R.raw.normal_mode_json));
            }
        }
    }
}
