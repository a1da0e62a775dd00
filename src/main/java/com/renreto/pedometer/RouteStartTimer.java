/*
 * Counts down before a route replay on Report1Video, then sets up and starts the replay. During
 * the countdown, onTick moves the map camera to the first route point once. onFinish hides the
 * title bar, prepares the elevation chart, places the start and note markers, updates the speed
 * and elevation markers and starts a DispatchCountDownTimer. All state lives on the Report1Video
 * instance, which this timer reads and writes. With no map, no points, or five points or fewer, it
 * shows a no-route dialog instead.
 */
package com.renreto.pedometer;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class RouteStartTimer extends CountDownTimer {
	public final Report1Video video;
    /**
     * Counts onTick calls so the camera move happens on exactly the fifth tick.
     */
    public int tickCount = 0;
    /**
     * Set at construction; when true, the camera is left where it is.
     */
    public final boolean cameraDisabled;
    /**
     * countDownTime is the total length and i the tick interval, both in milliseconds as
     * CountDownTimer expects.
     */
    public RouteStartTimer(Report1Video reportVideo, long countDownTime, long i, boolean cameraDisabled) { super(countDownTime, i); video = reportVideo; this.cameraDisabled = cameraDisabled; }

    @Override
    public final void onFinish() {
        final Report1Video reportVideo = video;
        final View view = reportVideo.titleLayout;
        // Slides the title bar up by its own height over 500 ms; fillAfter keeps it off screen
        // once the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, view.getHeight() * -1);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new VisibilityAnimationListener2(reportVideo, view, 0));
        // The chart and progress bar are shown before the route check, so they appear even when
        // the no-route dialog follows.
        reportVideo.elevProgress.setVisibility(View.VISIBLE);
        reportVideo.lineChart.setVisibility(View.VISIBLE);
        if (reportVideo.latLngs != null && reportVideo.googleMap != null) {
            // A route needs more than five points; shorter or missing routes get the no-route
            // dialog from one of the two else branches.
            if (reportVideo.latLngs.size() > 5) {
                // The chart is configured only while chartInitialized is false; otherwise only the
                // progress is reset.
                if (!reportVideo.chartInitialized) {
                    reportVideo.elevProgress.setMax(reportVideo.distances.size() - 3);
                    reportVideo.elevProgress.setProgress(0);
                    // Pads the value range by 70 above and 60 below, and the int cast truncates:
                    // maxValue 120.6 gives 190 and minValue 35.2 gives -24.
                    int max = (int) (reportVideo.maxValue + 70);
                    int min = (int) (reportVideo.minValue - 60);
                    // Axes, legend, labels, touch, zoom and drag are all turned off and the
                    // viewport offsets are zero, so the chart draws only the filled profile, edge
                    // to edge.
                    XAxis xAxis = reportVideo.lineChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    YAxis axisLeft = reportVideo.lineChart.getAxisLeft();
                    axisLeft.setEnabled(false);
                    axisLeft.setDrawGridLines(false);
                    axisLeft.setAxisMaxValue(max);
                    axisLeft.setAxisMinValue(min);

                    YAxis axisRight = reportVideo.lineChart.getAxisRight();
                    axisRight.setEnabled(false);
                    axisRight.setDrawGridLines(false);
                    // chartEntries and chartLabels must already be filled on the activity. The set
                    // is a gray, cubic, filled line on the left axis with no circles or values.
                    LineDataSet lineDataSet2 = new LineDataSet(reportVideo.chartEntries, "");
                    lineDataSet2.setValueTextSize(15);
                    lineDataSet2.setColor(Color.GRAY);
                    lineDataSet2.setDrawCircles(false);
                    lineDataSet2.setDrawValues(false);
                    lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    lineDataSet2.setLineWidth(2f);
                    lineDataSet2.setFillAlpha(110);
                    lineDataSet2.setDrawCubic(true);
                    lineDataSet2.setDrawFilled(true);
                    lineDataSet2.setFillColor(Color.GRAY);
                    ArrayList<ILineDataSet> arrayList2 = new ArrayList<>();
                    arrayList2.add(lineDataSet2);
                    LineData LineData = new LineData(reportVideo.chartLabels, arrayList2);
                    reportVideo.lineChart.getLegend().setEnabled(false);
                    reportVideo.lineChart.setViewPortOffsets(0f, 0f, 0f, 0f);
                    reportVideo.lineChart.setScaleEnabled(false);
                    reportVideo.lineChart.setTouchEnabled(false);
                    reportVideo.lineChart.setData(LineData);
                    reportVideo.lineChart.setDescription("");
                    reportVideo.lineChart.setClickable(false);
                    reportVideo.lineChart.setMaxVisibleValueCount(100000);
                    reportVideo.lineChart.setPinchZoom(false);
                    reportVideo.lineChart.setDoubleTapToZoomEnabled(false);
                    reportVideo.lineChart.setDragEnabled(false);
                    reportVideo.lineChart.setDrawGridBackground(false);
                    reportVideo.lineChart.getAxisRight().setDrawLabels(false);
                    reportVideo.lineChart.getAxisLeft().setDrawLabels(false);
                    reportVideo.lineChart.invalidate();
                } else {
                    reportVideo.elevProgress.setProgress(0);
                }
                // maxSpeedTarget, maxElevTarget and each shown point index must lie inside
                // latLngs, or get throws.
                reportVideo.startPoint = new LatLng((reportVideo.latLngs.get(0)).latitude, (reportVideo.latLngs.get(0)).longitude);
                reportVideo.endPoint = new LatLng(reportVideo.latLngs.get(reportVideo.latLngs.size() - 1).latitude, reportVideo.latLngs.get(reportVideo.latLngs.size() - 1).longitude);
                reportVideo.maxSpeedPoint = new LatLng((reportVideo.latLngs.get(reportVideo.maxSpeedTarget)).latitude, (reportVideo.latLngs.get(reportVideo.maxSpeedTarget)).longitude);
                reportVideo.maxElevPoint = new LatLng((reportVideo.latLngs.get(reportVideo.maxElevTarget)).latitude, (reportVideo.latLngs.get(reportVideo.maxElevTarget)).longitude);
                // Only the start point gets a marker here; the other three points are only stored
                // on the activity.
                reportVideo.googleMap.addMarker(new MarkerOptions().position(reportVideo.startPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));

                // Each noted point adds a marker with its note as the snippet and an empty title,
                // and its index must lie inside latLngs.
                if (reportVideo.hasPoint1) {
                    LatLng latLng = new LatLng((reportVideo.latLngs.get(reportVideo.point1Index)).latitude, (reportVideo.latLngs.get(reportVideo.point1Index)).longitude);
                    reportVideo.googleMap.addMarker(new MarkerOptions().position(latLng).title("").snippet(reportVideo.point1Note).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_point)));
                }
                if (reportVideo.hasPoint2) {
                    LatLng latLng = new LatLng((reportVideo.latLngs.get(reportVideo.point2Index)).latitude, (reportVideo.latLngs.get(reportVideo.point2Index)).longitude);
                    reportVideo.googleMap.addMarker(new MarkerOptions().position(latLng).title("").snippet(reportVideo.point2Note).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_point)));
                }
                if (reportVideo.hasPoint3) {
                    LatLng latLng = new LatLng((reportVideo.latLngs.get(reportVideo.point3Index)).latitude, (reportVideo.latLngs.get(reportVideo.point3Index)).longitude);
                    reportVideo.googleMap.addMarker(new MarkerOptions().position(latLng).title("").snippet(reportVideo.point3Note).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_point)));
                }
                // These run after the four points are set on the activity.
                reportVideo.updateSpeedMarker();
                reportVideo.updateElevationMarker();
                // Integer division drops the odd point, e.g. 101 points with an animDuration of 50
                // give 50 * 50 = 2500.
                int i = (reportVideo.latLngs.size() / 2) * reportVideo.animDuration;
                reportVideo.totalDuration = i;
                reportVideo.baseDuration = i;
                // The same length is kept in totalDuration and baseDuration, and the timer is
                // stored on the activity before it starts.
                reportVideo.dispatchTimer = new DispatchCountDownTimer(reportVideo, i, reportVideo.animDuration);
                reportVideo.dispatchTimer.start();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(reportVideo);
                alertDialogBuilder.setTitle(R.string.NoRouteTitle);
				alertDialogBuilder.setMessage(R.string.NoRouteText);
				alertDialogBuilder.setNegativeButton(android.R.string.ok, null);
                alertDialogBuilder.create().show();
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(reportVideo);
            alertDialogBuilder.setTitle(R.string.NoRouteTitle);
            alertDialogBuilder.setMessage(R.string.NoRouteText);
            alertDialogBuilder.setNegativeButton(android.R.string.ok, null);
            alertDialogBuilder.create().show();
        }
        // Runs on every path and clears the activity's reference to this finished countdown.
        reportVideo.startTimer = null;
    }

    @Override
    public final void onTick(long l) {
        // Every tick is counted, with or without a map, so a map that appears after the fifth tick
        // gets no camera move.
        tickCount++;

        if (video.latLngs != null && video.googleMap != null) {
            if (video.latLngs.size() > 0 && tickCount == 5) {
                // Moves to the first point at zoom 16.5 with a 35 degree tilt over 2000 ms, with
                // no completion callback.
                if (!cameraDisabled) video.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(video.latLngs.get(0)).zoom(16.5f).tilt(35f).build()), 2000, null);
            }
        }
    }
}
