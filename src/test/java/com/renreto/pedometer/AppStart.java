/*
 * Runs the app under Robolectric with native graphics, from a fresh first launch through
 * onboarding and then a second launch. start chains three helpers: launch builds an activity from
 * an intent's component class, next runs pending main-looper work and takes the intent the
 * previous screen fired, and show prints the visible texts and saves a PNG of the screen. The
 * screen counter numbers the screenshots in order across both runs. Each step relies on the click
 * before it having started exactly the next screen, or next throws.
 */
package com.renreto.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: launches Splash, the launcher activity, and follows the intents the app
 * fires, as a user taps through onboarding to the main screen; then starts the app again. Each screen
 * reached prints its visible texts and is drawn to target/screens/NN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Incremented before it is used in each file name, so the first screenshot is 01-Splash.png.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        System.out.println("== First start (fresh install)");
        Activity activity = show(launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class)));
        // Advances the main looper by 1600 ms of virtual time, so that delayed work posted by
        // Splash runs before next looks for a started activity.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        activity = show(next(activity));                                  // Start1
        activity.findViewById(R.id.btnGetStarted).performClick();
        activity = show(next(activity));                                  // Start2
        ((EditText) activity.findViewById(R.id.etHeight)).setText("180");
        ((EditText) activity.findViewById(R.id.etWeight)).setText("75");
        ((EditText) activity.findViewById(R.id.etDate)).setText("1990");
        // 180, 75 and 1990 all parse, and 1990 gives an age between 7 and 120, so the save click
        // passes Start2's checks and starts the next screen; a rejected value would only show a
        // toast, and next would then fail.
        activity.findViewById(R.id.btnSave).performClick();
        activity = show(next(activity));                                  // BatterySaverSet
        // If the save started some other screen, that screen is taken as the one that holds
        // btnStart.
        if (activity instanceof BatterySaverSet) {
            activity.findViewById(R.id.btnContinue).performClick();
            activity = show(next(activity));                              // Start3
        }
        activity.findViewById(R.id.btnStart).performClick();
        show(next(activity));                                             // MainActivity

        System.out.println("== Later start");
        // The preferences written during the first run are still present, so this launch is
        // expected to lead straight to the main screen.
        activity = show(launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class)));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        show(next(activity));                                             // MainActivity
    }

    private static Activity launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            // buildActivity needs a class rather than an intent, so the class is loaded by the
            // name in the intent's component.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup drives the activity through create, start, resume and visible, so its window has
        // been laid out before show draws it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last. */
    private static Activity next(Activity from) {
        // A click may only post the start of the next activity, so pending main-looper tasks run
        // before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null means the previous screen fired no intent; the failure names that screen.
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(intent);
    }

    private Activity show(Activity activity) throws Exception {
        // Lets 500 ms of posted work and animations run before the screen is read and drawn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        String name = activity.getClass().getSimpleName();
        System.out.println("-- " + name);
        View root = activity.getWindow().getDecorView();
        texts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A decor view that was never laid out has zero size and cannot back a bitmap, so only its
        // texts are printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // %02d pads the counter, so the third screen, Start2, is saved as 03-Start2.png.
            File file = new File(dir, String.format("%02d-%s.png", ++screen, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        }
        return activity;
    }

    private static void texts(View view) {
        // A hidden view returns at once, so none of its children are printed either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and line breaks are flattened, so each text prints on one
            // line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }
}
