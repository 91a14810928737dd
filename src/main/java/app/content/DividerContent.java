/*
 * Draws a thin horizontal rule between content items; no createView argument other than the
 * context changes the result.
 */
package app.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.resources2.ColorRes;
import app.resources2.DimenRes;

public class DividerContent extends ContentItem2 {
    public DividerContent() {
    }

    @Override
    public View createView(Context ctx, ItemClickListener listener, int gravityOverride, int textColor, int maxWidth, boolean clickable, boolean linksEnabled) {
        int dividerMarginPx = ctx.getResources().getDimensionPixelOffset(DimenRes.course_content_hr_vert_margin);
        View divider = new View(ctx);
        // -1 is MATCH_PARENT and 1 is a height in pixels, so the rule spans the parent and stays
        // one pixel thick on every screen density.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, 1);
        params.setMargins(0, dividerMarginPx, 0, dividerMarginPx);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(ContextCompat.getColor(ctx, ColorRes.textColorDarkGrey));
        return divider;
    }
}
