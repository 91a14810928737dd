/*
 * Stacks bullet rows vertically for a content group, with one simple view per BulletItem child in
 * insertion order and a bottom padding taken from the course list dimension.
 */
package ui.course;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.resources2.DimenRes;

import java.util.ArrayList;
import java.util.List;

public class ContentGroupItem extends BaseDisplayItem {
    public List<BulletItem> children = new ArrayList<>();

    public ContentGroupItem(int level) {
        super(level);
    }

    @Override
    public View createView(Context context, ItemClickListener itemClickListener, int containerWidth, int containerHeight, int containerLevel, boolean addPaddingBottom, boolean isParentNew) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Only bottom padding is applied; left, top and right stay zero.
        int paddingBottom = context.getResources().getDimensionPixelOffset(DimenRes.course_content_list_bottom_padding);
        layout.setPadding(0, 0, 0, paddingBottom);
        for (BulletItem child : children) {
            // Every child receives the same level and flags; width and height are not forwarded.
            layout.addView(child.createSimpleView(context, itemClickListener, containerLevel, addPaddingBottom, isParentNew));
        }
        return layout;
    }

    public void addChild(BulletItem group) {
        children.add(group);
    }
}
