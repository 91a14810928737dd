/*
 * Robolectric test of the home list. It stores one page on each of days 1 to 4, starts main with
 * day 3 as today, and reads the adapter's items directly to check their order. It then taps
 * today's row and reads which screen opens.
 */
package app.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static screens.Screens.page;

import androidx.recyclerview.widget.RecyclerView;

import home.HomeListItem;
import home.TodayHeaderItem;

import navigation.NavigationItem;
import navigation.NavigationItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.home.list.HomeListFragment;
import org.robolectric.RobolectricTestRunner;

import app.R;
import screens.Screens;
import textitem.TextItemViewModel;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    /** Day titles, the today header above today's page, nothing after today; a tap opens the page. */
    @Test
    public void listsPagesByDayAndOpensOne() {
        // The pages fall on days 1 to 4; with day 3 as today, "Later" on day 4 must not appear in
        // the list.
        Screens.saveAll(page(1, 1, 1, "Colours", null), page(2, 1, 2, "Shapes", null),
                page(3, 1, 3, "Counting", null), page(4, 1, 4, "Later", null));
        MainActivity activity = Screens.startMain(3);
        HomeListFragment fragment = (HomeListFragment) Screens.current(activity);
        RecyclerView list = Screens.laidOut(fragment.requireView().findViewById(R.id.recyclerView));
        HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();

        // There are six items: "Day 1" and its page, "Yesterday" and its page, then the today
        // header and today's page. The items therefore run title, page, title, page, header, page
        // at indices 0 to 5.
        assertEquals(6, adapter.getItemCount());
        assertEquals("Day 1", ((TextItemViewModel) adapter.items.get(0)).getText().toString());
        assertEquals("Yesterday", ((TextItemViewModel) adapter.items.get(2)).getText().toString());
        assertTrue(adapter.items.get(4) instanceof TodayHeaderItem);
        // Index 5 is the last item, and it must be day 3's page, "Counting", flagged as today.
        HomeListItem today = (HomeListItem) adapter.items.get(5);
        assertTrue(today.isToday());
        assertEquals("Counting", today.getTitle());

        // The click is sent to the row's item_container view rather than to the row's root view.
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item_container).performClick();
        Screens.idle();
        // The screen now shown is identified by its NavigationItem, which must be the single
        // content page.
        assertEquals(NavigationItem.CONTENT_PAGE_SINGLE, ((NavigationItemProvider) Screens.current(activity)).getNavigationItem());
    }
}
