/*
 * On a tap, shows a popup menu anchored to the given button, with the Report1LargeMap screen as
 * its context. Menu item picks go to a MultiCallback built with code 13 for the map-type menu or
 * code 14 for the route-type menu, plus this listener, so the callback can reach the mode, button
 * and map kept in its final fields.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.PopupMenu;

import app.webview.MultiCallback;

/** Opens the map-type or route-type popup menu when tapped (mode determines which). */
public final class MapTypeMenuListener implements View.OnClickListener {
    public final int mode;
    public final ImageButton button;
    public final Report1LargeMap map;

    public MapTypeMenuListener(Report1LargeMap map, ImageButton button, int mode) {
        this.mode = mode;
        this.map = map;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Only 0 selects the map-type menu. Every other mode value opens the route-type menu.
        switch (mode) {
            case 0:
                PopupMenu menuHelper = new PopupMenu(map, button);
                menuHelper.getMenuInflater().inflate(R.menu.popup_menu_map_type, menuHelper.getMenu());
                menuHelper.setOnMenuItemClickListener(new MultiCallback(13, this));
                menuHelper.show();
                break;
            default:
                final PopupMenu popupMenu = new PopupMenu(map, button);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_route_type, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new MultiCallback(14, this));
                popupMenu.show();
                break;
        }

    }
}
