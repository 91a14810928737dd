/*
 * Screen-level view for the messages presenter: compose button visibility, opening compose, and
 * the text shown when the list is empty.
 */
package app.messages;

import app.base.BaseView;

public interface MessageListView2 extends BaseView {

    void showCreateMessageButton(boolean show);

    void openComposeMessageScreen();

    void setPlaceHolderText(int placeHolderText);

}
