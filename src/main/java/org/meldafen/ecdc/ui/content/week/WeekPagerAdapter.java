/*
 * Supplies a ViewPager2 with two WeekFragment pages for one term and week, created on demand by
 * FragmentStateAdapter. Each page receives the same termIndex and weekIndex plus its own page
 * index, 0 or 1.
 */
package org.meldafen.ecdc.ui.content.week;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Page Adapter for Week section of Content
 */
public final class WeekPagerAdapter extends FragmentStateAdapter {

    public final int termIndex;
    public final int weekIndex;

    public WeekPagerAdapter(Fragment fragment, int termIndex, int weekIndex) {
        super(fragment);
        this.termIndex = termIndex;
        this.weekIndex = weekIndex;
    }

    @Override
    public Fragment createFragment(int index) {
        return WeekFragment.Companion.newInstance(this.termIndex, this.weekIndex,
            index);
    }

    @Override
    public int getItemCount() {
        // Fixed count, so createFragment is asked only for indexes 0 and 1.
        return 2;
    }
}
