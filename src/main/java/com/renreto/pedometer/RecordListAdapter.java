/*
 * Backs a list in which each row shows two record tiles. getView inflates a row once, caches its
 * views in a RecordViewHolder stored as the view's tag, and on reuse only rebinds the AppItem
 * fields. Each tile and each share icon gets a ReportShareClickListener with its row position and
 * a code from 0 to 3. formatValue is a static helper that shortens display values and stores any
 * string it fails to parse in the adapter's lastError.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row shows two AppItem halves side by side. The context and items fields must be assigned
 * after construction, because getView inflates with this.context and falls back to items.
 */
public final class RecordListAdapter extends ArrayAdapter {

    public Context context;
    public ArrayList<AppItem> items;
    public int shareType;
    /**
     * Holds the last value formatValue could not parse, after any comma has been replaced by a
     * dot.
     */
    public String lastError;

    // Shortens a value for display: type 2 trims a time string, type 5 keeps it as is,
    // other types scale large numbers with a K/M/B suffix.
    public static String formatValue(RecordListAdapter adapter, String value, int type) {
        // Type 2: "12:34:56" has ':' at index 5, so it becomes "12:34". A value with another
        // character there keeps its first six characters. This branch is outside the try, so a
        // value shorter than six characters throws instead of returning "error".
        if (type == 2) {
            if (value.substring(5, 6).equalsIgnoreCase(":")) {
                return value.substring(0, 5);
            }
            return value.substring(0, 6);
        }
        if (type == 5) {
            return value;
        }
        try {
            // A decimal comma is turned into a dot so that parseDouble accepts it: "1234,5" parses
            // as 1234.5.
            if (value.indexOf(',') >= 0) {
                value = value.replace(",", ".");
            }
            double number = Double.parseDouble(value);
            // The bounds are strict: exactly 1000 is not scaled. Negative numbers never pass any
            // bound, so they are never scaled.
            if (number > 1E09) {
                double scaled = number / 1E09;
                if (type == 0) {
                    return String.format("%.0f", Double.valueOf(scaled)).concat("B");
                }
                // Types 6 to 9 keep two decimals, type 0 keeps none, and every other type keeps
                // one. String.format uses the default locale, so the decimal mark can be a comma.
                if (type >= 6 && type <= 9) {
                    return String.format("%.2f", Double.valueOf(scaled)).concat("B");
                }
                return String.format("%.1f", Double.valueOf(scaled)).concat("B");
            }
            if (number > 1E06) {
                double scaled = number / 1E06;
                if (type == 0) {
                    return String.format("%.0f", Double.valueOf(scaled)).concat("M");
                }
                if (type >= 6 && type <= 9) {
                    return String.format("%.2f", Double.valueOf(scaled)).concat("M");
                }
                return String.format("%.1f", Double.valueOf(scaled)).concat("M");
            }
            // Example: 1234.5 becomes 1.2345, which gives "1K" for type 0, "1.23K" for types 6 to
            // 9 and "1.2K" otherwise.
            if (number > 1000.0) {
                double scaled = number / 1000.0;
                if (type == 0) {
                    return String.format("%.0f", Double.valueOf(scaled)).concat("K");
                }
                if (type >= 6 && type <= 9) {
                    return String.format("%.2f", Double.valueOf(scaled)).concat("K");
                }
                return String.format("%.1f", Double.valueOf(scaled)).concat("K");
            }
            if (type == 0) {
                // Type 0 below the bound uses Double's own text, so 12 shows as "12.0".
                return "" + number;
            }
            return String.format("%.1f", Double.valueOf(number));
        } catch (Exception e) {
            adapter.lastError = value;
            return "error";
        }
    }

    public RecordListAdapter(Context context, int layoutResourceId, List data) {
        super(context, layoutResourceId, data);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        // A null convertView means no row is free to reuse, so a new one is inflated and its views
        // are looked up once.
        if (convertView == null) {
            holder = new RecordViewHolder();
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.record_list_item, parent, false);
            holder.titleText1 = inflate.findViewById(R.id.tvTitle1);
            holder.dateText1 = inflate.findViewById(R.id.tvDateText1);
            holder.image1 = inflate.findViewById(R.id.ivImage1);
            holder.shareImage1 = inflate.findViewById(R.id.ivShareImg1);
            holder.mainText1 = inflate.findViewById(R.id.tvMainText1);
            holder.unitsText1 = inflate.findViewById(R.id.tvUnits1);
            holder.layout1 = inflate.findViewById(R.id.linLay1);
            holder.titleText2 = inflate.findViewById(R.id.tvTitle2);
            holder.dateText2 = inflate.findViewById(R.id.tvDateText2);
            holder.image2 = inflate.findViewById(R.id.ivImage2);
            holder.shareImage2 = inflate.findViewById(R.id.ivShareImg2);
            holder.mainText2 = inflate.findViewById(R.id.tvMainText2);
            holder.unitsText2 = inflate.findViewById(R.id.tvUnits2);
            holder.layout2 = inflate.findViewById(R.id.linLay2);
            inflate.setTag(holder);
            convertView = inflate;
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        // getItem reads the list given to the constructor, and items is used only when that lookup
        // returns null.
        AppItem o = (AppItem) getItem(position);
        if (o == null) {
            o = this.items.get(position);
        }
        holder.titleText1.setText(o.title1);
        holder.dateText1.setText(o.dateText1);
        holder.mainText1.setText(o.mainText1);
        holder.unitsText1.setText(o.unitsText1);
        holder.image1.setImageDrawable(o.image1);
        holder.titleText2.setText(o.title2);
        holder.dateText2.setText(o.dateText2);
        holder.mainText2.setText(o.mainText2);
        holder.unitsText2.setText(o.unitsText2);
        holder.image2.setImageDrawable(o.image2);
        // New listeners are attached on each bind because a reused row now stands for a different
        // position. Codes 0 and 1 mark the left and right tiles, and 2 and 3 their share icons.
        holder.layout1.setOnClickListener(new ReportShareClickListener(this, position, 0));
        holder.layout2.setOnClickListener(new ReportShareClickListener(this, position, 1));
        holder.shareImage1.setOnClickListener(new ReportShareClickListener(this, position, 2));
        holder.shareImage2.setOnClickListener(new ReportShareClickListener(this, position, 3));
        return convertView;
    }
}
