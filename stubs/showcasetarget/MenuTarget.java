// Stand-in for the showcase tour library's MenuTarget (not served): outlines the drawer button at
// the top start of the toolbar.
package showcasetarget;

import android.graphics.Rect;
import android.view.View;

public class MenuTarget extends Target {

    @Override
    public Rect area(View anchor, View overlay) {
        int size = (int) (56 * overlay.getResources().getDisplayMetrics().density);
        int top = overlay.getRootWindowInsets() != null ? overlay.getRootWindowInsets().getSystemWindowInsetTop() : 0;
        return new Rect(0, top, size, top + size);
    }
}
