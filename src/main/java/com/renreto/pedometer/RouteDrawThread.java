/*
 * Spreads the setup of a screen over the ticks of a CountDownTimer, in one of two modes fixed by
 * the constructor. Mode 0, for Report, lasts 1000 ms with 100 ms ticks: one tick attaches the
 * graph adapter and tabs, and later ticks and onFinish raise the pager's offscreen page limit.
 * Mode 1, for Share, lasts 300 ms with 60 ms ticks: ticks add the route line and the start and end
 * markers, and onFinish frames the route and starts ShareTask. owner, payload and target hold
 * different types per mode and are cast back in each method.
 */
package com.renreto.pedometer;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayoutMediator;

public final class RouteDrawThread extends CountDownTimer {
    public final AppCompatActivity owner;
    public final Object payload;
    public final Object target;
    public final int mode;
    /**
     * Counts ticks from 1 over the timer's life; each mode acts only on particular counts.
     */
    public int tickCount = 0;

    public RouteDrawThread(Report report, GraphPagerAdapter adapter, TabLayout tabLayout) {
        super(1000, 100);
        this.mode = 0;
        this.owner = report;
        this.payload = adapter;
        this.target = tabLayout;
    }

    public RouteDrawThread(Share share, PolylineOptions options, LatLngBounds bounds) {
        super(300, 60);
        this.mode = 1;
        this.owner = share;
        this.payload = options;
        this.target = bounds;
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0: {
                Report report = (Report) owner;
                ViewPager2 pager = report.viewPager;
                if (pager != null) {
                    // On finish the pager keeps four pages offscreen, the last of the steps 2, 3,
                    // 4.
                    pager.setOffscreenPageLimit(4);
                }
                break;
            }
            default: {
                Share share = (Share) owner;
                try {
                    // Frames the bounds with 180 px padding; if that throws, it centres on the
                    // middle route point instead (9 points give index 4) and zooms to 15.
                    share.map.moveCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) target, 180));
                } catch (Exception e) {
                    int center = share.route.size() / 2;
                    share.map.moveCamera(CameraUpdateFactory.newLatLng(share.route.get(center)));
                    share.map.animateCamera(CameraUpdateFactory.zoomTo(15));
                }
                // The projection is read after the camera move so it matches the final camera, and
                // ShareTask starts only after that.
                share.projection = share.map.getProjection();
                new ShareTask(share, 1).start();
                break;
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0: {
                GraphPagerAdapter adapter = (GraphPagerAdapter) payload;
                TabLayout tabLayout = (TabLayout) target;
                Report report = (Report) owner;
                int[] icons = report.tabIcons;
                // The local copy shadows the field; both hold the new count.
                int tickCount = this.tickCount + 1;
                this.tickCount = tickCount;
                if (tickCount != 2) {
                    if (tickCount == 6) {
                        ViewPager2 pager = report.viewPager;
                        if (pager != null) {
                            pager.setOffscreenPageLimit(2);
                        }
                    } else if (tickCount == 8) {
                        ViewPager2 pager = report.viewPager;
                        if (pager != null) {
                            pager.setOffscreenPageLimit(3);
                        }
                    }
                } else {
                    // Second tick: set the adapter and bind the tabs to the pager.
                    report.viewPager.setAdapter(adapter);
                    ViewPager2 pager = report.viewPager;
                    // Tabs get empty text, so only icons mark them. The selected icon set goes to
                    // tab 0 and the plain set to tabs 1 to 4, so five tabs must exist or getTabAt
                    // returns null.
                    new TabLayoutMediator(tabLayout, pager, (tab, position) -> tab.setText("")).attach();
                    tabLayout.getTabAt(0).setIcon(report.selectedTabIcons[0]);
                    tabLayout.getTabAt(1).setIcon(icons[1]);
                    tabLayout.getTabAt(2).setIcon(icons[2]);
                    tabLayout.getTabAt(3).setIcon(icons[3]);
                    tabLayout.getTabAt(4).setIcon(icons[4]);
                    // TabPageListener is given this timer, not the report.
                    tabLayout.addOnTabSelectedListener(new TabPageListener(0, this));
                }
                break;
            }
            default: {
                Share share = (Share) owner;
                int tickCount = this.tickCount + 1;
                this.tickCount = tickCount;
                if (tickCount == 2) {
                    // The route line is drawn above overlays at the default z-index 0, and zoom is
                    // capped at 18.
                    share.map.addPolyline((PolylineOptions) payload).setZIndex(1.0f);
                    share.map.setMaxZoomPreference(18.0f);
                } else if (tickCount == 3) {
                    // Start and end pins are centred on their points by the 0.5, 0.5 anchor.
                    share.map.addMarker(new MarkerOptions().position(share.firstPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
                } else if (tickCount == 4) {
                    share.map.addMarker(new MarkerOptions().position(share.lastPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
                }
                break;
            }
        }
    }
}
