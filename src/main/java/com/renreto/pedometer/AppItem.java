package com.renreto.pedometer;

import android.graphics.drawable.Drawable;

public final class AppItem {

    public final Drawable icon;
    public final String title;
    public final String packageName;
    public final String url;
    public final String storeUrl;
    public final int sortOrder;

    public final String category;
    public final Drawable secondaryIcon;
    public final String subtitle;
    public final String description;
    public final String label;
    public final String footer;
    public final int rating;
    public final String detail;

    /**
     * The parameter order differs from the field order: secondaryIcon is second and title third,
     * and sortOrder and rating come just before category. Pass arguments in parameter order.
     */
    public AppItem(Drawable icon, Drawable secondaryIcon, String title,
                   String subtitle, String packageName, String description,
                   String url, String label, String storeUrl,
                   String footer, int sortOrder, int rating, String category,
                   String detail) {
        this.icon = icon;
        this.title = title;
        this.packageName = packageName;
        this.url = url;
        this.storeUrl = storeUrl;
        this.sortOrder = sortOrder;
        this.category = category;
        this.secondaryIcon = secondaryIcon;
        this.subtitle = subtitle;
        this.description = description;
        this.label = label;
        this.footer = footer;
        this.rating = rating;
        this.detail = detail;
    }
}
