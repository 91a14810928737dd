/*
 * View contract that receives a page's text to display.
 */
package contentpage2;

import app.base.BaseView;

public interface ContentView extends BaseView
{
    void loadDataOnView(String text);
}
