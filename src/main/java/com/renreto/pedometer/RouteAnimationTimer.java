package com.renreto.pedometer;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Runs 5500 ms with a tick every 500 ms. tickCount drives a fixed schedule: camera move at tick 1,
 * dialog at 3, image swaps at 5 to 7, dismissal and camera move at 9.
 */
public final class RouteAnimationTimer extends CountDownTimer {
    public final int variant;
    public final String text; public final Bitmap secondImage, thirdImage, firstImage;
    public final int index, stage; public final Report1Video video; public int tickCount = 0;

    public RouteAnimationTimer(Report1Video video, int index, Bitmap firstImage, String text, int stage, Bitmap secondImage, Bitmap thirdImage, int variant){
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
        // Frees only the bitmap set for this variant; any value other than 1 or 2 frees stage
        // three. Fields are nulled so no recycled bitmap is reused.
        if (video.isRunning) {//can recycle image
            try { //clean used variant
                if (variant == 1) { if (video.stageOneA!=null) video.stageOneA.recycle(); if (video.stageOneB != null) video.stageOneB.recycle(); if (video.stageOneC != null) video.stageOneC.recycle(); video.stageOneA = null; video.stageOneB = null; video.stageOneC = null; }
                else if (variant == 2) { if (video.stageTwoA != null) video.stageTwoA.recycle(); if (video.stageTwoB != null) video.stageTwoB.recycle(); if (video.stageTwoC != null) video.stageTwoC.recycle(); video.stageTwoA = null; video.stageTwoB = null; video.stageTwoC = null; }
                else { if (video.stageThreeA != null) video.stageThreeA.recycle(); if (video.stageThreeB != null) video.stageThreeB.recycle(); if (video.stageThreeC != null) video.stageThreeC.recycle(); video.stageThreeA = null; video.stageThreeB = null; video.stageThreeC = null; }
            } catch (Exception e){e.printStackTrace();}
        }
        // Integer arithmetic, multiplying before dividing. For example, base 30000, 30 frames of
        // 300 ms and 6000 ms elapsed give 30000-3000+6000 = 33000.
        int remaining = (video.baseDuration - (video.frameCount*video.frameDuration/3)) + (int)(System.currentTimeMillis()-video.startTime);//remaining duration
        video.isPlaying = false;
        video.routeTimer = new RouteTimer(video, remaining, video.frameCount);
        video.routeTimer.start();
    }//end onFinish

    public void onTick(long i) {
        tickCount++;
        if (tickCount == 1) { video.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(video.routePoints.get(index)).zoom(16.8f).tilt(35f).bearing(video.startBearing).build()), 1000, null); }
        if (tickCount == 3) { //1500
            Log.e("test", "t == 3 show A");
            View layout = video.getLayoutInflater().inflate(R.layout.show_image_in_animation, null);
            ImageView iv = layout.findViewById(R.id.ivRouteImage); TextView tv = layout.findViewById(R.id.tvRouteText); LinearLayout txt = layout.findViewById(R.id.linLayText);
            if (firstImage != null) { try {iv.setImageBitmap(firstImage);} catch (Exception e){e.printStackTrace();} }
            if (text != null && !text.isEmpty()) { tv.setText(text); txt.setVisibility(View.VISIBLE); } else {txt.setVisibility(View.GONE); }
            a5.f_2 b = new a5.f_2(video, R.style.DialogThemeImage);
            ((h.b_2) b.i).o = layout; video.dialog = b.b();
            // Showing a dialog on a finishing or destroyed activity throws, so it is skipped then.
            if (!video.isFinishing() && !video.isDestroyed()) { video.dialog.show(); }
        }//end if
        // Stage 3 shows the second image at tick 5 and the third at tick 7. Stage 2 shows the
        // second image at tick 6.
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
            // Clearing the field keeps later code from touching a dismissed dialog.
            if (video.dialog != null) {video.dialog.dismiss();} video.dialog=null;
            video.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(video.routePoints.get(index)).zoom(16.5f).tilt(35f).bearing(video.endBearing).build()), 1000, null);
        }//end if
    }//end onTick
}//end class
