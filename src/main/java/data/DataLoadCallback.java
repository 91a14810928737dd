package data;

import java.util.List;

/**
 * Receives one page of list items, or the failure.
 */
public interface DataLoadCallback {
    void onLoaded(List list, int offset, int pageSize);

    void onFailed();
}
