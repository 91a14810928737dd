package navigation;

import androidx.fragment.app.Fragment;

/**
 * A screen and the fragment class that shows it (null where MainNavigator builds the fragment
 * itself).
 */
public final class NavItem {
    public final NavigationItem navigationItem;
    private final Class<? extends Fragment> fragmentClass;

    public NavItem(NavigationItem navigationItem, Class<? extends Fragment> fragmentClass) {
        this.navigationItem = navigationItem;
        this.fragmentClass = fragmentClass;
    }

    public Fragment getFragment() {
        try {
            return fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + fragmentClass, e);
        }
    }
}
