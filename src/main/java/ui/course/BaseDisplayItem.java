package ui.course;

import app.content.ContentItem;

/**
 * Stores the nesting depth each subclass passes to its constructor.
 */
public abstract class BaseDisplayItem extends ContentItem {
    public int depth;

    public BaseDisplayItem(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
}
