/*
 * Click handler for Report1Video's buttons, chosen by action. Action 0 dismisses the end dialog
 * and finishes the activity, and 1 just finishes it. Action 2 swaps the settings dialog for a
 * notice screen. Any other value, used as 3 by that notice's Save button, resets the replay and
 * asks for screen-capture permission to record it.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

public final class ReportVideoClickListener implements View.OnClickListener {

    public final int action;
    public final Report1Video report;

    public ReportVideoClickListener(Report1Video c, int i) {
        this.action = i;
        this.report = c;
    }

    @Override
    public void onClick(final View view) {
        final Report1Video c = this.report;
        switch (this.action) {
            case 0: {
                // pendingDialog1 must be non-null here; ScanAndRecordTimer sets it before
                // attaching action 0 to the back icon.
                c.pendingDialog1.dismiss();
                c.finish();
                break;
            }
            case 1: {
                c.finish();
                break;
            }
            case 2: {
                // settingsDialog may already be gone; a failed dismiss is printed and the notice
                // still opens.
                try {
                    c.settingsDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                View noticeView = c.getLayoutInflater().inflate(R.layout.animation_next_screen_message, null);
                builder.setView(noticeView);
                Button btnSave = noticeView.findViewById(R.id.btnSave);
                TextView tvNextScreen = noticeView.findViewById(R.id.tvNextScreen);
                // VANILLA_ICE_CREAM and newer get the onNextScreen2 text, older releases
                // onNextScreen.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    tvNextScreen.setText(c.getResources().getString(R.string.onNextScreen2));
                } else {
                    tvNextScreen.setText(c.getResources().getString(R.string.onNextScreen));
                }
                // Save chains to the default branch below, which starts the recording run.
                btnSave.setOnClickListener(new ReportVideoClickListener(c, 3));
                // Kept on the activity so the default branch can dismiss it.
                c.pendingDialog2 = builder.create();
                c.pendingDialog2.show();
                break;
            }
            default: {
                try {
                    c.pendingDialog2.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Replay state is rewound before recording: playback is reset, the index and tick
                // counter are zeroed, and the values are refreshed.
                c.resetPlayback();
                c.currentIndex = 0;
                c.elapsedTicks = 0;
                c.currentIndex = 0;
                c.updateValues();
                View dValueLayout = c.titleLayout;
                // The title starts one height above its place and drops in over 50 ms.
                TranslateAnimation animate = new TranslateAnimation(0, 0, (dValueLayout.getHeight() * -1), 0);
                animate.setDuration(50);
                animate.setFillAfter(true);
                dValueLayout.startAnimation(animate);
                animate.setAnimationListener(new VisibilityAnimationListener2(c, dValueLayout, 1));
                Report1Video.resetValueView(c.panel1);
                Report1Video.resetValueView(c.panel2);
                Report1Video.resetValueView(c.panel3);
                Report1Video.resetValueView(c.panel4);
                // Cleared together with the four panel resets above, before a new run.
                c.point1Shown = false;
                c.point2Shown = false;
                c.point3Shown = false;
                if (c.googleMap != null) {
                    c.googleMap.clear();
                    // latLngs must hold at least one point; get(0) throws on an empty list.
                    c.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(c.latLngs.get(0)).zoom(16.5f).build()));
                }
                // Set before capture is requested; ScanAndRecordTimer's onFinish reads it to pick
                // the end dialog over the share prompt.
                c.recording = true;
                c.projectionManager = (MediaProjectionManager) c.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // The capture intent asks the user to allow screen capture; projectionLauncher
                // receives the answer.
                Intent captureIntent = new Intent(c.projectionManager.createScreenCaptureIntent());
                c.projectionLauncher.launch(captureIntent);
                break;
            }
        }
    }
}
