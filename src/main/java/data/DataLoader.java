package data;

/**
 * Loads pick-list items page by page for a search text (null: everything).
 */
public interface DataLoader {
    void load(String query, int offset, int pageSize, DataLoadCallback callback);

    /** Drops the running request; its callback is not called. */
    void cancel();
}
