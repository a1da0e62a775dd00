package com.renreto.pedometer;

import android.os.Handler;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Worker for the splits tab. Mode 0 reads the workout totals and its distance, elevation and steps
 * samples; mode 1 reuses what mode 0 loaded. Both then post MainThreadRunnable 4, which rebuilds
 * the split rows with ReportDistanceFragment.populate.
 */
public final class ReportLoadTask extends Thread {
    public final ReportDistanceFragment fragment;
    public final int mode;

    public ReportLoadTask(ReportDistanceFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ReportDistanceFragment f = this.fragment;
        if (mode == 0) {
            DatabaseHelper db = new DatabaseHelper(f.activity);
            DayRecord record = db.getWorkout(Report.id);
            db.close();
            f.durationTotal = record.timeMillis;
            // The total is kept in display units; the samples stay in km.
            f.totalDistance = record.distance;
            if (f.units.equalsIgnoreCase("Imperial")) {
                f.totalDistance /= 1.6093;
            }
            Gson gson = new Gson();
            f.distanceList = gson.fromJson(record.distanceArray, new FloatListTypeToken3().getType());
            f.elevationList = gson.fromJson(record.elevationArray, new FloatListTypeToken3().getType());
            f.stepsList = gson.fromJson(record.stepsArray, new FloatListTypeToken3().getType());
        }
        try {
            if (f.activity != null) {
                new Handler(f.activity.getMainLooper()).post(new MainThreadRunnable(4, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
