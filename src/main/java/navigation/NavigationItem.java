package navigation;

/**
 * The screens of the main shell. The order is the index into MainNavigator's navItems list.
 */
public enum NavigationItem {
    HOME,
    CONTENT_PAGE_SINGLE,
    RESOURCES,
    MESSAGES,
    SETTINGS,
    USER_PROFILE,
    RESOURCES_TOC,
    HELP,
    BOOKMARKS,
    SU_SETTINGS,
    CONTENT_PAGE_MULTI,
    CONTENT_OVERVIEW,
    PROGRESS,
    MESSAGE_SINGLE,
    PROGRESS_DETAILS,
    SEARCH_OVERVIEW,
    SEARCH_DETAILS,
    BIRD_SEED_HOME,
    THEME_HOME,
    ACTIVITY_SELECTION,
    BIRDSEED_FAVORITES,
    WEEK_AT_GLANCE,
    ACTIVITIES,
    BIRDSEED_LESSON_RATING;

    public int getIndex() {
        return ordinal();
    }

    public static NavigationItem fromIndex(int index) {
        return values()[index];
    }
}
