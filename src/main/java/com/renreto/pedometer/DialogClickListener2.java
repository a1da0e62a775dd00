/*
 * Handles clicks for three screens, reading target, view and callback as different types for each
 * mode. Mode 0 inserts a new shoes_table row from AddNewShoes, and mode 1 updates a shoe through
 * EditShoes; both reject an empty name with a toast, convert a non-metric limit to kilometres and
 * store a month moved forward by one. In both, view is the name field and callback the note field.
 * Any other mode treats view as a CheckBox and callback as a Dialog on a Workout screen.
 */
package com.renreto.pedometer;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public final class DialogClickListener2 implements View.OnClickListener {

    public final AppCompatActivity target;
    public final TextView view;
    /**
     * Typed as KeyEvent.Callback, which both EditText and Dialog implement. It is cast to
     * whichever one the mode expects.
     */
    public final KeyEvent.Callback callback;
    public final int mode;

    public DialogClickListener2(AppCompatActivity target, TextView view, KeyEvent.Callback callback, int mode) {
        this.mode = mode;

        this.target = target;

        this.view = view;
        this.callback = callback;

    }

    @Override
    public final void onClick(View clicked) {
        switch (mode) {
            case 0:
                // Only a completely empty name is rejected. The text is not trimmed, so a name of
                // spaces passes.
                if (!((EditText) view).getText().toString().equalsIgnoreCase("")) {
                    AddNewShoes shoes = (AddNewShoes) target;
                    // The activity's field is changed in place: one is added, and 13 wraps to 1.
                    // For example, 0 is stored as 1 and 12 becomes 13, which then wraps to 1.
                    shoes.selectedMonth = shoes.selectedMonth + 1;
                    if (shoes.selectedMonth == 13) {
                        shoes.selectedMonth = 1;
                    }
                    if(!shoes.units.equalsIgnoreCase("Metric")) {
                        // Miles to kilometres, truncated to an int. For example, 300 becomes 482.
                        shoes.shoesLimit = (int) (shoes.shoesLimit * 1.60934);
                    }
                    DatabaseHelper db = new DatabaseHelper(shoes);
                    String name = ((EditText) view).getText().toString();
                    int day = shoes.selectedDay;
                    int month = shoes.selectedMonth;
                    int year = shoes.selectedYear;
                    int limit = shoes.shoesLimit;
                    String note = ((EditText) callback).getText().toString();
                    // The row is inserted directly, with all three stop fields set to 0.
                    db.database = db.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("SHOES_NAME", name);
                    values.put("START_DAY", day);
                    values.put("START_MONTH", month);
                    values.put("START_YEAR", year);
                    values.put("SHOES_DISTANCE_LIMIT", limit);
                    values.put("STOP_DAY", 0);
                    values.put("STOP_MONTH", 0);
                    values.put("STOP_YEAR", 0);
                    values.put("NOTE", note);
                    db.database.insert("shoes_table", null, values);
                    db.database.close();
                    // The activity finishes only after the row has been written and the database
                    // closed.
                    db.close();
                    shoes.finish();
                } else {
                    Toast toast = Toast.makeText(((AddNewShoes) target).getApplicationContext(), ((AddNewShoes) target).getResources().getString(R.string.notEnteredShoesName), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case 1:
                if (!((EditText) view).getText().toString().equalsIgnoreCase("")) {
                    EditShoes shoes = (EditShoes) target;


                    // Converts the activity's own distanceLimit field in place, as mode 0 does
                    // with shoesLimit.
                    if (!shoes.units.equalsIgnoreCase("Metric")) {
                        shoes.distanceLimit = (int) (shoes.distanceLimit * 1.60934);
                    }
                    // Unlike mode 0, the shifted month is kept in a local variable, so startMonth
                    // itself does not change.
                    int month = shoes.startMonth + 1;
                    if (month == 13) {
                        month = 1;
                    }
                    DatabaseHelper db = new DatabaseHelper(shoes);
                    int shoesId = shoes.id;
                    String name = ((EditText) view).getText().toString();
                    int day = shoes.startDay;
                    int year = shoes.startYear;
                    int limit = shoes.distanceLimit;
                    int stopValue = 0;
                    // Stop day, month and year are all written as 0.
                    db.updateShoes(shoesId, name, day, month, year, limit, stopValue, stopValue, stopValue, ((EditText) callback).getText().toString());
                    db.close();
                    // The saved name and note are also copied back onto the activity before it
                    // finishes.
                    shoes.shoesName = ((EditText) view).getText().toString();
                    shoes.shoesNote = ((EditText) callback).getText().toString();
                    shoes.finish();
                } else {
                    Toast toast = Toast.makeText(((EditShoes) target).getApplicationContext(), ((EditShoes) target).getResources().getString(R.string.notEnteredShoesName), Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            default:
                Workout myWorkout = (Workout) target;
                // A checked box stores showBatteryMessage as false. An unchecked box leaves the
                // preference as it was.
                if (((CheckBox) view).isChecked()) {
                    TextFormatter.putBooleanApply(myWorkout.prefs, "showBatteryMessage", false);
                }
                // The countdown starts whether or not the box was checked, and then the dialog is
                // dismissed.
                myWorkout.startCountDown();
                ((Dialog) callback).dismiss();
        }

    }
}
