package com.renreto.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ui.WindowInsetsHelper;

/**
 * Report for one workout. The workout id comes in the int extra "id" and is kept in the static
 * id, where the tabs and their loaders read it. Five tabs: route summary, charts, splits, notes
 * and image. RouteDrawThread sets the adapter and binds the tabs a moment after start.
 */
public class Report extends AppCompatActivity {

    // Id of the workout shown. Every report tab and loader reads it from here.
    public static int id;

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public GraphPagerAdapter adapter;
    // Tab icons in page order; the selected set is swapped in by TabPageListener 0.
    public int[] tabIcons = {R.drawable.tab_route, R.drawable.tab_charts, R.drawable.tab_splits,
            R.drawable.tab_notes, R.drawable.tab_image};
    public int[] selectedTabIcons = {R.drawable.tab_route_selected, R.drawable.tab_charts_selected,
            R.drawable.tab_splits_selected, R.drawable.tab_notes_selected, R.drawable.tab_image_selected};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layReport));
        WindowInsetsHelper.applySystemBarStyle(this);

        // A missing extra keeps 1, like the other screens that take "id".
        id = getIntent().getIntExtra("id", 1);

        // The theme's action bar holds the title (set by RouteMapScreen) and the menu.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        adapter = new GraphPagerAdapter(getSupportFragmentManager(), getLifecycle(), 0);
        adapter.fragments.add(new RouteMapScreen());
        adapter.fragments.add(new StepSessionData());
        adapter.fragments.add(new ReportDistanceFragment());
        adapter.fragments.add(new ReportFragment());
        adapter.fragments.add(new ReportImageFragment());

        // The pager gets its adapter on the second tick, after the first frame is drawn.
        new RouteDrawThread(this, adapter, tabLayout).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_share) {
            // RouteMapScreen's receiver opens Share with the summary values it holds.
            Intent share = new Intent("com.renreto.pedometer.shareR");
            share.setPackage(getPackageName());
            sendBroadcast(share);
            return true;
        } else if (itemId == R.id.action_edit) {
            // Saving the edit opens a new report for the same id, so this one closes.
            Intent edit = new Intent(this, EditTraining.class);
            edit.putExtra("id", id);
            startActivity(edit);
            finish();
            return true;
        } else if (itemId == R.id.action_crop) {
            Intent crop = new Intent(this, CropWorkout.class);
            crop.putExtra("id", id);
            startActivity(crop);
            return true;
        } else if (itemId == R.id.action_export_gpx || itemId == R.id.action_export_kml) {
            // Type 1 exports GPX, type 2 KML.
            Intent export = new Intent(this, ExportWorkout.class);
            export.putExtra("id", id);
            export.putExtra("type", itemId == R.id.action_export_gpx ? 1 : 2);
            startActivity(export);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
