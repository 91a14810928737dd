/*
 * A list row that shows a single styled (spanned) text.
 */
package textitem;

import android.text.Spanned;

public interface TextItem {

    Spanned getText();
}
