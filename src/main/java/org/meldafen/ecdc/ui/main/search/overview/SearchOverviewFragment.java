/*
 * Shows the search overview as HeaderViewModel cards supplied by a SearchOverviewPresenter, for
 * which this fragment is the SearchOverviewView. Tapping a card posts a navigation request for the
 * details screen, and visibility changes reach the presenter as onVisible and onHidden. While
 * started, the fragment listens on the default EventBus and redraws the list after a sync event.
 * Fields are filled in a fixed order: the presenter in createPresenter, then the binding and views
 * in onCreateView, then the adapter. The Intrinsics checks throw NullPointerException if a method
 * runs before its field is set.
 */
package org.meldafen.ecdc.ui.main.search.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import searchoverview.SearchOverviewView;
import searchoverview.SearchOverviewPresenter;

import java.util.List;

import app.databinding.FragmentSearchOverviewBinding;

import app.main.ToolbarColors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.ui.base.MvpBaseFragment;

import app.base.BasePresenter;

import app.device.ColorResolver;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import app.resources2.ColorRes;

import header.HeaderViewModel;

import ui.messages.SyncEvent;

public final class SearchOverviewFragment extends MvpBaseFragment implements SearchOverviewView, ToolbarColors {

    private SearchOverviewPresenter presenter;

    private FragmentSearchOverviewBinding binding;
    private RecyclerView recyclerView;
    private TextView emptyListTv;
    private TextView textSearchOverviewHint;
    private SearchOverviewAdapter adapter;

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.SEARCH_OVERVIEW;
    }

    @Override
    public int getToolbarColor() {
        return ColorRes.transparent;
    }

    @Override
    public int getStatusbarColor() {
        return ColorRes.colorAppThemeBlueDark;
    }

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        presenter = new SearchOverviewPresenter(getContext(), this);
    }

    @Override
    public BasePresenter getPresenter() {
        SearchOverviewPresenter currentPresenter = presenter;
        Intrinsics.checkNotNull(currentPresenter);
        return currentPresenter;
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        SearchOverviewPresenter currentPresenter = presenter;
        Intrinsics.checkNotNull(currentPresenter);
        currentPresenter.onVisible();
    }



    @Override
    public void onBecameInvisible() {
        super.onBecameInvisible();
        SearchOverviewPresenter currentPresenter = presenter;
        Intrinsics.checkNotNull(currentPresenter);
        currentPresenter.onHidden();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop so no events reach the fragment while it is stopped; EventBus accepts
        // the registration because of the @Subscribe method below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where adapter notifications must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSyncFinishedEvent(SyncEvent event) {
        SearchOverviewAdapter currentAdapter = adapter;
        Intrinsics.checkNotNull(currentAdapter);
        // The list is not replaced; every row is rebound from the view models the adapter already
        // holds.
        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchOverviewBinding.inflate(inflater, container, false);
        // initViews must run first, because initAdapter reads recyclerView, which stays null until
        // initViews copies it from the binding.
        initViews();
        initAdapter();
        FragmentSearchOverviewBinding currentBinding = binding;
        return currentBinding != null ? currentBinding.getRoot() : null;
    }

    private void initAdapter() {
        adapter = new SearchOverviewAdapter(getLayoutInflater(),
                item -> openSearchDetailsView(item));
        RecyclerView rv1 = recyclerView;
        Intrinsics.checkNotNull(rv1);
        // Ten dp of padding on the left and right, converted to pixels; top and bottom stay 0.
        rv1.setPadding(ColorResolver.dpToPx(10), 0, ColorResolver.dpToPx(10), 0);
        RecyclerView rv2 = recyclerView;
        Intrinsics.checkNotNull(rv2);
        rv2.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView rv3 = recyclerView;
        Intrinsics.checkNotNull(rv3);
        rv3.setAdapter(adapter);
    }

    private void openSearchDetailsView(HeaderViewModel item) {
        NavigationRequest request = new NavigationRequest(NavigationItem.SEARCH_DETAILS, true);
        // The item's message (the theme server id) is the only argument the details screen receives.
        request.setContentPageTheme(item.getMessage());
        // Posting hands the screen change to MainNavigator; this fragment keeps no reference to
        // the details screen.
        MainNavigator.postNavigationRequest(request);
    }

    /**
     * Each view field stays null if the binding is null, and the later checkNotNull calls then
     * throw.
     */
    private void initViews() {
        FragmentSearchOverviewBinding currentBinding = binding;
        recyclerView =  currentBinding != null ? currentBinding.recyclerView : null;
        emptyListTv = currentBinding != null ? currentBinding.emptyListTv : null;
        textSearchOverviewHint = currentBinding != null ? currentBinding.textSearchOverviewHint : null;
    }


    @Override
    public void setAdapterItems(List<? extends HeaderViewModel> items) {
        SearchOverviewAdapter a1 = adapter;
        Intrinsics.checkNotNull(a1);
        a1.setItems(items);
        SearchOverviewAdapter a2 = adapter;
        Intrinsics.checkNotNull(a2);
        a2.notifyDataSetChanged();
    }

    @Override
    public void showEmptyPlaceHolder(boolean show) {
        TextView textView = emptyListTv;
        Intrinsics.checkNotNull(textView);
        // GONE takes the empty-list text out of the layout, so it leaves no blank gap when hidden.
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHeaderTitle(boolean show) {
        TextView textView = textSearchOverviewHint;
        Intrinsics.checkNotNull(textView);
        // INVISIBLE, unlike the GONE used for the empty text, keeps the hint's space, so the
        // layout does not shift when the hint toggles.
        textView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
