/*
 * Builds a horizontal row for one bulleted entry. The row has a bullet image on the left and,
 * beside it, a vertical column with a simple view for each child content item, in insertion order.
 * Children are added through addChild before createView builds the row, and the bullet drawable
 * depends on depth.
 */
package ui.course;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.content.ContentItem2;
import app.resources2.DimenRes;
import app.resources2.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class BulletItem extends BaseDisplayItem {
    public List<ContentItem2> children = new ArrayList<>();

    public BulletItem(int level) {
        super(level);
    }

    @Override
    public View createView(Context context, ItemClickListener itemClickListener, int containerWidth, int containerHeight, int containerLevel, boolean addPaddingBottom, boolean isParentNew) {
        Resources res = context.getResources();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(createBullet(context, res, itemClickListener));

        LinearLayout textViewLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // The text column fills the remaining width and is centered vertically against the bullet.
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textViewLayout.setLayoutParams(linearLayoutParams);
        textViewLayout.setOrientation(LinearLayout.VERTICAL);
        for (ContentItem2 child : children) {
            textViewLayout.addView(child.createSimpleView(context, itemClickListener, containerLevel, addPaddingBottom, isParentNew));
        }
        layout.addView(textViewLayout);
        return layout;
    }

    public void addChild(ContentItem2 contentItem) {
        children.add(contentItem);
    }

    public final ImageView createBullet(Context context, Resources res, ItemClickListener clickListener) {
        ImageView imageView = new ImageView(context);
        // The bullet is a square of the bullet-size dimension. Padding is a fifth of it, rounded
        // down by integer division: a 30px size gives 6px on each side.
        int bulletSize = res.getDimensionPixelOffset(DimenRes.displayable_list_bullet_size);
        int padding = bulletSize / 5;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(bulletSize, bulletSize);
        int marginRight = res.getDimensionPixelOffset(DimenRes.displayable_list_bullet_margin_right);
        linearLayoutParams.setMargins(0, 0, marginRight, 0);
        // Any depth above 1 gets the small dot drawable. Depths 0 and 1 use the resource id
        // returned by the click listener's getPosition.
        imageView.setImageResource(getDepth() > 1 ? DrawableRes.ic_dot_6dp : clickListener.getPosition());
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(linearLayoutParams);
        return imageView;
    }

    public ContentItem2 getChild(int position) {
        // Returns null for any position at or past the end, including when the list is empty. A
        // negative position still reaches get and throws.
        if (children.size() == 0) return null;
        if (children.size() <= position) return null;
        return children.get(position);
    }

    public List<ContentItem2> getChildren() {
        return children;
    }
}
