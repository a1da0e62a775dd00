/*
 * Runnable that tells the user a workout import failed, using the ImportWorkouts activity reached
 * through the given ImportThread's owner field to show a long toast.
 */
package com.renreto.pedometer;

import android.widget.Toast;

public final class ImportErrorRunnable implements Runnable {

    public final int mode;
    public final ImportThread importer;

    public ImportErrorRunnable(ImportThread importer, int mode) {
        this.mode = mode;
        this.importer = importer;
    }

    @Override
    public void run() {
        // mode changes nothing visible: modes 0, 1 and every other value show the same
        // workoutNotImported message.
        switch (this.mode) {
            case 0: {
                final ImportWorkouts workouts = importer.owner;
                // The toast uses the application context, while the message text is read from the
                // activity's resources.
                Toast.makeText(workouts.getApplicationContext(),
                        workouts.getResources().getString(R.string.workoutNotImported),
                        Toast.LENGTH_LONG).show();
                break;
            }
            case 1: {
                final ImportWorkouts workouts = importer.owner;
                Toast.makeText(workouts.getApplicationContext(),
                        workouts.getResources().getString(R.string.workoutNotImported),
                        Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                final ImportWorkouts workouts = importer.owner;
                Toast.makeText(workouts.getApplicationContext(),
                        workouts.getResources().getString(R.string.workoutNotImported),
                        Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
