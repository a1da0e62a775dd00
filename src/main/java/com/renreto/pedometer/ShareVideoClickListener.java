package com.renreto.pedometer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Click handler for the video dialog's buttons: mode 0 shares the recorded video, mode 1 saves it,
 * and any other value closes the dialog and shows the actions again.
 */
public final class ShareVideoClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Report1Video video;
    public final int mode;

    public ShareVideoClickListener(Report1Video video, Dialog dialog, int mode) {
        this.mode = mode;
        this.video = video;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                try {
                    // With no recorded video URI nothing is shared, but the dialog is still
                    // dismissed below.
                    if (RecordAnimationService.videoUri != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // Without this grant the receiving app cannot open the content URI passed
                        // in EXTRA_STREAM.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("video/mp4");
                        intent.putExtra(Intent.EXTRA_STREAM, RecordAnimationService.videoUri);
                        this.video.startActivity(Intent.createChooser(intent, "Choose an app"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                this.dialog.dismiss();
                break;
            case 1:
                // The actions stay hidden on the save path; only the default mode makes them
                // visible again.
                this.video.actionsLayout.setVisibility(View.INVISIBLE);
                // From API 29 on, the save goes ahead without checking WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    this.video.showSettingsDialog();
                } else {
                    int permissionCheck = this.video.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Explain why storage access is needed before asking again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this.video, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.video);
                            builder.setTitle(this.video.getResources().getString(R.string.permission_STORAGE_rationale_title));
                            builder.setMessage(this.video.getResources().getString(R.string.permission_STORAGE_rationale));
                            builder.setPositiveButton(this.video.getResources().getString(R.string.OK), new DialogClickListener(6, this));
                            final Dialog rationaleDialog = builder.create();
                            // The rationale can only be left through its OK button.
                            rationaleDialog.setCanceledOnTouchOutside(false);
                            rationaleDialog.show();
                        } else {
                            this.video.resultLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    } else {
                        this.video.showSettingsDialog();
                    }
                }

                this.dialog.dismiss();
                break;
            default:
                this.video.actionsLayout.setVisibility(View.VISIBLE);
                this.dialog.dismiss();
                break;
        }

    }
}
