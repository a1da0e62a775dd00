package com.renreto.pedometer;

import app.task.ActionRunnable;

/**
 * Holds one ActionRunnable, which is fixed at construction.
 */
public final class SourceHolder {
    public final ActionRunnable action;

    public SourceHolder(ActionRunnable action) {
        this.action = action;
    }
}
