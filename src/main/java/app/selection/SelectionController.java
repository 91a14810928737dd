package app.selection;

import app.base.BasePresenterImpl;
import app.base.BaseView;

import app.resources2.StringResources;

import host.HostActivity;

import java.util.Iterator;
import java.util.List;

import selectable.SelectableItem;
import selectable.SelectionListener;

/**
 * A SelectionListener implementation that handles long click and item selection.
 */
public abstract class SelectionController extends BasePresenterImpl implements SelectionListener {

    /**
     * SelectionHost with action delete mode
     */
    public SelectionHost host;

    /**
     * adapter containing selectable items
     */
    public SelectableAdapter adapter;

    /**
     * list of items deleted but not removed from db in case of undo
     */
    public Integer[] pendingDeletedIds;

    public SelectionController(HostActivity context, BaseView view, SelectionHost host, SelectableAdapter adapter) {
        super(context, view);
        this.host = host;
        this.adapter = adapter;
    }

    public final void finishIfNoneSelected() {
        if (countSelected() == 0) {
            stopActionMode();
        }
    }

    /**
     * unselect ALL items from the adapter list
     */
    public void deselectAll() {
        // Assumes every adapter item is a SelectableItem.
        for (SelectableItem item : (List<SelectableItem>) adapter.getItems()) {
            item.setSelected(false);
        }
    }

    /**
     * removes the selected items from the adapter and from the data source
     *
     * @return an array of removed item ids
     */
    public final Integer[] removeSelectedItems() {

        //collect IDs matching selection
        Integer[] selectionIds = collectAndRemoveSelected();

        //delete entries from data source
        removeFromDataSource(selectionIds);

        return selectionIds;
    }

    public final Integer[] collectAndRemoveSelected() {
        // The array is sized before iterating. The selection must not change during the loop, or
        // the ids will not fit the array.
        Integer[] selectionIds = new Integer[countSelected()];

        int position = 0;
        int selectionIndex = 0;
        for (Iterator<SelectableItem> iterator = adapter.getItems().iterator(); iterator.hasNext(); ) {
            SelectableItem selectableItem = iterator.next();
            if (selectableItem.isSelected()) {
                selectionIds[selectionIndex++] = selectableItem.getId();
                iterator.remove();
                // position counts only the items kept, so each notified index matches the list
                // after earlier removals. With A, B*, C*, D, both B and C are reported at 1.
                adapter.notifyItemRemoved(position);
            } else {
                position++;
            }
        }

        return selectionIds;
    }

    /**
     * removes a single item from the adapter and the data source
     * and shows the undo snackbar
     */
    public void removeWithUndo(SelectableItem task) {
        int position = adapter.getItems().indexOf(task);
        adapter.getItems().remove(task);
        adapter.notifyItemRemoved(position);

        // This replaces any earlier pending ids, so a later confirmDelete covers only this item.
        pendingDeletedIds = new Integer[1];
        pendingDeletedIds[0] = task.getId();
        removeFromDataSource(pendingDeletedIds);

        host.showUndoDeleteSnackBar(pendingDeletedIds.length);
    }

    /**
     * @return the number of items currently selected
     */
    public int countSelected() {

        int count = 0;
        for (SelectableItem item : (List<SelectableItem>) adapter.getItems()) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * toggle the selection status of an item if action mode is active
     */
    public boolean toggleIfActive(SelectableItem item) {
        if (!host.isDeleteActionModeActive()) {
            return false;
        }

        toggleSelection(item);
        return true;
    }

    public final void toggleSelection(SelectableItem item) {
        item.setSelected(!item.isSelected());
        updateTitle();
        // Deselecting the last selected item ends the action mode.
        finishIfNoneSelected();
    }

    /**
     * deselected all items and stop action mode
     */
    public void clearSelection() {
        stopActionMode();
        deselectAll();
    }

    /**
     * Confirms that the remove request for selected items
     * should proceed to the data source
     */
    public void requestDelete() {
        Integer[] deletedIds = removeSelectedItems();
        // If nothing is selected, no snackbar is shown and the action mode stays open.
        if (deletedIds.length > 0) {
            pendingDeletedIds = deletedIds;
            host.showUndoDeleteSnackBar(pendingDeletedIds.length);

            stopActionMode();
        }
    }

    /**
     * deletes the pending items from the database
     */
    public void confirmDelete() {
        deleteFromDatabase(pendingDeletedIds);
        // Reset to empty so a repeated confirm deletes nothing again.
        pendingDeletedIds = new Integer[0];
    }

    public final void updateTitle() {
        String title = getFormattedString(StringResources.items_selected, countSelected());
        host.setDeleteActionModeTitle(title);
    }

    /**
     * Start the action delete mode.
     */
    public final void startActionMode() {
        host.startDeleteActionMode();
    }

    /**
     * Stop the action delete mode.
     */
    public void stopActionMode() {
        host.stopDeleteActionMode();
    }

    /**
     * abstract method for removing a list of items from data source
     *
     * @param selectionIds ids of items to be removed
     */
    public abstract void removeFromDataSource(Integer[] selectionIds);


    /**
     * abstract method for deleting a list of items from database
     *
     * @param selectionIds ids of items to be deleted
     */
    public abstract void deleteFromDatabase(Integer[] selectionIds);

    /**
     * toggles the item if action mode is active
     */
    @Override
    public void onSelectableClicked(SelectableItem item) {
        toggleIfActive(item);
    }

    @Override
    public void onSelectableLongClicked(SelectableItem item) {

        // A long click opens the mode if needed and then toggles. A long click on the only
        // selected item deselects it, which ends the mode again.
        if (!host.isDeleteActionModeActive()) {
            startActionMode();
        }
        toggleSelection(item);
    }

    /**
     * Refreshes the action mode title.
     */
    @Override
    public void refresh(boolean force) {
        // A disposed controller ignores refresh.
        if (isDisposed()) {
            return;
        }

        updateTitle();
    }
}
