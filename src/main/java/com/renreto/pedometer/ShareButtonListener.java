package com.renreto.pedometer;

import android.view.View;

/**
 * With the route ready, requests a map snapshot delivered to owner.shareCallback. Otherwise it starts
 * ShareTask in mode 2.
 */
public final class ShareButtonListener implements View.OnClickListener
{

    public final Share owner;

    public ShareButtonListener(Share activity)
    {
        owner = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.routeReady)
        {
            try
            {
                owner.map.snapshot(owner.shareCallback);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            ShareTask loader = new ShareTask(owner, 2);
            loader.start();
        }
    }

} // end ShareButtonListener
