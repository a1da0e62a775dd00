/*
 * Holds the display data for a pair of entries, suffix 1 for the first and 2 for the second. Each
 * entry has an image, a title, a date text, a main text, a units text, an int record id and a raw
 * string value. All fields are final and set once in the constructor, so an instance cannot change
 * after it is built.
 */
package com.renreto.pedometer;

import android.graphics.drawable.Drawable;

public final class AppItem {

    public final Drawable image1;
    public final String title1;
    public final String dateText1;
    public final String mainText1;
    public final String unitsText1;
    public final int recordId1;

    public final String rawValue1;
    public final Drawable image2;
    public final String title2;
    public final String dateText2;
    public final String mainText2;
    public final String unitsText2;
    public final int recordId2;
    public final String rawValue2;

    /**
     * The parameter order differs from the field order: image2 is second and title1 third,
     * and recordId1 and recordId2 come just before rawValue1. Pass arguments in parameter order.
     */
    public AppItem(Drawable image1, Drawable image2, String title1,
                   String title2, String dateText1, String dateText2,
                   String mainText1, String mainText2, String unitsText1,
                   String unitsText2, int recordId1, int recordId2, String rawValue1,
                   String rawValue2) {
        // Each parameter is stored unchanged under its matching field name, and nothing is
        // checked, so null strings or drawables pass through as given.
        this.image1 = image1;
        this.title1 = title1;
        this.dateText1 = dateText1;
        this.mainText1 = mainText1;
        this.unitsText1 = unitsText1;
        this.recordId1 = recordId1;
        this.rawValue1 = rawValue1;
        this.image2 = image2;
        this.title2 = title2;
        this.dateText2 = dateText2;
        this.mainText2 = mainText2;
        this.unitsText2 = unitsText2;
        this.recordId2 = recordId2;
        this.rawValue2 = rawValue2;
    }
}
