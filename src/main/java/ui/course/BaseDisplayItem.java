/*
 * Base for course display items, holding the nesting depth given at construction.
 */
package ui.course;

import app.content.ContentItem2;

public abstract class BaseDisplayItem extends ContentItem2 {
    public int depth;

    public BaseDisplayItem(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
}
