// Stand-in for the showcase tour library's ActivitiesTarget (not served): outlines the middle of
// the screen, where the list rows are.
package showcasetarget;

import android.graphics.Rect;
import android.view.View;

public class ActivitiesTarget extends Target {

    @Override
    public Rect area(View anchor, View overlay) {
        int h = overlay.getHeight();
        return new Rect(0, h / 4, overlay.getWidth(), h * 3 / 4);
    }
}
