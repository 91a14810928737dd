/*
 * Holds the registration user form for data binding and, as a Parcelable, for saved instance
 * state. Each setter calls notifyChange, which tells bindings that every property may have
 * changed, not just the one set. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

/**
 * The registration user form: names, phone, country, user type and creche use. Every change is
 * announced, so a bound layout follows it.
 */
public class UserViewModel extends BaseObservable implements Parcelable {
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String countryName;
    private String countryCode;
    private int type;
    private String otherType;
    /**
     * Has a getter but no setter. Within this class only the Parcel constructor assigns it, so a
     * model built with the no-argument constructor keeps 0.
     */
    private int otherTypeId;
    private boolean usesCreche;
    private String crecheName;
    private boolean phoneVisible;
    private String actionLabel;

    public UserViewModel() {
    }

    /**
     * Must mirror writeToParcel field for field and in the same order. Moving or adding one field
     * on only one side shifts every later read, so a string would be read where an int was
     * written.
     */
    protected UserViewModel(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
        countryName = in.readString();
        countryCode = in.readString();
        type = in.readInt();
        otherType = in.readString();
        otherTypeId = in.readInt();
        // Booleans travel as ints; any nonzero value reads as true.
        usesCreche = in.readInt() != 0;
        crecheName = in.readString();
        phoneVisible = in.readInt() != 0;
        actionLabel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the parcel layout that the Parcel constructor reads back.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
        dest.writeString(countryName);
        dest.writeString(countryCode);
        dest.writeInt(type);
        dest.writeString(otherType);
        dest.writeInt(otherTypeId);
        // Writes 1 or 0, the only values the constructor's nonzero check needs.
        dest.writeInt(usesCreche ? 1 : 0);
        dest.writeString(crecheName);
        dest.writeInt(phoneVisible ? 1 : 0);
        dest.writeString(actionLabel);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel needs special handling, such as a file descriptor, so no content
        // flags are set.
        return 0;
    }

    public static final Creator<UserViewModel> CREATOR = new Creator<UserViewModel>() {
        @Override
        public UserViewModel createFromParcel(Parcel in) {
            return new UserViewModel(in);
        }

        @Override
        public UserViewModel[] newArray(int size) {
            return new UserViewModel[size];
        }
    };

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; notifyChange(); }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; notifyChange(); }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; notifyChange(); }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; notifyChange(); }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; notifyChange(); }
    public int getType() { return type; }
    /**
     * The type is a plain int whose values are not checked here; any int is stored and announced.
     */
    public void setType(int type) { this.type = type; notifyChange(); }
    public String getOtherType() { return otherType; }
    public void setOtherType(String otherType) { this.otherType = otherType; notifyChange(); }
    /** The id of the custom type name when it is a known type; 0 for a typed-in name. */
    public int getOtherTypeId() { return otherTypeId; }
    public boolean isUsesCreche() { return usesCreche; }
    /**
     * Only stores the flag; the creche name is kept as it is when use is switched off.
     */
    public void setUsesCreche(boolean usesCreche) { this.usesCreche = usesCreche; notifyChange(); }
    public String getCrecheName() { return crecheName; }
    public void setCrecheName(String crecheName) { this.crecheName = crecheName; notifyChange(); }
    public boolean isPhoneVisible() { return phoneVisible; }
    /**
     * Visibility of the phone field is form state too, so it is parceled and bound like the
     * entered values.
     */
    public void setPhoneVisible(boolean phoneVisible) { this.phoneVisible = phoneVisible; notifyChange(); }
    public String getActionLabel() { return actionLabel; }
    public void setActionLabel(String actionLabel) { this.actionLabel = actionLabel; notifyChange(); }
}
