package share;

import navigation.NavigationItem;

/**
 * Which screens offer the toolbar's share action: the home screen (shares the app) and the content
 * pages (share the page).
 */
public final class ShareRules {
    private ShareRules() {
    }

    public static boolean isShareable(NavigationItem navigationItem) {
        switch (navigationItem) {
            case HOME:
            case CONTENT_PAGE_SINGLE:
            case CONTENT_PAGE_MULTI:
                return true;
            default:
                return false;
        }
    }
}
