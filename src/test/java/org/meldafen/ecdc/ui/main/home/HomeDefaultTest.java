/*
 * Adds a HomeDefaultFragment to the running main activity, taps first its messages tile and then
 * its resources tile, and after each tap checks that the current screen reports the matching
 * navigation item.
 */
package org.meldafen.ecdc.ui.main.home;

import static org.junit.Assert.assertEquals;

import navigation.NavigationItem;
import navigation.NavigationItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.RobolectricTestRunner;

import app.R;
import screens.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeDefaultTest {

    /** The tiles open messages and resources. */
    @Test
    public void tilesOpenTheirScreens() {
        MainActivity activity = Screens.startMain(1);
        HomeDefaultFragment tiles = new HomeDefaultFragment();
        // commitNow adds the fragment synchronously, without a container, so requireView works for
        // the clicks below.
        activity.getSupportFragmentManager().beginTransaction().add(tiles, "tiles").commitNow();

        tiles.requireView().findViewById(R.id.button_messages).performClick();
        // Idling completes the navigation transaction before the current screen is read.
        Screens.idle();
        assertEquals(NavigationItem.MESSAGES, ((NavigationItemProvider) Screens.current(activity)).getNavigationItem());

        tiles.requireView().findViewById(R.id.button_resources).performClick();
        Screens.idle();
        assertEquals(NavigationItem.RESOURCES, ((NavigationItemProvider) Screens.current(activity)).getNavigationItem());
    }
}
