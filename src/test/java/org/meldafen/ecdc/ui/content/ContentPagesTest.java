/*
 * Opens the content screens over MainActivity, using pages that each test saves for theme 1
 * through Pages.save. Screens are opened with a NavigationRequest via Screens.open. openPage adds
 * about half a second of real time with idling, so content loaded off the main thread has
 * appeared. Tests cover the day page with its buttons and bottom sheet, web pages and anchors,
 * image pages and zoom, a language change, tabbed and paged multi-page screens with a reload on a
 * SyncEvent, overview and resource lists including taps during a list reset, and audio downloaded
 * on request from a local MockWebServer.
 */
package org.meldafen.ecdc.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import fixtures.Pages;
import screens.Screens;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPageDisplayType;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.common.dialog.ImageZoomScrollDialogFragment;
import org.meldafen.ecdc.ui.content.contentpage.item.basic.ContentPageItemButtonsFragment;
import org.meldafen.ecdc.ui.content.resources.ResourcesTocFragment;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.R;
import app.files.ContentPageUtils;
import app.files.SavedStateHelpers;
import app.realm.RealmAnalyticsEvent;
import app.util.StringUtils;
import server.StandInServer;
import ui.messages.SyncEvent;

/** The content screens: a day's page with its buttons, web, image and paged pages, overview, resources, audio. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Screens.startMain(1);
    }

    /**
     * Opens and closes its own Realm for each save, so tests need not hold one.
     */
    private static void save(int theme, String json) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Pages.save(realm, theme, json);
        }
    }

    private Fragment openPage(int groupId, int type) {
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true, type, -1, groupId);
        Fragment page = Screens.open(activity, request);
        waitForBackground();
        return page;
    }

    /**
     * Ten rounds of 50 ms sleep and idle; an interrupt ends the wait early without rethrowing.
     */
    private static void waitForBackground() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            Screens.idle();
        }
    }

    /**
     * Writes a real 8 by 8 PNG, creating parent folders first, so the image tap has a decodable
     * file.
     */
    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void dayPageShowsItsItemsAndButtonsAndIsMarkedViewed() {
        // The {user} placeholder in the text is replaced with the profile's name, and the children
        // 52 and 53 become bottom buttons.
        save(1, "id:51, group:51, type:1, day:1, module:1, text:'<p>Hello {user}</p><hr>', child:'52,53'");
        save(1, "id:52, group:52, type:7, day:1, module:1, title:'Ideas'");
        save(1, "id:53, group:53, type:6, day:1, module:1, title:'Questions'");

        Fragment page = openPage(51, 1);
        assertTrue(page instanceof ContentPageItemButtonsFragment);
        ViewGroup items = page.requireView().findViewById(R.id.content_container);
        assertEquals("Hello Thandi", ((TextView) items.getChildAt(0)).getText().toString().trim());
        assertEquals(2, items.getChildCount());
        ViewGroup first = page.requireView().findViewById(R.id.bottom_button_container_1);
        // The first button is labelled for the type-7 child; with only two children the fifth
        // button slot is hidden.
        assertEquals(activity.getString(R.string.content_button_label_ideas_for_parents),
                ((TextView) first.findViewById(R.id.text_bottom_button)).getText().toString());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.bottom_button_container_5).getVisibility());

        // Marking the page viewed happens on a delayed main-thread task, so the looper is run ten
        // seconds ahead before the check.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(SavedStateHelpers.findOrCreateSavedState(realm, 51).isViewed());
        }
    }

    /** Runs two seconds of the main looper's frames; true when nothing is due in the second after. */
    private static boolean settles() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 2000;
        // Runs due tasks one by one up to two seconds ahead; a zero next time means nothing is
        // queued.
        while (!looper.getNextScheduledTaskTime().isZero() && looper.getNextScheduledTaskTime().toMillis() <= end) {
            looper.runOneTask();
        }
        // A task more than a second past the window counts as settled, so a later unrelated timer
        // does not fail the check.
        return looper.getNextScheduledTaskTime().isZero() || looper.getNextScheduledTaskTime().toMillis() > end + 1000;
    }

    @Test
    public void peekBarOpensTheChildPageInTheSheetAndClosesIt() {
        save(1, "id:121, group:121, type:1, day:1, module:1, child:'122'");
        save(1, "id:122, group:122, type:7, day:1, module:1, title:'Ideas'");
        Fragment page = openPage(121, 1);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.child_content_page_container) instanceof ContentPageItemButtonsFragment);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(page.requireView().findViewById(R.id.bottom_sheet));
        View peekBar = page.requireView().findViewById(R.id.bottom_sheet_peek_bar);

        // The first tap expands the sheet and the second collapses it; settles lets each animation
        // finish before the state is read.
        peekBar.performClick();
        assertTrue(settles());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        peekBar.performClick();
        assertTrue(settles());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void webPageLoadsThePageText() {
        save(1, "id:61, group:61, type:1, module:1, displaytype:1, text:'<p id=\"b\">Web text</p>'");
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true, 1, -1, 61);
        // WEB display with reference "b" loads the page text, then scrolls to the anchor once
        // loading finishes.
        request.setDisplayType(ContentPageDisplayType.WEB);
        request.setReference("b");
        Fragment page = Screens.open(activity, request);
        WebView web = (WebView) page.requireView();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Web text"));
        // Robolectric's WebView never finishes loading, so the client's callback is called by hand
        // to trigger the scroll.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals("javascript:scrollToMyAnchor('b')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theoryLinkOpensTheWebPageAtTheImagePagesReference() {
        save(1, "id:141, group:141, type:15, module:1, displaytype:1, text:'<h3 id=\"play\">Play</h3>'");
        // Image page 142 has the reference 'play' and theory child 141; its linked-theory button
        // opens 141 as a web page at that anchor.
        save(1, "id:142, group:142, type:12, module:1, reference:'play', child:'141'");
        openPage(142, 12).requireView().findViewById(R.id.image_linked_theory).performClick();
        Screens.idle();
        WebView web = (WebView) Screens.current(activity).requireView();
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals("javascript:scrollToMyAnchor('play')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imagePagePagesThroughItsImages() throws Exception {
        // Two images, so the pager has two pages, and the next button moves to item 1.
        save(1, "id:71, group:71, type:12, module:1, images:'a.png,b.png', title:'Shapes'");
        Fragment page = openPage(71, 12);
        ViewPager pager = page.requireView().findViewById(R.id.images_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        page.requireView().findViewById(R.id.image_next).performClick();
        Screens.idle();
        assertEquals(1, pager.getCurrentItem());

        // The file path is derived from the image URL for b.png on page 71 and written before the
        // tap, so the zoom dialog opens with a picture.
        String image = ContentPageUtils.getImageUrl(activity.getFilesDir().toString(), 71, "b.png");
        writePng(new File(StringUtils.cleanPath(image)));
        // Each pager page is found by its position as tag.
        pager.findViewWithTag(1).findViewById(R.id.imageView).performClick();
        Screens.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ImageZoomScrollDialogFragment.DIALOG_TAG));
    }

    /** After a change of language the image page shows the page of the new language. */
    @Test
    public void imagePageShowsTheNewLanguagesPage() {
        save(1, "id:91, group:91, type:12, module:1, title:'Shapes'");
        // Both pages share group 91; changing the profile's current language makes the open page
        // show the 'afr' title without being reopened.
        save(1, "id:92, group:91, type:12, module:1, title:'Vorms', language:'afr'");
        TextView title = openPage(91, 12).requireView().findViewById(R.id.text_title);
        assertEquals("Shapes", title.getText().toString());
        Screens.save(realm -> realm.where(UserProfile.class).findFirst().setCurrentLanguage("afr"));
        Screens.idle();
        assertEquals("Vorms", title.getText().toString());
    }

    @Test
    public void pagedPagesShowOneTabPerGroup() {
        save(1, "id:81, group:81, type:10, module:1, title:'First'");
        save(1, "id:82, group:82, type:10, module:1, title:'Second'");
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_MULTI, true);
        // Tabs follow the order of the given group ids, so group 82 ("Second") comes first.
        request.setGroupIds(Arrays.asList(82, 81));
        request.setGroupId(82);
        request.setDisplayTabBar(true);
        Fragment multi = Screens.open(activity, request);
        TabLayout tabs = multi.requireView().findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Second", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void pagedDayPagesOpenOnTheLastAndReloadAfterASync() {
        // The starting screen is registered on the EventBus, which lets the SyncEvent below reach
        // the paged screen.
        assertTrue(EventBus.getDefault().isRegistered(Screens.current(activity)));
        save(1, "id:131, group:131, type:1, day:1, module:1, title:'First'");
        save(1, "id:132, group:132, type:1, day:1, module:1, title:'Second'");
        save(1, "id:133, group:133, type:1, day:2, module:1, title:'Third'");
        ViewPager pager = Screens.open(activity, new NavigationRequest(NavigationItem.CONTENT_PAGE_MULTI, true))
                .requireView().findViewById(R.id.pager);
        // Only the two day-1 pages are shown at first, and the pager opens on the last of them,
        // index 1.
        assertEquals(1, pager.getCurrentItem());

        // the sync moved the content start a day back, so day 2 is today
        Screens.save(realm -> {
            UserProfile profile = realm.where(UserProfile.class).findFirst();
            // 86400000 ms is one day, so day 2 becomes current and its page is added on reload.
            profile.setContentStartDate(new Date(profile.getContentStartDate().getTime() - 86400000L));
        });
        EventBus.getDefault().post(new SyncEvent(1));
        Screens.idle();
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void overviewListsThePagesOfThePeriod() {
        // The overview covers days 1 to 5, so day 9's page is left out and two rows remain.
        save(1, "id:91, group:91, type:21, day:1, module:1, groupsize:2");
        save(1, "id:92, group:92, type:21, day:2, module:1");
        save(1, "id:93, group:93, type:21, day:9, module:1");
        Fragment overview = openOverview();
        RecyclerView list = overview.requireView().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void overviewRowTappedJustAfterTheListChangedIsIgnored() {
        save(1, "id:91, group:91, type:21, day:1, module:1");
        Fragment overview = openOverview();
        RecyclerView list = Screens.laidOut(overview.requireView().findViewById(R.id.recyclerView));
        // as the list's change listener does, and the tap comes before the next layout
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        Screens.idle();
        // The tap lands on a row that is stale after the reset and is ignored, so the overview
        // stays the current screen.
        assertTrue(Screens.current(activity) == overview);
    }

    private Fragment openOverview() {
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_OVERVIEW, true);
        request.setContentPageTheme(1);
        request.setPageType(21);
        request.setDayNumber(1);
        request.setDayNumberTo(5);
        return Screens.open(activity, request);
    }

    @Test
    public void resourcesHubOpensStoriesAndExpandableTheory() {
        save(1, "id:101, group:101, type:3, module:1, title:'Bus story'");
        save(1, "id:102, group:102, type:15, module:1, title:'Play', text:'<p>Children learn by playing</p>'");
        Fragment hub = Screens.open(activity, new NavigationRequest(NavigationItem.RESOURCES, true));
        // The stories card opens the table of contents for type-3 pages, which holds the single
        // story.
        hub.requireView().findViewById(R.id.card_stories).performClick();
        Screens.idle();
        Fragment stories = Screens.current(activity);
        assertTrue(stories instanceof ResourcesTocFragment);
        assertEquals(1, ((RecyclerView) stories.requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // A type-15 theory list; tapping its one row expands it, so the list grows to two rows.
        NavigationRequest theory = new NavigationRequest(NavigationItem.RESOURCES_TOC, true, 15, -1);
        RecyclerView list = Screens.laidOut(Screens.open(activity, theory).requireView().findViewById(R.id.recyclerView));
        list.getChildAt(0).performClick();
        Screens.idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void storyTappedWhileTheListIsResetIsIgnored() {
        save(1, "id:101, group:101, type:3, module:1, title:'Bus story'");
        Fragment stories = Screens.open(activity, new NavigationRequest(NavigationItem.RESOURCES_TOC, true, 3, -1));
        RecyclerView list = Screens.laidOut(stories.requireView().findViewById(R.id.recyclerView));
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        Screens.idle();
        assertSame(stories, Screens.current(activity));
    }

    @Test
    public void audioIsDownloadedOnRequestAndPlayed() throws Exception {
        // StandInServer serves the file on a loopback port picked at start, and the page's media
        // URL points there.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new StandInServer());
        server.start(InetAddress.getLoopbackAddress(), 0);
        String url = server.url("/files/audio/story.wav").toString();
        save(1, "id:111, group:111, type:3, module:1, media:'" + url + "'");

        Fragment page = openPage(111, 3);
        View play = page.requireView().findViewById(R.id.button_audio_1);
        // The play button is visible before the file exists; tapping it asks for confirmation
        // before downloading.
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Screens.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.button_okay).performClick();
        File file = new File(ContentPageUtils.getAudioFilePath(activity, 111, url));
        // Up to 40 rounds of about half a second each, stopping as soon as the file is there.
        for (int i = 0; i < 40 && !file.isFile(); i++) {
            waitForBackground();
        }
        // the download's result reaches the main thread after the file is written
        waitForBackground();
        assertTrue(file.isFile());
        try (Realm realm = Realm.getDefaultInstance()) {
            // played once downloaded: the media-opened event (action 10) is stored
            assertEquals(1, realm.where(RealmAnalyticsEvent.class).equalTo("action", 10).equalTo("itemId", 111L).count());
        }
        server.shutdown();
    }
}
