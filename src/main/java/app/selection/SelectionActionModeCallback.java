/*
 * Connects the support ActionMode used for multi-select deletion to SelectionController. It shows
 * a delete menu, forwards the delete action and clears the selection when the mode ends.
 */
package app.selection;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.resources2.IdRes;
import app.resources2.MenuRes;

import androidx.appcompat.view.ActionMode;

public class SelectionActionModeCallback implements ActionMode.Callback {

    public SelectionController owner;

    public SelectionActionModeCallback(SelectionController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(MenuRes.action_delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // However the mode ends, including through back, every item is deselected.
        owner.clearSelection();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (item.getItemId() == IdRes.action_delete_items) {
            owner.requestDelete();
        }

        // Returns false even when delete was handled; requestDelete stops the action mode itself
        // once something has been removed.
        return false;
    }
}
