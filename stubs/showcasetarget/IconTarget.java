// Stand-in for the showcase tour library's IconTarget (not served): outlines the anchor view.
package showcasetarget;

import android.graphics.Rect;
import android.view.View;

public class IconTarget extends Target {

    @Override
    public Rect area(View anchor, View overlay) {
        return boundsOf(anchor, overlay);
    }
}
