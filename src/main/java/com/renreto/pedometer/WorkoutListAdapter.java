package com.renreto.pedometer;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for a list of StatsEntry rows. displayMode picks the value shown. Mode 0 uses speed,
 * mode 1 uses pace, and any other value uses count. Each value is scaled against its own limit for
 * the progress bar.
 */
public final class WorkoutListAdapter extends ArrayAdapter {
    public final Context context;
    public final ArrayList items;
    public final double maxSpeed;
    public final double maxPace;
    public final int displayMode;
    public final double minSpeed;
    public final double minSteps;
    public final double maxSteps;
    public final String unitSystem;
    /**
     * paceSecondsPart and paceText are adapter fields, not row fields, so a value computed for one
     * row stays until a later getView call overwrites it.
     */
    public int paceSecondsPart = 0;
    public String paceText = "00:00";

    public WorkoutListAdapter(Context context, ArrayList items, double minSpeed,
                              double maxSpeed, double maxPace, double minSteps,
                              double maxSteps, int mode, String unitSystem) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.maxSpeed = maxSpeed;
        this.maxPace = maxPace;
        this.displayMode = mode;
        this.minSpeed = minSpeed;
        this.minSteps = minSteps;
        this.maxSteps = maxSteps;
        this.unitSystem = unitSystem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ReportRowHolder holder = null;
        // A new row caches its child views in a ReportRowHolder set as the view tag. A recycled
        // row is read back through getTag, so every row this adapter returns carries that tag.
        if (convertView == null) {
            holder = new ReportRowHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.rep_frag3_list_item, parent, false);
            holder.titleView = rowView.findViewById(R.id.tvDistTime);
            holder.subtitleView = rowView.findViewById(R.id.tvSpeed);
            TextView paceView = rowView.findViewById(R.id.tvPace);
            holder.valueView = rowView.findViewById(R.id.tvDeltaElev);
            holder.progressBar = rowView.findViewById(R.id.progressBarFrag3);
            holder.iconView = rowView.findViewById(R.id.ivRabbitTurtle);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ReportRowHolder) rowView.getTag();
        }

        // If getItem returns null, the entry is read straight from items at the same position.
        StatsEntry entry = (StatsEntry) getItem(position);
        if (entry == null) {
            entry = (StatsEntry) items.get(position);
        }

        holder.titleView.setText(entry.title);

        double rowValue = 0.0;
        double progressPercent = 0.0;
        // The percent is truncated to int. For example, speed 6.3 against 9.0 gives 70.0 and
        // progress 70. A zero divisor gives Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        if (displayMode == 0) {
            rowValue = entry.speed;
            progressPercent = (rowValue / maxSpeed) * 100.0;
            holder.progressBar.setProgress((int) progressPercent);
        } else if (displayMode == 1) {
            rowValue = entry.pace;
            progressPercent = (rowValue / maxPace) * 100.0;
            holder.progressBar.setProgress((int) progressPercent);
        } else {
            rowValue = entry.count;
            progressPercent = (rowValue / maxSteps) * 100.0;
            holder.progressBar.setProgress((int) progressPercent);
        }

        // With a single item the icon is not touched here, so a recycled row keeps the icon it
        // last had.
        if (items.size() > 1) {
            if (displayMode == 2) {
                // Rabbit marks a value equal to the top limit and turtle a value equal to the low
                // limit. Both tests use exact double equality, so the limits must be the very
                // values held by the entries.
                if (rowValue == maxSteps) {
                    holder.iconView.setBackgroundResource(R.drawable.rabbit);
                } else if (rowValue == minSteps) {
                    holder.iconView.setBackgroundResource(R.drawable.turtle);
                } else {
                    holder.iconView.setBackground(null);
                }
            } else {
                // Outside mode 2 the icon is chosen from speed alone, even in pace mode.
                if (entry.speed == maxSpeed) {
                    holder.iconView.setBackgroundResource(R.drawable.rabbit);
                } else if (entry.speed == minSpeed) {
                    holder.iconView.setBackgroundResource(R.drawable.turtle);
                } else {
                    holder.iconView.setBackground(null);
                }
            }
        }
        if (displayMode != 2) {
            // Pace is in decimal minutes and is turned into mm:ss with seconds truncated. 5.75
            // gives "05:45" and 12.5 gives "12:30". Zero or negative pace shows "00:00".
            if (entry.pace > 0.0) {
                int minutes = (int) entry.pace;
                double secondsDouble = (entry.pace - minutes) * 60.0;
                paceSecondsPart = (int) secondsDouble;
                if (minutes >= 10) {
                    paceText = "" + minutes;
                } else {
                    paceText = "0" + minutes;
                }
                if (paceSecondsPart >= 10) {
                    paceText = new StringBuilder(paceText).append(":").append(paceSecondsPart).toString();
                } else {
                    paceText = new StringBuilder(paceText).append(":0").append(paceSecondsPart).toString();
                }
            } else {
                paceText = "00:00";
            }
        }
        Resources resources;
        StringBuilder builder;
        // Any unit string other than "Metric" (case ignored) gives the mph, min/mi and feet
        // labels.
        if (unitSystem.equalsIgnoreCase("Metric")) {
            if (displayMode == 0) {
                resources = this.context.getResources();
                builder = new StringBuilder();
                // String.format uses the default locale, so the decimal separator follows the
                // device.
                builder.append(String.format("%.1f", rowValue)).append(" ");
                TextFormatter.appendResourceSetText(resources, R.string.kph, builder, holder.subtitleView);
            } else if (displayMode == 1) {
                holder.subtitleView.setText(paceText + " " + this.context.getResources().getString(R.string.min) + " / " + this.context.getResources().getString(R.string.km));
            } else {
                // Mode 2 shows the count rounded to a whole number, with no unit.
                holder.subtitleView.setText(String.format("%.0f", rowValue));
            }

            resources = this.context.getResources();
            builder = new StringBuilder();
            builder.append(String.format("%.1f", entry.elevationChange)).append(" ");
            TextFormatter.appendResourceSetText(resources, R.string.m, builder, holder.valueView);
        } else {
            if (displayMode == 0) {
                resources = this.context.getResources();
                builder = new StringBuilder();
                builder.append(String.format("%.1f", rowValue)).append(" ");
                TextFormatter.appendResourceSetText(resources, R.string.mph, builder, holder.subtitleView);
            } else if (displayMode == 1) {
                holder.subtitleView.setText(paceText + " " + this.context.getResources().getString(R.string.min) + " / " + this.context.getResources().getString(R.string.mi));
            } else {
                holder.subtitleView.setText(String.format("%.0f", rowValue));
            }

            resources = this.context.getResources();
            builder = new StringBuilder();
            builder.append(String.format("%.1f", entry.elevationChange)).append(" ");
            TextFormatter.appendResourceSetText(resources, R.string.feet, builder, holder.valueView);
        }

        return rowView;
    }
}
