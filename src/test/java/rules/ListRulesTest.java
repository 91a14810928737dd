/*
 * Checks the list-building rules of three screens directly, under Robolectric with a plain
 * Application so that the app itself is not started. The three checks are home rows built from
 * pages and a start date, bookmark view models built from bookmarks and pages, and the day range
 * of a unit built from themed pages. All pages come from Screens.page, and the unit test uses the
 * two shared themes.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static screens.Screens.page;

import android.app.Application;
import android.util.Pair;
import android.util.SparseArray;

import app.units.UnitsPresenter;

import home.HomeItem;
import home.HomeItemBuilder;
import home.HomeListItem;
import home.TodayHeaderItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.Bookmark;
import org.meldafen.ecdc.data.model.ContentItem;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModel;
import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModelFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import textitem.TextItemViewModel;

/** The list rules of the home, bookmark and unit screens, without the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListRulesTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Two English themes with ids 10 and 20; the unit test only needs them to differ.
     */
    private final ContentPageTheme seasons = new ContentPageTheme(10, "eng", "Seasons", "#336699");
    private final ContentPageTheme water = new ContentPageTheme(20, "eng", "Water", "#993366");

    @Test
    public void homeRowsGetDayTitlesAndTheTodayHeader() {
        // The third argument to page is the day, so these pages fall on days 1, 1, 4 and 5.
        List<ContentItem> pages = Arrays.asList(page(1, 1, 1, "a", null), page(2, 1, 1, "b", null), page(3, 1, 4, "c", null), page(4, 1, 5, "d", null));
        // A start date four days ago makes day 5 today and day 4 yesterday.
        List<HomeItem> rows = new HomeItemBuilder(context).buildItems(pages, new Date(System.currentTimeMillis() - 4 * 86400000L));
        // Seven rows: "Day 1" and its two pages, "Yesterday" and page c, then the today header and
        // page d, which is flagged today and has type 2.
        assertEquals(7, rows.size());
        assertEquals("Day 1", ((TextItemViewModel) rows.get(0)).getText().toString());
        assertEquals("Yesterday", ((TextItemViewModel) rows.get(3)).getText().toString());
        assertTrue(rows.get(5) instanceof TodayHeaderItem);
        assertTrue(((HomeListItem) rows.get(6)).isToday());
        assertEquals(2, ((HomeListItem) rows.get(6)).getType());
    }

    @Test
    public void bookmarksSortByShownTitleAndKeepEnglishTitleWithoutPage() {
        // This bookmark is for page id 3, which has no entry in the page array.
        Bookmark kept = new Bookmark("Zebra", 3, 1, 1);
        List<Bookmark> bookmarks = Arrays.asList(new Bookmark("Apple", 1, 1, 1), new Bookmark("Banana", 2, 1, 1), kept);
        SparseArray<ContentPage> pages = new SparseArray<>();
        pages.put(bookmarks.get(0).getId(), page(1, 1, 1, "Yam", null));
        pages.put(bookmarks.get(1).getId(), page(2, 1, 1, "apricot", null));
        List<String> titles = new ArrayList<>();
        for (BookmarkViewModel item : new BookmarkViewModelFactory().generateViewModels(context, bookmarks, pages, null, 3)) {
            titles.add(item.getTitle());
        }
        // Titles come from the pages where one exists and are sorted ignoring case, so "apricot"
        // comes before "Yam"; the third bookmark has no page and keeps its own title, "Zebra".
        assertEquals(Arrays.asList("apricot", "Yam", "Zebra"), titles);
        assertEquals(kept.getId(), new BookmarkViewModelFactory().generateViewModels(context, bookmarks, pages, null, 4).get(0).getId());
    }

    @Test
    public void unitPeriodIsTheDayRangeOfTheNthThemeBlock() {
        List<ContentPage> pages = Arrays.asList(page(1, 14, 1, "a", seasons), page(2, 14, 2, "b", seasons), page(3, 14, 3, "c", water),
                page(4, 14, 5, "d", water), page(5, 14, 6, "e", seasons));
        // Consecutive pages with the same theme form blocks, counted from 0: seasons on days 1–2,
        // water on days 3–5, and seasons again on day 6. Block 1 is therefore days 3 to 5, block 2
        // is day 6 to 6, and block 3 does not exist, so it gives null.
        assertEquals(Pair.create(3, 5), UnitsPresenter.Companion.getDisplayPeriod(pages, 1));
        assertEquals(Pair.create(6, 6), UnitsPresenter.Companion.getDisplayPeriod(pages, 2));
        assertNull(UnitsPresenter.Companion.getDisplayPeriod(pages, 3));
    }
}
