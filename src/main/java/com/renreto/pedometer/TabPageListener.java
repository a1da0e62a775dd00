package com.renreto.pedometer;

import com.google.android.material.tabs.TabLayout;

/**
 * Kind 0: Report tab listener. The selected tab shows its selectedTabIcons icon and a tab that
 * loses the selection goes back to its tabIcons icon.
 */
public final class TabPageListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final Object target;

    public TabPageListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Report report = (Report) ((RouteDrawThread) this.target).owner;
        tab.setIcon(report.selectedTabIcons[tab.getPosition()]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Report report = (Report) ((RouteDrawThread) this.target).owner;
        tab.setIcon(report.tabIcons[tab.getPosition()]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
