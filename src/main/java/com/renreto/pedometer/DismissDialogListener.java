/*
 * A dialog click listener whose action is fixed by the integer code given at construction. Codes
 * 5, 6, 7, 13 and 14 dismiss the dialog; codes 0 to 4, 8 to 12 and any other value do nothing. The
 * which argument, which tells the buttons apart, is never read, so every button behaves the same.
 */
package com.renreto.pedometer;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Code 16 matches no case in onClick, so this shared instance leaves the dialog untouched when
     * clicked.
     */
    public static final DismissDialogListener DISMISS = new DismissDialogListener(16);
    public final int code;
    public DismissDialogListener(int code) {
this.code = code;
    }

    private void ignorePositiveClick(DialogInterface dialog, int which){}
    private void ignoreNegativeClick(DialogInterface dialog, int which){}
    private void ignoreNeutralClick(DialogInterface dialog, int which){}
    private void ignoreItemClick(DialogInterface dialog, int which){}
    private void ignoreConfirmClick(DialogInterface dialog, int which){}
    private void ignoreCancelClick(DialogInterface dialog, int which){}
    private void ignoreCloseClick(DialogInterface dialog, int which){}
    private void ignoreOkClick(DialogInterface dialog, int which){}
    private void ignoreRetryClick(DialogInterface dialog, int which){}
    private void ignoreLaterClick(DialogInterface dialog, int which){}
    private void ignoreSkipClick(DialogInterface dialog, int which){}
    private void ignoreBackClick(DialogInterface dialog, int which){}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing follows the switch, so a break and a return end the call the same way.
        switch (this.code) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            case 5:
                dialog.dismiss();
                break;

            case 6: {
                dialog.dismiss();
                return;
            }

            case 7: {
                dialog.dismiss();
                return;
            }

            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return;
            case 13:
                dialog.dismiss();
                return;

            case 14:
            {
                dialog.dismiss();
                return;
            }
        }
    }
}
