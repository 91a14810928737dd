/*
 * Shows ContentItem2 entries in a RecyclerView, one data-bound row per item, and reports taps
 * through ItemClickListener. The owner passes a list to setItems and must then notify the adapter
 * itself. RecyclerView calls onCreateViewHolder to inflate a row and onBindViewHolder to push an
 * item into that row's binding. Holders read the same items list when a tap arrives.
 */
package org.meldafen.ecdc.ui.main.search.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ItemSearchDetailsBinding;

import content.items.ContentItem2;

public class SearchDetailsAdapter extends RecyclerView.Adapter<SearchDetailsAdapter.ItemViewHolder> {

    public LayoutInflater inflater;
    public ItemClickListener listener;

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup root;
        public ItemSearchDetailsBinding binding;

        public ItemViewHolder(ViewGroup root, ItemSearchDetailsBinding binding) {
            super(root);
            this.root = root;
            this.binding = binding;
        }

        /**
         * Taps are dropped while the row has no adapter position, such as during removal or after
         * notifyDataSetChanged until the next layout, so the list is never indexed with -1.
         */
        private void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemClick(items.get(getAdapterPosition()));
        }

        public void bind(ContentItem2 viewModel) {
            binding.setViewModel(viewModel);
            binding.executePendingBindings();
            // The listener is set again on each bind, but it reads the position at tap time, so a
            // recycled row reports the item it now shows.
            binding.container.setOnClickListener(this::onClick);
        }
    }

    public List<ContentItem2> items = new ArrayList<>();

    public SearchDetailsAdapter(LayoutInflater inflater, ItemClickListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SearchDetailsAdapter.ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the layout root must be
        // a ViewGroup for the cast below.
        ItemSearchDetailsBinding binding = DataBindingUtil.inflate(inflater, LayoutRes.search_details_list_item, parent, false);
        return new ItemViewHolder((ViewGroup) binding.getRoot(), binding);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Stores the given list by reference and sends no notification; a null list makes getItemCount
     * report 0.
     */
    public void setItems(List<ContentItem2> items) {
        this.items = items;
    }

    public interface ItemClickListener {
        void onItemClick(ContentItem2 contentItem);
    }
}
