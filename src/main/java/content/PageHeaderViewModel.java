/*
 * Bindable header state: each setter stores its value and then notifies data binding with a
 * generated BR id, so bound views refresh on every set.
 */
package content;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

public class PageHeaderViewModel extends BaseObservable {

    public String title;
    public String headerImageUrl, imagePath;

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
        notifyPropertyChanged(BR.headerImageUrl);
    }

    public void setTitle(String title) {
        this.title = title;
        // The title change is announced under the headerTitle id, so layouts bind to that name.
        notifyPropertyChanged(BR.headerTitle);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        notifyPropertyChanged(BR.imagePath);
    }
}
