package app.bookmark;

import item.BookmarkItem;
import app.selection.SelectableAdapter;

import java.util.List;

/**
 * View contract for a bookmark list whose items can be replaced whole or inserted at a position.
 */
public interface BookmarkListView extends SelectableAdapter
{
    public void setItems(List /* List<BookmarkItem> */ items);
    public void addItem(int position, BookmarkItem item);
}
