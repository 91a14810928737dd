/*
 * These are the display calls MessageSinglePresenter makes on its view for one message.
 */
package message;

import app.base.BaseView;

public interface MessageSingleView extends BaseView {

    void setMessageContentOnView(String messageTitle, String message);

    void setMessageHeaderImageIconOnView(int iconResId);
}
