/*
 * Bindable state for one page row, filled by PageViewModelMapper; each setter stores its field and
 * notifies data binding with the matching generated BR id so bound views update. Fields are public
 * as well, but direct writes skip that notification.
 */
package content;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

public class PageViewModel extends BaseObservable {

    /**
     * Passed through from the page unchanged.
     */
    public String tools;
    /**
     * Already localized text, resolved from a string resource by the mapper.
     */
    public String groupSizeText;
    public String title;
    public int pageId;
    public int dayNumber;
    /**
     * Holds the id returned by PageFormatter.locationIconRes, not the raw page value.
     */
    public int activityLocation;
    /**
     * Hundredths of an hour, as computed by the mapper; for example 90 minutes is stored as 150.
     */
    public int duration;

    public void setGroupSizeText(String groupSizeText) {
        this.groupSizeText = groupSizeText;
        notifyPropertyChanged(BR.groupSizeText);
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
        notifyPropertyChanged(BR.pageId);
    }

    public void setActivityLocation(int activityLocation) {
        this.activityLocation = activityLocation;
        notifyPropertyChanged(BR.activityLocation);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        notifyPropertyChanged(BR.duration);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public String getTools() {
        return tools;
    }

    public String getGroupSizeText() {
        return groupSizeText;
    }

    public int getPageId() {
        return pageId;
    }

    public int getActivityLocation() {
        return activityLocation;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
        notifyPropertyChanged(BR.dayNumber);
    }

    public void setTools(String tools) {
        this.tools = tools;
        notifyPropertyChanged(BR.tools);
    }
}
