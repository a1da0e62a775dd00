/*
 * Exports one workout's recorded route to a GPX or KML file in a public export folder. onCreate
 * reads the workout id and type from the intent, prepares the date formats and starts a background
 * task. loadWorkoutData reads the workout's start date and time, its coordinate JSON and its
 * elevation JSON from the database into this activity's fields. exportGpx and exportKml then build
 * file text from those fields, so startCalendar, latLngs and elevations must be loaded first. Both
 * exports pair coordinates and elevations by list index and end the activity through
 * onExportSuccess or showExportError.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ExportWorkout extends AppCompatActivity {
    public static final int NONE=0;
    public int workoutId;
    public String startTime;
    public int workoutType;
    public Calendar startCalendar;
    public String latLngJson;
    /**
     * Route points parsed from latLngJson; element b is paired with element b of elevations when
     * exporting.
     */
    public ArrayList latLngs;
    public ArrayList elevations;
    /**
     * Formats timestamps for GPX points and the KML start placemark; the literal Z is only correct
     * because onCreate sets this format's zone to UTC.
     */
    public SimpleDateFormat isoTimeFormat;
    /**
     * Keeps the device's default zone, so file names show local start time while the timestamps
     * inside the file are UTC.
     */
    public SimpleDateFormat fileNameFormat;
    /**
     * startHour and startMinute are filled by parseStartTime and fall back to 0 on malformed
     * input.
     */
    public int startHour;
    public int startMinute;
    /**
     * Registered as a field initialiser because AndroidX requires result launchers to be
     * registered before the activity reaches the started state.
     */
    public final ActivityResultLauncher<String> resultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new unnamed.ResultCallback(7,this));

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_workout);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layExportWorkout));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        Intent intent=getIntent();
        // Both extras default to 1 when the intent does not carry them.
        workoutId=intent.getIntExtra("id",1);
        workoutType=intent.getIntExtra("type",1);
        latLngJson="[]";
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        fileNameFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        isoTimeFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        isoTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        new BackgroundTask(6,this).start();
    }

    /**
     * Uses two reads: getWorkoutDetails for date, start time and coordinates, then a raw query on
     * the same ID for ELEVATION_ARRAY. Any exception in either read or in parsing goes to
     * showExportError, which finishes the activity, and the helper is closed again.
     */
    public static void loadWorkoutData(ExportWorkout export){
        DatabaseHelper database=new DatabaseHelper(export);
        try {
            DayRecord result=database.getWorkoutDetails(export.workoutId);
            int id=export.workoutId;
            database.database=database.getReadableDatabase();
            DayRecord elevationRecord=new DayRecord();
            // id is an int, so the concatenation always yields a plain numeric literal in the SQL
            // text.
            String query="Select ELEVATION_ARRAY from main_table WHERE ID = " + id;
            Cursor cursor=database.database.rawQuery(query,null);
            if (cursor.moveToFirst())
                elevationRecord.elevationArray=cursor.getString(0);
            cursor.close();
            database.database.close();
            database.close();
            export.startTime=result.startTime;
            int year=result.year;
            int month=result.month;
            int day=result.day;
            // Must run after startTime is assigned, because parseStartTime reads that field.
            export.parseStartTime();
            export.startCalendar=Calendar.getInstance(Locale.GERMANY);
            // Calendar months are zero-based, so a stored month of 3 becomes 2 (March). Seconds
            // are set to 0, but milliseconds keep the current clock's value because set does not
            // clear them.
            export.startCalendar.set(year,month-1,day,export.startHour,export.startMinute,0);
            export.latLngJson=result.latLonArray;
            Gson gson=new Gson();
            // The exports cast each element to LatLng, so this type must describe a list of LatLng
            // for those casts to succeed.
            Type latLngListType=new LatLngListToken2().getType();
            export.latLngs=(ArrayList) gson.fromJson(export.latLngJson,latLngListType);
            String elevations=elevationRecord.elevationArray;
            gson=new Gson();
            Type elevationListType=new FloatListTokenExtra().getType();
            export.elevations=(ArrayList) gson.fromJson(elevations,elevationListType);
        } catch (Exception e){
            export.showExportError(e);
            try {
                database.close();
            } catch (Exception e2){
                e2.printStackTrace();
            }
        }
    }

    /**
     * Appends folderPath, which must start with "/", to the public Documents folder on API 30 and
     * above, or to the storage root below that. Returns true if the folder already exists;
     * otherwise it returns the result of mkdirs, which is false when creation fails.
     */
    public static boolean createFolder(String folderPath){
        File folder;
        if (Build.VERSION.SDK_INT>=30)
            folder=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+folderPath);
        else
            folder=new File(Environment.getExternalStorageDirectory()+folderPath);
        if (!folder.exists())
            return folder.mkdirs();
        return true;
    }

    /**
     * Points past the end of elevations are dropped. Before each point is written, startCalendar
     * moves forward 6 seconds and stays moved. For three points with an 08:00:00 start, the times
     * are 08:00:06, 08:00:12 and 08:00:18 in local time, written in UTC.
     */
    public final void exportGpx(){
        if (createFolder("/Renreto Pedometer/Export/GPX")){
            // The file name is taken before the loop advances startCalendar, so it reflects the
            // real start time.
            Date workoutDate=new Date(startCalendar.getTimeInMillis());
            String title=fileNameFormat.format(workoutDate)+"_Renreto_Pedometer.gpx";
            StringBuilder trackPoints=new StringBuilder();
            if (latLngs!=null&&elevations!=null) {
                for (int b = 0; b < latLngs.size(); b++) {
                    if (b<elevations.size()) {
                        startCalendar.add(Calendar.SECOND, 6);
                        trackPoints.append("<trkpt lat=\"").append(((LatLng) latLngs.get(b)).latitude).append("\" lon=\"").append(((LatLng) latLngs.get(b)).longitude).append("\">\n<ele>").append(elevations.get(b)).append("</ele>\n<time>").append(isoTimeFormat.format(new Date(startCalendar.getTimeInMillis()))).append("</time>\n</trkpt>\n");
                    }
                }
            }
            try {
                File exportFolder;
                // This path must match the one createFolder built from the same suffix, or the
                // file would land in a folder that was never created.
                if (Build.VERSION.SDK_INT>=30)
                    exportFolder=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/Renreto Pedometer/Export/GPX");
                else
                    exportFolder=new File(Environment.getExternalStorageDirectory()+"/Renreto Pedometer/Export/GPX");
                File gpxFile=new File(exportFolder,title);
                try (OutputStream os=new FileOutputStream(gpxFile)) {
                    os.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?><gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"Renreto\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">\n<trk>\n<name>Renreto Pedometer</name>\n<type>WALKING</type>\n<trkseg>\n"+trackPoints+"</trkseg>\n</trk>\n</gpx>").getBytes());
                    os.flush();
                    os.close();
                }
                // Reports the folder path, not the file name.
                onExportSuccess(exportFolder.getAbsolutePath());
            } catch (Exception e){
                showExportError(e);
            }
        } else {
            Toast.makeText(this,getResources().getString(R.string.errorCreatingFolder),Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * KML coordinates are written in longitude, latitude, elevation order. Unlike GPX, no
     * per-point times are written; only the start placemark carries the current startCalendar
     * time.
     */
    public final void exportKml(){
        if (createFolder("/Renreto Pedometer/Export/KML")){
            Date workoutDate=new Date(startCalendar.getTimeInMillis());
            String title=fileNameFormat.format(workoutDate)+"_Renreto_Pedometer.kml";
            String time=isoTimeFormat.format(new Date(startCalendar.getTimeInMillis()));
            // Used when either list is null or empty, so the start placemark still holds a valid
            // point.
            String startCoordinates="0,0,0";
            if (latLngs!=null&&elevations!=null){
                if (!latLngs.isEmpty()&&!elevations.isEmpty())
                    startCoordinates=((LatLng)latLngs.get(0)).longitude+","+((LatLng)latLngs.get(0)).latitude+","+elevations.get(0);
            }
            String kmlHead="<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Renreto Cycling</name>";
            String startPlacemark="<Placemark> <name>Workout Start</name> <TimeStamp> <when>"+time+"</when> </TimeStamp> <Point> <coordinates>"+startCoordinates+"</coordinates> </Point> </Placemark>";
            String routeStyle="<description></description><Style id=\"yellowLineGreenPoly\"><LineStyle><color>7f00ffff</color><width>4</width></LineStyle><PolyStyle><color>7f00ff00</color></PolyStyle></Style><Placemark><name>Renreto Cycling</name><description></description><styleUrl>#yellowLineGreenPoly</styleUrl><LineString><extrude>1</extrude><tessellate>1</tessellate><altitudeMode>absolute</altitudeMode>\n<coordinates> \n";
            StringBuilder trackPoints=new StringBuilder();
            if (latLngs!=null&&elevations!=null) {
                for (int b = 0; b < latLngs.size(); b++) {
                    if (b<elevations.size()) {
                        // Uses the same index pairing as GPX: a coordinate without an elevation at
                        // the same index is skipped.
                        trackPoints.append(((LatLng) latLngs.get(b)).longitude).append(",").append(((LatLng) latLngs.get(b)).latitude).append(",").append(elevations.get(b)).append(" \n");
                    }
                }
            }
            try {
                File exportFolder;
                if (Build.VERSION.SDK_INT>=30)
                    exportFolder=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/Renreto Pedometer/Export/KML");
                else
                    exportFolder=new File(Environment.getExternalStorageDirectory()+"/Renreto Pedometer/Export/KML");
                File kmlFile=new File(exportFolder,title);
                try (OutputStream os=new FileOutputStream(kmlFile)) {
                    // The pieces must stay in this order, because routeStyle leaves the
                    // coordinates element open for trackPoints and the suffix closes it.
                    os.write((kmlHead+startPlacemark+routeStyle+trackPoints+"</coordinates>\n</LineString>\n</Placemark>\n</Document>\n</kml>")
                            .getBytes());
                    os.flush();
                    os.close();
                }
                onExportSuccess(exportFolder.getAbsolutePath());
            } catch (Exception e){
                showExportError(e);
            }
        } else {
            Toast.makeText(this,getResources().getString(R.string.errorCreatingFolder),Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public final void onExportSuccess(String path){
        Toast.makeText(this,getResources().getString(R.string.Exported)+" "+path, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Logs the stack trace, appends the exception's text to the failure message, then closes the
     * activity.
     */
    public final void showExportError(Exception e){
        e.printStackTrace();
        Toast.makeText(this,getResources().getString(R.string.FailedExport)+" - "+e, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Expects "H:mm"-style text. "7:45" gives 7 and 45, and "07:45:30" gives 7 and 45 with seconds
     * ignored. "7" gives hour 7 and minute 0, because parts[1] does not exist. A null startTime
     * falls back to "0:0", giving 0 and 0.
     */
    public final void parseStartTime(){
        String[] parts;
        try {
            parts=startTime.split(":");
        } catch (Exception e){
            parts="0:0".split(":");
            e.printStackTrace();
        }
        try {
            startHour=Integer.parseInt(parts[0]);
        } catch (Exception e){
            startHour=0;
            e.printStackTrace();
        }
        try {
            startMinute=Integer.parseInt(parts[1]);
        } catch (Exception e){
            startMinute=0;
            e.printStackTrace();
        }
    }
}
