/*
 * Click listener that switches which of two premium options on the Premium2 screen looks selected.
 * Mode 0 marks the first option and any other mode marks the second. Both branches restyle the
 * same six views, so after a click one option's check mark is on and the other's is off. Every
 * drawable is loaded through the Premium2 instance, used as the Context.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PremiumToggleListener implements View.OnClickListener {

    public final ImageView checkA;
    public final ImageView checkB;
    public final TextView labelA;
    public final TextView labelB;
    public final RelativeLayout layoutA;
    public final RelativeLayout layoutB;
    public final Premium2 premium;
    public final int mode;

    /**
     * Arguments differ from field order: r and r2 are the two option layouts, t and t2 the two
     * labels, i and i2 the check marks, and j is the mode.
     */
    public PremiumToggleListener(Premium2 p, RelativeLayout r, TextView t, TextView t2, RelativeLayout r2, ImageView i, ImageView i2, int j) {
        this.mode = j;
        this.premium = p;
        this.layoutA = r;
        this.labelA = t;
        this.labelB = t2;
        this.layoutB = r2;
        this.checkA = i;
        this.checkB = i2;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final View layoutA = this.layoutA;
                final View labelA = this.labelA;
                final View labelB = this.labelB;
                // labelC is the second option layout, not a label.
                final View labelC = this.layoutB;
                final Context context = this.premium;
                final View checkA = this.checkA;
                final View checkB = this.checkB;
                // Mode 0: the first layout gets the premium1 background and the second gets
                // premium2; both labels turn green together; the first check mark is on.
                layoutA.setBackground(context.getDrawable(R.drawable.tail_background_premium1));
                labelA.setBackground(context.getDrawable(R.drawable.premium_save_green));
                labelB.setBackground(context.getDrawable(R.drawable.premium_save_green));
                labelC.setBackground(context.getDrawable(R.drawable.tail_background_premium2));
                checkA.setBackground(context.getDrawable(R.drawable.checked));
                checkB.setBackground(context.getDrawable(R.drawable.not_checked));
                break;
            }
            default: {
                final View layoutA = this.layoutA;
                final View labelA = this.labelA;
                final View labelB = this.labelB;
                final View labelC = this.layoutB;
                final Context context = this.premium;
                final View checkA = this.checkA;
                final View checkB = this.checkB;
                // Mirror of mode 0: the layouts swap backgrounds, both labels turn grey, and the
                // second check mark is on.
                layoutA.setBackground(context.getDrawable(R.drawable.tail_background_premium2));
                labelA.setBackground(context.getDrawable(R.drawable.premium_save_grey));
                labelB.setBackground(context.getDrawable(R.drawable.premium_save_grey));
                labelC.setBackground(context.getDrawable(R.drawable.tail_background_premium1));
                checkA.setBackground(context.getDrawable(R.drawable.not_checked));
                checkB.setBackground(context.getDrawable(R.drawable.checked));
                break;
            }
        }
    }
}
