/*
 * On refresh, looks up the message with messageId in the presenter's Realm and pushes its title,
 * body and header icon to the view. A message whose type is in FANCY_JSON_MESSAGES is first copied
 * out of Realm, and MessageHelper then rebuilds it from its JSON text, so the parsing works on an
 * unmanaged copy.
 */
package message;

import java.util.Arrays;

import app.base.BasePresenterImpl;
import app.database.MessageRepository;
import app.files.MessageHelper;
import app.resources2.DrawableRes;

import host.HostActivity;

import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.message.MessageType;

import ui.message.MessageItem;
import ui.message.MessageItemMapper;

/**
 * Shows one stored message, translated like the list rows; rich (JSON) messages show their text.
 */
public class MessageSinglePresenter extends BasePresenterImpl {

    private final MessageSingleView singleView;
    private final int messageId;

    public MessageSinglePresenter(HostActivity context, MessageSingleView view, int messageId) {
        super(context, view);
        this.singleView = view;
        this.messageId = messageId;
    }

    @Override
    public void refresh(boolean force) {
        Message message = MessageRepository.findById(getRealm(), messageId);
        // When the message is not found, the view keeps whatever it showed before.
        if (message == null) {
            return;
        }
        if (Arrays.asList(MessageType.FANCY_JSON_MESSAGES).contains(message.getType())) {
            message = MessageHelper.parseMessageJson(getRealm().copyFromRealm(message), message.getText());
        }
        MessageItem item = new MessageItemMapper(getContext(), getUserProfile()).createMessageItem(getContext(), message, 0);
        singleView.setMessageContentOnView(item.getTitle(), item.getBody());
        // Types 13 and 12 each have their own accent icon, and every other type gets the general
        // notification icon.
        singleView.setMessageHeaderImageIconOnView(message.getType() == 13 ? DrawableRes.ic_account_balance_accent_24dp
                : message.getType() == 12 ? DrawableRes.ic_people_accent_24dp : DrawableRes.ic_notification);
    }
}
