/*
 * Lets a home view scroll its list and keep a flag for scrolling to the today item after data
 * loads.
 */
package app.home2;

import app.base.BaseView;

public interface HomeScrollView extends BaseView {

    boolean scrollToTodayItemAfterDataLoading();

    void setScrollToTodayItemAfterDataLoading(boolean value);

    void scrollListToPosition(int top);

}
