package com.renreto.pedometer;

import android.view.View;

/**
 * With the route ready, requests a map snapshot delivered to owner.callback. Otherwise it starts
 * BackgroundLoaderThread in mode 2.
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
                owner.map.snapshot(owner.callback);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            BackgroundLoaderThread loader = new BackgroundLoaderThread(owner, 2);
            loader.start();
        }
    }

} // end ShareButtonListener
