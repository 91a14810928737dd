/*
 * Shows the progress overview list and acts as its presenter's view, forwarding item lists and the
 * click listener to a ProgressOverviewAdapter. onCreateView inflates the binding, caches the list,
 * empty text and progress views, and creates the adapter. Until then the adapter-backed methods
 * have no adapter to call. The presenter built in createPresenter also supplies the toolbar
 * subtitle through its name.
 */
package org.meldafen.ecdc.ui.main.progress.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.databinding.ProgressOverviewBinding;

import app.main.ToolbarColors;
import app.main.ToolbarTitles;

import org.meldafen.ecdc.ui.base.MvpBaseFragment;

import app.base.BasePresenter;

import navigation.NavigationItem;

import app.progress.NamedItem;

import app.resources2.ColorRes;
import app.resources2.StringResources;

import progressitem.ProgressItem;

public final class ProgressOverviewFragment extends MvpBaseFragment implements ProgressOverviewView, ToolbarColors, ToolbarTitles {
    private ProgressOverviewBinding binding;
    private RecyclerView recyclerView;
    private TextView emptyListTv;
    private ProgressBar progressBar;
    private ProgressOverviewAdapter adapter;
    /**
     * Typed as NamedItem, which provides the name used as the subtitle, and returned from
     * getPresenter as the BasePresenter.
     */
    private NamedItem presenter;

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        presenter = new ProgressOverviewPresenter(activity, this);
    }

    @Override
    public String getSubTitleString() {
        // Before createPresenter runs the subtitle is empty rather than null.
        return presenter != null ? presenter.name() : "";
    }

    @Override
    public String getTitleString() {
        return getString(StringResources.progress_overview_title);
    }

    @Override
    public int getToolbarColor() {
        return ColorRes.colorAppThemeProgress;
    }

    @Override
    public int getStatusbarColor() {
        return ColorRes.colorAppThemeProgressAccent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = ProgressOverviewBinding.inflate(inflater, container, false);

        initViews();
        // Runs after initViews because it configures the cached recyclerView.
        initAdapter();

        return binding != null ? binding.getRoot() : null;
    }

    private void initAdapter() {
        FragmentActivity activity = getActivity();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Items are listed top to bottom.
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProgressOverviewAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = binding != null ? binding.recyclerView : null;
        emptyListTv = binding != null ? binding.emptyListText : null;
        // The progress bar sits in an included layout, so the nested binding is checked first.
        progressBar = binding != null && binding.progressBar != null ? binding.progressBar.progressBar: null;
    }

    @Override
    public BasePresenter getPresenter() {
        // Throws if the presenter has not been created yet.
        return Objects.requireNonNull(presenter);
    }

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.PROGRESS;
    }

    @Override
    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyPlaceHolder(boolean show) {
        // Unlike the home list, the placeholder here has no click action.
        emptyListTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setItems(final List<? extends ProgressItem> viewModels) {
        // The list goes straight to the adapter, which exists only after onCreateView.
        adapter.setItems(viewModels);
    }

    @Override
    public void setOnClickListener(ProgressOverviewAdapter.OnItemClickListener listener) {
        adapter.setListener(listener);
    }


    @Override
    public int getItemCount() {
        // Counts what the adapter currently holds, not what the presenter has loaded.
        return adapter.getItemCount();
    }
}
