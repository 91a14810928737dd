/*
 * Holds the display state of one content list item for data binding and carries it across parcels.
 * Each setter stores its value and fires a change notification for its own property so bound views
 * refresh; writing the public fields directly sends no notification. The parcel constructor reads
 * fields in the same order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package app.content.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

public class ContentItemModel extends BaseObservable implements Parcelable {

    public String title;
    /**
     * icon and backIcon hold drawable resource ids, as ContentItemMapper sets them.
     */
    public int icon;
    public int backIcon;
    public int position;

    public boolean rated;
    public int providerId;
    /**
     * Filled from ContentPagePresenter.getRatingDegrees when saved state exists, otherwise left at
     * 0.
     */
    public int savedStatus;
    public int mediaCount;
    public boolean expanded;
    public boolean highlighted;

    public boolean hasNext;
    public boolean selected;

    public String url;

    /**
     * Leaves every field at its default; ContentItemMapper fills them through the setters.
     */
    public ContentItemModel() {
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public int getProviderId() {
        return providerId;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
        // Only bindings observing BR.title refresh; each setter must pass its own property's id.
        notifyPropertyChanged(BR.title);
    }

    public void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(BR.position);
    }

    public void setIcon(int icon) {
        this.icon = icon;
        notifyPropertyChanged(BR.icon);
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
        notifyPropertyChanged(BR.backIcon);
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
        notifyPropertyChanged(BR.hasNext);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(BR.expanded);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyPropertyChanged(BR.highlighted);
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
        notifyPropertyChanged(BR.mediaCount);
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
        notifyPropertyChanged(BR.providerId);
    }

    public void setRated(boolean rated) {
        this.rated = rated;
        notifyPropertyChanged(BR.rated);
    }

    public void setSavedStatus(int savedStatus) {
        this.savedStatus = savedStatus;
        notifyPropertyChanged(BR.savedStatus);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }

    public void setUrl(String url) {
        this.url = url;
        notifyPropertyChanged(BR.url);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; parcels carry no field
     * names, so swapping two reads such as highlighted and expanded would silently exchange their
     * values.
     */
    public ContentItemModel(Parcel parcel) {
        title  = parcel.readString();
        icon  = parcel.readInt();
        backIcon  = parcel.readInt();
        position  = parcel.readInt();
        // Booleans travel as one byte each: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        rated = parcel.readByte() != 0;
        providerId = parcel.readInt();
        savedStatus = parcel.readInt();
        mediaCount = parcel.readInt();
        highlighted = parcel.readByte() != 0;
        expanded = parcel.readByte() != 0;
        hasNext = parcel.readByte() != 0;
        // A null url is written and read back as null by the Parcel string methods.
        url = parcel.readString();
        selected = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeInt(icon);
        parcel.writeInt(backIcon);
        parcel.writeInt(position);
        parcel.writeByte((byte) (rated ? 1 : 0));
        parcel.writeInt(providerId);
        parcel.writeInt(savedStatus);
        parcel.writeInt(mediaCount);
        parcel.writeByte((byte) (highlighted ? 1 : 0));
        parcel.writeByte((byte) (expanded ? 1 : 0));
        parcel.writeByte((byte) (hasNext ? 1 : 0));
        parcel.writeString(url);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild single items and arrays
     * of them.
     */
    public static final Creator<ContentItemModel> CREATOR = new Creator<ContentItemModel>() {

        public ContentItemModel createFromParcel(Parcel source) {
            return new ContentItemModel(source);
        }

        public ContentItemModel[] newArray(int size) {
            return new ContentItemModel[size];
        }

    };

}
