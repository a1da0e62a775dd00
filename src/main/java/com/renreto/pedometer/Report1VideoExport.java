/*
 * Builds a screen where the user attaches up to three images to a recorded route report, while a
 * map shows that route. onCreate binds the views, reads the trip values from the launching intent
 * and hands the click handling to ReportActionListener instances, each created with this activity
 * and a numeric action code. onMapReady draws the route with start and stop pins, then passes the
 * route's bounds to a DelayedActionTimer2 instead of moving the camera itself. onResume runs only
 * after awaitingImage was set: it turns the file at the static currentImagePath into a square
 * thumbnail, shows it in the preview chosen by currentSlot, and stores it in the first path and
 * bitmap set whose phase flag is still false. Most state sits in public fields.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import ui.WindowInsetsHelper;

public class Report1VideoExport extends AppCompatActivity implements OnMapReadyCallback {

    public SharedPreferences sharedPref;
    public ArrayList<Float> locationList;
    public TextView location1Text, location2Text, location3Text;
    public TextView description1Text, description2Text, description3Text;
    /**
     * hiddenParams is a zero-size layout with no margins, and imageParams fills the width and
     * wraps the height with margins of about 10dp; both are built in onCreate.
     */
    public LinearLayout.LayoutParams imageParams, hiddenParams;
    public ImageView previewImage1, previewImage2, previewImage3;
    public RelativeLayout exportLayout1, exportLayout2, exportLayout3;
    public TextView counterText;
    public String startTime, stopTime;
    public double distance, maxSpeed, avgSpeed;
    public String units;
    public String duration;
    public int reportId;
    public String date;
    public int animSpeed;
    public String point2Note, point1Note, point3Note;
    public int frameCount, frameIndex, frameStep;
    public int currentPosition, lastFrame;

    /**
     * These flags choose where onResume stores a new image: the first flag that is still false
     * wins, and once all three are true the image is shown but not stored.
     */
    public boolean phaseOneDone = false, phaseTwoDone = false, phaseThreeDone = false;

    /**
     * Each set (normal, second, third) holds one entry per slot, 1 to 3, filled together with the
     * matching bitmap field below.
     */
    public String normalPath1, normalPath2, normalPath3, secondPath1, secondPath2, secondPath3, thirdPath1, thirdPath2, thirdPath3;
    public Bitmap normalBitmap1, normalBitmap2, normalBitmap3, secondBitmap1, secondBitmap2, secondBitmap3, thirdBitmap1, thirdBitmap2, thirdBitmap3;

    public ImageView location1ImageA, location1ImageB, location1ImageC;
    public ImageView location2ImageA, location2ImageB, location2ImageC;
    public ImageView location3ImageA, location3ImageB, location3ImageC;

    /**
     * onResume treats slot 1 and 2 explicitly and any other value as slot 3; mapType is
     * overwritten in onCreate from the intent.
     */
    public int currentSlot = 1, mapType = 2;
    public androidx.appcompat.app.AlertDialog animationTask;

    public Bundle savedState;
    /**
     * Shown in counterText as "n / 3".
     */
    public int imageCount = 0;

    public int lastSlot = 1;

    /**
     * Cleared at the start of onResume's handling, so a later resume does not process the same
     * path again.
     */
    public boolean awaitingImage = false;
    /**
     * Static, so the value outlives any one instance of this activity; onResume reads it both by
     * name and through the class.
     */
    public static String currentImagePath = null;

    /**
     * When this is null at map-ready time, onMapReady draws nothing.
     */
    public ArrayList<LatLng> routePoints;
    public LatLngBounds.Builder boundsBuilder;
    public GoogleMap map;
    public MapView mapView;
    public Marker marker;

    public boolean privacyZone = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is kept for later use, as the map view is not created here.
        savedState = savedInstanceState;

        setContentView(R.layout.activity_report1_video_export);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layReport1VideoExport));
        WindowInsetsHelper.applySystemBarStyle(this);

        TextView exit = findViewById(R.id.tvExit);
        TextView create = findViewById(R.id.tvCreate);
        Button addMoment = findViewById(R.id.btnAddMoment);
        TextView startTimeText = findViewById(R.id.tvStartTime);
        TextView stopTimeText = findViewById(R.id.tvStopTime);
        counterText = findViewById(R.id.tvCounter);


        // imageCount is still 0 at this point, so the counter starts as "0 / 3".
        counterText.setText(imageCount+" / "+"3");
        exportLayout1 = findViewById(R.id.relLayVidExp1);
        exportLayout2 = findViewById(R.id.relLayVidExp2);
        exportLayout3 = findViewById(R.id.relLayVidExp3);

        location1Text = findViewById(R.id.tvLoc1);
        location2Text = findViewById(R.id.tvLoc2);
        location3Text = findViewById(R.id.tvLoc3);

        description1Text = findViewById(R.id.tvText1);
        description2Text = findViewById(R.id.tvText2);
        description3Text = findViewById(R.id.tvText3);

        location1ImageA = findViewById(R.id.ivLoc1a);
        location1ImageB = findViewById(R.id.ivLoc1b);
        location1ImageC = findViewById(R.id.ivLoc1c);
        location2ImageA = findViewById(R.id.ivLoc2a);
        location2ImageB = findViewById(R.id.ivLoc2b);
        location2ImageC = findViewById(R.id.ivLoc2c);
        location3ImageA = findViewById(R.id.ivLoc3a);
        location3ImageB = findViewById(R.id.ivLoc3b);
        location3ImageC = findViewById(R.id.ivLoc3c);

        ImageView cancel1 = findViewById(R.id.ivCancel1);
        ImageView cancel2 = findViewById(R.id.ivCancel2);
        ImageView cancel3 = findViewById(R.id.ivCancel3);

        Intent intent = getIntent();

            // Missing extras fall back to defaults: 0 for the doubles, 1 for the id, 3 for the
            // speed and satellite for the map type; missing strings stay null.
            startTime = intent.getStringExtra("startTime");
            stopTime = intent.getStringExtra("stopTime");
            distance = intent.getDoubleExtra("distance", 0);
            units = intent.getStringExtra("units");
            reportId = intent.getIntExtra("id",1);
            date = intent.getStringExtra("date");
            maxSpeed = intent.getDoubleExtra("maxSpeed",0);
            avgSpeed = intent.getDoubleExtra("avgSpeed",0);
            duration = intent.getStringExtra("duration");
            privacyZone = intent.getBooleanExtra("privacyZone",false);
            mapType = intent.getIntExtra("mapTypeForAnimation", GoogleMap.MAP_TYPE_SATELLITE);
            animSpeed = intent.getIntExtra("animSpeed", 3);

        startTimeText.setText(getResources().getString(R.string.StartedAt)+" "+startTime);
        stopTimeText.setText(getResources().getString(R.string.FinishedAt)+" "+stopTime);

        // The preferences file is opened in private mode.
        sharedPref = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        hiddenParams = new LinearLayout.LayoutParams(0, 0);
        imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Converts 10dp to pixels, truncating toward zero: density 2.0 gives 20 px, density 1.33
        // gives 13 px.
        float dpValue = 10;
        float d = getResources().getDisplayMetrics().density;
        int margin = (int)(dpValue * d); // margin in pixels

        hiddenParams.setMargins(0, 0, 0, 0);
        imageParams.setMargins(margin, margin, margin, margin);

        // The background task is started with code 0 before any click listener is attached.
        BackgroundTask bgt = new BackgroundTask(0, this);
        bgt.start();

        // Codes 3, 4 and 5 go to exit, create and add moment; codes 6, 7 and 8 go to the three
        // per-slot cancel icons.
        exit.setOnClickListener(new ReportActionListener(this, 3));
        create.setOnClickListener(new ReportActionListener(this, 4));
        addMoment.setOnClickListener(new ReportActionListener(this, 5));

        cancel1.setOnClickListener(new ReportActionListener(this, 6));
        cancel2.setOnClickListener(new ReportActionListener(this, 7));
        cancel3.setOnClickListener(new ReportActionListener(this, 8));

    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        // Zoom gestures, zoom controls and the compass are turned off.
        if (map != null) {
            map.setMapType(mapType);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
        }

        if (routePoints != null) {

            map.clear();

            if (routePoints.size() > 0) {
                PolylineOptions rectOptions = new PolylineOptions();
                boundsBuilder = new LatLngBounds.Builder();

                // Every point goes into the line, but only indices divisible by 10 go into the
                // bounds: for 25 points, indices 0, 10 and 20 are added here, and the last one,
                // 24, is added after the loop.
                for(int z = 0; z < routePoints.size(); z++) {
                    rectOptions.add(routePoints.get(z));

                    if (z % 10 == 0) {
                        boundsBuilder.include(routePoints.get(z));
                    }

                }

                rectOptions.color(getColor(R.color.routeLineColor));
                rectOptions.width(15);

                Polyline line = map.addPolyline(rectOptions);
                // A z-index of 1 stacks the route line above overlays left at the default of 0.
                line.setZIndex(1);


                // Caps how far the camera may zoom in, so a short route is not shown at the
                // closest zoom.
                map.setMaxZoomPreference(18);
                LatLng startPoint = new LatLng(routePoints.get(0).latitude, routePoints.get(0).longitude);
                LatLng endPoint = new LatLng(routePoints.get(routePoints.size() - 1).latitude, routePoints.get(routePoints.size() - 1).longitude);

                // An anchor of 0.5, 0.5 centres each pin icon on its point rather than placing it
                // by the bottom edge.
                map.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));

                map.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));

                // The end point is always added to the bounds, as the loop takes only every tenth.
                boundsBuilder.include(routePoints.get(routePoints.size() - 1));

                // build() needs at least one point; index 0 is always included, and the size check
                // above ensures that point exists.
                LatLngBounds bounds = boundsBuilder.build();

                            // The bounds and the value 4 go to the timer; the camera is not moved
                            // in this method.
                            new DelayedActionTimer2(this, bounds, 4).start();
                        }
                    }

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (awaitingImage) {
            awaitingImage = false;
            try {
                // A null or empty path goes straight to the error dialog without any decoding.
                if (currentImagePath != null) {
                    if (!Report1VideoExport.currentImagePath.equalsIgnoreCase("")) {
                        try {
                            // The thumbnail side is 60dp in pixels, rounded: density 3.0 gives 180
                            // px.
                            int metrics = 60;
                            float scale = getResources().getDisplayMetrics().density;
                            int thumbnailDimension = Math.round(metrics * scale);

                            // First decode with inJustDecodeBounds=true to check dimensions
                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                            // This pass reads only the image's dimensions into outWidth and
                            // outHeight and does not load any pixels.
                            bitmapOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(currentImagePath, bitmapOptions);
                            int height = bitmapOptions.outHeight;
                            int width = bitmapOptions.outWidth;

                            int inSampleSize = 1;

                            // The loop doubles the sample size while both halved sides stay at or
                            // above the target. For a 4000x3000 image and a 180 px target, the
                            // halves are 2000 and 1500, and the size goes 1, 2, 4, 8, 16, stopping
                            // at 16 since 2000/16 is 125. The decoded image is then about 250x188,
                            // still at least 180 on each side.
                            if (height > thumbnailDimension || width > thumbnailDimension) {

                                int halfHeight = height / 2;
                                int halfWidth = width / 2;

                                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                                // height and width larger than the requested height and width.
                                while ((halfHeight / inSampleSize) >= thumbnailDimension
                                    && (halfWidth / inSampleSize) >= thumbnailDimension) {
                                    inSampleSize *= 2;
                                }
                            }

                            bitmapOptions.inJustDecodeBounds = false;
                            bitmapOptions.inSampleSize = inSampleSize;

                            Bitmap bitmap = BitmapFactory.decodeFile(currentImagePath, bitmapOptions);
                            // A null result is turned into an exception so that the catch below
                            // shows the error dialog.
                            if (bitmap == null) {
                                throw new IllegalArgumentException("Image could not be decoded");
                            }
                            // extractThumbnail scales and centre-crops to a square of the target
                            // side.
                            Bitmap resizedPhoto = ThumbnailUtils.extractThumbnail(bitmap, thumbnailDimension, thumbnailDimension);

                            // Slot 1 fills the first preview and reveals the second, slot 2 fills
                            // the second and reveals the third, and any other slot fills only the
                            // third. Each view is checked for null.
                            if (currentSlot == 1) {
                                if (previewImage1 != null) {
                                    try {

                                        previewImage1.setImageBitmap(resizedPhoto);
                                        previewImage1.setBackgroundResource(R.color.black);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (previewImage2 != null) {
                                    previewImage2.setVisibility(View.VISIBLE);
                                }
                            } else if (currentSlot == 2) {
                                if (previewImage2 != null) {
                                    try {

                                        previewImage2.setImageBitmap(resizedPhoto);
                                        previewImage2.setBackgroundResource(R.color.black);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (previewImage3 != null) {
                                    previewImage3.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (previewImage3 != null) {
                                    try {

                                        previewImage3.setImageBitmap(resizedPhoto);
                                        previewImage3.setBackgroundResource(R.color.black);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The same slot rules pick the field within the first phase whose flag
                            // is still false.
                            if (!phaseOneDone) {
                                if (currentSlot == 1) {
                                    normalPath1 = currentImagePath;
                                    normalBitmap1 = resizedPhoto;
                                } else if (currentSlot == 2) {
                                    normalPath2 = currentImagePath;
                                    normalBitmap2 = resizedPhoto;
                                } else {
                                    normalPath3 = currentImagePath;
                                    normalBitmap3 = resizedPhoto;
                                }
                            } else if (!phaseTwoDone) {
                                if (currentSlot == 1) {
                                    secondPath1 = currentImagePath;
                                    secondBitmap1 = resizedPhoto;
                                } else if (currentSlot == 2) {
                                    secondPath2 = currentImagePath;
                                    secondBitmap2 = resizedPhoto;
                                } else {
                                    secondPath3 = currentImagePath;
                                    secondBitmap3 = resizedPhoto;
                                }
                            } else if (!phaseThreeDone){
                                if (currentSlot == 1) {
                                    thirdPath1 = currentImagePath;
                                    thirdBitmap1 = resizedPhoto;
                                } else if (currentSlot == 2) {
                                    thirdPath2 = currentImagePath;
                                    thirdBitmap2 = resizedPhoto;
                                } else {
                                    thirdPath3 = currentImagePath;
                                    thirdBitmap3 = resizedPhoto;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showLoadError();
                        }

                        // The map view is resumed only on the branch where a non-empty path was
                        // processed, not after the error dialogs for a null or empty path.
                        if (mapView != null)
                            mapView.onResume();

                    } else {
                        showLoadError();
                    }
                } else {
                    showLoadError();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a warning dialog whose only button is OK, with no click handler, so pressing it simply
     * closes the dialog.
     */
    public final void showLoadError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Report1VideoExport.this);

        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setTitle(getResources().getString(R.string.errorLoadingImageTitle));
        builder.setMessage(getResources().getString(R.string.errorLoadingImageText));

        builder.setPositiveButton(android.R.string.ok, null);

        builder.show();
    }
}
