/*
 * Carries out one step of work chosen by the integer action, on the object held in target. Most
 * branches update an activity's views, set list adapters, show toasts or finish the activity once
 * background work has filled its fields. Other branches start further workers (OverallStatsThread,
 * RecordsLoader, BackgroundTask), reset and stop GPSAccService, or set up screen recording through
 * MediaRecorder and MediaProjection. Each branch casts target to the class it expects, so the pair
 * must match or run() throws ClassCastException. Actions 7 to 27 have their own branches; any
 * other value falls through to the records-adapter branch.
 */
package app.task;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;



import app.webview.MultiCallback;

import com.renreto.pedometer.ActionClickListener;
import com.renreto.pedometer.BackgroundTask;
import com.renreto.pedometer.BackupRestore;
import com.renreto.pedometer.Challenges;
import com.renreto.pedometer.Compare;
import com.renreto.pedometer.CropWorkout;
import com.renreto.pedometer.CropWorkoutClickListener;
import com.renreto.pedometer.BackgroundThread;
import com.renreto.pedometer.ExportWorkout;
import com.renreto.pedometer.GPSAccService;
import com.renreto.pedometer.GoalLoaderThread;
import com.renreto.pedometer.Goals;
import com.renreto.pedometer.GoalsAll;
import com.renreto.pedometer.ImportHolder;
import com.renreto.pedometer.ImportImage;
import com.renreto.pedometer.ImportImageClickListener;
import com.renreto.pedometer.ImportWorkouts;
import com.renreto.pedometer.ItemListAdapter;
import com.renreto.pedometer.LoadWorkoutThread;
import com.renreto.pedometer.MergeWorkouts;
import com.renreto.pedometer.Overall;
import com.renreto.pedometer.OverallStatsThread;
import com.renreto.pedometer.PostWorkout;
import com.renreto.pedometer.PostWorkoutTask;
import com.renreto.pedometer.ProjectionCallback;
import com.renreto.pedometer.R;
import com.renreto.pedometer.RangeSliderHandler;
import com.renreto.pedometer.RecordAnimationService;
import com.renreto.pedometer.RecordListAdapter;
import com.renreto.pedometer.RecorderErrorListener;
import com.renreto.pedometer.Records;
import com.renreto.pedometer.RecordsLoader;
import com.renreto.pedometer.Report;
import com.renreto.pedometer.RotateImageThread;
import com.renreto.pedometer.SourceHolder;
import com.renreto.pedometer.SummaryThread;
import com.renreto.pedometer.MergeTask;
import com.renreto.pedometer.TextFormatter;



import units.DurationFormatter;

import java.util.ArrayList;

/**
 * Runs one of several deferred actions; {@link #action} selects the action and
 * {@link #target} carries the object it works on.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 7 through 27 each have a case, and every other value,
     * including those below 7, runs the default branch.
     */
    public final int action;
    /**
     * The object the chosen branch works on. Its runtime class depends on action: for example a
     * BackgroundTask whose own target is the activity, a LoadWorkoutThread, a SummaryThread or a
     * RecordAnimationService. A mismatched class fails at the cast inside run().
     */
    public final Object target;

    /**
     * Stores both values with no checks. A wrong pairing only shows up later, when run() casts
     * target.
     */
    public ActionRunnable(int act, Object obj) {
        this.action = act;
        this.target = obj;
    }

    /**
     * Each call runs exactly one branch and then returns. No branch reads state left by an earlier
     * call to run() on this object.
     */
    @Override
    public final void run() {
        // Cases 8, 9, 11, 12, 16, 17 and 22 first reach the activity through
        // BackgroundTask.target. The other cases cast target directly or read a field of a worker
        // object.
        switch (this.action) {
            case 7:
                // Action 7 shows the folder-creation error and then closes the backup screen, so
                // the message is the only result the user sees.
                BackupRestore backupRestore = (BackupRestore) this.target;
                Toast.makeText(backupRestore, backupRestore.getResources().getString(R.string.errorCreatingFolder), Toast.LENGTH_LONG).show();
                backupRestore.finish();
                return;
            case 8:
                final Challenges challenges = (Challenges) ((BackgroundTask) this.target).target;
                // The adapter is set only when both the challenge data and the list view exist. If
                // either is null the screen is left as it is.
                if (challenges.challenges != null && challenges.challengeList != null) {
                    // The adapter gets the activity and the challenge items both in its
                    // constructor and through its fields. Variant 0 is passed as the last
                    // argument.
                    ItemListAdapter challengesAdapter = new ItemListAdapter(challenges, 0, challenges.challenges, 0);
                    challengesAdapter.context = challenges;
                    challengesAdapter.items = challenges.challenges;
                    challenges.challengeList.setAdapter(challengesAdapter);
                    return;
                }
                return;
            case 9:
                ((Compare) ((BackgroundTask) this.target).target).refreshStats();
                return;
            case 10:
                // Action 10 fills the crop screen after LoadWorkoutThread has loaded the workout.
                // It sets the distance and duration labels, then sets up the range slider that
                // picks the cropped section.
                CropWorkout cropWorkout = ((LoadWorkoutThread) this.target).workout;
                // The unit setting is compared ignoring case. Any value other than "Imperial" is
                // shown in kilometres.
                if (cropWorkout.units.equalsIgnoreCase("Imperial")) {
                    // totalDistance is held in kilometres and divided by 1.609344 for miles. For
                    // example, 10.0 km gives 6.2 with one decimal and a grouping separator.
                    StringBuilder builder = new StringBuilder().append(cropWorkout.getResources().getString(R.string.Distance)).append(" : ").append(String.format("%,.1f", cropWorkout.totalDistance / 1.609344)).append(" ");
                    TextFormatter.appendResourceSetText(cropWorkout.getResources(), R.string.mi, builder, ((LoadWorkoutThread) this.target).firstLabel);
                } else {
                    StringBuilder builder = new StringBuilder().append(cropWorkout.getResources().getString(R.string.Distance)).append(" : ").append(String.format("%,.1f", cropWorkout.totalDistance)).append(" ");
                    TextFormatter.appendResourceSetText(cropWorkout.getResources(), R.string.km, builder, ((LoadWorkoutThread) this.target).firstLabel);
                }
                ((LoadWorkoutThread) this.target).secondLabel.setText(cropWorkout.getResources().getString(R.string.Duration) + " : " + DurationFormatter.formatDuration(cropWorkout.durationMillis));
                // The slider's last index is the number of distance samples minus one, clamped to at
                // least 1. With zero or one sample it is still 1, so the range 0..totalPoints
                // is never empty and the minimum separation of 1 can be met.
                cropWorkout.totalPoints = cropWorkout.distances.size() - 1;
                if (cropWorkout.totalPoints < 1) {
                    cropWorkout.totalPoints = 1;
                }
                ((LoadWorkoutThread) this.target).rangeSlider.setValueFrom(0.0f);
                ((LoadWorkoutThread) this.target).rangeSlider.setValueTo(cropWorkout.totalPoints);
                ((LoadWorkoutThread) this.target).rangeSlider.setValues(Float.valueOf(0.0f), Float.valueOf(cropWorkout.totalPoints));
                ((LoadWorkoutThread) this.target).rangeSlider.setMinSeparationValue(1.0f);
                // The labels are copied into final locals so the slider change handler can update
                // them while the thumbs move.
                final TextView distLabel = ((LoadWorkoutThread) this.target).firstLabel;
                final TextView durLabel = ((LoadWorkoutThread) this.target).secondLabel;
                ((LoadWorkoutThread) this.target).rangeSlider.addOnSliderTouchListener(new SourceHolder(this));
                RangeSliderHandler sliderHandler = new RangeSliderHandler(this, distLabel, durLabel);
                ((LoadWorkoutThread) this.target).rangeSlider.addOnChangeListener(sliderHandler);
                return;
            case 11:
                // Action 11 confirms the crop with a toast on the application context, then
                // finishes the crop screen.
                Toast.makeText(((CropWorkoutClickListener) ((BackgroundTask) this.target).target).cropWorkout.getApplicationContext(), ((CropWorkoutClickListener) ((BackgroundTask) this.target).target).cropWorkout.getResources().getString(R.string.workoutCropped), Toast.LENGTH_LONG).show();
                ((CropWorkoutClickListener) ((BackgroundTask) this.target).target).cropWorkout.finish();
                return;
            case 12:
                // Action 12 exports the workout. workoutType 1 writes GPX, 2 writes KML, and any
                // other value does nothing.
                ExportWorkout exportWorkout = (ExportWorkout) ((BackgroundTask) this.target).target;
                // From API level 30 the export runs without checking the legacy write-storage
                // permission.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (exportWorkout.workoutType == 1) {
                        exportWorkout.exportGpx();
                        return;
                    } else {
                        if (exportWorkout.workoutType == 2) {
                            exportWorkout.exportKml();
                            return;
                        }
                        return;
                    }
                }
                // Without the permission either a rationale dialog is shown or the permission is
                // requested, and this run returns without exporting.
                if (exportWorkout.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(exportWorkout, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(exportWorkout);
                        builder.setTitle(exportWorkout.getResources().getString(R.string.permission_STORAGE_rationale_title));
                        builder.setMessage(exportWorkout.getResources().getString(R.string.permission_STORAGE_rationale2));
                        // The dialog's OK button hands exportWorkout to ActionClickListener with
                        // code 28. setCanceledOnTouchOutside(false) means tapping outside the
                        // dialog does not dismiss it.
                        builder.setPositiveButton(exportWorkout.getResources().getString(R.string.OK), new ActionClickListener(28, exportWorkout));
                        Dialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        return;
                    }
                    // The launcher asks for the permission. This run ends here, so no export
                    // happens until the request is answered.
                    exportWorkout.resultLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                }
                // On older API levels the export runs only after the permission is granted, using
                // the same GPX/KML choice as above.
                if (exportWorkout.workoutType == 1) {
                    exportWorkout.exportGpx();
                    return;
                } else {
                    if (exportWorkout.workoutType == 2) {
                        exportWorkout.exportKml();
                        return;
                    }
                    return;
                }
            case 13:
                // Action 13 clears all tracking state in the service so a later start begins from
                // zero. It then releases the wake lock and stops the service.
                GPSAccService gpsService = ((SummaryThread) this.target).service;
                if (gpsService.trackingHelper != null) {
                    // The tracking helper reference is dropped. It is not stopped or closed here.
                    gpsService.trackingHelper = null;
                }
                gpsService.distanceKm = 0.0d;
                gpsService.lastSegment = 0.0d;
                gpsService.caloriesFloor = 0.0d;
                gpsService.calories = 0.0d;
                gpsService.fixCount = 0;
                // referenceAltitudeState is set to 1, not 0, while the altitude values below are
                // zeroed.
                gpsService.referenceAltitudeState = 1;
                gpsService.gradeAltitude = 0.0d;
                gpsService.referenceAltitude = 0.0d;
                gpsService.altitudeLag9 = 0.0d;
                gpsService.altitudeLag8 = 0.0d;
                gpsService.altitudeLag7 = 0.0d;
                gpsService.altitudeLag6 = 0.0d;
                gpsService.altitudeLag5 = 0.0d;
                gpsService.altitudeLag4 = 0.0d;
                gpsService.altitudeLag3 = 0.0d;
                gpsService.altitudeLag2 = 0.0d;
                gpsService.altitudeLag1 = 0.0d;
                gpsService.altitudeSmoothed = 0.0d;
                gpsService.lastLocation = null;
                gpsService.prevLocation = null;
                gpsService.segmentDistance = 0.0d;
                gpsService.paceRatio = 0.0d;
                gpsService.durationMinutes = 0.0d;
                gpsService.elapsedBase = 0.0d;
                gpsService.gradient = 0.0d;
                gpsService.pauseDuration = 0.0d;
                gpsService.pauseOffset = 0.0d;
                // totalPausedMillis, screenOn, voiceEnabled and serviceRunning are static, so
                // these resets apply to the whole class and not only to this instance.
                GPSAccService.totalPausedMillis = 0.0d;
                gpsService.maxSpeed = 0.0d;
                gpsService.routePoints = null;
                gpsService.latLngs = null;
                GPSAccService.screenOn = false;
                gpsService.lastStepsSaved = 0;
                gpsService.minElevation = 0.0d;
                gpsService.maxElevation = 0.0d;
                gpsService.elevationLoss = 0.0d;
                gpsService.elevationGain = 0.0d;
                gpsService.lastSegment = 0.0d;
                gpsService.altitudes = null;
                gpsService.savedHeartRates = null;
                gpsService.extraSamples = null;
                gpsService.heartRateSamples = null;
                gpsService.smoothedAltitudes = null;
                gpsService.distanceSplits = null;
                gpsService.smoothedSpeeds = null;
                gpsService.paceSplits = null;
                gpsService.smoothedSteps = null;
                gpsService.stepsPerSplit = null;
                gpsService.stepCount = 0;
                gpsService.accelSampleCount = 0;
                // The accelerometer and step-signal buffers are reallocated instead of nulled,
                // with lengths sampleWindow and stepWindow, so those sizes must already be set.
                // Their counters are reset to 0 with them.
                gpsService.accelX = new float[gpsService.sampleWindow];
                gpsService.accelY = new float[gpsService.sampleWindow];
                gpsService.accelZ = new float[gpsService.sampleWindow];
                gpsService.stepSampleCount = 0;
                gpsService.stepSignal = new float[gpsService.stepWindow];
                gpsService.lastStepTimestamp = 0L;
                gpsService.lastSignal = 0.0f;
                gpsService.maxSpeed = 0.0d;
                gpsService.lapIndex = 0;
                gpsService.lastLocationTime = 0L;
                GPSAccService.voiceEnabled = false;
                gpsService.lapStartIndex = 0;
                gpsService.autoStartTimer = null;
                gpsService.startedOnce = false;
                gpsService.stopRequested = false;
                GPSAccService.serviceRunning = false;
                // An exception from releasing the wake lock is only logged. The service is still
                // stopped afterwards.
                try {
                    if (gpsService.wakeLock != null) {
                        gpsService.wakeLock.release();
                        gpsService.wakeLock = null;
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                // stopForeground(true) also removes the service's notification, and stopSelf()
                // then ends the service.
                gpsService.stopForeground(true);
                gpsService.stopSelf();
                return;
            case 14:
                ((BackgroundThread) this.target).owner.showGoalNotification(((BackgroundThread) this.target).owner.context.getResources().getString(R.string.GoalIsEnded));
                ((BackgroundThread) this.target).owner.notifyPending = false;
                return;
            case 15:
                // Action 15 fills the goal summary screen after GoalLoaderThread has computed the
                // totals. It covers the day counts, totals, chronometer, unit-dependent distance,
                // speed and pace, progress for the goal type, and the progress bars.
                Goals goals = ((GoalLoaderThread) this.target).goals;
                // A non-zero goalEndDay hides the goal button.
                if (goals.goalEndDay != 0) {
                    goals.goalButton.setVisibility(View.GONE);
                }
                // Days left and total days are whole numbers followed by the translated word for
                // day.
                goals.remainingDaysText.setText(String.valueOf(goals.remainingDays) + " " + goals.getResources().getString(R.string.Day));
                goals.totalDaysText.setText(String.valueOf(goals.goalPeriod) + " " + goals.getResources().getString(R.string.Day));
                goals.goalCaloriesText.setText(String.format("%,.1f", goals.caloriesTotal));
                goals.goalCaloriesUnits.setText(goals.getResources().getString(R.string.kcal));
                // The workout count is appended to an empty builder with no suffix and set on
                // goalNumberText.
                TextFormatter.appendAndSetText(new StringBuilder(), goals.workoutCount, "", goals.goalNumberText);
                goals.goalStepsText.setText(String.format("%,.0f", goals.stepsTotal));
                // Below one hour (3,600,000 ms) the format is prefixed with "00:" so the display
                // keeps an hours column. The base is set that many milliseconds in the past, so
                // the chronometer starts by showing durationMillis as already elapsed.
                if (goals.durationMillis < 3600000.0d) {
                    goals.goalChronometer.setFormat("00:%s");
                }
                // With durationMillis of 1,800,000 the base is 30 minutes before now, and with the
                // "00:%s" format the chronometer shows 00:30:00 and counts up from there.
                goals.goalChronometer.setBase(SystemClock.elapsedRealtime() - ((long) goals.durationMillis));
                // The unit preference defaults to "Metric" when unset and is compared ignoring
                // case.
                goals.goalUnits = goals.goalPrefs.getString("units", "Metric");
                if (goals.goalUnits.equalsIgnoreCase("imperial")) {
                    // avgPace is in minutes per km. Dividing by 0.621371 gives minutes per mile:
                    // 6.0 min/km becomes about 9.66 min/mi. The field on goals is changed in
                    // place.
                    goals.avgPace /= 0.621371d;
                }
                // A pace of zero or less is shown as "00:00" and not passed to the formatter.
                String formatted = "00:00";
                if (goals.avgPace > 0.0d) {
                    formatted = DurationFormatter.formatPace(goals.avgPace);
                }
                if (goals.goalUnits.equalsIgnoreCase("imperial")) {
                    // Distance and speed are stored in km and km/h and multiplied by 0.621371 for
                    // display: 10.0 km shows as 6.2 mi.
                    goals.goalDistanceText.setText(String.format("%,.1f", goals.distanceTotal * 0.621371d));
                    goals.goalDistanceUnits.setText(goals.getResources().getString(R.string.mi));
                    goals.goalAvgSpeedText.setText(String.format("%,.1f", goals.avgSpeed * 0.621371d));
                    goals.goalAvgSpeedUnits.setText(goals.getResources().getString(R.string.mph));
                    goals.goalAvgPaceText.setText(formatted);
                    goals.goalAvgPaceUnits.setText(String.valueOf(goals.getResources().getString(R.string.min)) + "/" + goals.getResources().getString(R.string.mi));
                    // Only goalType 0 shows the target (goalTarget) in miles. The
                    // target and progress stay in km, as the goal is stored.
                    if (goals.goalType == 0) {
                        goals.currentProgress = goals.distanceTotal;
                        goals.dayGoalTitle.setText(new StringBuilder().append(goals.getResources().getString(R.string.Distance)).append(" (").append(goals.getResources().getString(R.string.mi)).append(")"));
                        StringBuilder progressBuilder = new StringBuilder();
                        TextFormatter.appendFormatted("%,.1f", new Object[]{Double.valueOf(goals.currentProgress * 0.621371d)}, progressBuilder, " / ");
                        goals.dayGoalProgress.setText(progressBuilder.append(String.format("%,.1f", goals.goalTarget * 0.621371d)).toString());
                    }
                } else {
                    goals.goalDistanceText.setText(String.format("%,.1f", goals.distanceTotal));
                    goals.goalDistanceUnits.setText(goals.getResources().getString(R.string.km));
                    goals.goalAvgSpeedText.setText(String.format("%,.1f", goals.avgSpeed));
                    goals.goalAvgSpeedUnits.setText(goals.getResources().getString(R.string.kph));
                    goals.goalAvgPaceText.setText(formatted);
                    goals.goalAvgPaceUnits.setText(String.valueOf(goals.getResources().getString(R.string.min)) + "/" + goals.getResources().getString(R.string.km));
                    if (goals.goalType == 0) {
                        goals.currentProgress = goals.distanceTotal;
                        goals.dayGoalTitle.setText(new StringBuilder().append(goals.getResources().getString(R.string.Distance)).append(" (").append(goals.getResources().getString(R.string.km)).append(")"));
                        StringBuilder progressBuilder = new StringBuilder();
                        TextFormatter.appendFormatted("%,.1f", new Object[]{Double.valueOf(goals.currentProgress)}, progressBuilder, " / ");
                        goals.dayGoalProgress.setText(progressBuilder.append(String.format("%,.1f", goals.goalTarget)).toString());
                    }
                }
                // Goal types 1 to 3 (calories, workout count, steps) do not depend on the unit
                // system, so they are handled once after the unit branch. For each,
                // currentProgress takes the matching total.
                if (goals.goalType == 1) {
                    goals.currentProgress = goals.caloriesTotal;
                    goals.dayGoalTitle.setText(new StringBuilder().append(goals.getResources().getString(R.string.Calories)).append(" (").append(goals.getResources().getString(R.string.kcal)).append(")"));
                    StringBuilder progressBuilder = new StringBuilder();
                    TextFormatter.appendFormatted("%,.1f", new Object[]{Double.valueOf(goals.caloriesTotal)}, progressBuilder, " / ");
                    goals.dayGoalProgress.setText(progressBuilder.append(String.format("%,.1f", goals.goalTarget)).toString());
                } else if (goals.goalType == 2) {
                    goals.currentProgress = goals.workoutCount;
                    goals.dayGoalTitle.setText(goals.getResources().getString(R.string.numb_of_workouts));
                    // Workout and step goals show whole numbers; calorie goals keep one decimal.
                    goals.dayGoalProgress.setText(String.valueOf(goals.workoutCount) + " / " + String.format("%,.0f", goals.goalTarget));
                } else if (goals.goalType == 3) {
                    goals.currentProgress = goals.stepsTotal;
                    goals.dayGoalTitle.setText(goals.getResources().getString(R.string.Steps));
                    goals.dayGoalProgress.setText(String.format("%,.0f", goals.stepsTotal) + " / " + String.format("%,.0f", goals.goalTarget));
                }
                // The percentage text is only computed when the target is positive, which avoids
                // dividing by zero. For example, 7,500 steps against 10,000 shows "75.0 %".
                if (goals.goalTarget > 0.0d) {
                    if (goals.goalType == 0) {
                        goals.dayGoalText.setText(String.format("%,.1f", (goals.currentProgress / goals.goalTarget) * 100.0d) + " %");
                    } else if (goals.goalType == 1) {
                        goals.dayGoalText.setText(String.format("%,.1f", (goals.caloriesTotal / goals.goalTarget) * 100.0d) + " %");
                    } else if (goals.goalType == 2) {
                        goals.dayGoalText.setText(String.format("%,.1f", (goals.workoutCount / goals.goalTarget) * 100.0d) + " %");
                    } else if (goals.goalType == 3) {
                        goals.dayGoalText.setText(String.format("%,.1f", (goals.stepsTotal / goals.goalTarget) * 100.0d) + " %");
                    }
                } else {
                    goals.dayGoalText.setText("0.0 %");
                }
                // goalPercent uses currentProgress for every type, so it matches the text above
                // for types 0 to 3. With no positive target it is 0.
                if (goals.goalTarget > 0.0d) {
                    goals.goalPercent = (goals.currentProgress / goals.goalTarget) * 100.0d;
                } else {
                    goals.goalPercent = 0.0d;
                }
                // Target and progress are scaled by 100 before the int cast so fractional progress
                // still moves the bar. A 5.25 km target gives max 525, and 3.1 km gives progress
                // 310.
                goals.dayProgressBar.setMax((int) (goals.goalTarget * 100.0d));
                goals.dayProgressBar.setProgress((int) (goals.currentProgress * 100.0d));
                // The remaining-days bar uses the goal period as its range. With a 30-day period
                // and 12 days left it is 12/30 full.
                goals.remainingDaysProgressBar.setMax(goals.goalPeriod);
                goals.remainingDaysProgressBar.setProgress(goals.remainingDays);
                goals.goalButton.setText(goals.getResources().getString(R.string.end_goal));
                // The bar spins once only while a positive target is unreached. It turns 360
                // degrees over 1.5 s and slows near the end; a failure to start the animation is
                // only logged.
                if (goals.goalTarget > 0.0d && goals.currentProgress < goals.goalTarget) {
                    try {
                        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(goals.dayProgressBar, "rotation", 0.0f, 360.0f);
                        rotateAnimator.setDuration(1500L);
                        rotateAnimator.setInterpolator(new DecelerateInterpolator());
                        rotateAnimator.start();
                        return;
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        return;
                    }
                }
                return;
            case 16:
                // Action 16 fills the screen listing all goals. It shows the goal count out of 4,
                // a completion ratio and the goal list.
                GoalsAll goalsAll = (GoalsAll) ((BackgroundTask) this.target).target;
                if (goalsAll.goalCount == 0) {
                    goalsAll.goalsCountText.setText("0 / 4");
                } else {
                    TextFormatter.appendAndSetText(new StringBuilder(), goalsAll.goalCount, " / 4", goalsAll.goalsCountText);
                }
                String firstTxt = new StringBuilder().append(goalsAll.selectedPosition).append(" / ").append(goalsAll.pendingPosition).append(" ").toString();
                // The percentage divides selectedPosition by pendingPosition only when the latter
                // is positive. 3 and 4 give "( 75.0% )"; 0 gives "( 0.0% )".
                String ratioTxt = goalsAll.pendingPosition > 0 ? "( " + String.format("%,.1f", Double.valueOf(goalsAll.selectedPosition * 100.0 / goalsAll.pendingPosition)) + "% )" : "( 0.0% )";
                goalsAll.percentageText1.setText(firstTxt);
                goalsAll.percentageText2.setText(ratioTxt);
                // The goals list uses adapter variant 3, set on goalsListView.
                ItemListAdapter goalsAdapter = new ItemListAdapter(goalsAll, 0, goalsAll.goalItems, 3);
                goalsAdapter.context = goalsAll;
                goalsAll.goalsListView.setAdapter(goalsAdapter);
                return;
            case 17:
                try {
                    ((ImportImageClickListener) ((BackgroundTask) this.target).target).image.showLoadError();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 18:
                try {
                    ImportImage importImage = (ImportImage) ((MultiCallback) ((ImportHolder) this.target).owner).target;
                    importImage.showLoadError();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 19:
                // Action 19 runs after an image rotation. If a bitmap exists, it starts a
                // BackgroundTask with code 11 on the import screen; otherwise, or if that throws,
                // it shows the load error.
                ImportImage importImage2 = ((RotateImageThread) this.target).activity;
                try {
                    if (importImage2.bitmap != null) {
                        new BackgroundTask(11, importImage2).start();
                    } else {
                        importImage2.showLoadError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    importImage2.showLoadError();
                }
                return;
            case 20:
                ImportWorkouts importWorkouts = (ImportWorkouts) this.target;
                // Action 20 only shows the import-done toast; the screen stays open.
                Toast.makeText(importWorkouts, importWorkouts.getResources().getString(R.string.workoutImported), Toast.LENGTH_LONG).show();
                return;
            case 21:
                // Action 21 confirms the merge with a toast and closes the merge screen.
                MergeWorkouts mergeWorkouts = ((MergeTask) this.target).activity;
                Toast.makeText(mergeWorkouts, mergeWorkouts.getResources().getString(R.string.WorkoutsMerged), Toast.LENGTH_LONG).show();
                mergeWorkouts.finish();
                return;
            case 22:
                Overall overall = (Overall) ((BackgroundTask) this.target).target;
                // Action 22 clears the overall rows before starting OverallStatsThread, so the
                // thread fills an empty list. Total time is passed in seconds and in hours:
                // 5,400,000 ms gives 5,400 s and 1.5 h.
                overall.overallRows = new ArrayList<>();
                new OverallStatsThread(overall, overall.totalTimeMillis / 1000.0d, overall.totalTimeMillis / 3600000.0d).start();
                return;
            case 23:
                // Action 23 shows the rows collected by OverallStatsThread, using adapter variant
                // 1.
                Overall overall2 = ((OverallStatsThread) this.target).overall;
                ItemListAdapter statsAdapter = new ItemListAdapter(overall2, 0, overall2.overallRows, 1);
                statsAdapter.context = overall2;
                statsAdapter.items = overall2.overallRows;
                overall2.overallList.setAdapter(statsAdapter);
                return;
            case 24:
                PostWorkout postWorkout = ((PostWorkoutTask) this.target).workout;
                // The shoes label is set only for a non-null, non-empty name. Otherwise the text
                // already in the view stays.
                if (postWorkout.shoesName != null && !postWorkout.shoesName.equalsIgnoreCase("")) {
                    postWorkout.shoesText.setText(postWorkout.shoesName);
                    return;
                }
                return;
            case 25:
                // Action 25 opens the report for the saved workout, passing its id as the "id"
                // extra. It then finishes the post-workout screen so that screen is not returned
                // to.
                PostWorkout postWorkout2 = ((PostWorkoutTask) this.target).workout;
                Intent reportIntent = new Intent(postWorkout2, Report.class);
                reportIntent.putExtra("id", postWorkout2.workoutId);
                postWorkout2.startActivity(reportIntent);
                postWorkout2.finish();
                return;
            case 26:
                // Action 26 starts recording the screen into the service's file descriptor. It
                // uses the system display metrics for density, not those of an activity.
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                RecordAnimationService recordAnimService = (RecordAnimationService) this.target;
                recordAnimService.mediaRecorder = new MediaRecorder();
                // The MediaRecorder setters run in the order the class requires: source, then
                // output format, then encoder, bit rate, frame rate, size and output file, and
                // finally prepare().
                recordAnimService.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                recordAnimService.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recordAnimService.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recordAnimService.mediaRecorder.setVideoEncodingBitRate(recordAnimService.bitRate);
                recordAnimService.mediaRecorder.setVideoFrameRate(30);
                // The video is fixed at 720 x 1280 at 30 frames per second. The virtual display
                // below uses the same size, so frames match the encoder size.
                recordAnimService.mediaRecorder.setVideoSize(720, 1280);
                recordAnimService.mediaRecorder.setOutputFile(recordAnimService.parcelFileDescriptor.getFileDescriptor());
                recordAnimService.mediaRecorder.setOnErrorListener(new RecorderErrorListener());
                // A failed prepare() is logged and capture is not started.
                try {
                    recordAnimService.mediaRecorder.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // RESULT_OK is the result code paired with mResultData when asking for the
                // projection.
                MediaProjectionManager projectionManager = (MediaProjectionManager) recordAnimService.getSystemService("media_projection");
                recordAnimService.mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, recordAnimService.mResultData);
                // With a SURFACE video source, the input surface is only available after prepare()
                // has succeeded.
                recordAnimService.surface = recordAnimService.mediaRecorder.getSurface();
                ProjectionCallback callback = new ProjectionCallback(this);
                // Recording starts only if the projection, recorder and surface all exist. If not,
                // the prepared recorder is left unstarted.
                if (recordAnimService.mediaProjection != null && recordAnimService.mediaRecorder != null && recordAnimService.surface != null) {
                    // The projection callback is registered before the virtual display is created,
                    // which newer Android versions require. A null handler runs the callback on
                    // the calling thread's looper.
                    recordAnimService.mediaProjection.registerCallback(callback, null);
                    // The display mirrors the screen onto the recorder surface at the device
                    // density.
                    recordAnimService.virtualDisplay = recordAnimService.mediaProjection.createVirtualDisplay("MediaRecorder", 720, 1280, displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recordAnimService.surface, null, null);
                    recordAnimService.mediaRecorder.start();
                    return;
                }
                return;
            case 27:
                Records recordsScreen = ((RecordsLoader) this.target).records;
                // Action 27 replaces the records list with an empty one, then starts a new
                // RecordsLoader in mode 1 to refill it.
                recordsScreen.records = new ArrayList<>();
                new RecordsLoader(recordsScreen, 1).start();
                return;
            default:
                // Every action with no case of its own lands here. target must then be a
                // RecordsLoader, and the records list it loaded is shown with share type 0.
                Records recordsScreen2 = ((RecordsLoader) this.target).records;
                RecordListAdapter recordsAdapter = new RecordListAdapter(recordsScreen2, 0, recordsScreen2.records);
                recordsAdapter.shareType = 0;
                recordsAdapter.context = recordsScreen2;
                recordsAdapter.items = recordsScreen2.records;
                recordsScreen2.recordList.setAdapter(recordsAdapter);
                return;
        }
    }
}
