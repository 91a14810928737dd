/*
 * View side of the overview: binds the header card, scrolls the list, and holds a one-shot
 * scroll-to-today flag.
 */
package overview;

import content.PageHeaderViewModel;

import app.base.BaseView;

public interface OverviewView extends BaseView {

    void bind(PageHeaderViewModel original);

    void scrollListToPosition(int position);

    boolean scrollToTodayItemAfterDataLoading();

    void setScrollToTodayItemAfterDataLoading(boolean scrollToToday);
}
