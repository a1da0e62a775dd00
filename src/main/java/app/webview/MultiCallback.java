/*
 * Routes several unrelated callbacks through one object. The constructor fixes kind and target,
 * and each interface method casts target to the type that kind implies before acting on it.
 * Activity results with kind 10 size-check a picked image before importing it, kind 11 starts a
 * workout import thread, and any other kind handles the consent result for video recording. Node
 * lists from the wearable API switch the shared watch flag on or off, and popup menu picks change
 * the map's type or route colouring. A kind paired with a target of the wrong type fails with a
 * ClassCastException at the first cast.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.Node;
import com.renreto.pedometer.ConnectWatch;
import com.renreto.pedometer.DialogClickListener;
import com.renreto.pedometer.DismissDialogListener;
import com.renreto.pedometer.ImportHolder;
import com.renreto.pedometer.ImportImage;
import com.renreto.pedometer.ImportThread;
import com.renreto.pedometer.ImportWorkouts;
import com.renreto.pedometer.MapTypeMenuListener;
import com.renreto.pedometer.R;
import com.renreto.pedometer.RecordAnimationService;
import com.renreto.pedometer.Report1Video;
import com.renreto.pedometer.Workout;
import com.renreto.pedometer.WorkoutSetup;

import java.io.InputStream;
import java.util.List;

/** Shared callback object; {@code kind} selects which behaviour a callback uses. */
@SuppressWarnings("rawtypes")
public final class MultiCallback implements ActivityResultCallback, OnSuccessListener<List<Node>>, PopupMenu.OnMenuItemClickListener {
    /**
     * selects the branch that onActivityResult and onSuccess take; it is fixed once constructed
     */
    public final int kind;
    /**
     * The object the callbacks act on. Its required type depends on kind, and it is cast on every
     * call, so it must be set before any callback fires.
     */
    public Object target;

    public @Override void onActivityResult(Object arg) {
        switch(kind) { 
            case 10 ->
            {
                var result = (ActivityResult) arg;

                var activity = (ImportImage) this.target;

                // Both a success code and a non-null data intent are needed; any other outcome
                // shows the load error.
                if ((result.getResultCode() == Activity.RESULT_OK) && (result.getData() != null)) {
                    try {
                        Uri selectedImage = result.getData().getData();

                        if (selectedImage != null) {
                            InputStream inputStream = null;
                            // an image whose size cannot be read gets the same warning as a too large one
                            boolean tooLarge = true;
                            try {
                                int size = 0;
                                inputStream = activity.getContentResolver().openInputStream(selectedImage);
                                if (inputStream != null) {
                                    byte[] buffer = new byte[8192];
                                    int read;
                                    // Counts bytes in 8192-byte chunks and stops once the total
                                    // exceeds 6291456 (6 MiB), so a large file is not read to its
                                    // end. A file of exactly 6291456 bytes fills 768 chunks, then
                                    // the next read returns -1 and it passes; one byte more stops
                                    // after chunk 769 and is flagged.
                                    while (size <= 6291456 && (read = inputStream.read(buffer)) != -1) {
                                        size += read;
                                    }
                                    inputStream.close();
                                }
                                // A null stream leaves size at 0, so it counts as not too large
                                // and goes on to the import.
                                tooLarge = size > 6291456;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (tooLarge) {
                                AlertDialog.Builder warningNeedSave = new AlertDialog.Builder(activity);
                                warningNeedSave.setIcon(R.drawable.ic_warning_black_24dp);
                                warningNeedSave.setTitle(activity.getResources().getString(R.string.tooLargeImageTitle));
                                warningNeedSave.setMessage(activity.getResources().getString(R.string.tooLargeImageText));
                                // The OK button is handled by a DialogClickListener of kind 2 that
                                // is given this callback object.
                                DialogClickListener choice = new DialogClickListener(2, this);
                                warningNeedSave.setPositiveButton(android.R.string.ok, choice);
                                warningNeedSave.show();
                                // Returning here skips the import, so only images within the limit
                                // reach ImportHolder.
                                return;
                            }

                            (new ImportHolder(1, this, selectedImage)).start();
                            
                        } else {
                            // A result without a Uri is treated as a failed load.
                            activity.showLoadError();
                        }
                    } catch (Exception e) {
                    	// A failure after the size check is only logged; the user gets no message.
                    	e.printStackTrace();
                    }

                } else {
                    activity.showLoadError();
                }
            }
            case 11 ->
            {
                var result = (ActivityResult) arg;
            
                var variables = (ImportWorkouts) target;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // The picker's intent is stored on the activity, which is then handed to
                        // ImportThread, before the thread starts.
                        variables.pickerIntent = result.getData();
                        // the GPX flag is checked first, so with both flags set only mode 0 runs;
                        // with neither set nothing happens and no toast is shown
                        if (variables.gpxImported) {
                            (new ImportThread(variables, 0)).start();
                        } else if (variables.kmlImported) {
                            (new ImportThread(variables, 1)).start();
                        }
                    } catch (Exception e) {
                        // A failure while starting the import shows the same toast as a cancelled
                        // picker.
                        Toast.makeText(variables.getApplicationContext(), (variables.getResources().getString(R.string.workoutNotImported)), Toast.LENGTH_LONG).show();                 
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(variables.getApplicationContext(), (variables.getResources().getString(R.string.workoutNotImported)), Toast.LENGTH_LONG).show();
                }
            }
            default ->
            {
                // Any kind other than 10 and 11 treats the result as consent for recording a route
                // video on Report1Video.
                var result = (ActivityResult) arg;
                var activity = (Report1Video) target;
       
                if(result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // Keeping the screen on is attempted first; if it throws, the error is
                        // logged and recording still goes ahead.
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                            
                    Intent intent = new Intent(activity, RecordAnimationService.class);
                    intent.setAction("1");
                    // The granted data intent and result code are handed to RecordAnimationService
                    // with action "1" and the chosen quality.
                    intent.putExtra("mResultData", result.getData());
                    intent.putExtra("result", result.getResultCode());
                    intent.putExtra("quality", activity.videoQuality);
                    // The service starts later, so a failure flag still set here is the last
                    // run's; a new failure is reported when playback ends.
                    RecordAnimationService.recordingFailed = false;
                    activity.startService(intent);
                    // Recording is marked as started before the flag is checked, and it is cleared
                    // again if the flag reports a failure.
                    activity.recording = true;
                    // A failure shows an error dialog instead of starting playback; otherwise the
                    // route starts with recording on.
                    if (RecordAnimationService.recordingFailed) {
                        activity.recording = false;
                        AlertDialog.Builder warningNeedSave = new AlertDialog.Builder(activity);
                        warningNeedSave.setIcon(R.drawable.ic_warning_black_24dp);
                        warningNeedSave.setTitle(R.string.errorRecordingVideoTitle);
                        warningNeedSave.setMessage(activity.getString(R.string.errorRecordingVideoText));
                        DismissDialogListener choice = new DismissDialogListener(9);
                        warningNeedSave.setPositiveButton(android.R.string.ok, choice);
                        warningNeedSave.show();
                    } else
                        Report1Video.startRoute(activity, true);
                } else {
                    // Declined consent clears recording and shows an explanation whose OK is
                    // handled by a DialogClickListener of kind 7 that is given this object.
                    activity.recording = false;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setIcon(R.drawable.ic_warning_black_24dp);
                    dialog.setTitle(R.string.recordVideoTitle);
                    dialog.setMessage(activity.getString(R.string.RecordAnimationText));
                    DialogClickListener choice = new DialogClickListener(7, this);
                    dialog.setPositiveButton(android.R.string.ok, choice);
                    dialog.show();
                }
            }
        }
    } 

    /**
     * Sets the shared Workout.watchEnabled flag from whether any node is connected. Kind 16 acts
     * on a Workout; every other kind acts on a WorkoutSetup, which also unchecks its watch switch
     * when no node is found.
     */
    public @Override void onSuccess(List<Node> arg)
    {
        List<Node> result = null;
        switch (kind) { 
        // The default branch is written first, but arrow cases do not fall through, so only kind
        // 16 reaches the branch below.
        default -> 
        {
            result = arg;
            var activity = (WorkoutSetup) target;

            // An empty list turns watch support off and opens ConnectWatch with type 2.
            if (result.size() > 0) {
                Workout.watchEnabled = true;
                Toast.makeText(activity, (activity.getResources().getString(R.string.appsConnected)), Toast.LENGTH_LONG).show();
            } else {
                Workout.watchEnabled = false;
                activity.connectWatchSwitch.setChecked(false);
                Intent startIntent = new Intent(activity, ConnectWatch.class);
                startIntent.putExtra("type", 2);
                activity.startActivity(startIntent);
            }
        }

        case 16 -> 
        {
            result = arg;
            var activity = (Workout) target;

            if (result.size() > 0) {
                Workout.watchEnabled = true;
                Toast.makeText(activity, (activity.getResources().getString(R.string.appsConnected)), Toast.LENGTH_LONG).show();
            } else {
                Workout.watchEnabled = false;
                Intent startIntent = new Intent(activity, ConnectWatch.class);
                startIntent.putExtra("type", 2);
                activity.startActivity(startIntent);
            }
        }
        }
    }

    /**
     * kind 13 sets the map type of Report1LargeMap from the picked item, kind 14 its route
     * colouring; both redraw at once
     */
    public @Override boolean onMenuItemClick(MenuItem item)
    {
        // The target must be a MapTypeMenuListener, and the change is applied to its map field.
        var map = ((MapTypeMenuListener) target).map;
        int id = item.getItemId();
        // Any kind other than 13 takes the colouring branch.
        if (kind == 13) {
            if (id == R.id.map_type_satellite) {
                map.mapType = "2";
            } else if (id == R.id.map_type_terrain) {
                map.mapType = "3";
            } else if (id == R.id.map_type_hybrid) {
                map.mapType = "4";
            } else {
                // An item that is not listed falls back to map type "1".
                map.mapType = "1";
            }
            map.applyMapType();
        } else {
            if (id == R.id.route_type_pace) {
                map.colorMode = 2;
            } else if (id == R.id.route_type_elevation) {
                map.colorMode = 3;
            } else {
                // An item that is not listed falls back to colour mode 1.
                map.colorMode = 1;
            }
            map.drawRoute();
        }
        // Returning true marks the click as handled for every item.
        return true;
    }

    /**
     * Both values are stored as given without checks; a mismatch surfaces only when a callback
     * casts target.
     */
    public MultiCallback(int kind, Object target) 
    {
        this.kind = kind;
        this.target = target;
    }

}
