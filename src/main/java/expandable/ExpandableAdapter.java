/*
 * Flattens a list of expandable title items into RecyclerView rows: each title, followed by its
 * children when it is open. setItems registers the adapter as the toggle listener of each item. A
 * click on a title then flips the item, which calls onToggled, and onToggled logs the opening and
 * rebuilds the rows. The rows list mixes ExpandableItem and ExpandableChildItem objects, and
 * instanceof picks view type 0 or 1 for each position.
 */
package expandable;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.analytics.ExpandableResourcesTocLogger;
import app.databinding.ExpandableItemBinding;
import app.resources2.LayoutRes;
import itemlist.PageList;

/**
 * A list of title rows; an open row shows its children (page texts) below it. Opening a row is
 * logged with the id of its first child.
 */
public class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PageList, ExpandableItem.ToggleListener {

    private final Context context;
    /**
     * A copy of the list passed to setItems.
     */
    private List<ExpandableItem> items;
    /**
     * The flattened rows that adapter positions index into; refresh rebuilds the list in full.
     */
    private final List<Object> rows = new ArrayList<>();

    public ExpandableAdapter(Context context, List<ExpandableItem> items) {
        this.context = context;
        setItems(items);
    }

    @Override
    public void setItems(List list) {
        // Because the list is raw, it must hold only ExpandableItem objects; any other element
        // fails with a ClassCastException in the loop below.
        items = new ArrayList<ExpandableItem>(list);
        for (ExpandableItem item : items) {
            item.setToggleListener(this);
        }
        refresh();
    }

    @Override
    public void refresh() {
        // Example: title A open with 2 children, then title B closed, gives the rows A, a1, a2, B,
        // which is 4 rows.
        rows.clear();
        for (ExpandableItem item : items) {
            rows.add(item);
            if (item.isExpanded()) {
                rows.addAll(item.getChildren());
            }
        }
        // The whole list changes at once, so no finer change notice is sent.
        notifyDataSetChanged();
    }

    @Override
    public void onToggled(ExpandableItem item) {
        // Only opening is logged, not closing, and only when there is a child; the id and language
        // come from the first child.
        if (item.isExpanded() && !item.getChildren().isEmpty()) {
            ExpandableChildItem child = item.getChildren().get(0);
            ExpandableResourcesTocLogger.logItemExpanded(child.getId(), child.getLanguage(), context);
        }
        refresh();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a title row and 1 marks a child text row; onCreateViewHolder branches on these
        // values.
        return rows.get(position) instanceof ExpandableItem ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            // Title rows are inflated through data binding so that onBindViewHolder can get the
            // binding back with getBinding.
            ExpandableItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutRes.resources_toc_item_exp_title, parent, false);
            view = binding.getRoot();
        } else {
            // 12dp converted to pixels gives the child text an inset on the left and right and
            // padding below, with none above.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view = new TextView(context);
            view.setPadding(padding, 0, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof ExpandableItem) {
            ExpandableItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            binding.setItem((ExpandableItem) row);
            // A size in pixels set here replaces the size from the layout.
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ExpandableItem) row).getTitleSize());
            // Applies the new item to the view now instead of at the next binding pass.
            binding.executePendingBindings();
        } else {
            TextView text = (TextView) holder.itemView;
            text.setText(((ExpandableChildItem) row).getContent());
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ExpandableChildItem) row).getFontSize());
        }
    }
}
