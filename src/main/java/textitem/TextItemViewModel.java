package textitem;

import android.text.Spanned;

import androidx.databinding.BaseObservable;

import home.HomeItem;

/**
 * One line of text; in the home list it is the title above a day's rows.
 */
public class TextItemViewModel extends BaseObservable implements TextItem, HomeItem {

    private final Spanned text;
    private final int dayNumber;

    public TextItemViewModel(Spanned text, int dayNumber) {
        this.text = text;
        this.dayNumber = dayNumber;
    }

    @Override
    public Spanned getText() {
        return text;
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public int getDayNumber() {
        return dayNumber;
    }
}
