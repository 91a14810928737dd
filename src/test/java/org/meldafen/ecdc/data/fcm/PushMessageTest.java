/*
 * Tests EcdcFirebaseMessagingService, which is created through Robolectric, by calling its
 * callbacks directly against the Backend fixture. Incoming data messages must be stored as Message
 * objects and shown as notifications, unless creche notifications are turned off for creche chat.
 * A new token must be stored in preferences and POSTed to the server.
 */
package org.meldafen.ecdc.data.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import app.prefs.AppPreferences;

import com.google.firebase.messaging.RemoteMessage;

import fixtures.Backend;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.message.Message;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push message: a push data message is stored and shown as a notification (creche chat only while
 * creche notifications are on); a new push token is stored and sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The fixture supplies the context and records the server requests, including the POST that
     * carries the token.
     */
    private final Backend backend = new Backend();
    private EcdcFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        backend.start();
        service = Robolectric.setupService(EcdcFirebaseMessagingService.class);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Builds a data-only message with keys title, message and type, which the service reads.
     */
    private static RemoteMessage push(String type, String text) {
        return new RemoteMessage.Builder("sender@fcm").addData("title", "Hello").addData("message", text).addData("type", type).build();
    }

    /**
     * Runs pending background work before counting, so notifications shown asynchronously are
     * included.
     */
    private int shown() {
        Backend.idle();
        return shadowOf((NotificationManager) backend.context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void pushIsStoredAndShown() {
        service.onMessageReceived(push("14", "Read a story tonight"));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The type string "14" is stored as the numeric type 14, which is the field the lookup
            // uses.
            Message message = realm.where(Message.class).equalTo(Message.FIELD_TYPE, 14).findFirst();
            assertEquals("Read a story tonight", message.getText());
            assertTrue(message.isShown());
        }
        assertEquals(1, shown());
    }

    @Test
    public void crecheChatIsNotShownWhenCrecheNotificationsAreOff() {
        // Type 12 is creche chat; its message text is JSON with from and text fields.
        AppPreferences.SettingsPrefs.setCrecheNotificationsEnabled(backend.context, false);
        service.onMessageReceived(push("12", "{\"from\":\"Creche\",\"text\":\"Closed on Friday\"}"));
        assertEquals(0, shown());
    }

    @Test
    public void newTokenIsStoredAndSent() throws Exception {
        // The POST /token is checked with no idle or polling after onNewToken.
        service.onNewToken("token-1");
        assertTrue(AppPreferences.FcmTokenPrefs.hasFcmToken(backend.context));
        assertTrue(backend.requests("POST", "/token").get(0).getBody().readUtf8().contains("token-1"));
    }
}
