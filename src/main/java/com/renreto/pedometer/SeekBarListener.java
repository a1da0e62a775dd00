/*
 * Turns a shoe distance-limit slider position into a distance and shows it in the given label,
 * colored by how high it is. Kind 0 treats the owner as AddNewShoes and writes shoesLimit; any
 * other kind treats it as EditShoes and writes distanceLimit. Both use the same formulas and
 * thresholds, but the second branch sets literal hex colors instead of color resources.
 */
package com.renreto.pedometer;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{

    /**
     * The cast of owner in onProgressChanged depends on this value, so a mismatched kind and
     * activity type throws ClassCastException.
     */
    public final int kind;
    public final AppCompatActivity owner;
    public final TextView label;

    public SeekBarListener(AppCompatActivity activity, TextView tv, int action)
    {
        kind = action;
        owner = activity;
        label = tv;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

        switch (kind)
        {
            case 0:

                // Metric limits are progress * 25 + 200 km: progress 0 gives 200, 24 gives 800
                // (green) and 28 gives 900 (orange). Any value above 1000 is red.
                if (((AddNewShoes) owner).units.equalsIgnoreCase("Metric"))
                {
                    ((AddNewShoes) owner).shoesLimit = progress * 25 + 200;
                    label.setText(((AddNewShoes) owner).shoesLimit + " " + owner.getResources().getString(R.string.km));

                    if ((((AddNewShoes) owner).shoesLimit <= 800)) label.setTextColor(((AddNewShoes) owner).getColor(R.color.limitDistanceGreenColor));
                    else
                    {
                        if (((AddNewShoes) owner).shoesLimit > 800 && ((AddNewShoes) owner).shoesLimit <= 1000)
                        {
                            label.setTextColor(((AddNewShoes) owner).getColor(R.color.limitDistanceOrangeColor));
                        }
                        else label.setTextColor(((AddNewShoes) owner).getColor(R.color.limitDistanceRedColor));
                    }
                }
                else
                {
                    ((AddNewShoes) owner).shoesLimit = progress * 25 + 125;
                    // Imperial limits are progress * 25 + 125 mi: progress 15 gives 500 (green)
                    // and 16 gives 525 (orange). Any value above 620 is red.
                    label.setText(((AddNewShoes) owner).shoesLimit + " " + owner.getResources().getString(R.string.mi));

                    if ((((AddNewShoes) owner).shoesLimit <= 500)) label.setTextColor(((AddNewShoes) owner).getColor(R.color.limitDistanceGreenColor));
                    else
                    {
                        if (((AddNewShoes) owner).shoesLimit > 500 && ((AddNewShoes) owner).shoesLimit <= 620)
                        {
                            label.setTextColor(((AddNewShoes) owner).getColor(R.color.limitDistanceOrangeColor));
                        }
                        else label.setTextColor(((AddNewShoes) owner).getColor(R.color.limitDistanceRedColor));
                    }
                }

                break;

            default:

                // fromUser is not checked, so setting the progress in code also rewrites
                // distanceLimit and the label.
                if (((EditShoes) owner).units.equalsIgnoreCase("Metric"))
                {
                    ((EditShoes) owner).distanceLimit = progress * 25 + 200;
                    label.setText(((EditShoes) owner).distanceLimit + " " + owner.getResources().getString(R.string.km));

                    if ((((EditShoes) owner).distanceLimit <= 800))
                    {
                        label.setTextColor(Color.parseColor("#00FF00"));
                    }
                    else
                    {
                        if (((EditShoes) owner).distanceLimit > 800 && ((EditShoes) owner).distanceLimit <= 1000)
                        {
                            label.setTextColor(Color.parseColor("#eb6434"));
                        }
                        else label.setTextColor(Color.parseColor("#FF0000"));
                    }

                }
                else
                {
                    ((EditShoes) owner).distanceLimit = progress * 25 + 125;
                    label.setText(((EditShoes) owner).distanceLimit + " " + owner.getResources().getString(R.string.mi));

                    if ((((EditShoes) owner).distanceLimit <= 500))
                    {
                        label.setTextColor(Color.parseColor("#00FF00"));
                    }
                    else
                    {
                        if (((EditShoes) owner).distanceLimit > 500 && ((EditShoes) owner).distanceLimit <= 620)
                        {
                            label.setTextColor(Color.parseColor("#eb6434"));
                        }
                        else label.setTextColor(Color.parseColor("#FF0000"));
                    }

                }

        } // end switch

    } // end onProgressChanged

    /**
     * Only the final progress value matters, so touch start and stop need no handling.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

} // end SeekBarListener
