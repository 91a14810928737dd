// Stand-in for the showcase tour library's NavBarTarget (not served): outlines the anchor view.
package showcasetarget;

import android.graphics.Rect;
import android.view.View;

public class NavBarTarget extends Target {

    @Override
    public Rect area(View anchor, View overlay) {
        return boundsOf(anchor, overlay);
    }
}
