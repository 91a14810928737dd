/*
 * One Robolectric test of content search. It seeds four pages in two themes, starts the main
 * screen on day 3 and opens the search overview. It then taps the Seasons theme card and types
 * into the details screen's search box, checking the page count and the empty-list message after
 * each entry.
 */
package search;

import static org.junit.Assert.assertEquals;
import static screens.Screens.page;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.search.details.SearchDetailsFragment;
import org.robolectric.RobolectricTestRunner;

import app.R;
import screens.Screens;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Theme cards lead to a theme's pages, which the typed text filters by title, ignoring case. */
    @Test
    public void pickThemeThenFilterItsPages() {
        ContentPageTheme seasons = new ContentPageTheme(10, "eng", "Seasons", "#336699");
        // Pages 1 to 3 are in Seasons on days 1, 2 and 3; page 4, Splash, is in Water on day 3.
        Screens.saveAll(page(1, 1, 1, "Leaves", seasons), page(2, 1, 2, "Falling leaves", seasons),
                page(3, 1, 3, "Rain", seasons), page(4, 1, 3, "Splash", new ContentPageTheme(20, "eng", "Water", "#993366")));
        // Day 3, so every seeded page's day, 1 to 3, is at or before today.
        MainActivity activity = Screens.startMain(3);
        RecyclerView themes = Screens.laidOut(Screens.open(activity, new NavigationRequest(NavigationItem.SEARCH_OVERVIEW, true))
                .requireView().findViewById(R.id.recyclerView));
        // Two cards, one for each theme.
        assertEquals(2, themes.getAdapter().getItemCount());
        // The card is found by its title rather than by position, so the order of the cards does
        // not matter.
        for (int i = 0; i < 2; i++) {
            TextView title = themes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_title);
            if (title.getText().toString().equals("Seasons")) {
                themes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_container).performClick();
            }
        }
        // Runs the navigation the click queued before the details fragment is read.
        Screens.idle();

        SearchDetailsFragment details = (SearchDetailsFragment) Screens.current(activity);
        RecyclerView pages = details.requireView().findViewById(R.id.recyclerView);
        EditText input = details.requireView().findViewById(R.id.search_input);
        // The three Seasons pages are listed; Splash, in Water, is not.
        assertEquals(3, pages.getAdapter().getItemCount());
        // "LEAVES" matches both "Leaves" and "Falling leaves", so the count is 2 whatever the
        // case.
        input.setText("LEAVES");
        assertEquals(2, pages.getAdapter().getItemCount());
        input.setText("snow");
        assertEquals(0, pages.getAdapter().getItemCount());
        // The message quotes the typed text.
        assertEquals("Nothing found for \"snow\"", ((TextView) details.requireView().findViewById(R.id.text_empty)).getText().toString());
        // Empty input lists all three pages again.
        input.setText("");
        assertEquals(3, pages.getAdapter().getItemCount());
    }
}
