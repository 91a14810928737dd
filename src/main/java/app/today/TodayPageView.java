/*
 * Display operations the today presenter drives. Content buttons are addressed by their index in
 * the presenter's button list, and the lets-go button has its own show, text and consumed-state
 * calls.
 */
package app.today;

import app.base.BaseView;

public interface TodayPageView extends BaseView {
    void analyticsLogPageOpened();
    void analyticsLogPageClosed();
    void showButtonLetsGo(boolean show);
    void setButtonLetsGoText(String text);
    void setContentButtonConsumedState(int index, boolean isConsumed);
    void setContentButtonIcon(int index, int iconId);
    void setContentButtonMainBackground(int index, int color);
    void setContentButtonText(int index, String text);
    void setLetsGoButtonConsumedState(boolean isConsumed);
    void showContentButton(int index, boolean show);
    void showContentButtonsOnTwoLines();
}
