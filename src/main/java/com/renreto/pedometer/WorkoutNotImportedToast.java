/*
 * Shows a long toast with the workoutNotImported text, using the ImportWorkouts activity held by
 * the importer. All three branches do the same thing, so kind does not change what is shown. A
 * Toast must be created on a thread with a Looper, so this Runnable has to run on one, such as the
 * main thread.
 */
package com.renreto.pedometer;

import android.widget.Toast;

public final class WorkoutNotImportedToast implements Runnable {
    public final int kind;
    public final ImportThread importer;

    public WorkoutNotImportedToast(ImportThread importer, int kind) {
        this.kind = kind;
        this.importer = importer;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ImportWorkouts w = importer.owner;
                // The toast is created with the application context, while its text comes from the
                // activity's resources.
                Toast.makeText(w.getApplicationContext(),
                        w.getResources().getString(R.string.workoutNotImported), Toast.LENGTH_LONG).show();
                break;
            }
            case 1: {
                ImportWorkouts w = importer.owner;
                Toast.makeText(w.getApplicationContext(),
                        w.getResources().getString(R.string.workoutNotImported), Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                ImportWorkouts w = importer.owner;
                Toast.makeText(w.getApplicationContext(),
                        w.getResources().getString(R.string.workoutNotImported), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
