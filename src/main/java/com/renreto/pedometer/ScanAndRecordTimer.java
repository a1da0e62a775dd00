/*
 * One CountDownTimer class serving two screens, with the mode fixed by the constructor. Mode 0,
 * for ConnectHRSensor, runs 10 s in 1 s ticks, shows a falling seconds count and stops the
 * Bluetooth LE scan at the end. Mode 1, for Report1Video, runs 3.5 s in 250 ms ticks, slides in
 * four value panels and fills the elevation bar. It then ends with either the recording end dialog
 * or a share prompt. ticksLeft counts down in mode 0 and up in mode 1.
 */
package com.renreto.pedometer;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ScanAndRecordTimer extends CountDownTimer {

    public int ticksLeft;
    public final int mode;
    public final AppCompatActivity target;

    public ScanAndRecordTimer(ConnectHRSensor c) {
        super(10000, 1000);
        this.mode = 0;
        this.target = c;
        // Starts at 11 because onTick decrements before showing it, so the first tick shows 10.
        this.ticksLeft = 11;
    }

    public ScanAndRecordTimer(Report1Video c) {
        super(3500, 250);
        this.mode = 1;
        this.target = c;
        // Counts up from 0 here; the first tick makes it 1.
        this.ticksLeft = 0;
    }

    @Override
    public void onFinish() {
        switch (this.mode) {
            case 0: {
                final ConnectHRSensor c = (ConnectHRSensor) this.target;
                // ScanResultCallback also calls this directly when a device is found, before the
                // timer runs out.
                c.scanning = false;
                c.scanDurationView.setVisibility(View.GONE);
                // stopScan is only reached below API 31 or with BLUETOOTH_SCAN granted.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(c, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
                    // No adapter gives an Error toast; a disabled adapter skips stopScan and
                    // leaves the button text unchanged.
                    if (c.bluetoothAdapter != null) {
                        boolean isEnabled = c.bluetoothAdapter.isEnabled();
                        if (isEnabled) {
                            c.leScanner.stopScan(c.scanCallback);
                            // After stopping, the button label returns to Scan.
                            c.scanButton.setText(c.getResources().getString(R.string.Scan));
                        }
                    } else {
                        Toast.makeText(c, c.getResources().getString(R.string.Error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            default: {
                Report1Video c = (Report1Video) this.target;
                // recording picks the ending. While recording, the end dialog and its animation
                // run. Otherwise the result layout and a share prompt appear.
                if (c.recording) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(c, R.style.DialogThemeEnd);
                    View view = c.getLayoutInflater().inflate(R.layout.show_end_animation_screen,null);
                    builder.setView(view);
                    ImageView ivBack = view.findViewById(R.id.ivBack);
                    ImageView ivIcon = view.findViewById(R.id.ivIcon);
                    ImageView ivGooglePlayDownload = view.findViewById(R.id.ivGooglePlayDownload);
                    TextView tvAppName = view.findViewById(R.id.tvAppName);
                    // Action 0 on the back icon dismisses this dialog and finishes the activity.
                    ivBack.setOnClickListener(new ReportVideoClickListener(c, 0));
                    c.pendingDialog1 = builder.create();
                    c.pendingDialog1.show();
                    c.pendingDialog1.setOnDismissListener(new DismissHandler(c, 1));
                    // Stored on the activity as reportTimer; its tick 8 or its onFinish stops the
                    // recording and shares.
                    c.reportTimer = new ReportAnimationTimer(c, ivIcon, tvAppName, ivGooglePlayDownload, ivBack);
                    c.reportTimer.start();
                } else {
                    // Without recording, the progress bar and controls are hidden and the result
                    // layout is shown.
                    c.elevProgress.setVisibility(View.INVISIBLE);
                    c.controlsLayout.setVisibility(View.INVISIBLE);
                    c.resultLayout.setVisibility(View.VISIBLE);
                    Dialog dialog = new Dialog(c);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.share_video_animation);
                    Button bYes = dialog.findViewById(R.id.btnYes);
                    Button bNo = dialog.findViewById(R.id.btnNo);
                    TextView textView28 = dialog.findViewById(R.id.textView28);
                    TextView midtext = dialog.findViewById(R.id.textView1);
                    textView28.setText(c.getResources().getString(R.string.recordVideoTitle));
                    midtext.setText(c.getResources().getString(R.string.recordVideoText));
                    // Yes and No go to ShareVideoClickListener modes 1 and 2, each given this
                    // dialog.
                    bYes.setOnClickListener(new ShareVideoClickListener(c, dialog, 1));
                    bNo.setOnClickListener(new ShareVideoClickListener(c, dialog, 2));

                    // A failing show is printed, not rethrown, so summaryTimer below is still
                    // cleared.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs in both endings.
                c.summaryTimer = null;
                break;
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (this.mode) {
            case 0: {
                this.ticksLeft--;
                ConnectHRSensor sensor = (ConnectHRSensor) this.target;
                TextView textView = sensor.scanDurationView;
                textView.setText("" + this.ticksLeft);
                break;
            }
            default: {
                Report1Video video = (Report1Video) this.target;
                this.ticksLeft++;
                // With 250 ms ticks, panels 1 to 4 appear at ticks 1 to 4, about a quarter second
                // apart; tick 5 sets the bar, and later ticks do nothing.
                if (this.ticksLeft == 1) {
                    Report1Video.slideInFromRight(video.panel1);
                } else if (this.ticksLeft == 2) {
                    Report1Video.slideInFromRight(video.panel2);
                } else if (this.ticksLeft == 3) {
                    Report1Video.slideInFromRight(video.panel3);
                } else if (this.ticksLeft == 4) {
                    Report1Video.slideInFromRight(video.panel4);
                } else if (this.ticksLeft == 5) {
                    // Progress is distances.size() minus 3; for example, 50 distances give 47.
                    video.elevProgress.setProgress(video.distances.size() - 3);
                }
                break;
            }
        }
    }
}
