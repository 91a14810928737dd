package paging;

/**
 * Asks for the next page when the list is scrolled down to within the threshold of its last item
 * and no page is loading.
 */
public class SearchEvents implements ListStateHandler {
    public interface SearchEventListener {
        void onLoadMore();
    }

    private final SearchEventListener listener;
    private final int threshold;
    private boolean loading;

    public SearchEvents(SearchEventListener listener, int threshold) {
        this.listener = listener;
        this.threshold = threshold;
    }

    @Override
    public void onLoadStarted() {
        loading = true;
    }

    @Override
    public void onLoadFinished() {
        loading = false;
    }

    @Override
    public void onScrolled(boolean enabled, int dx, int dy, int lastVisibleItem, int itemCount) {
        if (enabled && dy > 0 && !loading && lastVisibleItem + threshold >= itemCount) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
