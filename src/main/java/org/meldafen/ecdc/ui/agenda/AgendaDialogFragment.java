/*
 * Shows the agenda as a frameless dialog whose list lives in a RecyclerView and whose state is
 * pushed in by an AgendaPresenter through the AgendaScreen callbacks. onCreateView inflates the
 * binding, caches its child views, wires the settings button and builds the adapter. The base
 * class then calls createPresenter from onViewCreated, so the presenter receives the adapter
 * created just before it. From then on the presenter drives the header text, progress bar, empty
 * placeholder and dismissal, and settings clicks are routed back to it.
 */
package org.meldafen.ecdc.ui.agenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.AgendaAdapter;
import app.agenda.AgendaPresenter;
import app.agenda.AgendaScreen;
import app.databinding.AgendaFragmentBinding;
import host.HostActivity;
import app.base.BasePresenter;
import navigation.NavigationItem;

import org.meldafen.ecdc.ui.base.MvpBaseFragment;

/**
 * Dialog fragment showing the agenda list.
 */
public final class AgendaDialogFragment extends MvpBaseFragment implements AgendaScreen {
    private LinearLayout headers;

    /**
     * Factory.
     */
    public static final class Factory {
        /**
         * Creates the factory.
         */
        public Factory() {
            // Do nothing.
        }

        /**
         * Creates a new instance of AgendaDialogFragment.
         *
         * @return dialog fragment
         */
        public AgendaDialogFragment newInstance() {
            // The bundle stays empty, so BaseFragment.onCreate finds no PARAM_BOTTOM_PADDING and
            // the bottom padding resolves to 0.
            final Bundle bundle = new Bundle();
            final AgendaDialogFragment result = new AgendaDialogFragment();
            result.setArguments(bundle);
            return result;
        }

    }

    /**
     * Shared factory instance, so callers write AgendaDialogFragment.Companion.newInstance().
     */
    public static final Factory Companion = new Factory();

    private AgendaFragmentBinding binding;
    private AgendaPresenter presenter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyListTv;
    private AgendaAdapter adapter;

    private TextView textTop;

    @Override
    public void createPresenter(Bundle bundle) {
        // Runs from onViewCreated, after onCreateView has already built adapter, so the presenter
        // gets the live adapter rather than null. The context must be a HostActivity or the cast
        // throws ClassCastException.
        presenter = new AgendaPresenter((HostActivity) getContext(), adapter, this);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public NavigationItem getNavigationItem() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog builds the dialog; STYLE_NO_FRAME drops the
        // dialog frame and the Holo Light theme is applied instead.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, because the framework adds the returned root
        // itself.
        binding = AgendaFragmentBinding.inflate(inflater, container, false);

        // initAdapter uses recyclerView directly, so initViews must run before it.
        initViews();
        initClickListeners();
        initAdapter();

        // This local is separate from the inherited rootView field, which this method leaves
        // unassigned; a null binding yields a null view.
        View rootView = null;
        if (binding != null) {
            rootView = binding.getRoot();
        }
        return rootView;
    }

    /**
     * Init views.
     */
    private void initViews() {
        recyclerView = binding != null ? binding.recyclerView : null;
        progressBar = binding != null && binding.progressContainer != null ? binding.progressContainer.progressBar : null;
        emptyListTv = binding != null ? binding.emptyListText : null;
        textTop = binding != null ? binding.textTop : null;
        headers = binding != null ? binding.headers : null;
    }

    /**
     * Init click listeners.
     */
    private void initClickListeners() {
        if (binding != null && binding.imageSettings != null) {
            // The presenter is only created later in onViewCreated, but no click can arrive before
            // the view is shown.
            binding.imageSettings.setOnClickListener(view -> onSettingsImageClicked());
        }
    }

    /**
     * Init adapter.
     */
    private void initAdapter() {
        FragmentActivity activity = getActivity();

        // A fixed size lets RecyclerView skip measuring itself again when adapter contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AgendaAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called when settings image clicked.
     */
    public final void onSettingsImageClicked() {
        presenter.onSettingsClicked();
    }

    // AgendaScreen implementation
    @Override
    public void setHeaderText(String headerText) {
        textTop.setText(headerText);
    }

    @Override
    public void showProgressBar(boolean shouldShow) {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyPlaceHolder(boolean shouldShow) {
        emptyListTv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeScreen() {
        // Dismissal removes the view, which makes MvpBaseFragment.onDestroyView stop the
        // presenter.
        dismiss();
    }

    @Override
    public int getContentPageType() {
        // Same -1 as the BaseFragment default.
        return -1;
    }
}
