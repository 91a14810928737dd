/*
 * View contract the presenter uses to build the pager, fill its tabs and read the current page.
 */
package contentpage;

import app.base.BaseView;

public interface ContentPageHostView extends BaseView {
    int getCurrentViewPagerItem();

    void initAdapter();

    void setInitialSelectedPage();

    int getTabCount();

    void addTab(String page);
}
