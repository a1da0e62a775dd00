/*
 * Shows the same workout list as History, but rebuilds it on every onResume and passes item clicks
 * to a GoalItemClickListener, with no other controls. Each workout row is joined to its first
 * matching session record by id to get title, weather and route type. Its date is formatted in the
 * user's short date style, and its pace becomes text according to the "units" preference before
 * HistoryListAdapter displays the result.
 */
package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import units.DurationFormatter;

public class HistoryChallengeActivity extends AppCompatActivity {

    public ArrayList<WorkoutRecord> entries;

    public DurationFormatter formatter;

    public SharedPreferences prefs;
    public ListView historyList;
    public String units;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_challenge_act);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layHistoryChall));
        ui.WindowInsetsHelper.applySystemBarStyle(this);

        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        historyList = (ListView) findViewById(R.id.history_list);

        formatter = new DurationFormatter(6);

        historyList.setOnItemClickListener(new GoalItemClickListener(2, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This is read before the loop because each row's pace conversion and unit label depend on
        // it. Any value other than "Metric" (case-insensitive) gives miles.
        units = prefs.getString("units", "Metric");
        DatabaseHelper db = new DatabaseHelper(this);
        ArrayList workouts = db.getWorkouts();
        ArrayList postWorkouts = db.getPostWorkouts();
        db.close();
        entries = new ArrayList<>();
        Calendar cal = Calendar.getInstance(Locale.GERMANY);

        DateFormat dfDate = android.text.format.DateFormat.getDateFormat(this);

        for (int i = 0; i < workouts.size(); i++) {

            int weather = 0, routeType = 0;
            cal.set(((DayRecord) (workouts.get(i))).year, ((DayRecord) (workouts.get(i))).month - 1, ((DayRecord) (workouts.get(i))).day);
            String dateText = dfDate.format(cal.getTime());

            String title = getResources().getString(R.string.NoTitle);
            if (postWorkouts.size() > 0) {
                // Matched sessions are removed, so each one labels at most one workout. A workout
                // with no match keeps NoTitle, with weather and route type 0.
                for (int ii = 0; ii < postWorkouts.size(); ii++) {
                    if (((SessionInfo) (postWorkouts.get(ii))).reportId == ((DayRecord) (workouts.get(i))).id) {

                        title = ((SessionInfo) (postWorkouts.get(ii))).title;
                        weather = ((SessionInfo) (postWorkouts.get(ii))).weather;
                        routeType = ((SessionInfo) (postWorkouts.get(ii))).routeType;
                        postWorkouts.remove(ii);
                        break;
                    }
                }
            } else
                title = getResources().getString(R.string.NoTitle);


            // An empty title from the session record falls back to the NoTitle text.
            if (title.equalsIgnoreCase(""))
                title = getResources().getString(R.string.NoTitle);

            String unitsString;
            // timeMillis / 1000 / distance gives seconds per km; for example, 1,500,000 ms over
            // 4.0 gives 375. For miles it becomes 375 / 0.621371 ≈ 603.5.
            double pace = (((DayRecord) (workouts.get(i))).timeMillis / 1000.0) / (((DayRecord) (workouts.get(i))).distance);
            if (units.equalsIgnoreCase("Metric")) {
                unitsString = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.km);
            } else {
                unitsString = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.mi);
                pace = pace / 0.621371;
            }

            String paceText = DurationFormatter.formatPace(pace) + " " + unitsString;
            entries.add(new WorkoutRecord(((DayRecord) (workouts.get(i))).id, ((DayRecord) (workouts.get(i))).distance, dateText, ((DayRecord) (workouts.get(i))).timeMillis, paceText, units, title, weather, routeType));
        }
        HistoryListAdapter adapter = new HistoryListAdapter(this, entries);
        historyList.setAdapter(adapter);
    }


}
