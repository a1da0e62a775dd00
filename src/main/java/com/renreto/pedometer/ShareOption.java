package com.renreto.pedometer;

import android.graphics.drawable.Drawable;

/**
 * Immutable description of one share row.
 */
public final class ShareOption {
	public final String detail;
	public final String hint;
	public final Drawable leftIcon;
	public final String label;
	public final Drawable rightIcon;
	public final String subtitle;
	public final String title;
	public final String value;

	/**
	 * The parameter order differs from the field declaration order, so callers must follow this
	 * signature.
	 */
	public ShareOption(Drawable leftIcon, Drawable rightIcon, String title, String subtitle, String label, String detail, String value, String hint) {
		this.leftIcon = leftIcon;
		this.title = title;
		this.label = label;
		this.value = value;
		this.rightIcon = rightIcon;
		this.subtitle = subtitle;
		this.detail = detail;
		this.hint = hint;
	}
}
