/*
 * Callbacks for screen changes in the main shell and for navigation finishing.
 */
package navigation;

public interface NavigationListener {
    void onNavigationChanged(NavigationItem navigationItem);

    void onNavigationIndexChanged(int index);

    void onNavigationFinished();
}
