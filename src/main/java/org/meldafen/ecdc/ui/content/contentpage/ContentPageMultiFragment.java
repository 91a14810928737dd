/*
 * Shows a pageable set of content pages and keeps a ContentPagePresenter in step with the visible
 * page. onCreate reads display options from the arguments, and onCreateView builds the
 * ContentPageAdapter and inflates the pager and tab bar. onViewCreated then gives the presenter
 * its filter and starting group before asking it to load pages. The presenter is built around the
 * same adapter and is reached through view callbacks such as initAdapter, addTab and
 * setInitialSelectedPage. Each page change updates the presenter's selected group and the options
 * menu, and sync events reload the pages while the fragment is started.
 */
package org.meldafen.ecdc.ui.content.contentpage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.resources2.BoolRes;
import app.resources2.DimenRes;
import app.resources2.RAnim;

import app.databinding.ContentPageMultiBinding;

import app.main.ToolbarTitles;

import app.base.BasePresenter;

import contentpage.ContentPageAdapter;
import contentpage.ContentPageHostView;
import contentpage.ContentPagePresenter;
import contentpage.DisplayedPageProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.ui.base.MvpBaseFragment;
import org.meldafen.ecdc.ui.content.contentpage.item.basic.ContentPageItemFragment;

import ui.messages.SyncEvent;

import navigation.NavigationItem;

import transformers.ZoomInPageTransformer;

public class ContentPageMultiFragment extends MvpBaseFragment implements DisplayedPageProvider, ToolbarTitles, ContentPageHostView {

    /**
     * Saves the group id of the shown page rather than its position, so after pages reload the
     * same page is found again through indexOfGroup.
     */
    public static final String SAVED_VIEWPAGER_ITEM_GROUP_ID = "SAVED_VIEWPAGER_ITEM_GROUP_ID";

    /**
     * The group to show first when there is no saved state.
     */
    public static final String PARAM_ITEM_GROUP_ID = "PARAM_ITEM_GROUP_ID";
    /**
     * containing a list of item group ids the displayed pages are filtered by.
     */
    public static final String PARAM_ITEM_GROUP_IDS = "PARAM_ITEM_GROUP_IDS";
    public static final String PARAM_DISPLAY_TAB_BAR = "PARAM_DISPLAY_TAB_BAR";
    public static final String PARAM_STATIC_TITLE = "PARAM_STATIC_TITLE";
    public static final String PARAM_STATIC_SUB_TITLE = "PARAM_STATIC_SUB_TITLE";
    public static final String PARAM_DAY_NUMBER = "PARAM_DAY_NUMBER";

    ContentPageMultiBinding binding;
    ContentPageAdapter adapter;
    ContentPagePresenter presenter;
    TabLayout tabLayout;
    ViewPager viewPager;

    private boolean showTabBar;
    private int dayNumberOfParent;

    @Override
    public ContentPage getDisplayedContentPage() {
        // Returns null until onCreateView has created both the adapter and the pager.
        if (adapter != null && viewPager != null) {
            return adapter.getPage(viewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle inArgs = getArguments();
        // Without arguments the tab bar stays hidden and the day number stays 0.
        if (inArgs != null) {
            showTabBar = inArgs.getBoolean(PARAM_DISPLAY_TAB_BAR, false);
            staticTitle = inArgs.getString(PARAM_STATIC_TITLE);
            staticSubTitle = inArgs.getString(PARAM_STATIC_SUB_TITLE);
            dayNumberOfParent = inArgs.getInt(PARAM_DAY_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        adapter = new ContentPageAdapter(
                getChildFragmentManager(),
                getResources().getBoolean(BoolRes.config_today_screen_support_bottom_sheet),
                dayNumberOfParent
        );

        setHasOptionsMenu(true);
        // The inflater is re-themed so the layout inflates with that theme instead of the
        // activity's.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), RAnim.ThemeActivities));
        binding = ContentPageMultiBinding.inflate(inflater, container, false);
        tabLayout = binding.tabLayout;
        viewPager = binding.pager;
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when the adapter is empty, and restore then falls back to the argument
        // group id.
        if (viewPager != null && adapter != null && adapter.getCount() != 0) {
            ContentPage displayedPage = adapter.getPage(viewPager.getCurrentItem());
            if (displayedPage != null) {
                int groupId = displayedPage.getGroupId();
                outState.putInt(SAVED_VIEWPAGER_ITEM_GROUP_ID, groupId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // filtering
            ArrayList<Integer> filterIds = args.getIntegerArrayList(PARAM_ITEM_GROUP_IDS);
            // filterIds is null when the argument is absent.
            presenter.setFilterIds(filterIds);
        }

        // A saved group from a previous instance wins over the one in the arguments. Both paths
        // set the group before loadPages, so the first load already knows it.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_VIEWPAGER_ITEM_GROUP_ID)) {
            presenter.setSelectedGroupId(savedInstanceState.getInt(SAVED_VIEWPAGER_ITEM_GROUP_ID));
        } else {
            int initialGroupId = getArguments().getInt(PARAM_ITEM_GROUP_ID);
            presenter.setSelectedGroupId(initialGroupId);
        }
        presenter.loadPages();
    }


    private ContentPageItemFragment getCurrentFragment() {
        if (adapter == null || viewPager == null || adapter.getCount() == 0) return null;
        // The cast assumes every page fragment is a ContentPageItemFragment.
        return (ContentPageItemFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    @Override
    public boolean onBackPressedCustom() {
        ContentPageItemFragment fragment = getCurrentFragment();
        // Returns false when there is no current fragment, leaving back handling to the caller.
        return fragment != null && fragment.onBackPressedCustom();
    }

    @Override
    public void initAdapter() {

        viewPager.setAdapter(adapter);
        // Keeps two pages on each side alive, and the gap between pages is twice the horizontal
        // card margin.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new ZoomInPageTransformer());
        viewPager.setPageMargin(getResources().getDimensionPixelSize(DimenRes.cardMarginHorizontal) * 2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each selection change reports back, so the presenter's selected group and the
                // menu follow the visible page.
                notifyPageChanged(ContentPageMultiFragment.this);
            }
        });

        // The tab bar is hidden and gets no listeners unless the arguments asked for it.
        tabLayout.setVisibility(showTabBar ? View.VISIBLE : View.GONE);
        if (showTabBar) {
            initTabBar();
        }
    }

    private void initTabBar() {
        tabLayout.setTabGravity(0);
        // Tabs and pager are linked both ways: swiping pages moves the tab indicator, and tapping
        // a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    public static void notifyPageChanged(ContentPageMultiFragment fragment) {
        fragment.onPageChanged();
    }

    private void onPageChanged() {
        if (presenter != null) {
            presenter.updateSelectedGroup();
        }
        // Rebuilds the options menu after each page change; requireActivity throws if the fragment
        // is detached.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public int getCurrentViewPagerItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public String getTitleString() {
        String t = "";
        // Returns an empty string until the view exists. A non-empty static title always wins over
        // the presenter's page title.
        if (adapter != null && viewPager != null) {
            // always check static title first
            if (!TextUtils.isEmpty(staticTitle))
                t = staticTitle;
            else if (presenter != null)
                t = presenter.getPageTitle();
        }
        return t;
    }

    @Override
    public String getSubTitleString() {
        return staticSubTitle;
    }


    @Override
    public void showEmptyPlaceHolder(boolean show) {

    }

    public void gotoItem(int position) {
        if (adapter.getCount() == 0) return;
        // Jumps without a smooth scroll; with an empty adapter this does nothing.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.CONTENT_PAGE_SINGLE;
    }


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        // Passes the adapter field, so the adapter must already exist from onCreateView or the
        // presenter receives null.
        presenter = new ContentPagePresenter(getContext(), this, adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so sync events that arrive while stopped are
        // missed; onStop also halts presenter loading.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        presenter.stopLoading();
    }

    @Override
    public void showProgressBar(boolean show) {
    }

    /**
     * Delivered on the main thread; each finished sync reloads the pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncFinishedEvent(SyncEvent event) {
        if (presenter != null) presenter.loadPages();
    }

    @Override
    public void setInitialSelectedPage() {
        // Falls back to the last page when no group is selected or the group is not found. With 5
        // pages a missing group selects index 4; with no pages the index is -1 and nothing is
        // selected.
        int pageToSelect = -1;
        if (presenter != null && presenter.getSelectedGroupId() >= 0) {
            pageToSelect = adapter.indexOfGroup(presenter.getSelectedGroupId());
        }
        if (pageToSelect < 0) {
            pageToSelect = adapter.getCount() - 1;
        }
        if (pageToSelect >= 0) {
            gotoItem(pageToSelect);
        }
    }

    @Override
    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void sendShareSocialRequest() {
        // When the presenter cannot share the page itself, the base class handles the request;
        // with no presenter nothing is sent.
        if (presenter != null && !presenter.sharePage()) {
            super.sendShareSocialRequest();
        }
    }

    @Override
    public int getTabCount() {
        return tabLayout.getTabCount();
    }
}
