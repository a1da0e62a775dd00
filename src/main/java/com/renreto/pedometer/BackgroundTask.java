/*
 * Runs one background job per instance, chosen by kind, against a target whose type depends on
 * that kind. The target can be a service, an activity, a fragment or a click listener. run casts
 * the target and calls a loader that reads the database, preferences or files and writes its
 * results into the target's fields. Most jobs then queue a UI step on the main looper as an
 * ActionRunnable or MainThreadRunnable carrying this task, a BackgroundTask2, or a lambda. Posting
 * happens only after the loads, so the main thread sees the finished fields. A target of the wrong
 * type fails the cast, and kinds not handled in either switch do nothing.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import com.google.gson.Gson;

import app.task.ActionRunnable;
import units.DurationFormatter;
import units.RecordAdapter;

/**
 * One worker thread for many screens. kind picks the job and the type of target; each job reads
 * the database or files off the main thread, then hands the UI step to the main looper (mostly an
 * ActionRunnable of the matching kind).
 */
public final class BackgroundTask extends Thread {
    /**
     * Selects the case in run or runOther, and so fixes which type target must have.
     */
    public final int kind;
    /**
     * The object the job reads its inputs from and writes its results into. The runnables posted
     * below are given this task.
     */
    public final Object target;

    public BackgroundTask(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Creates a new Handler on the main looper for each call. Runnables posted from this one
     * thread run in the order they were posted, so the UI step always follows the loads made
     * before it.
     */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public final void run() {
        // Kinds handled here return after their job, and every other kind falls through to
        // runOther.
        switch (kind) {
            case 1:
                loadVoiceSettings((SpeechController) target);
                return;
            case 2:
                backup((BackupRestore) target);
                return;
            case 3:
                loadChallenges((Challenges) target);
                // The runnable is created and posted only after loadChallenges has assigned
                // c.challenges, so the main thread sees the complete list.
                post(new ActionRunnable(8, this));
                return;
            case 4:
                loadCompare((Compare) target);
                post(new ActionRunnable(9, this));
                return;
            case 6:
                ExportWorkout.loadWorkoutData((ExportWorkout) target);
                post(new ActionRunnable(12, this));
                return;
            case 7:
                loadDashboard((HomeFragment) target);
                return;
            case 9:
                loadGoals((GoalsAll) target);
                post(new ActionRunnable(16, this));
                return;
            case 12:
                loadOverall((Overall) target);
                post(new ActionRunnable(22, this));
                return;
            case 15:
                loadPostWorkout((ReportFragment) target);
                // Kind 15 hands its UI step to MainThreadRunnable 6 rather than to an
                // ActionRunnable.
                post(new MainThreadRunnable(6, this));
                return;
            case 17:
                loadShoes((Shoes) target);
                return;
            case 18: {
                WorkoutCalendar calendar = (WorkoutCalendar) target;
                // Kind 18 reads the set of workout days as strings and closes the database. It
                // then derives the month list and the longest streak from that set, off the main
                // thread, and hands all three to BackgroundTask2 with mode 0.
                DatabaseHelper db = new DatabaseHelper(calendar);
                HashSet<String> days = db.getWorkoutDays();
                db.close();
                ArrayList months = WorkoutCalendar.buildMonths(days);
                HashSet streak = WorkoutCalendar.longestStreak(days);
                post(new BackgroundTask2(this, months, days, streak, 0));
                return;
            }
            default:
                runOther();
        }
    }

    /**
     * The remaining kinds (0, 5, 8, 10, 11, 13, 14).
     */
    private void runOther() {
        switch (kind) {
            case 0: {
                // Route and cumulative km of the workout for the moments picker, then the map.
                final Report1VideoExport export = (Report1VideoExport) target;
                // getLatLonArray and getDistanceArray each return a record, and only its JSON text
                // field is used here.
                DatabaseHelper db = new DatabaseHelper(export);
                String route = db.getLatLonArray(export.reportId).latLonArray;
                String distances = db.getDistanceArray(export.reportId).distanceArray;
                db.close();
                try {
                    // If parsing throws, any field not yet assigned keeps its previous value. Gson
                    // also returns null for a null string, which is why the null checks below turn
                    // null into empty lists for later readers.
                    export.routePoints = new Gson().fromJson(route, new LatLngListTypeToken().getType());
                    export.locationList = new Gson().fromJson(distances, new FloatListTypeToken3().getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (export.routePoints == null) export.routePoints = new ArrayList<>();
                if (export.locationList == null) export.locationList = new ArrayList<>();
                // MapView setup has to run on the main thread. onCreate receives the activity's
                // saved state, and getMapAsync is given the activity itself as the callback that
                // receives the map.
                post(() -> {
                    export.mapView = export.findViewById(R.id.map);
                    // When the layout has no map view, the whole map setup is skipped.
                    if (export.mapView != null) {
                        export.mapView.onCreate(export.savedState);
                        export.mapView.onResume();
                        export.mapView.getMapAsync(export);
                    }
                });
                return;
            }
            case 5: {
                // Crop: trim the lists, then store the shorter workout (recalculate sums the kept
                // steps into totalSteps).
                CropWorkout c = ((CropWorkoutClickListener) target).cropWorkout;
                // recalculate runs first so that every total written below describes the trimmed
                // workout.
                CropWorkout.recalculate(c);
                Gson gson = new Gson();
                DatabaseHelper db = new DatabaseHelper(c);
                // The workout's current shoes id is read and passed back unchanged, so the update
                // keeps its link to the shoes.
                int shoesId = db.getShoesId(c.workoutId);
                // Each list is stored as Gson JSON text. This is the same format the loaders in
                // this class read back with type tokens.
                db.updateWorkout(c.workoutId, c.totalSteps, c.totalDistance, c.calories, c.durationMillis, c.maxSpeed,
                        c.totalDescent, c.totalAscent, c.minAltitude, c.maxAltitude, c.startTimeText, c.endTimeText,
                        c.year, c.month, c.day, gson.toJson(c.routePoints), gson.toJson(c.speeds),
                        gson.toJson(c.altitudes), gson.toJson(c.distances), gson.toJson(c.stepsPerPoint), shoesId,
                        gson.toJson(c.heartRates));
                db.close();
                // A static flag, set on this thread before ActionRunnable 11 is posted.
                HomeFragment.needsRefresh = true;
                post(new ActionRunnable(11, this));
                return;
            }
            case 8: {
                // Live numbers in the workout notification (123).
                GPSAccService service = (GPSAccService) target;
                // Until the service has both a builder and a manager, the update is skipped
                // without error.
                if (service.notificationBuilder == null || service.notificationManager == null) {
                    return;
                }
                // A null units value counts as metric. distanceKm is kept in km and converted only
                // for the text: 5.00 km shows as 3.11 mi, since 5 × 0.621371 = 3.106855.
                boolean metric = service.units == null || service.units.equalsIgnoreCase("Metric");
                String distance = metric
                        ? String.format("%,.2f", service.distanceKm) + " " + service.getResources().getString(R.string.km)
                        : String.format("%,.2f", service.distanceKm * 0.621371) + " " + service.getResources().getString(R.string.mi);
                // "%,.2f" groups digits with the default locale's separator, so 1234.5 is written
                // as 1,234.50 in an English locale.
                service.notificationBuilder.setContentTitle(service.getResources().getString(R.string.Steps) + ": " + service.stepCount);
                service.notificationBuilder.setContentText(service.getResources().getString(R.string.Distance) + ": " + distance);
                // Notifying again with the same id replaces the shown notification instead of
                // adding another one.
                service.notificationManager.notify(123, service.notificationBuilder.build());
                return;
            }
            case 10: {
                // Save the shown image as a JPEG in the image folder and hand the path back to
                // the screen that asked (extra "type").
                ImportImageClickListener listener = (ImportImageClickListener) target;
                final ImportImage image = listener.image;
                try {
                    // The name carries the current time in milliseconds, so saves made in
                    // different milliseconds never overwrite each other.
                    File file = new File(image.folder, "IMG_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    // compress writes the JPEG at quality 90 into the stream. The stream is closed
                    // before the path is published.
                    image.bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    String path = file.getAbsolutePath();
                    // imageType selects which static field receives the path. For a type outside 1
                    // to 5 the file is still written and the screen finishes, but no field gets
                    // the path.
                    if (image.imageType == 1) PostWorkout.pendingImage = path;
                    else if (image.imageType == 2) AddManually.pendingImagePath = path;
                    else if (image.imageType == 3) EditTraining.pendingImagePath = path;
                    else if (image.imageType == 4) Share.sharePath = path;
                    else if (image.imageType == 5) Report1VideoExport.currentImagePath = path;
                    // finish is posted only after the path is in its static field.
                    post(image::finish);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a missing folder, a write error or a null bitmap, lands
                    // here. ActionRunnable 17 is posted instead of finish.
                    post(new ActionRunnable(17, this));
                }
                return;
            }
            case 11: {
                // Show the rotated bitmap.
                final ImportImage image = (ImportImage) target;
                // setImageBitmap has to run on the main thread. The lambda reads image.bitmap when
                // it runs, not when it is posted.
                post(() -> image.imageView.setImageBitmap(image.bitmap));
                return;
            }
            case 14: {
                // Weather and temperature of the workout, and the pictures of the three moments,
                // for the video. LoadRouteTask sets the title, with its "No title" fallback.
                Report1Video video = (Report1Video) target;
                DatabaseHelper db = new DatabaseHelper(video);
                // One database read supplies both weather and temperature. Nothing is posted for
                // kind 14: the fields are only written here.
                SessionInfo info = db.getPostWorkoutFull(video.id);
                db.close();
                video.weatherType = info.weather;
                video.temperature = info.temperature;
                // A null or empty path yields a null bitmap, so a moment without a picture keeps
                // null in its slot.
                video.point1BitmapA = decode(video.point1ImageA);
                video.point1BitmapB = decode(video.point1ImageB);
                video.point1BitmapC = decode(video.point1ImageC);
                video.point2BitmapA = decode(video.point2ImageA);
                video.point2BitmapB = decode(video.point2ImageB);
                video.point2BitmapC = decode(video.point2ImageC);
                video.point3BitmapA = decode(video.point3ImageA);
                video.point3BitmapB = decode(video.point3ImageB);
                video.point3BitmapC = decode(video.point3ImageC);
                return;
            }
            default:
                // Kind 13 (DialogClickListener 5) has nothing to load.
        }
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, reads only the image
     * size. The second pass decodes the pixels with the sample size computed from that size for a
     * 600 by 600 request. A null or empty path returns null without touching the file.
     */
    private static android.graphics.Bitmap decode(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        // The sample size has to be set before inJustDecodeBounds is cleared. Otherwise the second
        // decodeFile would load the image at full size.
        options.inSampleSize = ui.WindowInsetsHelper.calculateInSampleSize(options, 600, 600);
        options.inJustDecodeBounds = false;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    // ---------------------------------------------------------------- kind 1: voice coach setup

    private static void loadVoiceSettings(SpeechController s) {
        // The controller's service is the context for the preferences, the database, the audio
        // manager and the speech engine.
        Context ctx = s.service;
        SharedPreferences prefs = ctx.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // The preferences object is also kept on the controller, so later reads use the same file.
        s.prefs = prefs;
        // Same keys and defaults as SpeakOption shows them.
        s.announceEnabled = prefs.getBoolean("isVoiceNotifOn", false);
        s.announceSteps = prefs.getBoolean("isVoiceForStepsOn", true);
        s.announceDistance = prefs.getBoolean("isVoiceForDistanceOn", true);
        s.announceSpeed = prefs.getBoolean("isVoiceForSpeedOn", true);
        s.announceAvgSpeed = prefs.getBoolean("isVoiceForAvgSpeedOn", false);
        s.announceMaxSpeed = prefs.getBoolean("isVoiceForMaxSpeedOn", false);
        s.announcePace = prefs.getBoolean("isVoiceForPaceOn", true);
        s.announceAvgPace = prefs.getBoolean("isVoiceForAvgPaceOn", false);
        // The pace phrases are spoken by these two flags.
        s.showCurrentPace = s.announcePace;
        s.showAvgPace = s.announceAvgPace;
        s.announceDuration = prefs.getBoolean("isVoiceForDurationOn", true);
        s.announceCalories = prefs.getBoolean("isVoiceForCaloriesOn", true);
        s.announceHeartRate = prefs.getBoolean("isVoiceHeartRateCurrOn", false);
        s.announceAvgHeartRate = prefs.getBoolean("isVoiceHeartRateAvgOn", false);
        s.announceMaxHeartRate = prefs.getBoolean("isVoiceHeartRateMaxOn", false);
        s.speakOnPauseResume = prefs.getBoolean("isVoiceForPauseResumeOn", false);
        s.alertsEnabled = prefs.getBoolean("isVoiceForGPSSignalLostOn", false);
        // intervalType 1 = every intervalTime minutes, 2 = every intervalDistance km (or mi).
        s.announceMode = prefs.getInt("intervalType", 1);
        try {
            // intervalTime holds minutes as text and is stored in seconds: "5" becomes 300 and
            // "2.5" becomes 150. Text that cannot be parsed, or a null value, falls back to 300.
            s.timeInterval = 60 * Double.parseDouble(prefs.getString("intervalTime", "5"));
        } catch (Exception e) {
            s.timeInterval = 300;
        }
        try {
            // intervalDistance is taken as is, in km or mi. Text that cannot be parsed, or a null
            // value, falls back to 1.
            s.distanceInterval = Double.parseDouble(prefs.getString("intervalDistance", "1"));
        } catch (Exception e) {
            s.distanceInterval = 1;
        }
        // Race against a past workout (mode 5): its cumulative km, one value per sample.
        if (GPSAccService.workoutMode == 5) {
            // In this mode the static GPSAccService.lapCount is passed to getWorkout as the
            // workout to read.
            DatabaseHelper db = new DatabaseHelper(ctx);
            String distances = db.getWorkout(GPSAccService.lapCount).distanceArray;
            db.close();
            try {
                ArrayList<Float> list = new Gson().fromJson(distances, new FloatListTypeToken3().getType());
                // A null parse result leaves whatever previousDistances already held.
                if (list != null) {
                    s.previousDistances = list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The focus request asks for transient focus that lets other audio duck, and marks the
        // audio as speech for navigation guidance.
        s.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        s.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .setOnAudioFocusChangeListener(new AudioFocusListener())
                .build();
        // onInit (SpeechController) picks the language once the engine is bound.
        s.tts = new TextToSpeech(ctx, s);
    }

    // ---------------------------------------------------------------- kind 2: backup

    /**
     * Copies the database and the preferences file into the backup folder (the folder the restore
     * picker opens), then closes the screen. A missing folder shows ActionRunnable 7.
     */
    private static void backup(BackupRestore b) {
        // Must run before the check below, because the readiness flag is read right after it.
        b.ensureBackupDirectory();
        if (!b.backupDirReady) {
            post(new ActionRunnable(7, b));
            return;
        }
        File dir;
        // On Android 11 (API 30) and above the folder lies under the public Documents directory.
        // Older versions place it at the root of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Stepwise Tracker/Backup");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/Stepwise Tracker/Backup");
        }
        boolean ok;
        try {
            // The database file comes from getDatabasePath. The preferences file is read from
            // shared_prefs under the app's data directory, where SharedPreferences keeps its XML.
            File db = b.getDatabasePath("Renreto_pedometer.db");
            File prefs = new File(b.getApplicationInfo().dataDir, "shared_prefs/qA1sa2.xml");
            ok = copyFile(db, new File(dir, "Renreto_pedometer.db"));
            if (prefs.exists()) {
                // copyFile is written before && so the preferences copy runs even when the
                // database copy failed. ok ends true only if every attempted copy succeeded, and a
                // missing preferences file does not count as a failure.
                ok = copyFile(prefs, new File(dir, "qA1sa2.xml")) && ok;
            }
        } catch (Exception e) {
            // Any exception, for example a missing database file, ends in the failure toast.
            e.printStackTrace();
            ok = false;
        }
        // An effectively final copy of ok, so the lambda can capture it.
        final boolean done = ok;
        post(() -> {
            // The toast and finish run on the main thread. The screen closes after success and
            // after failure alike.
            Toast.makeText(b, b.getResources().getString(done ? R.string.BackupDone : R.string.BackupFailed), Toast.LENGTH_LONG).show();
            b.finish();
        });
    }

    /**
     * If the output file cannot be opened, the input stream is closed before the exception is
     * rethrown. Otherwise both streams go to BackupRestore.copyStream, whose boolean becomes the
     * result.
     */
    private static boolean copyFile(File from, File to) throws Exception {
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out;
        try {
            out = new FileOutputStream(to);
        } catch (Exception e) {
            in.close();
            throw e;
        }
        return BackupRestore.copyStream(in, out);
    }

    // ---------------------------------------------------------------- kind 3: challenges

    /**
     * Stage limits of the eight challenges, in km, m and km/h; the share screen (ChallengesShare)
     * uses the same order: 0 steps, 1 distance, 2 duration (h), 3 calories, 4 max speed,
     * 5 elevation gain, 6 max elevation, 7 calories of one workout.
     */
    public static final double[][] CHALLENGE_STAGES = {
            {10000, 100000, 500000, 1000000},
            {10, 100, 500, 1000},
            {10, 50, 100, 500},
            {1000, 10000, 50000, 100000},
            {10, 15, 20, 25},
            {1000, 5000, 10000, 50000},
            {500, 1000, 2000, 3000},
            {300, 500, 1000, 1500}};

    /**
     * 0..1000: 250 for each stage reached plus the share of the way to the next one.
     */
    public static int challengeProgress(int index, double value) {
        // index must be between 0 and 7, and each row holds four rising limits. A value at or
        // above a limit moves on to the next band.
        double[] stages = CHALLENGE_STAGES[index];
        double previous = 0;
        for (int i = 0; i < 4; i++) {
            if (value < stages[i]) {
                // For 30,000 steps: 10,000 is passed, so previous becomes 10,000. At i = 1 the
                // result is 250 + 250 × 20,000 / 90,000 = 305. Exactly 10,000 gives 250, the start
                // of band 1.
                return (int) (250 * i + 250 * (value - previous) / (stages[i] - previous));
            }
            previous = stages[i];
        }
        // Reached only when the value is at or above the fourth limit, for example 1,000,000 steps
        // or more.
        return 1000;
    }

    private static void loadChallenges(Challenges c) {
        DatabaseHelper helper = new DatabaseHelper(c);
        SQLiteDatabase db = helper.getReadableDatabase();
        double bestCalories = 0;
        // Sums and maxima over every workout row except IDs 1 and 2. The eight columns are in the
        // order of CHALLENGE_STAGES.
        Cursor cursor = db.rawQuery("SELECT SUM(STEPS), SUM(DISTANCE), SUM(TIME_MILISEC), SUM(CALORIES), MAX(MAX_SPEED), SUM(ELEVATION_GAIN), MAX(MAX_ELEVATION), MAX(CALORIES) FROM main_table WHERE ID > 2", null);
        if (cursor.moveToFirst()) {
            c.totalSteps = cursor.getDouble(0);
            c.totalDistance = cursor.getDouble(1);
            c.totalDuration = cursor.getDouble(2);
            c.totalCalories = cursor.getDouble(3);
            c.maxSpeed = cursor.getDouble(4);
            c.totalElevationGain = cursor.getDouble(5);
            c.maxElevation = cursor.getDouble(6);
            bestCalories = cursor.getDouble(7);
        }
        cursor.close();
        // The database and its helper are both closed before the entries are built.
        db.close();
        helper.close();

        // A null units value counts as metric, as in the notification text.
        boolean metric = c.units == null || c.units.equalsIgnoreCase("Metric");
        // Entry i of values, titles, images and backgrounds must match row i of CHALLENGE_STAGES.
        // Duration goes from ms to hours: 36,000,000 ms is 10 h, exactly the first duration stage.
        double[] values = {c.totalSteps, c.totalDistance, c.totalDuration / 3600000d, c.totalCalories,
                c.maxSpeed, c.totalElevationGain, c.maxElevation, bestCalories};
        int[] titles = {R.string.Steps, R.string.Distance, R.string.Duration, R.string.Calories,
                R.string.Speed, R.string.ElevationGain, R.string.MaxElevation, R.string.Calories};
        int[] images = {R.drawable.shoes_white, R.drawable.distance_white, R.drawable.time_white, R.drawable.calories_white,
                R.drawable.max_speed_white, R.drawable.elev_gain_white, R.drawable.max_elev_white, R.drawable.calories_white};
        int[] backgrounds = {R.drawable.empty_green_main_big, R.drawable.empty_blue_main_big, R.drawable.empty_purple_main_big, R.drawable.empty_teal_main_big,
                R.drawable.empty_red_main_big, R.drawable.empty_pink_main_big, R.drawable.empty_orange_main_big, R.drawable.empty_teal_main_big};
        ArrayList<ChallengeEntry> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            ChallengeEntry e = new ChallengeEntry();
            e.title = c.getResources().getString(titles[i]);
            e.progress = challengeProgress(i, values[i]);
            // Stage texts and the share text in the shown units (km/mi, m/ft, km/h / mph).
            double factor = 1;
            // Only the texts are converted. Progress is computed from metric values, so a stage is
            // reached at the same point in either unit. The 10 km stage shows as "6" mi and the
            // 1,000 m stage as "3,281" ft.
            if (!metric && (i == 1 || i == 4)) factor = 0.621371;
            if (!metric && (i == 5 || i == 6)) factor = 3.28084;
            String[] texts = new String[5];
            for (int s = 0; s < 4; s++) {
                texts[s] = String.format("%,.0f", CHALLENGE_STAGES[i][s] * factor);
            }
            // The fifth text is the current value with one decimal, in the shown unit.
            texts[4] = String.format("%,.1f", values[i] * factor);
            e.text1 = texts[0];
            e.text2 = texts[1];
            e.text3 = texts[2];
            e.text4 = texts[3];
            e.text5 = texts[4];
            // The share text is the highest stage reached.
            int reached = e.progress / 250;
            e.shareText = reached > 0 ? texts[reached - 1] : texts[4];
            Drawable[] bg = new Drawable[4];
            Drawable[] img = new Drawable[4];
            for (int s = 0; s < 4; s++) {
                // mutate gives each Drawable its own state, so setAlpha on one does not dim the
                // others loaded from the same resource.
                bg[s] = c.getDrawable(backgrounds[i]).mutate();
                img[s] = c.getDrawable(images[i]).mutate();
                // Stages not reached yet are dimmed.
                if (s >= reached) {
                    // Every stage from index reached onward gets alpha 70 out of 255.
                    bg[s].setAlpha(70);
                    img[s].setAlpha(70);
                }
            }
            e.background1 = bg[0];
            e.background2 = bg[1];
            e.background3 = bg[2];
            e.background4 = bg[3];
            e.image1 = img[0];
            e.image2 = img[1];
            e.image3 = img[2];
            e.image4 = img[3];
            list.add(e);
        }
        // The list is assigned in one step after all eight entries are built.
        c.challenges = list;
    }

    // ---------------------------------------------------------------- kind 4: compare periods

    private static void fill(DayRecord r, double[] d) {
        // The slot layout is 0 distance, 1 calories, 2 gain, 3 loss, 4 time, 5 pace and 6 speed.
        // It must match the seven assignments per period in loadCompare.
        d[0] = r.distance;
        d[1] = r.calories;
        d[2] = r.elevationGain;
        d[3] = r.elevationLost;
        d[4] = r.timeMillis;
        // Pace in ms per km, speed in km/h; 0 without distance or time.
        d[5] = r.distance > 0 ? r.timeMillis / r.distance : 0;
        // 5 km in 1,800,000 ms gives a pace of 360,000 ms per km (6 min) and a speed of 5 / 0.5 =
        // 10 km/h.
        d[6] = r.timeMillis > 0 ? r.distance / (r.timeMillis / 3600000d) : 0;
    }

    /**
     * Adds up the summaries of days consecutive days, starting at from. The start is cloned so the
     * caller's calendar does not move.
     */
    private static DayRecord sumDays(DatabaseHelper db, Calendar from, int days) {
        DayRecord sum = new DayRecord();
        Calendar day = (Calendar) from.clone();
        for (int i = 0; i < days; i++) {
            // Calendar months are 0-based, so 1 is added for getDaySummary. Adding a day rolls
            // over month and year ends.
            DayRecord r = db.getDaySummary(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            sum.steps += r.steps;
            sum.distance += r.distance;
            sum.calories += r.calories;
            sum.timeMillis += r.timeMillis;
            sum.elevationGain += r.elevationGain;
            sum.elevationLost += r.elevationLost;
            sum.workoutCount += r.workoutCount;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return sum;
    }

    private static void loadCompare(Compare c) {
        DatabaseHelper db = new DatabaseHelper(c);
        Calendar now = Calendar.getInstance();
        c.currentYear = now.get(Calendar.YEAR);
        c.currentMonth = now.get(Calendar.MONTH) + 1;
        // January wraps to 12, and case 2 then asks for December of the previous year.
        c.previousMonth = c.currentMonth == 1 ? 12 : c.currentMonth - 1;
        c.currentWeek = now.get(Calendar.WEEK_OF_YEAR);
        c.currentDay = now.get(Calendar.DAY_OF_WEEK);
        c.currentDayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        // Array a and the fields ending in 1 hold the earlier period. Array b and the fields
        // ending in 2 hold the current one.
        double[] a = new double[7];
        double[] b = new double[7];
        DayRecord r1, r2;
        // selectedPeriod 1 compares years, 2 months and 3 weeks. Any other value compares
        // yesterday with today.
        switch (c.selectedPeriod) {
            case 1:
                r1 = db.getYearSummary(c.currentYear - 1);
                r2 = db.getYearSummary(c.currentYear);
                fill(r1, a);
                fill(r2, b);
                c.yearDistance1 = a[0]; c.yearCalories1 = a[1]; c.yearElevGain1 = a[2]; c.yearElevLost1 = a[3]; c.yearTime1 = a[4]; c.yearPace1 = a[5]; c.yearSpeed1 = a[6];
                c.yearDistance2 = b[0]; c.yearCalories2 = b[1]; c.yearElevGain2 = b[2]; c.yearElevLost2 = b[3]; c.yearTime2 = b[4]; c.yearPace2 = b[5]; c.yearSpeed2 = b[6];
                c.yearWorkouts1 = r1.workoutCount; c.yearWorkouts2 = r2.workoutCount;
                c.yearSteps1 = r1.steps; c.yearSteps2 = r2.steps;
                break;
            case 2:
                r1 = db.getMonthSummary(c.currentMonth == 1 ? c.currentYear - 1 : c.currentYear, c.previousMonth);
                r2 = db.getMonthSummary(c.currentYear, c.currentMonth);
                fill(r1, a);
                fill(r2, b);
                c.monthDistance1 = a[0]; c.monthCalories1 = a[1]; c.monthElevGain1 = a[2]; c.monthElevLost1 = a[3]; c.monthTime1 = a[4]; c.monthPace1 = a[5]; c.monthSpeed1 = a[6];
                c.monthDistance2 = b[0]; c.monthCalories2 = b[1]; c.monthElevGain2 = b[2]; c.monthElevLost2 = b[3]; c.monthTime2 = b[4]; c.monthPace2 = b[5]; c.monthSpeed2 = b[6];
                c.monthWorkouts1 = r1.workoutCount; c.monthWorkouts2 = r2.workoutCount;
                c.monthSteps1 = r1.steps; c.monthSteps2 = r2.steps;
                break;
            case 3: {
                // This week starts on Monday or Sunday as set in the preferences.
                boolean mondayFirst = c.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE).getBoolean("isMondayFirstDay", true);
                Calendar start = (Calendar) now.clone();
                int firstDay = mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY;
                // Steps back one day at a time to the first day of the week, at most six steps. On
                // a Wednesday with Monday first it steps back twice, and if today is already that
                // day, start stays today.
                while (start.get(Calendar.DAY_OF_WEEK) != firstDay) {
                    start.add(Calendar.DAY_OF_MONTH, -1);
                }
                Calendar lastWeek = (Calendar) start.clone();
                // The earlier week is the seven days just before start.
                lastWeek.add(Calendar.DAY_OF_MONTH, -7);
                r1 = sumDays(db, lastWeek, 7);
                r2 = sumDays(db, start, 7);
                fill(r1, a);
                fill(r2, b);
                c.weekDistance1 = a[0]; c.weekCalories1 = a[1]; c.weekElevGain1 = a[2]; c.weekElevLost1 = a[3]; c.weekTime1 = a[4]; c.weekPace1 = a[5]; c.weekSpeed1 = a[6];
                c.weekDistance2 = b[0]; c.weekCalories2 = b[1]; c.weekElevGain2 = b[2]; c.weekElevLost2 = b[3]; c.weekTime2 = b[4]; c.weekPace2 = b[5]; c.weekSpeed2 = b[6];
                c.weekWorkouts1 = r1.workoutCount; c.weekWorkouts2 = r2.workoutCount;
                c.weekSteps1 = r1.steps; c.weekSteps2 = r2.steps;
                break;
            }
            default: {
                // Each side is a one-day sum built through sumDays. Only the date of the calendar
                // is read, so the time of day does not matter.
                Calendar yesterday = (Calendar) now.clone();
                yesterday.add(Calendar.DAY_OF_MONTH, -1);
                r1 = sumDays(db, yesterday, 1);
                r2 = sumDays(db, now, 1);
                fill(r1, a);
                fill(r2, b);
                c.dayDistance1 = a[0]; c.dayCalories1 = a[1]; c.dayElevGain1 = a[2]; c.dayElevLost1 = a[3]; c.dayTime1 = a[4]; c.dayPace1 = a[5]; c.daySpeed1 = a[6];
                c.dayDistance2 = b[0]; c.dayCalories2 = b[1]; c.dayElevGain2 = b[2]; c.dayElevLost2 = b[3]; c.dayTime2 = b[4]; c.dayPace2 = b[5]; c.daySpeed2 = b[6];
                c.dayWorkouts1 = r1.workoutCount; c.dayWorkouts2 = r2.workoutCount;
                c.daySteps1 = r1.steps; c.daySteps2 = r2.steps;
                break;
            }
        }
        db.close();
    }

    // ---------------------------------------------------------------- kind 7: home dashboard

    private static void loadDashboard(final HomeFragment f) {
        // Every read in this method uses the fragment's activity as its context.
        final Context ctx = f.activity;
        DatabaseHelper helper = new DatabaseHelper(ctx);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Bests of a single workout and lifetime totals; rows 1 and 2 are the seeds.
        int bestSteps = 0;
        double bestCalories = 0, bestDistance = 0;
        int workouts = 0;
        double steps = 0, calories = 0, elevationGain = 0;
        // Single-workout maxima and lifetime sums in one query, with COUNT giving the number of
        // workouts. Column positions match the reads below.
        Cursor cursor = db.rawQuery("SELECT MAX(STEPS), MAX(CALORIES), MAX(DISTANCE), COUNT(*), SUM(DISTANCE), SUM(TIME_MILISEC), SUM(STEPS), SUM(CALORIES), SUM(ELEVATION_GAIN), MAX(MAX_SPEED) FROM main_table WHERE ID > 2", null);
        if (cursor.moveToFirst()) {
            bestSteps = cursor.getInt(0);
            bestCalories = cursor.getDouble(1);
            bestDistance = cursor.getDouble(2);
            workouts = cursor.getInt(3);
            f.totalDistance = cursor.getDouble(4);
            f.totalDuration = cursor.getDouble(5);
            steps = cursor.getDouble(6);
            calories = cursor.getDouble(7);
            elevationGain = cursor.getDouble(8);
            f.maxSpeed = cursor.getDouble(9);
        }
        cursor.close();
        // The totals are also copied into the sum fields, which the fragment keeps separately.
        f.sumDistance = f.totalDistance;
        f.sumDuration = f.totalDuration;
        f.sumSteps = steps;
        f.sumCalories = calories;
        f.totalElevation = elevationGain;
        // Average speed in km/h: 10 km in 3,600,000 ms gives 10.
        f.averageSpeed = f.totalDuration > 0 ? f.totalDistance / (f.totalDuration / 3600000d) : 0;

        // Active shoes (pref activeShoes, 0 = none) and the distance walked in them.
        SharedPreferences prefs = f.prefs;
        int shoesId = prefs.getInt("activeShoes", 0);
        String shoesName = "", shoesNote = "";
        int shoesLimit = 0;
        double shoesDistance = 0;
        if (shoesId > 0) {
            // The shoes row is read by id, and the id is passed as a bound argument.
            cursor = db.rawQuery("SELECT SHOES_NAME, NOTE, SHOES_DISTANCE_LIMIT FROM shoes_table WHERE ID = ?", new String[]{String.valueOf(shoesId)});
            if (cursor.moveToFirst()) {
                shoesName = cursor.getString(0);
                shoesNote = cursor.getString(1);
                shoesLimit = cursor.getInt(2);
            }
            cursor.close();
        }
        // The raw database is closed here. getShoesDistance runs afterwards through the helper,
        // which is closed only after it.
        db.close();
        if (shoesId > 0) {
            shoesDistance = helper.getShoesDistance(shoesId);
        }
        helper.close();

        // Newest goal still running (goal types: 0 km, 1 kcal, 2 workouts, 3 steps).
        DatabaseHelper goalsHelper = new DatabaseHelper(ctx);
        ArrayList goals = goalsHelper.getGoals();
        GoalEntry goal = goals.isEmpty() ? null : (GoalEntry) goals.get(0);
        double goalDone = 0;
        if (goal != null) {
            // Progress sums the workouts from the goal's start id up to the current highest id.
            DayRecord sum = goalsHelper.getRangeSummary(goal.startId, goalsHelper.getMaxId());
            if (goal.goalType == 0) goalDone = sum.distance;
            else if (goal.goalType == 1) goalDone = sum.calories;
            else if (goal.goalType == 2) goalDone = sum.workoutCount;
            else goalDone = sum.steps;
        }
        // The three newest workouts, for the history rows.
        ArrayList latest = goalsHelper.getWorkouts();
        goalsHelper.close();

        int dayGoal = 0, daysLeft = 0;
        if (goal != null) {
            // Progress is a percentage capped at 100: 7.5 km of a 10 km goal gives 75. A goal of 0
            // or less gives 0.
            f.goalProgressValue = goal.goal > 0 ? (int) Math.min(100, goalDone * 100 / goal.goal) : 0;
            Calendar start = Calendar.getInstance();
            // The stored month is already 0-based (as GoalsAll uses it).
            start.set(goal.startYear, goal.startMonth, goal.startDay, 0, 0, 0);
            // Counts days since the start, with the start day as day 1. Elapsed milliseconds are
            // divided by 86,400,000 with integer division.
            dayGoal = (int) ((System.currentTimeMillis() - start.getTimeInMillis()) / 86400000L) + 1;
            daysLeft = goal.numbDays;
        }
        // f.units must not be null here, because this loader does not fall back to metric.
        final boolean metric = f.units.equalsIgnoreCase("Metric");
        final double factor = metric ? 1 : 0.621371;
        final String unit = ctx.getResources().getString(metric ? R.string.km : R.string.mi);
        f.distanceUnit = unit;

        // A row with no workout keeps id 0 and a null distance text.
        int[] ids = new int[3];
        String[] distances = new String[3];
        // Fills at most three rows. With fewer workouts the later rows stay empty.
        for (int i = 0; i < 3 && i < latest.size(); i++) {
            DayRecord r = (DayRecord) latest.get(i);
            ids[i] = r.id;
            distances[i] = String.format("%,.2f", r.distance * factor);
            String date = RecordAdapter.format(r.year, r.month, r.day, ctx);
            String duration = DurationFormatter.format(r.timeMillis);
            if (i == 0) { f.dateText1 = date; f.durationText1 = duration; f.lastWorkoutDate = date; }
            else if (i == 1) { f.dateText2 = date; f.durationText2 = duration; }
            else { f.dateText3 = date; f.durationText3 = duration; }
        }
        // MenuClickListener 8, 9 and 0 open these ids (0 = no workout in that row).
        f.workoutId1 = ids[0];
        f.workoutId2 = ids[1];
        f.workoutId3 = ids[2];

        // BMI from the profile: weight "tezina" (kg) and height (cm, read in onResume).
        f.weight = TextFormatter.getDoublePref(75, prefs, "tezina");
        // Height is in cm: 75 kg at 180 cm gives 75 / 3.24 = 23.1. A height of 0 gives a BMI of 0
        // instead of dividing by zero.
        double meters = f.height / 100d;
        f.bmiValue = meters > 0 ? f.weight / (meters * meters) : 0;

        // Only the steps challenge appears on the home screen, and it uses lifetime steps.
        final int stepsChallenge = challengeProgress(0, steps);
        // Final copies, so the lambda below can capture the loaded values.
        final int bestStepsF = bestSteps;
        final double bestCaloriesF = bestCalories, bestDistanceF = bestDistance;
        final int workoutsF = workouts;
        final GoalEntry goalF = goal;
        final int dayGoalF = dayGoal, daysLeftF = daysLeft;
        final String shoesNameF = shoesName, shoesNoteF = shoesNote;
        final int shoesLimitF = shoesLimit, shoesIdF = shoesId;
        final double shoesDistanceF = shoesDistance;
        post(() -> {
            // If the fragment was detached while loading, nothing is drawn.
            if (!f.isAdded()) {
                return;
            }
            f.maxStepsView.setText(String.format("%,d", bestStepsF));
            f.maxCaloriesView.setText(String.format("%,.0f", bestCaloriesF));
            f.maxDistanceView.setText(String.format("%,.2f", bestDistanceF * factor));
            f.maxDistanceUnitView.setText(unit);
            f.workoutsOverallView.setText(String.format("%,d", workoutsF));
            f.distanceOverallView.setText(String.format("%,.1f", f.totalDistance * factor));
            f.distanceUnitOverallView.setText(unit);
            f.durationOverallView.setText(DurationFormatter.formatDuration(f.totalDuration));
            f.bmiView.setText(String.format("%.1f", f.bmiValue));
            // The pointer moves along the BMI scale from 15 to 40.
            View scale = (View) f.pointerImage.getParent();
            if (scale != null && scale.getWidth() > 0) {
                // BMI 23.1 gives (23.1 − 15) / 25 = 0.324 of the free width. Values are clamped,
                // so below 15 gives 0 and above 40 gives 1. The pointer moves only once the scale
                // has a laid-out width.
                double position = Math.max(0, Math.min(1, (f.bmiValue - 15) / 25));
                f.pointerImage.setTranslationX((float) (position * (scale.getWidth() - f.pointerImage.getWidth())));
            }
            // Steps challenge: the stage images light up as stages are reached.
            f.challengesProgress.setMax(1000);
            f.challengesProgress.setProgress(stepsChallenge);
            View[] stages = {f.backgroundImage1, f.backgroundImage2, f.backgroundImage3, f.backgroundImage4};
            for (int i = 0; i < 4; i++) {
                // Stage i is lit once progress reaches 250 × (i + 1), so progress 305 lights only
                // the first stage.
                stages[i].setAlpha(stepsChallenge >= 250 * (i + 1) ? 1f : 0.3f);
            }
            // A row without a workout shows "0" instead of the null text.
            f.distance1View.setText(f.workoutId1 > 0 ? distances[0] : "0");
            f.distance2View.setText(f.workoutId2 > 0 ? distances[1] : "0");
            f.distance3View.setText(f.workoutId3 > 0 ? distances[2] : "0");
            f.distUnit1View.setText(unit);
            f.distUnit2View.setText(unit);
            f.distUnit3View.setText(unit);
            f.date1View.setText(f.dateText1);
            f.date2View.setText(f.dateText2);
            f.date3View.setText(f.dateText3);
            f.durationView1.setText(f.durationText1);
            f.durationView2.setText(f.durationText2);
            f.durationView3.setText(f.durationText3);
            if (goalF != null) {
                f.goalProgress.setMax(100);
                f.goalProgress.setProgress(f.goalProgressValue);
                f.goalPercentView.setText(f.goalProgressValue + "%");
                // The day count is capped at the goal's length, so day 12 of a 10-day goal shows
                // "10 / 10".
                f.dayGoalProgressView.setText(Math.min(dayGoalF, daysLeftF) + " / " + daysLeftF);
            } else {
                f.goalProgress.setProgress(0);
                f.goalPercentView.setText("0%");
                f.dayGoalProgressView.setText("");
            }
            if (shoesIdF > 0) {
                f.shoesNameView.setText(shoesNameF);
                f.shoesNoteView.setText(shoesNoteF);
                // In metric the limit is shown as a whole number. In imperial both the distance
                // and the limit are multiplied by 0.621371.
                if (metric) {
                    f.shoesStatusView.setText(String.format("%,.1f", shoesDistanceF) + " " + unit + " / " + shoesLimitF + " " + unit);
                } else {
                    f.shoesStatusView.setText(String.format("%,.1f", shoesDistanceF * factor) + " " + unit + " / " + String.format("%,.0f", shoesLimitF * factor) + " " + unit);
                }
            } else {
                f.shoesNameView.setText(ctx.getResources().getString(R.string.notChosen));
                f.shoesNoteView.setText("");
                f.shoesStatusView.setText("");
            }
        });
    }

    // ---------------------------------------------------------------- kind 9: goals list

    private static void loadGoals(GoalsAll g) {
        // The list is replaced before loading, so items from an earlier load are not kept.
        g.goalItems = new ArrayList();
        DatabaseHelper helper = new DatabaseHelper(g);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<GoalEntry> all = new ArrayList<>();
        int active = 0, reached = 0, ended = 0;
        // All goals, running ones (STOP_ID 0) and ended ones, newest first.
        Cursor cursor = db.rawQuery("SELECT ID, START_ID, STOP_ID, NUMB_DAYS, GOAL_TYPE, GOAL, START_YEAR, START_MONTH, START_DAY, GOAL_REACHED FROM goal_table ORDER BY ID DESC", null);
        if (cursor.moveToFirst()) {
            do {
                GoalEntry e = new GoalEntry();
                e.id = cursor.getInt(0);
                e.startId = cursor.getInt(1);
                e.stopId = cursor.getInt(2);
                e.numbDays = cursor.getInt(3);
                e.goalType = cursor.getInt(4);
                e.goal = cursor.getDouble(5);
                e.startYear = cursor.getInt(6);
                e.startMonth = cursor.getInt(7);
                e.startDay = cursor.getInt(8);
                e.goalReached = cursor.getInt(9);
                // Every goal counts as either running or ended, and reached goals are counted on
                // top of that.
                if (e.stopId == 0) active++; else ended++;
                if (e.goalReached == 1) reached++;
                all.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        helper.close();
        // Running goals out of the 4 allowed; reached out of ended.
        g.goalCount = active;
        g.selectedPosition = reached;
        g.pendingPosition = ended;
        // Builds the shown items from all goals read above.
        GoalsAll.populateGoalItems(g, all);
    }

    // ---------------------------------------------------------------- kind 12: overall totals

    /**
     * Fills Overall's totals (distance in km, time in ms, elevation in m) and the steps per minute
     * and total time text derived from them.
     */
    private static void loadOverall(Overall o) {
        DatabaseHelper helper = new DatabaseHelper(o);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*), SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_GAIN), SUM(ELEVATION_LOST) FROM main_table WHERE ID > 2", null);
        if (cursor.moveToFirst()) {
            o.workoutCount = cursor.getInt(0);
            // The step total is read as an int, while the other totals are read as doubles.
            o.totalSteps = cursor.getInt(1);
            o.totalDistanceKm = cursor.getDouble(2);
            o.totalCalories = cursor.getDouble(3);
            o.totalTimeMillis = cursor.getDouble(4);
            o.totalElevationGain = cursor.getDouble(5);
            o.totalElevationLoss = cursor.getDouble(6);
        }
        cursor.close();
        db.close();
        helper.close();
        // 12,000 steps in 7,200,000 ms (120 min) gives 100 steps per minute. No time gives 0.
        o.stepsPerMinute = o.totalTimeMillis > 0 ? o.totalSteps / (o.totalTimeMillis / 60000d) : 0;
        o.totalTimeText = DurationFormatter.formatDuration(o.totalTimeMillis);
    }

    // ---------------------------------------------------------------- kind 15: report notes tab

    private static void loadPostWorkout(ReportFragment r) {
        Context ctx = r.activity;
        DatabaseHelper db = new DatabaseHelper(ctx);
        // Every read here uses the static Report.id, which selects the workout.
        SessionInfo info = db.getPostWorkoutFull(Report.id);
        DayRecord workout = db.getWorkoutDetails(Report.id);
        // The shoes name is found through the shoes id stored on the workout.
        r.shoesName = db.getShoesName(db.getShoesId(Report.id));
        db.close();
        r.workoutId = Report.id;
        r.titleValue = info.title;
        r.note = info.description;
        r.smileyIndex = info.smiley;
        r.trailIndex = info.routeType;
        r.weatherIndex = info.weather;
        r.temperatureValue = info.temperature;
        r.avgHeartRate = info.heartRateAvg;
        r.maxHeartRate = info.heartRateMax;
        r.windDirectionIndex = info.windDirection;
        r.windSpeedValue = info.windSpeed;
        // The date text is built from the workout row's own year, month and day.
        r.date = RecordAdapter.format(workout.year, workout.month, workout.day, ctx);
    }

    // ---------------------------------------------------------------- kind 17: shoes list

    private static void loadShoes(final Shoes s) {
        DatabaseHelper helper = new DatabaseHelper(s);
        ArrayList list = helper.getShoes();
        int active = s.prefs.getInt("activeShoes", 0);
        for (Object o : list) {
            ShoeItem item = (ShoeItem) o;
            // Runs one distance query per shoe, so the cost grows with the number of shoes.
            item.distance = helper.getShoesDistance(item.id);
            item.limit = item.distanceLimit;
            item.units = s.units;
            // Only the shoe whose id equals the activeShoes preference is marked in use.
            item.inUse = item.id == active;
            // Not retired: no stop date set.
            item.active = item.stopYear == 0;
        }
        helper.close();
        // The screen's list, its loaded flag and the adapter are all set on the main thread,
        // together in one step.
        post(() -> {
            s.shoes = list;
            s.dataLoaded = true;
            ItemListAdapter adapter = new ItemListAdapter(s, 0, list, 2);
            adapter.items = list;
            s.shoesList.setAdapter(adapter);
        });
    }
}
