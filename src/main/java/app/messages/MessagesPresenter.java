/*
 * Drives the messages screen. It picks which message kinds to show from the display mode and the
 * creche-messages setting, queries them from Realm, passes the live results to the list and
 * manages the compose button. The constructor sets the placeholder and button state at once, but
 * loading needs setListView first, because loadMessages returns early while no list is set. A
 * change listener on the current query reports when loading is done, and it is removed when a new
 * query replaces it and on stop.
 */
package app.messages;

import android.content.Intent;
import android.net.Uri;

import app.base.BasePresenterImpl;

import app.files.ContentStartDateSync;

import app.prefs.AppPreferences;

import app.resources2.StringResources;

import app.ui.dialog.DialogBuilder;

import host.HostActivity;

import org.greenrobot.eventbus.Subscribe;

import io.realm.RealmResults;

import model.CountHolder;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;

import app.database.MessageRepository;
import app.files.UserHelper;
import app.files.UserProfileHelper;

public class MessagesPresenter extends BasePresenterImpl {

    /**
     * list view to display messages
     */
    public MessageListView listView;

    /**
     * pending query for all messages
     */
    public RealmResults loadRequest;

    /**
     * mode of messages to display
     */
    public int mode;

    /**
     * main view
     */
    public MessageListView2 messagesView;

    public MessagesPresenter(HostActivity context, MessageListView2 messagesView, int mode) {
        super(context, messagesView);
        this.mode = mode;
        this.messagesView = messagesView;

        //Default placeholder text
        updatePlaceholderText();

        // Teachers get the button even without send permission, so that onComposeClicked can offer
        // them a way to request it.
        boolean enabled = getUserProfile().isTeacher() ||
                getUserProfile().maySendMessages();
        messagesView.showCreateMessageButton(enabled);
    }

    /**
     * callback when message list has loaded
     */
    private void onMessagesLoaded(RealmResults allMessages) {
        messagesView.showProgressBar(false);
        // Emptiness is read from the list's item count, which updateData already tied to this
        // query's results.
        messagesView.showEmptyPlaceHolder(listView.getItemCount() == 0);
    }

    /**
     * return what class of messages should be listed
     */
    public final Integer[] getAvailableActions() {
        // Mode 1 lists only type 12, and gets an empty array when creche messages are disabled,
        // which loadMessages treats as nothing to query. Any other mode lists 8, 9, 13 and 2, plus
        // 12 when creche messages are enabled.
        boolean isCrecheDisabled = !AppPreferences.SettingsPrefs.isCrecheMessagesEnabled(getContext());

        //setup message status
        if (mode == 1) {
            return !isCrecheDisabled ? new Integer[]{12} : new Integer[0];
        } else if (isCrecheDisabled) {
            return new Integer[]{8, 9, 13, 2};
        } else {
            return new Integer[]{8, 9, 13, 12, 2};
        }
    }

    /**
     * changes placeholder text based on current display mode
     */
    public final void updatePlaceholderText() {
        // Mode 0 uses the general text and every other mode uses the creche text; the
        // creche-disabled text overrides both, even in mode 0.
        int placeHolderText = mode == 0 ?
                StringResources.message_no_messages :
                StringResources.message_no_messages_creche;

        //override with creche disabled message
        if (!AppPreferences.SettingsPrefs.isCrecheMessagesEnabled(getContext())) {
            placeHolderText = StringResources.message_no_messages_creche_disabled;
        }

        messagesView.setPlaceHolderText(placeHolderText);
    }

    /**
     * opens the compose screen, or offers teachers without permission
     * to request it by email
     */
    public void onComposeClicked() {

        //display compose screen depending on permissions
        if (getUserProfile().maySendMessages()) {
            // Permission is checked before role: a teacher without permission gets a dialog whose
            // OK button sends the request email, and any other user without permission gets no
            // response.
            messagesView.openComposeMessageScreen();
        } else if (getUserProfile().isTeacher()) {

            //sending message is not permitted
            new DialogBuilder(getContext(), getFormattedString(StringResources.message_compose_not_permitted, getString(StringResources.app_long_name)))
                    .setTitleRes(StringResources.message_compose_not_permitted_title)
                    .setShowCancelButton(true)
                    .setOkayTextRes(StringResources.message_compose_not_permitted_okay)
                    .setOkayListener(this::sendPermissionEmail)
                    .show();
        }
    }

    /**
     * send an email to admin to enable message
     */
    public final void sendPermissionEmail() {
        User account = UserHelper.getUser(getRealm());
        String to = getString(StringResources.support_email);
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address is also
        // put in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        // The subject and the body both carry the display name and server user id so the recipient
        // can identify the account; the body also names the creche and the app.
        String subject = getFormattedString(StringResources.message_compose_permission_email_title, getUserProfile().getDisplayName(), account.getServerUserId());
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String body = getFormattedString(StringResources.message_compose_permission_email_body,
                getUserProfile().getCreche().getName(),
                getUserProfile().getDisplayName(),
                account.getServerUserId(),
                getString(StringResources.app_long_name));
        intent.putExtra(Intent.EXTRA_TEXT, body);

        getContext().startActivity(Intent.createChooser(intent, getString(StringResources.send_email)));
    }

    /**
     * loads all saved messages into the messages view
     */
    public final void loadMessages() {
        // Nothing loads until a list view is attached and a stored user profile exists.
        if (listView == null) {
            return;
        }

        UserProfile profile = UserProfileHelper.getUserProfile(getRealm());
        if (profile == null) {
            return;
        }

        Integer[] actions = getAvailableActions();
        if (actions.length > 0) {
            messagesView.showProgressBar(true);
            if (loadRequest != null) {
                // The old query's listeners are removed before it is replaced, so an outdated
                // result set can no longer call onMessagesLoaded.
                loadRequest.removeAllChangeListeners();
            }
            // The results are filtered by the action types, a true flag, the profile's maximum
            // content day, its current language and its current module.
            loadRequest = MessageRepository.queryMessages(
                    getRealm(),
                    actions,
                    true,
                    ContentStartDateSync.getMaxContentDay(getContext(), profile),
                    profile.getCurrentLanguage(),
                    profile.getCurrentModule());
            listView.updateData(loadRequest);
            // The progress bar is hidden only when this listener fires, not straight after
            // updateData.
            loadRequest.addChangeListener(results -> onMessagesLoaded((RealmResults) results));
        } else {
            messagesView.showEmptyPlaceHolder(true);
        }
    }

    /**
     * set the list view to use
     */
    public void setListView(MessageListView listView) {
        this.listView = listView;
    }

    /**
     * applies the font size to the list view and redraws it
     */
    public final void applyFontSize(int fontSize) {
        // Requires setListView to have been called; the size is stored first, and the full rebind
        // then applies it to the rows on screen.
        listView.setFontSize(fontSize);
        listView.notifyDataSetChanged();
    }

    //region: Event Bus SubScription

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangedEvent(CountHolder sizeHolder) {
        // CountHolder.count carries the new font size.
        applyFontSize(sizeHolder.count);
    }

    //endregion

    @Override
    public void refresh(boolean force) {
        // Does nothing once the presenter is disposed; otherwise every refresh runs the whole
        // query again.
        if (isDisposed()) return;
        loadMessages();
    }

    @Override
    public void stop() {
        super.stop();
        // Removing the listeners stops callbacks into the view after the presenter has stopped.
        if (loadRequest != null) {
            loadRequest.removeAllChangeListeners();
        }
    }
}
