/*
 * Robolectric tests of the theme list and the content overview. The first test saves pages under
 * two themes, opens the theme home and taps a unit button on a theme card, then reads the
 * navigation arguments of the screen that opens. The second opens an overview directly, with today
 * set after all of a unit's days, and checks where the list is scrolled.
 */
package app.units;

import static org.junit.Assert.assertEquals;
import static screens.Screens.page;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.themelist.HomeThemeItemViewModel;

import java.util.Arrays;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.home.themelist.ThemeListAdapter;
import org.robolectric.RobolectricTestRunner;

import app.R;
import screens.Screens;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    /**
     * The two themes have ids 10 and 20; their ids are what the navigation arguments are checked
     * against.
     */
    private final ContentPageTheme seasons = new ContentPageTheme(10, "eng", "Seasons", "#336699");
    private final ContentPageTheme water = new ContentPageTheme(20, "eng", "Water", "#993366");

    /** One card per theme; a unit button opens the overview of that unit's type and days. */
    @Test
    public void unitButtonOpensThemePeriodOverview() {
        // Seasons has a type-14 page on day 1 and a type-12 page on day 2; Water has one type-13
        // page on day 3.
        Screens.saveAll(page(1, 14, 1, "Leaves", seasons), page(2, 12, 2, "Rain gauge", seasons), page(3, 13, 3, "Splash", water));
        MainActivity activity = Screens.startMain(3);
        RecyclerView list = Screens.laidOut(Screens.open(activity, new NavigationRequest(NavigationItem.THEME_HOME, true))
                .requireView().findViewById(R.id.recyclerView));

        // The adapter counts 3 items for these two themes, and the Seasons card sits at position
        // 1.
        assertEquals(3, list.getAdapter().getItemCount());
        ThemeListAdapter adapter = (ThemeListAdapter) list.getAdapter();
        // The Seasons card lists its page types in day order: 14 from day 1, then 12 from day 2.
        assertEquals(Arrays.asList(14, 12), ((HomeThemeItemViewModel) adapter.getItem(1)).getPageTypes());

        ((ThemeListAdapter.ThemeViewHolder) list.findViewHolderForAdapterPosition(1)).getItemBinding().row2.getRoot().performClick();
        // The card's row2 is its second unit button, type 12, and the screen it opens is read only
        // after Screens.idle has run.
        Screens.idle();
        Bundle args = Screens.current(activity).requireArguments();
        assertEquals(12, args.getInt("PARAM_ITEM_TYPE"));
        assertEquals(10, args.getInt("PARAM_CONTENT_PAGE_THEME"));
        assertEquals(1, args.getInt("PARAM_DAY_NUMBER"));
        // Days run from 1 to 2 even though the type-12 page is only on day 2, so the range covers
        // the theme's days rather than that one page's day.
        assertEquals(2, args.getInt("PARAM_DAY_NUMBER_TO"));
    }

    /** The overview of a unit whose days have all passed opens at its last day, not its first. */
    @Test
    public void pastUnitOverviewOpensAtItsLastDay() {
        Screens.saveAll(page(1, 12, 1, "Leaves", seasons), page(2, 12, 2, "Rain gauge", seasons),
                page(3, 12, 3, "Wind", seasons), page(4, 12, 4, "Snow", seasons));
        // Today is day 10, after all four of the unit's days.
        MainActivity activity = Screens.startMain(10);
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_OVERVIEW, true);
        request.setContentPageTheme(10);
        request.setPageType(12);
        request.setDayNumber(1);
        request.setDayNumberTo(4);
        RecyclerView list = Screens.open(activity, request).requireView().findViewById(R.id.recyclerView);

        // Position 3 is the fourth page, day 4, so the list has been scrolled to the unit's last
        // day.
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }
}
