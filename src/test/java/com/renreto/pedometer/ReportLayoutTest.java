/*
 * Robolectric tests with native graphics that seed one workout, open its report and check measured
 * view geometry: the charts tab's zoom toggle, the image tab's size, and the share card drawn into
 * a JPEG. openReport inserts the workout and its post-workout row, builds the activity from an
 * Intent carrying id 1, and runs the main looper so the tabs lay out. Each test then switches tab
 * or clicks and settles again before reading sizes. inside walks a view's parent chain to check
 * which container holds it.
 */
package com.renreto.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Report tabs whose layouts the code resizes or photographs: chart zoom, workout image, share card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportLayoutTest {

    /** Workout 1: 5.2 km in 30 minutes over three points, with the given post-workout image path. */
    private static Report openReport(String image) {
        // A fresh database per test makes this the first row, which is why the Intent below asks
        // for id 1.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertWorkout(3000, 5.2, 300, 1800000.0, 14, 5, 20, 100, 130, "10:00", "10:30", 2026, 1, 2,
                "[{\"latitude\":46.05,\"longitude\":14.5},{\"latitude\":46.06,\"longitude\":14.51},"
                        + "{\"latitude\":46.07,\"longitude\":14.5}]",
                "[10.0,11.0,12.0]", "[100.0,120.0,130.0]", "[0.0,2.6,5.2]", "[100,110,120]", 0, "[120,130,140]");
        // The last argument is the image path; an empty string leaves the image tab without a
        // photo, and a file path gives it one.
        db.insertPostWorkout(1, 1, 1, 20, "", "", 130, 150, 1, 1, 5, image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Report.class).putExtra("id", 1);
        // setup() runs create, start and resume, so the ViewPager and its fragments exist before
        // the looper is settled.
        Report report = Robolectric.buildActivity(Report.class, intent).setup().get();
        MainScreenTest.settle(1000);
        return report;
    }

    /**
     * Walks up from the view's parent, so a view never counts as inside itself; the walk ends at
     * the root, whose parent is null.
     */
    private static boolean inside(View view, View ancestor) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void zoomingAChartGivesItsPanelTheTab() {
        Report report = openReport("");
        // Jumps to the charts tab with smooth scrolling off, so no animation has to run before
        // measuring.
        report.viewPager.setCurrentItem(1, false);
        MainScreenTest.settle(1000);
        View[] panels = {report.findViewById(R.id.relLayGraph1), report.findViewById(R.id.relLayGraph2),
                report.findViewById(R.id.relLayGraph3), report.findViewById(R.id.relLayGraph4)};
        int[] charts = {R.id.lineChart1, R.id.lineChart2, R.id.lineChart3, R.id.lineChart4};
        int[] labels = {R.id.tvMaxDistDur, R.id.tvMaxDistDur2, R.id.tvMaxDistDur3, R.id.tvMaxDistDur4};
        for (int i = 0; i < 4; i++) {
            assertTrue(inside(report.findViewById(charts[i]), panels[i]));
            assertTrue(inside(report.findViewById(labels[i]), panels[i]));
            assertTrue(panels[i].getHeight() > 0);
        }
        int together = panels[0].getBottom() - panels[3].getTop();

        // The first click on the second panel's size icon zooms that panel: the other three
        // collapse to zero height and the second panel takes their space.
        report.findViewById(R.id.ivSize2).performClick();
        MainScreenTest.settle(200);
        assertEquals(0, panels[0].getHeight());
        assertEquals(0, panels[2].getHeight());
        assertEquals(0, panels[3].getHeight());
        assertTrue(panels[1].getHeight() > 3 * together / 4);
        assertTrue(report.findViewById(R.id.lineChart2).getHeight() > panels[1].getHeight() / 2);
        // The zoomed panel keeps its axis label, showing the workout's 5.2 km.
        assertEquals("5.2 km", ((TextView) report.findViewById(R.id.tvMaxDistDur2)).getText().toString());

        // A second click on the same icon undoes the zoom and restores the four panels.
        report.findViewById(R.id.ivSize2).performClick();
        MainScreenTest.settle(200);
        for (View panel : panels) {
            assertTrue(Math.abs(panel.getHeight() - panels[0].getHeight()) <= 1);   // equal weights, pixel rounding
        }
        assertTrue(panels[0].getHeight() > 0);
    }

    @Test
    public void workoutImageFillsTheWidth() throws Exception {
        // A 400 by 300 PNG written to the app's files directory, whose absolute path goes into the
        // post-workout row.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "after.png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Report report = openReport(file.getAbsolutePath());
        report.viewPager.setCurrentItem(4, false);
        MainScreenTest.settle(1000);
        ReportImageFragment fragment = (ReportImageFragment) report.adapter.fragments.get(4);
        ImageView image = report.findViewById(R.id.ivImageRep5);
        assertNotNull(image.getDrawable());
        // The photo is scaled to the screen width less 20 dp; the view spans its tab less that margin.
        int margin = Math.round(20 * report.getResources().getDisplayMetrics().density);
        // For example, at density 2 the margin is 40 px, so a 1080 px wide screen gives an
        // imageWidth of 1040.
        assertEquals(report.getResources().getDisplayMetrics().widthPixels - margin, fragment.imageWidth);
        assertEquals(report.viewPager.getWidth() - margin, image.getWidth());
        // Height is three quarters of the width, the photo's 300/400 ratio, with integer division.
        assertEquals(image.getWidth() * 3 / 4, image.getHeight());
    }

    @Test
    public void sharedImageIsTheCardWithMapAndStats() throws Exception {
        StartTest.forgetFileProviderPaths();
        Report report = openReport("");
        shadowOf(report).clickMenuItem(R.id.action_share);
        MainScreenTest.settle(100);
        // The Intent the share menu item started; building Share from it hands the activity the
        // same extras.
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(Share.class.getName(), intent.getComponent().getClassName());
        Share share = Robolectric.buildActivity(Share.class, intent).setup().get();
        MainScreenTest.settle(500);

        View card = share.findViewById(R.id.relBackground);
        assertTrue(inside(share.findViewById(R.id.tvDistance), card));
        assertTrue(inside(share.findViewById(R.id.tvPace), card));
        assertTrue(inside(share.findViewById(R.id.mapRep), card));
        assertTrue(inside(share.findViewById(R.id.ivRoute), card));
        // The back button sits outside the card, so it stays out of the picture drawn from the
        // card.
        assertFalse(inside(share.findViewById(R.id.ivBack), card));
        // The card shows the distance with two decimals and no unit.
        assertEquals("5.20", ((TextView) share.findViewById(R.id.tvDistance)).getText().toString());
        // The card is square.
        assertEquals(card.getWidth(), card.getHeight());

        // Background-image mode shares through ShareTask 2, which draws the card into cache/images/image.jpg.
        share.findViewById(R.id.ibImage).performClick();
        // It reads the card's views on the main thread, so the file is written when the click returns.
        share.findViewById(R.id.ivShare).performClick();
        // The decoded JPEG matches the card's width and height, so the card is drawn at one pixel
        // per view pixel.
        Bitmap shared = BitmapFactory.decodeFile(new File(share.getCacheDir(), "images/image.jpg").getPath());
        assertEquals(card.getWidth(), shared.getWidth());
        assertEquals(card.getHeight(), shared.getHeight());
    }
}
