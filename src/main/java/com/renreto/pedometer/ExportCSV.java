/*
 * Builds a spreadsheet export of the stored step records and then closes the activity. onCreate
 * reads every daily record and every post-workout entry from SQLite and pairs them by report ID.
 * It converts values to the unit system stored in preferences and fills csvRows with one header
 * row plus one 27-column row per record. writeCsvFile then reads csvRows and writes it as a fully
 * quoted CSV file into a timestamped file under a public export folder, so csvRows must be
 * complete before that call. On Android versions below R, the write waits until storage permission
 * is granted.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import units.DurationFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExportCSV extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Declared constant with no reader in the shown code.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Path appended to a storage root in writeCsvFile. It starts with a slash because it is joined
     * to the root by string concatenation, not with File(parent, child).
     */
    public final String exportFolderPath = "/Renreto Pedometer/Export/CSV";
    /**
     * Raw list of String[] rows, header first. It is filled once in onCreate and cast back to
     * ArrayList<String[]> when writeCsvFile iterates it.
     */
    public ArrayList csvRows;
    /**
     * Set by writeCsvFile to whether the export folder exists or was just created; the file is
     * written only when it is true.
     */
    public boolean folderReady;
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED. It is launched only on Android versions below R when the write
     * permission is missing.
     */
    public final ActivityResultLauncher<String> storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new unnamed.ResultCallback(6, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById can supply the root view for the inset
        // helpers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_csv);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layExportCSV));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        //read settings from file
        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        //retrieve units
        String units = prefs.getString("units", "Metric");
        // open SQLite helper
        DatabaseHelper db = new DatabaseHelper(this);
        // The helper keeps the open database in its public field, and the queries below go through
        // that field rather than a local variable.
        db.database = db.getReadableDatabase();
        // Read data from SQLite from main_table and store data at a DayRecord object.
        ArrayList<DayRecord> days = new ArrayList<>();
        // Rows with ID 1 and 2 are skipped, and the newest IDs come first. Column positions 0 to
        // 15 here match the getInt, getDouble and getString indexes in the loop below, so adding
        // or reordering columns means updating both.
        String selectQuery = "Select ID, STEPS, DISTANCE, CALORIES, TIME_MILISEC, MAX_SPEED, ELEVATION_LOST, ELEVATION_GAIN, MIN_ELEVATION, MAX_ELEVATION, START_TIME, STOP_TIME, YEAR, MONTH, DAY, SHOES_ID from main_table WHERE ID > 2 ORDER BY ID DESC";
        Cursor cursor = db.database.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so no DayRecord is built and the CSV gets
        // only its header.
        if (cursor.moveToFirst()) {
            do {
                DayRecord d = new DayRecord();
                d.id = (cursor.getInt(0));
                d.steps = (cursor.getInt(1));
                d.distance = (cursor.getDouble(2));
                d.calories = (cursor.getDouble(3));
                d.timeMillis = (cursor.getDouble(4));
                d.maxSpeed = (cursor.getDouble(5));
                d.elevationLost = (cursor.getDouble(6));
                d.elevationGain = (cursor.getDouble(7));
                d.minElevation = (cursor.getDouble(8));
                d.maxElevation = (cursor.getDouble(9));
                d.startTime = (cursor.getString(10));
                d.stopTime = (cursor.getString(11));
                d.year = (cursor.getInt(12));
                d.month = (cursor.getInt(13));
                d.day = (cursor.getInt(14));
                // fields not read by this query get default values
                d.workoutCount = (0);
                d.latLonArray = ("0");
                d.speedArray = ("0");
                d.elevationArray = ("0");
                d.distanceArray = ("0");
                d.stepsArray = ("0");
                // The shoes ID is column 15, the last one selected.
                d.shoesId = cursor.getInt(15);

                // Adding a DayRecord to the list
                days.add(d);
            } while (cursor.moveToNext());
        }
        // Closed before the second query, which reopens the database through the same helper.
        cursor.close();
        db.database.close();

        db.database = db.getReadableDatabase();
        ArrayList<SessionInfo> postWorkouts = new ArrayList<>();
        // SELECT * relies on the table's physical column order; indexes 0 to 12 below assume that
        // layout.
        String postWorkoutQuery = "Select * from post_workout_table";
        Cursor postWorkoutCursor = db.database.rawQuery(postWorkoutQuery, null);
        if (postWorkoutCursor.moveToFirst()) {
            do {
                SessionInfo postWorkout = new SessionInfo();
                postWorkout.id = postWorkoutCursor.getInt(0);
                postWorkout.smiley = postWorkoutCursor.getInt(1);
                postWorkout.routeType = postWorkoutCursor.getInt(2);
                postWorkout.weather = postWorkoutCursor.getInt(3);
                postWorkout.temperature = postWorkoutCursor.getInt(4);
                postWorkout.title = postWorkoutCursor.getString(5);
                postWorkout.description = postWorkoutCursor.getString(6);
                postWorkout.heartRateAvg = postWorkoutCursor.getInt(7);
                postWorkout.heartRateMax = postWorkoutCursor.getInt(8);
                postWorkout.windDirection = postWorkoutCursor.getInt(9);
                postWorkout.reportId = postWorkoutCursor.getInt(10);
                postWorkout.windSpeed = postWorkoutCursor.getInt(11);
                postWorkout.image = postWorkoutCursor.getString(12);
                postWorkouts.add(postWorkout);
            }
            while (postWorkoutCursor.moveToNext());
        }
        postWorkoutCursor.close();
        db.database.close();
        // All database handles are released before the CSV is built. The per-row shoes lookup
        // later opens its own helper.
        db.close();

        //Create csv
        csvRows = new ArrayList<String[]>();
        // One Calendar is reused for every row. Only year, month and day are overwritten each
        // time, and only the date part is formatted.
        Calendar calendar = Calendar.getInstance(Locale.GERMANY);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        // Header labels come from string resources, so column names follow the device language.
        // The two branches differ only in the unit suffixes (km/mi, kph/mph, m/feet, C/F).
        if (units.equalsIgnoreCase("Metric")) {
            csvRows.add(new String[]{
                    "id",
                    getResources().getString(R.string.date) + " (dd-MM-yy)",
                    getResources().getString(R.string.start_time),
                    getResources().getString(R.string.stop_time),
                    getResources().getString(R.string.Title),
                    getResources().getString(R.string.Note),
                    getResources().getString(R.string.Steps),
                    getResources().getString(R.string.Distance) + " (" + getResources().getString(R.string.km) + ")",
                    getResources().getString(R.string.Duration),
                    getResources().getString(R.string.Calories),
                    getResources().getString(R.string.Average_speed) + " (" + getResources().getString(R.string.kph) + ")",
                    getResources().getString(R.string.Maximum_speed) + " (" + getResources().getString(R.string.kph) + ")",
                    getResources().getString(R.string.Average_pace) + " (" + getResources().getString(R.string.min) + "/" + getResources().getString(R.string.km) + ")",
                    getResources().getString(R.string.Maximum_pace) + " (" + getResources().getString(R.string.min) + "/" + getResources().getString(R.string.km) + ")",
                    getResources().getString(R.string.Max) + " " + getResources().getString(R.string.Elevation) + " (" + getResources().getString(R.string.m) + ")",
                    getResources().getString(R.string.Mini) + " " + getResources().getString(R.string.Elevation) + " (" + getResources().getString(R.string.m) + ")",
                    getResources().getString(R.string.elevLoss) + " (" + getResources().getString(R.string.m) + ")",
                    getResources().getString(R.string.elevGain) + " (" + getResources().getString(R.string.m) + ")",
                    getResources().getString(R.string.Workout),
                    getResources().getString(R.string.Trail),
                    getResources().getString(R.string.Weather),
                    getResources().getString(R.string.temperature) + " (C)",
                    getResources().getString(R.string.windDirection),
                    getResources().getString(R.string.windSpeed) + " " + getResources().getString(R.string.kph),
                    getResources().getString(R.string.Avg) + " " + getResources().getString(R.string.HeartRate),
                    getResources().getString(R.string.Max) + " " + getResources().getString(R.string.HeartRate),
                    getResources().getString(R.string.Shoes),
            });
        } else {
            csvRows.add(new String[]{
                    "id",
                    getResources().getString(R.string.date) + " (dd-MM-yy)",
                    getResources().getString(R.string.start_time),
                    getResources().getString(R.string.stop_time),
                    getResources().getString(R.string.Title),
                    getResources().getString(R.string.Note),
                    getResources().getString(R.string.Steps),
                    getResources().getString(R.string.Distance) + " (" + getResources().getString(R.string.mi) + ")",
                    getResources().getString(R.string.Duration),
                    getResources().getString(R.string.Calories),
                    getResources().getString(R.string.Average_speed) + " (" + getResources().getString(R.string.mph) + ")",
                    getResources().getString(R.string.Maximum_speed) + " (" + getResources().getString(R.string.mph) + ")",
                    getResources().getString(R.string.Average_pace) + " (" + getResources().getString(R.string.min) + "/" + getResources().getString(R.string.mi) + ")",
                    getResources().getString(R.string.Maximum_pace) + " (" + getResources().getString(R.string.min) + "/" + getResources().getString(R.string.mi) + ")",
                    getResources().getString(R.string.Max) + " " + getResources().getString(R.string.Elevation) + " (" + getResources().getString(R.string.feet) + ")",
                    getResources().getString(R.string.Mini) + " " + getResources().getString(R.string.Elevation) + " (" + getResources().getString(R.string.feet) + ")",
                    getResources().getString(R.string.elevLoss) + " (" + getResources().getString(R.string.feet) + ")",
                    getResources().getString(R.string.elevGain) + " (" + getResources().getString(R.string.feet) + ")",
                    getResources().getString(R.string.Workout),
                    getResources().getString(R.string.Trail),
                    getResources().getString(R.string.Weather),
                    getResources().getString(R.string.temperature) + " (F)",
                    getResources().getString(R.string.windDirection),
                    getResources().getString(R.string.windSpeed) + " " + getResources().getString(R.string.mph),
                    getResources().getString(R.string.Avg) + " " + getResources().getString(R.string.HeartRate),
                    getResources().getString(R.string.Max) + " " + getResources().getString(R.string.HeartRate),
                    getResources().getString(R.string.Shoes),
            });
        }

        // Sequential counter written into the "id" column, so exported IDs run 1, 2, 3 in output
        // order instead of repeating the database ID. For example, the newest record gets 1 even
        // if its database ID is 57.
        int row = 0;

        for (int i = 0; i < days.size(); i++) {

            // Looked up per row because the wind label ternary below uses it for wind ID 1.
            String noWindHeader = getResources().getString(R.string.noWind);

            // Defaults used when no post-workout entry matches this record: zeros for numbers and
            // empty strings for title and note. The IDs then fall through to the notChosen labels.
            double temperature = 0;
            int avgHeartRate = 0;
            int maxHeartRate = 0;
            double avgPace = 0;
            double maxPace = 0;
            int windSpeed = 0;
            int weatherId = 0;
            int moodId = 0;
            int locationId = 0;
            int windId = 0;

            String pw_title = "";
            String pw_note = "";

            String dateText, title, note, weatherHeader, moodHeader, locationHeader, windHeader, windSpeedText;
            // Calendar months are zero-based, so a stored month of 3 becomes index 2 (March)
            // before formatting.
            calendar.set(days.get(i).year, days.get(i).month - 1, days.get(i).day);
            dateText = dateFormat.format(new java.util.Date(calendar.getTimeInMillis()));

            title = getResources().getString(R.string.NoTitle);
            note = getResources().getString(R.string.Note);

            if (postWorkouts.size() > 0) {
                for (int y = 0; y < postWorkouts.size(); y++) {
                    // Only the first entry whose reportId equals this record's ID is used.
                    if (postWorkouts.get(y).reportId == days.get(i).id) {
                        pw_title = postWorkouts.get(y).title;
                        pw_note = postWorkouts.get(y).description;
                        weatherId = postWorkouts.get(y).weather;
                        moodId = postWorkouts.get(y).smiley;
                        locationId = postWorkouts.get(y).routeType;
                        windId = postWorkouts.get(y).windDirection;
                        windSpeed = postWorkouts.get(y).windSpeed;
                        avgHeartRate = postWorkouts.get(y).heartRateAvg;
                        maxHeartRate = postWorkouts.get(y).heartRateMax;
                        temperature = postWorkouts.get(y).temperature;

                        // The matched entry is removed so later records search a shorter list. A
                        // second entry with the same reportId could then match only a later record
                        // with the same ID. Removing is safe here only because break leaves the
                        // loop immediately.
                        postWorkouts.remove(y);
                        break;
                    }
                }
            }

            // An empty stored title falls back to the NoTitle resource, and an empty note falls
            // back to the Note resource text.
            if (pw_title.equalsIgnoreCase("")) {
                title = getResources().getString(R.string.NoTitle);
            } else {
                title = pw_title;
            }
            if (pw_note.equalsIgnoreCase("")) {
                note = getResources().getString(R.string.Note);
            } else {
                note = pw_note;
            }
            // Stored weather codes 1 to 5 map to labels; 0 (no entry) or any other value maps to
            // notChosen.
            weatherHeader = weatherId == 1 ? getResources().getString(R.string.Sunny) :
                    weatherId == 2 ? getResources().getString(R.string.Cloudy) :
                            weatherId == 3 ? getResources().getString(R.string.Rainy) :
                                    weatherId == 4 ? getResources().getString(R.string.Snowy) :
                                            weatherId == 5 ? getResources().getString(R.string.Night) :
                                                    getResources().getString(R.string.notChosen);

            // Wind codes 1 to 4 map to labels; anything else, including the default 0, maps to
            // notChosen.
            windHeader = windId == 1 ? noWindHeader :
                    windId == 2 ? getResources().getString(R.string.withWind) :
                            windId == 3 ? getResources().getString(R.string.intoWind) :
                                    windId == 4 ? getResources().getString(R.string.sideWind) :
                                            getResources().getString(R.string.notChosen);

            // Mood codes 1 to 5 map to labels. This value fills the column headed Workout.
            moodHeader = moodId == 1 ? getResources().getString(R.string.Awesome) :
                    moodId == 2 ? getResources().getString(R.string.Good) :
                            moodId == 3 ? getResources().getString(R.string.Neutral) :
                                    moodId == 4 ? getResources().getString(R.string.Tired) :
                                            moodId == 5 ? getResources().getString(R.string.Injured) :
                                                    getResources().getString(R.string.notChosen);

            // Route-type codes 1 to 5 map to labels and fill the column headed Trail.
            locationHeader = locationId == 1 ? getResources().getString(R.string.City) :
                    locationId == 2 ? getResources().getString(R.string.Trail) :
                            locationId == 3 ? getResources().getString(R.string.RunningTrack) :
                                    locationId == 4 ? getResources().getString(R.string.Beach) :
                                            locationId == 5 ? getResources().getString(R.string.Other) :
                                                    getResources().getString(R.string.notChosen);

            // Local copies are taken so unit conversion does not change the DayRecord objects.
            double distance = days.get(i).distance;
            double avgSpeed = 0;
            double max_speed = days.get(i).maxSpeed;
            double elev_lost = days.get(i).elevationLost;
            double elev_gain = days.get(i).elevationGain;
            double min_elev = days.get(i).minElevation;
            double max_elev = days.get(i).maxElevation;

            if (units.equalsIgnoreCase("Metric")) {
                // Metric wind speed is written as the stored integer, with no conversion.
                windSpeedText = "" + windSpeed;
            } else {
                // Stored values are treated as km, km/h, metres and Celsius. 0.621371 converts km
                // to miles and 3.28084 converts metres to feet. The temperature is rounded, so 20
                // °C becomes 68 °F.
                distance = distance * 0.621371;
                max_speed = (max_speed * 0.621371);
                max_elev = max_elev * 3.28084;
                min_elev = min_elev * 3.28084;
                elev_gain = elev_gain * 3.28084;
                elev_lost = elev_lost * 3.28084;
                temperature = Math.round(temperature * 9.0 / 5.0 + 32.0);
                // Wind speed in mph is rounded to a whole number, so 10 kph becomes "6".
                windSpeedText = String.format("%.0f", windSpeed * 0.621371);
            }

            int shoes_id = days.get(i).shoesId;

            // Milliseconds divided by 3.6e6 gives hours, so the result is in km/h or mph. For
            // example, 5 km over 1,800,000 ms is 0.5 h, giving 10.0. Both guards prevent division
            // by zero and a zero result.
            if (days.get(i).timeMillis > 0 && distance > 0) {
                avgSpeed = distance / (days.get(i).timeMillis / 3.6E06);
            }

            //Calculating AVG pace. Is shown in min/km or min/mi.
            if (distance > 0.3) {
                // The result is seconds per km or per mile: 5 km in 1,800,000 ms gives 1800 s / 5
                // = 360. Distances of 0.3 or less leave the pace at 0, and the threshold applies
                // after conversion, so it means 0.3 miles in imperial mode.
                avgPace = days.get(i).timeMillis / 1000.0 / distance;
            }
            //Calculating Max pace. Is shown in min/km or min/mi.
            if (max_speed > 0.5) {
                // 3600 divided by units per hour gives seconds per unit: 12 kph gives 300. Speeds
                // of 0.5 or less leave the pace at 0 and avoid extreme values.
                maxPace = 3600.0 / max_speed;
            }

            // Time and both paces are formatted as strings by DurationFormatter before being put
            // into the row.
            String mTime = DurationFormatter.formatTime(days.get(i).timeMillis);
            String mMaxPace = DurationFormatter.formatPace(maxPace);
            String mAvgPace = DurationFormatter.formatPace(avgPace);

            // A separate helper is opened for every row just to read the shoe name and is closed
            // right after.
            DatabaseHelper shoesDb = new DatabaseHelper(this);
            String shoes_name = "";
            //retrieve only name from shoes
            try {
                // An ID of zero or less means no shoe was chosen. Any exception during the lookup
                // also falls back to the notChosen label instead of stopping the export.
                if (shoes_id > 0) {
                    shoes_name = shoesDb.getShoesName(shoes_id);
                } else {
                    shoes_name = getResources().getString(R.string.notChosen);
                }
            } catch (Exception e) {
                shoes_name = getResources().getString(R.string.notChosen);
            }

            shoesDb.close();

            // The size must match the 27 header columns so each CSV line has the same number of
            // fields.
            String[] rowValues = new String[27];
            row += 1;
            rowValues[0] = "" + row;
            rowValues[1] = dateText;
            rowValues[2] = days.get(i).startTime;
            rowValues[3] = days.get(i).stopTime;
            rowValues[4] = title;
            rowValues[5] = note;
            rowValues[6] = "" + days.get(i).steps;
            // %.1f uses the default locale, so the decimal separator may be a comma. writeCsvFile
            // quotes every field, which keeps such commas from splitting the column.
            rowValues[7] = String.format("%.1f", distance);
            rowValues[8] = mTime;
            // Calories are written with Java's default double formatting, not the one-decimal
            // format used for the other measures.
            rowValues[9] = "" + days.get(i).calories;
            rowValues[10] = String.format("%.1f", avgSpeed);
            rowValues[11] = String.format("%.1f", max_speed);
            rowValues[12] = mAvgPace;
            rowValues[13] = mMaxPace;
            rowValues[14] = String.format("%.1f", max_elev);
            rowValues[15] = String.format("%.1f", min_elev);
            rowValues[16] = String.format("%.1f", elev_lost);
            rowValues[17] = String.format("%.1f", elev_gain);
            rowValues[18] = moodHeader;
            rowValues[19] = locationHeader;
            rowValues[20] = weatherHeader;
            // Imperial temperature was already rounded; metric uses %.0f, which also rounds to a
            // whole number.
            rowValues[21] = String.format("%.0f", temperature);
            rowValues[22] = windHeader;
            rowValues[23] = windSpeedText;
            rowValues[24] = avgHeartRate + "";
            rowValues[25] = maxHeartRate + "";
            rowValues[26] = shoes_name;

            csvRows.add(rowValues);
        }

        // From Android R onward, the write runs without a runtime permission request. On older
        // versions it runs directly only if WRITE_EXTERNAL_STORAGE is already granted; otherwise
        // the export depends on the dialog or permission-launcher callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            writeCsvFile();
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, a non-cancelable dialog
                // explains it first. Its OK button is handled by the listener given here.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permission_STORAGE_rationale_title));
                    builder.setMessage(getResources().getString(R.string.permission_STORAGE_rationale2));
                    builder.setPositiveButton(getResources().getString(R.string.OK), new ActionClickListener(27, this));
                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                } else {
                    storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                writeCsvFile();
            }
        }
    }

    /**
     * Needs csvRows to be filled by onCreate first. It ends the activity with finish() whether the
     * write succeeds, fails, or the folder cannot be created.
     */
    public final void writeCsvFile() {
        File mFolderCSV;
        // The folder is placed under the public Documents directory on Android R and later, and
        // under the external storage root on older versions. The same choice is repeated below for
        // the file's parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mFolderCSV = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + exportFolderPath);
        } else {
            mFolderCSV = new File(Environment.getExternalStorageDirectory() + exportFolderPath);
        }
        if (!mFolderCSV.exists()) {
            // mkdirs also creates missing parent folders; a false result shows the error toast and
            // skips the write.
            folderReady = mFolderCSV.mkdirs();
        } else {
            folderReady = true;
        }

        if (folderReady) {
            try {
                // The file name starts with a second-precision timestamp, such as
                // 2024-01-31-18-05-09_Renreto_Pedometer.csv. This keeps exports separate unless
                // two run within the same second.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                Calendar calendar = Calendar.getInstance(Locale.GERMANY);

                String mFileCSV = dateFormat.format(new java.util.Date(calendar.getTimeInMillis())) + "_Renreto_Pedometer.csv";
                File exportFolder;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    exportFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + exportFolderPath);
                } else {
                    exportFolder = new File(Environment.getExternalStorageDirectory() + exportFolderPath);
                }
                File csvFile = new File(exportFolder, mFileCSV);

                // try-with-resources closes the stream even when a write throws. Any such
                // exception is caught below and shown to the user in a toast.
                try (OutputStream exportStream = new FileOutputStream(csvFile)) {
                    // every value is quoted, inner quotes are doubled
                    for (String[] tmp : (ArrayList<String[]>) csvRows) {
                        StringBuilder singleRow = new StringBuilder();
                        int i = 0;
                        while (i < tmp.length) {
                            // A field containing a"b is written as "a""b", and fields are joined
                            // by commas with none after the last one.
                            String token = tmp[i].replaceAll("\"", "\"\"");
                            singleRow.append("\"");
                            singleRow.append(token);
                            singleRow.append("\"");
                            if (i != tmp.length - 1) singleRow.append(',');
                            i++;
                        }
                        singleRow.append("\n");
                        // getBytes uses the platform default charset, and each row is written as
                        // soon as it is built.
                        exportStream.write(singleRow.toString().getBytes());
                    }

                    exportStream.flush();
                    exportStream.close();
                }
                // The toast shows the folder path, not the file name.
                Toast.makeText(ExportCSV.this, getResources().getString(R.string.Exported) + " " + exportFolder.getAbsolutePath(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ExportCSV.this, getResources().getString(R.string.FailedExport) + " - " + e, Toast.LENGTH_LONG).show();
            }
            // The activity has no further use after the attempt, so it closes right after showing
            // the result toast.
            finish();
        } else {
            // Reached when the folder is missing and mkdirs failed. No file is written and the
            // activity closes.
            Toast.makeText(ExportCSV.this, getResources().getString(R.string.errorCreatingFolder), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
