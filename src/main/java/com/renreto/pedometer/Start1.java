package com.renreto.pedometer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import unnamed.ResultCallback;
import ui.WindowInsetsHelper;

public class Start1 extends AppCompatActivity {
    public static final int INITIAL_STATE=0;
    public SharedPreferences preferences;
    /**
     * Intro page 1 to 4, changed by a horizontal swipe. The views below show the current page;
     * StartAnimationListener fills them for the new page once the fade-out ends.
     */
    public int page = 1;
    public ImageView backgroundImage, dotsImage;
    public TextView titleText, subtitleText, descriptionText;
    public GestureDetector gestureDetector;
    /**
     * Registered in a field initializer, so it exists before onCreate runs and before any button
     * can be pressed.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ResultCallback(this, (byte) 13));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start1);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layStart1));
        WindowInsetsHelper.applySystemBarStyle(this);
        // The status bar is hidden on the intro screen.
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, decorView).hide(WindowInsetsCompat.Type.statusBars());
        // Same preferences file that Splash reads the dark-mode flag from.
        preferences = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        Button btnGetStarted = findViewById(R.id.btnGetStarted);
        Button btnRestore = findViewById(R.id.btnRestore);
        // One listener class serves both buttons; the kind argument picks which action runs.
        btnGetStarted.setOnClickListener(new StartButtonClickListener(this, 0));
        btnRestore.setOnClickListener(new StartButtonClickListener(this, 1));

        backgroundImage = findViewById(R.id.ivStartBackground);
        titleText = findViewById(R.id.tvStartTitle);
        subtitleText = findViewById(R.id.tvStartSubtitle);
        descriptionText = findViewById(R.id.tvStartDescription);
        dotsImage = findViewById(R.id.ivStartDots);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Swipes are seen anywhere on the screen, also over the buttons.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    // "Get started": on to the profile page, with the same slide as StartButtonClickListener.
    public static void handleFirstChoice(Start1 activity) {
        activity.startActivity(new Intent(activity, Start2.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        activity.finish();
    }

    // "Restore": BackupRestore in restore mode; its result comes back to ResultCallback 13.
    public static void handleSecondChoice(Start1 activity) {
        Intent intent = new Intent(activity, BackupRestore.class);
        intent.putExtra("isBackingUp", false);
        activity.resultLauncher.launch(intent);
    }

    // Next page. The fade-out's end fills the new page and fades it in (StartAnimationListener 0).
    public static void onSwipeLeft(Start1 activity) {
        if (activity.page < 4) {
            activity.page++;
            showPage(activity, 0);
        }
    }

    // Previous page (StartAnimationListener 1).
    public static void onSwipeRight(Start1 activity) {
        if (activity.page > 1) {
            activity.page--;
            showPage(activity, 1);
        }
    }

    private static void showPage(Start1 activity, int mode) {
        Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        fadeOut.setAnimationListener(new StartAnimationListener(activity, activity.page, fadeIn, mode));
        activity.backgroundImage.startAnimation(fadeOut);
        activity.titleText.startAnimation(fadeOut);
        activity.subtitleText.startAnimation(fadeOut);
        activity.descriptionText.startAnimation(fadeOut);
    }
}
