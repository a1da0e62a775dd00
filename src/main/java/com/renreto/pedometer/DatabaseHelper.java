/*
 * Keeps a step-counting app's data in one SQLite file with four tables: workouts in main_table,
 * shoes, post-workout reports and goals. onCreate builds the version-4 schema directly, and
 * onUpgrade brings a version 1, 2 or 3 file up to the same layout. Every instance method opens a
 * handle into the shared database field, runs one statement and closes it before returning, so
 * calls do not depend on each other's open state. Readers copy cursor columns by position into
 * DayRecord, ShoeItem, SessionInfo or GoalEntry objects, so the column order in each table must
 * match what they read. A workout's SHOES_ID from getShoesId is the shoes_table ID that
 * getShoesName and getShoesDistance take.
 */
package com.renreto.pedometer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * As an SQLiteOpenHelper, the platform calls onCreate or onUpgrade on the first
 * getWritableDatabase or getReadableDatabase call, before any query below runs.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the handle opened by the most recent method call. Every method that sets it also
     * closes it before returning, so it is never left open for a later call to use.
     */
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Version 4 is the layout that onCreate builds. A file reporting version 1, 2 or 3 gets
        // onUpgrade with that old version and 4. Raising this number needs a matching branch in
        // onUpgrade.
        super(context, "Renreto_pedometer.db", null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // getWorkout reads this table by position, so the order here is a contract: ID is 0, STEPS
        // 1, through SHOES_ID at 20 and HEART_RATE_ARRAY at 21. The *_ARRAY columns hold text, and
        // getAllLatLons parses LATLON_ARRAY as JSON.
        db.execSQL("CREATE TABLE main_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, STEPS INT, DISTANCE REAL, CALORIES REAL, TIME_MILISEC REAL, MAX_SPEED REAL, ELEVATION_LOST REAL, ELEVATION_GAIN REAL, MIN_ELEVATION REAL, MAX_ELEVATION REAL, START_TIME TEXT, STOP_TIME TEXT, YEAR INT, MONTH INT, DAY INT, LATLON_ARRAY TEXT, SPEED_ARRAY TEXT, ELEVATION_ARRAY TEXT, DISTANCE_ARRAY TEXT, STEPS_ARRAY TEXT, SHOES_ID INT, HEART_RATE_ARRAY TEXT)");
        // getShoes reads these ten columns by position, 0 to 9. A STOP_YEAR of 0 is what makes a
        // row appear in getShoes.
        db.execSQL("CREATE TABLE shoes_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, SHOES_NAME TEXT, START_DAY INT, START_MONTH INT, START_YEAR INT, SHOES_DISTANCE_LIMIT INT, STOP_DAY INT, STOP_MONTH INT, STOP_YEAR INT, NOTE TEXT)");
        // getPostWorkoutFull reads this table by position, with IMAGE last at 12. REPORT_ID, not
        // ID, is the key for the lookups and for deletePostWorkout.
        db.execSQL("CREATE TABLE post_workout_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, SMILEY INT, ROUTE_TYPE INT, WEATHER INT, TEMPERATURE REAL, TITLE TEXT, DESCRIPTION TEXT, HEART_RATE_AVG INT, HEART_RATE_MAX INT, WIND_DIRECTION INT, REPORT_ID INT, WIND_SPEED INT, IMAGE TEXT)");
        // getGoals returns only rows whose STOP_ID is 0, and updateGoal sets GOAL_ENDED to 1.
        db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
    }

    // Checks whether goal_table already exists
    public static boolean hasGoalTable(SQLiteDatabase db) {
        // sqlite_master is SQLite's own catalogue of tables. The method takes the db handed to
        // onUpgrade instead of opening one through the helper, and try-with-resources closes the
        // cursor on every path.
        try (Cursor c = db.rawQuery(
                "select DISTINCT tbl_name from sqlite_master where tbl_name = 'goal_table'", null)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure of the lookup counts as "absent", so the upgrade branches then take
            // their CREATE TABLE path.
            return false;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch goes straight from one older version to 4. A version pair not listed here,
        // for example 2 to 5, runs no statements at all.
        if (oldVersion == 1 && newVersion == 4) {
            // ADD COLUMN appends at the end of the table, so adding SHOES_ID before
            // HEART_RATE_ARRAY puts them at positions 20 and 21, as in onCreate. Swapping these
            // two lines would make getWorkout read the two values crossed.
            db.execSQL("ALTER TABLE main_table ADD COLUMN SHOES_ID INT DEFAULT 0");
            // The default gives every workout saved before the upgrade the heart-rate text '[0,0]'
            // instead of NULL.
            db.execSQL("ALTER TABLE main_table ADD COLUMN HEART_RATE_ARRAY TEXT DEFAULT '[0,0]'");
            // A version-1 file has none of the other three tables, so all three are created with
            // their full version-4 layout rather than altered.
            db.execSQL("CREATE TABLE shoes_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, SHOES_NAME TEXT, START_DAY INT, START_MONTH INT, START_YEAR INT, SHOES_DISTANCE_LIMIT INT, STOP_DAY INT, STOP_MONTH INT, STOP_YEAR INT, NOTE TEXT)");
            db.execSQL("CREATE TABLE post_workout_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, SMILEY INT, ROUTE_TYPE INT, WEATHER INT, TEMPERATURE REAL, TITLE TEXT, DESCRIPTION TEXT, HEART_RATE_AVG INT, HEART_RATE_MAX INT, WIND_DIRECTION INT, REPORT_ID INT, WIND_SPEED INT, IMAGE TEXT)");
            db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
        } else if (oldVersion == 2 && newVersion == 4) {
            // This branch appends only HEART_RATE_ARRAY, so a version-2 main_table must already
            // end with SHOES_ID for it to land at position 21.
            db.execSQL("ALTER TABLE main_table ADD COLUMN HEART_RATE_ARRAY TEXT DEFAULT '[0,0]'");
            // Whether a version-2 file has goal_table is decided at run time. If it does, only the
            // two newest columns are appended, both defaulting to 0. If it does not, the whole
            // table is created.
            if (hasGoalTable(db)) {
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_REACHED INT DEFAULT 0");
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_ENDED INT DEFAULT 0");
            } else {
                db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
            }
            // NOTE is appended last, which is position 9 where getShoes reads it. Existing shoes
            // get an empty note.
            db.execSQL("ALTER TABLE shoes_table ADD COLUMN NOTE TEXT DEFAULT ''");
            // WIND_SPEED must be added before IMAGE so that they sit at positions 11 and 12, where
            // getPostWorkoutFull reads them.
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN WIND_SPEED INT DEFAULT 0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN IMAGE TEXT DEFAULT ''");
        } else if (oldVersion == 3 && newVersion == 4) {
            if (hasGoalTable(db)) {
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_REACHED INT DEFAULT 0");
                db.execSQL("ALTER TABLE goal_table ADD COLUMN GOAL_ENDED INT DEFAULT 0");
            } else {
                db.execSQL("CREATE TABLE goal_table(ID INTEGER PRIMARY KEY AUTOINCREMENT, START_ID INT, STOP_ID INT, NUMB_DAYS INT, GOAL_TYPE INT, GOAL REAL, START_YEAR INT, START_MONTH INT, START_DAY INT, GOAL_REACHED INT, GOAL_ENDED INT)");
            }
            db.execSQL("ALTER TABLE shoes_table ADD COLUMN NOTE TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN WIND_SPEED INT DEFAULT 0");
            db.execSQL("ALTER TABLE post_workout_table ADD COLUMN IMAGE TEXT DEFAULT ''");
        }
    }

    //----------------------------write functions -----------------------------------------------------------------------------------------------

    public final void insertWorkout(int steps,
                      double distance,
                      double calories,
                      double time,
                      double max_speed,
                      double elevation_lost,
                      double elevation_gain,
                      double min_elevation,
                      double max_elevation,
                      String start_time,
                      String stop_time,
                      int year,
                      int month,
                      int day,
                      String latlon_array,
                      String speed_array,
                      String elevation_array,
                      String distance_array,
                      String steps_array,
                      int shoes_id,
                      String heart_array) {

        // The row id that insert returns is not kept. Because of AUTOINCREMENT, a getMaxId call
        // right afterwards yields the new row's ID.
        database = getWritableDatabase();

        // ID is not put here, so AUTOINCREMENT assigns a value larger than any ID the table has
        // ever used, even IDs of deleted rows.
        ContentValues values = new ContentValues();
        values.put("STEPS", steps);
        values.put("DISTANCE", distance);
        values.put("CALORIES", calories);
        // The time parameter is stored in the TIME_MILISEC column as REAL. The readers return it
        // as timeMillis.
        values.put("TIME_MILISEC", time);
        values.put("MAX_SPEED", max_speed);
        values.put("ELEVATION_LOST", elevation_lost);
        values.put("ELEVATION_GAIN", elevation_gain);
        values.put("MIN_ELEVATION", min_elevation);
        values.put("MAX_ELEVATION", max_elevation);
        values.put("START_TIME", start_time);
        values.put("STOP_TIME", stop_time);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", day);
        values.put("LATLON_ARRAY", latlon_array);
        values.put("SPEED_ARRAY", speed_array);
        values.put("ELEVATION_ARRAY", elevation_array);
        values.put("DISTANCE_ARRAY", distance_array);
        values.put("STEPS_ARRAY", steps_array);
        values.put("SHOES_ID", shoes_id);
        values.put("HEART_RATE_ARRAY", heart_array);
        database.insert("main_table", null, values);
        database.close();
    }

    public final void insertPostWorkout(int smiley,
                          int route_type,
                          int weather,
                          double temperature,
                          String title,
                          String description,
                          int heart_avg,
                          int heart_max,
                          int wind_direction,
                          int report_id,
                          int wind_speed,
                          String image) {

        // The caller supplies REPORT_ID, while ID is generated. Nothing here stops two rows from
        // sharing a REPORT_ID.
        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("SMILEY", smiley);
        values.put("ROUTE_TYPE", route_type);
        values.put("WEATHER", weather);
        values.put("TEMPERATURE", temperature);
        values.put("TITLE", title);
        values.put("DESCRIPTION", description);
        values.put("HEART_RATE_AVG", heart_avg);
        values.put("HEART_RATE_MAX", heart_max);
        values.put("WIND_DIRECTION", wind_direction);
        values.put("REPORT_ID", report_id);
        values.put("WIND_SPEED", wind_speed);
        values.put("IMAGE", image);
        database.insert("post_workout_table", null, values);
        database.close();
    }

    public final void updateWorkout(int id,
                      int steps,
                      double distance,
                      double calories,
                      double time,
                      double max_speed,
                      double elevation_lost,
                      double elevation_gain,
                      double min_elevation,
                      double max_elevation,
                      String start_time,
                      String stop_time,
                      int year,
                      int month,
                      int day,
                      String latlon_array,
                      String speed_array,
                      String elevation_array,
                      String distance_array,
                      String steps_array,
                      int shoes_id,
                      String heart_array) {

        // Every column except ID is overwritten, so the caller must pass all values, including the
        // unchanged series strings. Any value passed as null or empty replaces what was stored.
        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("STEPS", steps);
        values.put("DISTANCE", distance);
        values.put("CALORIES", calories);
        values.put("TIME_MILISEC", time);
        values.put("MAX_SPEED", max_speed);
        values.put("ELEVATION_LOST", elevation_lost);
        values.put("ELEVATION_GAIN", elevation_gain);
        values.put("MIN_ELEVATION", min_elevation);
        values.put("MAX_ELEVATION", max_elevation);
        values.put("START_TIME", start_time);
        values.put("STOP_TIME", stop_time);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", day);
        values.put("LATLON_ARRAY", latlon_array);
        values.put("SPEED_ARRAY", speed_array);
        values.put("ELEVATION_ARRAY", elevation_array);
        values.put("DISTANCE_ARRAY", distance_array);
        values.put("STEPS_ARRAY", steps_array);
        values.put("SHOES_ID", shoes_id);
        values.put("HEART_RATE_ARRAY", heart_array);
        // ID is the primary key, so this matches at most one row. An unknown id changes nothing
        // and raises no error.
        database.update("main_table", values, "ID = " + id, null);
        database.close();
    }

    public final void updatePostWorkout(int id,
                          int smiley,
                          int route_type,
                          int weather,
                          double temperature,
                          String title,
                          String description,
                          int heart_avg,
                          int heart_max,
                          int wind_direction,
                          int report_id,
                          int wind_speed,
                          String image) {

        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("SMILEY", smiley);
        values.put("ROUTE_TYPE", route_type);
        values.put("WEATHER", weather);
        values.put("TEMPERATURE", temperature);
        values.put("TITLE", title);
        values.put("DESCRIPTION", description);
        values.put("HEART_RATE_AVG", heart_avg);
        values.put("HEART_RATE_MAX", heart_max);
        values.put("WIND_DIRECTION", wind_direction);
        values.put("REPORT_ID", report_id);
        values.put("WIND_SPEED", wind_speed);
        values.put("IMAGE", image);
        // The match is on ID, whereas deletePostWorkout and the readers match on REPORT_ID. The
        // caller needs the row's own ID here, which only getPostWorkoutFull returns.
        database.update("post_workout_table", values, "ID = " + id, null);
        database.close();
    }

    public final void updateShoes(int id,
                      String shoes_name,
                      int start_day,
                      int start_month,
                      int start_year,
                      int shoes_distance_limit,
                      int stop_day,
                      int stop_month,
                      int stop_year,
                      String note) {

        // All nine data columns are overwritten. Passing a stop_year of 0 keeps the shoes in
        // getShoes' list, and any other value drops them from it.
        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("SHOES_NAME", shoes_name);
        values.put("START_DAY", start_day);
        values.put("START_MONTH", start_month);
        values.put("START_YEAR", start_year);
        values.put("SHOES_DISTANCE_LIMIT", shoes_distance_limit);
        values.put("STOP_DAY", stop_day);
        values.put("STOP_MONTH", stop_month);
        values.put("STOP_YEAR", stop_year);
        values.put("NOTE", note);
        database.update("shoes_table", values, "ID = " + id, null);
        database.close();
    }

    public final void updateGoal(int id,
                    int start_id,
                    int stop_id,
                    int numb_days,
                    int goal_type,
                    double goal,
                    int start_year,
                    int start_month,
                    int start_day,
                    int is_reached) {

        // A non-zero stop_id removes the goal from getGoals, which lists only rows with STOP_ID 0.
        database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("START_ID", start_id);
        values.put("STOP_ID", stop_id);
        values.put("NUMB_DAYS", numb_days);
        values.put("GOAL_TYPE", goal_type);
        values.put("GOAL", goal);
        values.put("START_YEAR", start_year);
        values.put("START_MONTH", start_month);
        values.put("START_DAY", start_day);
        values.put("GOAL_REACHED", is_reached);
        // Every call sets GOAL_ENDED to 1, whatever is_reached holds.
        values.put("GOAL_ENDED", 1);
        database.update("goal_table", values, "ID = " + id, null);
        database.close();
    }

    public final void deleteWorkout(int id) {
        database = getWritableDatabase();
        // Only main_table changes; rows in the other tables stay as they are.
        database.delete("main_table", "ID=" + id, null);
        database.close();
    }

    public final void deletePostWorkout(int report_id) {
        database = getWritableDatabase();
        // Every row with this REPORT_ID is removed, which can be more than one.
        database.delete("post_workout_table", "REPORT_ID=" + report_id, null);
        database.close();
    }

    public final void deleteShoes(int id) {
        database = getWritableDatabase();
        // Workouts keep their SHOES_ID after the shoes row is gone. getShoesName for that id then
        // returns an empty string, while getShoesDistance still sums those workouts.
        database.delete("shoes_table", "ID=" + id, null);
        database.close();
    }

    //----------------------------read functions -----------------------------------------------------------------------------------------------

    public final ArrayList getRecentDailySummaries() {
        database = getReadableDatabase();

        ArrayList<DayRecord> modelList = new ArrayList<>();
        // Rows with ID 1 or 2 are left out, one result row is built per calendar date, and LIMIT
        // caps the list at 10 days. In a grouped query SQLite takes ID from one row of each group,
        // and the days are sorted descending by that value. For example, three workouts on one
        // date with 1000, 2500 and 500 steps yield one DayRecord with 4000 steps.
        Cursor cursor = database.rawQuery("Select SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), YEAR, MONTH, DAY from main_table WHERE ID > 2 GROUP BY DAY, MONTH, YEAR ORDER BY ID DESC LIMIT 10", null);

        if (cursor.moveToFirst()) {
            do {
                DayRecord day = new DayRecord();
                // A grouped row sums several workouts, so it has no single id, and workoutCount is
                // not queried here. Both stay 0, unlike getDaySummary, which counts the rows.
                day.id = 0;
                day.steps = cursor.getInt(0);
                day.distance = cursor.getDouble(1);
                day.calories = cursor.getDouble(2);
                day.timeMillis = cursor.getDouble(3);
                day.maxSpeed = 0;
                day.elevationLost = 0;
                day.elevationGain = 0;
                day.minElevation = 0;
                day.maxElevation = 0;
                day.startTime = "";
                day.stopTime = "";
                day.year = cursor.getInt(4);
                day.month = cursor.getInt(5);
                day.day = cursor.getInt(6);
                day.workoutCount = 0;
                day.latLonArray = "";
                day.speedArray = "";
                day.elevationArray = "";
                day.distanceArray = "";
                day.stepsArray = "";
                day.heartRateArray = "";
                modelList.add(day);

            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return modelList;
    }

    public final DayRecord getDaySummary(int year, int month, int day) {
        database = getReadableDatabase();

        // An aggregate with no GROUP BY always returns exactly one row, so moveToFirst succeeds
        // even for a date with no workouts. In that case COUNT(*) is 0 and every SUM is NULL. Rows
        // with ID 1 or 2 are excluded, as in the list readers.
        Cursor cursor = database.rawQuery("SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*) FROM main_table WHERE YEAR = " + year + " AND MONTH = " + month + " AND DAY = " + day + " AND ID > 2", null);
        DayRecord model = new DayRecord();
        if (cursor.moveToFirst()) {
            model.id = 0;
            model.steps = cursor.getInt(0);
            model.distance = cursor.getDouble(1);
            model.calories = cursor.getDouble(2);
            model.timeMillis = cursor.getDouble(3);
            model.maxSpeed = 0;
            model.elevationLost = cursor.getDouble(4);
            model.elevationGain = cursor.getDouble(5);
            model.minElevation = 0;
            model.maxElevation = 0;
            model.startTime = "";
            model.stopTime = "";
            // The date fields are not filled from the arguments. Callers must keep the date they
            // asked for.
            model.year = 0;
            model.month = 0;
            model.day = 0;
            // This is the number of matching rows. For example, two workouts on the date give 2.
            model.workoutCount = cursor.getInt(6);
            model.latLonArray = "";
            model.speedArray = "";
            model.elevationArray = "";
            model.distanceArray = "";
            model.heartRateArray = "";
        }
        cursor.close();
        database.close();
        return model;
    }

    public final DayRecord getMonthSummary(int year, int month) {
        database = getReadableDatabase();

        // This is the same query as getDaySummary without the DAY condition. For example, four
        // workouts spread over three days of the month give a workoutCount of 4 and the sum of all
        // four distances.
        Cursor cursor = database.rawQuery("SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*) FROM main_table WHERE YEAR = " + year + " AND MONTH = " + month + " AND ID > 2", null);
        DayRecord model = new DayRecord();
        if (cursor.moveToFirst()) {
            model.id = 0;
            model.steps = cursor.getInt(0);
            model.distance = cursor.getDouble(1);
            model.calories = cursor.getDouble(2);
            model.timeMillis = cursor.getDouble(3);
            model.maxSpeed = 0;
            model.elevationLost = cursor.getDouble(4);
            model.elevationGain = cursor.getDouble(5);
            model.minElevation = 0;
            model.maxElevation = 0;
            model.startTime = "";
            model.stopTime = "";
            model.year = 0;
            model.month = 0;
            model.day = 0;
            model.workoutCount = cursor.getInt(6);
            model.latLonArray = "";
            model.speedArray = "";
            model.elevationArray = "";
            model.distanceArray = "";
            model.heartRateArray = "";
        }
        cursor.close();
        database.close();
        return model;
    }

    public final DayRecord getYearSummary(int year) {
        database = getReadableDatabase();

        // Totals cover the whole year. The one-row rule of getDaySummary applies, so a year with
        // no workouts still returns a record with a count of 0.
        Cursor cursor = database.rawQuery("SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*) FROM main_table WHERE YEAR = " + year + " AND ID > 2", null);
        DayRecord model = new DayRecord();
        if (cursor.moveToFirst()) {
            model.id = 0;
            model.steps = cursor.getInt(0);
            model.distance = cursor.getDouble(1);
            model.calories = cursor.getDouble(2);
            model.timeMillis = cursor.getDouble(3);
            model.maxSpeed = 0;
            model.elevationLost = cursor.getDouble(4);
            model.elevationGain = cursor.getDouble(5);
            model.minElevation = 0;
            model.maxElevation = 0;
            model.startTime = "";
            model.stopTime = "";
            model.year = 0;
            model.month = 0;
            model.day = 0;
            model.workoutCount = cursor.getInt(6);
            model.latLonArray = "";
            model.speedArray = "";
            model.elevationArray = "";
            model.distanceArray = "";
            model.heartRateArray = "";
        }
        cursor.close();
        database.close();
        return model;
    }

    public final DayRecord getRangeSummary(int begin_id, int end_id) {
        database = getReadableDatabase();

        // The range excludes begin_id and includes end_id. For example, begin 5 and end 8 covers
        // IDs 6, 7 and 8, giving a count of 3 if all exist. There is no ID > 2 filter, so a
        // begin_id below 2 includes the first rows.
        Cursor cursor = database.rawQuery("SELECT SUM(STEPS), SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), COUNT(*) FROM main_table WHERE ID > " + begin_id  + " AND  ID <= " + end_id, null);
        DayRecord model = new DayRecord();
        if (cursor.moveToFirst()) {
            model.id = 0;
            model.steps = cursor.getInt(0);
            model.distance = cursor.getDouble(1);
            model.calories = cursor.getDouble(2);
            model.timeMillis = cursor.getDouble(3);
            model.maxSpeed = 0;
            // Elevation is not summed in this query, so these fields stay 0.
            model.elevationLost = 0;
            model.elevationGain = 0;
            model.minElevation = 0;
            model.maxElevation = 0;
            model.startTime = "";
            model.stopTime = "";
            model.year = 0;
            model.month = 0;
            model.day = 0;
            model.workoutCount = cursor.getInt(4);
            model.latLonArray = "";
            model.speedArray = "";
            model.elevationArray = "";
            model.distanceArray = "";
            model.heartRateArray = "";
        }
        cursor.close();
        database.close();
        return model;
    }

    public final DayRecord getWorkoutDetails(int id) {
        database = getReadableDatabase();

        // Columns are named, so positions follow this select list, not the table layout. ID is not
        // selected, which is why id is set to 0. If no row has this id, the DayRecord comes back
        // unfilled.
        Cursor cursor = database.rawQuery("Select STEPS, DISTANCE, CALORIES, TIME_MILISEC, MAX_SPEED, ELEVATION_LOST, ELEVATION_GAIN, MIN_ELEVATION, MAX_ELEVATION, START_TIME, STOP_TIME, YEAR, MONTH, DAY, LATLON_ARRAY from main_table WHERE ID = " + id, null);

        DayRecord model = new DayRecord();
        if (cursor.moveToFirst()) {
            model.id = 0;
            model.steps = cursor.getInt(0);
            model.distance = cursor.getDouble(1);
            model.calories = cursor.getDouble(2);
            model.timeMillis = cursor.getDouble(3);
            model.maxSpeed = cursor.getDouble(4);
            model.elevationLost = cursor.getDouble(5);
            model.elevationGain = cursor.getDouble(6);
            model.minElevation = cursor.getDouble(7);
            model.maxElevation = cursor.getDouble(8);
            model.startTime = cursor.getString(9);
            model.stopTime = cursor.getString(10);
            model.year = cursor.getInt(11);
            model.month = cursor.getInt(12);
            model.day = cursor.getInt(13);
            model.workoutCount = 0;
            model.latLonArray = cursor.getString(14);
            model.speedArray = "";
            model.elevationArray = "";
            model.distanceArray = "";
            model.stepsArray = "";
            model.heartRateArray = "";
        }
        cursor.close();
        database.close();
        return model;

    }

    public final DayRecord getWorkout(int id) {
        database = getReadableDatabase();

        // Select * makes every index below depend on main_table's column order, which onCreate and
        // the upgrade branches keep identical.
        Cursor cursor = database.rawQuery("Select * from main_table WHERE ID = " + id, null);

        DayRecord model = new DayRecord();
        if (cursor.moveToFirst()) {
            model.id = cursor.getInt(0);
            model.steps = cursor.getInt(1);
            model.distance = cursor.getDouble(2);
            model.calories = cursor.getDouble(3);
            model.timeMillis = cursor.getDouble(4);
            model.maxSpeed = cursor.getDouble(5);
            model.elevationLost = cursor.getDouble(6);
            model.elevationGain = cursor.getDouble(7);
            model.minElevation = cursor.getDouble(8);
            model.maxElevation = cursor.getDouble(9);
            model.startTime = cursor.getString(10);
            model.stopTime = cursor.getString(11);
            model.year = cursor.getInt(12);
            model.month = cursor.getInt(13);
            model.day = cursor.getInt(14);
            model.workoutCount = 0;
            model.latLonArray = cursor.getString(15);
            model.speedArray = cursor.getString(16);
            model.elevationArray = cursor.getString(17);
            model.distanceArray = cursor.getString(18);
            model.stepsArray = cursor.getString(19);
            // Of the readers that build a DayRecord from one workout row, only this one fills
            // shoesId. The others either leave it unset or set it to 0.
            model.shoesId = cursor.getInt(20);
            model.heartRateArray = cursor.getString(21);
        }
        cursor.close();
        database.close();
        return model;
    }

    public final DayRecord getSpeedArray(int id) {
        database = getReadableDatabase();

        DayRecord model = new DayRecord();

        // This fetches one series without loading the rest of the row. The returned record has
        // only speedArray set, and every other field keeps DayRecord's initial value.
        String query = "Select SPEED_ARRAY from main_table WHERE ID = " + id;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            model.speedArray = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return model;

    }

    public final DayRecord getDistanceArray(int id) {
        database = getReadableDatabase();

        DayRecord model = new DayRecord();

        // Only distanceArray is filled. If the id does not exist, it keeps DayRecord's initial
        // value.
        String query = "Select DISTANCE_ARRAY from main_table WHERE ID = " + id;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            model.distanceArray = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return model;
    }

    public final DayRecord getLatLonArray(int id) {
        database = getReadableDatabase();

        DayRecord model = new DayRecord();

        // Only latLonArray is filled. getAllLatLons reads the same column for all rows at once.
        String query = "Select LATLON_ARRAY from main_table WHERE ID = " + id;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            model.latLonArray = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return model;
    }

    public final DayRecord getElevationRange(int id) {
        database = getReadableDatabase();

        DayRecord model = new DayRecord();

        // The bounds and the elevation series come from a single row read, and no other DayRecord
        // field is set.
        String query = "Select MIN_ELEVATION, MAX_ELEVATION, ELEVATION_ARRAY from main_table WHERE ID = " + id;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            model.minElevation = cursor.getDouble(0);
            model.maxElevation = cursor.getDouble(1);
            model.elevationArray = cursor.getString(2);
        }
        cursor.close();
        database.close();
        return model;
    }

    public final HashSet<String> getWorkoutDays() {
        HashSet<String> workoutDays = new HashSet<>();

        database = getReadableDatabase();
        // DISTINCT collapses several workouts on one date into one row before they reach the set.
        Cursor cursor = database.rawQuery("SELECT DISTINCT YEAR, MONTH, DAY FROM main_table WHERE ID > 2 ORDER BY YEAR, MONTH, DAY", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int year = cursor.getInt(0);
                    int month = cursor.getInt(1);
                    int day = cursor.getInt(2);

                    // Locale.US keeps the digits ASCII whatever the device language is. The year
                    // is padded to four digits and the month and day to two, so month 3 and day 7
                    // end in "-03-07". A caller testing membership must build its key with the
                    // same pattern.
                    workoutDays.add(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
                }
            } finally {
                cursor.close();
                database.close();
            }
        }
        return workoutDays;
    }

    public final ArrayList getWorkoutIds() {
        database = getReadableDatabase();

        ArrayList<Integer> idArray = new ArrayList<>();
        // IDs come in ascending order, excluding 1 and 2.
        Cursor cursor = database.rawQuery("Select ID from main_table WHERE ID > 2 ORDER BY ID", null);

        if (cursor.moveToFirst()) {
            do {
                idArray.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return idArray;
    }

    public final ArrayList getWorkouts() {
        database = getReadableDatabase();

        ArrayList<DayRecord> modelList = new ArrayList<>();
        // Workouts are listed newest first by ID. steps is not selected and is not assigned below,
        // so it keeps DayRecord's initial value.
        Cursor cursor = database.rawQuery("Select ID, DISTANCE, TIME_MILISEC, YEAR, MONTH, DAY from main_table WHERE ID > 2 ORDER BY ID DESC", null);

        if (cursor.moveToFirst()) {
            do {
                DayRecord day = new DayRecord();
                day.id = cursor.getInt(0);
                day.distance = cursor.getDouble(1);
                day.calories = 0;
                day.timeMillis = cursor.getDouble(2);
                day.maxSpeed = 0;
                day.elevationLost = 0;
                day.elevationGain = 0;
                day.minElevation = 0;
                day.maxElevation = 0;
                day.startTime = "";
                day.stopTime = "";
                day.year = cursor.getInt(3);
                day.month = cursor.getInt(4);
                day.day = cursor.getInt(5);
                day.workoutCount = 0;
                day.latLonArray = "";
                day.speedArray = "";
                day.elevationArray = "";
                day.distanceArray = "";
                day.shoesId = 0;
                day.heartRateArray = "";
                modelList.add(day);

            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return modelList;
    }

    public final int getMaxId() {
        database = getReadableDatabase();
        int result = 0;

        // MAX covers every row, including IDs 1 and 2. After a delete of the newest workout, the
        // value drops to the next remaining ID, because MAX reads current rows, not the
        // AUTOINCREMENT counter. On an empty table, MAX returns NULL.
        Cursor cursor = database.rawQuery("SELECT MAX(ID) FROM main_table", null);
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        database.close();
        return result;
    }

    public final String getShoesName(int shoes_id) {
        database = getReadableDatabase();

        // The empty string is what the caller gets when no shoes row has this id.
        String ret_value = "";
        String query = "Select SHOES_NAME from shoes_table WHERE ID = " + shoes_id;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            ret_value = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return ret_value;
    }

    public final int getShoesId(int id) {
        database = getReadableDatabase();

        int ret_value = 0;
        String query = "Select SHOES_ID from main_table WHERE ID = " + id;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // Any failure while reading the column yields 0, which is also the result when no
            // workout has this id. Rows migrated from version 1 hold 0 from the column default.
            try {
                ret_value = cursor.getInt(0);
            } catch (Exception e) {
                // empty
            }
        }
        cursor.close();
        database.close();
        return ret_value;
    }

    // Kilometres run in the shoes with this id, over all workouts linked to them.
    public final double getShoesDistance(int shoes_id) {
        database = getReadableDatabase();

        double result = 0;
        // The id is passed as a bound argument rather than joined into the SQL. Every workout with
        // this SHOES_ID counts, with no ID > 2 filter. When none match, SUM yields NULL.
        Cursor cursor = database.rawQuery("SELECT SUM(DISTANCE) FROM main_table WHERE SHOES_ID = ?",
                new String[]{String.valueOf(shoes_id)});
        if (cursor.moveToFirst()) {
            result = cursor.getDouble(0);
        }
        cursor.close();
        database.close();
        return result;
    }

    public final ArrayList getShoes() {
        database = getReadableDatabase();

        ArrayList<ShoeItem> modelList = new ArrayList<>();
        // Only shoes whose STOP_YEAR is 0 are returned, newest first. Each index below follows
        // shoes_table's column order, with NOTE at 9.
        Cursor cursor = database.rawQuery("Select * from shoes_table WHERE STOP_YEAR = 0 ORDER BY ID DESC", null);

        if (cursor.moveToFirst()) {
            do {
                ShoeItem model = new ShoeItem();
                model.id = cursor.getInt(0);
                model.name = cursor.getString(1);
                model.startDay = cursor.getInt(2);
                model.startMonth = cursor.getInt(3);
                model.startYear = cursor.getInt(4);
                model.distanceLimit = cursor.getInt(5);
                model.stopDay = cursor.getInt(6);
                model.stopMonth = cursor.getInt(7);
                model.stopYear = cursor.getInt(8);
                model.note = cursor.getString(9);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return modelList;
    }

    public final ArrayList getPostWorkouts() {
        database = getReadableDatabase();

        ArrayList<SessionInfo> modelList = new ArrayList<>();
        // Four columns are selected for a list view. The other SessionInfo fields are set to 0 or
        // an empty string.
        Cursor cursor = database.rawQuery("Select ROUTE_TYPE, WEATHER, TITLE, REPORT_ID from post_workout_table  ORDER BY REPORT_ID DESC", null);

        if (cursor.moveToFirst()) {
            do {
                SessionInfo model = new SessionInfo();
                model.id = 0;
                model.smiley = 0;
                model.routeType = cursor.getInt(0);
                model.weather = cursor.getInt(1);
                model.temperature = 0;
                model.title = cursor.getString(2);
                model.description = "";
                model.heartRateAvg = 0;
                model.heartRateMax = 0;
                model.windDirection = 0;
                model.reportId = cursor.getInt(3);
                model.windSpeed = 0;
                model.image = "";
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return modelList;
    }

    public final SessionInfo getPostWorkoutByReportId(int id) {
        database = getReadableDatabase();

        SessionInfo model = new SessionInfo();
        // id, reportId and image are not selected, so they keep SessionInfo's initial values. If
        // several rows share the REPORT_ID, only the first row the cursor returns is used.
        Cursor cursor = database.rawQuery("Select SMILEY, ROUTE_TYPE, WEATHER, TEMPERATURE, TITLE, DESCRIPTION, HEART_RATE_AVG, HEART_RATE_MAX, WIND_DIRECTION, WIND_SPEED from post_workout_table WHERE REPORT_ID = " + id, null);

        if (cursor.moveToFirst()) {
            model.smiley = cursor.getInt(0);
            model.routeType = cursor.getInt(1);
            model.weather = cursor.getInt(2);
            model.temperature = cursor.getInt(3);
            model.title = cursor.getString(4);
            model.description = cursor.getString(5);
            model.heartRateAvg = cursor.getInt(6);
            model.heartRateMax = cursor.getInt(7);
            model.windDirection = cursor.getInt(8);
            model.windSpeed = cursor.getInt(9);
        }
        cursor.close();
        database.close();
        return model;
    }

    public final SessionInfo getPostWorkoutFull(int report_id) {
        database = getReadableDatabase();

        SessionInfo model = new SessionInfo();
        // Indices follow post_workout_table's order. Upgraded files have IMAGE at 12 because the
        // version-2 and version-3 branches append it after WIND_SPEED.
        String query = "Select * from post_workout_table WHERE REPORT_ID = " + report_id;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            model.id = cursor.getInt(0);
            model.smiley = cursor.getInt(1);
            model.routeType = cursor.getInt(2);
            model.weather = cursor.getInt(3);
            model.temperature = cursor.getInt(4);
            model.title = cursor.getString(5);
            model.description = cursor.getString(6);
            model.heartRateAvg = cursor.getInt(7);
            model.heartRateMax = cursor.getInt(8);
            model.windDirection = cursor.getInt(9);
            model.reportId = cursor.getInt(10);
            model.windSpeed = cursor.getInt(11);
            model.image = cursor.getString(12);
        }
        cursor.close();
        database.close();

        return model;
    }

    public final String getPostWorkoutImage(int report_id) {
        database = getReadableDatabase();

        String query = "Select IMAGE from post_workout_table WHERE REPORT_ID = " + report_id;
        Cursor cursor = database.rawQuery(query, null);

        // The method returns an empty string when no report has this REPORT_ID.
        String result = "";
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return result;
    }

    public final ArrayList getGoals() {
        database = getReadableDatabase();

        ArrayList<GoalEntry> modelList = new ArrayList<>();
        // Only goals whose STOP_ID is 0 are returned, newest first. updateGoal with a non-zero
        // stop_id removes a goal from this list.
        Cursor cursor = database.rawQuery("Select * from goal_table WHERE STOP_ID = 0 ORDER BY ID DESC", null);

        if (cursor.moveToFirst()) {
            do {
                GoalEntry model = new GoalEntry();
                model.id = cursor.getInt(0);
                model.startId = cursor.getInt(1);
                model.stopId = cursor.getInt(2);
                model.numbDays = cursor.getInt(3);
                model.goalType = cursor.getInt(4);
                model.goal = cursor.getDouble(5);
                model.startYear = cursor.getInt(6);
                model.startMonth = cursor.getInt(7);
                model.startDay = cursor.getInt(8);
                model.goalReached = cursor.getInt(9);
                cursor.getInt(10);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return modelList;
    }

    public final ArrayList getAllLatLons() {

        // The list is untyped. Its elements are whatever Gson builds for the Type that
        // LatLngListToken6 reports.
        ArrayList latLngList = new ArrayList<>();
        database = getReadableDatabase();

        Cursor cursor = null;
        try {
            // No ID filter is applied, so every workout row, including IDs 1 and 2, contributes
            // points.
            String query = "SELECT LATLON_ARRAY FROM main_table";
            cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                // The Type is built once and reused for every row.
                Type listType = new LatLngListToken6().getType();

                do {
                    String latLonString = cursor.getString(0);

                    // Null or empty strings are skipped without being handed to Gson.
                    if (latLonString != null && !latLonString.isEmpty()) {
                        try {
                            // A string that fails to parse is printed and skipped, and the loop
                            // moves on to the next row. For example, rows holding 3 points, 2
                            // points and one malformed string give a list of 5.
                            ArrayList arr = (ArrayList) new com.google.gson.Gson().fromJson(latLonString, listType);
                            if (arr != null && !arr.isEmpty()) {
                                // Points are appended in cursor order with no marker between
                                // workouts, so the result cannot be split back by workout.
                                latLngList.addAll(arr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Clean up resources safely
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Closing in finally means the handle is released even if the query or the loop throws
            // outside the inner catch.
            database.close();
        }
        return latLngList;
    }
}
