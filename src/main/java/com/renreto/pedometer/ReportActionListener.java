/*
 * Each instance is bound to one Report1VideoExport and one action code fixed at construction, and
 * onClick branches on that code. Moment state lives on the export screen in three parallel sets: a
 * done flag, a route index, a note, three image paths and three bitmaps. This listener reads those
 * sets to build the video intent, or clears one set when a moment is removed. The add-moment
 * dialog wires its three image views back to new instances with codes 9 to 11, and its OK button
 * to ActionClickListener2 with code 7.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Click handler of Report1VideoExport. Action 3 leaves the screen, 4 creates the video with the
 * chosen moments, 5 opens the add-moment dialog, 6 to 8 remove moment 1 to 3, and 9 to 11 pick
 * the image for slot 1 to 3 of the open dialog.
 */
public final class ReportActionListener implements View.OnClickListener {
    public final Report1VideoExport export;
    public final int action;

    public ReportActionListener(Report1VideoExport export, int action) {
        this.export = export;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        final Report1VideoExport a = export;
        switch (action) {
            case 3:
                a.finish();
                break;
            case 4: {
                // The trip values go on as they came in; each finished moment adds its route
                // index, note and image paths.
                Intent intent = new Intent(a, Report1Video.class);
                intent.putExtra("startTime", a.startTime);
                intent.putExtra("stopTime", a.stopTime);
                intent.putExtra("date", a.date);
                intent.putExtra("maxSpeed", a.maxSpeed);
                intent.putExtra("units", a.units);
                intent.putExtra("id", a.reportId);
                intent.putExtra("distance", a.distance);
                intent.putExtra("avgSpeed", a.avgSpeed);
                intent.putExtra("duration", a.duration);
                intent.putExtra("privacyZone", a.privacyZone);
                // The screen's mapType goes out under the key mapTypeForAnimation, and reportId
                // goes out under id.
                intent.putExtra("mapTypeForAnimation", a.mapType);
                intent.putExtra("animSpeed", a.animSpeed);

                // The isPointSet flags are always sent. Location, note and image extras are sent
                // only for a finished moment, so an unset moment carries none of them.
                intent.putExtra("isPointSet1", a.phaseOneDone);
                if (a.phaseOneDone) {
                    // Moment 1's route index is read from lastSlot, moment 2's from lastFrame and
                    // moment 3's from frameCount.
                    intent.putExtra("location1", a.lastSlot);
                    intent.putExtra("note1", a.point1Note);
                    intent.putExtra("selectedImage1a", a.normalPath1);
                    intent.putExtra("selectedImage1b", a.normalPath2);
                    intent.putExtra("selectedImage1c", a.normalPath3);
                }
                intent.putExtra("isPointSet2", a.phaseTwoDone);
                if (a.phaseTwoDone) {
                    intent.putExtra("location2", a.lastFrame);
                    intent.putExtra("note2", a.point2Note);
                    intent.putExtra("selectedImage2a", a.secondPath1);
                    intent.putExtra("selectedImage2b", a.secondPath2);
                    intent.putExtra("selectedImage2c", a.secondPath3);
                }
                intent.putExtra("isPointSet3", a.phaseThreeDone);
                if (a.phaseThreeDone) {
                    intent.putExtra("location3", a.frameCount);
                    intent.putExtra("note3", a.point3Note);
                    intent.putExtra("selectedImage3a", a.thirdPath1);
                    intent.putExtra("selectedImage3b", a.thirdPath2);
                    intent.putExtra("selectedImage3c", a.thirdPath3);
                }
                a.startActivity(intent);
                // The export screen closes a moment later, behind the video.
                new DispatchCountDownTimer(a).start();
                break;
            }
            case 5: {
                // Three moments at most; with no route there is nothing to place one on.
                if ((a.phaseOneDone && a.phaseTwoDone && a.phaseThreeDone) || a.locationList == null || a.locationList.size() == 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(a);
                // The layout is inflated with no parent because the dialog supplies its own
                // container.
                View layout = a.getLayoutInflater().inflate(R.layout.add_moment_dialog, null);
                builder.setView(layout);
                SeekBar seekBar = layout.findViewById(R.id.seekBarMoment);
                TextView distanceText = layout.findViewById(R.id.tvMomentDistance);
                EditText noteInput = layout.findViewById(R.id.etMomentNote);
                Button btnOK = layout.findViewById(R.id.btnMomentOK);
                // The preview views are stored on the screen so code outside this method, such as
                // onResume filling a slot, can reach them while the dialog is open.
                a.previewImage1 = layout.findViewById(R.id.ivMoment1);
                a.previewImage2 = layout.findViewById(R.id.ivMoment2);
                a.previewImage3 = layout.findViewById(R.id.ivMoment3);
                // Only the first slot is offered; filling a slot reveals the next one.
                a.previewImage2.setVisibility(View.INVISIBLE);
                a.previewImage3.setVisibility(View.INVISIBLE);
                a.previewImage1.setOnClickListener(new ReportActionListener(a, 9));
                a.previewImage2.setOnClickListener(new ReportActionListener(a, 10));
                a.previewImage3.setOnClickListener(new ReportActionListener(a, 11));
                // One seek step covers three route samples, as RouteProgressSeekListener reads it.
                a.currentPosition = 0;
                // For example, 301 samples give a max of (301 - 1) / 3 = 100. With a single sample
                // the max is 0, so the bar cannot move.
                seekBar.setMax((a.locationList.size() - 1) / 3);
                seekBar.setProgress(0);
                seekBar.setOnSeekBarChangeListener(new RouteProgressSeekListener(a, seekBar, distanceText));
                btnOK.setOnClickListener(new ActionClickListener2(a, noteInput, 7));
                // The shown dialog is kept on the screen in animationTask, and each press of the
                // add button replaces that reference.
                a.animationTask = builder.create();
                a.animationTask.show();
                break;
            }
            case 6:
                // Removing moment 1 clears its flag, paths and bitmaps before hiding its row.
                // Cases 7 and 8 do the same for moments 2 and 3 with their own fields.
                a.phaseOneDone = false;
                a.normalPath1 = null;
                a.normalPath2 = null;
                a.normalPath3 = null;
                a.normalBitmap1 = null;
                a.normalBitmap2 = null;
                a.normalBitmap3 = null;
                clearMoment(a, a.exportLayout1, a.location1ImageA, a.location1ImageB, a.location1ImageC);
                break;
            case 7:
                a.phaseTwoDone = false;
                a.secondPath1 = null;
                a.secondPath2 = null;
                a.secondPath3 = null;
                a.secondBitmap1 = null;
                a.secondBitmap2 = null;
                a.secondBitmap3 = null;
                clearMoment(a, a.exportLayout2, a.location2ImageA, a.location2ImageB, a.location2ImageC);
                break;
            case 8:
                a.phaseThreeDone = false;
                a.thirdPath1 = null;
                a.thirdPath2 = null;
                a.thirdPath3 = null;
                a.thirdBitmap1 = null;
                a.thirdBitmap2 = null;
                a.thirdBitmap3 = null;
                clearMoment(a, a.exportLayout3, a.location3ImageA, a.location3ImageB, a.location3ImageC);
                break;
            default: {
                // ImportImage type 5 saves the picked image and leaves its path in
                // Report1VideoExport.currentImagePath; onResume then fills the chosen slot.
                a.currentSlot = action - 8;
                a.awaitingImage = true;
                Report1VideoExport.currentImagePath = null;
                Intent intent = new Intent(a, ImportImage.class);
                intent.putExtra("type", 5);
                a.startActivity(intent);
                break;
            }
        }
    }

    //  Hides a removed moment's row and clears its three images
    public static void clearMoment(Report1VideoExport a, View row, ImageView imageA, ImageView imageB, ImageView imageC) {
        // Besides GONE, the row takes the screen's shared hiddenParams as its layout params.
        row.setVisibility(View.GONE);
        row.setLayoutParams(a.hiddenParams);
        imageA.setImageDrawable(null);
        imageB.setImageDrawable(null);
        imageC.setImageDrawable(null);
        // imageCount drops by one for each removed moment and is shown out of 3, for example going
        // from 2 to 1 / 3.
        a.counterText.setText(--a.imageCount+" / "+"3");
    }
}
