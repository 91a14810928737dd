/*
 * Declares the screen calls MessageComposePresenter makes; setToValueText takes a string resource
 * id, not text.
 */
package app.messages;

import app.base.BaseView;

public interface MessageComposeView extends BaseView {

    void closeScreen();

    void setFromValueText(String text);

    void setToValueText(int strResId);
}
