/*
 * Bindable view state for one content page that can also be written to and rebuilt from a Parcel.
 * Setters store a value and notify data binding with the matching BR id; writeToParcel and the
 * Parcel constructor copy every field in one fixed order, with booleans packed as single bytes.
 * The parcel path assigns fields directly, so it raises no change notifications.
 */
package app.page;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

public class PageViewModel extends BaseObservable implements Parcelable {
    public String title;
    /**
     * Has no setter or getter here; it is only carried through the parcel.
     */
    public String subtitle;
    public int providerId;
    public boolean showTextButton;
    public boolean hasDayNumber;
    public int position;
    public int textMarginTop;
    public boolean hasRating;
    public boolean hasChildPage;
    public int savedPosition;
    public int mediaFileCount;

    public PageViewModel() {
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
        notifyPropertyChanged(BR.providerId);
    }

    public void setHasRating(boolean hasRating) {
        this.hasRating = hasRating;
        notifyPropertyChanged(BR.hasRating);
    }

    public void setSavedPosition(int savedPosition) {
        this.savedPosition = savedPosition;
        notifyPropertyChanged(BR.savedPosition);
    }

    public void setHasDayNumber(boolean hasDayNumber) {
        this.hasDayNumber = hasDayNumber;
        notifyPropertyChanged(BR.hasDayNumber);
    }

    public void setShowTextButton(boolean showTextButton) {
        this.showTextButton = showTextButton;
        notifyPropertyChanged(BR.showTextButton);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(BR.position);
    }

    public void setTextMarginTop(int textMarginTop) {
        this.textMarginTop = textMarginTop;
        notifyPropertyChanged(BR.textMarginTop);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public int getMediaFileCount() {
        return mediaFileCount;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public int getTextMarginTop() {
        return textMarginTop;
    }

    public boolean isShowTextButton() {
        return showTextButton;
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild instances through the
     * Parcel constructor and to size typed arrays.
     */
    public static final Creator<PageViewModel> CREATOR = new Creator<PageViewModel>() {
        @Override
        public PageViewModel createFromParcel(Parcel parcel) {
            return new PageViewModel(parcel);
        }

        @Override
        public PageViewModel[] newArray(int size) {
            return new PageViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly: title,
        // subtitle, providerId, showTextButton, hasDayNumber, position, hasRating, savedPosition,
        // hasChildPage, textMarginTop, mediaFileCount. A new field goes at the same place in both,
        // or every later value is read from the wrong offset.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.providerId);
        // Booleans are written as one byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        dest.writeByte(this.showTextButton ? (byte) (1) : (byte) (0));
        dest.writeByte(this.hasDayNumber ? (byte) (1) : (byte) (0));
        dest.writeInt(this.position);
        dest.writeByte(this.hasRating ? (byte) (1) : (byte) (0));
        dest.writeInt(this.savedPosition);
        dest.writeByte(this.hasChildPage ? (byte) (1) : (byte) (0));
        dest.writeInt(this.textMarginTop);
        dest.writeInt(this.mediaFileCount);
    }

    public void setHasChildPage(boolean hasChildPage) {
        this.hasChildPage = hasChildPage;
        notifyPropertyChanged(BR.hasChildPage);
    }

    public void setMediaFileCount(int mediaFileCount) {
        this.mediaFileCount = mediaFileCount;
        notifyPropertyChanged(BR.mediaFileCount);
    }

    public PageViewModel(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.providerId = parcel.readInt();
        this.showTextButton = parcel.readByte() != 0;
        this.hasDayNumber = parcel.readByte() != 0;
        this.position = parcel.readInt();
        this.hasRating = parcel.readByte() != 0;
        this.savedPosition = parcel.readInt();
        this.hasChildPage = parcel.readByte() != 0;
        this.textMarginTop = parcel.readInt();
        this.mediaFileCount = parcel.readInt();
    }
}
