/*
 * Gives each data-binding variable and property a fixed int, so binding code can name a variable
 * by a number instead of a string. The values run from 0 to 64 with no gaps or repeats.
 */
package app.resources2;

/**
 * Data-binding variable and property ids: _all for a change of every property, then one id per
 * name in alphabetical order.
 */
public abstract class BR {
    public static final int _all = 0;
    /**
     * Ids follow the alphabetical order of the names, so adding a name shifts every later id. For
     * example, inserting "age" after activityLocation would make it 2 and backIcon 3, and any code
     * compiled against the old numbers must be rebuilt with this list.
     */
    public static final int activityLocation = 1;
    public static final int backIcon = 2;
    public static final int background = 3;
    public static final int body = 4;
    public static final int color = 5;
    public static final int completedCount = 6;
    public static final int contentItemModel = 7;
    public static final int data = 8;
    public static final int date = 9;
    public static final int dayNumber = 10;
    public static final int duration = 11;
    public static final int enabled = 12;
    public static final int expanded = 13;
    public static final int formState = 14;
    public static final int groupSizeText = 15;
    public static final int hasChildPage = 16;
    public static final int hasDayNumber = 17;
    public static final int hasNext = 18;
    public static final int hasRating = 19;
    public static final int header = 20;
    public static final int headerImageUrl = 21;
    public static final int headerTitle = 22;
    public static final int headerVisible = 23;
    public static final int highlighted = 24;
    public static final int icon = 25;
    public static final int image = 26;
    public static final int imagePath = 27;
    public static final int imageUrl = 28;
    public static final int item = 29;
    public static final int itemTitle = 30;
    public static final int labels = 31;
    public static final int mediaCount = 32;
    public static final int mediaFileCount = 33;
    /**
     * Names that share a stem still get separate ids: message is 34 and messageItem is 35, so
     * notifying one never refreshes bindings on the other.
     */
    public static final int message = 34;
    public static final int messageItem = 35;
    public static final int model = 36;
    public static final int notes = 37;
    public static final int page = 38;
    public static final int pageCount = 39;
    public static final int pageId = 40;
    public static final int pageIndex = 41;
    public static final int position = 42;
    public static final int presenter = 43;
    public static final int providerId = 44;
    public static final int rated = 45;
    public static final int savedPosition = 46;
    public static final int savedStatus = 47;
    public static final int selected = 48;
    public static final int selectedIndex = 49;
    public static final int sender = 50;
    public static final int serverId = 51;
    public static final int showTextButton = 52;
    public static final int subtitle = 53;
    public static final int tags = 54;
    public static final int text = 55;
    public static final int textAttribute = 56;
    public static final int textMarginTop = 57;
    public static final int title = 58;
    public static final int tools = 59;
    public static final int type = 60;
    public static final int url = 61;
    public static final int userViewModel = 62;
    public static final int viewModel = 63;
    /**
     * This is the highest id, 64, so there are 65 ids in all; a new name sorting after this one
     * would take 65.
     */
    public static final int visible = 64;
}
