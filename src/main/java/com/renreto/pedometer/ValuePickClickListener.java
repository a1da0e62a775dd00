/*
 * Records the value a ChooseValue screen's button stands for. The index given at construction maps
 * to a showType code, which is set on the chooser, highlighted, committed to preferences under the
 * key held in chooser.position, and then the screen finishes. Indices 0 to 6 map to 9 to 15,
 * indices 7 to 13 map to 1 to 7, and any other index maps to 8.
 */
package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.view.View;

public final class ValuePickClickListener implements View.OnClickListener {
    /**
     * Button index, fixed for each listener and only read in onClick.
     */
    public final int index;
    public final ChooseValue chooser;
    /**
     * Preferences written under the key taken from chooser.position.
     */
    public final SharedPreferences preferences;

    public ValuePickClickListener(ChooseValue chooser, SharedPreferences preferences, int index) 
    {
        this.index = index;
        this.chooser = chooser;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View vx) 
    {
        ChooseValue chooser = this.chooser; // Short name for the parent
        // Case order does not matter; the default branch runs only for unlisted indices, e.g. 14
        // or -1, and stores 8.
        switch (index) {
            default: {
                chooser.showType = 8;
                chooser.highlightSelected();
                // commit writes synchronously, so the code is saved before finish closes the
                // screen.
                preferences.edit().putInt(chooser.position, 8).commit();
                chooser.finish();
                break;
            }
            // Indices 7 to 13 store the index minus 6, so 13 gives 7 and 10 gives 4.
            case 13: {
                chooser.showType = 7;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 7).commit();
                chooser.finish();
                break;
            }
            case 12: {
                chooser.showType = 6;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 6).commit();
                chooser.finish();
                break;
            }
            case 11: {
                chooser.showType = 5;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 5).commit();
                chooser.finish();
                break;
            }
            case 10: {
                chooser.showType = 4;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 4).commit();
                chooser.finish();
                break;
            }
            case 9: {
                chooser.showType = 3;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 3).commit();
                chooser.finish();
                break;
            }
            case 8: {
                chooser.showType = 2;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 2).commit();
                chooser.finish();
                break;
            }
            case 7: {
                chooser.showType = 1;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 1).commit();
                chooser.finish();
                break;
            }
            // Indices 0 to 6 store the index plus 9, so 0 gives 9 and 3 gives 12.
            case 0: {
                chooser.showType = 9;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 9).commit();
                chooser.finish();
                break;
            }
            case 1: {
                chooser.showType = 10;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 10).commit();
                chooser.finish();
                break;
            }
            case 2: {
                chooser.showType = 11;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 11).commit();
                chooser.finish();
                break;
            }
            case 3: {
                chooser.showType = 12;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 12).commit();
                chooser.finish();
                break;
            }
            case 4: {
                chooser.showType = 13;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 13).commit();
                chooser.finish();
                break;
            }
            case 5: {
                chooser.showType = 14;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 14).commit();
                chooser.finish();
                break;
            }
            case 6: {
                chooser.showType = 15;
                chooser.highlightSelected();
                preferences.edit().putInt(chooser.position, 15).commit();
                chooser.finish();
                break;
            }
        }
    }
}
