/*
 * Walks the bird-seed lesson screens over MainActivity with four stored pages for theme 1. Page 11
 * is a day-1 activity with children 31 and 32, page 12 is a day-2 page of another type, and 31 and
 * 32 are those children. Screens are opened through a NavigationRequest whose bundle carries the
 * page id and a header. The rating screens take star choices as IndexHolder events posted on the
 * default EventBus. Results are read back from page 11's SavedState in its Gson form.
 */
package org.meldafen.ecdc.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;

import fixtures.Pages;
import screens.Screens;

import io.realm.Realm;

import model.IndexHolder;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.ui.content.activities.ActivitiesFragment;
import org.meldafen.ecdc.ui.content.activitySelection.ActivitySelectionFragment;
import org.meldafen.ecdc.ui.content.lessonRating.LessonRatingFragment;
import org.meldafen.ecdc.ui.content.week.WeekFragment;
import org.meldafen.ecdc.ui.content.week.WeeklyGlanceFragment;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.files.SavedStateHelpers;
import unnamed.InfoDialog;

/** The bird-seed lesson flow: unit weeks, days, activities, an activity card and its rating. */
@RunWith(RobolectricTestRunner.class)
public class BirdSeedLessonTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Screens.startMain(1);
        try (Realm realm = Realm.getDefaultInstance()) {
            // Page 11's text starts with "Before:", and the card test expects that to give the
            // before subtitle; its children drive the pager and the action buttons.
            Pages.save(realm, 1, "id:11, group:11, type:21, day:1, module:1, title:'Paint', text:'<p>Before: get paint</p>', child:'31,32'");
            // A day-2 page of type 12, so the two day rows differ in which icon they enable.
            Pages.save(realm, 1, "id:12, group:12, type:12, day:2, module:1");
            Pages.save(realm, 1, "id:31, group:31, type:26, day:1, module:1, title:'Brushes'");
            Pages.save(realm, 1, "id:32, group:32, type:21, day:1, module:1, title:'Print'");
        }
    }

    /**
     * Wraps the bundle in a request and lets Screens open it; returns the fragment then shown.
     */
    private Fragment open(NavigationItem item, Bundle bundle) {
        NavigationRequest request = new NavigationRequest(item, true);
        request.setBundle(bundle);
        return Screens.open(activity, request);
    }

    /**
     * Each screen here is given the "ACTIVITY" header along with the id under the given key.
     */
    private static Bundle args(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        bundle.putString("header", "ACTIVITY");
        return bundle;
    }

    @Test
    public void weeklyGlancePagesBetweenTheUnitWeeks() {
        NavigationRequest request = new NavigationRequest(NavigationItem.WEEK_AT_GLANCE, true);
        // Opened on page 11, the glance starts at unit 1 week one; the week-2 button changes the
        // same header view to week two.
        request.setItemId(11);
        Fragment glance = Screens.open(activity, request);
        TextView header = glance.requireView().findViewById(R.id.birdseedHeaderTitle);
        assertEquals(activity.getString(R.string.week_at_glance, "UNIT 1 > " + activity.getString(R.string.week_one)), header.getText().toString());

        glance.requireView().findViewById(R.id.btn_week_2).performClick();
        Screens.idle();
        assertEquals(activity.getString(R.string.week_at_glance, "UNIT 1 > " + activity.getString(R.string.week_two)), header.getText().toString());
    }

    @Test
    public void eachDayRowShowsItsOwnActivitiesAndOpensTheSelection() {
        RecyclerView days = openWeekDays();

        // Day 1, which has page 11, enables only the creative icon; day 2, which has page 12,
        // enables only the steam icon.
        assertTrue(days.getChildAt(0).findViewById(R.id.creative_icon).isEnabled());
        assertFalse(days.getChildAt(0).findViewById(R.id.steam_icon).isEnabled());
        assertTrue(days.getChildAt(1).findViewById(R.id.steam_icon).isEnabled());
        assertFalse(days.getChildAt(1).findViewById(R.id.creative_icon).isEnabled());

        days.getChildAt(0).findViewById(R.id.creative_item).performClick();
        Screens.idle();
        assertTrue(Screens.current(activity) instanceof ActivitySelectionFragment);
    }

    @Test
    public void aDayRowBoundAgainToAnotherDayUnlocksThatDaysIcons() {
        RecyclerView days = openWeekDays();

        // The first day's row, with its steam icon locked, is reused for the second day.
        RecyclerView.ViewHolder row = days.getChildViewHolder(days.getChildAt(0));
        // Rebinding row 0's holder to position 1 must set both icons again; if the old state were
        // kept, creative would stay enabled.
        days.getAdapter().bindViewHolder(row, 1);
        assertTrue(row.itemView.findViewById(R.id.steam_icon).isEnabled());
        assertFalse(row.itemView.findViewById(R.id.creative_icon).isEnabled());
    }

    private RecyclerView openWeekDays() {
        NavigationRequest request = new NavigationRequest(NavigationItem.WEEK_AT_GLANCE, true);
        request.setItemId(11);
        WeeklyGlanceFragment glance = (WeeklyGlanceFragment) Screens.open(activity, request);
        // The week shown is the glance's first child fragment; laidOut gives the RecyclerView real
        // child rows to click.
        WeekFragment week = (WeekFragment) glance.getChildFragmentManager().getFragments().get(0);
        return Screens.laidOut(week.requireView().findViewById(R.id.recyclerView));
    }

    @Test
    public void activityListOpensTheActivityPager() {
        Bundle bundle = args("pageId", 11);
        bundle.putString("unitName", "Unit 1");
        Fragment selection = open(NavigationItem.ACTIVITY_SELECTION, bundle);
        RecyclerView list = Screens.laidOut(selection.requireView().findViewById(R.id.activity_selection_recycler_view));
        // Two rows are listed, and clicking the first moves to the activities pager.
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Screens.idle();
        assertTrue(Screens.current(activity) instanceof ActivitiesFragment);
    }

    /** An action button shows its child page, or "No content" when the activity has none of its type. */
    @Test
    public void actionButtonsShowTheChildPageOrNoContent() {
        Bundle bundle = args("pageId", 11);
        bundle.putString("unitName", "Unit 1");
        Fragment selection = open(NavigationItem.ACTIVITY_SELECTION, bundle);
        View row = Screens.laidOut(selection.requireView().findViewById(R.id.activity_selection_recycler_view)).getChildAt(0);

        // Materials shows child page 31 ("Brushes") in an InfoDialog. Preparation finds no child
        // of its type, so a "No content" dialog is shown and stays open.
        row.findViewById(R.id.btn_materials).performClick();
        assertEquals("Brushes", ((InfoDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        row.findViewById(R.id.btn_preparation).performClick();
        assertEquals(activity.getString(R.string.no_content_title), ((InfoDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void activityPagerShowsTheActivityAndItsChildActivitiesAndLikes() {
        Fragment activities = open(NavigationItem.ACTIVITIES, args("pageId", 11));
        ViewPager2 pager = activities.requireView().findViewById(R.id.pager);
        // The pager has two pages for page 11, and the rate button moves to the lesson rating
        // screen.
        assertEquals(2, pager.getAdapter().getItemCount());

        activities.requireView().findViewById(R.id.btn_rate).performClick();
        Screens.idle();
        assertTrue(Screens.current(activity) instanceof LessonRatingFragment);
    }

    @Test
    public void activityCardShowsTitleAndTheSubtitleOfItsMarker() {
        Fragment activities = open(NavigationItem.ACTIVITIES, args("pageId", 11));
        Screens.idle();
        // The first child fragment is the card for page 11 itself.
        Fragment card = activities.getChildFragmentManager().getFragments().get(0);
        assertEquals("Paint", ((TextView) card.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.subtitle_before), ((TextView) card.requireView().findViewById(R.id.tv_sub_title)).getText().toString());
    }

    /** A second tap within the wait replaces the first: the pager moves one page and the last choice counts. */
    @Test
    public void aQuickSecondTapReplacesTheRating() throws Exception {
        open(NavigationItem.BIRDSEED_LESSON_RATING, args("pageId", 11));
        // Each group of taps is posted at once, then given 700 ms of real time before idling. The
        // first group puts two taps in one wait, so the pager moves one page and the later choice
        // should count.
        for (int[] taps : new int[][]{{5, 2}, {4}, {0}}) {
            for (int stars : taps) EventBus.getDefault().post(new IndexHolder(stars));
            Thread.sleep(700);
            Screens.idle();
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // Copied out so it can be serialized after the Realm closes; the JSON is checked for
            // the rating field by its serialized name.
            SavedState state = realm.copyFromRealm(SavedStateHelpers.findOrCreateSavedState(realm, 11));
            assertTrue(new Gson().toJson(state).contains("\"birdseed_rating\":1"));
        }
    }

    @Test
    public void twoRatingsAndACommentAreSavedForThePage() throws Exception {
        Fragment rating = open(NavigationItem.BIRDSEED_LESSON_RATING, args("pageId", 11));
        // Two separate taps, each with its own wait, move through both rating pages to the comment
        // page.
        for (int stars : new int[]{5, 2}) {
            EventBus.getDefault().post(new IndexHolder(stars));
            Thread.sleep(700);
            Screens.idle();
        }
        // Index 2 is the comment page that follows the two rating pages.
        Fragment comment = rating.getChildFragmentManager().getFragments().get(2);
        ((TextView) comment.requireView().findViewById(R.id.comment_text)).setText("Lovely");
        comment.requireView().findViewById(R.id.submit_button).performClick();
        Screens.idle();

        try (Realm realm = Realm.getDefaultInstance()) {
            SavedState state = realm.copyFromRealm(SavedStateHelpers.findOrCreateSavedState(realm, 11));
            assertEquals("Lovely", state.getUserComment());
            assertTrue(new Gson().toJson(state).contains("\"birdseed_rating\":2"));
        }
    }
}
