package com.renreto.pedometer;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import base.BaseActivity;
import errors.Logger;
import json.IndexedAction;
import recycler.ItemAdapter;
import tabs.TabEntry;
import tabs.TabEntryView;
import tabs.TabPageCallback;

public final class RouteDrawThread extends CountDownTimer {
    public final BaseActivity owner;
    public final Object payload;
    public final Object target;
    public final int mode;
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
                    pager.setOffscreenPageLimit(4);
                }
                break;
            }
            default: {
                Share share = (Share) owner;
                try {
                    share.map.moveCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) target, 180));
                } catch (Exception e) {
                    int center = share.route.size() / 2;
                    share.map.moveCamera(CameraUpdateFactory.newLatLng((LatLng) share.route.get(center)));
                    share.map.animateCamera(CameraUpdateFactory.zoomTo(15));
                }
                share.projection = share.map.getProjection();
                new BackgroundLoaderThread(share, 1).start();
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
                    com.google.android.gms.internal.ads.y6 mediator = new com.google.android.gms.internal.ads.y6(tabLayout, pager, new IndexedAction(25));
                    if (mediator.g) {
                        Logger.illegalState("TabLayoutMediator is already attached");
                    } else {
                        mediator.j = pager.getAdapter();
                        if (mediator.j != null) {
                            mediator.g = true;
                            TabPageCallback pageCallback = new TabPageCallback(tabLayout);
                            ((ArrayList) pager.i.b).add(pageCallback);
                            TabPageListener tabPageListener = new TabPageListener(1, pager);
                            ArrayList arrayList = tabLayout.S;
                            if (!arrayList.contains(tabPageListener)) {
                                arrayList.add(tabPageListener);
                            }
                            androidx.viewpager2.adapter.b_2 dataObserver = new androidx.viewpager2.adapter.b_2(mediator);
                            ((ItemAdapter) mediator.j).observable.registerObserver(dataObserver);
                            ((TabLayout) mediator.h).g();
                            ItemAdapter itemAdapter = (ItemAdapter) mediator.j;
                            populate:
                            if (itemAdapter != null) {
                                int itemCount = itemAdapter.itemCount();
                                for (int i = 0; i < itemCount; i++) {
                                    TabEntry tabAt = ((TabLayout) mediator.h).f();
                                    CharSequence charSequence = null;
                                    if (TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty("")) {
                                        tabAt.view.setContentDescription("");
                                    }
                                    tabAt.text = "";
                                    TabEntryView tabView = tabAt.view;
                                    if (tabView != null) {
                                        tabView.refresh();
                                    }
                                    TabLayout tabLayout2 = (TabLayout) mediator.h;
                                    ArrayList arrayList2 = tabLayout2.h;
                                    int size = arrayList2.size();
                                    if (tabAt.parent != tabLayout2) {
                                        Logger.illegalArgument("Tab belongs to a different TabLayout.");
                                        break populate;
                                    } else {
                                        tabAt.position = size;
                                        arrayList2.add(size, tabAt);
                                        int size2 = arrayList2.size();
                                        int indicatorPosition = -1;
                                        for (int i2 = size + 1; i2 < size2; i2++) {
                                            if (((TabEntry) arrayList2.get(i2)).position == tabLayout2.g_3) {
                                                indicatorPosition = i2;
                                            }
                                            ((TabEntry) arrayList2.get(i2)).position = i2;
                                        }
                                        tabLayout2.g_3 = indicatorPosition;
                                        TabEntryView tabView2 = tabAt.view;
                                        tabView2.setSelected(false);
                                        tabView2.setActivated(false);
                                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                                        if (tabLayout2.J == 1 && tabLayout2.G == 0) {
                                            ((ViewGroup.MarginLayoutParams) layoutParams).width = 0;
                                            ((LinearLayout.LayoutParams) layoutParams).weight = 1.0f;
                                        } else {
                                            ((ViewGroup.MarginLayoutParams) layoutParams).width = -2;
                                            ((LinearLayout.LayoutParams) layoutParams).weight = 0.0f;
                                        }
                                        tabLayout2.j.addView(tabView2, tabAt.position, layoutParams);
                                    }
                                }
                                if (itemCount > 0) {
                                    int tabCount = ((TabLayout) mediator.h).getTabCount() - 1;
                                    int min = Math.min(((ViewPager2) mediator.i).getCurrentItem(), tabCount);
                                    if (min != ((TabLayout) mediator.h).getSelectedTabPosition()) {
                                        ((TabLayout) mediator.h).h(((TabLayout) mediator.h).e(min), true);
                                    }
                                }
                            }
                            tabLayout.i(pager.getCurrentItem(), 0.0f, true, true, true);
                            tabLayout.e(0).setIcon(report.selectedTabIcons[0]);
                            tabLayout.e(1).setIcon(icons[1]);
                            tabLayout.e(2).setIcon(icons[2]);
                            tabLayout.e(3).setIcon(icons[3]);
                            tabLayout.e(4).setIcon(icons[4]);
                            TabPageListener tabPageListener2 = new TabPageListener(0, this);
                            ArrayList arrayList3 = tabLayout.S;
                            if (!arrayList3.contains(tabPageListener2)) {
                                arrayList3.add(tabPageListener2);
                            }
                        } else {
                            Logger.illegalState("TabLayoutMediator attached before ViewPager2 has an adapter");
                        }
                    }
                }
                break;
            }
            default: {
                Share share = (Share) owner;
                int tickCount = this.tickCount + 1;
                this.tickCount = tickCount;
                if (tickCount == 2) {
                    share.map.addPolyline((PolylineOptions) payload).setZIndex(1.0f);
                    share.map.setMaxZoomPreference(18.0f);
                } else if (tickCount == 3) {
                    share.map.addMarker(new MarkerOptions().position(share.firstPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
                } else if (tickCount == 4) {
                    share.map.addMarker(new MarkerOptions().position(share.lastPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
                }
                break;
            }
        }
    }
}
