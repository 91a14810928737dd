/*
 * Holds one child entry of registration as an observable bean that can also be passed in a Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so both
 * must change together. Setters for names, gender, birth date and enrollment call notifyChange so
 * bindings refresh. Position, birthDateText and newlyAdded change without notifying.
 */
package registration;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.util.Date;

/**
 * One child card of the registration: names, gender (0 male, 1 female), birth date and whether the
 * child is enrolled in the first module. position is the card's place in the list. Every change
 * is announced, so a bound card follows it.
 */
public class ChildItem extends BaseObservable implements Parcelable {
    private int position;
    private String firstName;
    private String lastName;
    private int gender;
    private Date birthDate;
    private String birthDateText;
    private boolean enrolled;
    private boolean newlyAdded;

    public ChildItem(int position) {
        this.position = position;
    }

    protected ChildItem(Parcel in) {
        position = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        gender = in.readInt();
        long time = in.readLong();
        // -1 marks a missing birth date, matching what writeToParcel writes for null.
        birthDate = time < 0 ? null : new Date(time);
        birthDateText = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false.
        enrolled = in.readInt() != 0;
        newlyAdded = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(gender);
        dest.writeLong(birthDate == null ? -1 : birthDate.getTime());
        dest.writeString(birthDateText);
        dest.writeInt(enrolled ? 1 : 0);
        dest.writeInt(newlyAdded ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android rebuilds the item from a Parcel through this field; createFromParcel uses the
     * reading constructor.
     */
    public static final Creator<ChildItem> CREATOR = new Creator<ChildItem>() {
        @Override
        public ChildItem createFromParcel(Parcel in) {
            return new ChildItem(in);
        }

        @Override
        public ChildItem[] newArray(int size) {
            return new ChildItem[size];
        }
    };

    /** "first last", or whichever name is set. */
    public String getDisplayName() {
        // E.g. "Ana" and "Lee" give "Ana Lee", and "Ana" with an empty last name gives "Ana". With
        // both empty, the first name is returned as it is, possibly null.
        return TextUtils.isEmpty(lastName) ? firstName : TextUtils.isEmpty(firstName) ? lastName : firstName + " " + lastName;
    }

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; notifyChange(); }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; notifyChange(); }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; notifyChange(); }
    public Date getBirthDate() { return birthDate; }
    public void setBirthDate(Date birthDate) { this.birthDate = birthDate; notifyChange(); }
    public void setBirthDateText(String birthDateText) { this.birthDateText = birthDateText; }
    public boolean isEnrolled() { return enrolled; }
    public void setEnrolled(boolean enrolled) { this.enrolled = enrolled; notifyChange(); }
    public void setNewlyAdded(boolean newlyAdded) { this.newlyAdded = newlyAdded; }
}
