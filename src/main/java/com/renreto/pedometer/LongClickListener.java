package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

/**
 * Long-pressing a display field opens ChooseValue for that slot. While the screen is locked, only
 * the unlock hint is shown.
 */
public final class LongClickListener implements View.OnLongClickListener
{

    public final int action;
    public final Workout owner;

    public LongClickListener(Workout activity, int actionCode)
    {
        action = actionCode;
        owner = activity;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        Intent intent;

        switch(action)
        {
            // Codes 0 and 1 both open the chooser for the main field with mainFieldType.
            case 0:

                // show main field type chooser on long-click
                if (!owner.screenLocked)
                {
                    intent = new Intent(owner, ChooseValue.class);
                    // "position" names the slot being edited and "showType" passes its current
                    // type.
                    intent.putExtra("position", "mainPos");
                    intent.putExtra("showType", owner.mainFieldType);
                    owner.startActivity(intent);
                }
                else Workout.showUnlockHint(owner);

                // True is also returned when locked. A consumed long press means the view does not
                // fire its click listener as well.
                return true; // IMPORTANT: consume the long click

            case 1:

                // show main field type chooser on long-click
                if (!owner.screenLocked)
                {
                    intent = new Intent(owner, ChooseValue.class);
                    intent.putExtra("position", "mainPos");
                    intent.putExtra("showType", owner.mainFieldType);
                    owner.startActivity(intent);
                }
                else Workout.showUnlockHint(owner);

                return true; // IMPORTANT: consume the long click

            case 2:

                // show left-field type chooser on long-click
                if (!owner.screenLocked)
                {
                    intent = new Intent(owner, ChooseValue.class);
                    intent.putExtra("position", "leftPos");
                    intent.putExtra("showType", owner.leftFieldType);
                    owner.startActivity(intent);
                }
                else Workout.showUnlockHint(owner);

                return true; // IMPORTANT: consume the long click

            case 3:

                // show center-field type chooser on long-click
                if (!owner.screenLocked)
                {
                    intent = new Intent(owner, ChooseValue.class);
                    intent.putExtra("position", "centerPos");
                    intent.putExtra("showType", owner.centerFieldType);
                    owner.startActivity(intent);
                }
                else Workout.showUnlockHint(owner);

                return true; // IMPORTANT: consume the long click

            // Any code other than 0–3 edits the right field.
            default:

                // show right-field type chooser on long-click
                if (!owner.screenLocked)
                {
                    intent = new Intent(owner, ChooseValue.class);
                    intent.putExtra("position", "rightPos");
                    intent.putExtra("showType", owner.rightFieldType);
                    owner.startActivity(intent);
                }
                else Workout.showUnlockHint(owner);

                return true; // IMPORTANT: consume the long click

        } // end switch

    } // end onLongClick

} // end LongClickListener
