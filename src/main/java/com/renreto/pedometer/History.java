package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.ue0;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lists saved workouts with date, title, pace and heart-rate range. Rows are rebuilt from the
 * database by loadHistory.
 */
public class History extends h.h_2 {

    public ArrayList entries;

    public u3.i formatter;

    public AdView adView;
    public boolean needsReload = false;

    public static boolean forceReload;
    public SharedPreferences prefs;
    public ListView historyList;
    public String units;
    public h.e_2 pendingDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        q5.f_2.k(this, findViewById(R.id.layHistory));
        q5.f_2.p(this);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivExport = (ImageView) findViewById(R.id.ivExport);
        tvTitle.setText(getResources().getText(R.string.history));
        adView = (AdView) findViewById(R.id.adView);//admob banner

        ivExport.setOnClickListener(new HistoryClickListener(this, 0));
        ivBack.setOnClickListener(new HistoryClickListener(this, 1));
        // Same preferences file that the other screens read "units" from.
        prefs = getSharedPreferences("qA1sa2", 0);

        historyList = (ListView) findViewById(R.id.history_list);
        ImageButton imbAdd = (ImageButton) findViewById(R.id.imbAdd);
        formatter = new u3.i(6);
        imbAdd.setOnClickListener(new HistoryClickListener(this, 2));
        historyList.setOnItemClickListener(new GoalItemClickListener(1, this));
        historyList.setOnItemLongClickListener(new GoalItemLongClickListener(this, 1));

        // The banner is requested only when "subscribed" is false. A failed request is logged, and
        // the listener is still attached.
        if (!prefs.getBoolean("subscribed", false)) {
            // History banner
            try {
                v2.e_2 builder = new v2.e_2(3);
                v2.f_2 adRequest = new v2.f_2(builder);
                adView.a(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdListener(new ue0(this, 3));
        }
    }

    /**
     * Joins every workout with its post-workout record by workout id. units must already be set;
     * onResume sets it before calling this.
     */
    public final void loadHistory() {
        DatabaseHelper db = new DatabaseHelper(this);
        ArrayList ha = db.getWorkouts();
        ArrayList ha2 = db.getPostWorkouts();
        db.close();
        entries = new ArrayList();
        Calendar cal = Calendar.getInstance(Locale.GERMANY);

        DateFormat dfDate = android.text.format.DateFormat.getDateFormat(this);

        for (int i = 0; i < ha.size(); i++) {
            int minHr = 0, maxHr = 0;
            // Stored months are 1-based and Calendar months are 0-based, hence month - 1.
            cal.set(((WorkoutRecord) (ha.get(i))).year, ((WorkoutRecord) (ha.get(i))).month - 1, ((WorkoutRecord) (ha.get(i))).day);
            String d1 = dfDate.format(cal.getTime());
            String title = getResources().getString(R.string.NoTitle);

            if (ha2.size() > 0) {
                for (int ii = 0; ii < ha2.size(); ii++) {
                    if (((PostWorkout2) (ha2.get(ii))).workoutId == ((WorkoutRecord) (ha.get(i))).id) {

                        title = ((PostWorkout2) (ha2.get(ii))).title;
                        minHr = ((PostWorkout2) (ha2.get(ii))).minHeartRate;
                        maxHr = ((PostWorkout2) (ha2.get(ii))).maxHeartRate;
                        // A matched record is removed so later workouts search a shorter list.
                        // Only the first match for each workout is used.
                        ha2.remove(ii);
                        break;
                    }
                }
            } else
                title = getResources().getString(R.string.NoTitle);

            // A null or empty title falls back to NoTitle.
            if (title == null) {
                title = getResources().getString(R.string.NoTitle);
            } else if (title.equalsIgnoreCase(""))
                title = getResources().getString(R.string.NoTitle);

            String unitsString;
            // Seconds per distance unit, e.g. 1,800,000 ms over 5 gives 360. For miles, dividing
            // by 0.621371 mi per km turns 360 into about 579.4.
            double pace = ((double) (((WorkoutRecord) (ha.get(i))).durationMillis) / 1000.0) / (((WorkoutRecord) (ha.get(i))).distance);
            if (units.equalsIgnoreCase("Metric")) {
                unitsString = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.km);
            } else {
                unitsString = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.mi);
                pace = pace / 0.621371;
            }

            String time = u3.i.k(pace) + " " + unitsString;
            entries.add(new HistoryItem(((WorkoutRecord) (ha.get(i))).id, ((WorkoutRecord) (ha.get(i))).distance, d1, (((WorkoutRecord) (ha.get(i))).durationMillis), time, units, title, minHr, maxHr));
        }//end of for
        HistoryListAdapter adapter = new HistoryListAdapter(this, entries);
        historyList.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reloads when needsReload is false or forceReload is set. Both flags are cleared
        // afterwards, so forceReload only affects one resume.
        if (!needsReload || forceReload) {

            units = prefs.getString("units", "Metric");
            loadHistory();
        }
        forceReload = false;
        needsReload = false;
    }
}
