/*
 * Operations SearchDialogController calls on its dialog to update the list, title, hint, empty and
 * progress areas, and to dismiss it.
 */
package app.dialog;

import androidx.recyclerview.widget.RecyclerView;

public interface DialogView {

    RecyclerView getRecyclerView();

    void setTitle(String title);

    void setHintVisible(boolean isEmpty);

    void resetSearchView();

    void setProgressVisible(boolean fade, boolean animate);

    void dismiss2();

    void setEmptyVisible(boolean isVisible);
}
