package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

/**
 * ImportWorkouts buttons. Mode 0 closes the screen; 1 (GPX) and 2 (KML) set the file type the
 * picker result is parsed as, then open the document picker.
 */
public final class ImportWorkoutsClickListener implements View.OnClickListener {
    public final int mode;
    public final ImportWorkouts activity;

    public ImportWorkoutsClickListener(ImportWorkouts activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.gpxImported = true;
                activity.kmlImported = false;
                activity.filePickerLauncher.launch(picker());
                break;
            default:
                activity.gpxImported = false;
                activity.kmlImported = true;
                activity.filePickerLauncher.launch(picker());
                break;
        }
    }

    /** Any file type is offered, since GPX and KML have no MIME type every provider knows. */
    private static Intent picker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }
}
