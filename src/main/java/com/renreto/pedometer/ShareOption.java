/*
 * Immutable holder for one two-sided share row, where each side has an icon, a title, a value and
 * a unit string, all set once by the constructor.
 */
package com.renreto.pedometer;

import android.graphics.drawable.Drawable;

public final class ShareOption {
	public final String rightValue;
	public final String rightUnits;
	public final Drawable leftIcon;
	public final String leftValue;
	public final Drawable rightIcon;
	public final String rightTitle;
	public final String leftTitle;
	public final String leftUnits;

	/**
	 * Arguments are grouped by attribute (icons, titles, values, units), not by side; swapping two
	 * String arguments such as leftValue and rightValue still compiles.
	 */
	public ShareOption(Drawable leftIcon, Drawable rightIcon, String leftTitle, String rightTitle, String leftValue, String rightValue, String leftUnits, String rightUnits) {
		this.leftIcon = leftIcon;
		this.leftTitle = leftTitle;
		this.leftValue = leftValue;
		this.leftUnits = leftUnits;
		this.rightIcon = rightIcon;
		this.rightTitle = rightTitle;
		this.rightValue = rightValue;
		this.rightUnits = rightUnits;
	}
}
