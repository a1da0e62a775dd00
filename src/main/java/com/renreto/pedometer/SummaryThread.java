/*
 * Builds and stores the summary of a finished workout on a background thread, reading and writing
 * fields of the GPSAccService. Altitudes are padded to the length of distanceSplits, smoothed by a
 * 12-apart midpoint and three 10-sample moving averages, then walked for gain, loss, minimum and
 * maximum. Pace and step splits get 5-sample averages, and heart rates and route points are
 * padded. The lists go to JSON through Gson and the totals are rounded, then a workout row and a
 * post-workout row are inserted. An elevation message may go to a watch through UploadTask. Last,
 * ActionRunnable code 13 is posted to the main looper.
 */
package com.renreto.pedometer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.task.ActionRunnable;

public final class SummaryThread extends Thread
{
    /**
     * All inputs come from this service and all results are written back to it, so run changes its
     * lists and totals in place.
     */
    public final GPSAccService service;
    /**
     * Passed unchanged to insertWorkout as the workout duration.
     */
    public final double durationMillis;

    public SummaryThread(GPSAccService service, double durationMillis)
    { this.durationMillis = durationMillis; this.service = service; }

    @Override
    public void run()
    {
        // The clock is read once here, which gives the stop time and the date stored with the
        // workout. Calendar.MONTH is zero-based, so the increment turns January from 0 into 1.
        Calendar c = Calendar.getInstance(Locale.GERMANY);
        int hours = c.get(Calendar.HOUR_OF_DAY); int minutes = c.get(Calendar.MINUTE); int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH); int year = c.get(Calendar.YEAR); month++; if (month == 13) month = 1;
        String stopTime = service.timeFormatter.formatTime(hours, minutes);
        // Altitudes flow from paddedAltitudes to avg1 (midpoints), then to avg2 and avg3, then
        // into smoothedAltitudes. Each stage is padded to the length of the stage before it.
        ArrayList<Double> paddedAltitudes = new ArrayList<>();
        ArrayList<Double> avg1 = new ArrayList<>();
        ArrayList<Double> avg2 = new ArrayList<>();
        ArrayList<Double> avg3 = new ArrayList<>();
        double midpoint=0, average=0;
        if (service.distanceSplits != null && service.altitudes != null) {
            //ensure distanceSplits and paddedAltitudes had same size
            for (int i = 0; i < (service.distanceSplits.size() - service.altitudes.size()); i++) {
                // Fills the front with the first altitude, or 0.0 if there are no altitudes. For
                // example, 5 splits and 3 altitudes give two copies of altitudes[0] ahead of the
                // three values.
                if (service.altitudes.size() > 0) { paddedAltitudes.add(service.altitudes.get(0)); }
                else { paddedAltitudes.add(0.0); }
            }//end for loop
            paddedAltitudes.addAll(service.altitudes);
            for (int i = 0; i < paddedAltitudes.size() - 12; i++) {
                // Midpoint between sample i and sample i+12, e.g. 100 and 110 give 105. With fewer
                // than 13 entries no value is produced and midpoint stays 0.
                midpoint = paddedAltitudes.get(i) + 0.5 * (paddedAltitudes.get(i + 12) - paddedAltitudes.get(i)); avg1.add(midpoint);
            }//end for loop
            //ensure avg1 and paddedAltitudes had same size
            for (int i = paddedAltitudes.size() - 12; i < paddedAltitudes.size(); i++) { avg1.add(midpoint); }
            // avg1 always has at least 12 entries, so this loop runs at least 3 times. Entry i is
            // the mean of avg1[i] to avg1[i+9], so 20 entries give 11 means plus 9 padding copies,
            // 20 in all.
            for (int i = 0; i < avg1.size() - 9; i++) {
                average = (avg1.get(i) + avg1.get(i + 1) + avg1.get(i + 2) + avg1.get(i + 3) + avg1.get(i + 4) + avg1.get(i + 5) + avg1.get(i + 6) + avg1.get(i + 7) + avg1.get(i + 8) + avg1.get(i + 9)) / 10;
                avg2.add(average);
            }//end for loop
            //ensure avg2 and avg1 had same size
            for (int i = 0; i < 9; i++) { avg2.add(average); }
            // The second and third passes repeat the same average. Each pass keeps the length, so
            // smoothedAltitudes gains exactly avg1.size() entries.
            for (int i = 0; i < avg2.size() - 9; i++) {
                average = (avg2.get(i) + avg2.get(i + 1) + avg2.get(i + 2) + avg2.get(i + 3) + avg2.get(i + 4) + avg2.get(i + 5) + avg2.get(i + 6) + avg2.get(i + 7) + avg2.get(i + 8) + avg2.get(i + 9)) / 10;
                avg3.add(average);
            }//end for loop
            //ensure avg3 and avg2 had same size
            for (int i = 0; i < 9; i++) { avg3.add(average); }
            // Results are appended, so any entries already in smoothedAltitudes are kept ahead of
            // them.
            if (service.smoothedAltitudes == null) {service.smoothedAltitudes = new ArrayList<>(); }
            for (int i = 0; i < avg3.size() - 9; i++) {
                average = (avg3.get(i) + avg3.get(i + 1) + avg3.get(i + 2) + avg3.get(i + 3) + avg3.get(i + 4) + avg3.get(i + 5) + avg3.get(i + 6) + avg3.get(i + 7) + avg3.get(i + 8) + avg3.get(i + 9)) / 10;
                // The %.1f format uses Locale.US so the string has a decimal point that
                // Float.valueOf can parse. For example, 104.46 becomes "104.5" and then 104.5f.
                service.smoothedAltitudes.add(Float.valueOf(String.format(Locale.US, "%.1f", average)));
            }//end for loop
            //ensure smoothedAltitudes and avg3 had same size
            for (int i = 0; i < 9; i++) { service.smoothedAltitudes.add(Float.valueOf(String.format(Locale.US, "%.1f", average))); }
            // Walks the smoothed curve. elevationGain sums rises, elevationLoss sums drops,
            // maxElevation keeps the maximum and minElevation the minimum. For example,
            // 100, 103, 101 give rise 3, drop 2, max 103 and min 100. The two sums start from
            // their current values; only the else branch zeroes them.
            for (int i = 0; i < service.smoothedAltitudes.size(); i++) {
                double val = service.smoothedAltitudes.get(i);
                // The first value seeds lastSegment, min and max. Gain and loss are not reset
                // here.
                if (i==0) {service.lastSegment=val; service.minElevation=val; service.maxElevation=val; }
                else {
                    double oldLast=service.lastSegment;
                    if (val > oldLast) { service.elevationGain=service.elevationGain+(val-oldLast); }
                    if (val < oldLast) { service.elevationLoss=service.elevationLoss+(oldLast-val); }
                    if (val > service.maxElevation) {service.maxElevation = val; }
                    if (val < service.minElevation) {service.minElevation = val; }
                    service.lastSegment=val;
                }
            }//end for loop
        }//end if
        else {
            if (service.smoothedAltitudes == null) { service.smoothedAltitudes = new ArrayList<>(); }
            // Without distanceSplits or altitudes, all four elevation totals are zero.
            // smoothedAltitudes keeps whatever it already held.
            service.minElevation = 0; service.elevationGain = 0; service.elevationLoss = 0; service.maxElevation = 0;
        }
        if (service.smoothedSpeeds == null) { service.smoothedSpeeds = new ArrayList<>(); }
        if (service.paceSplits != null) {
            // For n splits above 10 the output also has n entries: a fixed 0.0 replaces index 0,
            // the windows starting at 1 to n-6 give n-6 means, and five tail values follow. For
            // example, 11 splits give 1 + 5 + 5 = 11.
            if (service.paceSplits.size() > 10) {
                //smoothing the data when has more than 10
                service.smoothedSpeeds.add(0.0f);//add this automatically
                for (int i = 1; i < service.paceSplits.size() - 5; i++) {
                    average = (service.paceSplits.get(i ) + service.paceSplits.get(i + 1) + service.paceSplits.get(i + 2) + service.paceSplits.get(i + 3) + service.paceSplits.get(i + 4)) / 5;
                    service.smoothedSpeeds.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
                }//end for loop
                // The tail windows end at the last split and shrink from 5 values to 1. For
                // example, last splits 4, 5, 6, 7, 8 give 6.0, 6.5, 7.0, 7.5, 8.0.
                average = (service.paceSplits.get(service.paceSplits.size() - 5) + service.paceSplits.get(service.paceSplits.size() - 4) + service.paceSplits.get(service.paceSplits.size() - 3) + service.paceSplits.get(service.paceSplits.size() - 2) + service.paceSplits.get(service.paceSplits.size() - 1)) / 5;
                service.smoothedSpeeds.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
                average = (service.paceSplits.get(service.paceSplits.size() - 4) + service.paceSplits.get(service.paceSplits.size() - 3) + service.paceSplits.get(service.paceSplits.size() - 2) + service.paceSplits.get(service.paceSplits.size() - 1)) / 4;
                service.smoothedSpeeds.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
                average = (service.paceSplits.get(service.paceSplits.size() - 3) + service.paceSplits.get(service.paceSplits.size() - 2) + service.paceSplits.get(service.paceSplits.size() - 1)) / 3;
                service.smoothedSpeeds.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
                average = (service.paceSplits.get(service.paceSplits.size() - 2) + service.paceSplits.get(service.paceSplits.size() - 1)) / 2;
                service.smoothedSpeeds.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
                average = service.paceSplits.get(service.paceSplits.size() - 1);
                service.smoothedSpeeds.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
            }//end if
            else {//put the first
                // With 10 or fewer splits, no smoothing is done and only two zeros are appended.
                service.smoothedSpeeds.add(0.0f);
                service.smoothedSpeeds.add(0.0f);
            }
        }//end if
        else {//put the first
            service.smoothedSpeeds.add(0.0f);
            service.smoothedSpeeds.add(0.0f);
        }
        //steps
        if (service.stepsPerSplit.size() > 10) {
            // Uses the same scheme as the speeds. stepsPerSplit and smoothedSteps are used without
            // a null check, so both must exist before run starts.
            service.smoothedSteps.add(0.0f);//add this automatically
            for (int i = 1; i < service.stepsPerSplit.size() - 5; i++) {
                average = (service.stepsPerSplit.get(i) + service.stepsPerSplit.get(i + 1) + service.stepsPerSplit.get(i + 2) + service.stepsPerSplit.get(i + 3) + service.stepsPerSplit.get(i + 4)) / 5;
                service.smoothedSteps.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
            }//end for loop
            average = (service.stepsPerSplit.get(service.stepsPerSplit.size() - 5) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 4) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 3) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 2) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 1)) / 5;
            service.smoothedSteps.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
            average = (service.stepsPerSplit.get(service.stepsPerSplit.size() - 4) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 3) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 2) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 1)) / 4;
            service.smoothedSteps.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
            average = (service.stepsPerSplit.get(service.stepsPerSplit.size() - 3) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 2) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 1)) / 3;
            service.smoothedSteps.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
            average = (service.stepsPerSplit.get(service.stepsPerSplit.size() - 2) + service.stepsPerSplit.get(service.stepsPerSplit.size() - 1)) / 2;
            service.smoothedSteps.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
            average = service.stepsPerSplit.get(service.stepsPerSplit.size() - 1);
            service.smoothedSteps.add(Float.valueOf(String.format(Locale.US, "%.2f", average)));
        }//end if
        else {//put the first
            service.smoothedSteps.add(0.0f);
            service.smoothedSteps.add(0.0f);
        }
        if (service.heartRateSamples == null) { service.heartRateSamples = new ArrayList<>(); }
        // savedHeartRates is the same list object as heartRateSamples, so the zero padding below also
        // lands in heartRateSamples. The list always ends with at least two entries.
        service.savedHeartRates = service.heartRateSamples;
        if (service.savedHeartRates.size() == 0) {service.savedHeartRates.add(0.0f); service.savedHeartRates.add(0.0f); }
        else {if (service.savedHeartRates.size() == 1) { service.savedHeartRates.add(0.0f); } }

        if (service.latLngs == null) {service.latLngs = new ArrayList<>(); }
        if (service.routePoints == null) { service.routePoints = new ArrayList<>(); }
        // Pads with the first location only when one exists, because get(0) needs an element. This
        // makes routePoints at least as long as distanceSplits.
        if (service.latLngs.size() > 0) {
            if (service.distanceSplits != null) {
                for (int i = 0; i < (service.distanceSplits.size() - service.latLngs.size()); i++) {
                    service.routePoints.add(service.latLngs.get(0));
                }//end for loop
            }//end if
        }
        // After the padding, for example with 5 distance splits and 3 locations, an empty
        // routePoints holds two copies of the first location followed by all three.
        service.routePoints.addAll(service.latLngs);
        // A plain reference assignment, so extraSamples is the distanceSplits list itself, or null
        // if that is null.
        service.extraSamples = service.distanceSplits;
        com.google.gson.Gson serializer = new com.google.gson.Gson();
        // Each list is stored in the workout row as a JSON string. Gson writes a null list as the
        // text null.
        String latLonJson = serializer.toJson(service.routePoints);
        String speedJson = serializer.toJson(service.smoothedSpeeds);
        String elevationJson = serializer.toJson(service.smoothedAltitudes);
        String distanceJson = serializer.toJson(service.extraSamples);
        String stepsJson = serializer.toJson(service.smoothedSteps);//steps
        String heartRateJson = serializer.toJson(service.savedHeartRates);
        // Each total is rounded by formatting it with a point separator and parsing it back. For
        // example, 3.14159 km becomes 3.142.
        service.distanceKm = Double.valueOf(String.format(Locale.US, "%.3f", service.distanceKm));
        service.calories = Double.valueOf(String.format(Locale.US, "%.2f", service.calories));
        service.maxSpeed = Double.valueOf(String.format(Locale.US, "%.2f", service.maxSpeed));
        service.elevationLoss = Double.valueOf(String.format(Locale.US, "%.2f", service.elevationLoss));
        service.elevationGain = Double.valueOf(String.format(Locale.US, "%.2f", service.elevationGain));
        service.minElevation = Double.valueOf(String.format(Locale.US, "%.2f", service.minElevation));
        service.maxElevation = Double.valueOf(String.format(Locale.US, "%.2f", service.maxElevation));
        // The shoe id is the saved activeShoes preference, or 0 if none was saved.
        int shoesId = service.prefs.getInt("activeShoes", 0);
        DatabaseHelper dbHandler = new DatabaseHelper(service);
        // The arguments are matched by position to insertWorkout's parameters, so their order must
        // stay in step with that method.
        dbHandler.insertWorkout(service.stepCount, service.distanceKm, service.calories, durationMillis, service.maxSpeed, service.elevationLoss, service.elevationGain, service.minElevation, service.maxElevation,service.timeOfDay, stopTime, year, month, day, latLonJson, speedJson, elevationJson, distanceJson, stepsJson, shoesId, heartRateJson);
        // getMaxId runs after insertWorkout, so the id read includes the row just inserted. It is
        // stored in Workout.lastWorkoutId before insertPostWorkout uses it.
        dbHandler.insertPostWorkout(0, 0, 0, 0,"", "", 0, 0, 0, Workout.lastWorkoutId = dbHandler.getMaxId(), 0,"");
        // The helper is closed only after both inserts and the id lookup are done.
        dbHandler.close();
        if (Workout.watchEnabled) {
            // The units string is compared without regard to case. For Imperial, each elevation is
            // scaled by 3.28084 feet per metre, so 100 becomes 328.1. The message reads
            // "stop,max,min,gain,loss" with one decimal each.
            if (service.units.equalsIgnoreCase("Imperial")) {
                StringBuilder sb = new StringBuilder("stop,");
                sb.append(String.format(Locale.US, "%.1f", service.maxElevation * 3.28084)).append(",");
                sb.append(String.format(Locale.US, "%.1f", service.minElevation * 3.28084)).append(",");
                sb.append(String.format(Locale.US, "%.1f", service.elevationGain * 3.28084)).append(",");
                String message = sb.append(String.format(Locale.US, "%.1f", service.elevationLoss * 3.28084)).toString();
                new UploadTask(service, message).start();
            } else {
                StringBuilder sb = new StringBuilder("stop,");
                sb.append(String.format(Locale.US, "%.1f", service.maxElevation)).append(",");
                sb.append(String.format(Locale.US, "%.1f", service.minElevation)).append(",");
                sb.append(String.format(Locale.US, "%.1f", service.elevationGain)).append(",");
                String message = sb.append(String.format(Locale.US, "%.1f", service.elevationLoss)).toString();
                new UploadTask(service, message).start();
            }
        }
        // Posted last, so the main-thread handler for code 13 runs after the workout rows exist.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ActionRunnable(13, this));

    }//end run
}//end class
