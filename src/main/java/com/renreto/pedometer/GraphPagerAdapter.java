/*
 * Supplies a ViewPager2 with pages taken from a fragment list that starts empty and is filled by
 * callers through the public fragments field. Every kind value builds the same empty list and
 * reads it the same way, so kind changes no behaviour in this code.
 */
package com.renreto.pedometer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class GraphPagerAdapter extends FragmentStateAdapter {
    public final int kind;
    public final ArrayList fragments;

    public GraphPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int kind) {
        super(fragmentManager, lifecycle);
        this.kind = kind;
        switch (kind) {
            case 1:
                fragments = new ArrayList();
                return;
            default:
                fragments = new ArrayList();
                return;
        }
    }

    @Override
    public final int getItemCount() {
        // The count is the current list size, so ViewPager2 only requests positions that exist in
        // the list at that moment.
        switch (kind) {
            case 0:
                return fragments.size();
            default:
                return fragments.size();
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (kind) {
            case 0:
                // Returns the stored fragment instance itself instead of building a new one for
                // the position.
                return (Fragment) fragments.get(position);
            default:
                return (Fragment) fragments.get(position);
        }
    }
}
