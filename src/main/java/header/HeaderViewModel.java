package header;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

/**
 * A theme card or header: title text, image, icon and colour. The message is the theme's server
 * id, which a tap on the card passes on.
 */
public class HeaderViewModel extends BaseObservable {

    private String text;
    private String imageUrl;
    private Drawable icon;
    private Drawable background;
    private int message;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        notifyPropertyChanged(BR.text);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        notifyPropertyChanged(BR.imageUrl);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        notifyPropertyChanged(BR.icon);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
        notifyPropertyChanged(BR.background);
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
