/*
 * Binds workout records to history list rows, reusing inflated rows through a holder kept in each
 * view's tag. For each row it converts distance to miles unless the record's unit setting is
 * "Metric". It shows duration on a Chronometer that is never started and maps small weather and
 * route codes to icons.
 */
package com.renreto.pedometer;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

public final class HistoryListAdapter extends ArrayAdapter<WorkoutRecord> {
    /**
     * Overwritten on every getView call; it holds only the record bound last.
     */
    public WorkoutRecord currentItem;
    public final AppCompatActivity context;
    public final ArrayList<WorkoutRecord> items;

    @Override
    public final View getView(int position, View historyListItemView, ViewGroup convertView) {

        AppCompatActivity context = this.context;
        final WorkoutRowViews holder;
        // A null view means the row is new: inflate it once and cache its child lookups in the
        // tag. Recycled rows reuse that holder. The third parameter, named `convertView`, is the
        // parent list, and the false flag leaves attachment to the list.
        if (historyListItemView == null) {
            holder = new WorkoutRowViews();

            LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
            historyListItemView = inflater.inflate(R.layout.history_list_item, convertView, false);

            holder.distanceView = (TextView) historyListItemView.findViewById(R.id.distanceTv);
            holder.dateView = (TextView) historyListItemView.findViewById(R.id.dateTv);
            holder.weatherIcon = (ImageView) historyListItemView.findViewById(R.id.ivWeather);
            holder.timerView = (Chronometer) historyListItemView.findViewById(R.id.cTime);
            holder.titleView = (TextView) historyListItemView.findViewById(R.id.titleTv);
            holder.paceView = (TextView) historyListItemView.findViewById(R.id.tvPace);
            holder.distanceUnitView = (TextView) historyListItemView.findViewById(R.id.tvDistUnit);
            holder.routeIcon = (ImageView) historyListItemView.findViewById(R.id.ivTrail);
            historyListItemView.setTag(holder);
        } else {
            holder = (WorkoutRowViews) historyListItemView.getTag();
        }
        // Falls back to the backing list when getItem returns null for this position.
        currentItem = (WorkoutRecord) getItem(position);
        if (currentItem == null) {
            currentItem = (WorkoutRecord) items.get(position);

        }

        // `units` is the unit setting, compared with "Metric".
        String units = currentItem.units;

        double distance = currentItem.distance;

        // convert to imperial units
        if (!units.equalsIgnoreCase("Metric")) {
            // Kilometres to miles: 10 km becomes 6.21371 mi, shown as "6.21".
            double miles = distance * 0.621371;
            holder.distanceUnitView.setText(new StringBuilder().append(context.getResources().getString(R.string.mi)).toString());
            distance = miles;
        } else
            holder.distanceUnitView.setText(new StringBuilder().append(context.getResources().getString(R.string.km)).toString());
        // "%,.2f" rounds to two decimals with grouping, so 1234.5 shows as "1,234.50" in a locale
        // that groups with commas.
        holder.distanceView.setText(new StringBuilder().append(String.format("%,.2f", distance)).toString());
        holder.titleView.setText(currentItem.title);
        holder.paceView.setText(currentItem.paceText);
        holder.dateView.setText(currentItem.dateText);

        // durations under one hour get a leading "0:" hour field
        if ((double) currentItem.durationMillis < 3.6E06) {
            holder.timerView.setFormat("0:%s");
        } else {
            holder.timerView.setFormat("%s");
        }

        // A Chronometer shows elapsedRealtime minus its base, so setting the base `durationMillis`
        // in the past makes it display the duration.
        long elapsed = SystemClock.elapsedRealtime() - (long) currentItem.durationMillis;
        holder.timerView.setBase(elapsed);

        final int weatherDay = currentItem.weather;

        // Weather codes 1–5 pick an icon; any other value, 0 included, shows the not-chosen image.
        if (weatherDay == 1) {

            holder.weatherIcon.setBackground(context.getDrawable(R.drawable.weather_sun));
        } else if (weatherDay == 2) {

            holder.weatherIcon.setBackground(context.getDrawable(R.drawable.weather_cloud));

        } else if (weatherDay == 3) {

            holder.weatherIcon.setBackground(context.getDrawable(R.drawable.weather_rainy));

        } else if (weatherDay == 4) {

            holder.weatherIcon.setBackground(context.getDrawable(R.drawable.weather_snow));

        } else if (weatherDay == 5) {

            holder.weatherIcon.setBackground(context.getDrawable(R.drawable.weather_night));

        } else {

            holder.weatherIcon.setBackground(context.getDrawable(R.drawable.not_chosen));

        }

        int trailDay = currentItem.routeType;

        // Route codes 1–5 follow the same scheme, and any other value shows the not-chosen image.
        if (trailDay == 1) {

            holder.routeIcon.setBackground(context.getDrawable(R.drawable.road_city));

        } else if (trailDay == 2) {

            holder.routeIcon.setBackground(context.getDrawable(R.drawable.road_trail));

        } else if (trailDay == 3) {

            holder.routeIcon.setBackground(context.getDrawable(R.drawable.road_track));

        } else if (trailDay == 4) {

            holder.routeIcon.setBackground(context.getDrawable(R.drawable.road_beach));

        } else if (trailDay == 5) {

            holder.routeIcon.setBackground(context.getDrawable(R.drawable.road_other));

        } else {
            holder.routeIcon.setBackground(context.getDrawable(R.drawable.not_chosen));

        }

        return historyListItemView;
    }

    /**
     * Resource id 0 is passed because getView inflates its own layout and never uses
     * ArrayAdapter's default row.
     */
    public HistoryListAdapter(AppCompatActivity context, ArrayList<WorkoutRecord> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }
}
