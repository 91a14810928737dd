/*
 * Shows a full-screen dialog for writing a message, with sender and recipient rows, subject and
 * body fields, and send and back controls. Every user action goes to MessageComposePresenter
 * together with the current subject and body text. The presenter updates the screen through
 * setFromValueText, setToValueText and closeScreen. The dialog slides in from the bottom, and the
 * keyboard opens when the fragment becomes visible and closes when it is hidden or the screen
 * closes. The hardware back key is caught by the dialog's key listener, so the presenter, not the
 * dialog, decides how leaving is handled.
 */
package org.meldafen.ecdc.ui.content.message.compose;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.resources2.RAnim;

import app.databinding.FragmentMessageComposeBinding;

import app.base.BasePresenter;

import host.HostActivity;

import app.messages.MessageComposePresenter;
import app.messages.MessageComposeView;

import navigation.NavigationItem;

import org.meldafen.ecdc.ui.base.MvpBaseFragment;

/**
 * Dialog fragment for composing a new message.
 *
 */

public final class MessageComposeFragment extends MvpBaseFragment implements MessageComposeView, DialogInterface.OnKeyListener {

    /**
     * A holder with no members, built through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The click handlers and onKey call this without a null check, so createPresenter must have
     * run before any of them fire.
     */
    private MessageComposePresenter presenter;

    @Nullable
    private FragmentMessageComposeBinding binding;

    @Nullable
    private Toolbar toolbar;

    @Nullable
    private TextView textFromValue;

    @Nullable
    private TextView textToValue;

    @Nullable
    private LinearLayout containerTo;

    @Nullable
    private EditText editSubject;

    @Nullable
    private EditText editMessage;

    @Nullable
    private LinearLayout btnSendAction;

    @Nullable
    private ImageView toolbarSend;

    @Nullable
    private ImageView toolbarBack;

    /**
     * Send has two triggers, the toolbar icon and the action button, and both lead to
     * onSendClicked. Each listener is attached only when its view was found in the binding.
     */
    private void initClickListeners() {
        if (toolbarSend != null) {
            toolbarSend.setOnClickListener(view -> {MessageComposeFragment fragment = MessageComposeFragment.this;
                fragment.onSendClicked();});
        }

        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(view -> {MessageComposeFragment fragment = MessageComposeFragment.this;
                fragment.onBackClicked();});
        }

        if (btnSendAction != null) {
            btnSendAction.setOnClickListener(view -> {MessageComposeFragment fragment = MessageComposeFragment.this;
                fragment.onSendClicked();});
        }

        if (containerTo != null) {
            containerTo.setOnClickListener(view -> {MessageComposeFragment fragment = MessageComposeFragment.this;
                fragment.onToClicked();});
        }

    }

    /**
     * Each view is null when the binding is null; the click and key handlers assume these fields
     * are set.
     */
    private void initViews() {
        toolbar = binding != null ? binding.toolbar : null;
        textFromValue = binding != null ? binding.textFromValue : null;
        textToValue = binding != null ? binding.textToValue : null;
        containerTo = binding != null ? binding.containerTo : null;
        editSubject = binding != null ? binding.editSubject : null;
        editMessage = binding != null ? binding.editMessage : null;
        btnSendAction = binding != null ? binding.btnSendAction : null;
        toolbarSend = binding != null ? binding.toolbarSend : null;
        toolbarBack = binding != null ? binding.toolbarBack : null;
    }

    /**
     * Passes the unsent subject and body so the presenter can decide what happens to the draft.
     * Closing is left to the presenter, which calls closeScreen.
     */
    private void onBackClicked() {
        //noinspection ConstantConditions
        presenter.onBack(
                editSubject.getText().toString(),
                editMessage.getText().toString()
        );
    }

    private void onSendClicked() {
        //noinspection ConstantConditions
        presenter.onSend(
                editSubject.getText().toString(),
                editMessage.getText().toString()
        );
    }

    private void onToClicked() {
        //noinspection ConstantConditions
        presenter.onToClicked();
    }

    /**
     * The keyboard is hidden before dismissing so it does not stay open over the screen
     * underneath.
     */
    @Override
    public void closeScreen() {
        closeKeyboard();
        dismiss();
    }

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        //noinspection ConstantConditions
        presenter = new MessageComposePresenter((HostActivity)getContext(), this);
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

    /**
     * The keyboard follows visibility: it opens when the fragment is shown and closes when the
     * fragment is hidden.
     */
    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        openKeyboard();
    }

    @Override
    public void onBecameInvisible() {
        super.onBecameInvisible();
        closeKeyboard();
    }

    @Override
    public BasePresenter getPresenter() {
        //noinspection ConstantConditions
        return presenter;
    }

    /**
     * The style is set here, before the dialog is built. The black no-title theme gives the dialog
     * a full window without a title bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window can be null, so the slide-in-from-bottom animation is set only when a window
        // exists.
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.getAttributes().windowAnimations = RAnim.slideInBottomDialogAnimation;
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentMessageComposeBinding.inflate(inflater, container, false);
        initViews();
        initClickListeners();
        //noinspection ConstantConditions
        getDialog().setOnKeyListener(this);

        // Focus moves to the message body only on first creation; when the fragment is re-created,
        // the existing focus is left alone.
        if (savedInstanceState == null) {
            //noinspection ConstantConditions
            editMessage.requestFocus();
        }

        // Returns null only when no binding was inflated.
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * Acts only on key-up, so one back press calls onBackClicked once instead of on both down and
     * up. Returning true consumes the event, which keeps the dialog from dismissing itself. Other
     * keys return false and get the default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackClicked();
            return true;
        }
        return false;
    }

    /**
     * The presenter calls this and setToValueText to fill the sender and recipient rows; the
     * recipient arrives as a string resource id.
     */
    @Override
    public void setFromValueText(@NonNull String text) {
        //noinspection ConstantConditions
        textFromValue.setText(text);
    }

    @Override
    public void setToValueText(int strResId) {
        //noinspection ConstantConditions
        textToValue.setText(strResId);
    }

    /**
     * Holds no members; the marker constructor simply delegates to the plain one.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
