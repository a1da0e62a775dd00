package com.renreto.pedometer;

import android.content.DialogInterface;

// Dismiss listener that does nothing.
public final class EmptyDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Dismissal needs no follow-up, so the body is empty.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
