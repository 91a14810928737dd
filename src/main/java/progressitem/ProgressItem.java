/*
 * Data-binding model for one theme's progress row. Each setter stores its value and then calls
 * notifyPropertyChanged with the matching generated BR id, so bound layouts update only that
 * field. The getters return the fields unchanged.
 */
package progressitem;

import android.text.Spanned;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

public class ProgressItem extends BaseObservable {

    /**
     * The title is a Spanned so that markup such as the bold text built by ProgressItemBuilder can
     * render.
     */
    public Spanned title;
    public String subtitle;
    public String imageUrl;

    public int color;
    /**
     * completedCount and pageCount are filled from the same group of pages: pages with a saved
     * state, out of all pages in the group.
     */
    public int completedCount;
    public int pageCount;
    public int serverId;

    public int getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getServerId() {
        return serverId;
    }

    public Spanned getTitle() {
        return title;
    }

    public void setColor(int color) {
        this.color = color;
        notifyPropertyChanged(BR.color);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        notifyPropertyChanged(BR.imageUrl);
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
        notifyPropertyChanged(BR.completedCount);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyPropertyChanged(BR.pageCount);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(BR.subtitle);
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
        notifyPropertyChanged(BR.serverId);
    }

    public void setTitle(Spanned title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }
}
