/*
 * Binds a fixed item index to a click handler, so one callback can serve many views and learn
 * which index was tapped.
 */
package app.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final ItemClickCallback callback;
    public final int position;

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The view passed on is the one clicked.
        callback.onItemClick(this.position, v);
    }
}
