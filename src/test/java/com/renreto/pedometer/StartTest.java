/*
 * Walks the first-launch path screen by screen with Robolectric: Splash, the onboarding pages, the
 * profile form, the battery-saver page and the last page. Each step checks the next activity
 * started and what was written to the app's preferences or database. started() idles the main
 * looper before popping the next started intent, because the screens start activities from posted
 * work. Splash tests advance the looper by 1500 ms so its delayed navigation runs. ShoesTest and
 * other tests reuse the prefs(), started() and forgetFileProviderPaths() helpers.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The start path up to the main screen: Splash, the onboarding pages Start1-3. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The file name is used as written by the app; mode 0 is Context.MODE_PRIVATE.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0);
    }

    /** FileProvider keeps the paths of an earlier test's cache folder in a static map; a test that shares a file starts without them. */
    static void forgetFileProviderPaths() throws Exception {
        // The field is private and static, so it is opened by reflection and read with a null
        // instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static Intent started(Activity activity) {
        // Idling first lets posted startActivity calls run. The result is null when nothing was
        // started.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freshInstallSeedsTheDatabaseAndOpensOnboarding() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash navigates only after a delay. Advancing the clock by 1500 ms is enough for it to
        // fire.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        assertEquals(Start1.class.getName(), started(splash).getComponent().getClassName());
        // After seeding, newDb is set to false, and the database holds two rows, so getMaxId is 2.
        assertFalse(prefs().getBoolean("newDb", true));
        assertEquals(2, new DatabaseHelper(splash).getMaxId());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        prefs().edit().putBoolean("my_first_time", false).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        // With my_first_time false, Splash opens the main screen directly and seeds nothing, so
        // getMaxId stays 0.
        assertEquals(0, new DatabaseHelper(splash).getMaxId());
    }

    @Test
    public void seedRowsAreNotAddedTwice() {
        // With newDb already false, onboarding still opens, but no seed rows are inserted.
        prefs().edit().putBoolean("newDb", false).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        assertEquals(Start1.class.getName(), started(splash).getComponent().getClassName());
        assertEquals(0, new DatabaseHelper(splash).getMaxId());
    }

    @Test
    public void savedThemeModeIsAppliedAtLaunch() {
        prefs().edit().putBoolean("isDarkModeOn", true).commit();
        Robolectric.buildActivity(Splash.class).setup();
        // The default night mode is static app-wide state, so each launch is checked right after
        // its own setup.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        prefs().edit().putBoolean("isDarkModeOn", false).commit();
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void swipesPageThroughTheFourIntroPages() {
        Start1 start1 = Robolectric.buildActivity(Start1.class).setup().get();
        for (int i = 0; i < 4; i++) {
            // Each swipe is followed by 1000 ms of looper time so the page change has finished
            // before the next swipe. Four left swipes end on page 4.
            Start1.onSwipeLeft(start1);
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
        assertEquals(4, start1.page);
        assertEquals(start1.getString(R.string.customGoals), start1.titleText.getText().toString());

        // One swipe back shows page 3's title.
        Start1.onSwipeRight(start1);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(start1.getString(R.string.liveLocation), start1.titleText.getText().toString());
    }

    @Test
    public void getStartedOpensTheProfilePage() {
        Start1 start1 = Robolectric.buildActivity(Start1.class).setup().get();
        start1.findViewById(R.id.btnGetStarted).performClick();

        assertEquals(Start2.class.getName(), started(start1).getComponent().getClassName());
        assertTrue(start1.isFinishing());
    }

    @Test
    public void restoreOpensTheBackupPickerForAResult() {
        Start1 start1 = Robolectric.buildActivity(Start1.class).setup().get();
        start1.findViewById(R.id.btnRestore).performClick();

        Intent intent = shadowOf(start1).getNextStartedActivityForResult().intent;
        assertEquals(BackupRestore.class.getName(), intent.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so false proves the extra was set explicitly.
        assertFalse(intent.getBooleanExtra("isBackingUp", true));
        assertFalse(start1.isFinishing());

        // Clearing drops the picker intent from the queue, so started() below only sees what the
        // results cause.
        shadowOf(start1).clearNextStartedActivities();
        shadowOf(start1).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // A cancelled restore starts nothing. An OK result opens the main screen.
        assertNull(started(start1));
        shadowOf(start1).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), started(start1).getComponent().getClassName());
    }

    @Test
    public void profileIsSavedUnderTheKeysTheAppReads() {
        // Selection 1 on every spinner is used. Units 1 gives "Imperial" and week day 1 gives
        // isMondayFirstDay false.
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        ((EditText) start2.findViewById(R.id.etHeight)).setText("70");
        ((EditText) start2.findViewById(R.id.etWeight)).setText("165");
        ((EditText) start2.findViewById(R.id.etDate)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30));
        ((Spinner) start2.findViewById(R.id.spHeight)).setSelection(1);
        ((Spinner) start2.findViewById(R.id.spWeight)).setSelection(1);
        ((Spinner) start2.findViewById(R.id.spGender)).setSelection(1);
        ((Spinner) start2.findViewById(R.id.spUnit)).setSelection(1);
        ((Spinner) start2.findViewById(R.id.spWeekDay)).setSelection(1);
        start2.findViewById(R.id.btnSave).performClick();

        SharedPreferences p = prefs();
        // Doubles are stored as raw long bits. 70 in becomes 177.8 (70 × 2.54) under visina, and
        // 165 lb becomes about 74.84 under tezina. The entered values are kept as well under
        // heightInch and weightLb.
        assertEquals(177.8, Double.longBitsToDouble(p.getLong("visina", 0)), 0.01);
        assertEquals(74.84, Double.longBitsToDouble(p.getLong("tezina", 0)), 0.01);
        assertEquals(70, Double.longBitsToDouble(p.getLong("heightInch", 0)), 0.01);
        assertEquals(165, Double.longBitsToDouble(p.getLong("weightLb", 0)), 0.01);
        // The birth year is entered as the current year minus 30, which gives 30 under godine.
        assertEquals(30, p.getInt("godine", 0));
        assertEquals(1, p.getInt("pol", 0));
        assertEquals("Imperial", p.getString("units", ""));
        assertFalse(p.getBoolean("isMondayFirstDay", true));
        assertEquals(BatterySaverSet.class.getName(), started(start2).getComponent().getClassName());
    }

    @Test
    public void profileWithAMissingOrImpossibleValueIsNotSaved() {
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        ((EditText) start2.findViewById(R.id.etHeight)).setText("");
        ((EditText) start2.findViewById(R.id.etWeight)).setText("70");
        ((EditText) start2.findViewById(R.id.etDate)).setText("1990");
        // The first save has an empty height. The second has a valid height but an age of 3.
        // Neither save writes visina or starts a screen.
        start2.findViewById(R.id.btnSave).performClick();
        ((EditText) start2.findViewById(R.id.etHeight)).setText("180");
        ((EditText) start2.findViewById(R.id.etDate)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 3));
        start2.findViewById(R.id.btnSave).performClick();

        assertNull(started(start2));
        assertFalse(prefs().contains("visina"));
        assertEquals(start2.getString(R.string.enterValidValue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batterySaverPageLeadsOnToTheLastOnboardingPage() {
        BatterySaverSet page = Robolectric.buildActivity(BatterySaverSet.class).setup().get();
        page.findViewById(R.id.btnContinue).performClick();

        assertEquals(Start3.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void finishingOnboardingOpensTheMainScreenForGood() {
        Start3 start3 = Robolectric.buildActivity(Start3.class).setup().get();
        start3.findViewById(R.id.btnStart).performClick();

        assertEquals(MainActivity.class.getName(), started(start3).getComponent().getClassName());
        // Clearing my_first_time is what makes the next Splash launch go straight to the main
        // screen.
        assertFalse(prefs().getBoolean("my_first_time", true));
        assertTrue(start3.isFinishing());
    }
}
