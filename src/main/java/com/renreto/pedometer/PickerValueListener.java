/*
 * Listener that a NumberPicker calls on each value change, built with a position number kept in a
 * public final field. Every method body is empty, so a change sets no state and triggers nothing
 * from this class.
 */
package com.renreto.pedometer;

import android.widget.NumberPicker;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
	public final int position;

	public PickerValueListener(int position) {
		this.position = position;
	}

	private final void onFirstChange(NumberPicker picker, int oldVal, int newVal) {
	}

	private final void onSecondChange(NumberPicker picker, int oldVal, int newVal) {
	}

	private final void onThirdChange(NumberPicker picker, int oldVal, int newVal) {
	}

	private final void onFourthChange(NumberPicker picker, int oldVal, int newVal) {
	}

	@Override // android.widget.NumberPicker.OnValueChangeListener
	public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// No action is taken for any position
	}
}
