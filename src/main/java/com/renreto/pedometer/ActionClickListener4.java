/*
 * Handles a click in one of two ways, chosen by mode. Mode 0 treats target as a BatterySaverSet
 * activity and closes it, first opening Start3 when flag is 1. Any other mode treats target as an
 * ItemListAdapter and flag as a row index. A finished challenge opens the share screen, and an
 * unfinished one shows a warning dialog.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

public final class ActionClickListener4  implements View.OnClickListener {
    /**
     * 0 selects the BatterySaverSet branch; every other value selects the ItemListAdapter branch.
     */
    public final int mode;
    public final Object target;
    public final int flag;

    public ActionClickListener4(int flag, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {

        switch(mode){

            case 0:
                BatterySaverSet batterySaver = (BatterySaverSet) target;
                if (flag == 1) {
                    Intent intent = new Intent(batterySaver, Start3.class);
                    batterySaver.startActivity(intent);
                    // The transition call comes right after startActivity so that it applies to
                    // the Start3 launch.
                    batterySaver.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                // finish runs for every flag, so any flag other than 1 just closes the screen.
                batterySaver.finish();
                break;

            default:
                Intent intent;
                ItemListAdapter itemListAdapter = (ItemListAdapter) target;
                Context context = itemListAdapter.context;
                ArrayList<ChallengeEntry> arrayList = (ArrayList<ChallengeEntry>) itemListAdapter.items;
                // flag must be a valid index into items. A progress of 125 or more opens the share
                // screen; 124 shows the dialog instead.
                if(arrayList.get(flag).progress >=125) {
                    intent = new Intent(context, ChallengesShare.class);
                    // shareType carries the row index itself.
                    intent.putExtra("shareType", flag);
                    intent.putExtra("shareText", arrayList.get(flag).shareText);
                    context.startActivity(intent);
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ic_warning_black_24dp);
                    builder.setTitle(R.string.ChallengeNotDoneTitle);
                    builder.setMessage(context.getString(R.string.ChallengeNotDoneText));
                    // With a null listener, OK only dismisses the dialog.
                    builder.setNegativeButton(android.R.string.ok, null);
                    builder.show();
                }
                break;
        }




    }

}
