/*
 * Reads a workout from a document chosen through the owner's picker intent, off the main thread.
 * Mode 0 parses GPX markup; any other mode parses comma-separated lon,lat,elevation rows. Both
 * branches write what they parse straight into fields of the owning ImportWorkouts activity, such
 * as its points and elevations lists, dates, name and type. They then call its static
 * computeDistances, computeCalories, computeElevationGain, computeTimes and saveWorkout in that
 * order. Failures are posted to the owner's UI thread with code 0 for a missing Uri, 1 for a
 * missing intent and 2 for any exception, and the opened stream is closed in finally either way.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;

public final class ImportThread extends Thread
{
    /**
     * Chooses the parser in run(): 0 selects the GPX branch, every other value the CSV branch.
     */
    public final int mode;
    /**
     * Parsed values and intermediate indexes are written into this activity's fields, so the
     * activity's state is mutated from this background thread.
     */
    public final ImportWorkouts owner;

    public ImportThread(ImportWorkouts activity, int action)
    {
        mode = action;
        owner = activity;
    }

    @Override
    public final void run()
    {
        // Kept outside the try so the finally block can close whichever stream was opened last.
        InputStream inputStream = null;
        BufferedReader bReader = null;
        Intent intentNew;
        String inputSubStr, line;
        StringReader stringReader;

        switch (mode)
        {
            case 0:

                // ===================================================================
                // Read from *.gpx file
                // ===================================================================

                try
                {
                    // The picker result is read from the owner rather than passed in, so it must
                    // be stored there before the thread starts.
                    intentNew = owner.pickerIntent;

                    // Verify intent
                    if (intentNew != null)
                    {
                        Uri data = intentNew.getData();

                        // Verify Uri
                        if (data != null)
                        {
                            // first count lines (stops after the second one)
                            inputStream = owner.getContentResolver().openInputStream(data);
                            // The first pass only counts up to two lines, enough to tell a
                            // single-line file from a multi-line one, and then reopens the Uri for
                            // the real read.
                            bReader = new BufferedReader(new InputStreamReader(inputStream));

                            int lineCount = 0;

                            while (bReader.readLine() != null)
                            {
                                lineCount++;
                                if (lineCount > 1) break;
                            }

                            bReader.close();

                            // then read file line by line
                            inputStream = owner.getContentResolver().openInputStream(data);
                            bReader = new BufferedReader(new InputStreamReader(inputStream));

                            // single line structure can be easily transformed in loop - multi-line no
                            if (lineCount == 1)
                            {
                                try
                                {
                                    line = bReader.readLine();

                                    line = line.trim();
                                    // A file with everything on one line is split at each "><" so
                                    // that every tag starts its own line, e.g. "<trkpt
                                    // ...><ele>5</ele>" becomes "<trkpt ...>" and "<ele>5</ele>".
                                    // The loop below can then treat both layouts the same way.
                                    line = line.replaceAll("><", ">\n<");
                                    stringReader = new StringReader(line);

                                    bReader.close();
                                    bReader = null;
                                    bReader = new BufferedReader(stringReader);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }

                            // Each trimmed line is matched by its opening tag. Only lines longer
                            // than 7 characters are examined, so the substring(0, 6) prefix checks
                            // cannot run past the end.
                            while (true)
                            {
                                line = bReader.readLine();
                                if (line == null) break;

                                line = line.trim();

                                if (line.length() > 7)
                                {
                                    // -- get track point -
                                    if (line.substring(0, 6).equalsIgnoreCase("<trkpt"))
                                    {
                                        // owner.splitIndex and owner.endIndex hold positions
                                        // within the current line.
                                        owner.splitIndex = line.indexOf("lon=");
                                        owner.endIndex = line.indexOf(">");

                                        // Offsets assume the form <trkpt lat="..." lon="...">. For
                                        // <trkpt lat="47.5" lon="8.7">, index 12 is just past
                                        // lat=", splitIndex is 18, so 12..16 gives "47.5". The
                                        // span from splitIndex+5 to the quote before '>' (23..26)
                                        // gives "8.7".
                                        owner.latitude = Double.parseDouble(line.substring(12, owner.splitIndex - 2));
                                        owner.longitude = Double.parseDouble(line.substring(owner.splitIndex + 5, owner.endIndex - 1));
                                        owner.points.add(new LatLng(owner.latitude, owner.longitude));
                                    }

                                    // -- get elevation --
                                    else if (line.substring(0, 5).equalsIgnoreCase("<ele>"))
                                    {
                                        // Elevation is the text between "<ele>" and "</ele>",
                                        // added to a list kept separately from points, so the two
                                        // lists stay aligned only if each point has one ele tag.
                                        owner.splitIndex = line.indexOf("</ele>");
                                        double elevation = Double.parseDouble(line.substring(5, owner.splitIndex));
                                        owner.elevations.add(elevation);
                                    }

                                    // -- get time
                                    else if (line.substring(0, 6).equalsIgnoreCase("<time>"))
                                    {
                                        // Every <time> tag advances the owner's counter and
                                        // overwrites lastPointDate. When the counter reaches 3
                                        // that time becomes startDate and startTime, and at 4 it
                                        // becomes endDate, so earlier time tags are not used as
                                        // the start.
                                        owner.sampleIndex += 1;
                                        owner.splitIndex = line.indexOf("</time>");
                                        String dateStr = line.substring(6, owner.splitIndex);
                                        Date pointDate = owner.isoDateFormat.parse(dateStr);
                                        owner.lastPointDate = pointDate;

                                        if (owner.sampleIndex == 3)
                                        {
                                            owner.startDate = pointDate;
                                            owner.startTime = Calendar.getInstance();
                                            owner.startTime.setTime(owner.lastPointDate);
                                        }
                                        else if (owner.sampleIndex == 4) owner.endDate = pointDate;

                                    }

                                    // --- get workout type ---
                                    else if (line.substring(0, 6).equalsIgnoreCase("<type>"))
                                    {
                                        owner.splitIndex = line.indexOf("</type>");
                                        // The text of <type> and <name> tags is kept; if a tag
                                        // repeats, the last occurrence wins.
                                        owner.description = line.substring(6, owner.splitIndex);
                                    }

                                    // -- get workout name --
                                    else if (line.substring(0, 6).equalsIgnoreCase("<name>"))
                                    {
                                        owner.splitIndex = line.indexOf("</name>");
                                        owner.note = line.substring(6, owner.splitIndex);
                                    }

                                } // end if

                            } // end while

                            // check whether the file was written by one of the known apps
                            if (owner.note != null && owner.description != null)
                            {
                                // trackingEnabled is set only when both the name and the type were
                                // found and each matches one of three listed values, compared
                                // without regard to case; otherwise the owner's flag is left as it
                                // was.
                                if ((owner.note.equalsIgnoreCase("Trailwise Cycling") ||
                                        owner.note.equalsIgnoreCase("Trailwise Running") ||
                                        owner.note.equalsIgnoreCase("Trailwise Pedometer")) &&
                                        (owner.description.equalsIgnoreCase("cycling") ||
                                                owner.description.equalsIgnoreCase("running") ||
                                                owner.description.equalsIgnoreCase("pedometer")))
                                {
                                    owner.trackingEnabled = true;
                                }

                            }

                            // firstPointDate and endTime are both taken from the time of the last
                            // <time> tag read.
                            if (owner.lastPointDate != null)
                            {
                                owner.firstPointDate = owner.lastPointDate;
                                owner.endTime = Calendar.getInstance();
                                owner.endTime.setTime(owner.lastPointDate);
                            }

                            // stepMillis is the gap between the fourth and third time tags, e.g.
                            // 12:00:05 minus 12:00:00 gives 5000; it falls back to 0 when either
                            // is missing.
                            if (owner.endDate != null && owner.startDate != null)
                                owner.stepMillis = owner.endDate.getTime() - owner.startDate.getTime();
                            else owner.stepMillis = 0;

                            // durationMillis spans from the third time tag to the last one, and is
                            // 0 if either date is missing.
                            if (owner.firstPointDate != null && owner.startDate != null)
                                owner.durationMillis = owner.firstPointDate.getTime() - owner.startDate.getTime();
                            else owner.durationMillis = 0;

                            ImportWorkouts.computeDistances(owner);
                            ImportWorkouts.computeCalories(owner);
                            ImportWorkouts.computeElevationGain(owner);
                            ImportWorkouts.computeTimes(owner);
                            ImportWorkouts.saveWorkout(owner);

                        } // end if (data != null
                        else owner.runOnUiThread(new ImportErrorRunnable(ImportThread.this, 0));
                    }
                    else owner.runOnUiThread(new ImportErrorRunnable(ImportThread.this, 1));
                }
                catch (Exception e)
                {
                    // Any exception from opening, parsing numbers or dates, or the compute and
                    // save steps, ends the import here with code 2; the remaining steps are
                    // skipped.
                    owner.runOnUiThread(new ImportErrorRunnable(ImportThread.this, 2));
                    e.printStackTrace();
                }
                finally
                {
                    // Also covers the single-line case, where the stream was already closed
                    // through the reader, since close is wrapped in closeQuietly.
                    closeQuietly(inputStream);
                }

                break;

            // CSV import: rows must be longitude,latitude,elevation, and time values are not read.
            default:

                // ===================================================================
                // Read from *.csv file
                // ===================================================================

                try
                {
                    intentNew = owner.pickerIntent;

                    // Verify intent
                    if (intentNew != null)
                    {
                        Uri data = intentNew.getData();

                        // Verify Uri
                        if (data != null)
                        {
                            inputStream = owner.getContentResolver().openInputStream(data);
                            bReader = new BufferedReader(new InputStreamReader(inputStream));

                            while (true)
                            {
                                line = bReader.readLine();
                                if (line == null) break;

                                line = line.trim();

                                // Only rows that contain a comma and no ASCII letters are parsed,
                                // which skips header lines but also skips numbers written with an
                                // exponent such as 1e3.
                                if (line.contains(",") && !line.matches(".*[a-zA-Z].*"))
                                {
                                    owner.splitIndex = line.indexOf(",");
                                    inputSubStr = line.substring(owner.splitIndex + 1);

                                    if (inputSubStr.contains(","))
                                    {
                                        // For "8.7,47.5,430": splitIndex is 3 and the rest
                                        // "47.5,430" has its comma at 4, so endIndex = 3 + 4 + 1 =
                                        // 8. This yields longitude "8.7", latitude "47.5" (4..8)
                                        // and elevation "430" from index 9. Rows without a second
                                        // comma are skipped.
                                        owner.endIndex = owner.splitIndex + inputSubStr.indexOf(",") + 1;

                                        owner.longitude = Double.parseDouble(line.substring(0, owner.splitIndex));
                                        owner.latitude = Double.parseDouble(line.substring(owner.splitIndex + 1, owner.endIndex));
                                        owner.points.add(new LatLng(owner.latitude, owner.longitude));

                                        double elevation = Double.parseDouble(line.substring(owner.endIndex + 1));
                                        owner.elevations.add(elevation);
                                    }

                                }

                            } // end while

                            // Both start and end are set to the current time, since the rows carry
                            // no timestamps.
                            owner.startTime = Calendar.getInstance();
                            owner.endTime = Calendar.getInstance();

                            ImportWorkouts.computeDistances(owner);
                            ImportWorkouts.computeCalories(owner);
                            ImportWorkouts.computeElevationGain(owner);
                            ImportWorkouts.computeTimes(owner);
                            ImportWorkouts.saveWorkout(owner);

                        } // end if (data != null
                        else owner.runOnUiThread(new WorkoutNotImportedToast(ImportThread.this, 0));
                    }
                    else owner.runOnUiThread(new WorkoutNotImportedToast(ImportThread.this, 1));
                }
                catch (Exception e)
                {
                    // Same codes as the GPX branch (0 no Uri, 1 no intent, 2 exception), but shown
                    // through WorkoutNotImportedToast.
                    owner.runOnUiThread(new WorkoutNotImportedToast(ImportThread.this, 2));
                    e.printStackTrace();
                }
                finally
                {
                    closeQuietly(inputStream);
                }

        } // end switch

    } // end run

    /**
     * Closes the stream if one was opened and only logs a failure, so the finally blocks in run()
     * never throw.
     */
    private static void closeQuietly(InputStream stream)
    {
        if (stream == null) return;

        try
        {
            stream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

} // end ImportThread
