/*
 * Dispatches clicks on the post-workout screen by the action number given at construction. Action
 * 0 saves the entered values; actions 1 to 3 and the default fill and show the feeling, surface,
 * weather and shoe popup menus; action 4 opens a heart-rate dialog with two number pickers; action
 * 5 opens ImportImage. Menu choices go to a PopupMenuItemListener built with this listener and a
 * mode from 8 to 11, and the heart-rate OK goes to a PickerDialogListener built with this listener
 * and mode 3.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;

import androidx.appcompat.app.AlertDialog;

public final class PostWorkoutClickListener implements View.OnClickListener {
    public final PostWorkout workout;
    public final int action;

    @Override
    public void onClick(View view) {
        final PostWorkout owner = workout;
        switch (action) {
            case 0 -> PostWorkout.readInputsAndSave(owner);
            case 1 -> {
                // Clearing first makes each click rebuild the five items instead of adding a
                // second copy; the surface and weather menus do the same.
                owner.workoutMenu.getMenu().clear();
                owner.workoutMenu.getMenu().add(owner.getResources().getString(R.string.Awesome));
                owner.workoutMenu.getMenu().add(owner.getResources().getString(R.string.Good));
                owner.workoutMenu.getMenu().add(owner.getResources().getString(R.string.Neutral));
                owner.workoutMenu.getMenu().add(owner.getResources().getString(R.string.Tired));
                owner.workoutMenu.getMenu().add(owner.getResources().getString(R.string.Injured));
                // Each menu passes its own mode to the shared menu listener: 8 here, then 9, 10
                // and 11 for the surface, weather and shoe menus.
                owner.workoutMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 8));
                owner.workoutMenu.show();
            }
            case 2 -> {
                owner.trailMenu.getMenu().clear();
                owner.trailMenu.getMenu().add(owner.getResources().getString(R.string.City));
                owner.trailMenu.getMenu().add(owner.getResources().getString(R.string.Trail));
                owner.trailMenu.getMenu().add(owner.getResources().getString(R.string.RunningTrack));
                owner.trailMenu.getMenu().add(owner.getResources().getString(R.string.Beach));
                owner.trailMenu.getMenu().add(owner.getResources().getString(R.string.Other));
                owner.trailMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 9));
                owner.trailMenu.show();
            }
            case 3 -> {
                owner.weatherMenu.getMenu().clear();
                owner.weatherMenu.getMenu().add(owner.getResources().getString(R.string.Sunny));
                owner.weatherMenu.getMenu().add(owner.getResources().getString(R.string.Cloudy));
                owner.weatherMenu.getMenu().add(owner.getResources().getString(R.string.Rainy));
                owner.weatherMenu.getMenu().add(owner.getResources().getString(R.string.Snowy));
                owner.weatherMenu.getMenu().add(owner.getResources().getString(R.string.Night));
                owner.weatherMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 10));
                owner.weatherMenu.show();
            }
            case 4 -> {
                int k;
                int j;
                // Label k is the text of k + 40, so index k lines up with picker value 40 + k.
                String[] avgLabels = new String[230];
                String[] maxLabels = new String[230];
                for (k = 0, j = 40; k < 230; k++, j++) {
                    avgLabels[k] = Integer.toString(j);
                    maxLabels[k] = Integer.toString(j);
                }
                // indexOf finds where each default sits in the labels: "120" is at index 80 and
                // "160" at index 120.
                int avgDef = Arrays.asList(avgLabels).indexOf("120");
                int maxDef = Arrays.asList(maxLabels).indexOf("160");

                AlertDialog.Builder alert = new AlertDialog.Builder(owner);
                View dialogView = owner.getLayoutInflater().inflate(R.layout.heart_rate_dialog, null);
                alert.setView(dialogView);

                NumberPicker npAvg = dialogView.findViewById(R.id.npAvgHR);
                npAvg.setMinValue(40);
                npAvg.setMaxValue(230);

                NumberPicker npMax = dialogView.findViewById(R.id.npMaxHR);
                npMax.setMinValue(40);
                npMax.setMaxValue(230);

                TextView titleView = dialogView.findViewById(R.id.tvTitle);
                TextView avgTitleView = dialogView.findViewById(R.id.textView1);
                TextView maxTitleView = dialogView.findViewById(R.id.textView2);
                maxTitleView.setText(owner.getResources().getString(R.string.MaximumBPM));
                avgTitleView.setText(owner.getResources().getString(R.string.AverageBPM));
                titleView.setText(owner.getResources().getString(R.string.HeartRate));

                npAvg.setDisplayedValues(avgLabels);
                // Adds the index back onto the minimum, so the pickers open at 40 + 80 = 120 and
                // 40 + 120 = 160 bpm.
                npAvg.setValue(npAvg.getMinValue() + avgDef);
                npMax.setDisplayedValues(maxLabels);
                npMax.setValue(npMax.getMinValue() + maxDef);

                alert.setNegativeButton(android.R.string.cancel, null);
                // Cancel only closes the dialog; OK passes both pickers to PickerDialogListener in
                // mode 3.
                alert.setPositiveButton(android.R.string.ok, new PickerDialogListener(this, npAvg, npMax, 3));

                alert.create().show();
            }
            case 5 -> {
                Intent importImage = new Intent(owner, ImportImage.class);
                importImage.putExtra("type", 1);
                owner.startActivity(importImage);
            }
            default -> {
                // The shoe menu is filled only while it is empty, and the list is read from
                // DatabaseHelper only when none is cached on the screen, so later clicks reuse
                // both.
                if (owner.shoesMenu.getMenu().size() <= 0) {
                    if (owner.shoeList == null) {
                        DatabaseHelper helper = new DatabaseHelper(owner);
                        owner.shoeList = helper.getShoes();
                        helper.close();
                    }
                    for (int i = 0; i < owner.shoeList.size(); i++) {
                        owner.shoesMenu.getMenu().add(owner.shoeList.get(i).name);
                    }
                }
                // With no shoes saved, this opens Shoes with isPostWorkout set and drops the
                // cached list, so the next click reads the database again; the empty menu is still
                // shown.
                if (owner.shoeList.isEmpty()) {
                    Intent goToEdit = new Intent(owner, Shoes.class);
                    goToEdit.putExtra("isPostWorkout", true);
                    owner.startActivity(goToEdit);
                    owner.shoeList = null;
                }
                owner.shoesMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 11));
                owner.shoesMenu.show();
            }
        }
    }

    public PostWorkoutClickListener(PostWorkout workout, int action) {
        this.action = action;
        this.workout = workout;
    }
}
