/*
 * Starts the main activity through the Screens helper with a stored registered user and drives it
 * by drawer and bottom-bar taps, back presses, a notification intent and the first-start dialogs.
 * Each test checks what results: the current fragment, a view's visibility, dialog contents, a
 * requested permission or the work queued on WorkManager. Screens.idle or ShadowLooper runs after
 * each action so fragment transactions and posted tasks have finished before Screens.current or a
 * view is read. Two tests create a Backend fixture, one for the profile download and one for its
 * WorkManager; the super-user test stops its server itself.
 */
package org.meldafen.ecdc.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import contentpage.DisplayedPageProvider;

import fixtures.Backend;

import java.util.List;
import java.util.concurrent.TimeUnit;

import navigation.NavigationItem;
import navigation.NavigationItemProvider;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.content.message.MessageMainFragment;
import org.meldafen.ecdc.ui.help.HelpFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.R;
import app.prefs2.ActionLabel;
import screens.Screens;

/**
 * The main shell with a stored registered user: it opens on the flavour's home, drawer and bottom
 * items open their screens, the bottom bar comes back with home, a downloaded super-user permission
 * shows its drawer item, a notification's intent opens the page it carries, back twice leaves;
 * on the first start the tutorial ends by asking for the notification permission and the sync
 * prompt starts the content sync under a full-screen dialog with the children's quotes, or,
 * declined, warns of the download with stacked buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void opensOnHomeAndDrawerAndBottomItemsOpenTheirScreens() {
        MainActivity activity = Screens.startMain(3);
        assertEquals(NavigationItem.HOME, ((NavigationItemProvider) Screens.current(activity)).getNavigationItem());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction calls the menu's item listener as a tap on the help entry would.
        nav.getMenu().performIdentifierAction(R.id.nav_help, 0);
        Screens.idle();
        assertTrue(Screens.current(activity) instanceof HelpFragment);

        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
        // setSelectedItemId fires the bottom bar's selection listener, like tapping that item.
        bottom.setSelectedItemId(R.id.action_messages);
        Screens.idle();
        assertTrue(Screens.current(activity) instanceof MessageMainFragment);
    }

    /** A request that carries its own bundle still hands its title and day to the screen. */
    @Test
    public void requestBundleIsAddedToTheRequestsValues() {
        MainActivity activity = Screens.startMain(3);
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_OVERVIEW, true);
        request.setTitle("Seasons");
        request.setDayNumber(2);
        Bundle bundle = new Bundle();
        bundle.putString("header", "SEASONS");
        request.setBundle(bundle);
        // The screen's arguments must hold both the request's own fields under their PARAM_ keys
        // and the bundle's header key, so the bundle is merged into the values rather than
        // replacing them.
        Bundle args = Screens.open(activity, request).requireArguments();
        assertEquals("Seasons", args.getString("PARAM_STATIC_TITLE"));
        assertEquals(2, args.getInt("PARAM_DAY_NUMBER"));
        assertEquals("SEASONS", args.getString("header"));
    }

    @Test
    public void bottomBarComesBackWithHome() {
        MainActivity activity = Screens.startMain(3);
        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
        Screens.open(activity, new NavigationRequest(NavigationItem.HELP, true));
        // Runs main-looper tasks due within the next second, so delayed visibility changes have
        // happened before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, bottom.getVisibility());

        // Back from help returns to home, where the bar shows again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void superUserItemShowsOnceTheDownloadedProfileGrantsIt() throws Exception {
        Backend backend = new Backend().start();
        backend.serverProfile("{\"permissions\":" + UserProfile.PERMISSION_SUPER_USER + "}");
        // The stored profile is marked not dirty before the activity starts; the super-user item
        // should then appear only through the downloaded profile.
        Screens.save(r -> Backend.profile(r).setDirty(false));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem superUser = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_super_use);
        // The profile arrives from the backend on another thread, so the test polls up to 50 times
        // at 100 ms and idles the looper each round so the menu update runs.
        for (int i = 0; i < 50 && !superUser.isVisible(); i++) {
            Thread.sleep(100);
            Screens.idle();
        }
        // The server is stopped before asserting, so a failing check does not leave it running.
        backend.stop();
        assertTrue(superUser.isVisible());
    }

    @Test
    public void notificationIntentOpensItsPage() {
        // Stores the page titled Counting that the notification request should open.
        Screens.saveAll(Screens.page(3, 1, 3, "Counting", null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The request travels as a parcelable extra, which the activity reads on start to open
        // that page instead of home.
        intent.putExtra("PARAM_OPEN_APP_NAV_REQUEST", new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true, 0, 3));
        intent.putExtra("PARAM_OPEN_APP_FROM_NOTIFICATION_MESSAGE_ID", 5);
        MainActivity activity = Screens.startMain(3, intent);

        assertEquals("Counting", ((DisplayedPageProvider) Screens.current(activity)).getDisplayedContentPage().getTitle());
    }

    @Test
    public void backTwiceOnHomeLeaves() {
        MainActivity activity = Screens.startMain(3);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The first back only shows a toast and leaves the activity running.
        Toast toast = ShadowToast.getLatestToast();
        // the system tells the toast's callbacks it is on screen
        for (Toast.Callback callback : ReflectionHelpers.<List<Toast.Callback>>getField(toast, "mCallbacks")) {
            callback.onToastShown();
        }
        // Once the toast's callbacks have reported it shown, the second back finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tutorialEndsOnTheNotificationPermissionPage() {
        MainActivity activity = Screens.startMain(3);
        // On the first start the tutorial is shown as a dialog fragment under this tag.
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ECDPagerDialogFragment");
        ViewPager pager = tutorial.requireDialog().findViewById(R.id.pager);
        // Jumps to the last page without animation; because the pager also keeps neighbouring
        // pages as children, the loop taps continue only on the page whose title is the
        // notification page title.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (activity.getString(R.string.notification_pager_title).contentEquals(((TextView) page.findViewById(R.id.textTitle)).getText())) {
                page.findViewById(R.id.button_continue).performClick();
            }
        }
        // Robolectric records the permission request without answering it, so the grant is fed
        // back to onRequestPermissionsResult by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.idle();

        // After the grant the tutorial is gone and its walkthrough timestamp is recorded.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ECDPagerDialogFragment"));
        assertTrue(activity.timerPrefs.hasTimestamp(ActionLabel.TUTORIAL_WALKTHROUGH));
    }

    @Test
    public void firstStartPromptStartsTheContentSync() throws Exception {
        // The backend fixture supplies the WorkManager instance later queried for the queued sync.
        WorkManager work = new Backend().workManager();
        MainActivity activity = Screens.startMain(3);
        activity.getSyncRequestDialog().findViewById(R.id.button_okay).performClick();
        Dialog sync = ShadowDialog.getLatestDialog();
        // The sync dialog fills the screen height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sync.getWindow().getAttributes().height);
        // The dialog's secondary text starts at the first of the children's quotes.
        assertEquals(activity.getResources().getStringArray(R.array.children_quotes)[0],
                ((TextView) sync.findViewById(R.id.text_message_secondary)).getText().toString());
        // Idling lets the sync be queued before WorkManager is queried.
        Screens.idle();

        // get() waits for the query; exactly one work item must exist under this unique name.
        assertEquals(1, work.getWorkInfosForUniqueWork("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF").get().size());
    }

    @Test
    public void declinedFirstPromptWarnsWithStackedButtons() {
        MainActivity activity = Screens.startMain(3);
        activity.getSyncRequestDialog().findViewById(R.id.button_cancel).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();

        // The warning's okay button reads the download label, and its parent LinearLayout is
        // vertical, so the buttons stack.
        assertEquals(activity.getString(R.string.download), ((TextView) warning.findViewById(R.id.button_okay)).getText().toString());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) warning.findViewById(R.id.button_okay).getParent()).getOrientation());
    }
}
