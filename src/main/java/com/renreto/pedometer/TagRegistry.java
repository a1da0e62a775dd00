package com.renreto.pedometer;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

/**
 * WorkoutCalendar's adapter: one row per ClickSource month (year, month 1-12 and
 * day numbers), shown as a label over a Monday-first grid of days. Days whose
 * "yyyy-MM-dd" is in tags (the workout days) are marked, and days of the longest streak are
 * highlighted.
 */
public final class TagRegistry extends RecyclerView.Adapter<ChartViewHolder> {

    public final ArrayList months;
    public final HashSet tags;
    public final HashSet streak;
    /**
     * Day clicks act only while a listener is set; nothing sets one.
     */
    public Object listener;

    public TagRegistry(ArrayList months, HashSet days, HashSet streak) {
        this.months = months;
        this.tags = days;
        this.streak = streak;
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(parent.getContext());
        label.setTextSize(16);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(parent.getContext().getColor(R.color.textColor));
        GridLayout grid = new GridLayout(parent.getContext());
        grid.setColumnCount(7);
        layout.addView(label);
        layout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ChartViewHolder holder = new ChartViewHolder(layout);
        holder.label = label;
        holder.grid = grid;
        return holder;
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, int position) {
        ClickSource month = (ClickSource) months.get(position);
        String[] names = new DateFormatSymbols().getMonths();
        holder.label.setText(names[month.month - 1] + " " + month.year);

        GridLayout grid = holder.grid;
        grid.removeAllViews();
        int cellWidth = (grid.getResources().getDisplayMetrics().widthPixels - (int) (32 * grid.getResources().getDisplayMetrics().density)) / 7;
        // Empty cells before the first day, so that columns run Monday to Sunday.
        Calendar c = Calendar.getInstance();
        c.set(month.year, month.month - 1, 1);
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < offset; i++) {
            grid.addView(dayCell(grid, "", cellWidth));
        }
        for (Object d : month.days) {
            int day = (Integer) d;
            String tag = String.format(Locale.US, "%04d-%02d-%02d", month.year, month.month, day);
            TextView cell = dayCell(grid, "" + day, cellWidth);
            if (streak.contains(tag)) {
                cell.setBackgroundColor(grid.getContext().getColor(R.color.colorAccent));
                cell.setTextColor(grid.getContext().getColor(R.color.white));
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (tags.contains(tag)) {
                cell.setBackgroundColor(grid.getContext().getColor(R.color.colorPrimary));
                cell.setTextColor(grid.getContext().getColor(R.color.white));
            }
            cell.setOnClickListener(new TagClickListener(this, tag));
            grid.addView(cell);
        }
    }

    private static TextView dayCell(GridLayout grid, String text, int width) {
        TextView cell = new TextView(grid.getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(grid.getContext().getColor(R.color.textColor));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = width * 3 / 4;
        cell.setLayoutParams(params);
        return cell;
    }

    @Override
    public int getItemCount() {
        return months.size();
    }
}
