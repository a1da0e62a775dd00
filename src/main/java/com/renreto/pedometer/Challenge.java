/*
 * Holds the display data for one challenge row: two images, a title, a text, and a progress value
 * with its maximum. ChallengeAdapter reads these through the getters to fill one list item, and
 * the setters let a caller change any field after construction.
 */
package com.renreto.pedometer;

import android.graphics.drawable.Drawable;

public class Challenge {

	private Drawable image1;
    private Drawable image2;
	private String title;
	private String text;
	private int max;
	private int progress;

	/**
	 * Progress comes before max in the argument list, and title comes before text;
	 * ChallengeAdapter passes both numbers to a ProgressBar unchanged.
	 */
	public Challenge(Drawable image1, Drawable image2, int progress, int max, String title, String text) {

		super();

		this.image1 = image1;
        this.image2 = image2;
        this.progress = progress;
        this.max = max;
		this.title = title;
		this.text = text;
	}

	public Drawable getImage1() {
		return image1;
	}

	public Drawable getImage2() {
		return image2;
	}

	public int getProgress() {
		return progress;
	}

	public String getTitle() {
		return title;
	}

	public int getMax() {
		return max;
	}

	public String getText() {
		return text;
	}

	public void setImage1(Drawable image1) {
		this.image1 = image1;
	}

	public void setImage2(Drawable image2) {
		this.image2 = image2;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}
}
