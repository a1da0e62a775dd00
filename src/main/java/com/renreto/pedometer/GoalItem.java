/*
 * Mutable holder for one goal: display texts, id, type code, and active and achieved flags.
 */
package com.renreto.pedometer;

public final class GoalItem {
    public String typeLabel;

    public String startDateText;

    public String units;

    public String goalText;
    public int goalId;
    public boolean active;
    public boolean achieved;
    public int goalType;
}
