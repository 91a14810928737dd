/*
 * Binds HeaderViewModel entries, or entries of any subclass, into card rows of a RecyclerView and
 * reports the tapped entry through ItemClickListener. setItems only swaps the list reference, so
 * the caller must trigger a refresh afterwards. Holders read that same list when a tap arrives.
 */
package org.meldafen.ecdc.ui.main.search.overview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import app.databinding.CardItemBaseBinding;

import header.HeaderViewModel;

public class SearchOverviewAdapter extends RecyclerView.Adapter<SearchOverviewAdapter.ItemViewHolder> {

    public LayoutInflater inflater;
    public ItemClickListener listener;

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup root;
        public CardItemBaseBinding binding;

        public ItemViewHolder(ViewGroup root, CardItemBaseBinding binding) {
            super(root);
            this.root = root;
            this.binding = binding;
        }

        /**
         * Ignores taps that arrive while the row has no adapter position, such as during removal
         * or before relayout after a full refresh.
         */
        private void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemClick(items.get(getAdapterPosition()));
        }

        public void bind(HeaderViewModel viewModel) {
            binding.setViewModel(viewModel);
            binding.executePendingBindings();
            // Rebinding replaces the listener; the item is chosen from the position at tap time,
            // not at bind time.
            binding.container.setOnClickListener(this::onClick);
        }
    }

    /**
     * The wildcard lets callers pass, for example, a list typed to a HeaderViewModel subclass; the
     * adapter only reads from it.
     */
    public List<? extends HeaderViewModel> items = new ArrayList<>();

    public SearchOverviewAdapter(LayoutInflater inflater, ItemClickListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SearchOverviewAdapter.ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardItemBaseBinding binding = DataBindingUtil.inflate(inflater, LayoutRes.search_overview_list_item, parent, false);
        return new ItemViewHolder((ViewGroup) binding.getRoot(), binding);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<? extends HeaderViewModel> items) {
        this.items = items;
    }

    public interface ItemClickListener {
        void onItemClick(HeaderViewModel headerViewModel);
    }
}
