/*
 * Turns a numeric action code and a target object into one piece of UI work: starting a camera-fit
 * timer, showing a video-recording error dialog, filling in route, chart, distance-report or
 * workout-report screens, or placing a share background image. The creator passes a task or holder
 * object, and run() casts it according to the action, takes the screen it carries, and writes that
 * screen's already computed fields into its views. Nearly every branch touches views or shows a
 * dialog, which Android allows only on the UI thread, so each instance must be run there, for
 * example through a Handler or Activity.runOnUiThread. An action value outside 0 to 8 falls out of
 * the switch and does nothing.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

public final class MainThreadRunnable implements Runnable {
    /**
     * Selects the switch branch in run(), from 0 to 8, and so also fixes which concrete type
     * target must have.
     */
    public final int action;
    /**
     * Is cast in run() to the type the action expects, for example LoadRouteTask for 0 or Share
     * for 1's sibling branches via ShareTask and ImportHolder. Passing a mismatched type makes
     * run() throw ClassCastException.
     */
    public final Object target;

    public MainThreadRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case reads its data from the target and returns, so no case falls through to the
        // next.
        switch (this.action) {
            case 0:
                Report1Video video = ((LoadRouteTask) this.target).video;
                (video.cameraFitTimer = new CameraFitTimer(video)).start();
                return;
            case 1:
                Report1Video report1Video = (Report1Video) this.target;
                // The recording flag is cleared before the dialog opens, so the screen no longer
                // counts as recording while the user reads the error.
                report1Video.recording = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(report1Video);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setTitle(R.string.errorRecordingVideoTitle);
                builder.setMessage(report1Video.getString(R.string.errorRecordingVideoText2));
                builder.setPositiveButton(android.R.string.ok, new DismissDialogListener(11));
                builder.show();
                return;
            case 2:
                // The holder's owner is cast to RouteMapScreen. If the fragment has no attached
                // activity, the whole branch is skipped, which avoids calls on a detached
                // fragment.
                RouteMapScreen routeMapScreen = (RouteMapScreen) ((ImportHolder) this.target).owner;
                if (routeMapScreen.getActivity() != null) {
                    try {
                        // The title has the shape start, unit, " - ", end, unit, three spaces,
                        // date. If setting it on the activity throws, the same text goes to the
                        // screen's own toolbar, and a second failure is only printed.
                        routeMapScreen.getActivity().setTitle(routeMapScreen.startTime + routeMapScreen.getResources().getString(R.string.h) + " - " + routeMapScreen.endTime + routeMapScreen.getResources().getString(R.string.h) + "   " + routeMapScreen.date);
                    } catch (Exception e) {
                        try {
                            routeMapScreen.toolbar.setTitle(routeMapScreen.startTime + routeMapScreen.getResources().getString(R.string.h) + " - " + routeMapScreen.endTime + routeMapScreen.getResources().getString(R.string.h) + "   " + routeMapScreen.date);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Duration is in milliseconds, so 3600000 is one hour. Below that, Chronometer
                    // shows only minutes and seconds, and the "00:" prefix pads the hours field so
                    // short and long routes look alike.
                    if (routeMapScreen.duration < 3600000.0d) {
                        routeMapScreen.chronometer.setFormat("00:%s");
                    }
                    // The base is set so that the elapsed time equals the duration: a duration of
                    // 1800000.0 gives a base 1800000 ms before now, shown as 00:30:00. The cast to
                    // long drops any fractional millisecond.
                    routeMapScreen.chronometer.setBase(SystemClock.elapsedRealtime() - ((long) routeMapScreen.duration));
                    // Calories and steps do not depend on the unit system. "%,.1f" groups
                    // thousands in the default locale, so 1234.56 becomes "1,234.6" followed by a
                    // space and the kcal label.
                    TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.kcal, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.calories))).append(" "), routeMapScreen.caloriesText);
                    routeMapScreen.stepsText.setText(String.format("%,.0f", Double.valueOf(routeMapScreen.steps)));
                    // Any spelling of "Metric" in any case keeps the stored values as they are.
                    // Every other value takes the imperial branch below.
                    if (routeMapScreen.units.equalsIgnoreCase("Metric")) {
                        TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.km, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.distance))).append(" "), routeMapScreen.distanceText);
                        TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.kph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.avgSpeed))).append(" "), routeMapScreen.avgSpeedText);
                        TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.kph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.maxSpeed))).append(" "), routeMapScreen.maxSpeedText);
                        TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.m, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.ascent))).append(" "), routeMapScreen.ascentText);
                        TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.m, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.descent))).append(" "), routeMapScreen.descentText);
                        TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.m, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.altitude))).append(" "), routeMapScreen.altitudeText);
                        // Pace is shown as the stored string. Only the unit label after it changes
                        // between the two branches.
                        routeMapScreen.paceText.setText(routeMapScreen.pace + " " + routeMapScreen.getResources().getString(R.string.min) + "/" + routeMapScreen.getResources().getString(R.string.km));
                        return;
                    }
                    // Values are stored in metric units and converted only for display: 0.621371
                    // turns km into miles and km/h into mph, so 10 km is shown as "6.21" mi.
                    TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.mi, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.distance * 0.621371d))).append(" "), routeMapScreen.distanceText);
                    TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.mph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.avgSpeed * 0.621371d))).append(" "), routeMapScreen.avgSpeedText);
                    TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.mph, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.maxSpeed * 0.621371d))).append(" "), routeMapScreen.maxSpeedText);
                    // 3.28084 turns metres into feet, so an ascent of 100 m is shown as "328.1"
                    // feet. Altitude keeps two decimals, like the metric branch.
                    TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.feet, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.ascent * 3.28084d))).append(" "), routeMapScreen.ascentText);
                    TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.feet, new StringBuilder().append(String.format("%,.1f", Double.valueOf(routeMapScreen.descent * 3.28084d))).append(" "), routeMapScreen.descentText);
                    TextFormatter.appendResourceSetText(routeMapScreen.getResources(), R.string.feet, new StringBuilder().append(String.format("%,.2f", Double.valueOf(routeMapScreen.altitude * 3.28084d))).append(" "), routeMapScreen.altitudeText);
                    routeMapScreen.paceText.setText(routeMapScreen.pace + " " + routeMapScreen.getResources().getString(R.string.min) + "/" + routeMapScreen.getResources().getString(R.string.mi));
                    return;
                }
                return;
            case 3:
                // The chart screen is reached through the loader that posted this runnable.
                StepSessionData stepSessionData = ((WorkoutChartLoader) this.target).chart;
                // Both a built root view and an attached activity are required. Otherwise the
                // stats and chart loaders are not started at all.
                if (stepSessionData.rootView != null && stepSessionData.getActivity() != null) {
                    // Stats are refreshed first, then four new WorkoutChartLoader instances are
                    // started with codes 3, 4, 2 and 1, in that order.
                    StepSessionData.updateStats(stepSessionData);
                    new WorkoutChartLoader(stepSessionData, 3).start();
                    new WorkoutChartLoader(stepSessionData, 4).start();
                    new WorkoutChartLoader(stepSessionData, 2).start();
                    new WorkoutChartLoader(stepSessionData, 1).start();
                    return;
                }
                return;
            case 4:
                ReportDistanceFragment reportDistanceFragment = ((ReportLoadTask) this.target).fragment;
                // Population happens only while the fragment still has its views and an attached
                // activity.
                if (reportDistanceFragment.rootView != null && reportDistanceFragment.getActivity() != null) {
                    ReportDistanceFragment.populate(reportDistanceFragment);
                    return;
                }
                return;
            case 5:
                ReportDistanceFragment reportDistanceFragment2 = ((ReportLoadTask) this.target).fragment;
                WorkoutListAdapter listViewAdapter;
                try {
                    // The adapter gets the fragment's item list together with the split ranges,
                    // display mode and units it needs for drawing rows. The root view's context is
                    // tried first.
                    listViewAdapter = new WorkoutListAdapter(reportDistanceFragment2.rootView.getContext(), reportDistanceFragment2.items, reportDistanceFragment2.minSpeed, reportDistanceFragment2.maxSplitSpeed, reportDistanceFragment2.maxSplitPace, reportDistanceFragment2.minSplitSteps, reportDistanceFragment2.maxSplitSteps, reportDistanceFragment2.displayMode, reportDistanceFragment2.units);
                } catch (Exception e) {
                    // If building the adapter from the root view throws, for example because
                    // rootView is null, the fragment's stored activity field is used as the
                    // context instead. Unlike case 4, there is no attachment check before setting
                    // the adapter.
                    listViewAdapter = new WorkoutListAdapter(reportDistanceFragment2.activity, reportDistanceFragment2.items, reportDistanceFragment2.minSpeed, reportDistanceFragment2.maxSplitSpeed, reportDistanceFragment2.maxSplitPace, reportDistanceFragment2.minSplitSteps, reportDistanceFragment2.maxSplitSteps, reportDistanceFragment2.displayMode, reportDistanceFragment2.units);
                }
                reportDistanceFragment2.listView.setAdapter(listViewAdapter);
                return;
            case 6:
                ReportFragment reportFragment = (ReportFragment) ((BackgroundTask) this.target).target;
                // All three references must be non-null, since the code below reads preferences,
                // resources and drawables through the stored activity field.
                if (reportFragment.getActivity() != null && reportFragment.activity != null && reportFragment.getContext() != null) {
                    // Units come from the private preferences file named here. A missing "units"
                    // entry counts as "Metric".
                    String units = reportFragment.activity.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE).getString("units", "Metric");
                    // A null title is replaced with "" on the fragment itself, so the
                    // equalsIgnoreCase call cannot throw. An empty title then shows the
                    // placeholder resource text instead.
                    if (reportFragment.titleValue == null) {
                        reportFragment.titleValue = "";
                    }
                    if (reportFragment.titleValue.equalsIgnoreCase("")) {
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Title, reportFragment.title);
                    } else {
                        reportFragment.title.setText(reportFragment.titleValue);
                    }
                    // The note is handled the same way: null becomes "" and is stored back, and an
                    // empty note shows the placeholder resource.
                    if (reportFragment.note == null) {
                        reportFragment.note = "";
                    }
                    if (reportFragment.note.equalsIgnoreCase("")) {
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Note, reportFragment.tvNote);
                    } else {
                        reportFragment.tvNote.setText(reportFragment.note);
                    }
                    // Heart rates are printed as stored, between the localized "Avg" or "Max"
                    // label and the bpm unit.
                    reportFragment.heartAvg.setText(reportFragment.activity.getResources().getString(R.string.Avg) + ": " + reportFragment.avgHeartRate + " " + reportFragment.activity.getResources().getString(R.string.bpm));
                    reportFragment.heartMax.setText(reportFragment.activity.getResources().getString(R.string.Max) + ": " + reportFragment.maxHeartRate + " " + reportFragment.activity.getResources().getString(R.string.bpm));
                    reportFragment.dateText.setText(reportFragment.date);
                    reportFragment.shoes.setText(reportFragment.shoesName);
                    String[] windDirections = reportFragment.activity.getResources().getStringArray(R.array.windDirection);
                    int windDirection = reportFragment.windDirectionIndex;
                    // The stored index is 1-based, so 1 reads windDirections[0]. Values from 1 to
                    // 13 pick an entry. Any other value, including 0, shows the not-chosen text,
                    // which also keeps the array access within 13 entries.
                    if (windDirection >= 1 && windDirection <= 13) {
                        reportFragment.windDirection.setText(windDirections[windDirection - 1]);
                    } else {
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.notChosen, reportFragment.windDirection);
                    }
                    if (units.equalsIgnoreCase("Metric")) {
                        // Temperature is stored in Celsius and rounded to a whole degree. Wind
                        // speed is printed unrounded in km/h.
                        reportFragment.temperature.setText(String.format("%.0f", Double.valueOf(reportFragment.temperatureValue)).concat(" \u00b0C"));
                        reportFragment.windSpeed.setText(reportFragment.windSpeedValue + " " + reportFragment.activity.getResources().getString(R.string.kph));
                    } else {
                        // Celsius is converted as C * 9 / 5 + 32, so 20.0 is shown as "68 °F".
                        reportFragment.temperature.setText(String.format("%.0f", Double.valueOf(reportFragment.temperatureValue * 9.0d / 5.0d + 32.0d)).concat(" \u00b0F"));
                        TextView windSpeedView = reportFragment.windSpeed;
                        StringBuilder windSpeedBuilder = new StringBuilder();
                        // Wind speed is converted from km/h to mph and rounded to a whole number,
                        // so 16.0 becomes "10", followed by a space and the mph label.
                        TextFormatter.appendFormatted("%.0f", new Object[]{reportFragment.windSpeedValue * 0.621371d}, windSpeedBuilder, " ");
                        windSpeedView.setText(windSpeedBuilder.append(reportFragment.activity.getResources().getString(R.string.mph)).toString());
                    }
                    // Mood codes 1 to 5 each choose an icon and a label. Any other code, including
                    // 0, shows the not-chosen icon and text.
                    int mood = reportFragment.smileyIndex;
                    if (mood == 1) {
                        reportFragment.ivSmiley.setBackground(reportFragment.activity.getDrawable(R.drawable.sm_awesome));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Awesome, reportFragment.tvSmiley);
                    } else if (mood == 2) {
                        reportFragment.ivSmiley.setBackground(reportFragment.activity.getDrawable(R.drawable.sm_good));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Good, reportFragment.tvSmiley);
                    } else if (mood == 3) {
                        reportFragment.ivSmiley.setBackground(reportFragment.activity.getDrawable(R.drawable.sm_neutral));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Neutral, reportFragment.tvSmiley);
                    } else if (mood == 4) {
                        reportFragment.ivSmiley.setBackground(reportFragment.activity.getDrawable(R.drawable.sm_tired));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Tired, reportFragment.tvSmiley);
                    } else if (mood == 5) {
                        reportFragment.ivSmiley.setBackground(reportFragment.activity.getDrawable(R.drawable.sm_injured));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Injured, reportFragment.tvSmiley);
                    } else {
                        reportFragment.ivSmiley.setBackground(reportFragment.activity.getDrawable(R.drawable.not_chosen));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.notChosen, reportFragment.tvSmiley);
                    }
                    // Surface codes 1 to 5 map to city, trail, running track, beach and other. Any
                    // other code falls back to not-chosen.
                    int surface = reportFragment.trailIndex;
                    if (surface == 1) {
                        reportFragment.ivTrail.setBackground(reportFragment.activity.getDrawable(R.drawable.road_city));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.City, reportFragment.tvTrail);
                    } else if (surface == 2) {
                        reportFragment.ivTrail.setBackground(reportFragment.activity.getDrawable(R.drawable.road_trail));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Trail, reportFragment.tvTrail);
                    } else if (surface == 3) {
                        reportFragment.ivTrail.setBackground(reportFragment.activity.getDrawable(R.drawable.road_track));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.RunningTrack, reportFragment.tvTrail);
                    } else if (surface == 4) {
                        reportFragment.ivTrail.setBackground(reportFragment.activity.getDrawable(R.drawable.road_beach));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Beach, reportFragment.tvTrail);
                    } else if (surface == 5) {
                        reportFragment.ivTrail.setBackground(reportFragment.activity.getDrawable(R.drawable.road_other));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Other, reportFragment.tvTrail);
                    } else {
                        reportFragment.ivTrail.setBackground(reportFragment.activity.getDrawable(R.drawable.not_chosen));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.notChosen, reportFragment.tvTrail);
                    }
                    // Weather codes 1 to 5 map to sunny, cloudy, rainy, snowy and night, with the
                    // same not-chosen fallback. Each branch returns, which ends case 6.
                    int weather = reportFragment.weatherIndex;
                    if (weather == 1) {
                        reportFragment.ivWeather.setBackground(reportFragment.activity.getDrawable(R.drawable.weather_sun));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Sunny, reportFragment.tvWeather);
                        return;
                    } else if (weather == 2) {
                        reportFragment.ivWeather.setBackground(reportFragment.activity.getDrawable(R.drawable.weather_cloud));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Cloudy, reportFragment.tvWeather);
                        return;
                    } else if (weather == 3) {
                        reportFragment.ivWeather.setBackground(reportFragment.activity.getDrawable(R.drawable.weather_rainy));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Rainy, reportFragment.tvWeather);
                        return;
                    } else if (weather == 4) {
                        reportFragment.ivWeather.setBackground(reportFragment.activity.getDrawable(R.drawable.weather_snow));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Snowy, reportFragment.tvWeather);
                        return;
                    } else if (weather == 5) {
                        reportFragment.ivWeather.setBackground(reportFragment.activity.getDrawable(R.drawable.weather_night));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.Night, reportFragment.tvWeather);
                        return;
                    } else {
                        reportFragment.ivWeather.setBackground(reportFragment.activity.getDrawable(R.drawable.not_chosen));
                        TextFormatter.setTextFromResource(reportFragment.activity, R.string.notChosen, reportFragment.tvWeather);
                        return;
                    }
                } else {
                    // An unattached fragment or missing activity or context leaves every view
                    // unchanged.
                    return;
                }
            case 7:
                // The Share activity is taken from the task that posted this runnable.
                Share share = ((ShareTask) this.target).activity;
                try {
                    // The bitmap is assigned without a null check here, unlike case 8.
                    share.backgroundImage.setImageBitmap(share.backgroundBitmap);
                    // The bitmap is set but the preview stays hidden.
                    share.backgroundImage.setVisibility(View.INVISIBLE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Share.showImageLoadError(share);
                    return;
                }
            case 8:
                // Here the Share activity comes from an ImportHolder's owner rather than from a
                // ShareTask.
                Share share2 = (Share) ((ImportHolder) this.target).owner;
                try {
                    Bitmap shareBitmap = share2.backgroundBitmap;
                    // A null bitmap leaves the image view as it was and shows no error. Only an
                    // exception triggers the error report below.
                    if (shareBitmap != null) {
                        share2.backgroundImage.setImageBitmap(shareBitmap);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Share.showImageLoadError(share2);
                    return;
                }
        }
    }
}
