/*
 * Robolectric test that stores three content categories, one of them with an empty title, opens
 * the bird seed home grid and checks which tiles appear. It then taps a tile and reads the
 * category id from the arguments of the theme list that opens.
 */
package app.home;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPageCategory;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.home.themelist.HomeThemeListFragment;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import app.R;
import screens.Screens;

@RunWith(RobolectricTestRunner.class)
public class BirdSeedHomeTest {

    /** Categories with a title become tiles; a tile opens the themes of its category. */
    @Test
    public void categoryTileOpensItsThemes() {
        // Category 6 has an empty title, so only 5 and 7 make tiles: the grid counts 2, and
        // position 1 holds "Blossoms" (id 7), not the second category saved.
        Screens.saveAll(new ContentPageCategory(5, "eng", "Sprouts", null), new ContentPageCategory(6, "eng", "", null),
                new ContentPageCategory(7, "eng", "Blossoms", null));
        MainActivity activity = Screens.startMain(1);
        RecyclerView grid = Screens.laidOut(Screens.open(activity, new NavigationRequest(NavigationItem.BIRD_SEED_HOME, true))
                .requireView().findViewById(R.id.recyclerView));

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Blossoms", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());

        // The tap goes to the tile's whole item view, and the resulting screen is read only after
        // Screens.idle has run.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.idle();
        HomeThemeListFragment themes = (HomeThemeListFragment) Screens.current(activity);
        // The theme list receives id 7, the category behind the "Blossoms" tile that was tapped.
        assertEquals(7, themes.requireArguments().getInt("PARAM_ITEM_ID"));
    }
}
