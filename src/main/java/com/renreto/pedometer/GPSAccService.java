/*
 * Runs a workout as a started foreground service that counts steps from the accelerometer and
 * tracks distance, speed, altitude and calories from GPS fixes. The first start command reads
 * settings, prepares voice coaching, the wake lock, receivers, the notification and
 * GpsServiceTicker runnables, then starts tracking at once or after a countdown. Any later start
 * command while the service is running ends the workout through stopTracking. GPS fixes and
 * accelerometer events arrive on their own looper threads and update shared fields, which
 * recordSample appends to per-sample lists and which are broadcast within the app package. Public
 * static flags such as tracking, paused and workoutMode carry workout state between this service
 * and other classes, and watch messages change some of them.
 */
package com.renreto.pedometer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The service is its own LocationListener, SensorEventListener and watch message listener; GPS and
 * accelerometer callbacks run on the looper threads passed at registration in startTracking.
 */
public class GPSAccService extends Service implements LocationListener, SensorEventListener, MessageClient.OnMessageReceivedListener {
    // Static flags readable from other classes without an instance
    public static boolean locked;
    /**
     * Compared with 3 (speed target) and 5 (distance challenge) in onLocationChanged; other values
     * skip both coaching branches.
     */
    public static int workoutMode = 1;
    public static int activityType = 1;
    public static double goalAmount = 1.0;
    /**
     * In km/h, compared with the average speed in workout mode 3.
     */
    public static double targetSpeed;
    public static int lapCount;
    /**
     * In km; mode 5 announces a quarter, half, three quarters and all of it.
     */
    public static double targetDistance;
    public static boolean heartRateConnected;
    public static boolean serviceRunning;
    public static boolean tracking;
    public static boolean gpsFixed;
    public static boolean voiceEnabled;
    public static boolean paused;
    public static boolean autoPaused;
    public static boolean countdownActive;
    public static double totalPausedMillis;
    public static boolean screenOn;
    /**
     * Distance in km between fixes three apart, zeroed below 1.2 m.
     */
    public double segmentDistance;
    /**
     * Averaged altitude per sample, stored only after 35 fixes.
     */
    public ArrayList<Double> altitudes;
    /**
     * Steps taken since the previous sample, not a running total.
     */
    public ArrayList<Float> stepsPerSplit;
    public double maxElevation;
    public ArrayList<Float> smoothedSteps;
    public double durationMinutes;
    /**
     * Holds currentSpeed in km/h rounded to one decimal per sample.
     */
    public ArrayList<Float> paceSplits;
    public ArrayList<Float> smoothedSpeeds;
    /**
     * Cumulative distance in km rounded to two decimals per sample.
     */
    public ArrayList<Float> distanceSplits;
    public ArrayList<Float> savedHeartRates;
    public ArrayList<Float> heartRateSamples;
    public ArrayList<Float> smoothedAltitudes;
    public ArrayList<LatLng> routePoints;
    /**
     * Derived from the altitude drop since the reference altitude over the distance covered,
     * divided by 100.
     */
    public double gradient;
    /**
     * Mean of the last four fix speeds in km/h, forced to 0 while paused.
     */
    public double currentSpeed;
    public String timeOfDay;
    public PowerManager.WakeLock wakeLock;
    public String units;
    public ScreenOffReceiver shutdownReceiver;
    public double bodyWeight;
    /**
     * SystemClock.elapsedRealtime in ms at start; pause times are added to it when durations are
     * computed.
     */
    public double startTime;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public Handler sensorHandler;
    public LocationManager locationManager;
    public Looper gpsLooper;
    public SensorManager sensorManager;
    public Looper sensorLooper;
    public Sensor stepSensor;
    public HandlerThread gpsThread;
    public HandlerThread sensorThread;
    public HandlerThread secondaryThread;
    public HandlerThread watchThread;
    /**
     * Route positions, one per sample, only once a fix has set latitude or longitude.
     */
    public ArrayList<LatLng> latLngs;
    public DispatchCountDownTimer autoStartTimer;
    public ArrayList<Float> extraSamples;
    public ScreenOffReceiver screenReceiver;
    public int heartRate;
    public int avgHeartRate;
    public int maxHeartRate;
    // Step threshold derived from sensitivity setting
    public float stepThreshold;
    public units.DurationFormatter timeFormatter;
    // Minimum nanoseconds between step events
    public int stepInterval;
    public GoalNotifier trackingHelper;
    public SpeechController voiceCoach;
    /**
     * First averaged altitude of the workout; the gradient is measured against it.
     */
    public double referenceAltitude;
    public Intent startIntent;
    /**
     * Follows currentAltitude and is the value compared with referenceAltitude.
     */
    public double gradeAltitude;
    public HeartRateMonitor heartRateSensor;
    public SharedPreferences prefs;
    public double latitude;
    public double longitude;
    public Handler gpsHandler;
    public Handler watchHandler;
    /**
     * Fix from three fixes earlier; distance is measured from it.
     */
    public Location lastLocation;
    /**
     * Immediately preceding fix, used only for lastSegment.
     */
    public Location prevLocation;
    /**
     * Distance covered while not paused, in km.
     */
    public double distanceKm = 0.0;
    public double calories = 0.0;
    /**
     * Previous calorie total; calories are never allowed below it.
     */
    public double caloriesFloor = 0.0;
    /**
     * Number of fixes handled so far, increased at the end of onLocationChanged.
     */
    public int fixCount = 0;
    /**
     * 1 until the reference altitude is taken, then 2.
     */
    public int referenceAltitudeState = 1;
    /**
     * Newest clamped altitude; altitudeLag1 to altitudeLag9 hold the nine before it.
     */
    public double altitudeSmoothed = 0.0;
    public double altitudeLag1 = 0.0;
    public double altitudeLag2 = 0.0;
    public double altitudeLag3 = 0.0;
    public double altitudeLag4 = 0.0;
    public double altitudeLag5 = 0.0;
    public double altitudeLag6 = 0.0;
    public double altitudeLag7 = 0.0;
    public double altitudeLag8 = 0.0;
    public double altitudeLag9 = 0.0;
    public double currentAltitude = 0.0;
    /**
     * Metres per minute over the whole workout.
     */
    public double paceRatio = 0.0;
    public double elevationLoss = 0.0;
    public double elevationGain = 0.0;
    public double pauseDuration = 0.0;
    public double altitudeState = 0.0;
    public double restDuration = 0.0;
    public double pauseOffset = 0.0;
    public double maxSpeed = 0.0;
    /**
     * speedLag1 is the newest km/h reading; the four are averaged into currentSpeed.
     */
    public double speedLag1 = 0.0;
    public double speedLag2 = 0.0;
    public double speedLag3 = 0.0;
    public double speedLag4 = 0.0;
    public int stepCount = 0;
    public int altitudeCheck = 0;
    public boolean autoPauseOn = false;
    /**
     * accelX, accelY and accelZ are sized with the literal 50 and stepSignal with 10, while
     * indexing uses these constants, so a change here needs the array sizes changed too.
     */
    public final int sampleWindow = 50;
    public final int stepWindow = 10;
    /**
     * Position 0 to 8 from the settings; selects stepThreshold and stepInterval.
     */
    public int sensitivityPos = 5;
    public int accelSampleCount = 0;
    /**
     * Ring buffers of raw accelerometer axes; their running mean estimates gravity.
     */
    public float[] accelX = new float[50];
    public float[] accelY = new float[50];
    public float[] accelZ = new float[50];
    public int stepSampleCount = 0;
    /**
     * Ring of the last 10 vertical accelerations; their sum is the step signal.
     */
    public float[] stepSignal = new float[10];
    /**
     * Sensor timestamp in ns of the last counted step.
     */
    public long lastStepTimestamp = 0L;
    /**
     * Step signal sum of the previous sample, for the rising-edge test.
     */
    public float lastSignal = 0.0F;
    /**
     * stepCount at the previous sample, so each sample stores only the new steps.
     */
    public int lastStepsSaved = 0;
    public int lapIndex = 0;
    /**
     * Wall-clock ms of the latest fix.
     */
    public long lastLocationTime = 0L;
    public double lapDistance = 0.0;
    public double lapDuration = 0.0;
    public double lapCalories = 0.0;
    public double lapSpeed = 0.0;
    public double lapAltitude = 0.0;
    /**
     * Distance in km between the last two consecutive fixes.
     */
    public double lastSegment = 0.0;
    public int lapStartIndex = 0;
    /**
     * True only if fine location permission was granted when tracking started.
     */
    public boolean locationRequested = false;
    public boolean startedOnce = false;
    public boolean restarted = false;
    public int bleState = 0;
    /**
     * Set first in stopTracking; recordSample returns early once it is true.
     */
    public boolean stopRequested = false;
    public boolean restartRequested = false;
    /**
     * Cleared by every fix.
     */
    public boolean noFixPending = false;
    // Pause bookkeeping of GpsServiceTicker: elapsed ms, manual and auto-pause tick times and gaps
    public double elapsedBase, segmentTime, stepDistance, averageSpeed, lastStepTime;
    public double minElevation;
    public int lastStepCount;
    public boolean gpsAcquired, sensorRegistered;

    @Override
    public final IBinder onBind(Intent i) {
        // Binding is not supported; every bind attempt throws, so the service is driven only by
        // start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onDestroy() {
        // Release throws when the lock is no longer held, for example after its five hour timeout
        // ran out; catching it lets serviceRunning still be cleared.
        try {
            if (wakeLock != null) wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing this makes the next start command run full setup instead of being taken as a
        // stop request.
        serviceRunning = false;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Kept so the foreground start below can check for a null intent.
        startIntent = intent;
        // serviceRunning decides what a command means: the first start sets everything up, any
        // later one while running stops the workout.
        if (!serviceRunning) {
            heartRateSensor = null;
            // commit writes the started flag synchronously before setup continues; stopTracking
            // clears it with apply.
            prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
            prefs.edit().putBoolean("isGPSServiceStarted", true).commit();
            timeFormatter = new units.DurationFormatter(6);

            units = prefs.getString("units", "Metric");
            // The stored default is 4, not the field's initial 5.
            sensitivityPos = prefs.getInt("sensitivityPos", 4);
            autoPauseOn = prefs.getBoolean("isAutoPauseOn", false);

            // Body weight feeds the calorie formula; a missing value gives 75 and a stored zero is
            // replaced by 75 as well.
            bodyWeight = TextFormatter.getDoublePref(75.0, prefs, "tezina");
            if (bodyWeight == 0) {
                bodyWeight = 75.0;
            }

            // Higher positions need a larger summed vertical acceleration and a longer gap between
            // steps; e.g. position 4 gives threshold 30 and 250,000,000 ns, so crossings closer
            // than 250 ms to the last step are ignored. Positions outside 0 to 8 leave both fields
            // as they were, zero on a fresh instance.
            switch (sensitivityPos) {
                case 0:
                    stepThreshold = 15f;
                    stepInterval = 80_000_000;
                    break;
                case 1:
                    stepThreshold = 18f;
                    stepInterval = 100_000_000;
                    break;
                case 2:
                    stepThreshold = 22f;
                    stepInterval = 150_000_000;
                    break;
                case 3:
                    stepThreshold = 26f;
                    stepInterval = 200_000_000;
                    break;
                case 4:
                    stepThreshold = 30f;
                    stepInterval = 250_000_000;
                    break;
                case 5:
                    stepThreshold = 34f;
                    stepInterval = 270_000_000;
                    break;
                case 6:
                    stepThreshold = 38f;
                    stepInterval = 280_000_000;
                    break;
                case 7:
                    stepThreshold = 42f;
                    stepInterval = 290_000_000;
                    break;
                case 8:
                    stepThreshold = 45f;
                    stepInterval = 300_000_000;
                    break;
                default:
                    break;
            }

            // The same GoalNotifier is handed to two BackgroundThread workers, one with 0 and one
            // with 3, and is asked to check goals in stopTracking.
            trackingHelper = new GoalNotifier(this);

            Thread thread = new BackgroundThread(trackingHelper, 0);
            thread.start();
            new BackgroundThread(trackingHelper, 3).start();

            // Initialize TTS on a background thread
            final SpeechController speaker = new SpeechController();
            // Every announcement option starts off and every milestone flag and counter is reset;
            // with ttsReady false, onLocationChanged speaks nothing.
            speaker.ttsReady = false;
            speaker.announceEnabled = false;
            speaker.announceSteps = false;
            speaker.showCurrentPace = false;
            speaker.showAvgPace = false;
            speaker.announceDistance = false;
            speaker.announceDuration = false;
            speaker.announceCalories = false;
            speaker.announceSpeed = false;
            speaker.announceAvgSpeed = false;
            speaker.announceMaxSpeed = false;
            speaker.announceHeartRate = false;
            speaker.announceAvgHeartRate = false;
            speaker.announceMaxHeartRate = false;
            speaker.speakOnPauseResume = false;
            speaker.alertsEnabled = false;
            speaker.timeInterval = 120.0;
            speaker.distanceInterval = 2.0;
            speaker.announcePending = false;
            speaker.verbose = false;
            speaker.atMarker = false;
            speaker.markerCount = 1;
            speaker.outsideMarker = false;
            speaker.speedUpPace = 0.0;
            speaker.avgPaceText = "";
            speaker.maxPaceText = "";
            speaker.lastAnnouncedMinute = 0;
            speaker.lastAnnouncedMarker = 0;
            speaker.quarterAnnounced = false;
            speaker.halfAnnounced = false;
            speaker.threeQuarterAnnounced = false;
            speaker.goalAnnounced = false;
            speaker.speedUpRequested = false;
            speaker.lastSpeedUpTime = 0L;
            speaker.units = units;
            // onLocationChanged takes its Context for resource strings from this reference.
            speaker.service = this;

            Thread ttsInitThread = new BackgroundTask(1, speaker);
            ttsInitThread.start();
            // stopTracking clears voiceCoach; onLocationChanged copies it into a local before use.
            voiceCoach = speaker;

            // The lists exist only from here on; recordSample returns early while any of them is
            // still null.
            latLngs = new ArrayList<>();
            extraSamples = new ArrayList<>();
            paceSplits = new ArrayList<>();
            smoothedSpeeds = new ArrayList<>();
            stepsPerSplit = new ArrayList<>();
            smoothedSteps = new ArrayList<>();
            distanceSplits = new ArrayList<>();
            smoothedAltitudes = new ArrayList<>();
            savedHeartRates = new ArrayList<>();
            altitudes = new ArrayList<>();
            heartRateSamples = new ArrayList<>();
            routePoints = new ArrayList<>();

            // A partial wake lock keeps the CPU running with the screen off so sensor and GPS
            // callbacks continue; it is acquired with an 18,000,000 ms timeout and lapses by
            // itself after that.
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Zeo:Pedo:Wake");
            // 5 hour timeout
            wakeLock.acquire(5 * 60 * 60 * 1000L);

            // Shutdown broadcasts, including the quick-boot power-off action, go to a
            // ScreenOffReceiver created with 1; from API 33 the overload with an export flag is
            // used.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
            intentFilter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
            shutdownReceiver = new ScreenOffReceiver(this, 1);
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(shutdownReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(shutdownReceiver, intentFilter);
            }
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id and notification id 123 are shared by startForeground, notify and the
            // cancel in stopTracking, so they must change together.
            String channelId = "com.renreto.pedometer.GPS";
            Intent openAppIntent = new Intent(this, MainActivity.class);
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent activity = null;
            // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
            // there.
            if (Build.VERSION.SDK_INT >= 31) {
                activity = PendingIntent.getActivity(this, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                activity = PendingIntent.getActivity(this, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // IMPORTANCE_LOW with lights and vibration off keeps the ongoing notification quiet.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "GPS notification", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.drawable.pedometer_notif);
            // Title and text start at zero steps and zero distance.
            builder.setContentTitle(getResources().getString(R.string.Steps) + ": " + 0);
            builder.setContentText(getResources().getString(R.string.Distance) + ": " + 0);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setChannelId(channelId);
            builder.setContentIntent(activity);

            notificationBuilder = builder;

            Notification n = notificationBuilder.build();
            // From API 34 the service enters the foreground only when the start intent is present;
            // below that, the location service type is passed from API 29 and the plain call is
            // used before it.
            if (Build.VERSION.SDK_INT >= 34) {
                if (startIntent != null) {
                    if (Build.VERSION.SDK_INT >= 34) {
                        startForeground(123,
                                n,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        startForeground(123,
                                n,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    } else {
                        startForeground(123, n);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 29) {
                    startForeground(123, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(123, n);
                }
            }
            // Posts the notification under id 123; on API 34 and up with a null intent this is its
            // only post, since the foreground start was skipped.
            notificationManager.notify(123,
                    notificationBuilder.build());

            // GpsServiceTicker 0 runs on this dedicated looper, first after about two seconds;
            // stopTracking clears its queue and quits the thread.
            secondaryThread = new HandlerThread("Myh2SecThread");
            secondaryThread.start();
            Looper looper = secondaryThread.getLooper();

            gpsHandler = new Handler(looper);
            Runnable gpsServiceTicker = new GpsServiceTicker(this, 0);
            gpsHandler.postDelayed(gpsServiceTicker, 1998L);

            // A second ticker, 1, runs on its own thread after about one second, only with the
            // watch enabled; stopTracking tears it down under the same flag.
            if (Workout.watchEnabled) {
                watchThread = new HandlerThread("MyhWatchThread");
                watchThread.start();
                Looper watchLooper = watchThread.getLooper();

                watchHandler = new Handler(watchLooper);
                Runnable watchServiceTicker = new GpsServiceTicker(this, 1);
                watchHandler.postDelayed(watchServiceTicker, 998L);
            }

            // Reconnects a stored heart rate sensor by address; addresses of length 0 or 1 are
            // skipped, the GATT connection opens only if BLUETOOTH_CONNECT is granted (0 is
            // PERMISSION_GRANTED), and any exception is only printed so setup goes on.
            if (prefs.getBoolean("hrSenConnected", false)) {
                try {
                    heartRateSensor = new HeartRateMonitor(this);
                    String hrSenAddress = prefs.getString("hrSenAddress", "");
                    if (hrSenAddress.length() > 1) {
                        HeartRateMonitor monitor = heartRateSensor;
                        BluetoothDevice remoteDevice = monitor.bluetoothAdapter.getRemoteDevice(hrSenAddress);
                        GPSAccService service = monitor.service;
                        if (ContextCompat.checkSelfPermission(service, "android.permission.BLUETOOTH_CONNECT") == 0) {
                            monitor.gatt = remoteDevice.connectGatt(service, false, monitor.gattCallback);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Mark the service as running
            serviceRunning = true;

            // Run the start countdown first if one is set
            if (Workout.pendingCountDown > 0) {
                long countdownDuration = Workout.pendingCountDown * 1000; // Convert to milliseconds
                autoStartTimer = new DispatchCountDownTimer(this, countdownDuration);
                autoStartTimer.start();
            } else {
                // No countdown - start immediately
                startTracking();
            }

            // START_STICKY asks the system to restart the service if its process is killed, and
            // such a restart can deliver a null intent.
            return START_STICKY;

        } else {
            // Service already running - this is a stop request
            stopTracking();
            return START_STICKY;
        }
    }

    /**
     * Starts data collection: records the clock start, registers for GPS fixes and accelerometer
     * events on two new looper threads, listens for screen on and off, takes a first sample and,
     * with the watch enabled, subscribes to watch messages.
     */
    public final void startTracking() {
        // Only the 24-hour hour and minute fields are read, so the locale does not change the
        // digits passed to formatTime.
        Calendar calendar = Calendar.getInstance(Locale.GERMANY);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        timeOfDay = timeFormatter.formatTime(hour, minute);

        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the
        // duration in stopTracking cannot jump.
        startTime = SystemClock.elapsedRealtime(); // Store start time in milliseconds

        gpsThread = new HandlerThread("BroadcastLocationRegisterThread");
        gpsThread.start();
        gpsLooper = gpsThread.getLooper();
        new Handler(gpsLooper);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Only request GPS if permission is granted
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Zero minimum time and distance request every fix; callbacks run on gpsLooper, off
            // the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, this, gpsLooper);
            locationRequested = true;
        } else {
            // Without the permission no fixes arrive, so distance, speed and altitude stay at zero
            // while steps are still counted.
            locationRequested = false;
        }

        sensorThread = new HandlerThread("BroadcastStepCounterRegisterThread");
        sensorThread.start();
        sensorLooper = sensorThread.getLooper();
        sensorHandler = new Handler(sensorLooper);

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Steps come from the raw accelerometer, not a step counter sensor; SENSOR_DELAY_FASTEST
        // delivers samples as fast as the hardware allows, handled on sensorLooper.
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, stepSensor,
                SensorManager.SENSOR_DELAY_FASTEST, sensorHandler);

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The ScreenOffReceiver created with 0 handles screen on and off; it is registered without
        // an export flag, unlike the shutdown receiver.
        screenReceiver = new ScreenOffReceiver(this, 0);
        registerReceiver(screenReceiver, screenFilter);

        // This first sample is dropped unless tracking is already set and the workout is not
        // paused.
        recordSample();

        startedOnce = true;

        if (Workout.watchEnabled) {
            // Register this service as a listener for messages from the watch
            Wearable.getMessageClient(this).addListener(this);
        }
    }

    /**
     * Ends the workout in a fixed order: detaches the watch, heart rate sensor and speech,
     * computes the active duration, tears down location, handlers, threads, the sensor and
     * receivers, checks goals, removes the notification and hands the duration to a SummaryThread.
     */
    public final void stopTracking() {
        // Active duration, e.g. start 1,000,000 ms, pauseDuration 60,000, pauseOffset 0 and now
        // 1,900,000 give 840,000 ms, 14 minutes; it is taken before the slow teardown steps.
        double durationMillis;
        stopRequested = true;

        if (Workout.watchEnabled) {
            try {
                Wearable.getMessageClient(this).removeListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Disconnect then close releases the GATT link; done only when a connection was reported
        // and the permission is still granted, and the monitor reference is dropped either way.
        if (heartRateConnected) {
            heartRateConnected = false;
            HeartRateMonitor monitor = heartRateSensor;
            if (monitor != null && ContextCompat.checkSelfPermission(monitor.service, "android.permission.BLUETOOTH_CONNECT") == 0) {
                monitor.gatt.disconnect();
                monitor.gatt.close();
            }
            heartRateSensor = null;
        }

        // ttsReady goes false first so onLocationChanged stops speaking, then speech is halted and
        // the engine shut down before the reference is cleared.
        SpeechController coach = voiceCoach;
        if (coach != null) {
            coach.ttsReady = false;
            TextToSpeech tts = coach.tts;
            if (tts != null) {
                tts.stop();
                coach.tts.shutdown();
                coach.tts = null;
            }
            voiceCoach = null;
        }

        prefs.edit().putBoolean("isGPSServiceStarted", false).apply();

        // Calculate final workout duration in milliseconds
        durationMillis = SystemClock.elapsedRealtime() - (long) (startTime + pauseDuration + pauseOffset);

        // Stop location updates
        if (locationManager == null) {
            // locationManager is still null when stopping during the start countdown, since
            // startTracking never ran.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        }
        locationManager.removeUpdates(this);

        try {
            // Removes every queued ticker callback before the thread is quit.
            gpsHandler.removeCallbacksAndMessages(null);
            gpsHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (Workout.watchEnabled) {
                watchHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            secondaryThread.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        secondaryThread = null;

        if (Workout.watchEnabled) {
            try {
                watchThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            watchThread = null;
        }

        // Each teardown step has its own try, so one failure, such as a null thread or receiver
        // when tracking never started, does not stop the rest.
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsLooper = null;
        sensorLooper = null;

        try {
            gpsThread.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsThread = null;

        try {
            sensorThread.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sensorThread = null;

        try {
            unregisterReceiver(shutdownReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // By now no fix or sensor callback updates the counters, so goals are checked against
        // final values.
        if (trackingHelper != null) {
            trackingHelper.checkWorkoutGoals();
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(123);

        // SummaryThread receives the active duration computed at the start of this method.
        new SummaryThread(this, durationMillis).start();
    }

    /**
     * Appends one sample per call from the latest fix, step and speed fields; it skips while not
     * tracking, paused or auto-paused, before the lists exist, and once a stop is requested.
     */
    public final void recordSample() {
        if (!tracking || autoPaused || paused) {
            return;
        } else if (altitudes == null || latLngs == null || stepsPerSplit == null || paceSplits == null || distanceSplits == null || heartRateSamples == null) {
            return;
        } else if (this.stopRequested) {
            return;
        }

        ArrayList<Double> altitudeSamples = this.altitudes;
        // (0, 0) is the initial latitude and longitude, so no position or altitude is stored
        // before the first fix, and the position lists can be shorter than the step and distance
        // lists.
        if (!(latitude == 0 && longitude == 0)) {
            // Altitude is stored only after 35 fixes, well past the phase where the smoothing
            // history is reset to raw values.
            if (fixCount > 34) {
                altitudeSamples.add(currentAltitude);
            }
            latLngs.add(new LatLng(latitude, longitude));
        }
        // Steps since the previous sample, e.g. stepCount 1240 after 1180 gives 60.0;
        // lastStepsSaved then moves to 1240.
        stepsPerSplit.add((float) (stepCount - lastStepsSaved));
        // Locale.US keeps a dot as decimal mark so Float.valueOf can parse it, e.g. 7.46 km/h
        // becomes 7.5.
        paceSplits.add(Float.valueOf(String.format(Locale.US, "%.1f", currentSpeed)));
        // Cumulative distance rounded to hundredths of a km, e.g. 3.456 becomes 3.46.
        distanceSplits.add(Float.valueOf(String.format(Locale.US, "%.2f", distanceKm)));
        lastStepsSaved = stepCount;
        // Heart rate goes in only when a watch or sensor is in use, so this list can be empty or
        // shorter than the others.
        if (Workout.watchEnabled || heartRateConnected) {
            heartRateSamples.add(Float.valueOf(heartRate));
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Handles each GPS fix on gpsLooper: smooths speed and altitude, adds distance, and after
     * enough fixes derives pace, gradient and calories and runs speed and distance coaching, then
     * broadcasts the values. fixCount rises only at the end, so every threshold here compares the
     * count of earlier fixes.
     */
    @Override
    public final void onLocationChanged(Location location) {
        double alt, speed;

        if (location == null || !tracking) {
            return;
        }

        // Refreshed on every fix, paused or not.
        noFixPending = false;
        lastLocationTime = System.currentTimeMillis();

        if (prevLocation != null) {
            // Spans only the last two fixes, unlike segmentDistance below, which spans three.
            lastSegment = prevLocation.distanceTo(location) / 1000f;
        }
        prevLocation = location;

        latitude = location.getLatitude();
        longitude = location.getLongitude();

        // Smooth speed over a short history
        speed = location.getSpeed();
        // The first two fixes fill all four slots with the new speed, converted from m/s to km/h
        // by 3.6; after that the oldest drops out. E.g. 2, 2, 3 and 3 m/s give 7.2, 7.2, 10.8 and
        // 10.8, an average of 9.0 km/h.
        if (fixCount < 2) {
            speedLag1 = speedLag2 = speedLag3 = speedLag4 = speed * 3.6;
        } else {
            speedLag4 = speedLag3;
            speedLag3 = speedLag2;
            speedLag2 = speedLag1;
            speedLag1 = speed * 3.6;
        }
        currentSpeed = (speedLag1 + speedLag2 + speedLag3 + speedLag4) / 4.0;
        // While paused the speed shown is 0 and maxSpeed is not raised, but the history keeps
        // moving.
        if (paused || autoPaused) {
            currentSpeed = 0;
        } else {
            if (maxSpeed < currentSpeed) maxSpeed = currentSpeed;
        }

        // Smooth altitude over a short history
        alt = location.getAltitude();
        // An altitude of exactly 0 is taken as none and skips all altitude work.
        if (alt != 0) {
            // For the first 20 fixes all ten values are reset to the raw altitude, so the history
            // starts flat.
            if (fixCount < 20) {
                altitudeLag9 = altitudeLag8 = altitudeLag7 = altitudeLag6 = altitudeLag5 = altitudeLag4 = altitudeLag3 =
                        altitudeLag2 = altitudeLag1 = altitudeSmoothed = alt;
            } else {
                // The history shifts first, so the clamp compares with the previous smoothed
                // value: e.g. previous 100.0 and raw 101.3 give 100.4, while raw 100.2 is taken as
                // is.
                altitudeLag9 = altitudeLag8;
                altitudeLag8 = altitudeLag7;
                altitudeLag7 = altitudeLag6;
                altitudeLag6 = altitudeLag5;
                altitudeLag5 = altitudeLag4;
                altitudeLag4 = altitudeLag3;
                altitudeLag3 = altitudeLag2;
                altitudeLag2 = altitudeLag1;
                altitudeLag1 = altitudeSmoothed;

                // Cap the altitude change per fix at 0.4 m
                if (alt + 0.4 <= altitudeLag1) {
                    altitudeSmoothed = altitudeLag1 - 0.4;
                } else if (alt - 0.4 >= altitudeLag1) {
                    altitudeSmoothed = altitudeLag1 + 0.4;
                } else {
                    altitudeSmoothed = alt;
                }
            }
            // From the 18th fix the shown altitude is the mean of the newest smoothed value and
            // its nine predecessors.
            if (fixCount > 16) {
                gradeAltitude = currentAltitude = (altitudeSmoothed + altitudeLag1 + altitudeLag2 + altitudeLag3 + altitudeLag4 + altitudeLag5 + altitudeLag6 + altitudeLag7 + altitudeLag8 + altitudeLag9) / 10.0;
            }

            // Remember the first smoothed altitude as the reference
            if (referenceAltitudeState == 1 && currentAltitude != 0) {
                // Happens at the 18th fix, or later if altitudes were missing; state 2 prevents
                // any later overwrite.
                referenceAltitude = currentAltitude;
                gradeAltitude = currentAltitude;
                referenceAltitudeState = 2;
            }
        }

        // Accumulate distance every third fix
        if (fixCount % 3 == 0) {
            // lastLocation is the fix from three fixes earlier, so distance grows in chords
            // between every third fix.
            if (lastLocation != null) {
                segmentDistance = lastLocation.distanceTo(location) / 1000f;
                // Chords under 0.0012 km (1.2 m) count as standing still. The chord measured at
                // fixCount 3 is not added, so distance first grows at fixCount 6.
                if (segmentDistance < 0.0012) segmentDistance = 0;
                if (!(fixCount <= 3) && !paused && !autoPaused) distanceKm += segmentDistance;
            }
            // lastLocation moves on even while paused, so ground covered during a pause is never
            // added after resuming.
            lastLocation = location;
        }

        // Pace, gradient and calories start after 17 fixes.
        if (fixCount > 16) {
            // Calculate pace (meters per minute)
            if (durationMinutes > 0) {
                // durationMinutes is set outside this method; e.g. 2 km in 10 minutes gives 200
                // m/min.
                paceRatio = distanceKm * 1000 / durationMinutes;
            } else {
                paceRatio = 0;
            }
            if (Double.isNaN(paceRatio)) paceRatio = 0;

            // Calculate gradient
            if (fixCount > 18) {
                // Reference minus current, so the gradient is positive when the current altitude
                // is below the start; e.g. 120 m, 100 m and 1 km covered give asin(0.02)/100,
                // about 0.0002. A difference larger than the distance makes asin return NaN, which
                // becomes 0.
                double altitudeDiff = referenceAltitude - gradeAltitude;
                if (distanceKm * 1000 > 0) {
                    gradient = Math.asin(altitudeDiff / (distanceKm * 1000)) / 100;
                } else gradient = 0;
                if (Double.isNaN(gradient)) gradient = 0;

                // Calculate calories burned
                if (!paused && !autoPaused) {
                    // E.g. pace 200, gradient 0, weight 75 and 30 minutes: (20 + 3.5) / 3.5 × 75 ×
                    // 0.5, about 251.8. While paused the previous total is kept.
                    calories = (paceRatio * gradient * 1.8 + (paceRatio * 0.1 + 3.5)) / 3.5 * bodyWeight * durationMinutes / 60.0;
                }
                // The floor carries the last total forward, so reported calories never drop even
                // when pace or gradient fall.
                if (calories < caloriesFloor) calories = caloriesFloor;
                caloriesFloor = calories;

                SpeechController coach = voiceCoach;
                if (coach != null) {
                    // Speed mode: flag a speed-up warning at most every 15 s while below the target speed
                    if (workoutMode == 3 && (coach.averageSpeed = distanceKm / (durationMinutes / 60.0)) < targetSpeed
                            && System.currentTimeMillis() - coach.lastSpeedUpTime > 15000L) {
                        // The condition also stores the km/h average on the coach; e.g. 4 km in 30
                        // minutes is 8 km/h, which below a target of 10 raises the flag.
                        coach.speedUpRequested = true;
                        coach.lastSpeedUpTime = System.currentTimeMillis();
                    }
                    SpeechController speaker = coach;
                    double covered = distanceKm;
                    // The start moved forward by pause time, so the elapsed minutes below exclude
                    // pauses.
                    double startOffset = startTime + pauseDuration + pauseOffset;
                    Context context = speaker.service;
                    // Distance challenge: announce quarter, half, three quarter and full distance
                    if (workoutMode == 5) {
                        double goal = targetDistance;
                        String announcement;
                        // The else-if chain announces at most one milestone per fix; e.g. with an
                        // 8 km goal the marks are 2, 4, 6 and 8 km, and a fix that passes two
                        // marks at once announces the second on the next fix.
                        if (covered >= goal / 4.0 && !speaker.quarterAnnounced) {
                            speaker.quarterAnnounced = true;
                            if (speaker.verbose) {
                                announcement = context.getResources().getString(R.string.runQuarterDist_v);
                            } else {
                                announcement = context.getResources().getString(R.string.runQuarterDist_v2);
                            }
                        } else if (covered >= goal / 2.0 && !speaker.halfAnnounced) {
                            speaker.halfAnnounced = true;
                            if (speaker.verbose) {
                                announcement = context.getResources().getString(R.string.runHalfDist_v);
                            } else {
                                announcement = context.getResources().getString(R.string.runHalfDist_v2);
                            }
                        } else if (covered >= 3.0 * goal / 4.0 && !speaker.threeQuarterAnnounced) {
                            speaker.threeQuarterAnnounced = true;
                            if (speaker.verbose) {
                                announcement = context.getResources().getString(R.string.run3QuarterDist_v);
                            } else {
                                announcement = context.getResources().getString(R.string.run3QuarterDist_v2);
                            }
                        } else if (covered >= goal && !speaker.goalAnnounced) {
                            speaker.goalAnnounced = true;
                            if (speaker.verbose) {
                                announcement = context.getResources().getString(R.string.runChallDist_v);
                            } else {
                                announcement = context.getResources().getString(R.string.runChallDist_v2);
                            }
                        } else {
                            announcement = "";
                        }
                        // Compare elapsed minutes with the first stored distance already reached
                        int index = 0;
                        // This looks for the first stored distance at or beyond the current one.
                        // If none reaches it, no comparison is appended. The comparison goes only
                        // with a milestone just reached.
                        while (announcement.length() > 0 && index < speaker.previousDistances.size()) {
                            // previousDistances holds Float values; entries below the distance
                            // covered are skipped.
                            if (!(((Float) speaker.previousDistances.get(index)).floatValue() >= covered)) {
                                index++;
                                continue;
                            }
                            // Long division cuts elapsed time to whole minutes, and the index is
                            // read as tenths of a minute of the earlier run: e.g. 12.9 minutes
                            // gives 12, index 118 gives 11.8, and the difference 0.2 is announced
                            // as slower.
                            double difference = (SystemClock.elapsedRealtime() - (long) startOffset) / 60000L - index * 0.1;
                            // Verbose and short wording differ only in resource strings; a
                            // negative difference reads as faster, a positive one as slower,
                            // exactly zero as the same time.
                            if (speaker.verbose) {
                                if (difference < 0.0) {
                                    StringBuilder builder = new StringBuilder(announcement).append(" ")
                                            .append(context.getResources().getString(R.string.andYouAre_v)).append(" ")
                                            .append(String.format("%.1f", Double.valueOf(Math.abs(difference)))).append(" ");
                                    announcement = TextFormatter.appendResourceString(context.getResources(),
                                            R.string.minFasterPrev_v, builder);
                                } else if (difference > 0.0) {
                                    StringBuilder builder = new StringBuilder(announcement).append(" ")
                                            .append(context.getResources().getString(R.string.andYouAre_v)).append(" ")
                                            .append(String.format("%.1f", Double.valueOf(Math.abs(difference)))).append(" ");
                                    announcement = TextFormatter.appendResourceString(context.getResources(),
                                            R.string.minSlowerPrev_v, builder);
                                } else {
                                    announcement = new StringBuilder(announcement).append(" ")
                                            .append(context.getResources().getString(R.string.sameTimeAsPrev_v)).toString();
                                }
                            } else if (difference < 0.0) {
                                StringBuilder builder = new StringBuilder(announcement).append(" ")
                                        .append(context.getResources().getString(R.string.andYouAre_v2)).append(" ")
                                        .append(String.format("%.1f", Double.valueOf(Math.abs(difference)))).append(" ");
                                announcement = TextFormatter.appendResourceString(context.getResources(),
                                        R.string.minFasterPrev_v2, builder);
                            } else if (difference > 0.0) {
                                StringBuilder builder = new StringBuilder(announcement).append(" ")
                                        .append(context.getResources().getString(R.string.andYouAre_v2)).append(" ")
                                        .append(String.format("%.1f", Double.valueOf(Math.abs(difference)))).append(" ");
                                announcement = TextFormatter.appendResourceString(context.getResources(),
                                        R.string.minSlowerPrev_v2, builder);
                            } else {
                                announcement = new StringBuilder(announcement).append(" ")
                                        .append(context.getResources().getString(R.string.sameTimeAsPrev_v2)).toString();
                            }
                            // Only the first matching entry is used.
                            break;
                        }
                        TextToSpeech engine = speaker.tts;
                        // Speaking also needs tracking on and no pause; audio focus is requested
                        // just before.
                        if (announcement.length() > 0 && engine != null && speaker.ttsReady && tracking && !paused && !autoPaused) {
                            speaker.audioManager.requestAudioFocus(speaker.focusRequest);
                            // QUEUE_FLUSH drops anything still queued. Nothing is spoken until
                            // ttsReady is set.
                            engine.speak(announcement, TextToSpeech.QUEUE_FLUSH, speaker.speechParams, "TTS NOTIF");
                        }
                    }
                }
            }
        }

        fixCount++;

        // A new BackgroundTask thread with 8 and this service starts on every fix; a failure to
        // start it is only printed.
        try {
            (new BackgroundTask(8, this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Broadcast the location data to other activities
        if (tracking) {
            // setPackage limits delivery to receivers in this app.
            Intent positionIntent = new Intent("com.renreto.pedometer.GPSData");
            positionIntent.setPackage("com.renreto.pedometer");
            positionIntent.putExtra("GPSSignalType", 1);
            positionIntent.putExtra("caloriesGPS", calories);
            positionIntent.putExtra("distanceKmGPS", distanceKm);
            positionIntent.putExtra("speedGPS", currentSpeed);
            positionIntent.putExtra("maxSpeedGPS", maxSpeed);
            positionIntent.putExtra("altitude", currentAltitude);
            positionIntent.putExtra("heartRate", heartRate);
            positionIntent.putExtra("avgHeartRate", avgHeartRate);
            positionIntent.putExtra("maxHeartRate", maxHeartRate);
            // Position, accuracy and bearing come from the raw fix, while speed, altitude and
            // calories are the smoothed values.
            positionIntent.putExtra("lng", location.getLongitude());
            positionIntent.putExtra("lat", location.getLatitude());
            positionIntent.putExtra("accuracyGPS", location.getAccuracy());
            positionIntent.putExtra("bearing", location.getBearing());
            sendBroadcast(positionIntent);
        }
    }

    /**
     * Required by LocationListener; provider changes are ignored, so turning GPS off just stops
     * fixes from arriving.
     */
    @Override
    public final void onProviderDisabled(String s) {
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    /**
     * Detects steps from raw accelerometer samples on sensorLooper: the mean of the last 50
     * samples estimates gravity, each sample is projected onto it to get vertical acceleration,
     * the last 10 projections are summed, and a step counts when that sum rises through
     * stepThreshold more than stepInterval ns after the previous step.
     */
    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Samples outside tracking are dropped, so the buffers hold only tracking-time data.
            if (tracking) {
                // Estimate gravity as the running mean of the last samples
                float[] accelVector = new float[]{sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]};
                // Pre-increment puts the first sample in slot 1; slot 0 is first filled by the
                // 50th.
                int i = ++accelSampleCount;
                accelX[i % sampleWindow] = accelVector[0];
                accelY[i % sampleWindow] = accelVector[1];
                accelZ[i % sampleWindow] = accelVector[2];
                // Unwritten slots are 0, so dividing the whole-array sum by min(count, 50) gives
                // the mean of the real samples during the first 50.
                float[] gravity = new float[]{
                        (sum(accelX) / Math.min(accelSampleCount, sampleWindow)),
                        (sum(accelY) / Math.min(accelSampleCount, sampleWindow)),
                        (sum(accelZ) / Math.min(accelSampleCount, sampleWindow))};
                // Normalising leaves the unit gravity direction while gravityNorm keeps its
                // length, about 9.8 m/s² at rest.
                float gravityNorm = 0;
                for (int j = 0; j < 3; j++) {
                    gravityNorm += gravity[j] * gravity[j];
                }
                gravityNorm = (float) Math.sqrt(gravityNorm);
                gravity[0] /= gravityNorm;
                gravity[1] /= gravityNorm;
                gravity[2] /= gravityNorm;

                float accel = 0;
                // Project accelVector onto the gravity direction
                // Then subtract gravity
                accel += gravity[0] * accelVector[0];
                accel += gravity[1] * accelVector[1];
                accel += gravity[2] * accelVector[2];
                // E.g. a sample 2 m/s² stronger than gravity along its direction gives +2.
                accel -= gravityNorm;
                // Sum the vertical acceleration over the last samples
                int stepIndex = ++stepSampleCount;
                // The 10-slot ring makes accel the sum of the latest 10 projections.
                stepSignal[stepIndex % stepWindow] = accel;
                accel = sum(stepSignal);

                // Rising-edge test: the sum must go from at or below the threshold to above it,
                // e.g. 28 then 33 with threshold 30; staying above counts no further step.
                if (accel > stepThreshold && lastSignal <= stepThreshold) {
                    // sensorEvent.timestamp is in nanoseconds, the same unit as stepInterval.
                    if (sensorEvent.timestamp - lastStepTimestamp > stepInterval) {
                        // While paused the crossing is not counted and lastStepTimestamp stays,
                        // but the broadcast below still goes out with the unchanged count.
                        if (!paused && !autoPaused) {

                            stepCount++;
                            lastStepTimestamp = sensorEvent.timestamp;
                            try {
                                (new BackgroundTask(8, this)).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // broadcast new step
                        Intent statusIntent = new Intent("com.renreto.pedometer.AccData");
                        statusIntent.setPackage("com.renreto.pedometer");
                        statusIntent.putExtra("numberOfSteps", stepCount);
                        sendBroadcast(statusIntent);
                    }
                }
                // Updated on every sample, paused or not, so the edge test always compares with
                // the immediately previous sum.
                lastSignal = accel;
            }
        }
    }

    /**
     * Required by LocationListener on older API levels; status updates are ignored.
     */
    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * Commands from the watch app, as text in the message data: "pause" and "resume" set locked,
     * which the Workout screen follows with togglePause; "stop" sets gpsFixed, which makes the
     * screen finish the workout. The watch app is not in this repository, so these words are
     * assumed.
     */
    @Override
    public final void onMessageReceived(MessageEvent messageEvent) {
        // Decoded as UTF-8, trimmed and matched ignoring case, so surrounding whitespace or
        // capitals still match; any other text is ignored.
        String command = new String(messageEvent.getData(), java.nio.charset.StandardCharsets.UTF_8).trim();
        if (command.equalsIgnoreCase("pause")) {
            locked = true;
        } else if (command.equalsIgnoreCase("resume")) {
            locked = false;
        } else if (command.equalsIgnoreCase("stop")) {
            gpsFixed = true;
        }
    }

    /**
     * Sums the whole array, including slots never written, which hold 0.
     */
    public static float sum(float[] array) {
        float retval = 0;
        for (int i = 0; i < array.length; i++) {
            retval += array[i];
        }
        return retval;
    }

}
