/*
 * Shows the messages area as tabbed pages: a themed layout holds a tab bar linked to a view pager,
 * whose pages come from MessagePagerAdapter. onCreateView inflates the layout, initViews copies
 * the views out of the binding, and initAdapter then wires the adapter, pager and tabs together.
 * The user profile decides whether the adapter includes the creche page. Each time a tab is
 * selected, the adapter's selected position is updated and every custom tab view is rebuilt. The
 * presenter is built against the host activity, and the toolbar and status bar colors are supplied
 * through ToolbarColors.
 */
package org.meldafen.ecdc.ui.content.message;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.resources2.ColorRes;
import app.resources2.RAnim;
import app.resources2.StringResources;

import app.analytics.PlaceholderLogger;

import app.databinding.FragmentMessageMainBinding;

import app.main.ToolbarColors;

import app.base.BasePresenter;

import host.HostActivity;

import vg.MessageMainPresenter;
import vg.MessageMainView;
import vg.MessagePagerAdapter;

import navigation.NavigationItem;

import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.base.MvpBaseFragment;

import app.files.UserProfileHelper;

/**
 * Message main fragment.
 *
 */

public final class MessageMainFragment extends MvpBaseFragment implements MessageMainView, ToolbarColors {
    /**
     * Created in createPresenter from the context cast to HostActivity, so the fragment has to sit
     * in that activity; getPresenter returns it.
     */
    private MessageMainPresenter presenter;

    @Nullable
    private TabLayout tabBar;

    @Nullable
    private ViewPager viewPager;

    @Nullable
    private MessagePagerAdapter adapter;

    /**
     * Set in onCreateView; initViews reads the tab bar and pager from it, and both stay null when
     * it is null.
     */
    @Nullable
    private FragmentMessageMainBinding binding;

    /**
     * Needs initViews to have run first, because it dereferences the pager and tab bar directly.
     * showMyCreche is false only for a profile flagged as having no creche, and the adapter uses
     * it to decide whether to offer that page.
     */
    private void initAdapter() {
        UserProfile userProfile = UserProfileHelper.getUserProfile(getRealm());

        boolean showMyCreche = !userProfile.isNoCrecheUser();

        adapter = new MessagePagerAdapter(getActivity(), getChildFragmentManager(), showMyCreche);

        //noinspection ConstantConditions
        viewPager.setAdapter(adapter);

        // Skipped when the extra padding is zero; otherwise it is added to the existing value,
        // e.g. a bottom padding of 8 plus 48 becomes 56.
        if (getBottomPadding() != 0) {
            // add the fragment's bottom padding below the pages
            //noinspection ConstantConditions
            viewPager.setPadding(
                    viewPager.getPaddingLeft(),
                    viewPager.getPaddingTop(),
                    viewPager.getPaddingRight(),
                    viewPager.getPaddingBottom() + getBottomPadding()
            );
        }
        //noinspection ConstantConditions
        tabBar.setupWithViewPager(viewPager);

        // Must follow setupWithViewPager, which creates one tab per adapter page; before that call
        // the loop would find no tabs.
        refreshTabViews();

        //noinspection ConstantConditions
        tabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // The selected position is stored before the tab views are rebuilt, so createTabView
            // can draw the newly chosen tab differently from the others.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //noinspection ConstantConditions
                adapter.setSelectedPosition(tab.getPosition());
                refreshTabViews();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }


    private void initViews() {
        tabBar = binding != null ? binding.tabBar : null;
        viewPager = binding != null ? binding.viewPager : null;
    }

    /**
     * Replaces each tab's custom view with one from the adapter and passes in the current view,
     * which lets the adapter reuse it. Tabs that getTabAt returns as null are skipped.
     */
    private void refreshTabViews() {
        int cnt = tabBar.getTabCount();
        for (int i = 0; i < cnt; i++) {
            TabLayout.Tab tabItem = tabBar.getTabAt(i);
            if (tabItem != null) {
                //noinspection ConstantConditions
                tabItem.setCustomView(adapter.createTabView(getActivity(), tabItem.getCustomView(), i));
            }
        }
    }

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        //noinspection ConstantConditions
        presenter = new MessageMainPresenter((HostActivity)getContext(), this);
    }

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.MESSAGES;
    }

    @Override
    public void showEmptyPlaceHolder(boolean shown) {
    }

    @Override
    public void showProgressBar(boolean shown) {
    }


    @Override
    public BasePresenter getPresenter() {
        //noinspection ConstantConditions
        return presenter;
    }

    /**
     * The status bar and toolbar both take colors from the messages palette.
     */
    @Override
    public int getStatusbarColor() {
        return ColorRes.colorAppThemeMessageAccent;
    }

    @Override
    public String getTitleString() {
        return getString(StringResources.messages_header);
    }

    @Override
    public int getToolbarColor() {
        return ColorRes.colorAppThemeMessage;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        // The inflater is cloned with the messages theme, so the tab bar and pager are styled by
        // that theme rather than the activity's.
        binding = FragmentMessageMainBinding.inflate(inflater.cloneInContext(new ContextThemeWrapper(getActivity(), RAnim.ThemeMessages)), container, false);

        initViews();

        // Has to come after initViews, whose fields it uses.
        initAdapter();

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are passed to the shared logger after the base class has handled them.
        PlaceholderLogger.INSTANCE.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        PlaceholderLogger.INSTANCE.onStop();
    }
}
