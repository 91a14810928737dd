/*
 * Tests the path of a stored message through Robolectric's shadow alarm and notification managers:
 * scheduling its alarm, firing the alarm's PendingIntent, showing and tapping the notification,
 * snoozing it, and re-planning after boot. Every test starts from setUp, which stores message 5
 * and computes `due`, the trigger time the app is expected to choose. Some tests skip the alarm
 * and call NotificationBuilder.build and NotificationCreator.showNotification directly. Background
 * work is driven by Backend.idle or by polling after each step.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;


import app.database.MessageRepository;
import app.files.ContentStartDateSync;
import app.prefs.AppPreferences;

import com.google.gson.Gson;

import fixtures.Backend;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.content.message.single.MessageSingleFragment;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import screens.Screens;

/**
 * Notifications: a stored message is planned as an alarm at its day and time; the alarm shows it as
 * a notification that opens the message; snoozing plans it again after the snooze minutes, and a
 * reboot re-plans the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The application context serves as both the source of the system services and the sender of
     * broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Expected alarm time for message 5: the millis of day 3 from the profile's content start
     * date, plus the message's time of day.
     */
    private long due;

    @Before
    public void setUp() throws Exception {
        // Backend is started and stopped at once, before the profile is read through
        // Backend.profile below.
        new Backend().start().stop();
        // Epoch millis taken modulo one day give a time of day in UTC, in the range 0 up to one
        // day. For example, at 23:30 the hour added gives 00:30 of the next day, and the modulo
        // makes that 1,800,000 ms.
        long timeOfDay = (System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS) % DateUtils.DAY_IN_MILLIS;
        try (Realm realm = Realm.getDefaultInstance()) {
            // Gson builds message 5 from JSON as type 2, day 3, module 1; its time is then set
            // separately to the computed time of day.
            Message message = new Gson().fromJson("{\"id\":5,\"type\":2,\"title\":\"Story time\",\"text\":\"Read a story tonight\","
                    + "\"language\":\"eng\",\"day\":3,\"module\":1}", Message.class);
            message.setTime(new Date(timeOfDay));
            MessageRepository.saveMessage(realm, message);
            // This sum must equal the alarm's trigger time exactly, so it uses the same start date
            // and day the message carries.
            due = ContentStartDateSync.dayToMillis(Backend.profile(realm).getContentStartDate(), 3) + timeOfDay;
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads message 5 from the Realm passed in, so each read sees the state after the latest step.
     */
    private Message message(Realm realm) {
        return MessageRepository.findById(realm, 5);
    }

    @Test
    public void alarmShowsTheMessageAndSnoozeRepeatsIt() throws Exception {
        NotificationBuilder.scheduleNextAlarm(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The first planned alarm must be for message 5 at exactly `due`.
        assertEquals(due, alarm.triggerAtTime);

        // Sending the alarm's PendingIntent stands in for the alarm firing.
        alarm.operation.send();
        Backend.idle();
        // The notification id equals the message id 5, and "android.title" is the notification's
        // title extra.
        assertEquals("Story time", shadowOf(notifications()).getNotification(5).extras.getCharSequence("android.title").toString());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(message(realm).isShown());
        }

        // The snooze broadcast names its message only through the EXTRA_INT_MESSAGE_ID extra.
        context.sendBroadcast(new Intent(context, org.meldafen.ecdc.data.fcm.notification.NotificationSnoozeReceiver.class)
                .putExtra("EXTRA_INT_MESSAGE_ID", 5));
        Backend.idle();
        assertNull(shadowOf(notifications()).getNotification(5));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertFalse(message(realm).isShown());
        }
        // The snooze is measured from the test's own clock, which is read after the snooze ran. A
        // one-minute tolerance around 30 minutes therefore absorbs that gap.
        long snoozed = alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(Math.abs(snoozed - 30 * DateUtils.MINUTE_IN_MILLIS) < DateUtils.MINUTE_IN_MILLIS);
    }

    @Test
    public void alarmWithNoStoredProfileShowsNothing() throws Exception {
        NotificationBuilder.scheduleNextAlarm(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The profile is deleted after the alarm is planned but before it fires, so the alarm runs
        // with no stored profile.
        Screens.save(r -> r.delete(UserProfile.class));

        alarm.operation.send();
        Backend.idle();
        assertEquals(0, shadowOf(notifications()).size());
    }

    /** Two messages of one type shown together: each one's Snooze snoozes that message. */
    @Test
    public void snoozeActsOnItsOwnMessage() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Message 6 shares type 2 and the time of message 5, so both notifications are shown
            // together.
            Message second = new Gson().fromJson("{\"id\":6,\"type\":2,\"title\":\"Song time\",\"text\":\"Sing a song\","
                    + "\"language\":\"eng\",\"day\":3,\"module\":1}", Message.class);
            second.setTime(message(realm).getTime());
            MessageRepository.saveMessage(realm, second);
            for (int id : new int[]{5, 6}) {
                new NotificationCreator().showNotification(context, NotificationBuilder.build(context, MessageRepository.findById(realm, id), null, Backend.profile(realm)));
            }
        }
        // actions[1] is taken as the Snooze action. Firing it for message 6 must remove only
        // notification 6 and leave notification 5 showing.
        shadowOf(notifications()).getNotification(6).actions[1].actionIntent.send();
        Backend.idle();
        assertNull(shadowOf(notifications()).getNotification(6));
        assertNotNull(shadowOf(notifications()).getNotification(5));
    }

    @Test
    public void notificationsTurnedOffShowNothing() {
        // With notifications switched off in the settings preferences, a direct show call must
        // produce no notification.
        AppPreferences.SettingsPrefs.setNotificationsEnabled(context, false);
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = Backend.profile(realm);
            new NotificationCreator().showNotification(context, NotificationBuilder.build(context, message(realm), null, profile));
        }
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void tapOpensTheMessage() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            new NotificationCreator().showNotification(context, NotificationBuilder.build(context, message(realm), null, Backend.profile(realm)));
        }
        shadowOf(notifications()).getNotification(5).contentIntent.send();
        // The activity intent started by the tap is used to build MainActivity, so the screen it
        // opens is the one the notification asked for.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Backend.idle();
        ArrayList<View> found = new ArrayList<>();
        // The message text is searched in the current fragment's view to show that the message
        // itself is displayed.
        Screens.current(activity).getView().findViewsWithText(found, "Read a story tonight", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(Screens.current(activity) instanceof MessageSingleFragment);
        assertFalse(found.isEmpty());
    }

    @Test
    public void bootPlansTheAlarmAgain() throws Exception {
        new Backend().workManager();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        // Boot handling runs in the background, so the test polls up to 50 times at 100 ms, about
        // five seconds, until an alarm is planned.
        for (int i = 0; i < 50 && alarms().peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(100);
            Backend.idle();
        }
        assertEquals(due, alarms().peekNextScheduledAlarm().triggerAtTime);
    }
}
