/*
 * Adapter operations the presenter needs to swap, count and read pager pages.
 */
package contentpage;

import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;

public interface PageAdapter {
    List getItems();

    ContentPage getPage(int selectedTabPosition);

    int getCount();

    void setItems(List pages);

    void notifyDataSetChanged();
}
