/*
 * Contract between the home list's owner and its adapter: read or replace items, set the row click
 * listener and refresh after changes.
 */
package app.home2;

import android.view.View;

import java.util.List;

import home.HomeItem;
import home.HomeListItem;

public interface HomeListView {

    List<HomeItem> getItems();

    int getItemCount();

    void setClickListener(ItemClickListener mClickListener);

    void setItems(List items);

    // implemented by RecyclerView.Adapter
    void notifyDataSetChanged();

    /**
     * Receives the clicked home list item with its adapter position and row container view.
     */
    interface ItemClickListener {
        void onItemClick(HomeListItem item, int position, View itemView);
    }

}
