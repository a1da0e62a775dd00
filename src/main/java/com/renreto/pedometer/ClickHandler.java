/*
 * Click listener that keeps the position it was built with; onClick switches on that index, yet
 * neither case 0, case 1 nor any other value changes anything.
 */
package com.renreto.pedometer;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    public final int index;

    public ClickHandler(int position) {
        index = position;
    }

    private void onFirstOptionClick(View view) {}

    private void onSecondOptionClick(View view) {}

    @Override
    public void onClick(View v) {
        // No action for either mode
        switch (this.index) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
        }
    }
}
