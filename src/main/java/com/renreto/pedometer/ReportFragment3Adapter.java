/*
 * Renders one split row per ReportFragment3Model. Each row has a label, a progress bar scaled
 * against the largest speed, pace or step count passed in, a value in metric or imperial units,
 * and the elevation change. graphType 0 charts speed, 1 charts pace and 2 charts steps. The rabbit
 * and turtle icons mark the rows equal to the passed maximum and minimum. Units are read from the
 * same preferences file as the fragment when the adapter is built.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment3Adapter extends ArrayAdapter<ReportFragment3Model> {

    private String units;
    private Context mContext;
    private List<ReportFragment3Model> repFrag3List;
    /**
     * paceStr and the pace parts are scratch fields, overwritten for each row before they are
     * shown.
     */
    private int graphType = 0, paceMin = 0, paceSec = 0;
    private String paceStr = "00:00";
    /**
     * Extremes computed by the fragment from these same rows; rows are matched to them by exact
     * equality.
     */
    private double maxSpeedTemp, maxPaceTemp, minSpeedTemp, maxStepsTemp, minStepsTemp;


    // View lookup cache
    private static class ViewHolderHist {
        TextView tvDistTime, tvSpeed, tvPace, tvDeltaElev;
        ProgressBar pbSpeedPerc;
        ImageView ivRabbitTurtle;
    }

    /**
     * The list is kept both by the superclass and here, so getView can fall back to it.
     */
    public ReportFragment3Adapter(Context context, ArrayList<ReportFragment3Model> repFrag3List, double minSpeedTemp, double maxSpeedTemp, double maxPaceTemp, double minStepsTemp, double maxStepsTemp, int graphType) {
        super(context, 0, repFrag3List);
        mContext = context;
        this.repFrag3List = repFrag3List;
        this.maxSpeedTemp = maxSpeedTemp;
        this.maxPaceTemp = maxPaceTemp;
        this.graphType = graphType;
        this.minSpeedTemp = minSpeedTemp;
        this.minStepsTemp = minStepsTemp;
        this.maxStepsTemp = maxStepsTemp;
        SharedPreferences sp = context.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = sp.getString("units", "Metric");
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ReportFragment3Model pm = getItem(position);
        ViewHolderHist viewHolder;
        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolderHist();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.rep_frag3_list_item, parent, false);
            viewHolder.tvDistTime = convertView.findViewById(R.id.tvDistTime);
            viewHolder.tvSpeed = convertView.findViewById(R.id.tvSpeed);
            viewHolder.tvPace = convertView.findViewById(R.id.tvPace);
            viewHolder.tvDeltaElev = convertView.findViewById(R.id.tvDeltaElev);
            viewHolder.pbSpeedPerc = convertView.findViewById(R.id.progressBarFrag3);
            viewHolder.ivRabbitTurtle = convertView.findViewById(R.id.ivRabbitTurtle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderHist) convertView.getTag();
        }

        if (pm == null) pm = repFrag3List.get(position);

        viewHolder.tvDistTime.setText(pm.getDistTime());
        // Bar length is the row's share of the maximum in percent, so a speed of 4.5 against a
        // maximum of 6.0 gives 75. A zero maximum with zero values gives NaN, which casts to 0.
        if (graphType == 0) viewHolder.pbSpeedPerc.setProgress((int) (pm.getSpeed() / maxSpeedTemp * 100.0));
        else if (graphType == 1)
            viewHolder.pbSpeedPerc.setProgress((int) (pm.getPace() / maxPaceTemp * 100.0));
        else viewHolder.pbSpeedPerc.setProgress((int) (pm.getSteps() / maxStepsTemp * 100.0));

        // Icons are set only when there are at least two rows, and in pace mode they still follow
        // speed.
        if (repFrag3List.size() > 1) {
            if (graphType == 2) {
                if (pm.getSteps() == maxStepsTemp)
                    viewHolder.ivRabbitTurtle.setBackgroundResource(R.drawable.rabbit);
                else if (pm.getSteps() == minStepsTemp)
                    viewHolder.ivRabbitTurtle.setBackgroundResource(R.drawable.turtle);
                else viewHolder.ivRabbitTurtle.setBackground(null);
            } else {
                if (pm.getSpeed() == maxSpeedTemp)
                    viewHolder.ivRabbitTurtle.setBackgroundResource(R.drawable.rabbit);
                else if (pm.getSpeed() == minSpeedTemp)
                    viewHolder.ivRabbitTurtle.setBackgroundResource(R.drawable.turtle);
                else viewHolder.ivRabbitTurtle.setBackground(null);
            }
        }
        if (graphType != 2) {
            // Decimal minutes become mm:ss, so 6.5 gives "06:30"; a pace of 0 shows "00:00".
            if (pm.getPace() > 0) {
                paceMin = (int) (pm.getPace());
                paceSec = (int) (60 * (pm.getPace() - paceMin));
                if (paceMin >= 10) paceStr = "" + paceMin;
                else paceStr = "0" + paceMin;
                if (paceSec >= 10) paceStr += ":" + paceSec;
                else paceStr += ":0" + paceSec;
            } else paceStr = "00:00";
        }
        // Any units value other than Metric gets the imperial labels.
        if (units.equalsIgnoreCase("Metric")) {
            if (graphType == 0)
                viewHolder.tvSpeed.setText(String.format("%.1f", pm.getSpeed()) + " " + mContext.getResources().getString(R.string.kph));
            else if (graphType == 1)
                viewHolder.tvSpeed.setText(paceStr + " " + mContext.getResources().getString(R.string.min) + " / " + mContext.getResources().getString(R.string.km));
            else viewHolder.tvSpeed.setText(String.format("%.0f", pm.getSteps()));
            viewHolder.tvDeltaElev.setText(String.format("%.1f", pm.getDeltaElev()) + " " + mContext.getResources().getString(R.string.m));
        } else {
            if (graphType == 0)
                viewHolder.tvSpeed.setText(String.format("%.1f", pm.getSpeed()) + " " + mContext.getResources().getString(R.string.mph));
            else if (graphType == 1)
                viewHolder.tvSpeed.setText(paceStr + " " + mContext.getResources().getString(R.string.min) + " / " + mContext.getResources().getString(R.string.mi));
            else viewHolder.tvSpeed.setText(String.format("%.0f", pm.getSteps()));
            viewHolder.tvDeltaElev.setText(String.format("%.1f", pm.getDeltaElev()) + " " + mContext.getResources().getString(R.string.feet));
        }


        return convertView;
    }
}
