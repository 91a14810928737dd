package app.home;

import java.util.List;

/**
 * View side of the home list. Callers treat a null item count like a non-zero one.
 */
public interface HomeListView {
    void refreshAdapter();

    Integer getItemCount();

    void setItems(List result);
}
