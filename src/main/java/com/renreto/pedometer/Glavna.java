/*
 * Drives a walking-workout screen: it shows start, stop, pause and lock controls, a chronometer,
 * step, distance and calorie readouts, and a map that traces the route. A Start click passes
 * through a GPS-provider check, a location-permission check, an optional countdown and an optional
 * battery-settings dialog before startWorkout registers two broadcast receivers and either starts
 * GPSAccService or reattaches to the one already running. The receivers then push step counts, GPS
 * totals and positions into the views and grow the route polyline. State is shared with the
 * service through its static flags (tracking, paused, autoPaused, serviceRunning,
 * totalPausedMillis, voiceEnabled, screenOn) and through shared preferences. Stop resets the
 * screen, then polls until the service reports it has ended and opens the report for the highest
 * stored workout id, showing an interstitial ad first when one is loaded.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import static com.renreto.pedometer.GPSAccService.screenOn;
import static com.renreto.pedometer.GPSAccService.voiceEnabled;
import static com.renreto.pedometer.GPSAccService.autoPaused;
import static com.renreto.pedometer.GPSAccService.serviceRunning;
import static com.renreto.pedometer.GPSAccService.tracking;
import static com.renreto.pedometer.GPSAccService.paused;
import static com.renreto.pedometer.GPSAccService.totalPausedMillis;

/**
 * Fragment hosting the workout controls and map; it receives the map asynchronously through
 * onMapReady, so mMap is null until then and every use of it is null-checked.
 */
public class Glavna extends Fragment implements OnMapReadyCallback {
    /**
     * The Start click proceeds only while this is true; startWorkout sets it false, and nothing in
     * this class sets it true again.
     */
    static boolean report = true;
    private GoogleMap mMap;
    private MapView mMapView;
    private TextView tvSteps, tvDistance, tvCalories, tvDistanceTitle, tvSpeedTitle, tvSpeed;
    private Chronometer mChronometer;
    private ImageView gpsSignalIv;
    private com.google.android.gms.maps.model.LatLng laln;
    private com.google.android.gms.maps.model.PolylineOptions pLine;
    private Dialog alertDialogGPS;
    private Intent intentReport;
    /**
     * lat and lng hold the last received fix and are saved to preferences on stop; the GPS values
     * are totals copied from each broadcast, not summed here.
     */
    private double lat, lng, caloriesGPS = 0, distanceKmGPS = 0, speedGPS;
    private float accuracy;
    private String no_GPS_title, no_GPS_text, ok_text, units;
    /**
     * Both pause times are chronometer offsets (base minus now), so they are negative or zero;
     * adding one to the current elapsed time restores the display at the moment of pausing.
     */
    private long stopClickTime = 0, timeWhenWalkingPaused = 0, timeWhenWalkingAutoPaused = 0;
    /**
     * isPaused marks an auto-pause that this fragment has already applied to the chronometer,
     * unlike the service-shared paused (user pause) and autoPaused flags.
     */
    private boolean keepScreenOn = false, isLocked = false, iSGPSDialogShown = false,
            isNoGPSMessageShown = false, isPaused = false, firstPoint = true, isScreenOn = true, isFirstPolyline = true;
    /**
     * signalGPS caches which GPS icon is shown (0 searching, 1 bad, 2 fair, 3 good); GPSSignalType
     * is compared against the received, lost and restoring codes 1, 2 and 3.
     */
    private int signalGPS = 0, GPSSignalType = 1, GPS_SIGNAL_RECEIVED = 1, numberOfSteps, delaySeconds, delaySecondsTemp, GPS_SIGNAL_LOST = 2, GPS_SIGNAL_RESTORING = 3, id;
    private Button btnStart, btnStop, btnPauseResume;
    private SharedPreferences prefs;
    private LatLng previousLaLn;
    private LinearLayout linLayGPSStatus;
    private Context context;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.google.android.gms.ads.AdRequest adRequest;
    private AlertDialog countDownDialog;
    private ImageButton imbLock;
    private CountDownTimer cdt;
    private CountDownTimer cdtDelay;
    private ToneGenerator toneG = null;
    /**
     * Kept as a double but persisted as its raw long bits under "startTimeMiliSec", so a recreated
     * fragment can restore the chronometer base.
     */
    private double startTimeMiliSec = 0;
    private BroadcastReceiver GPSDataReceiver, AccDataReceiver;
    private boolean isVoiceOn = false;
    /**
     * Counts GPS fixes handled while moving; it drives the sampling of route points and the
     * periodic redraw.
     */
    private int latLon_i = 0;
    /**
     * Stored route points; the first element is where the start marker goes.
     */
    private ArrayList<com.google.android.gms.maps.model.LatLng> latLonArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView must be fed the fragment's lifecycle calls (here and in onResume, onPause,
        // onLowMemory, onDestroy) or it will not render.
        mMapView = (MapView) view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        // The map arrives later in onMapReady, so code running before that, such as startWorkout
        // called from onCreateView, sees mMap as null.
        mMapView.getMapAsync(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before onViewCreated, so views are bound here while the map is still unavailable.
        View v = inflater.inflate(R.layout.activity_glavna, container, false);
        context = getActivity();
        mChronometer = v.findViewById(R.id.chronometer1);
        tvSteps = v.findViewById(R.id.tvSteps);
        btnStart = v.findViewById(R.id.btnStart);
        btnStop = v.findViewById(R.id.btnStop);
        btnPauseResume = v.findViewById(R.id.btnPauseResume);
        imbLock = v.findViewById(R.id.btnLock);
        tvDistance = v.findViewById(R.id.tvDistance);
        tvCalories = v.findViewById(R.id.tvCalories);
        tvDistanceTitle = v.findViewById(R.id.tvDistanceTitle);
        gpsSignalIv = v.findViewById(R.id.ivGPS);
        linLayGPSStatus = v.findViewById(R.id.linLayGPSStatus);
        prefs = getActivity().getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // The chronometer shows MM:SS for the first hour; the fixed "00:" prefix makes it read as
        // hours, minutes, seconds until sendLocationToUI drops it.
        mChronometer.setFormat("00:%s");

        readSettings();
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // When a shown interstitial is closed the report opens here, so stop() only sets
        // intentReport before showing the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                context.startActivity(intentReport);
            }
        });
        no_GPS_title = getResources().getString(R.string.no_GPS_title);
        no_GPS_text = getResources().getString(R.string.no_GPS_text);
        ok_text = getResources().getString(R.string.OK);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Clicks during a running workout are ignored; the button is also hidden then.
                if (!tracking) {
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // Ignores Start within 2000 ms of a Stop click, and whenever report is
                        // false because a workout was already started.
                        if (System.currentTimeMillis() - stopClickTime > 2000 && report) {
                            // Before Android M location permission is granted at install, so the
                            // runtime check is skipped.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                                if (mMap != null) mMap.setMyLocationEnabled(true);
                                checkIfNeedDelay();
                            } else {
                                if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 0 is used for both permission requests; the
                                    // answer continues in onRequestPermissionsResult.
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(context);
                                        rationaleBuilder.setTitle(getResources().getString(R.string.permission_GPS_rationale_title));
                                        rationaleBuilder.setMessage(getResources().getString(R.string.permission_GPS_rationale));
                                        rationaleBuilder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                            }
                                        });
                                        Dialog rationaleDialog = rationaleBuilder.create();
                                        rationaleDialog.setCanceledOnTouchOutside(false);
                                        rationaleDialog.show();
                                    } else {
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                    }
                                } else {
                                    if (mMap != null) mMap.setMyLocationEnabled(true);
                                    checkIfNeedDelay();
                                }
                            }
                        }
                    } else {
                        // With the GPS provider off nothing starts; the user is sent to location
                        // settings and must press Start again.
                        turnOnGPS();
                    }
                }
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While locked, Stop and Pause only bounce the lock button and show a hint.
                if (!isLocked) {
                    // Recorded so the Start handler can refuse clicks in the next two seconds.
                    stopClickTime = System.currentTimeMillis();
                    tracking = false;
                    stop();
                    btnStart.setVisibility(View.VISIBLE);
                    btnStop.setVisibility(View.INVISIBLE);
                    btnPauseResume.setVisibility(View.INVISIBLE);
                    imbLock.setVisibility(View.INVISIBLE);
                } else {
                    animateButton();
                    Toast.makeText(context, getResources().getString(R.string.unlock_first), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLocked) {
                    if (paused) {
                        paused = false;
                        // Resuming puts the base at now plus the saved negative offset; for
                        // example an offset of -300000 sets the base five minutes back and the
                        // display continues from 05:00.
                        mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenWalkingPaused);
                        mChronometer.start();
                        btnPauseResume.setText(getResources().getString(R.string.Pause));
                        btnPauseResume.setBackgroundColor(Color.parseColor("#fc9509"));
                    } else {
                        paused = true;
                        // During an auto-pause the chronometer is already stopped with a fixed
                        // base, so reading the base now would count the idle time; the offset
                        // captured at auto-pause is reused instead.
                        if (autoPaused) {
                            timeWhenWalkingPaused = timeWhenWalkingAutoPaused;
                        } else timeWhenWalkingPaused = mChronometer.getBase() - SystemClock.elapsedRealtime();
                        mChronometer.stop();
                        btnPauseResume.setText(getResources().getString(R.string.Resume));
                        btnPauseResume.setBackgroundColor(Color.parseColor("#94d100"));
                    }
                } else {
                    animateButton();
                    Toast.makeText(context, getResources().getString(R.string.unlock_first), Toast.LENGTH_SHORT).show();
                }
            }
        });
        imbLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockUnlock();
            }
        });

        // A recreated fragment reattaches to a running service directly, skipping the permission,
        // countdown and battery steps.
        if (serviceRunning) startWorkout();
        return v;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        if (mMap != null) {
            // setMyLocationEnabled throws a SecurityException without location permission, so the
            // call is guarded.
            try {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    mMap.setMyLocationEnabled(true);
                } else {
                    if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setMapType();
        }
    }

    /**
     * Bounces the lock button 30 pixels down into place over 650 ms to point the user at it when a
     * locked control is pressed.
     */
    private void animateButton() {
        try {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imbLock, "translationY", -30f, 0f);
            objectAnimator.setDuration(650);
            objectAnimator.setInterpolator(new BounceInterpolator());
            objectAnimator.setRepeatCount(0);
            objectAnimator.start();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Toggles the lock; startWorkout calls it, and since Stop only works while unlocked, each
     * workout begins with the controls locked.
     */
    private void lockUnlock() {
        if (isLocked) {
            isLocked = false;
            imbLock.setImageResource(R.drawable.ic_unlock_black_24dp);
            imbLock.setBackgroundResource(R.drawable.lock_button);
            btnStop.setBackgroundColor(Color.parseColor("#c7011e"));
            // Restores the pause button colour that matches its label: green for Resume, orange
            // for Pause.
            if (paused) {
                btnPauseResume.setBackgroundColor(Color.parseColor("#94d100"));
            } else {
                btnPauseResume.setBackgroundColor(Color.parseColor("#fc9509"));
            }
        } else {
            isLocked = true;
            imbLock.setImageResource(R.drawable.ic_lock_black_24dp);
            imbLock.setBackgroundResource(R.drawable.lock_button2);
            btnStop.setBackgroundColor(Color.parseColor("#c6c6c6"));
            btnPauseResume.setBackgroundColor(Color.parseColor("#c6c6c6"));
        }
    }

    /**
     * Preference "2" selects satellite, "3" terrain, and "1" or any other value the normal map;
     * callers must ensure mMap is set.
     */
    private void setMapType() {
        String mapType = prefs.getString("mapType", "1");
        if (mapType.equalsIgnoreCase("2")) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType.equalsIgnoreCase("3")) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // A grant continues the start flow exactly as a click with permission already held
            // would; a denial only explains that tracking cannot work.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mMap != null) mMap.setMyLocationEnabled(true);
                checkIfNeedDelay();
            } else {
                AlertDialog.Builder ab = new AlertDialog.Builder(context);
                ab.setTitle(getResources().getString(R.string.no_GPS_permission));
                ab.setMessage(getResources().getString(R.string.can_not_work_without_GPS));
                ab.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                Dialog d = ab.create();
                d.setCanceledOnTouchOutside(false);
                d.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are registered only by startWorkout; the try block absorbs the exception
        // thrown when one is not registered. The service itself is not stopped here, so a new
        // fragment can reattach to it.
        if (serviceRunning) {
            try {
                context.unregisterReceiver(GPSDataReceiver);
                context.unregisterReceiver(AccDataReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (toneG != null) {
            toneG.release();
            toneG = null;
        }
        if (mMapView != null) mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // While idle, settings may have changed elsewhere, so map type, units, voice and countdown
        // options are reloaded; the tone generator is created only when a voiced countdown is
        // configured.
        if (!tracking) {
            if (mMap != null) setMapType();
            readSettings();
            if (delaySeconds > 0 && isVoiceOn && toneG == null)
                toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } else {
            try {
                // Route redraws are skipped while the screen is away (isScreenOn false), so the
                // full route is drawn again on return.
                drawRoute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isScreenOn = true;
        super.onResume();
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    public void onPause() {
        // Stops the periodic route redraw in the GPS receiver while the fragment is not visible.
        isScreenOn = false;
        if (mMapView != null) mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) mMapView.onLowMemory();
    }

    private void readSettings() {
        keepScreenOn = prefs.getBoolean("isScreenOn", false);
        units = prefs.getString("units", "Metric");
        isVoiceOn = prefs.getBoolean("isVoiceNotifOn", false);
        if (units.equalsIgnoreCase("Imperial")) {
            tvDistanceTitle.setText(getResources().getString(R.string.DISTANCE_mi));
        } else {
            tvDistanceTitle.setText(getResources().getString(R.string.DISTANCE_km));
        }
        // Options 0 to 4 map to 0, 5, 10, 15 and 30 seconds; any other value leaves delaySeconds
        // as it was.
        int timerOption = prefs.getInt("countDownTimer", 0);
        switch (timerOption) {
            case 0:
                delaySeconds = 0;
                break;
            case 1:
                delaySeconds = 5;
                break;
            case 2:
                delaySeconds = 10;
                break;
            case 3:
                delaySeconds = 15;
                break;
            case 4:
                delaySeconds = 30;
                break;
        }
    }

    private void turnOnGPS() {
        // Checked again at call time; the dialog is shown only if the GPS provider is still off.
        boolean isGPPSEnabled = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPPSEnabled) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setIcon(R.drawable.ic_warning_black_24dp);
            ab.setTitle(getResources().getString(R.string.GPS_is_not_turned_on));
            ab.setMessage(getResources().getString(R.string.turn_on_GPS));
            ab.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(in);
                }
            });
            Dialog d = ab.create();
            d.setCanceledOnTouchOutside(false);
            d.show();
        }
    }

    /**
     * With no delay configured the flow moves straight on; otherwise a countdown dialog runs and
     * moves on when it finishes or when Start Now is pressed.
     */
    private void checkIfNeedDelay() {
        if (delaySeconds == 0) {
            showBatterySettingsMessage();
        } else {
            // A working copy is decremented on each tick so delaySeconds stays intact for the tone
            // rules and later starts.
            delaySecondsTemp = delaySeconds;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.count_down_dialog, null);
            builder.setView(view);
            final TextView tvSeconds = (TextView) view.findViewById(R.id.tvTimer);
            final Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            final Button btnStartNow = (Button) view.findViewById(R.id.btnStartNow);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stops the timer and closes the dialog without starting a workout.
                    cdtDelay.cancel();
                    countDownDialog.cancel();
                }
            });
            btnStartNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cdtDelay.cancel();
                    countDownDialog.cancel();
                    showBatterySettingsMessage();
                }
            });

            countDownDialog = builder.create();
            countDownDialog.show();
            // The first tick fires at once, so a 10 second delay shows 00:10, then 00:09 and so
            // on, one per second.
            cdtDelay = new CountDownTimer(delaySecondsTemp * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (delaySecondsTemp > 9) {
                        tvSeconds.setText("00:" + delaySecondsTemp);
                    } else {
                        tvSeconds.setText("00:0" + delaySecondsTemp);
                    }
                    if (delaySeconds > 0 && isVoiceOn && toneG != null) {
                        // Beeps at 20, 10 and 5 only when the delay is longer, then at 4, 3, 2 and
                        // 1; with a 10 second delay the beeps fall on 5, 4, 3, 2 and 1, and with
                        // 30 on 20, 10, 5, 4, 3, 2 and 1.
                        if (delaySecondsTemp == 20 && delaySeconds > 20) {
                            toneG.startTone(93, 100);
                        } else if (delaySecondsTemp == 10 && delaySeconds > 10) {
                            toneG.startTone(93, 100);
                        } else if (delaySecondsTemp == 5 && delaySeconds > 5) {
                            toneG.startTone(93, 100);
                        } else if (delaySecondsTemp == 4) {
                            toneG.startTone(93, 100);
                        } else if (delaySecondsTemp == 3) {
                            toneG.startTone(93, 100);
                        } else if (delaySecondsTemp == 2) {
                            toneG.startTone(93, 100);
                        } else if (delaySecondsTemp == 1) {
                            toneG.startTone(93, 100);
                        }
                    }
                    delaySecondsTemp--;
                }

                public void onFinish() {
                    countDownDialog.cancel();
                    showBatterySettingsMessage();
                }
            };
            cdtDelay.start();
        }
    }

    /**
     * From Android M on, offers a battery settings dialog once per start until the user ticks the
     * checkbox; earlier versions start the workout directly.
     */
    private void showBatterySettingsMessage() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (prefs.getBoolean("showBatteryMessage", true)) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.batt_sett_message);
                Button btnCont = (Button) dialog.findViewById(R.id.btnContinue);
                Button btnSet = (Button) dialog.findViewById(R.id.btnSettings);
                final CheckBox chBox = (CheckBox) dialog.findViewById(R.id.howToChb);
                btnCont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ticking the checkbox before either button turns the dialog off for later
                        // starts.
                        if (chBox.isChecked()) {
                            prefs.edit().putBoolean("showBatteryMessage", false).apply();
                        }
                        // Continue starts the workout; the Settings button opens BatterySaverSet
                        // and leaves the dialog up without starting.
                        startWorkout();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                btnSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chBox.isChecked()) {
                            prefs.edit().putBoolean("showBatteryMessage", false).apply();
                        }
                        Intent in = new Intent(context, BatterySaverSet.class);
                        in.putExtra("type", 2);
                        startActivity(in);
                    }
                });
                dialog.show();
            } else {
                startWorkout();
            }
        } else startWorkout();
    }

    /**
     * Reached either from the start flow or from onCreateView when the service is already running;
     * it prepares route state, registers both receivers and sets the chronometer.
     */
    private void startWorkout() {
        lockUnlock();
        report = false;
        tracking = true;
        // The countdown is over, so its tone generator is released here.
        if (toneG != null) {
            toneG.release();
            toneG = null;
        }
        if (keepScreenOn) getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        latLonArray = new ArrayList<>();
        pLine = new com.google.android.gms.maps.model.PolylineOptions();
        AccDataReceiver = new MyAccReceiver();
        // The two action strings must match what the service broadcasts; MyAccReceiver carries
        // steps and MyGPSReceiver carries totals and positions.
        context.registerReceiver(AccDataReceiver, new IntentFilter("com.renreto.pedometer.AccData"));
        GPSDataReceiver = new MyGPSReceiver();
        context.registerReceiver(GPSDataReceiver, new IntentFilter("com.renreto.pedometer.GPSData"));

        if (serviceRunning) {
            startTimeMiliSec = Double.longBitsToDouble(prefs.getLong("startTimeMiliSec", Double.doubleToLongBits(0)));
            // The base is shifted later by the total paused time so the display excludes pauses;
            // for example a start at 1000000 with 60000 ms paused gives base 1060000, and at
            // 1660000 it shows 10:00.
            mChronometer.setBase((long) (startTimeMiliSec + totalPausedMillis));
            if (paused) {
                // Re-entering during a user pause captures the offset the Resume click will use;
                // the button is greyed because the controls were just locked.
                timeWhenWalkingPaused = mChronometer.getBase() - SystemClock.elapsedRealtime();
                btnPauseResume.setText(getResources().getString(R.string.Resume));
                btnPauseResume.setBackgroundColor(Color.parseColor("#c6c6c6"));
            }
            screenOn = true;
        } else {
            Intent startService = new Intent(context, GPSAccService.class);
            getActivity().startService(startService);
            mChronometer.setBase(SystemClock.elapsedRealtime());
            startTimeMiliSec = SystemClock.elapsedRealtime();
            // commit writes synchronously, so the start time is stored before the method goes on.
            prefs.edit().putLong("startTimeMiliSec", Double.doubleToRawLongBits(startTimeMiliSec)).commit();
        }
        tracking = true;
        if (!paused) mChronometer.start();
        readSettings();
        linLayGPSStatus.setVisibility(View.VISIBLE);
        btnStop.setVisibility(View.VISIBLE);
        btnPauseResume.setVisibility(View.VISIBLE);
        imbLock.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.INVISIBLE);

        try {
            // The interstitial is requested now so it can be ready when the workout is stopped.
            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Warns about lost GPS with a dialog and the default notification sound; the dialog is kept in
     * alertDialogGPS so the GPS receiver can dismiss it when fixes return.
     */
    private void alertUserNoGPS() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setIcon(R.drawable.ic_warning_black_24dp);
        alertDialogBuilder.setTitle(no_GPS_title);
        alertDialogBuilder.setMessage(no_GPS_text);
        alertDialogBuilder.setPositiveButton(ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                dialog.dismiss();
            }
        });
        alertDialogGPS = alertDialogBuilder.create();
        alertDialogGPS.setCanceledOnTouchOutside(false);
        alertDialogGPS.show();
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop() {
        tracking = false;
        Intent stopIntent = new Intent(context, GPSAccService.class);
        // This call carries no extras. tracking is already false when the service
        // receives it.
        getActivity().startService(stopIntent);
        // A user pause is undone so the shared paused flag is clear and the button reads Pause
        // again for the next workout.
        if (paused) {
            paused = false;
            mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenWalkingPaused);
            mChronometer.start();
            btnPauseResume.setText(getResources().getString(R.string.Pause));
            btnPauseResume.setBackgroundColor(Color.parseColor("#fc9509"));
        }
        // An auto-pause applied here is cleared the same way, and the shared autoPaused flag is
        // reset below.
        if (isPaused){
            isPaused =false;
            mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenWalkingAutoPaused);
            mChronometer.start();
        }
        if (autoPaused) autoPaused = false;
        setGPSIndicator(0);
        linLayGPSStatus.setVisibility(View.INVISIBLE);
        if (mMap != null) mMap.clear();
        // Each receiver is unregistered separately so a failure on one does not skip the other.
        try { context.unregisterReceiver(GPSDataReceiver); } catch (Exception e) { e.printStackTrace(); }
        try { context.unregisterReceiver(AccDataReceiver); } catch (Exception e) { e.printStackTrace(); }
        latLonArray = null;
        mChronometer.stop();
        if (keepScreenOn)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            // The last position is saved as raw long bits under "latitude" and "longitude".
            prefs.edit().putLong("latitude", Double.doubleToRawLongBits(lat)).apply();
            prefs.edit().putLong("longitude", Double.doubleToRawLongBits(lng)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetVariables();
        // Shows a fresh zero time and restores the "00:" prefix that sendLocationToUI may have
        // removed.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.setFormat("00:%s");
        tvDistance.setText("0");
        tvSteps.setText("0");
        tvCalories.setText("0");
        // Wait until the service has stopped, then open the report of the last workout
        cdt = new CountDownTimer(30000, 100) {
            // Checks every 100 ms for up to 30 seconds; if the service still runs after that,
            // onFinish does nothing and no report opens.
            public void onTick(long millisUntilFinished) {
                if (!serviceRunning) {
                    DatabaseHelper db = new DatabaseHelper(context);
                    // The highest id in the database is taken as the workout that just ended.
                    id = db.getMaxId();
                    db.close();
                    intentReport = new Intent(context, Report.class);
                    intentReport.putExtra("id", id);
                    // With an ad loaded the report opens from onAdClosed; if showing fails the
                    // report opens directly.
                    if (mInterstitialAd.isLoaded()) {
                        try {
                            mInterstitialAd.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(intentReport);
                        }
                    } else {
                        try {
                            startActivity(intentReport);
                        } catch (Exception d) {
                            // Falls back to the activity context when the fragment's own
                            // startActivity throws.
                            context.startActivity(intentReport);
                        }
                    }
                    // Cancelling after the first success ensures the report opens only once.
                    cdt.cancel();
                }
            }

            public void onFinish() {
            }
        };
        cdt.start();
    }

    /**
     * Puts per-workout state back to its start values; pLine becomes null and is recreated on the
     * first fix because isFirstPolyline is set again.
     */
    private void resetVariables() {
        numberOfSteps = 0;
        distanceKmGPS = 0;
        caloriesGPS = 0;
        latLon_i = 0;
        speedGPS = 0;
        isNoGPSMessageShown = false;
        iSGPSDialogShown = false;
        firstPoint = true;
        pLine = null;
        previousLaLn = null;
        isFirstPolyline = true;
        GPSSignalType = 1;
        startTimeMiliSec = 0;
    }


    /**
     * Applies each GPS broadcast while tracking: updates totals and the signal icon, extends the
     * route, moves the camera and handles auto-pause on the chronometer.
     */
    private class MyGPSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tracking) {
                GPSSignalType = intent.getIntExtra("GPSSignalType", 1);
                // When voiceEnabled is set, the route is rebuilt from the JSON list stored under
                // "lines", joining each pair of neighbours; the flag is then cleared so this
                // happens once.
                if (voiceEnabled) {
                    String linesJson = prefs.getString("lines", "");
                    if (!linesJson.equalsIgnoreCase("")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<LatLng>>() {
                        }.getType();
                        latLonArray = null;
                        latLonArray = gson.fromJson(linesJson, type);
                        pLine = null;
                        pLine = new PolylineOptions();
                        // A list of one point produces no segments, since the loop stops at size
                        // minus one.
                        for (int i = 0; i < latLonArray.size() - 1; i++) {
                            pLine.add(latLonArray.get(i), latLonArray.get(i + 1)).width(20).color(Color.BLUE);
                        }
                        drawRoute();
                    }
                    voiceEnabled = false;
                }
                if (GPSSignalType == GPS_SIGNAL_RECEIVED) {
                    caloriesGPS = intent.getDoubleExtra("caloriesGPS", 0);
                    distanceKmGPS = intent.getDoubleExtra("distanceKmGPS", 0);
                    speedGPS = intent.getDoubleExtra("speedGPS", 0);
                    lng = intent.getDoubleExtra("lng", 0);
                    lat = intent.getDoubleExtra("lat", 0);
                    accuracy = intent.getFloatExtra("accuracyGPS", 0);
                    setGPSIndicator(accuracy);
                    // A fix dismisses the no-GPS dialog, but isNoGPSMessageShown stays true, so
                    // that dialog appears once per workout.
                    if (iSGPSDialogShown && alertDialogGPS != null) {
                        try {
                            alertDialogGPS.dismiss();
                        } catch (Exception e){e.printStackTrace();}
                    }
                    // During a user pause totals still update but the route and camera do not
                    // move.
                    if (!paused) {
                        if (!autoPaused) {
                           // The first fix after an auto-pause restarts the chronometer from the
                           // offset saved when it paused.
                           if(isPaused){
                               isPaused = false;
                               mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenWalkingAutoPaused);
                               mChronometer.start();
                           }
                            laln = new com.google.android.gms.maps.model.LatLng(lat, lng);
                            if (isFirstPolyline) {
                                isFirstPolyline = false;
                                if (pLine == null) pLine = new com.google.android.gms.maps.model.PolylineOptions();
                            }
                            // Only every sixth position is added to the route
                            if (latLon_i % 6 == 0) {
                                latLonArray.add(laln);
                                if (previousLaLn != null && pLine != null) pLine.add(previousLaLn, laln).width(20).color(Color.BLUE);
                                previousLaLn = laln;
                            }
                            latLon_i++;
                            if (mMap != null) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(laln));
                                mMap.animateCamera(CameraUpdateFactory.zoomTo(16));
                                // The start marker is added on the first fix; later, every 18th
                                // fix redraws the whole route, but only while visible and not
                                // paused.
                                if (firstPoint && latLonArray.size() > 0) {
                                    firstPoint = false;
                                    mMap.addMarker(new MarkerOptions().position(latLonArray.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
                                } else if (latLon_i % 18 == 0 && !paused && !autoPaused && isScreenOn) drawRoute();
                            }
                        } else {
                            // On the first auto-paused fix the current offset is saved and the
                            // chronometer stopped; later auto-paused fixes change nothing.
                            if(!isPaused) {
                                isPaused = true;
                                timeWhenWalkingAutoPaused = mChronometer.getBase() - SystemClock.elapsedRealtime();
                                mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenWalkingAutoPaused);
                                mChronometer.stop();
                            }
                        }
                    }
                } else if (GPSSignalType == GPS_SIGNAL_LOST) {
                    // With the signal lost only the totals are taken; there is no position to add.
                    caloriesGPS = intent.getDoubleExtra("caloriesGPS", 0);
                    distanceKmGPS = intent.getDoubleExtra("distanceKmGPS", 0);
                    speedGPS = intent.getDoubleExtra("speedGPS", 0);
                    GPSLost();
                } else if (GPSSignalType == GPS_SIGNAL_RESTORING) {
                    // While restoring, totals and accuracy update but no route point is added.
                    caloriesGPS = intent.getDoubleExtra("caloriesGPS", 0);
                    distanceKmGPS = intent.getDoubleExtra("distanceKmGPS", 0);
                    speedGPS = intent.getDoubleExtra("speedGPS", 0);
                    accuracy = intent.getFloatExtra("accuracyGPS", 0);
                    setGPSIndicator(accuracy);
                }
                // Runs for every broadcast type, so distance, calories and time format stay
                // current.
                sendLocationToUI();
            }
        }
    }

    /**
     * Copies the step count from each broadcast into the steps view; it is registered only between
     * start and stop.
     */
    private class MyAccReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            numberOfSteps = intent.getIntExtra("numberOfSteps", 0);
            tvSteps.setText("" + numberOfSteps);
        }
    }

    /**
     * Shows the searching icon on every loss but the warning dialog only once per workout, since
     * only resetVariables clears isNoGPSMessageShown.
     */
    private void GPSLost() {
        setGPSIndicator(0);
        if (!isNoGPSMessageShown) {
            isNoGPSMessageShown = true;
            iSGPSDialogShown = true;
            try {
                alertUserNoGPS();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the map removes everything, so the start marker and the full polyline are added
     * again; the z-index of 1 keeps the route above overlays at the default 0.
     */
    private void drawRoute() {
        if (mMap != null && pLine != null && latLonArray.size() > 0) {
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(latLonArray.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
            mMap.addPolyline(pLine).setZIndex(1);
        }
    }

    private void sendLocationToUI() {
        if (units.equalsIgnoreCase("Imperial")) {
            // Distance arrives in kilometres; Imperial multiplies by 0.621371, so 5 km shows as
            // 3.11.
            tvDistance.setText(String.format("%.2f", (distanceKmGPS * 0.621371)));
        } else {
            tvDistance.setText(String.format("%.2f", distanceKmGPS));
        }
        tvCalories.setText(String.format("%.1f", caloriesGPS));
        // Elapsed workout time without pauses, computed like the chronometer base in startWorkout.
        long timeNow = SystemClock.elapsedRealtime() - (long) (startTimeMiliSec + totalPausedMillis);
        // Show hours once the workout runs longer than one hour
        if (timeNow > 3600000) {
            // Past one hour the chronometer text already includes the hour, so the "00:" prefix is
            // dropped.
            mChronometer.setFormat("%s");
        }
    }

    /**
     * Picks the icon by accuracy: 0 searching, above 30 bad, above 15 up to 30 fair, above 0 up to
     * 15 good; for example 20 shows fair. The image changes only when the level differs from
     * signalGPS, and negative values match no branch.
     */
    private void setGPSIndicator(float accuracy) {
        if (accuracy == 0 && signalGPS != 0) {
            signalGPS = 0;
            gpsSignalIv.setImageResource(R.drawable.gps_searching);
        } else if (accuracy > 30 && signalGPS != 1) {
            signalGPS = 1;
            gpsSignalIv.setImageResource(R.drawable.gps_bad);
        } else if (accuracy > 15 && accuracy <= 30 && signalGPS != 2) {
            signalGPS = 2;
            gpsSignalIv.setImageResource(R.drawable.gps_fair);
        } else if (accuracy > 0 && accuracy <= 15 && signalGPS != 3) {
            signalGPS = 3;
            gpsSignalIv.setImageResource(R.drawable.gps_good);
        }
    }
}
