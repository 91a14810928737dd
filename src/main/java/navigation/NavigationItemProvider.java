package navigation;

/**
 * Implemented by the fragments MainNavigator shows, so the shell can tell which screen is current.
 */
public interface NavigationItemProvider {
    NavigationItem getNavigationItem();

    int getContentPageType();
}
