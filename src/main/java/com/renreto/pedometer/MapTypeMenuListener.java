package com.renreto.pedometer;

import android.view.View;
import android.widget.ImageButton;

import app.webview.MultiCallback;
import inflater.MenuXmlInflater;
import logging.Logger;
import menu.MenuModel;
import menu.PopupController;
import popup.PopupMenuWrapper;

/** Opens the map-type or route-type popup menu when tapped (mode determines which). */
public final class MapTypeMenuListener implements View.OnClickListener {
    /**
     * Mode 0 opens the map-type menu; any other mode opens the route-type menu.
     */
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
        switch (mode) {
            case 0:
                ImageButton anchor = button;
                final Report1LargeMap act = map;
                PopupMenuWrapper menuHelper = new PopupMenuWrapper(act, anchor);
                new MenuXmlInflater(act).inflate(R.menu.popup_menu_map_type, (MenuModel) menuHelper.menu);
                // Callback codes 13 and 14 tell which menu an item was picked from.
                menuHelper.itemClickListener = new MultiCallback(13, this);
                PopupController menuPopupHelper = (PopupController) menuHelper.popupController;
                // The popup is shown only when it is not already showing and has an anchor.
                // Without an anchor, only a warning is logged.
                if (!menuPopupHelper.isShowing()) {
                    if (menuPopupHelper.anchorView != null) {
                        menuPopupHelper.showPopup(0, 0, false, false);
                    } else {
                        Logger.warn("MenuPopupHelper cannot be used without an anchor");
                    }
                }
                break;
            default:
                ImageButton anchorView = button;
                final Report1LargeMap mapRef = map;
                final PopupMenuWrapper popupMenu = new PopupMenuWrapper(mapRef, anchorView);
                new MenuXmlInflater(mapRef).inflate(R.menu.popup_menu_route_type, (MenuModel) popupMenu.menu);
                popupMenu.itemClickListener = new MultiCallback(14, this);
                PopupController popup = (PopupController) popupMenu.popupController;
                if (!popup.isShowing()) {
                    if (popup.anchorView != null) {
                        popup.showPopup(0, 0, false, false);
                    } else {
                        Logger.warn("MenuPopupHelper cannot be used without an anchor");
                    }
                }
                break;
        }

    }
}
