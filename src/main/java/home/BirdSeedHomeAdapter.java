/*
 * Shows categories as tiles, each with a title and a logo. setItems only swaps the list, so a
 * caller must then call refreshAdapter for the grid to redraw. Each holder gets its click listener
 * once, when it is created, and that listener looks up the category at the holder's current
 * position at the moment of the tap.
 */
package home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageBindings;
import app.home.HomeListView;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPageCategory;

/**
 * The bird-seed home grid: one tile per category; a tap reports the category's server id.
 */
public class BirdSeedHomeAdapter extends RecyclerView.Adapter<BirdSeedHomeAdapter.ViewHolder> implements HomeListView {

    /**
     * Receives the server id of the tapped category, not its position.
     */
    public interface OnThemeItemClickListener {
        void onThemeItemClick(int itemId);
    }

    private final LayoutInflater inflater;
    /**
     * Starts empty so that getItemCount returns 0 before setItems is called.
     */
    private List<ContentPageCategory> items = new ArrayList<>();
    private OnThemeItemClickListener listener;

    public BirdSeedHomeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnThemeItemClickListener(OnThemeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setItems(List result) {
        // Keeps the caller's list itself, not a copy, and sends no change notice. The raw list
        // must hold only ContentPageCategory objects, or binding fails with a ClassCastException.
        items = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(LayoutRes.bird_seed_home_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContentPageCategory category = items.get(position);
        holder.title.setText(category.getTitle());
        ImageBindings.loadImage(holder.image, category.getLogo());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(IdRes.title);
            image = view.findViewById(IdRes.image);
            view.setOnClickListener(v -> {
                // A tap is ignored when no listener is set, or when the holder has no adapter
                // position, as happens while it is being removed.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onThemeItemClick(items.get(getAdapterPosition()).getServerId());
                }
            });
        }
    }
}
