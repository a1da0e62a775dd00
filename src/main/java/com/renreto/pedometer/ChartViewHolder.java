/*
 * Holds a RecyclerView row's label and grid; the constructor leaves both null, so they must be
 * assigned afterwards.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChartViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView label;
    public GridLayout grid;

    public ChartViewHolder(View itemView) {
        super(itemView);

    }
}
