package com.renreto.pedometer;

import android.view.View;

/**
 * With the route ready, requests a map snapshot delivered to owner.shareCallback. Otherwise it runs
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
            // Mode 2 reads the card's views, so it runs here on the main thread.
            ShareTask loader = new ShareTask(owner, 2);
            loader.run();
        }
    }

} // end ShareButtonListener
