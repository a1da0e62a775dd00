/*
 * Runs when the user confirms a long-click delete. It removes the item's rows through
 * DatabaseHelper, sets static refresh flags so other screens reload, and then refreshes the owning
 * screen's list. Goals and shoes are reloaded by starting a BackgroundTask on the activity.
 * Workouts are reloaded by calling loadHistory directly.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Confirms a delete chosen by long click. Type 0 deletes a goal, type 1 a workout, and any other
 * value a pair of shoes. The owner must be a DeleteItemListener whose activity is the matching
 * screen, or the cast throws.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final int type;
    public final AdapterView.OnItemLongClickListener owner;
    public final int itemId;

    public DeleteConfirmListener(AdapterView.OnItemLongClickListener owner, int itemId, int type) {
        this.type = type;
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(type){
            case 0:{
                HomeFragment.needsRefresh= true;
                GoalsAll g = (GoalsAll) ((DeleteItemListener)owner).activity;
                DatabaseHelper databaseHelper = new DatabaseHelper(g);
                // The goal branch opens a writable database on the helper's own field and deletes
                // from goal_table directly. It then closes both the database and the helper.
                databaseHelper.database = databaseHelper.getWritableDatabase();
                // itemId is joined into the where clause as text, so itemId 7 gives the clause
                // ID=7. No selection arguments are passed.
                databaseHelper.database.delete("goal_table", "ID=" + itemId, null);
                databaseHelper.database.close();
                databaseHelper.close();
                Thread updateGoals = new BackgroundTask(9, g);
                updateGoals.start();
                break;
            }
            case 1:{
                // Deleting a workout also sets the graphs' firstLoad flag, so the graphs screen
                // loads again and not only the home screen.
                GraphsFragment.firstLoad = true;
                HomeFragment.needsRefresh = true;
                History h = (History) ((DeleteItemListener) owner).activity;
                DatabaseHelper databaseHelper = new DatabaseHelper(h);
                // The workout row and its post-workout record are removed under the same id before
                // the helper is closed.
                databaseHelper.deleteWorkout(itemId);
                databaseHelper.deletePostWorkout(itemId);
                databaseHelper.close();
                h.loadHistory();
                break;
            }
            default:{
                HomeFragment.needsRefresh = true;
                Shoes s = (Shoes) ((DeleteItemListener) owner).activity;
                DatabaseHelper databaseHelper = new DatabaseHelper(s);
                databaseHelper.deleteShoes(itemId);
                databaseHelper.close();
                // The in-memory list is emptied before the background task reloads shoes from the
                // database.
                s.shoes = new ArrayList<>();
                Thread updateShoes = new BackgroundTask(17, s);
                updateShoes.start();
                break;
            }
        }
    }
}
