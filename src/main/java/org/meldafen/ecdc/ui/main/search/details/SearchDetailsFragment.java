/*
 * Runs the search-details screen for one theme id taken from its arguments, and acts as the
 * SearchView of a SearchPresenter built for that id. Every edit in the search field is forwarded
 * to the presenter. The presenter answers by calling setAdapterItems, the placeholder methods or
 * setHeaderViewModel here. Tapping a result asks the presenter to open that item's page by id. The
 * binding and adapter are created in onCreateView, so these view callbacks assume the view already
 * exists.
 */
package org.meldafen.ecdc.ui.main.search.details;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import search.SearchPresenter;
import search.SearchView;

import java.util.List;

import app.databinding.FragmentSearchDetailsBinding;

import app.main.ToolbarColors;

import org.meldafen.ecdc.ui.base.MvpBaseFragment;

import app.base.BasePresenter;

import app.device.ColorResolver;

import navigation.NavigationItem;

import app.resources2.ColorRes;
import app.resources2.LayoutRes;
import app.resources2.StringResources;

import content.items.ContentItem2;
import header.HeaderViewModel;

public class SearchDetailsFragment extends MvpBaseFragment implements SearchView, ToolbarColors {

    private static final String ARG_PARAM_ID = "PARAM_THEME_MODEL_ID";

    private int themeServerId;

    private SearchPresenter presenter;
    private FragmentSearchDetailsBinding binding;
    private SearchDetailsAdapter adapter;

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.SEARCH_DETAILS;
    }

    @Override
    public int getToolbarColor() {
        return ColorRes.transparent;
    }

    @Override
    public int getStatusbarColor() {
        return ColorRes.colorAppThemeBlueDark;
    }

    /**
     * Arguments are the only path for the id; onCreate reads them back, so a fragment created
     * without this factory finds getArguments() null there.
     */
    public static SearchDetailsFragment newInstance(int themeServerId) {
        SearchDetailsFragment fragment = new SearchDetailsFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_ID, themeServerId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        // themeServerId is filled in onCreate; if this ran before that, the presenter would
        // receive the field's default of 0.
        presenter = new SearchPresenter(getContext(), this, themeServerId);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeServerId = getArguments().getInt(ARG_PARAM_ID);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        presenter.trackExit();
    }

    @Override
    public void onBecameInvisible() {
        super.onBecameInvisible();
        presenter.trackClosedDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, LayoutRes.search_details_list, container, false);

        initOnTextChangedListener(binding.searchInput);

        // mutate() gives this field its own drawable state, so the white SRC_ATOP filter does not
        // tint other views that share the same background drawable.
        binding.searchInput.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        binding.searchInput.requestFocus();

        // A tap here only reports to the presenter; typed text reaches it through the text watcher
        // instead.
        binding.searchInput.setOnClickListener(v -> presenter.trackSearch());

        initAdapter();

        return binding.getRoot();
    }

    private void initAdapter() {
        adapter = new SearchDetailsAdapter(getLayoutInflater(), item -> presenter.openPage(item.getId()));

        // Ten dp, converted to pixels, of padding on the left and right; none on the top or
        // bottom.
        binding.recyclerView.setPadding(ColorResolver.dpToPx(10), 0, ColorResolver.dpToPx(10), 0);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        binding.recyclerView.setAdapter(adapter);
    }

    private void initOnTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit with the whole current text, not only the changed span;
                // typing "ab" sends "a" and then "ab".
                presenter.onSearchTextChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setHeaderViewModel(HeaderViewModel viewModel) {
        binding.setViewModel(viewModel);
    }

    @Override
    public void onDataReady() {
        // Re-runs the search with whatever the field already holds, so the list shown once data is
        // ready matches the current query.
        presenter.onSearchTextChanged(binding.searchInput.getText().toString());
    }

    @Override
    public void setAdapterItems(List<ContentItem2> items) {
        // setItems only swaps the list, so this full refresh is what makes the rows redraw.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyPlaceHolder(boolean show) {
        if (show) {
            // This method and the next share emptyText, so hiding through either one hides it
            // whatever message it holds.
            binding.emptyText.setText(getResources().getString(StringResources.search_details_result_empty));
            binding.emptyText.setVisibility(View.VISIBLE);
        } else {
            binding.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchResultEmptyPlaceHolder(boolean show) {
        if (show) {
            // The current query is passed as the format argument of the string resource.
            binding.emptyText.setText(getResources().getString(StringResources.search_details_search_result_empty, binding.searchInput.getText().toString()));
            binding.emptyText.setVisibility(View.VISIBLE);
        } else {
            binding.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSearchBarText() {
        return binding.searchInput.getText().toString();
    }
}
