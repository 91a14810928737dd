/*
 * Exercises the bookmark list screen end to end: each test starts from three saved pages with one
 * bookmark each, opens the bookmarks screen in the main activity and drives its presenter and
 * fragment. The tests check the four sort orders, deleting a selection with undo, taps on a card
 * that is waiting for relayout, and toggling a bookmark from a page with its server calls. The
 * presenter's adapter items give the model order, while the recycler view's children give what is
 * actually drawn. The local backend runs for each test and is stopped afterwards.
 */
package app.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static screens.Screens.page;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import app.files.BookmarkHelpers;
import app.selection.SelectionActionModeCallback;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.connect.sender.BookmarkSender;
import org.meldafen.ecdc.data.model.Bookmark;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.ui.bookmark.BookmarkFragment;
import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModel;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.R;
import fixtures.Backend;
import screens.Screens;

@RunWith(RobolectricTestRunner.class)
public class BookmarkListTest {

    private MainActivity activity;
    private BookmarkFragment fragment;
    private BookmarkPresenter presenter;

    private final Backend backend = new Backend();

    @Before
    public void openBookmarks() throws Exception {
        backend.start();
        // The third Bookmark argument (100, 300, 200) sets the default order, and the lowercase
        // "banana" makes it visible whether title sorting ignores case.
        Screens.saveAll(page(1, 1, 1, "Apple", null), page(2, 1, 1, "banana", null), page(3, 1, 1, "Cherry", null),
                new Bookmark("Apple", 1, 100, 1), new Bookmark("banana", 2, 300, 1), new Bookmark("Cherry", 3, 200, 1));
        activity = Screens.startMain(1);
        fragment = (BookmarkFragment) Screens.open(activity, new NavigationRequest(NavigationItem.BOOKMARKS, true));
        // The presenter is taken from the opened fragment, so the tests act on the same instance
        // that feeds the visible list.
        presenter = (BookmarkPresenter) fragment.getPresenter();
    }

    @After
    public void stopServer() throws Exception {
        backend.stop();
    }

    /**
     * Reads the adapter's models, not the views, so it reflects the presenter's order at once,
     * without waiting for a layout pass.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Object item : presenter.getMvpAdapter().getItems()) {
            titles.add(((BookmarkViewModel) item).getTitle());
        }
        return titles;
    }

    @Test
    public void sortsNewestOldestAndByTitle() {
        // The default order follows the third Bookmark argument from highest to lowest: banana
        // 300, Cherry 200, Apple 100. Order 2 reverses it.
        assertEquals(Arrays.asList("banana", "Cherry", "Apple"), titles());
        presenter.changeSortOrder(2);
        assertEquals(Arrays.asList("Apple", "Cherry", "banana"), titles());
        presenter.changeSortOrder(3);
        // Order 3 sorts by title ignoring case; a case-sensitive sort would put "banana" last.
        // Order 4 is the reverse.
        assertEquals(Arrays.asList("Apple", "banana", "Cherry"), titles());
        presenter.changeSortOrder(4);
        assertEquals(Arrays.asList("Cherry", "banana", "Apple"), titles());
    }

    /** The titles of the rows the list shows. */
    private List<String> shown() {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Only children that are laid out are counted, so this gives the rows on screen rather
        // than the adapter's contents.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    /**
     * A long press and a tap select two, delete marks them deleted, and the snackbar's undo shows
     * them again where the list's order puts them.
     */
    @Test
    public void deleteSelectedThenUndo() {
        // With the title order the items are Apple, banana, Cherry, so indexes 1 and 2 pick banana
        // and Cherry.
        presenter.changeSortOrder(3);
        List items = presenter.getMvpAdapter().getItems();
        // The long press starts selection mode with banana; the following tap adds Cherry instead
        // of opening it.
        fragment.onSelectableLongClicked((BookmarkViewModel) items.get(1));
        fragment.onSelectableClicked((BookmarkViewModel) items.get(2));
        // The delete menu action is fed straight to the callback, with no real action mode.
        new SelectionActionModeCallback(presenter).onActionItemClicked((ActionMode) null, new RoboMenuItem(R.id.action_delete_items));
        Screens.idle();
        assertEquals(Arrays.asList("Apple"), titles());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Cherry's row is still in the store with its deleted flag set, which is what lets
            // undo bring it back.
            assertTrue(realm.where(Bookmark.class).equalTo("groupId", 3).findFirst().isDeleted());
        }

        activity.findViewById(R.id.snackbar_action).performClick();
        // Advancing the main looper by a second lets the list lay out again, so the check reads
        // the rows that are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Apple", "banana", "Cherry"), shown());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertFalse(realm.where(Bookmark.class).equalTo("groupId", 3).findFirst().isDeleted());
        }
    }

    /** A card tapped or pressed after the list changed, before it is laid out again, is ignored. */
    @Test
    public void tapBeforeRelayoutIsIgnored() {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        android.view.View card = list.getChildAt(0);
        // Marks every position invalid until the next layout, so the old card no longer maps to a
        // known item.
        list.getAdapter().notifyDataSetChanged();
        card.performClick();
        card.performLongClick();
        assertEquals(0, presenter.countSelected());
    }

    /** The page's bookmark action adds the bookmark, and a second tap removes it, also when the add's answer comes after. */
    @Test
    public void toggleFromPage() throws Exception {
        Screens.saveAll(page(4, 1, 1, "Dates", null));
        try (Realm realm = Realm.getDefaultInstance()) {
            ContentPage page = realm.where(ContentPage.class).equalTo("id", 4).findFirst();
            // The first call adds the bookmark and sends exactly one PUT for page 4.
            activity.showFavouriteToast(page);
            assertTrue(BookmarkHelpers.isBookmarked(realm, page));
            assertEquals(1, backend.requests("PUT", "/v2/bookmark/4").size());
            // The second call removes it locally before the add's answer has come back.
            activity.showFavouriteToast(page);
            assertFalse(BookmarkHelpers.isBookmarked(realm, page));
            BookmarkSender sender = new BookmarkSender(activity);
            // Simulates the add's late success for the same row, which must not bring the bookmark
            // back.
            BookmarkSender.notifySaveNewBookmarkSuccess(sender, realm.where(Bookmark.class).equalTo("groupId", 4).findFirst().getId());
            assertFalse(BookmarkHelpers.isBookmarked(realm, page));
            // The pending removal is sent only now, as one DELETE for page 4.
            sender.sendUpdatesToServer(realm, activity);
            assertEquals(1, backend.requests("DELETE", "/v2/bookmark/4").size());
        }
    }
}
