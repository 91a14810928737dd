package data;

import java.util.ArrayList;
import java.util.List;

import list.ListItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads pick-list pages from the server. The objects loaded since the last first page are kept in
 * order, so a row made from the object at index i can be looked up by i.
 */
public abstract class RemoteDataLoader<T> implements DataLoader {
    protected final List<T> loaded = new ArrayList<>();
    private Call<List<T>> call;

    protected abstract Call<List<T>> request(String query, int offset, int pageSize);

    protected abstract ListItem toItem(T item, int index);

    /** The part of the reply that is the requested page. */
    protected List<T> page(List<T> reply, int offset) {
        return reply;
    }

    @Override
    public void load(String query, int offset, int pageSize, DataLoadCallback callback) {
        cancel();
        call = request(query, offset, pageSize);
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFailed();
                    return;
                }
                if (offset == 0) {
                    loaded.clear();
                }
                List<ListItem> items = new ArrayList<>();
                for (T item : page(response.body(), offset)) {
                    items.add(toItem(item, loaded.size()));
                    loaded.add(item);
                }
                callback.onLoaded(items, offset, pageSize);
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onFailed();
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** The loaded object at the index, or null. */
    public T getItem(int index) {
        return index >= 0 && index < loaded.size() ? loaded.get(index) : null;
    }
}
