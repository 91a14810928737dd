/*
 * Holds the display values of one page or message row, all set once in the constructor. It extends
 * BaseObservable for data binding, but since it has no setters it never sends a change notice.
 */
package home;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import androidx.databinding.BaseObservable;

/**
 * A page (type 2) or message (type 1) row; the header is the page's theme title.
 */
public class HomeListItem extends BaseObservable implements HomeItem {

    private final int id;
    /**
     * HomeItemBuilder passes 2 for a ContentPage and 1 for any other item.
     */
    private final int type;
    private final int dayNumber;
    /**
     * Fixed when the row is built; it does not change when the day changes later.
     */
    private final boolean today;
    private final String title;
    private final Spanned text;
    private final String header;
    private final String image;
    /**
     * Null when the theme is missing or has no colour.
     */
    private final Drawable background;

    public HomeListItem(int id, int type, int dayNumber, boolean today, String title, Spanned text,
                        String header, String image, Drawable background) {
        this.id = id;
        this.type = type;
        this.dayNumber = dayNumber;
        this.today = today;
        this.title = title;
        this.text = text;
        this.header = header;
        this.image = image;
        this.background = background;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getDayNumber() {
        return dayNumber;
    }

    public boolean isToday() {
        return today;
    }

    public String getTitle() {
        return title;
    }

    public Spanned getText() {
        return text;
    }

    public String getHeader() {
        return header;
    }

    public boolean isHeaderVisible() {
        // A null or empty header hides it, for example on a page that has no theme.
        return header != null && !header.isEmpty();
    }

    public String getImage() {
        return image;
    }

    public Drawable getBackground() {
        return background;
    }
}
