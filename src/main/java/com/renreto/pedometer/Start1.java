package com.renreto.pedometer;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;

import unnamed.ActivityContract;
import unnamed.WindowInsetsHelper;
import unnamed.ResultLauncher;
import unnamed.ResultCallback;
import unnamed.StartClickListener;
import unnamed.BaseActivity;
import unnamed.WindowControllerLegacy;
import unnamed.WindowHelper;
import unnamed.WindowControllerApi35;

public class Start1 extends BaseActivity {
    public static final int INITIAL_STATE=0;
    public SharedPreferences preferences;
    /**
     * Registered in a field initializer, so it exists before onCreate runs and before any button
     * can be pressed.
     */
    public final ResultLauncher resultLauncher = (ResultLauncher) registerForResult(
            new ActivityContract((byte) 3),
            new ResultCallback(this, (byte) 13));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start1);
        WindowHelper.applyWindowInsets(this, findViewById(R.id.layStart1));
        WindowHelper.applySystemBars(this);
        // API 35 and above use one controller class, older versions the other; both wrap the same
        // window and decor view.
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // The hide mask 1 & ~8 evaluates to 1.
        WindowInsetsHelper insetsHelper = new WindowInsetsHelper(decorView);
        ((WindowInsetsController) (Build.VERSION.SDK_INT >= 35 ? new WindowControllerApi35(window, insetsHelper) : new WindowControllerLegacy(window, insetsHelper)).insetsController)
                .hide(1 & ~8);
        // Same preferences file that Splash reads the dark-mode flag from.
        preferences = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        Button btnGetStarted = findViewById(R.id.btnGetStarted);
        Button btnRestore = findViewById(R.id.btnRestore);
        // One listener class serves both buttons; the byte argument picks which action runs.
        btnGetStarted.setOnClickListener(new StartClickListener(this, (byte) 0));
        btnRestore.setOnClickListener(new StartClickListener(this, (byte) 1));
    }
}
