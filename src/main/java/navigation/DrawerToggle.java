/*
 * A toolbar drawer toggle that keeps a reference to its drawer, so it can later remove itself from
 * that drawer's listeners.
 */
package navigation;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's drawer toggle; release() detaches it from the drawer.
 */
public class DrawerToggle extends ActionBarDrawerToggle {
    private final DrawerLayout drawerLayout;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
    }

    public void release() {
        // After this call the drawer stops notifying this toggle of slides and open or close
        // changes.
        drawerLayout.removeDrawerListener(this);
    }
}
