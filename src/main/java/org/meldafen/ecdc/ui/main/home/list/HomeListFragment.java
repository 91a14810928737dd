/*
 * Shows the home screen's scrollable list and acts as the view for a HomePresenter, which drives
 * the list through the adapter built here and calls back for progress, empty-state, scrolling and
 * help tips. onCreateView must run first: it inflates the binding, caches the child views and
 * creates the adapter, and createPresenter then refuses a null adapter. Menu taps for help tips
 * and jump-to-today go to the presenter. While the fragment is started it listens on the default
 * EventBus, and each SyncEvent makes the presenter refresh the adapter.
 */
package org.meldafen.ecdc.ui.main.home.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.resources2.BoolRes;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.StringResources;

import app.help.HelpTipsView;

import app.databinding.HomeListBinding;

import app.main.ToolbarColors;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.ui.base.MvpBaseFragment;

import app.base.BasePresenter;

import app.home2.HomeListAdapter;
import app.home2.HomePresenter;
import app.home2.HomeScrollView;

import showcase.ShowcaseFactory;

import ui.messages.MessageDialogData;
import ui.messages.SyncEvent;

import showcase.ShowCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger;

import navigation.NavigationItem;

public final class HomeListFragment extends MvpBaseFragment implements HomeScrollView, HelpTipsView, ToolbarColors {
    /**
     * Starts true and is cleared in onCreateView when the screen is rebuilt from saved state; the
     * presenter reads and resets it through the two accessor methods below.
     */
    private boolean scrollToTodayItemAfterDataLoading = true;
    private HomeListBinding binding;
    private HomeListAdapter adapter;
    private HomePresenter presenter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyListTv;
    private ShowCase showCase;
    @Override
    public void createPresenter(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // The same adapter instance is handed to the presenter, so calling this before
        // onCreateView has run initAdapter throws NullPointerException.
        presenter = new HomePresenter(activity, Objects.requireNonNull(adapter), this, this);
    }

    @Override
    public int getToolbarColor() {
        // The presenter supplies the color once it exists; before that the home list theme color
        // is used.
        int color = presenter != null ? presenter.getNoPosition() : ColorRes.colorAppThemeHomeList;
        // getResources needs an attached host, so a detached fragment returns the color without
        // checking the transparency flag.
        if (getActivity() == null) {
            return color;
        }
        // A resource flag can force a transparent toolbar, overriding the presenter's color.
        return getResources().getBoolean(BoolRes.config_home_screen_transparent_toolbar) ? ColorRes.transparent : color;
    }

    @Override
    public int getStatusbarColor() {
        return ColorRes.colorAppThemeHomeListAccent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.tag("testing").log("onCreateView");

        // only scroll to today when the screen starts without saved state
        scrollToTodayItemAfterDataLoading =
                scrollToTodayItemAfterDataLoading
                        && savedInstanceState == null;
        setHasOptionsMenu(true);
        binding = HomeListBinding.inflate(inflater, container, false);
        // initViews must come first because initAdapter configures the cached recyclerView field.
        initViews();
        initAdapter();
        return binding != null ? binding.getRoot() : null;
    }

    private void initAdapter() {
        FragmentActivity activity = getActivity();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The list is laid out top to bottom.
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeListAdapter(requireContext());
       recyclerView.setAdapter(adapter);
    }



    private void initViews() {
        recyclerView = binding != null ? binding.recyclerView : null;
        emptyListTv = binding != null ? binding.emptyListText : null;
        // The progress bar lives inside an included layout, so its nested binding is checked
        // before reading the inner view.
        progressBar = binding != null && binding.progressBar != null ? binding.progressBar.progressBar: null;
    }


    @Override
    public BasePresenter getPresenter() {
        // Throws if createPresenter has not yet run.
        return Objects.requireNonNull(presenter);
    }

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.HOME;
    }

    @Override
    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyPlaceHolder(boolean show) {
        emptyListTv.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The dialog text is built at tap time: the title includes the app name, and the
            // message includes the user's first or display name plus the app name. The data is
            // posted to the default EventBus for whichever subscriber shows dialogs.
            emptyListTv.setOnClickListener(v ->
                    EventBus.getDefault()
                            .post(new MessageDialogData(false,
                                    false,
                                    getString(StringResources.push_message_download_content_title_default,
                                            getString(StringResources.app_long_name)
                                            ),
                                    getString(StringResources.sync_dialog_warning_first_app_start_message,
                                            getPresenter().getUserProfile().getFirstNameOrDisplayName(),
                                            getString(StringResources.app_long_name)
                                            ))));
        } else {
            // Removes the listener so the hidden placeholder no longer posts dialogs.
            emptyListTv.setOnClickListener(null);
        }
    }

    @Override
    public void showHelpTips(String... replacementStrings) {
        // Only the first replacement string is used, so callers must pass at least one. The
        // anchors are looked up in the host activity's views, not in this fragment's layout.
        showCase = ShowcaseFactory.createShowcase(this,
                requireActivity().findViewById(IdRes.action_help_tips),
                 requireActivity().findViewById(IdRes.bottom_navigation),
                requireActivity().findViewById(IdRes.action_translate),
                replacementStrings[0]);
        // The factory may return null, in which case nothing is shown and dismissHelpTips does
        // nothing.
        if (showCase != null) {
            showCase.show();
        }
    }

    @Override
    public void dismissHelpTips() {
        if (showCase != null) {
            showCase.dismiss();
        }
    }

    @Override
    public String getTitleString() {
        // A resource flag chooses between the app name and a custom home title.
        return getResources().getBoolean(BoolRes.config_show_app_title_on_home_screen_toolbar) ?
                getString(StringResources.app_long_name) :
                getString(StringResources.custom_home_list_toolbar_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to consume the tap; any other item goes to the superclass.
        if (item.getItemId() == IdRes.action_help_tips) {
            presenter.showHelpTips();
            return true;
        } else if (item.getItemId() == IdRes.action_jump_to_today) {
            presenter.scrollToToday();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Assumes the LinearLayoutManager set in initAdapter. The offset is the negated top padding,
     * so with a 24 px padding the item's top is placed 24 px above the padded start, at the list's
     * own top edge.
     */
    @Override
    public void scrollListToPosition(int position) {
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(position, 0 - recyclerView.getPaddingTop());
    }

    @Override
    public boolean scrollToTodayItemAfterDataLoading() {
        return scrollToTodayItemAfterDataLoading;
    }

    @Override
    public void setScrollToTodayItemAfterDataLoading(boolean value) {
        scrollToTodayItemAfterDataLoading = value;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so sync events are received only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the main thread whatever thread posted it, so the presenter
     * refresh runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncFinishedEvent(SyncEvent event) {
        presenter.refreshAdapterState();
    }
}
