/*
 * A Runnable that holds four Object values and an integer selector, and acts on them in run()
 * according to that selector. Only taskId 0 does work: it takes the WorkoutCalendar from the
 * BackgroundTask's target and gives the calendar's RecyclerView a linear layout stacked from the
 * end and a TagRegistry adapter over a date list and two date sets. Any other taskId returns at
 * once.
 */
package com.renreto.pedometer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

public final class BackgroundTask2 implements Runnable {
    public final Object quaternary;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int taskId;

    public BackgroundTask2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.taskId = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
        this.quaternary = obj4;
    }


    // Takes the objects in secondary, tertiary, quaternary, primary order; the flag only selects this overload.
    public BackgroundTask2(Object obj, Object obj2, Object obj3, Object obj4, int i, boolean alternateOrder) {
        this.taskId = i;
        this.secondary = obj;
        this.tertiary = obj2;
        this.quaternary = obj3;
        this.primary = obj4;
    }



    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:

                // For taskId 0 every cast must match or run() throws ClassCastException: primary
                // must be a BackgroundTask whose target is a WorkoutCalendar.
                final BackgroundTask task = (BackgroundTask) primary;
                final WorkoutCalendar calendar = (WorkoutCalendar) task.target;
                final ArrayList dates = (ArrayList) secondary;
                final HashSet seenDates = (HashSet) tertiary;
                final HashSet highLightDates = (HashSet) quaternary;
                RecyclerView recyclerView = (RecyclerView) calendar.findViewById(R.id.rvCalendar);
                final LinearLayoutManager layout = new LinearLayoutManager(calendar);
                // Stacking from the end aligns the rows to the bottom, so the adapter's last rows
                // are the ones visible when the list first lays out.
                layout.setStackFromEnd(true);
                recyclerView.setLayoutManager(layout);
                recyclerView.setAdapter(new TagRegistry(dates, seenDates,highLightDates));
                break;
        }
    }
}
