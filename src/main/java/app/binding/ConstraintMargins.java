/*
 * Sets a view's top margin by casting its layout params to the ConstraintLayout type and
 * reassigning them so the change applies.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Utility method to modify ConstraintLayout margins.
 */
public abstract class ConstraintMargins {

    public static void setTopMargin(View view, float pixels) {
        ViewGroup.MarginLayoutParams layoutParams =
            (ConstraintLayout.LayoutParams) view.getLayoutParams();

        // The float is truncated toward zero, so 12.9 pixels becomes a 12 pixel margin.
        layoutParams.topMargin = (int) pixels;

        view.setLayoutParams(layoutParams);
    }

}
