// Stand-in for the showcase tour library's targets (not served): the area a step outlines, in the
// overlay's coordinates, or null for none.
package showcasetarget;

import android.graphics.Rect;
import android.view.View;

public abstract class Target {

    public abstract Rect area(View anchor, View overlay);

    static Rect boundsOf(View anchor, View overlay) {
        if (anchor == null || !anchor.isShown()) {
            return null;
        }
        int[] a = new int[2], o = new int[2];
        anchor.getLocationOnScreen(a);
        overlay.getLocationOnScreen(o);
        return new Rect(a[0] - o[0], a[1] - o[1], a[0] - o[0] + anchor.getWidth(), a[1] - o[1] + anchor.getHeight());
    }
}
