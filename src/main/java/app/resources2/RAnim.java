/*
 * Collects style resource ids, themes and window-animation styles alike, each copied from the
 * app.R style entry of the same name. Themes go to setTheme or a dialog constructor before views
 * are created. Styles holding animations are applied through Window.setWindowAnimations, which
 * takes a style id.
 */
package app.resources2;

import app.R;

/**
 * Style and theme resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class RAnim {
    public static final int AppThemeBlue = R.style.AppThemeBlue;
    public static final int DialogGrowTheme = R.style.DialogGrowTheme;
    /**
     * The Map_ ids are nine separate styles, and each needs its own entry in R.
     */
    public static final int Map_EC = R.style.Map_EC;
    public static final int Map_FS = R.style.Map_FS;
    public static final int Map_GT = R.style.Map_GT;
    public static final int Map_LP = R.style.Map_LP;
    public static final int Map_MP = R.style.Map_MP;
    public static final int Map_NC = R.style.Map_NC;
    public static final int Map_NL = R.style.Map_NL;
    public static final int Map_NW = R.style.Map_NW;
    public static final int Map_WC = R.style.Map_WC;
    public static final int ThemeActivities = R.style.ThemeActivities;
    public static final int ThemeMessages = R.style.ThemeMessages;
    public static final int fadeDialogAnimation = R.style.fadeDialogAnimation;
    public static final int slideInBottomDialogAnimation = R.style.slideInBottomDialogAnimation;
    public static final int slideInRightDialogAnimation = R.style.slideInRightDialogAnimation;
    public static final int slideInRightSlideOutLeftDialogAnimation = R.style.slideInRightSlideOutLeftDialogAnimation;
}
