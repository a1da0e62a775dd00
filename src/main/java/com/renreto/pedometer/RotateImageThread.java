/*
 * Rotates the bitmap held by an ImportImage screen on a background thread and puts the rotated
 * copy back in activity.bitmap. It then posts ActionRunnable code 19 to the main looper so the
 * screen continues on its UI thread.
 */
package com.renreto.pedometer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import app.task.ActionRunnable;

public final class RotateImageThread extends Thread
{
    public final ImportImage activity;
    public final int rotateImage;

    public RotateImageThread(ImportImage act, int rotateImage)
    { this.activity = act; this.rotateImage=rotateImage; }

    public void run()
    { try {if (activity.bitmap!=null && rotateImage > 0) { Matrix matrix = new Matrix(); matrix.postRotate(rotateImage);
            activity.bitmap = Bitmap.createBitmap(activity.bitmap,0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight(),matrix, true); }
    } catch (Exception e){e.printStackTrace();}

        // The post sits outside the try block. A failed rotation, a missing bitmap or an angle of
        // zero or less therefore still reaches the main thread.
        Handler mainHandler = new Handler(activity.getMainLooper());
        Runnable myRunnable = new ActionRunnable(19, this);
        mainHandler.post(myRunnable);

    }//end run
}//end class
