/*
 * Plays the pause at one route point while a Report1Video screen replays a route. The timer runs
 * 5.5 s with a tick every 500 ms, and tickCount drives a fixed schedule. On that schedule the
 * camera zooms in, a dialog shows the point's first image and text, later images replace it
 * depending on stage, and then the dialog closes and the camera zooms back out. onFinish frees
 * that point's bitmaps and hands playback to a new DispatchCountDownTimer. The timer shares
 * dialog, animating, dispatchTimer and the point bitmaps with the video screen.
 */
package com.renreto.pedometer;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

public final class RouteAnimationTimer extends CountDownTimer {
    /**
     * Picks which bitmap set onFinish frees. 1 frees point1, 2 frees point2, and any other value
     * frees point3.
     */
    public final int variant;
    public final String text; public final Bitmap secondImage, thirdImage, firstImage;
    /**
     * index selects the entry of video.latLngs used as the camera target. stage sets how many
     * images the dialog cycles through. tickCount starts at 0 and gains one per onTick.
     */
    public final int index, stage; public final Report1Video video; public int tickCount = 0;

    public RouteAnimationTimer(Report1Video video, int index, Bitmap firstImage, String text, int stage, Bitmap secondImage, Bitmap thirdImage, int variant){
        // With 5500 ms in total and a 500 ms interval, there are roughly eleven ticks. The
        // schedule below uses ticks 1 to 9.
        super(5500, 500);//every 500ms
        this.video = video;
        this.index = index;
        this.firstImage = firstImage;
        this.text = text;
        this.stage = stage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.variant = variant;
    }//end constructor

    public void onFinish() {
        Log.e("test", "onFinish ------------");
        // Bitmaps are recycled only while the video is still running. Each recycled field is
        // nulled so it is not recycled again.
        if (video.isRunning) {//can recycle image
            try { //clean used variant
                if (variant == 1) { if (video.point1BitmapA!=null) video.point1BitmapA.recycle(); if (video.point1BitmapB != null) video.point1BitmapB.recycle(); if (video.point1BitmapC != null) video.point1BitmapC.recycle(); video.point1BitmapA = null; video.point1BitmapB = null; video.point1BitmapC = null; }
                else if (variant == 2) { if (video.point2BitmapA != null) video.point2BitmapA.recycle(); if (video.point2BitmapB != null) video.point2BitmapB.recycle(); if (video.point2BitmapC != null) video.point2BitmapC.recycle(); video.point2BitmapA = null; video.point2BitmapB = null; video.point2BitmapC = null; }
                else { if (video.point3BitmapA != null) video.point3BitmapA.recycle(); if (video.point3BitmapB != null) video.point3BitmapB.recycle(); if (video.point3BitmapC != null) video.point3BitmapC.recycle(); video.point3BitmapA = null; video.point3BitmapB = null; video.point3BitmapC = null; }
            } catch (Exception e){e.printStackTrace();}
        }
        // Integer arithmetic, with the multiplication done before the division. For example,
        // baseDuration 60000, currentIndex 6, animDuration 3000 and 5500 ms elapsed since
        // startMillis give 60000 - 6000 + 5500 = 59500 ms.
        int remaining = (video.baseDuration - (video.currentIndex*video.animDuration/3)) + (int)(System.currentTimeMillis()-video.startMillis);//remaining duration
        video.animating = false;
        video.dispatchTimer = new DispatchCountDownTimer(video, remaining, video.animDuration);
        video.dispatchTimer.start();
    }//end onFinish

    public void onTick(long i) {
        tickCount++;
        // The first tick zooms the camera to 16.8 with a 35 degree tilt at the point, using
        // video.bearing, over one second.
        if (tickCount == 1) { video.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(video.latLngs.get(index)).zoom(16.8f).tilt(35f).bearing(video.bearing).build()), 1000, null); }
        if (tickCount == 3) { //1500
            Log.e("test", "t == 3 show A");
            View layout = video.getLayoutInflater().inflate(R.layout.show_image_in_animation, null);
            ImageView iv = layout.findViewById(R.id.ivRouteImage); TextView tv = layout.findViewById(R.id.tvRouteText); LinearLayout txt = layout.findViewById(R.id.linLayText);
            if (firstImage != null) { try {iv.setImageBitmap(firstImage);} catch (Exception e){e.printStackTrace();} }
            if (text != null && !text.isEmpty()) { tv.setText(text); txt.setVisibility(View.VISIBLE); } else {txt.setVisibility(View.GONE); }
            AlertDialog.Builder b = new AlertDialog.Builder(video, R.style.DialogThemeImage);
            b.setView(layout); video.dialog = b.create();
            // The dialog is always created and stored in video.dialog, but it is shown only while
            // the activity is alive. Later ticks look up its image view in either case.
            if (!video.isFinishing() && !video.isDestroyed()) { video.dialog.show(); }
        }//end if
        // With stage 3 the image changes from first to second at tick 5 and to third at tick 7.
        // With stage 2 only the second image appears, at tick 6. Any other stage keeps the first
        // image.
        if (tickCount == 5 && stage == 3 && secondImage != null) {
            Log.e("test", "t == 5 show B");
            if (video.dialog != null) { ImageView iv = video.dialog.findViewById(R.id.ivRouteImage);
                if (iv != null) {try {iv.setImageBitmap(secondImage);} catch (Exception e){e.printStackTrace();} }
            }
        }//end if
        if (tickCount == 6 && stage == 2 && secondImage != null) {
            Log.e("test", "t == 6 show B");
            if (video.dialog != null) { ImageView iv = video.dialog.findViewById(R.id.ivRouteImage);
                if (iv != null) {try {iv.setImageBitmap(secondImage);} catch (Exception e){e.printStackTrace();} }
            }
        }//end if
        if (tickCount == 7 && stage == 3 && thirdImage != null) {
            Log.e("test", "t == 7 show C");
            if (video.dialog != null) { ImageView iv = video.dialog.findViewById(R.id.ivRouteImage);
                if (iv != null) {try {iv.setImageBitmap(thirdImage);} catch (Exception e){e.printStackTrace();} }
            }
        }//end if
        if (tickCount == 9) {
            Log.e("test", "t == 8 alertDialog.dismiss()");
            // The dialog is nulled so later code does not reuse it. The camera then eases out to
            // zoom 16.5 at video.lastBearing.
            if (video.dialog != null) {video.dialog.dismiss();} video.dialog=null;
            video.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(video.latLngs.get(index)).zoom(16.5f).tilt(35f).bearing(video.lastBearing).build()), 1000, null);
        }//end if
    }//end onTick
}//end class
