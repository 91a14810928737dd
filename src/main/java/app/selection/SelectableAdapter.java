package app.selection;

import java.util.List;

/**
 * SelectionController casts getItems to SelectableItem and removes entries from the returned list
 * directly, so that list must be mutable.
 */
public interface SelectableAdapter {

    /**
     * @return a list of selectable items
     */
    List getItems();

    /**
     * notify that an item at position has changed
     */
    void notifyItemChanged(int position);

    /**
     * @return The number of items in the adapter
     */
    int getItemCount();

    /**
     * notify that an item at position was removed
     */
    void notifyItemRemoved(int position);

    /**
     * notify that the entire data set is changed
     */
    void notifyDataChanged();
}
