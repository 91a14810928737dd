/*
 * Holds one list item's id, title, message and background for data binding; the title, message and
 * background setters raise change events through the generated BR ids so bound views refresh.
 */
package content.items;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

/**
 * UI-facing content item with observable title and background.
 */
public class ContentItem2 extends BaseObservable {
    /**
     * setId raises no change event, so a changed id does not refresh bound views by itself.
     */
    public int id;
    public String title;
    public Drawable background;
    public String message;

    public Drawable getBackground() {
        return background;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(Drawable drawable) {
        background = drawable;
        notifyPropertyChanged(BR.background);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(BR.message);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }
}
