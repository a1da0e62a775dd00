/*
 * Switches the Share screen between map mode (mode 0) and background image mode (any other mode).
 * Map mode sets routeReady, highlights mapButton, and shows the map view and map type spinner
 * while hiding the image controls. The other mode reverses this and reloads backgroundBitmap into
 * the image view. Both paths set both button backgrounds and the label text, so exactly one button
 * looks selected and the label names the current choice.
 */
package com.renreto.pedometer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

public final class ShareButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Share share;
    public final ImageButton mapButton;
    public final ImageButton backgroundButton;
    public final Spinner spinner;
    public final TextView label;

    // mode 0 shows the map options, any other value the background image options
    public ShareButtonClickListener(Share share, ImageButton mapButton,
                             ImageButton backgroundButton, Spinner spinner,
                             TextView label, int mode) {
        this.share = share;
        this.mapButton = mapButton;
        this.backgroundButton = backgroundButton;
        this.spinner = spinner;
        this.label = label;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            share.routeReady = true;
            Drawable selected = share.getDrawable(R.drawable.share_button_selected);
            mapButton.setBackground(selected);
            Drawable unselected = share.getDrawable(R.drawable.share_button);
            backgroundButton.setBackground(unselected);
            share.mapView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            share.addImageButton.setVisibility(View.INVISIBLE);
            share.backgroundImage.setVisibility(View.INVISIBLE);
            // routeImage is hidden in map mode. In image mode it is shown again only when
            // mapEnabled is true.
            share.routeImage.setVisibility(View.INVISIBLE);
            share.showRouteLayout.setVisibility(View.INVISIBLE);
            String text = share.getResources().getString(R.string.SelectMapType);
            label.setText(text);
        } else {
            share.routeReady = false;
            Drawable mapUnselected = share.getDrawable(R.drawable.share_button);
            mapButton.setBackground(mapUnselected);
            Drawable backgroundSelected = share.getDrawable(R.drawable.share_button_selected);
            backgroundButton.setBackground(backgroundSelected);
            share.mapView.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.INVISIBLE);
            share.addImageButton.setVisibility(View.VISIBLE);
            share.backgroundImage.setVisibility(View.VISIBLE);
            share.showRouteLayout.setVisibility(View.VISIBLE);
            // With mapEnabled false, routeImage keeps whatever visibility it had, for example
            // invisible after a map mode click.
            if (share.mapEnabled) {
                share.routeImage.setVisibility(View.VISIBLE);
            }
            String text = share.getResources().getString(R.string.SelectbackgroundImage);
            label.setText(text);
            // All visibility and label changes are already applied before this call. A failure
            // here is only printed and does not undo the mode switch.
            try {
                share.backgroundImage.setImageBitmap(share.backgroundBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
