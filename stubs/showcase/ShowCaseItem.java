// Stand-in for the showcase tour library's step (not served): an optional anchor view, the target
// that says what to outline, and the text.
package showcase;

import android.view.View;

import showcasetarget.Target;

public class ShowCaseItem {

    final View anchor;
    final Target target;
    final String text;

    public ShowCaseItem(View anchor, Target target, String text) {
        this.anchor = anchor;
        this.target = target;
        this.text = text;
    }

    public ShowCaseItem(Target target, String text) {
        this(null, target, text);
    }
}
