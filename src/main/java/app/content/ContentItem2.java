package app.content;

import android.content.Context;
import android.view.View;

/**
 * Represents a content item (e.g., a text or image) that can be displayed or interacted with.
 */
public abstract class ContentItem2 {
    
    public int gravity;

    /**
     * Creates a view for this content item with minimal configuration.
     */
    public View createSimpleView(Context context, ContentItem2.ItemClickListener listener, int maxWidth, boolean clickable, boolean linksEnabled) {
        // Passes 0 as gravityOverride so the item keeps its own gravity, and Integer.MIN_VALUE as
        // textColor, which TextContent treats as "leave the inflated color unchanged".
        return this.createView(context, listener, 0, Integer.MIN_VALUE, maxWidth, clickable, linksEnabled);
    }

    /**
     * Creates a view for this content item with full configuration options.
     */
    public abstract View createView(Context context, ContentItem2.ItemClickListener listener, int gravityOverride, int textColor, int maxWidth, boolean clickable, boolean linksEnabled);

    public int getGravity() {
        return this.gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Interface for handling click events on content items.
     */
    public interface ItemClickListener {
        /**
         * Called when a content item is clicked.
         */
        void onItemClicked(ContentItem2 item);

        int getPosition();
    }
}
