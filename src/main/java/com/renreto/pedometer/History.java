/*
 * Lists saved workouts read from DatabaseHelper. loadHistory joins each workout row with its
 * matching session record to get title, weather and route type, formats date and pace, and hands
 * the WorkoutRecord list to a HistoryListAdapter. onCreate wires the list and buttons to listeners
 * and loads a banner ad when the "subscribed" preference is not set. onResume reads the unit
 * setting, which loadHistory needs, then reloads unless needsReload was set and forceReload was
 * not.
 */
package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import units.DurationFormatter;

public class History extends androidx.appcompat.app.AppCompatActivity {

    public ArrayList<WorkoutRecord> entries;

    public units.DurationFormatter formatter;

    public AdView adView;
    public boolean needsReload = false;

    public static boolean forceReload;
    public SharedPreferences prefs;
    public ListView historyList;
    public String units;
    public androidx.appcompat.app.AlertDialog pendingDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layHistory));
        ui.WindowInsetsHelper.applySystemBarStyle(this);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivExport = (ImageView) findViewById(R.id.ivExport);
        tvTitle.setText(getResources().getText(R.string.history));
        adView = (AdView) findViewById(R.id.adView);//admob banner

        ivExport.setOnClickListener(new HistoryClickListener(this, 0));
        ivBack.setOnClickListener(new HistoryClickListener(this, 1));
        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        historyList = (ListView) findViewById(R.id.history_list);
        ImageButton imbAdd = (ImageButton) findViewById(R.id.imbAdd);
        formatter = new units.DurationFormatter(6);
        imbAdd.setOnClickListener(new HistoryClickListener(this, 2));
        historyList.setOnItemClickListener(new GoalItemClickListener(1, this));
        historyList.setOnItemLongClickListener(new DeleteItemListener(this, 1));

        // Ads are only requested when "subscribed" is false or absent. Any exception from building
        // or loading the request is printed, and the listener is still attached.
        if (!prefs.getBoolean("subscribed", false)) {
            // History banner
            try {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdListener(new BannerAdListener(this, 3));
        }
    }

    public final void loadHistory() {
        DatabaseHelper db = new DatabaseHelper(this);
        ArrayList workouts = db.getWorkouts();
        ArrayList postWorkouts = db.getPostWorkouts();
        db.close();
        entries = new ArrayList<>();
        // Only year, month and day are set below, so the hour and minute of the moment this
        // Calendar was created remain. The short date format used for display drops them.
        Calendar cal = Calendar.getInstance(Locale.GERMANY);

        DateFormat dfDate = android.text.format.DateFormat.getDateFormat(this);

        for (int i = 0; i < workouts.size(); i++) {
            int weather = 0, routeType = 0;
            // DayRecord months are 1-based and Calendar months are 0-based, so 1 is subtracted; a
            // stored 3 becomes Calendar.MARCH.
            cal.set(((DayRecord) (workouts.get(i))).year, ((DayRecord) (workouts.get(i))).month - 1, ((DayRecord) (workouts.get(i))).day);
            String dateText = dfDate.format(cal.getTime());
            String title = getResources().getString(R.string.NoTitle);

            if (postWorkouts.size() > 0) {
                // Only the first session whose reportId equals the workout id is used. It is
                // removed so later workouts scan a shorter list. Unmatched workouts keep the
                // NoTitle text, with weather and route type 0.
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

            if (title == null) {
                title = getResources().getString(R.string.NoTitle);
            } else if (title.equalsIgnoreCase(""))
                title = getResources().getString(R.string.NoTitle);

            String unitsString;
            // This gives seconds per distance unit: 1,800,000 ms over 5.0 gives 1800 / 5 = 360,
            // and the imperial branch divides by 0.621371 for about 579.4 per mile. A zero
            // distance makes the double division Infinity, or NaN if the time is also zero.
            double pace = (((DayRecord) (workouts.get(i))).timeMillis / 1000.0) / (((DayRecord) (workouts.get(i))).distance);
            if (units.equalsIgnoreCase("Metric")) {
                unitsString = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.km);
            } else {
                unitsString = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.mi);
                pace = pace / 0.621371;
            }

            String paceText = DurationFormatter.formatPace(pace) + " " + unitsString;
            entries.add(new WorkoutRecord(((DayRecord) (workouts.get(i))).id, ((DayRecord) (workouts.get(i))).distance, dateText, (((DayRecord) (workouts.get(i))).timeMillis), paceText, units, title, weather, routeType));
        }//end of for
        HistoryListAdapter adapter = new HistoryListAdapter(this, entries);
        historyList.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The first onResume always loads because needsReload starts false. Setting needsReload
        // true skips the next reload unless the static forceReload is also true, and both flags
        // are cleared afterwards. units must be read before loadHistory, which calls
        // equalsIgnoreCase on it.
        if (!needsReload || forceReload) {

            units = prefs.getString("units", "Metric");
            loadHistory();
        }
        forceReload = false;
        needsReload = false;
    }
}
