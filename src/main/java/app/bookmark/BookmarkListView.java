/*
 * Bookmark list contract on top of SelectableAdapter: replace the whole item list, or insert one
 * bookmark at a position.
 */
package app.bookmark;

import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModel;
import app.selection.SelectableAdapter;

import java.util.List;

public interface BookmarkListView extends SelectableAdapter
{
    public void setItems(List /* List<BookmarkViewModel> */ items);
    public void addItem(int position, BookmarkViewModel item);
}
