/*
 * Feeds a ViewPager2 one fragment per content page, each created from that page's id. The item
 * count follows the size of the list passed in, which is held by reference.
 */
package org.meldafen.ecdc.ui.content.activities;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;

public final class ContentPageStateAdapter extends FragmentStateAdapter {

    public final List<ContentPage> pages;

    public ContentPageStateAdapter(Fragment fragment, List<ContentPage> pages) {
        super(fragment);
        this.pages = pages;

    }

    @Override
    public Fragment createFragment(int position) {
        return ActivityFragment.Companion.create(pages.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

}
