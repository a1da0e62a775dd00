/*
 * Finds the record-setting workout for each of nine measures and turns the results into five cards
 * of two records each. The database pass runs one query per measure against main_table. Each query
 * keeps the extreme value together with the ID and date of the row that holds it, and the results
 * are stored as fields on the shared Records object. The card pass reads those fields, converts
 * units when units is Imperial, formats dates and numbers, and appends AppItem entries to
 * records.records. The card pass only reads the fields, so the database pass must finish before it
 * starts.
 */
package com.renreto.pedometer;

import android.database.Cursor;
import android.os.Handler;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.task.ActionRunnable;
import units.DurationFormatter;

/**
 * Loads personal records for the Records screen in two passes, chosen by mode. Mode 0 reads the
 * database and stores raw values on Records. Any other mode turns those values into AppItem rows.
 * Each pass ends by posting a task to the main looper: 27 after reading, 28 after building cards.
 */
public final class RecordsLoader extends Thread {

    /**
     * 0 runs the database pass; any other value builds cards from the fields the database pass
     * already stored.
     */
    public final int mode;
    /**
     * Shared with the main thread: this worker writes its fields and its list, and the posted
     * tasks read them afterwards.
     */
    public final Records records;

    public RecordsLoader(Records context, int mode) {
        super();
        this.mode = mode;
        this.records = context;
    }

    @Override
    public void run() {

        switch (mode) {

            case 0: {
                int mon, day;
                // One helper serves all nine queries. Each query reopens the database with
                // getReadableDatabase, reads one row and closes it again, and db.close releases
                // the helper at the end.
                DatabaseHelper db = new DatabaseHelper(records);
                android.database.sqlite.SQLiteDatabase database =
                        db.getReadableDatabase();
                db.database = database;
                // In SQLite, bare columns next to a single MAX or MIN take their values from the
                // row holding that extreme, so the ID and date belong to the record row. Rows with
                // ID 1 or lower are left out of every query.
                Cursor cursor = db.database.rawQuery(
                        "SELECT ID, MAX(STEPS), YEAR, MONTH, DAY FROM main_table WHERE ID >"
                                + " 1",
                        null);
                // These locals are reused by every query. Both branches assign all five, as Java's
                // definite-assignment rule needs before they are read.
                int recordID, steps, year;
                double maxValue;
                if (cursor.moveToFirst()) {
                    // Column indexes follow the SELECT order: 0 ID, 1 the measured value, 2 YEAR,
                    // 3 MONTH, 4 DAY.
                    recordID = cursor.getInt(0);
                    steps = cursor.getInt(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{
                    // With no first row, every field becomes 0 and the record shows as zero.
                    recordID = 0; steps = 0 ; year= 0; mon = 0 ; day = 0;
                }
                // The cursor and the database are closed after each query, which is why the next
                // query reopens the database first.
                cursor.close();
                db.database.close();
                records.mostSteps = steps;
                records.stepsId = recordID;
                records.stepsYear = year;
                // Calendar counts months from 0. A stored MONTH of 3 becomes 2, which Calendar.set
                // later reads as March, and every record below gets the same shift.
                records.stepsMonth = mon - 1;
                records.stepsDay = day;

                database = db.getReadableDatabase();
                db.database = database;
                cursor = db.database.rawQuery(
                        "SELECT ID, MAX(DISTANCE), YEAR, MONTH, DAY FROM main_table WHERE ID >"
                                + " 1",
                        null);
                double distance;
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    // Distance is read as a double, while the steps query above reads an int.
                    distance = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; distance = 0.0 ; year= 0; mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();
                records.longestDistance = distance;
                records.distanceId = recordID;
                records.distanceYear = year;
                records.distanceMonth = mon - 1;
                records.distanceDay = day;

                database = db.getReadableDatabase();
                db.database = database;
                cursor = db.database.rawQuery(
                        "SELECT ID, MAX(TIME_MILISEC), YEAR, MONTH, DAY FROM main_table WHERE"
                                + " ID > 1",
                        null);
                double longestDuration;
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    // Only the formatted text of this value is stored on records; no numeric
                    // duration is kept.
                    longestDuration = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; longestDuration = 0.0 ; year= 0; mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();
                records.durationId = recordID;
                records.durationYear = year;
                records.durationMonth = mon - 1;
                records.durationDay = day;

                records.durationFormatter.getClass();
                records.longestDurationText = DurationFormatter.format(longestDuration);

                database = db.getReadableDatabase();
                db.database = database;
                cursor = db.database.rawQuery(
                        "SELECT ID, MAX(MAX_SPEED), YEAR, MONTH, DAY FROM main_table WHERE ID >"
                                + " 1",
                        null);
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    // maxValue is reused for speed, calories and elevation gain. Each result is
                    // copied into records before the next query overwrites it.
                    maxValue = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; maxValue = 0.0; year = 0; mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();
                // maxSpeed also drives the best pace below, so the pace card reuses this row's ID
                // and date (speedId to speedDay).
                records.maxSpeed = maxValue;
                records.speedId = recordID;
                records.speedYear = year;
                records.speedMonth = mon - 1;
                records.speedDay = day;

                database = db.getReadableDatabase();
                db.database = database;
                cursor = db.database.rawQuery(
                        "SELECT ID, MAX(CALORIES), YEAR, MONTH, DAY FROM main_table WHERE ID >"
                                + " 1",
                        null);
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    maxValue = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; maxValue = 0.0 ;year = 0;mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();
                records.mostCalories = maxValue;
                records.caloriesId = recordID;
                records.caloriesYear = year;
                records.caloriesMonth = mon - 1;
                records.caloriesDay = day;

                database = db.getReadableDatabase();
                db.database = database;
                cursor = db.database.rawQuery(
                        "SELECT ID, MAX(ELEVATION_GAIN), YEAR, MONTH, DAY FROM main_table WHERE"
                                + " ID > 1",
                        null);
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    maxValue = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; maxValue = 0.0 ; year= 0; mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();
                records.maxElevationGain = maxValue;
                records.elevationGainId = recordID;
                records.elevationGainYear = year;
                records.elevationGainMonth = mon - 1;
                records.elevationGainDay = day;

                database = db.getReadableDatabase();
                db.database = database;
                cursor = db.database.rawQuery(
                        "SELECT ID, MAX(ELEVATION_LOST), YEAR, MONTH, DAY FROM main_table WHERE"
                                + " ID > 1",
                        null);
                // extremeValue is reused the same way for elevation lost, maximum elevation and
                // minimum elevation.
                double extremeValue;
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    extremeValue = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; extremeValue = 0.0 ;year= 0;mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();
                records.maxElevationLost = extremeValue;
                records.elevationLostId = recordID;
                records.elevationLostYear = year;
                records.elevationLostMonth = mon - 1;
                records.elevationLostDay = day;

                database = db.getReadableDatabase();
                db.database = database;

                cursor = db.database.rawQuery(
                        "SELECT ID, MAX(MAX_ELEVATION), YEAR, MONTH, DAY FROM main_table WHERE"
                                + " ID > 1",
                        null);
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    extremeValue = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; extremeValue = 0.0 ;year= 0;mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();

                records.maxElevation = extremeValue;
                records.maxElevationId = recordID;
                records.maxElevationYear = year;
                records.maxElevationMonth = mon - 1;
                records.maxElevationDay = day;

                database = db.getReadableDatabase();
                db.database = database;
                // This is the only query that takes MIN. Values of 0 or below are filtered out
                // first, so a zero reading never becomes the lowest elevation.
                cursor = db.database.rawQuery(
                        "SELECT ID, MIN(MIN_ELEVATION), YEAR, MONTH, DAY FROM main_table WHERE"
                                + " ID > 1 AND MIN_ELEVATION > 0",
                        null);
                if (cursor.moveToFirst()) {
                    recordID = cursor.getInt(0);
                    extremeValue = cursor.getDouble(1);
                    year = cursor.getInt(2);
                    mon = cursor.getInt(3);
                    day = cursor.getInt(4);
                }
                else{ recordID = 0; extremeValue = 0.0 ;year= 0;mon = 0 ; day = 0;}
                cursor.close();
                db.database.close();

                records.minElevation = extremeValue;
                records.minElevationId = recordID;
                records.minElevationYear = year;
                records.minElevationMonth = mon - 1;
                records.minElevationDay = day;


                // Closes the helper after its last query.
                db.close();

                // Best pace is derived from the maximal speed (3600 / speed).
                if(records.maxSpeed > 0){
                    // Example: 12 km/h gives 300 s, a pace of 5:00 per km. A max speed of 0 keeps
                    // the pace at 0 instead of dividing by zero.
                    records.bestPaceSeconds = 3600.0 / records.maxSpeed;}
                else {records.bestPaceSeconds = 0;}
                try {
                    // A Handler on getMainLooper runs the follow-up task on the UI thread. If
                    // posting throws, the error is only printed and the follow-up does not run.
                    final Handler handler = new Handler(records.getMainLooper());
                    handler.post((new ActionRunnable(27,this)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }



            default:{

                Calendar cal;
                // Only date fields matter here. Each set below zeroes hour, minute and second, and
                // the time left in the milliseconds does not change the printed date.
                cal = Calendar.getInstance(Locale.GERMANY);
                // Uses the device's short date format, so record dates follow the user's settings.
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(records);

                if(records.maxSpeed >0){
                    // Recomputed here because this pass may convert it. In Imperial, seconds per
                    // km are multiplied by 1.609344 to give seconds per mile, so 300 s becomes
                    // about 482.8 s.
                    records.bestPaceSeconds = 3600.0/records.maxSpeed;
                    if (records.bestPaceSeconds > 0) {

                        if(records.units.equalsIgnoreCase("Imperial")) {
                            records.bestPaceSeconds = records.bestPaceSeconds * 1.609344;}
                        records.durationFormatter.getClass();
                        // bestPaceText is set only here or in the else branch, so it is always
                        // filled before the speed and pace card is built.
                        records.bestPaceText = DurationFormatter.formatPace(records.bestPaceSeconds);
                    }
                }else{records.bestPaceSeconds = 0; records.bestPaceText = "00:00";}

                Date record1Date,record1Date2;
                // One Calendar is reused for every date, so each getTime must be read before the
                // next set changes it.
                cal.set(records.stepsYear, records.stepsMonth, records.stepsDay, 0, 0, 0);
                record1Date = cal.getTime();
                cal.set(records.distanceYear, records.distanceMonth, records.distanceDay, 0, 0, 0);
                record1Date2 = cal.getTime();
                // units is compared ignoring case, and any other value takes the metric branch.
                // Steps use %,.0f, so 12345 shows with the default locale's grouping, such as
                // 12,345, while the raw copy stays 12345.
                if(records.units.equalsIgnoreCase("Imperial")) {
                    // Each AppItem pairs two records. The grouped strings are for display, the
                    // last two carry the same values without grouping separators, and the two ints
                    // are the record row IDs. Distance is shown in miles via 0.621371, e.g. 10 km
                    // shows as 6.2 mi.
                    records.records.add(new AppItem(
                            records.getDrawable(R.drawable.steps2),
                            records.getDrawable(R.drawable.distance2),
                            records.getResources().getString(R.string.mostSteps),
                            records.getResources().getString(R.string.longestDistance),
                            dateFormat.format(record1Date),
                            dateFormat.format(record1Date2),
                            String.format("%,.0f", (double) records.mostSteps),
                            String.format("%,.1f", records.longestDistance * 0.621371),
                            records.getResources().getString(R.string.Steps),
                            records.getResources().getString(R.string.mi),
                            records.stepsId,
                            records.distanceId,
                            records.mostSteps + "",
                            String.format("%.1f", records.longestDistance * 0.621371)));

                }else{records.records.add(new AppItem(
                        records.getDrawable(R.drawable.steps2),
                        records.getDrawable(R.drawable.distance2),
                        records.getResources().getString(R.string.mostSteps),
                        records.getResources().getString(R.string.longestDistance),
                        dateFormat.format(record1Date),
                        dateFormat.format(record1Date2),
                        String.format("%,.0f",(double) records.mostSteps),
                        String.format("%,.1f", records.longestDistance),
                        records.getResources().getString(R.string.Steps),
                        records.getResources().getString(R.string.km),
                        records.stepsId,
                        records.distanceId,
                        records.mostSteps + "",
                        String.format("%.1f", records.longestDistance)));}




                // The second card pairs duration with calories; each half takes the date of its
                // own record row.
                cal.set(records.durationYear, records.durationMonth, records.durationDay, 0, 0, 0);
                Date record2Date = cal.getTime();
                cal.set(records.caloriesYear, records.caloriesMonth, records.caloriesDay, 0, 0, 0);
                Date record2Date2 = cal.getTime();
                // The duration text is already formatted, so its unit label is empty.
                records.records.add(new AppItem(
                        records.getDrawable(R.drawable.duration),
                        records.getDrawable(R.drawable.calories2),
                        records.getResources().getString(R.string.longestDuration),
                        records.getResources().getString(R.string.mostCalories),
                        dateFormat.format(record2Date),
                        dateFormat.format(record2Date2),
                        records.longestDurationText,
                        String.format("%,.1f", records.mostCalories),
                        "",
                        records.getResources().getString(R.string.kcal),
                        records.durationId,
                        records.caloriesId,
                        records.longestDurationText,
                        String.format("%.1f", records.mostCalories)
                ));

                // These two dates are built from the same fields, so they are always equal.
                Date recordDate, recordDate2;


                // Best pace is derived from max speed, so both halves of this card use the same
                // row's date (speedYear to speedDay) and ID (speedId).
                cal.set(records.speedYear, records.speedMonth, records.speedDay, 0, 0, 0);
                recordDate = cal.getTime();
                cal.set(records.speedYear, records.speedMonth, records.speedDay, 0, 0, 0);
                recordDate2 = cal.getTime();

                // In Imperial, speed is converted from km/h to mph by 0.621371, so 20 km/h shows
                // as 12.4. The pace text was converted earlier and is passed as it is, with a
                // min/mi label.
                if(records.units.equalsIgnoreCase("Imperial")) {
                    records.records.add(new AppItem(
                            records.getDrawable(R.drawable.speed2),
                            records.getDrawable(R.drawable.pace2),
                            records.getResources().getString(R.string.maximalSpeed),
                            records.getResources().getString(R.string.bestPace),
                            dateFormat.format(recordDate),
                            dateFormat.format(recordDate2),
                            String.format("%,.1f", records.maxSpeed * 0.621371),
                            records.bestPaceText,
                            records.getResources().getString(R.string.mph),
                            records.getResources().getString(R.string.min) + "/" + records.getResources().getString(R.string.mi),
                            records.speedId,
                            records.speedId,
                            String.format("%.1f", records.maxSpeed * 0.621371),
                            records.bestPaceText));}else
                {records.records.add(new AppItem(
                        records.getDrawable(R.drawable.speed2),
                        records.getDrawable(R.drawable.pace2),
                        records.getResources().getString(R.string.maximalSpeed),
                        records.getResources().getString(R.string.bestPace),
                        dateFormat.format(recordDate),
                        dateFormat.format(recordDate2),
                        String.format("%,.1f", records.maxSpeed),
                        records.bestPaceText,
                        records.getResources().getString(R.string.kph),
                        records.getResources().getString(R.string.min) + "/" + records.getResources().getString(R.string.km),
                        records.speedId,
                        records.speedId,
                        String.format("%.1f", records.maxSpeed),
                        records.bestPaceText));
                }


                // Metres are shown in feet via 3.28084, e.g. 100 m shows as 328.1 ft.
                cal.set(records.elevationGainYear, records.elevationGainMonth, records.elevationGainDay, 0, 0, 0);
                // Gain and loss may come from different rows, so each half carries its own date
                // and ID.
                Date recordDate3 = cal.getTime();
                cal.set(records.elevationLostYear, records.elevationLostMonth, records.elevationLostDay, 0, 0, 0);
                Date recordDate4 = cal.getTime();
                // The elevation checks use the same case-insensitive test of units as the cards
                // above.
                if(records.units.equalsIgnoreCase("Imperial")) {
                    records.records.add(new AppItem(
                            records.getDrawable(R.drawable.elev_gain2),
                            records.getDrawable(R.drawable.elev_loss2),
                            records.getResources().getString(R.string.maximalElevGain),
                            records.getResources().getString(R.string.maximalElevLost),
                            dateFormat.format(recordDate3),
                            dateFormat.format(recordDate4),
                            String.format("%,.1f", records.maxElevationGain * 3.28084),
                            String.format("%,.1f", records.maxElevationLost * 3.28084),
                            records.getResources().getString(R.string.feet),
                            records.getResources().getString(R.string.feet),
                            records.elevationGainId,
                            records.elevationLostId,
                            String.format("%.1f", records.maxElevationGain * 3.28084),
                            String.format("%.1f", records.maxElevationLost * 3.28084)
                    ));}else {
                    records.records.add(new AppItem(
                            records.getDrawable(R.drawable.elev_gain2),
                            records.getDrawable(R.drawable.elev_loss2),
                            records.getResources().getString(R.string.maximalElevGain),
                            records.getResources().getString(R.string.maximalElevLost),
                            dateFormat.format(recordDate3),
                            dateFormat.format(recordDate4),
                            String.format("%,.1f", records.maxElevationGain),
                            String.format("%,.1f", records.maxElevationLost),
                            records.getResources().getString(R.string.m),
                            records.getResources().getString(R.string.m),
                            records.elevationGainId,
                            records.elevationLostId,
                            String.format("%.1f", records.maxElevationGain),
                            String.format("%.1f", records.maxElevationLost)
                    ));
                }

                Date recordDate5, recordDate6;
                // minElevation is the lowest positive MIN_ELEVATION.
                cal.set(records.maxElevationYear, records.maxElevationMonth, records.maxElevationDay, 0, 0, 0);
                // The highest and lowest elevation can come from different workouts, so each half
                // gets its own date and ID.
                recordDate5 = cal.getTime();
                cal.set(records.minElevationYear, records.minElevationMonth, records.minElevationDay, 0, 0, 0);
                recordDate6 = cal.getTime();
                // With no positive MIN_ELEVATION, the lowest elevation shows as 0 in either unit.
                if(records.units.equalsIgnoreCase("Imperial")) {
                    records.records.add(new AppItem(
                            records.getDrawable(R.drawable.elev_max2),
                            records.getDrawable(R.drawable.elev_min2),
                            records.getResources().getString(R.string.maximalElevation),
                            records.getResources().getString(R.string.minimalElevation),
                            dateFormat.format(recordDate5),
                            dateFormat.format(recordDate6),
                            String.format("%,.1f", records.maxElevation*3.28084),
                            String.format("%,.1f", records.minElevation*3.28084),
                            records.getResources().getString(R.string.feet),
                            records.getResources().getString(R.string.feet),
                            records.maxElevationId,
                            records.minElevationId,
                            String.format("%.1f", records.maxElevation *  3.28084),
                            String.format("%.1f", records.minElevation * 3.28084)
                    ));}else{
                    records.records.add(new AppItem(
                            records.getDrawable(R.drawable.elev_max2),
                            records.getDrawable(R.drawable.elev_min2),
                            records.getResources().getString(R.string.maximalElevation),
                            records.getResources().getString(R.string.minimalElevation),
                            dateFormat.format(recordDate5),
                            dateFormat.format(recordDate6),
                            String.format("%,.1f", records.maxElevation),
                            String.format("%,.1f", records.minElevation),
                            records.getResources().getString(R.string.m),
                            records.getResources().getString(R.string.m),
                            records.maxElevationId,
                            records.minElevationId,
                            String.format("%.1f", records.maxElevation),
                            String.format("%.1f", records.minElevation)
                    ));
                }
                try {
                    final Handler handler = new Handler(records.getMainLooper());
                    // By this point the five cards have been appended in a fixed order: steps and
                    // distance, duration and calories, speed and pace, elevation gain and loss,
                    // then highest and lowest elevation.
                    handler.post((new ActionRunnable(28,this)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }




    }
}
