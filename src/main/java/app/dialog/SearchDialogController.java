/*
 * Runs the search-and-page flow behind a SearchDialog. show stores the options, builds the
 * ItemAdapter and a SearchEvents paging tracker, and may load the first page. After that,
 * onQueryChanged restarts loading from offset 0, scroll reports reach the tracker through
 * onPageScrolled, and onLoadMore appends the next page. Every load goes through loadData, whose
 * DataLoader callback ends in onLoadSuccess or onLoadFailed, and each of those finishes with
 * updateViewState. show must run first, because it creates the adapter, tracker and view reference
 * that the other methods use.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import paging.ListStateHandler;
import paging.SearchEvents;
import paging.SearchEvents.SearchEventListener;

import data.DataLoadCallback;
import data.DataLoader;

import recycler.ItemAdapter;
import list.ListItem;

import java.util.List;

public class SearchDialogController implements SearchEventListener  {
    public ItemAdapter adapter;
    public DataLoader dataLoader;
    public String query;
    public int pageSize;
    public ListStateHandler listState;
    public boolean resetOnLoad;
    public boolean showProgress;
    public boolean allowEmptyQuery;
    public String initialTitle;
    public String emptyTitle;
    public String emptyQueryTitle;
    public DialogView view;
    public boolean ready;

    /**
     * Scans the adapter's current items in order and returns the first one with a matching id, or
     * null when none matches or the list is empty.
     */
    public ListItem findItemById(int id) {
        for (ListItem item : (List<ListItem>) adapter.getItems()) {
            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    public void show(Context context, SearchDialog dialog, String title, String emptyTitle, boolean resetOnLoad, String emptyQueryTitle, int selectedPosition, boolean showTitle, boolean showProgress, boolean allowEmptyQuery, int pageSize, int spacing, ItemSelectedListener itemSelectedListener, DataLoader dataLoader, boolean dismissible) {
        this.view = dialog;
        this.initialTitle = title;
        this.emptyTitle = emptyTitle;
        this.resetOnLoad = resetOnLoad;
        this.emptyQueryTitle = emptyQueryTitle;
        this.showProgress = showProgress;
        this.allowEmptyQuery = allowEmptyQuery;
        this.pageSize = pageSize;
        this.dataLoader = dataLoader;
        this.ready = dismissible;

        // An item pick goes to the listener and then closes the dialog through
        // selectItemAndDismiss.
        adapter = new ItemAdapter(selectedPosition, context, p -> selectItemAndDismiss(itemSelectedListener, dialog, p), true);
        dialog.setAdapter(adapter);

        listState = new SearchEvents(this, spacing);

        if(showTitle) {
            dialog.addScrollListener();
        }

        // When empty queries are allowed, the first page (query null, offset 0) loads at once;
        // otherwise only the progress view shows until a query arrives.
        if(allowEmptyQuery) {
            loadData(null, 0, pageSize, true, dataLoader);
        } else {
            dialog.setProgressVisible(true, false);
        }
    }

    public final void loadData(String query, int offset, int pageSize, boolean resetOnLoad, DataLoader dataLoader) {
        if(showProgress)
            adapter.setLoading(true);

        // A reset clears the items and the search view before the request, so new results replace
        // the old ones; paging passes false so the shown pages stay.
        if(resetOnLoad)
            reset();
        listState.onLoadStarted();
        dataLoader.load(query, offset, pageSize, new DataLoadCallback() {
            @Override
            public void onLoaded(List list, int offset, int pageSize) {
                onLoadSuccess(list);
            }

            @Override
            public void onFailed() {

                onLoadFailed();
            }
        });
    }

    public final void onLoadSuccess(List items) {
        // setProgressVisible gets the stored resetOnLoad option rather than this load's reset
        // flag, and an empty page skips the call.
        if(!items.isEmpty()) {
            view.setProgressVisible(resetOnLoad, true);
        }

        listState.onLoadFinished();

        if(showProgress)
            adapter.setLoading(false);

        updateItems(items);
        updateViewState(true);
    }

    public final void updateViewState(boolean hasData) {
        if (hasData) {
            // With data, an empty query shows emptyTitle and a typed one shows initialTitle; the
            // empty view shows exactly when the adapter holds no items, and the hint is hidden
            // then.
            if (TextUtils.isEmpty(query)) {
                view.setTitle(emptyTitle);
            } else {
                view.setTitle(initialTitle);
            }

            if (adapter.getItemCount_2() == 0) {
                view.setHintVisible(false);
                view.setEmptyVisible(true);
            } else {
                view.setHintVisible(true);
                view.setEmptyVisible(false);
            }
        } else {
            // After a failure the view changes only when emptyQueryTitle is set; otherwise the
            // title, hint and empty state keep their previous values.
            if (!TextUtils.isEmpty(emptyQueryTitle)) {
                view.setHintVisible(false);
                view.setTitle(emptyQueryTitle);
                view.setEmptyVisible(true);
            }
        }
    }

    public final void updateItems(List items) {
        adapter.addItems(items);
        adapter.refresh();
    }

    public void onPageScrolled(int totalItemCount, int visibleItemCount, int pastVisibleItems) {
        listState.onScrolled(true, totalItemCount, visibleItemCount, pastVisibleItems, adapter.getItemCount_2());
    }

    public final void onLoadFailed() {
        listState.onLoadFinished();

        if(showProgress)
            adapter.setLoading(false);

        adapter.clearItems();
        updateViewState(false);
    }

    public void onQueryChanged(String query) {
        this.query = query;

        // Example: typing "ab" loads offset 0 with a reset. Clearing the text reloads with that
        // empty query when allowEmptyQuery is set; otherwise it cancels the loader and shows an
        // empty list.
        if(!TextUtils.isEmpty(this.query)) {
            loadData(this.query, 0, this.pageSize, true, this.dataLoader);
        } else if (this.allowEmptyQuery) {
            loadData(this.query, 0, this.pageSize, true, this.dataLoader);
        } else {
            dataLoader.cancel();

            if(showProgress)
                adapter.setLoading(false);
            adapter.clearItems();
            adapter.refresh();
            updateViewState(true);
        }
    }

    public final void reset() {
        adapter.clearItems();
        view.resetSearchView();
        updateViewState(true);
    }

    public void dismissDialog() {
        // Dismisses only while a query is typed; with an empty query the call does nothing.
        if (!TextUtils.isEmpty(this.query)) {
            view.dismiss2();
        }
    }

    @Override
    public void onLoadMore() {
        // Posting defers the load to the view's message queue, so the adapter is not changed
        // inside the scroll callback that asked for more.
        view.getRecyclerView().post(() -> reloadData());
    }

    public boolean isReady() {
        return ready;
    }

    // Loads the next page, appending after the items already shown
    private void reloadData() {
        // Example: with 40 items shown and pageSize 40, the request is offset 40, size 40, with no
        // reset.
        loadData(this.query, adapter.getItemCount_2(), this.pageSize, false, this.dataLoader);
    }

    public static void selectItemAndDismiss(ItemSelectedListener itemSelectedListener, SearchDialog dialog, int p) {
        itemSelectedListener.onItemSelected(p);
        dialog.dismissDialog();
    }

}
