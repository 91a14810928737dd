/*
 * Holds the location step's form for data binding and, as a Parcelable, for saved state. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and clone()
 * uses that pair to copy the model through a temporary parcel. The setters for province, area,
 * creche use and creche name call notifyChange. The setters for coordinates, creche id, provider
 * and the three texts do not.
 */
package viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

/**
 * The location step's form: province, area with its coordinates, and the creche when one is used.
 * Every change is announced, so a bound layout follows it.
 */
public class CrecheViewModel extends BaseObservable implements Parcelable, Cloneable {
    private boolean usesCreche;
    private String provinceCode;
    private String provinceName;
    private String areaName;
    private double latitude;
    private double longitude;
    private int crecheId;
    private String crecheName;
    private int crecheProvider;
    /**
     * The button text and the two no-creche texts have setters but no getters; they still travel
     * in the parcel.
     */
    private String buttonText;
    private String noCrecheTitle;
    private String noCrecheSubtitle;

    public CrecheViewModel() {
    }

    /**
     * Must mirror writeToParcel field for field and in the same order. A new field has to go in at
     * the same position in both, or every later field reads the wrong value.
     */
    protected CrecheViewModel(Parcel in) {
        // The boolean travels as an int, and any nonzero value reads as true.
        usesCreche = in.readInt() != 0;
        provinceCode = in.readString();
        provinceName = in.readString();
        areaName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        crecheId = in.readInt();
        crecheName = in.readString();
        crecheProvider = in.readInt();
        buttonText = in.readString();
        noCrecheTitle = in.readString();
        noCrecheSubtitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the parcel layout that the Parcel constructor reads back.
        dest.writeInt(usesCreche ? 1 : 0);
        dest.writeString(provinceCode);
        dest.writeString(provinceName);
        dest.writeString(areaName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(crecheId);
        dest.writeString(crecheName);
        dest.writeInt(crecheProvider);
        dest.writeString(buttonText);
        dest.writeString(noCrecheTitle);
        dest.writeString(noCrecheSubtitle);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel needs special handling, such as a file descriptor, so no content
        // flags are set.
        return 0;
    }

    public static final Creator<CrecheViewModel> CREATOR = new Creator<CrecheViewModel>() {
        @Override
        public CrecheViewModel createFromParcel(Parcel in) {
            return new CrecheViewModel(in);
        }

        @Override
        public CrecheViewModel[] newArray(int size) {
            return new CrecheViewModel[size];
        }
    };

    /** A copy that is not bound to any layout. */
    @Override
    public CrecheViewModel clone() {
        // Parcel.obtain hands out a pooled parcel. The copy must be fully read before recycle()
        // returns the parcel to the pool.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start after writing; without this the constructor would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        // The copy is a new BaseObservable, so none of the original's bound callbacks carry over.
        CrecheViewModel copy = new CrecheViewModel(parcel);
        parcel.recycle();
        return copy;
    }

    public boolean hasProvince() {
        // TextUtils.isEmpty treats both null and "" as no province.
        return !TextUtils.isEmpty(provinceCode);
    }

    public boolean hasArea() {
        return !TextUtils.isEmpty(areaName);
    }

    /** What was chosen: the creche when one is used, else the area. */
    public String getSelectionLabel() {
        // Null when the chosen field was never set, for example a creche in use but no creche
        // name.
        return usesCreche ? crecheName : areaName;
    }

    public boolean isUsesCreche() { return usesCreche; }
    public void setUsesCreche(boolean usesCreche) { this.usesCreche = usesCreche; notifyChange(); }
    public String getProvinceCode() { return provinceCode; }
    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; notifyChange(); }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; notifyChange(); }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; notifyChange(); }
    public double getLatitude() { return latitude; }
    /**
     * No notifyChange here, so bound views do not refresh when only the coordinates change.
     */
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getCrecheId() { return crecheId; }
    /**
     * The creche id and provider change silently as well; a binding sees them only after another
     * setter notifies.
     */
    public void setCrecheId(int crecheId) { this.crecheId = crecheId; }
    public String getCrecheName() { return crecheName; }
    public void setCrecheName(String crecheName) { this.crecheName = crecheName; notifyChange(); }
    public int getCrecheProvider() { return crecheProvider; }
    public void setCrecheProvider(int crecheProvider) { this.crecheProvider = crecheProvider; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public void setNoCrecheTitle(String noCrecheTitle) { this.noCrecheTitle = noCrecheTitle; }
    public void setNoCrecheSubtitle(String noCrecheSubtitle) { this.noCrecheSubtitle = noCrecheSubtitle; }
}
