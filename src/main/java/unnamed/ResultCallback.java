/*
 * Sends each activity result to the screen that registered it, casting target according to kind.
 * For permission kinds 4 to 9 the result becomes a granted flag. A denial closes the
 * backup/restore, CSV export, workout export and image import screens, but does nothing on the
 * heart-rate sensor and video report screens. Any other kind is treated as the restore screen's
 * ActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.renreto.pedometer.BackgroundTask;
import com.renreto.pedometer.BackupRestore;
import com.renreto.pedometer.ConnectHRSensor;
import com.renreto.pedometer.ExportCSV;
import com.renreto.pedometer.ExportWorkout;
import com.renreto.pedometer.ImportImage;
import com.renreto.pedometer.MainActivity;
import com.renreto.pedometer.Report1Video;
import com.renreto.pedometer.Start1;

/**
 * Activity-result callback shared by several screens; `kind` picks the screen. Kinds 4 to 9 get
 * the Boolean of a permission request, kind 13 the ActivityResult of the restore screen.
 */
@SuppressWarnings({"rawtypes"})
public final class ResultCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Same as the main constructor with the arguments swapped; the byte kind widens to int.
    public ResultCallback(Object target, byte kind) {
        this(kind, target);
    }

    @Override
    public final void onActivityResult(Object result) {
        // A permission result is TRUE only when granted.
        boolean granted = Boolean.TRUE.equals(result);
        // granted is computed for every kind but read only by kinds 4 to 9. For the default kind
        // the result is an ActivityResult, so granted is false there.
        switch (kind) {
            case 4: {
                BackupRestore restore = (BackupRestore) target;
                if (granted) {
                    // backingUp picks the direction: a backup runs at once on BackgroundTask kind
                    // 2, while a restore first shows its dialog.
                    if (restore.backingUp) {
                        new BackgroundTask(2, restore).start();
                    } else {
                        restore.showRestoreDialog();
                    }
                } else {
                    restore.finish();
                }
                return;
            }
            case 5:
                // Only a grant leads back into checkPermissions. A denial leaves the sensor screen
                // open.
                if (granted) {
                    ((ConnectHRSensor) target).checkPermissions();
                }
                return;
            case 6: {
                ExportCSV export = (ExportCSV) target;
                if (granted) {
                    export.writeCsvFile();
                } else {
                    export.finish();
                }
                return;
            }
            case 7: {
                ExportWorkout export = (ExportWorkout) target;
                if (granted) {
                    // Type 1 exports GPX, type 2 KML.
                    if (export.workoutType == 1) {
                        export.exportGpx();
                    } else if (export.workoutType == 2) {
                        // A granted permission with any workoutType other than 1 or 2 exports
                        // nothing and leaves the screen open.
                        export.exportKml();
                    }
                } else {
                    export.finish();
                }
                return;
            }
            case 8: {
                ImportImage image = (ImportImage) target;
                if (granted) {
                    image.openImagePicker();
                } else {
                    image.finish();
                }
                return;
            }
            case 9:
                if (granted) {
                    ((Report1Video) target).showSettingsDialog();
                }
                return;
            default: {
                // Back from the restore screen: after a completed restore (RESULT_OK) the restored
                // data is used from the main screen; otherwise the start screen stays.
                Start1 start = (Start1) target;
                // Every kind not listed above lands here, so a result that is not an
                // ActivityResult would fail this cast.
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    start.startActivity(new Intent(start, MainActivity.class));
                    start.finish();
                }
                return;
            }
        }
    }
}
