package display;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.content.ContentItem2;

/**
 * Adds the views of content items to a container, in order: texts in the given font size (sp),
 * images scaled to the screen width less the container's padding, and taps sent to the listener.
 */
public class ContentDisplayer {

    private final Context context;
    private final ContentItem2.ItemClickListener listener;

    public ContentDisplayer(Context context, ContentItem2.ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public <T extends ContentItem2> void display(ViewGroup container, List<T> items, int fontSize) {
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels
                - container.getPaddingLeft() - container.getPaddingRight();
        for (T item : items) {
            View view = item.createView(context, listener, 0, Integer.MIN_VALUE, maxWidth, true, true);
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
            container.addView(view);
        }
    }
}
