/*
 * A single list adapter that draws one of four row layouts, chosen by the viewType given to the
 * constructor. The values are 0 for challenge cards, 1 for two-column stat rows, 2 for shoes, and
 * any other value for goals. Each branch inflates its layout only when no recycled row is offered.
 * It caches the child views in a holder stored as the row's tag, then binds the item at the
 * position, cast to the type that branch expects. The public items field is shared: the goal
 * branch overwrites it with the current item, and the other branches read it as a list only when
 * getItem returns null.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends ArrayAdapter<Object> {

    /**
     * viewType is fixed and getItemViewType is not overridden, so every row in one adapter has the
     * same layout. A recycled row's tag therefore always matches the holder class that this branch
     * casts to.
     */
    public final int viewType;

    /**
     * This is a loose Object, so each read needs a cast. The goal branch stores a GoalItem here,
     * while the other branches expect an ArrayList.
     */
    public Object items;

    /**
     * Used to inflate rows and to look up drawables, strings and colors.
     */
    public Context context;

    /**
     * getItem reads from the raw objects list, so its element type has to match what the chosen
     * viewType branch casts to.
     */
    public ItemListAdapter(Context context, int resource, List objects, int viewType) {
        super(context, resource, objects);
        this.viewType = viewType;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A default label written first still runs only for values other than 0, 1 and 2, because
        // Java matches the case labels regardless of their order.
        switch (viewType) {
            default: {
                ViewHolder holder;
                View row = convertView;
                if (row == null) {
                    holder = new ViewHolder();
                    // Passing the parent with attachToRoot false gives the row its layout params
                    // without adding it; the ListView adds the returned row itself.
                    row = LayoutInflater.from(context).inflate(R.layout.goal_list_item, parent, false);
                    holder.goalView = row.findViewById(R.id.tvGoal);
                    holder.startDateView = row.findViewById(R.id.tvStartDate);
                    holder.typeLabelView = row.findViewById(R.id.goalTitle);
                    holder.unitsView = row.findViewById(R.id.tvGoalUnit);
                    holder.statusView = row.findViewById(R.id.tvGoalStatus);
                    holder.iconView = row.findViewById(R.id.ivImage);
                    // Storing the holder lets later reuses of this row skip the findViewById
                    // lookups.
                    row.setTag(holder);
                } else {
                    holder = (ViewHolder) row.getTag();
                }
                // Each use below casts to GoalItem, so any other element type throws
                // ClassCastException here.
                items = getItem(position);

                holder.goalView.setText(((GoalItem) items).goalText);

                holder.typeLabelView.setText(((GoalItem) items).typeLabel);

                holder.startDateView.setText(((GoalItem) items).startDateText);

                holder.unitsView.setText(((GoalItem) items).units);

                // Icon by goal type: 0 distance, 1 calories, 2 workout. Any other value, including
                // negatives, shows the steps icon.
                int viewSequence = ((GoalItem) items).goalType;
                if (viewSequence == 0) {
                    holder.iconView.setBackground(context.getDrawable(R.drawable.distance2));
                } else if (viewSequence == 1) {
                    holder.iconView.setBackground(context.getDrawable(R.drawable.calories2));
                } else if (viewSequence == 2) {
                    holder.iconView.setBackground(context.getDrawable(R.drawable.workout2));
                } else {
                    holder.iconView.setBackground(context.getDrawable(R.drawable.steps2));
                }

                // Active takes precedence over achieved, so an active goal shows Active even if
                // achieved is also set. Otherwise achieved means Reached and its absence means not
                // reached.
                if (((GoalItem) items).active) {
                    holder.statusView.setText(context.getResources().getString(R.string.Active));
                    holder.statusView.setTextColor(context.getColor(R.color.blueNumbers));
                } else {
                    if (((GoalItem) items).achieved) {
                        holder.statusView.setText(context.getResources().getString(R.string.Reached));
                        holder.statusView.setTextColor(context.getColor(R.color.greenNumbers));
                    } else {
                        holder.statusView.setText(context.getResources().getString(R.string.notReached));
                        holder.statusView.setTextColor(context.getColor(R.color.newRed));
                    }
                }

                return row;
            }
            case 0: {
                ChallengeViewHolder holder;
                View row = convertView;
                if (row == null) {
                    holder = new ChallengeViewHolder();
                    // The challenge card holds four background and foreground image pairs, five
                    // texts, a progress bar and a share icon.
                    row = LayoutInflater.from(context).inflate(R.layout.challenge_list_item, parent, false);
                    holder.titleView = row.findViewById(R.id.title);
                    holder.shareView = row.findViewById(R.id.ivShare1);
                    holder.background1 = row.findViewById(R.id.backgroundImg1);
                    holder.background2 = row.findViewById(R.id.backgroundImg2);
                    holder.background3 = row.findViewById(R.id.backgroundImg3);
                    holder.background4 = row.findViewById(R.id.backgroundImg4);
                    holder.image1 = row.findViewById(R.id.image1);
                    holder.image2 = row.findViewById(R.id.image2);
                    holder.image3 = row.findViewById(R.id.image3);
                    holder.image4 = row.findViewById(R.id.image4);
                    holder.text1 = row.findViewById(R.id.text1);
                    holder.text2 = row.findViewById(R.id.text2);
                    holder.text3 = row.findViewById(R.id.text3);
                    holder.text4 = row.findViewById(R.id.text4);
                    holder.text5 = row.findViewById(R.id.text5);
                    holder.progressBar = row.findViewById(R.id.pbChallenges);
                    holder.shareView = row.findViewById(R.id.ivShare1);
                    row.setTag(holder);
                } else {
                    holder = (ChallengeViewHolder) row.getTag();
                }
                ChallengeEntry entry = (ChallengeEntry) getItem(position);
                // This fallback treats items as an ArrayList<ChallengeEntry> indexed by the same
                // position. An empty list or a shorter one throws IndexOutOfBoundsException.
                if (entry == null) entry = ((ArrayList<ChallengeEntry>) items).get(position);

                holder.titleView.setText(entry.title);
                holder.background1.setImageDrawable(entry.background1);
                holder.background2.setImageDrawable(entry.background2);
                holder.background3.setImageDrawable(entry.background3);
                holder.background4.setImageDrawable(entry.background4);
                holder.image1.setImageDrawable(entry.image1);
                holder.image2.setImageDrawable(entry.image2);
                holder.image3.setImageDrawable(entry.image3);
                holder.image4.setImageDrawable(entry.image4);
                holder.text1.setText(entry.text1);
                holder.text2.setText(entry.text2);
                holder.text3.setText(entry.text3);
                holder.text4.setText(entry.text4);
                holder.text5.setText(entry.text5);
                // With a maximum of 1000, progress is counted in thousandths; for example, a
                // progress of 250 fills a quarter of the bar.
                holder.progressBar.setMax(1000);
                holder.progressBar.setProgress(entry.progress);

                // The bar color depends on the position only; positions 4 and 5 share the same
                // red. Positions 8 and beyond set no filter, so the bar keeps whatever filter its
                // drawable already carries.
                if (position == 0) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#47ad05"), PorterDuff.Mode.SRC_IN);
                } else if (position == 1) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#0088cc"), PorterDuff.Mode.SRC_IN);
                } else if (position == 2) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#9a3487"), PorterDuff.Mode.SRC_IN);
                } else if (position == 3) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#29ceb3"), PorterDuff.Mode.SRC_IN);
                } else if (position == 4) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#f42535"), PorterDuff.Mode.SRC_IN);
                } else if (position == 5) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#f42535"), PorterDuff.Mode.SRC_IN);
                } else if (position == 6) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#f26722"), PorterDuff.Mode.SRC_IN);
                } else if (position == 7) {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#e5b900"), PorterDuff.Mode.SRC_IN);
                }

                // A new listener is set on every bind, which replaces the one left on a recycled
                // row. A tap then always reports the current position, along with the 1 and this
                // adapter.
                holder.shareView.setOnClickListener(new ActionClickListener4(position, 1, this));

                return row;
            }
            // Stat rows show a left and a right cell from one ShareOption. OverallStatsThread
            // builds this kind of row.
            case 1: {
                StatsViews holder;
                View row = convertView;
                if (row == null) {
                    holder = new StatsViews();
                    row = LayoutInflater.from(context).inflate(R.layout.overall_list_item, parent, false);
                    holder.leftTitleText = row.findViewById(R.id.tvTitle1);
                    holder.leftIconView = row.findViewById(R.id.ivImage1);
                    holder.leftValueText = row.findViewById(R.id.tvMainText1);
                    holder.leftUnitsText = row.findViewById(R.id.tvUnits1);
                    holder.rightTitleText = row.findViewById(R.id.tvTitle2);
                    holder.rightIconView = row.findViewById(R.id.ivImage2);
                    holder.rightValueText = row.findViewById(R.id.tvMainText2);
                    holder.rightUnitsText = row.findViewById(R.id.tvUnits2);
                    row.setTag(holder);
                } else {
                    holder = (StatsViews) row.getTag();
                }
                ShareOption option = (ShareOption) getItem(position);
                // The same fallback as for challenges, using a raw cast of items to ArrayList.
                if (option == null) option = (ShareOption) ((ArrayList) items).get(position);

                holder.leftTitleText.setText(option.leftTitle);
                holder.leftValueText.setText(option.leftValue);
                holder.leftUnitsText.setText(option.leftUnits);
                holder.leftIconView.setImageDrawable(option.leftIcon);

                holder.rightTitleText.setText(option.rightTitle);
                holder.rightValueText.setText(option.rightValue);
                holder.rightUnitsText.setText(option.rightUnits);
                holder.rightIconView.setImageDrawable(option.rightIcon);

                return row;
            }
            // A shoe row shows the name, distance against the limit, and an in-use label.
            case 2: {
                ChartLabelViews holder;
                View row = convertView;
                if (row == null) {
                    holder = new ChartLabelViews();
                    row = LayoutInflater.from(context).inflate(R.layout.shoes_list_item, parent, false);
                    holder.nameView = row.findViewById(R.id.tvShoesName);
                    holder.distanceView = row.findViewById(R.id.tvDistanceLimit);
                    holder.inUseView = row.findViewById(R.id.tvShoesIsActive);
                    row.setTag(holder);
                } else {
                    holder = (ChartLabelViews) row.getTag();
                }

                ShoeItem item = (ShoeItem) getItem(position);
                if (item == null) item = (ShoeItem) ((ArrayList) items).get(position);

                // The values are shown directly as kilometres in the metric case, so both are
                // taken to be in km.
                int limit = item.limit;
                double distance = item.distance;

                // units must be non-null. A case-insensitive "Metric" shows km, and every other
                // value converts to miles. For example, 12.34 km with a limit of 500 shows "12.3
                // km / 500 km". The imperial branch gives "7.7 mi / 311 mi", from 12.34 × 0.621371
                // = 7.67 and 500 × 0.621371 = 310.7. String.format uses the default locale for
                // grouping and decimal marks.
                if (item.units.equalsIgnoreCase("Metric")) {
                    holder.distanceView.setText(String.format("%,.1f", distance) + " " + context.getResources().getString(R.string.km) + " / " + limit + " " + context.getResources().getString(R.string.km));
                } else {
                    holder.distanceView.setText(String.format("%,.1f", distance * 0.621371) + " " + context.getResources().getString(R.string.mi) + " / " + String.format("%,.0f", limit * 0.621371) + " " + context.getResources().getString(R.string.mi));
                }

                holder.nameView.setText(item.name);

                // An unused shoe gets the red label and an active one gets the green label.
                if (!item.inUse) {
                    holder.inUseView.setText(context.getResources().getString(R.string.notInUse));
                    holder.inUseView.setTextColor(context.getColor(R.color.redNumbers));
                } else {
                    holder.inUseView.setText(context.getResources().getString(R.string.inUse));
                    holder.inUseView.setTextColor(context.getColor(R.color.greenNumbers));
                }

                return row;
            }
        }
    }
}
