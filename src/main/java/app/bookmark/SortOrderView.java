/*
 * View contract that marks a given int sort order as the selected one.
 */
package app.bookmark;

import app.base.BaseView;

public interface SortOrderView extends BaseView
{
    public void showSortOrderAsSelected(int sortOrder);
}
