/*
 * Sets a view's LinearLayout weight and reassigns the params so the change applies; params of
 * another type throw ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

public abstract class WeightBindings {

    public static void setWeight(View view, float weight) {
        final LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) view.getLayoutParams();

        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

}
