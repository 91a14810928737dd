/*
 * Shows one type of message as a vertical list, with an empty-list placeholder, a progress bar and
 * a button to start a new message. ListCompanion.create stores the type in the fragment arguments
 * under PARAM_TYPE, and createPresenter hands the current value to MessagesPresenter. Once the
 * view exists, the adapter is built, registered with the presenter as its list view and attached
 * to the recycler, and then the presenter is asked to refresh. From then on the presenter controls
 * the placeholder, progress bar and create button through the view methods. Tapping compose opens
 * MessageComposeFragment as a dialog.
 */
package org.meldafen.ecdc.ui.content.message.list;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.resources2.RAnim;

import app.databinding.FragmentMessageListBinding;
import app.databinding.ProgressBarBinding2;

import app.prefs.AppPreferences;

import host.HostActivity;

import app.base.BasePresenter;

import navigation.NavigationItem;

import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.base.MvpBaseFragment;
import org.meldafen.ecdc.ui.content.message.compose.MessageComposeFragment;

import app.files.UserProfileHelper;

import app.messages.MessageListAdapter;
import app.messages.MessageListView2;
import app.messages.MessagesPresenter;

import ui.message.MessageItemMapper;

public final class MessageListFragment extends MvpBaseFragment implements MessageListView2 {

    /**
     * Factory holder; newInstance delegates to its create method.
     */
    public static final ListCompanion Companion = new ListCompanion(null);

    // message type shown in this fragment
    private int type;

    // logged in user profile
    private UserProfile userProfile;

    /**
     * Built in createPresenter from whatever value type holds at that moment. initAdapter and
     * onViewCreated use it without a null check.
     */
    private MessagesPresenter presenter;

    @Nullable
    private MessageListAdapter adapter;

    @Nullable
    private TextView emptyListTv;

    @Nullable
    private RecyclerView recyclerView;

    @Nullable
    private View buttonCreate;

    @Nullable
    private ProgressBar progressBar;

    @Nullable
    private FragmentMessageListBinding binding;

    /**
     * Runs from onViewCreated, after initViews has found the recycler. The mapper takes the
     * presenter's user profile, and the adapter takes the user's font size preference. The adapter
     * is given to the presenter as its list view before it is attached, so items the presenter
     * pushes end up in the list the recycler shows.
     */
    private void initAdapter() {
        //noinspection ConstantConditions
        FragmentActivity activity = getActivity();

        //noinspection ConstantConditions
        recyclerView.setHasFixedSize(true);
        //noinspection ConstantConditions
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //noinspection ConstantConditions
        MessageItemMapper mapper = new MessageItemMapper(
                activity,
                presenter.getUserProfile()
        );
        //noinspection ConstantConditions
        adapter = new MessageListAdapter(
                activity,
                mapper,
                AppPreferences.FontSizePrefs.getFontSizeSp(getContext())
        );

        //noinspection ConstantConditions
        presenter.setListView(adapter);

        recyclerView.setAdapter(adapter);
    }

    /**
     * The presenter is read when the button is tapped, not when the listener is set, and a tap
     * does nothing while the presenter is null.
     */
    private void initClickListeners() {
        if (buttonCreate != null) {
            buttonCreate.setOnClickListener(view -> {
                MessageListFragment fragment = MessageListFragment.this;
                MessagesPresenter messagesPresenter = fragment.presenter;
                if (messagesPresenter != null) {
                    messagesPresenter.onComposeClicked();
                }
            });
        }
    }

    /**
     * The progress bar lives inside an included layout, so it is null when either the outer
     * binding or the included binding is missing.
     */
    private void initViews() {
        emptyListTv = binding != null ? binding.emptyListTv : null;
        recyclerView = binding != null ? binding.recyclerView : null;
        @Nullable ProgressBarBinding2 progressBarBinding = binding != null ? binding.progressBarLayout : null;
        progressBar = progressBarBinding == null ? null : progressBarBinding.progressBar;
        buttonCreate = binding != null ? binding.buttonCreate : null;
    }

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        //noinspection ConstantConditions
        presenter = new MessagesPresenter((HostActivity) getContext(), this, type);
    }

    @Override
    public NavigationItem getNavigationItem() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        //noinspection ConstantConditions
        return presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentMessageListBinding.inflate(
                inflater.cloneInContext(new ContextThemeWrapper(getActivity(), RAnim.ThemeMessages)),
                container,
                false
        );

        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must be made through create or newInstance.
        type = requireArguments().getInt("PARAM_TYPE");
        userProfile = UserProfileHelper.getUserProfile(getRealm());
        initViews();
        initClickListeners();
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the refresh, because the refresh fills the list through
        // it. The flag passed to refresh is true only when the fragment is restored from saved
        // state.
        initAdapter();
        // The refresh in super ran before the list view was set, so the messages load here.
        presenter.refresh(savedInstanceState != null);
    }

    /**
     * Each call builds a new compose dialog and shows it under a fixed tag; show commits the
     * transaction it receives. requireFragmentManager throws IllegalStateException when the
     * fragment is not attached.
     */
    @Override
    public void openComposeMessageScreen() {
        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        MessageComposeFragment dialogFragment = new MessageComposeFragment();
        dialogFragment.show(transaction, "MessageComposeFragment");
    }

    @Override
    public void setPlaceHolderText(int strResId) {
        //noinspection ConstantConditions
        emptyListTv.setText(strResId);
    }

    /**
     * This method and the two below hide views with GONE rather than INVISIBLE, so a hidden view
     * gives up its layout space.
     */
    @Override
    public void showCreateMessageButton(boolean showCreateButton) {
        //noinspection ConstantConditions
        buttonCreate.setVisibility(showCreateButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyPlaceHolder(boolean shown) {
        //noinspection ConstantConditions
        emptyListTv.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgressBar(boolean shown) {
        //noinspection ConstantConditions
        progressBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public static final class ListCompanion {
        public ListCompanion() {
        }

        public /* synthetic */ ListCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores the message type under PARAM_TYPE, the key that onCreateView reads back. For
         * example, create(2) gives a fragment whose type becomes 2 once its view is created.
         */
        public final MessageListFragment create(int messageType) {
            MessageListFragment fragment = new MessageListFragment();
            Bundle args = new Bundle();
            args.putInt("PARAM_TYPE", messageType);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Static shortcut for Companion.create.
     */
    public static MessageListFragment newInstance(int i) {
        return Companion.create(i);
    }
}
