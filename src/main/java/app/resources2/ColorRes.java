/*
 * Maps colour resource names to their R.color ids so other code can refer to them by a short name.
 * Each field is an id, not a colour: code must resolve it, for example with
 * ContextCompat.getColor, to get the ARGB value. That value can differ by resource qualifier while
 * the id stays fixed.
 */
package app.resources2;

import app.R;

/**
 * Colour resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class ColorRes {
    /**
     * Passing one of these ids where a colour int is expected, such as to setBackgroundColor,
     * would draw the id's bits as a colour instead of the resource's value.
     */
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorActivitiesAccentDark = R.color.colorActivitiesAccentDark;
    /**
     * Screen theme colours come in pairs: Blue with BlueDark, and Bookmarks, Help, HomeList,
     * Message and Progress each with an Accent partner. Changing one colour of a pair leaves the
     * other as it is.
     */
    public static final int colorAppThemeBlue = R.color.colorAppThemeBlue;
    public static final int colorAppThemeBlueDark = R.color.colorAppThemeBlueDark;
    public static final int colorAppThemeBookmarks = R.color.colorAppThemeBookmarks;
    public static final int colorAppThemeBookmarksAccent = R.color.colorAppThemeBookmarksAccent;
    public static final int colorAppThemeHelp = R.color.colorAppThemeHelp;
    public static final int colorAppThemeHelpAccent = R.color.colorAppThemeHelpAccent;
    public static final int colorAppThemeHomeList = R.color.colorAppThemeHomeList;
    public static final int colorAppThemeHomeListAccent = R.color.colorAppThemeHomeListAccent;
    public static final int colorAppThemeMessage = R.color.colorAppThemeMessage;
    public static final int colorAppThemeMessageAccent = R.color.colorAppThemeMessageAccent;
    public static final int colorAppThemeProgress = R.color.colorAppThemeProgress;
    public static final int colorAppThemeProgressAccent = R.color.colorAppThemeProgressAccent;
    public static final int colorButtonDisabled = R.color.colorButtonDisabled;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int colorProgressBackgroundFloatingActionButton = R.color.colorProgressBackgroundFloatingActionButton;
    public static final int colorProgressFloatingActionButton = R.color.colorProgressFloatingActionButton;
    /**
     * Consumed and UnConsumed pairs, here and for the letsGoButton colours below, are separate
     * resources, so each state needs its own value.
     */
    public static final int contentPageIconConsumed = R.color.contentPageIconConsumed;
    public static final int contentPageIconUnConsumed = R.color.contentPageIconUnConsumed;
    public static final int first_rating_dialog_background = R.color.first_rating_dialog_background;
    public static final int letsGoButtonBgConsumed = R.color.letsGoButtonBgConsumed;
    public static final int letsGoButtonBgUnConsumed = R.color.letsGoButtonBgUnConsumed;
    public static final int letsGoButtonTextConsumed = R.color.letsGoButtonTextConsumed;
    public static final int letsGoButtonTextUnConsumed = R.color.letsGoButtonTextUnConsumed;
    public static final int magenta = R.color.magenta;
    public static final int mainBackground = R.color.mainBackground;
    public static final int mainBackgroundBlue = R.color.mainBackgroundBlue;
    /**
     * The md_ names carry a shade number such as 500 or 800, but the colour shown is whatever the
     * resource defines.
     */
    public static final int md_blue_500 = R.color.md_blue_500;
    public static final int md_green_600 = R.color.md_green_600;
    public static final int md_grey_300 = R.color.md_grey_300;
    public static final int md_red_800 = R.color.md_red_800;
    public static final int md_yellow_400 = R.color.md_yellow_400;
    public static final int md_yellow_700 = R.color.md_yellow_700;
    public static final int notificationColor = R.color.notificationColor;
    public static final int second_rating_dialog_background = R.color.second_rating_dialog_background;
    public static final int textColorDarkGrey = R.color.textColorDarkGrey;
    /**
     * transluctant and transparent are two distinct resources with their own ids; code reading one
     * gets nothing from the other.
     */
    public static final int transluctant = R.color.transluctant;
    public static final int transparent = R.color.transparent;
}
