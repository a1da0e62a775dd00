package com.renreto.pedometer;

import androidx.annotation.NonNull;

import com.google.android.material.slider.RangeSlider;

import app.task.ActionRunnable;

/**
 * Holds one ActionRunnable, which is fixed at construction. Slider touches need no action.
 */
public final class SourceHolder implements RangeSlider.OnSliderTouchListener {
    public final ActionRunnable action;

    public SourceHolder(ActionRunnable action) {
        this.action = action;
    }

    @Override
    public void onStartTrackingTouch(@NonNull RangeSlider slider) {
    }

    @Override
    public void onStopTrackingTouch(@NonNull RangeSlider slider) {
    }
}
