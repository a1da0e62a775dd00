/*
 * Saves the edits made on the training edit screen when its button is tapped. It copies the title
 * and note from the inputs, checks the entered values, writes the workout and its post-workout
 * details to the database, updates goal progress by the change only, then opens the report for the
 * same id and closes the editor. Input that fails the check shows an error dialog and saves
 * nothing.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class SaveTrainingClickListener implements View.OnClickListener {
    public final EditTraining editTraining;
    public final int id; public final DayRecord dayRecord;
    public SaveTrainingClickListener(EditTraining et, int id, DayRecord rec){
        this.editTraining=et;
        this.id=id;
        this.dayRecord=rec;
    }
    @Override
    public final void onClick(View v) {
        editTraining.title = editTraining.titleInput.getText().toString();
        editTraining.note = editTraining.noteInput.getText().toString();


        // Every numeric field except month must be above zero, so a start time of day of 0 or a
        // zero distance blocks the save; month may be 0 because it is zero-based here.
        if(editTraining.steps>0 && editTraining.distance>0 && editTraining.durationMillis>0 && editTraining.timeOfDayMillis>0 && editTraining.year>0 && editTraining.month>=0 && editTraining.day>0){
            editTraining.endTimeText = records.RecordAdapter.format(editTraining.timeOfDayMillis + editTraining.durationMillis);
            // The stored month is one-based: 0 becomes 1 and 11 becomes 12; a value of 12 would
            // give 13, which wraps to 1.
            int monthToSave = editTraining.month+1;
            if(monthToSave==13) monthToSave = 1;

            DatabaseHelper db = new DatabaseHelper(editTraining);

            // Route, elevation, speed, step and heart rate arrays come unchanged from the loaded
            // DayRecord, so only the edited totals and labels change.
            db.updateWorkout(id, editTraining.steps, editTraining.distance, editTraining.calories, editTraining.durationMillis, editTraining.maxSpeed,dayRecord.elevationLost,dayRecord.elevationGain, dayRecord.minElevation,dayRecord.maxElevation, editTraining.timeText, editTraining.endTimeText, editTraining.year,monthToSave, editTraining.day,dayRecord.latLonArray,dayRecord.speedArray,dayRecord.elevationArray, dayRecord.distanceArray, dayRecord.stepsArray, editTraining.shoesID, dayRecord.heartRateArray);
            db.updatePostWorkout(editTraining.sessionId,editTraining.feel,editTraining.route,editTraining.weather, editTraining.temperatureCelsius,editTraining.title,editTraining.note, editTraining.avgHeartRate,editTraining.maxHeartRate,editTraining.windDirection,id,editTraining.windSpeed, editTraining.imagePath);
            db.close();

            // Milliseconds to minutes: 5,400,000 ms gives 90.0. The goal totals loaded on opening
            // already hold the workout as it was, so only the change is added and no workout is
            // counted.
            double durationMinutes = (editTraining.durationMillis - dayRecord.timeMillis) / (1000.0 * 60.0);
            editTraining.backgroundHelper.checkGoals(editTraining.distance - dayRecord.distance, editTraining.calories - dayRecord.calories, durationMinutes, editTraining.steps - dayRecord.steps);

            // The static pending image path is cleared only after a successful save; the error
            // branch leaves it set.
            EditTraining.pendingImagePath="";

            Intent report = new Intent(editTraining, Report.class);
            report.putExtra("id",id);
            editTraining.startActivity(report);
            editTraining.finish();

        }else{
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(editTraining);

            dlgAlert.setIcon(R.drawable.ic_warning_black_24dp);
            dlgAlert.setTitle(R.string.Error_saving_data);
            dlgAlert.setMessage(editTraining.getString(R.string.Error_saving_data_text));
            dlgAlert.setPositiveButton(android.R.string.ok, null);
            dlgAlert.show();

        }
    }
}
