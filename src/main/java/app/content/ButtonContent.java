/*
 * Describes a button item and builds its Android view. createView makes a Button sized to its text
 * and labels it. It places the button with the stored or overriding gravity and reports clicks on
 * it to the listener with this item.
 */
package app.content;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.resources2.DimenRes;

public class ButtonContent extends ContentItem2 {
    public String target;
    public String label;

    public ButtonContent(String target, int gravity, String label) {
        this.target = target;
        this.label = label;
        this.setGravity(gravity);
    }

    /**
     * The clicked view is not used. The listener is dereferenced only at click time, so a null
     * listener fails then rather than when the view is built.
     */
    private void notifyClicked(ItemClickListener listener, View v) {
        listener.onItemClicked(this);
    }

    @Override
    public View createView(Context ctx, ItemClickListener listener, int gravityOverride, int textColor, int maxWidth, boolean clickable, boolean linksEnabled) {
        Resources resources = ctx.getResources();
        Button button = new Button(ctx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);

        params.gravity = gravityOverride == 0 ? this.getGravity() : gravityOverride;
        params.setMargins(0, 0, 0, resources.getDimensionPixelOffset(DimenRes.content_button_bottom_margin));
        button.setLayoutParams(params);
        button.setOnClickListener((v) -> this.notifyClicked(listener, v));
        button.setText(label);
        return button;
    }

    public String getTarget() {
        return this.target;
    }
}
