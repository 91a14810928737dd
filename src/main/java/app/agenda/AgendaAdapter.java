/*
 * Adapts a list of ListItemViewModel rows to a RecyclerView, inflating one data-bound agenda row
 * per item and pushing each model into that row's binding. The presenter feeds it only through the
 * AgendaView interface: setItems replaces the list, and notifyDataSetChanged then makes the
 * RecyclerView rebind every row.
 */
package app.agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AgendaListItemBinding;
import app.listitem.ListItemViewModel;
import app.resources2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.ItemViewHolder> implements AgendaView {
    /**
     * Replaced by reference in setItems; getItemCount and bindItem read it directly, so it must
     * never be set to null.
     */
    public List<ListItemViewModel> items =new ArrayList<>();
    public LayoutInflater inflater;

    public AgendaAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position)
    {
        bindItem(holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position)
    {
        holder.bind(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself when it lays it
        // out.
        AgendaListItemBinding binding = DataBindingUtil.inflate(inflater, LayoutRes.agenda_list_item, parent, false);
        return new ItemViewHolder((ViewGroup) binding.getRoot(), binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void setItems(List<ListItemViewModel> items) {
        // Swaps the list without notifying; the caller must call notifyDataSetChanged afterwards,
        // as AgendaPresenter.showItems does.
        this.items = items;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public ViewGroup container;
        public AgendaListItemBinding binding;

        public ItemViewHolder(ViewGroup container, AgendaListItemBinding binding)
        {
            super(container);
            this.container = container;
            this.binding = binding;
        }

        public void bind(ListItemViewModel item)
        {
            binding.setViewModel(item);
            // Applies the new model at once so the row shows the correct data before it is laid
            // out, not on the next frame.
            binding.executePendingBindings();
        }
    }

}
