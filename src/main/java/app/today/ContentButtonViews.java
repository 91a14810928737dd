/*
 * Holds the container, icon and label views of one content button, so they can be passed around
 * together; the fields are public and also exposed through getters.
 */
package app.today;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ContentButtonViews {
    public ViewGroup container;
    public ImageView image;
    public TextView label;

    public ContentButtonViews(ViewGroup container, ImageView image, TextView label) {
        this.container = container;
        this.image = image;
        this.label = label;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getLabel() {
        return label;
    }
}
