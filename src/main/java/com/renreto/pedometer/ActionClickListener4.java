package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Click handler for two screens, chosen by mode. The constructor takes flag first and mode second.
 */
public final class ActionClickListener4  implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final int flag;

    public ActionClickListener4(int number, int number2, Object object) {
        mode = number2;
        target = object;
        flag = number;
    }

    @Override
    public void onClick(View view) {

        switch(mode){

            case 0:
                // target must be a BatterySaverSet here. A flag of 1 moves on to Start3 with a
                // slide transition; any other flag only closes the screen.
                BatterySaverSet activity2 = (BatterySaverSet) target;
                if (flag == 1) {
                    Intent intent2 = new Intent(activity2, Start3.class);
                    activity2.startActivity(intent2);
                    activity2.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                activity2.finish();
                break;

            default:
                Intent intent2;
                // target must be an ItemListAdapter, and flag is the position of the clicked
                // challenge in its list.
                ItemListAdapter itemListAdapter = (ItemListAdapter) target;
                Context context = itemListAdapter.context;
                ArrayList<ChallengeEntry> arrayList = (ArrayList<ChallengeEntry>) itemListAdapter.items;
                int i = flag;
                // Sharing is allowed only at progress 125 or above; below that, a dialog says the
                // challenge is not done.
                if(arrayList.get(flag).progress >=125) {
                    intent2 = new Intent(context, ChallengesShare.class);
                    // shareType carries the list position.
                    intent2.putExtra("shareType", i);
                    intent2.putExtra("shareText", arrayList.get(i).shareText);
                    context.startActivity(intent2);
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ic_warning_black_24dp);
                    builder.setTitle(R.string.ChallengeNotDoneTitle);
                    builder.setMessage(context.getString(R.string.ChallengeNotDoneText));
                    builder.setNegativeButton(android.R.string.ok, null);
                    builder.show();
                }
                break;
        }




    }

}
