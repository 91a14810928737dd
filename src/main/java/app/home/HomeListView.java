package app.home;

import java.util.List;

/**
 * View side of the home list. The item count is what the list shows.
 */
public interface HomeListView {
    void refreshAdapter();

    int getItemCount();

    void setItems(List result);
}
