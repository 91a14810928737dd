/*
 * Holds one navigation target and its options as mutable fields, which are set through the
 * constructors or setters and read back through the getters. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel carries no field names.
 * sourceView is not written, so a request rebuilt from a Parcel has no source view.
 */
package navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPageDisplayType;

/**
 * A request to show a screen in MainActivity, with the values MainNavigator hands the fragment as
 * arguments. Parcelable so a notification intent can carry it. -1 (type, id) and 0 (the others)
 * mean "not set".
 */
public class NavigationRequest implements Parcelable {
    private NavigationItem navigationItem;
    /**
     * Defaults to true when the one-argument constructor is used.
     */
    private boolean addToBackStack;
    /**
     * Every public constructor sets this to true, and it has no setter. The Parcel constructor
     * restores the value that was written.
     */
    private final boolean withTransitions;
    private int pageType = -1;
    private int itemId = -1;
    private int groupId;
    /**
     * Null until setGroupIds is called. It is kept as an ArrayList so it can be written as a
     * Serializable.
     */
    private ArrayList<Integer> groupIds;
    private int pageIndex;
    private boolean displayTabBar;
    private String title;
    private String subtitle;
    private String reference;
    private int dayNumber;
    private int dayNumberTo;
    private int contentPageTheme;
    private ContentPageDisplayType displayType;
    private Bundle bundle;
    /**
     * writeToParcel skips this field, so it is always null after a round trip through a Parcel.
     */
    private transient View sourceView;

    public NavigationRequest(NavigationItem navigationItem) {
        // Adding the screen to the back stack is the default.
        this(navigationItem, true);
    }

    public NavigationRequest(NavigationItem navigationItem, boolean addToBackStack) {
        this.navigationItem = navigationItem;
        this.addToBackStack = addToBackStack;
        this.withTransitions = true;
    }

    public NavigationRequest(NavigationItem navigationItem, boolean addToBackStack, int pageType, int itemId) {
        this(navigationItem, addToBackStack);
        this.pageType = pageType;
        this.itemId = itemId;
    }

    public NavigationRequest(NavigationItem navigationItem, boolean addToBackStack, int pageType, int itemId, int groupId) {
        // Chains through the other constructors, so pageType and itemId are set before groupId.
        this(navigationItem, addToBackStack, pageType, itemId);
        this.groupId = groupId;
    }

    protected NavigationRequest(Parcel in) {
        // The screen is stored as its enum ordinal. Reordering NavigationItem between writing and
        // reading would therefore yield a different screen, and an ordinal out of range throws.
        navigationItem = NavigationItem.values()[in.readInt()];
        addToBackStack = in.readInt() != 0;
        withTransitions = in.readInt() != 0;
        pageType = in.readInt();
        itemId = in.readInt();
        groupId = in.readInt();
        // Reads back null when no group ids were set.
        groupIds = (ArrayList<Integer>) in.readSerializable();
        pageIndex = in.readInt();
        displayTabBar = in.readInt() != 0;
        title = in.readString();
        subtitle = in.readString();
        reference = in.readString();
        dayNumber = in.readInt();
        dayNumberTo = in.readInt();
        contentPageTheme = in.readInt();
        displayType = (ContentPageDisplayType) in.readSerializable();
        // Uses this class's class loader so the values in the Bundle can be unmarshalled.
        bundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match a read in the Parcel constructor at the same position.
        // Booleans are written as 1 or 0 and read back as "not 0".
        dest.writeInt(navigationItem.ordinal());
        dest.writeInt(addToBackStack ? 1 : 0);
        dest.writeInt(withTransitions ? 1 : 0);
        dest.writeInt(pageType);
        dest.writeInt(itemId);
        dest.writeInt(groupId);
        dest.writeSerializable(groupIds);
        dest.writeInt(pageIndex);
        dest.writeInt(displayTabBar ? 1 : 0);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(reference);
        dest.writeInt(dayNumber);
        dest.writeInt(dayNumberTo);
        dest.writeInt(contentPageTheme);
        dest.writeSerializable(displayType);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this creator to rebuild requests, for example from a notification
     * intent's extras.
     */
    public static final Creator<NavigationRequest> CREATOR = new Creator<NavigationRequest>() {
        @Override
        public NavigationRequest createFromParcel(Parcel in) {
            return new NavigationRequest(in);
        }

        @Override
        public NavigationRequest[] newArray(int size) {
            return new NavigationRequest[size];
        }
    };

    public NavigationItem getNavigationItem() { return navigationItem; }
    public void setNavigationItem(NavigationItem navigationItem) { this.navigationItem = navigationItem; }
    public boolean getAddToBackStack() { return addToBackStack; }
    public void setAddToBackStack(boolean addToBackStack) { this.addToBackStack = addToBackStack; }
    public boolean getWithTransitions() { return withTransitions; }
    public int getPageType() { return pageType; }
    public void setPageType(int pageType) { this.pageType = pageType; }
    public int getItemId() { return itemId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public ArrayList<Integer> getGroupIds() { return groupIds; }
    /**
     * Copies the list, so later changes to the caller's list do not reach this request. Passing a
     * null list throws.
     */
    public void setGroupIds(List<Integer> groupIds) { this.groupIds = new ArrayList<>(groupIds); }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public boolean getDisplayTabBar() { return displayTabBar; }
    public void setDisplayTabBar(boolean displayTabBar) { this.displayTabBar = displayTabBar; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }
    public int getDayNumber() { return dayNumber; }
    public void setDayNumber(int dayNumber) { this.dayNumber = dayNumber; }
    public int getDayNumberTo() { return dayNumberTo; }
    public void setDayNumberTo(int dayNumberTo) { this.dayNumberTo = dayNumberTo; }
    public int getContentPageTheme() { return contentPageTheme; }
    public void setContentPageTheme(int contentPageTheme) { this.contentPageTheme = contentPageTheme; }
    public ContentPageDisplayType getDisplayType() { return displayType; }
    public void setDisplayType(ContentPageDisplayType displayType) { this.displayType = displayType; }
    public Bundle getBundle() { return bundle; }
    public void setBundle(Bundle bundle) { this.bundle = bundle; }
    public View getSourceView() { return sourceView; }
    public void setSourceView(View sourceView) { this.sourceView = sourceView; }
}
