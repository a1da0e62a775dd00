package com.renreto.pedometer;

/**
 * Holder for one goal row's texts and state. No field is checked or defaulted beyond Java's zero
 * values.
 */
public final class GoalItem {
    public String label;

    public String value;

    public String subtitle;

    public String hint;
    public int level;
    public boolean selected;
    public boolean enabled;
    public int sequence;
}
