package itemlist;

import java.util.List;

/**
 * Provides a consistent interface for refreshing and updating a list of data.
 */
public interface PageList {
    int getItemCount();

    void refresh();

    void setItems(List list);
}
