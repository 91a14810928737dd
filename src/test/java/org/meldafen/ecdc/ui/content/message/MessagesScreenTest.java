/*
 * Drives the main activity under Robolectric against a local backend fixture to check the messages
 * screen. setUp starts the backend and gives both the server's profile answer and the stored
 * profile the send permission. It also stores one shown English message with id 5, so each test
 * begins with a permitted user and one listable message. A test that needs another user overrides
 * both profiles before building the activity. Results are read from views, the latest dialog,
 * started intents and the requests the backend recorded, with Backend.idle run after each action
 * so queued main-thread work has finished.
 */
package org.meldafen.ecdc.ui.content.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.R;
import app.database.MessageRepository;
import app.resources2.StringResources;

import com.google.gson.Gson;

import fixtures.Backend;
import screens.Screens;

import io.realm.Realm;

import java.util.ArrayList;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.creche.Creche;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages: the messages screen lists the delivered messages of the user's language, and a user
 * allowed to send composes a message that reaches the server (PUT mailbox/message); a teacher
 * without that permission is offered an e-mail asking for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreenTest {

    private final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.start();
        // The permission is set on the server's profile answer as well as on the stored profile
        // below, so a profile fetched during a test agrees with the local one.
        backend.serverProfile("{\"permissions\":" + UserProfile.PERMISSION_SEND_MESSAGES + "}");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> Backend.profile(r).setPermissionLevel(UserProfile.PERMISSION_SEND_MESSAGES));
            Message message = new Gson().fromJson("{\"id\":5,\"type\":2,\"title\":\"Story time\",\"text\":\"Read a story tonight\","
                    + "\"language\":\"eng\",\"day\":3,\"module\":1}", Message.class);
            // The message is marked as shown before saving; the listing test then expects its
            // title "Story time" on the messages screen.
            message.setShown(true);
            MessageRepository.saveMessage(realm, message);
        }
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * True when any view under root carries this text; findViewsWithText matches a
     * case-insensitive substring of a TextView's text, so a partial title also counts.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void teacherWithoutPermissionIsOfferedThePermissionEmail() throws Exception {
        // Replaces the setUp answer with one that has no permissions, user type 2 and creche id 1,
        // matching the stored teacher with creche 1 set just below.
        backend.serverProfile("{\"permissions\":0,\"usertype\":2,\"has_creche\":true,\"crecheid\":1}");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                UserProfile profile = Backend.profile(r);
                profile.setPermissionLevel(0);
                profile.setType(UserProfile.TYPE_TEACHER);
                profile.setUsesCreche(true);
                // copyToRealmOrUpdate stores the creche under id 1, replacing any creche already
                // saved with that id, and the managed copy is linked; its name must later appear
                // in the e-mail text.
                profile.setCreche(r.copyToRealmOrUpdate(new Gson().fromJson("{id:1, name:'Little Stars Creche'}", Creche.class)));
            });
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(backend.context, MainActivity.class)).setup().get();
        Backend.idle();
        // Without the send permission, tapping create opens a dialog rather than the compose
        // screen.
        Screens.open(activity, new NavigationRequest(NavigationItem.MESSAGES, true)).getView().findViewById(R.id.button_create).performClick();
        Backend.idle();
        ArrayList<View> ok = new ArrayList<>();
        // The dialog's okay button is found by its label text, not by id.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, backend.context.getString(StringResources.message_compose_not_permitted_okay), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The started activity carries the mail intent under EXTRA_INTENT, as Intent.createChooser
        // does; ACTION_SENDTO is the e-mail action checked next.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Little Stars Creche"));
    }

    @Test
    public void listsMessagesAndSendsANewOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(backend.context, MainActivity.class)).setup().get();
        Backend.idle();
        Fragment messages = Screens.open(activity, new NavigationRequest(NavigationItem.MESSAGES, true));
        assertTrue(messages instanceof MessageMainFragment);
        assertTrue(shows(messages.getView(), "Story time"));

        messages.getView().findViewById(R.id.button_create).performClick();
        Backend.idle();
        // The compose dialog is a child fragment of the messages screen, looked up by its tag.
        DialogFragment compose = (DialogFragment) messages.getChildFragmentManager().findFragmentByTag("MessageComposeFragment");
        View dialog = compose.getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_message)).setText("Closed on Friday");
        dialog.findViewById(R.id.btn_send_action).performClick();
        // The send reaches the server from another thread, so the test polls the recorded requests
        // every 100 ms, at most 50 times (about five seconds), before asserting.
        for (int i = 0; i < 50 && backend.requests("PUT", "/mailbox/message").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The recorded PUT body must contain the typed text.
        assertTrue(backend.requests("PUT", "/mailbox/message").get(0).getBody().readUtf8().contains("Closed on Friday"));
        Backend.idle();
        // After the send completes and the looper idles, the compose dialog is no longer added.
        assertFalse(compose.isAdded());
    }

    /** An opened message shows its text at the body size, not at its title's size. */
    @Test
    public void openedMessageTextHasTheBodySize() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(backend.context, MainActivity.class)).setup().get();
        Backend.idle();
        NavigationRequest request = new NavigationRequest(NavigationItem.MESSAGE_SINGLE, true);
        // Id 5 is the message stored in setUp.
        request.setItemId(5);
        View view = Screens.open(activity, request).requireView();
        // Both sizes are floats in pixels, so they are compared within 0.01.
        assertEquals(activity.getResources().getDimension(R.dimen.font_size_default),
                ((TextView) view.findViewById(R.id.text_message)).getTextSize(), 0.01f);
    }
}
