package navigation;

public interface NavigationListener {
    void onNavigationChanged(NavigationItem navigationItem);
}
