/*
 * Builds a split table for one stored workout. The total distance and the 6-second samples of
 * distance, elevation and steps are cut into blocks of 1, 2, 5 or 10 minutes, kilometres or miles.
 * Each block becomes a row with its speed, pace, elevation change and step count. readData loads
 * the workout once in onCreateView, and showData rebuilds the rows and the speed, pace and step
 * extremes when the split mode or split size spinner changes. The third spinner only rebuilds the
 * list adapter from the existing rows and extremes, choosing which value the adapter charts.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class ReportFragment3 extends Fragment {
    private Context context;
    private View rootView;
    private ListView listView;

    /**
     * Rows rebuilt by showData; the same list object is reused and cleared on each rebuild.
     */
    private ArrayList<ReportFragment3Model> repFrag3List;
    /**
     * Total distance, converted to miles by readData when units are Imperial, so block counts are
     * in the unit shown.
     */
    private double distance;
    private double durationMilisec;
    private double durationMinutes;
    private String units;
    private TextView tvDistDur;
    /**
     * False splits the workout by minutes, true by distance; set by the mode spinner.
     */
    private boolean isDistance = false;
    private Spinner spSplit;
    private ArrayAdapter<CharSequence> adapterSplitDur, adapterSplitDis;
    /**
     * Block size in minutes or in km/mi, set by the split spinner: positions 0 to 3 map to 1, 2, 5
     * and 10.
     */
    private int numberOfKmMi = 1;
    /**
     * Last position seen by each spinner; because they start at 0, a callback at position 0 before
     * any change does nothing. graphType is the chart choice handed to the adapter.
     */
    private int oldPosDur = 0, oldPosSpeed = 0, oldPosSpeedPace = 0, graphType = 0;
    private ArrayList<Float> distanceArray, elevationArray, stepsArray;
    /**
     * Extremes of the current rows, recomputed by showData and passed to the adapter to scale its
     * bars and to pick the rabbit and turtle rows.
     */
    private double minSpeedTemp = 0, maxSpeedTemp = 0, maxPaceTemp = 0;
    private double minStepsTemp = 0, maxStepsTemp = 0;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Wires the spinners before loading data; readData must run before showData, which needs the
     * sample arrays and totals.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_fragment3, container, false);
        context = getActivity();
        SharedPreferences sp = context.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = sp.getString("units", "Metric");
        listView = rootView.findViewById(R.id.rep_frag3_list);
        tvDistDur = rootView.findViewById(R.id.tvDistDur);

        Spinner spSpeed = rootView.findViewById(R.id.spSpeedPace);
        Spinner spDisDur = rootView.findViewById(R.id.spDistDur2);
        spSplit = rootView.findViewById(R.id.spSplit);
        ArrayAdapter<CharSequence> adapterDisDur = ArrayAdapter.createFromResource(context, R.array.DisDur, android.R.layout.simple_spinner_item);
        adapterDisDur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDisDur.setAdapter(adapterDisDur);

        ArrayAdapter<CharSequence> adapterSpeed = ArrayAdapter.createFromResource(context, R.array.SpeedPaceStep, android.R.layout.simple_spinner_item);
        adapterSpeed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSpeed.setAdapter(adapterSpeed);

        adapterSplitDur = ArrayAdapter.createFromResource(context, R.array.SplitDur, android.R.layout.simple_spinner_item);
        adapterSplitDur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterSplitDis = ArrayAdapter.createFromResource(context, R.array.SplitDis, android.R.layout.simple_spinner_item);
        adapterSplitDis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Duration splits are the default, matching isDistance being false.
        spSplit.setAdapter(adapterSplitDur);

        spDisDur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching mode swaps the split choices, so spSplit offers either minutes or
                // distances.
                if (oldPosDur != position) {
                    if (position == 0) {
                        isDistance = false;
                        spSplit.setAdapter(adapterSplitDur);
                    } else {
                        isDistance = true;
                        spSplit.setAdapter(adapterSplitDis);
                    }
                    showData();
                }
                oldPosDur = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSplit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (oldPosSpeed != position) {
                    if (position == 0) {
                        numberOfKmMi = 1;
                    } else if (position == 1) {
                        numberOfKmMi = 2;
                    } else if (position == 2) {
                        numberOfKmMi = 5;
                    } else if (position == 3) {
                        numberOfKmMi = 10;
                    }
                    showData();
                }
                oldPosSpeed = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the charted value changes, so the rows and extremes from the last showData
                // are reused without recomputing them.
                if (oldPosSpeedPace != position) {
                    graphType = position;
                    ReportFragment3Adapter adapter = new ReportFragment3Adapter(rootView.getContext(), repFrag3List, minSpeedTemp, maxSpeedTemp, maxPaceTemp, minStepsTemp,maxStepsTemp, graphType);
                    listView.setAdapter(adapter);
                }
                oldPosSpeedPace = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        readData();
        showData();
        return rootView;
    }

    /**
     * Reads the workout record for Report.id and parses its three JSON sample arrays into Float
     * lists; the database helper is closed as soon as the record is fetched.
     */
    private void readData() {
        DatabaseHelper db = new DatabaseHelper(context);
        DayRecord pm = db.getWorkout(Report.id);
        db.close();

        repFrag3List = new ArrayList<>();

        distance = pm.getDistance();
        durationMilisec = pm.getTimeMillis();
        // For example, 1,530,000 ms gives 25.5 minutes.
        durationMinutes = durationMilisec / (60 * 1000);

        // Divides by 1.6093 km per mile, so 8.0469 km becomes 5.0 mi.
        if (units.equalsIgnoreCase("Imperial")) distance /= 1.6093;

        String strDistanceArray = pm.getDistanceArray();
        String strElevationArray = pm.getElevationArray();
        String strStepsArray = pm.getStepsArray();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Float>>() {
        }.getType();
        distanceArray = gson.fromJson(strDistanceArray, type);
        elevationArray = gson.fromJson(strElevationArray, type);
        stepsArray = gson.fromJson(strStepsArray, type);
    }

    /**
     * Rebuilds every row from the sample arrays for the current mode and block size, then installs
     * a fresh adapter.
     */
    private void showData() {

        if (isDistance) {
            if (units.equalsIgnoreCase("Imperial")) {
                tvDistDur.setText(getResources().getString(R.string.mi));
            } else tvDistDur.setText(getResources().getString(R.string.km));
        } else {
            tvDistDur.setText(getResources().getString(R.string.min));
        }

        minStepsTemp = Double.MAX_VALUE;
        maxStepsTemp = 0;

        maxSpeedTemp = 0;
        // 500 is an upper starting bound, so the first block's speed replaces it.
        minSpeedTemp = 500;
        maxPaceTemp = 0;

        double milesKm;
        double heightFeet;
        // Samples are in kilometres and metres; these factors turn a block of miles into
        // kilometres of samples and turn metres into feet.
        if (units.equalsIgnoreCase("Imperial")) {
            milesKm = 1.6093;
            heightFeet = 3.28084;
        } else {
            milesKm = 1;
            heightFeet = 1;
        }
        double splitDistance = milesKm;

        repFrag3List.clear();

        // Rounds up so a partial last block gets its own row: 7.3 km with 2 km splits gives 3 full
        // blocks plus one, so 4 rows, and 25.5 minutes with 5-minute splits gives 6.
        int numberOfBlocks = 0;
        if (isDistance) {
            numberOfBlocks = (int) (distance / numberOfKmMi);
            if ((distance % numberOfKmMi) != 0) numberOfBlocks++;
            // The sample threshold stays in kilometres, so 2 mi splits end where the samples reach
            // 3.2186 km.
            splitDistance = milesKm * numberOfKmMi;
        } else {
            numberOfBlocks = (int) (durationMinutes / numberOfKmMi);
            if ((durationMinutes % numberOfKmMi) != 0) numberOfBlocks++;
        }

        double distDelta = 0, speed = 0, deltaElev, ele, pace = 0, steps = 0;
        int firstIndex = 0, lastIndex = 0;
        String distTime = "";

        // Elevation of the previous sample, so each step adds only the change since that sample.
        ele = elevationArray.isEmpty() ? 0 : elevationArray.get(0);
        for (int block = 1; block <= numberOfBlocks; block++) {
            // With no distance samples, every row keeps speed, pace and steps at 0.
            if (distanceArray.size() > 0) {
                deltaElev = 0;
                // Scans forward from where the last block ended, summing elevation changes, until
                // it reaches the block's end sample or the last sample. That end sample becomes
                // the next block's start.
                for (firstIndex = lastIndex; firstIndex < distanceArray.size(); firstIndex++) {
                    deltaElev += (elevationArray.get(firstIndex) - ele);
                    ele = elevationArray.get(firstIndex);
                    if (isDistance) {
                        if (distanceArray.get(firstIndex) >= splitDistance * block || firstIndex >= distanceArray.size() - 1) {
                            break;
                        }
                    } else {
                        // Ten 6-second samples make one minute, so with 5-minute splits block 2
                        // ends at sample 100.
                        if ((firstIndex / 10) >= (numberOfKmMi * block) || firstIndex >= distanceArray.size() - 1) {
                            break;
                        }
                    }
                }
                // Converts the block's kilometres back to the display unit.
                distDelta = (distanceArray.get(firstIndex) - distanceArray.get(lastIndex)) / milesKm;
                deltaElev *= heightFeet;


                steps = 0;
                // Steps are summed from the sample after the block's start up to its end, so the
                // shared boundary sample is counted once.
                if (stepsArray.size()>2) {
                    for (int i = lastIndex + 1; i <= firstIndex; i++) {
                        steps += stepsArray.get(i);
                    }
                }

                // each sample covers 6 seconds
                long durationSec = 6 * (firstIndex - lastIndex);
                if (distDelta > 0 && durationSec > 0) {
                    // Speed is distance per hour and pace is minutes per unit of distance. Each is
                    // rounded to one decimal through a US-locale string so the decimal point
                    // parses. For example, 1.0 km over 60 samples (360 s) gives a speed of 10.0
                    // and a pace of 6.0.
                    speed = Double.valueOf(String.format(Locale.US, "%.1f", (distDelta / ((double) durationSec / 3600))));
                    pace = Double.valueOf(String.format(Locale.US, "%.1f", ((double) durationSec / 60) / distDelta));
                } else {
                    // A block with no distance or no samples gets zero speed and pace, and that
                    // zero still counts toward the minimum speed.
                    speed = 0;
                    pace = 0;
                }

                if (maxStepsTemp < steps) maxStepsTemp = steps;
                if (minStepsTemp > steps) minStepsTemp = steps;

                if (maxSpeedTemp < speed) maxSpeedTemp = speed;
                if (minSpeedTemp > speed) minSpeedTemp = speed;

                if (maxPaceTemp < pace) maxPaceTemp = pace;

                // The next block starts at this block's end sample.
                lastIndex = firstIndex;

            } else deltaElev = 0;

            if (isDistance) {
                // Full blocks show their nominal end, such as "4.0". The last block shows the real
                // total, so 2 km splits with 1.3 in the last block give "7.30".
                if (numberOfBlocks == block)
                    distTime = String.format("%.2f", ((double) (numberOfKmMi * (block - 1) + distDelta)));
                else distTime = numberOfKmMi * block + ".0";
            } else {
                if (numberOfBlocks == block) {
                    // The last row shows the whole workout time as h:mm:ss, with hours only when
                    // nonzero. For example, 5,430,000 ms gives 1 hour, 30 minutes and 30 seconds,
                    // so "1:30:30".
                    int hoursTemp = (int) (durationMilisec / (60 * 60 * 1000));
                    int miliSec = 60 * 60 * 1000 * hoursTemp;
                    int minutesTemp = (int) ((durationMilisec - miliSec) / (60 * 1000));
                    miliSec = miliSec + 60 * 1000 * minutesTemp;
                    int secTemp = (int) ((durationMilisec - miliSec) / 1000);
                    String hours, minutes, sec;
                    if (hoursTemp > 0) hours = hoursTemp + ":";
                    else hours = "";
                    if (minutesTemp < 10) minutes = "0" + minutesTemp + ":";
                    else minutes = minutesTemp + ":";
                    if (secTemp < 10) sec = "0" + secTemp;
                    else sec = secTemp + "";
                    distTime = hours + minutes + sec;
                } else {
                    // Other rows show the block's end minute: with 10-minute splits, block 7 is 70
                    // minutes, so "1:10:00".
                    int hoursTemp = numberOfKmMi * block / 60;
                    int minutesTemp = numberOfKmMi * block - 60 * hoursTemp;
                    String hours, minutes, sec;
                    if (hoursTemp > 0) hours = hoursTemp + ":";
                    else hours = "";
                    if (minutesTemp < 10) minutes = "0" + minutesTemp + ":";
                    else minutes = minutesTemp + ":";
                    sec = "00";
                    distTime = hours + minutes + sec;
                }
            }
            repFrag3List.add(new ReportFragment3Model(distTime, speed, pace, deltaElev, steps));
        }

        // A new adapter carries the fresh extremes, because the adapter keeps its own copies of
        // them.
        ReportFragment3Adapter adapter = new ReportFragment3Adapter(rootView.getContext(), repFrag3List, minSpeedTemp, maxSpeedTemp, maxPaceTemp, minStepsTemp, maxStepsTemp, graphType);
        listView.setAdapter(adapter);
    }
}
