/*
 * Backs a pick list whose item rows use the platform's simple list layouts. When checkable they
 * are single-choice, with the row whose id equals selectedId checked, and a tap reports the item
 * id to the listener. setLoading adds or removes one trailing progress-bar row and redraws. The
 * item setters change only the list, so refresh must follow to redraw.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ItemSelectedListener;

import list.ListItem;

/**
 * Shows pick-list rows; a tap reports the row's item id. While loading, a progress row follows
 * the items.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int selectedId;
    private final Context context;
    private final ItemSelectedListener listener;
    private final boolean checkable;
    private final List<ListItem> items = new ArrayList<>();
    private boolean loading;

    public ItemAdapter(int selectedId, Context context, ItemSelectedListener listener, boolean checkable) {
        this.selectedId = selectedId;
        this.context = context;
        this.listener = listener;
        this.checkable = checkable;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void addItems(List<ListItem> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /** The number of items, without the progress row. */
    public int getItemCount_2() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        // E.g. three items while loading give four rows, the last being the progress bar.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an item row, type 1 the progress row after the last item.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both platform layouts have a TextView at their root, a CheckedTextView for the
        // single-choice one, which onBindViewHolder relies on when casting.
        View view = viewType == 1 ? new ProgressBar(context) : LayoutInflater.from(context).inflate(checkable
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress row has nothing to bind.
        if (position >= items.size()) {
            return;
        }
        ListItem item = items.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(item.getTitle());
        if (checkable) {
            ((CheckedTextView) text).setChecked(item.getId() == selectedId);
        }
        // The listener is reset on each bind, so a reused row reports its current item.
        text.setOnClickListener(v -> listener.onItemSelected(item.getId()));
    }
}
