// Stand-in for Realm's RealmRecyclerViewAdapter (android-adapters): a RecyclerView adapter over a
// Realm collection that, with autoUpdate, redraws after a commit changed its results.
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    private final boolean autoUpdate;
    private OrderedRealmCollection<T> data;
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        listen(data, true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listen(data, false);
    }

    private void listen(OrderedRealmCollection<T> collection, boolean on) {
        // Only RealmResults are watched and every change redraws all items; Realm's adapter also
        // watches a RealmList and reports the changed item ranges.
        if (!autoUpdate || !(collection instanceof RealmResults) || !collection.isValid()) return;
        if (on) ((RealmResults<T>) collection).addChangeListener(listener);
        else ((RealmResults<T>) collection).removeChangeListener(listener);
    }

    @Override
    public int getItemCount() {
        return data != null && data.isValid() ? data.size() : 0;
    }

    public T getItem(int index) {
        return data != null && data.isValid() ? data.get(index) : null;
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (hasObservers()) {
            listen(this.data, false);
            listen(data, true);
        }
        this.data = data;
        notifyDataSetChanged();
    }
}
