/*
 * Shows the Resources landing screen, whose cards open the Resources table of contents for a
 * particular page type. onCreateView inflates the view binding through a themed inflater, then
 * caches the card views and attaches click handlers. The order matters because the handlers need
 * the cached views. Each click builds a NavigationRequest for RESOURCES_TOC, sets a page type and
 * posts it to MainNavigator instead of navigating directly.
 */
package org.meldafen.ecdc.ui.content.resources;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.databinding.ResourcesMainBinding;

import res.StyleRes;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.meldafen.ecdc.ui.base.BaseFragment;

/**
 * Resources Main page
 */
public final class ResourcesMainFragment extends BaseFragment {

    private ResourcesMainBinding binding;

    private TextView cardNalibaliTv;
    private CardView cardStories, cardWoodWorks;

    public ResourcesMainFragment() {
        super();
    }

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.RESOURCES;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        // Cloning the inflater with a ContextThemeWrapper applies ThemeResources to every view in
        // this layout without changing the activity's theme.
        binding = ResourcesMainBinding.inflate(
                inflater.cloneInContext(new ContextThemeWrapper(getActivity(), StyleRes.ThemeResources)),
                container, false);

        initViews();
        initClickListeners();

        return binding.getRoot();
    }

    private void initViews() {
        ResourcesMainBinding root = binding;
        cardNalibaliTv = root.cardNalibali;
        cardStories = root.cardStories;
        cardWoodWorks = root.cardWoodWorks;
    }

    private void initClickListeners() {
        // Each card gets its own handler, which differs only in the page type it requests.
        cardStories.setOnClickListener(view -> onStoriesClicked());
        cardWoodWorks.setOnClickListener(view -> onWordWorksClicked());
    }

    /**
     * Enters TOC for the Stories group section.
     */
    private void onStoriesClicked() {
        NavigationRequest navRequest = new NavigationRequest(NavigationItem.RESOURCES_TOC);
        // Stories opens the Resources TOC for page type 3, like the drawer's stories item. Word
        // Works uses type 4.
        navRequest.setPageType(3);
        MainNavigator.postNavigationRequest(navRequest);
    }

    /**
     * Enters TOC for the Words Works group section.
     */
    private void onWordWorksClicked() {
        NavigationRequest navRequest = new NavigationRequest(NavigationItem.RESOURCES_TOC);
        navRequest.setPageType(4);
        MainNavigator.postNavigationRequest(navRequest);
    }

}
