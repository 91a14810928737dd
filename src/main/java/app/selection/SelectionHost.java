package app.selection;

/**
 * Implemented by the screen that owns the delete action mode. The controller may call
 * stopDeleteActionMode when no mode is active.
 */
public interface SelectionHost {

    /**
     * @return true if action mode is active
     */
    boolean isDeleteActionModeActive();

    /**
     * start the action delete mode
     */
    void startDeleteActionMode();

    /**
     * stop the action mode
     */
    void stopDeleteActionMode();

    /**
     * update the title of the current action mode
     */
    void setDeleteActionModeTitle(String title);

    /**
     * show a undo delete snackbar with count
     * of the deleted items
     */
    void showUndoDeleteSnackBar(int count);
}
