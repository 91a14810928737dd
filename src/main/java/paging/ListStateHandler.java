package paging;

/**
 * Tracks a paged list's loading and scrolling to decide when the next page is due.
 */
public interface ListStateHandler {
    void onLoadStarted();

    void onLoadFinished();

    void onScrolled(boolean enabled, int dx, int dy, int lastVisibleItem, int itemCount);
}
