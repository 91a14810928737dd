/*
 * Opens the settings screen inside main under Robolectric, with the backend started before and
 * stopped after each test, and checks what each preference does. Most tests click a preference,
 * idle through Screens.idle, and confirm the dialog that opens with its okay button. They then
 * read the result from the settings preferences, the realm profile, the backend's request log or a
 * Robolectric shadow. The dialog helpers always read the latest dialog, so they assume the click
 * before them opened one.
 */
package org.meldafen.ecdc.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import java.util.Arrays;

import fixtures.Backend;
import screens.Screens;

import io.realm.Realm;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.fcm.notification.NotificationSnoozeReceiver;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.files.UserProfileHelper;
import app.prefs.AppPreferences.SettingsPrefs;

/**
 * The settings screen of a registered user: switches need confirming, the reminder time comes
 * from the picker, the chosen snooze time delays a snoozed reminder, a new main language lands in
 * the profile, and removing the account deletes it at the server, then clears the app's data.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Backend backend = new Backend();
    /**
     * This is the context the backend uses, so the preferences and system services read here are
     * the ones the app writes to.
     */
    private final Context context = backend.context;

    @Before
    public void setUp() throws Exception {
        // A fixed ANDROID_ID is stored before the backend starts, so every run sees the same
        // device id.
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a7e1d0c0ffee000");
        backend.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private SettingsFragment open() {
        // Main is built from an explicit intent, and settings is opened through a navigation
        // request; the cast requires that request to show a SettingsFragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        return (SettingsFragment) Screens.open(activity, new NavigationRequest(NavigationItem.SETTINGS, true));
    }

    private static void idle() {
        Screens.idle();
    }

    private static void clickOkay() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_okay).performClick();
        idle();
    }

    private static String latestDialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void notificationsGoOffOnlyAfterConfirming() {
        SettingsFragment fragment = open();
        CheckBoxPreference notifications = fragment.findPreference("PREF_SETTING_NOTIFICATIONS");
        // The click only opens a confirmation, so the stored setting is still on until okay is
        // pressed.
        notifications.performClick();
        idle();
        assertTrue(SettingsPrefs.isNotificationsEnabled(context));

        clickOkay();
        assertFalse(SettingsPrefs.isNotificationsEnabled(context));
        assertFalse(notifications.isChecked());
        // Turning notifications off also disables the reminder time preference.
        assertFalse(fragment.findPreference("PREF_SETTING_ACTIVITY_NOTIFICATION_TIME").isEnabled());
    }

    @Test
    public void reminderTimeComesFromThePickerAndCanGoBackToDefault() {
        SettingsFragment fragment = open();
        Preference time = fragment.findPreference("PREF_SETTING_ACTIVITY_NOTIFICATION_TIME");
        time.performClick();
        idle();
        // The time picker is shown by a dialog fragment, so it is found by that fragment's tag
        // rather than through ShadowDialog.
        TimePickerDialog picker = picker(fragment);
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Hour 7 and minute 30 are stored as "7:30", with no leading zero on the hour, and the
        // summary shows the same text.
        assertEquals("7:30", SettingsPrefs.getActivityNotificationTime(context));
        assertEquals("7:30", time.getSummary().toString());

        time.performClick();
        idle();
        // The neutral button clears the time: the stored value becomes null and the summary falls
        // back to the default string.
        picker(fragment).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(null, SettingsPrefs.getActivityNotificationTime(context));
        assertEquals(context.getString(R.string.settings_notification_time_default), time.getSummary().toString());
    }

    private static TimePickerDialog picker(SettingsFragment fragment) {
        return (TimePickerDialog) ((DialogFragment) fragment.requireActivity().getSupportFragmentManager()
                .findFragmentByTag("TIME_PICKER_TAG")).getDialog();
    }

    @Test
    public void snoozeTimeChosenInSettingsDelaysTheSnoozedReminder() {
        SettingsFragment fragment = open();
        // setValue stores 60 minutes directly without calling the change listener, so only the
        // stored preference matters to this test.
        fragment.<ListPreference>findPreference("PREF_SETTINGS_NOTIFICATION_SNOOZE_TIME_MINUTES").setValue("60");
        // A one-element array lets the lambda hand the new message id back.
        int[] id = new int[1];
        Screens.save(r -> {
            Message message = r.createObject(Message.class);
            message.setText("Read a story together");
            id[0] = message.getId();
        });
        // 3,600,000 ms is 60 minutes; taking now plus that before and after the call bounds the
        // trigger time however long onReceive takes.
        long before = System.currentTimeMillis() + 3_600_000L;
        // The receiver is called directly, with only the message id extra set.
        new NotificationSnoozeReceiver().onReceive(context, new Intent().putExtra("EXTRA_INT_MESSAGE_ID", id[0]));
        long after = System.currentTimeMillis() + 3_600_000L;

        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= after));
    }

    @Test
    public void newMainLanguageIsAddedBesideEnglish() {
        SettingsFragment fragment = open();
        ListPreference languages = fragment.findPreference("PREF_REGISTER_USER_LANGUAGES");
        // callChangeListener runs the listener without a click; the new value is checked only
        // after the confirm dialog's okay.
        languages.callChangeListener("afr");
        idle();
        clickOkay();

        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = UserProfileHelper.getUserProfile(realm);
            // The new language comes first with English kept after it, and it also becomes the
            // current language.
            assertEquals(Arrays.asList("afr", "eng"), profile.getLanguagesList());
            assertEquals("afr", profile.getCurrentLanguage());
        }
        assertEquals("afr", languages.getValue());
    }

    @Test
    public void removingTheAccountDeletesItAtTheServerAndClearsTheAppData() throws Exception {
        SettingsFragment fragment = open();
        fragment.findPreference("PREF_PROFILE_REMOVE_ACCOUNT").performClick();
        idle();
        clickOkay();

        String success = context.getString(R.string.settings_remove_account_success_title);
        // Polls up to 50 times, 100 ms apart (about five seconds), until the latest dialog's title
        // is the success title; the loop ends either way, and the checks below fail if that title
        // never came.
        for (int i = 0; i < 50 && !success.equals(latestDialogText(R.id.title)); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, backend.requests("DELETE", "/account").size());
        // Okay on the success dialog is what leads to the cleared user data asserted next.
        clickOkay();
        assertTrue(shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void removingTheAccountOfflineSendsNothing() throws Exception {
        SettingsFragment fragment = open();
        // With no active network, removal ends with the network error message and no DELETE
        // reaches the server.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fragment.findPreference("PREF_PROFILE_REMOVE_ACCOUNT").performClick();
        idle();
        clickOkay();

        assertEquals(context.getString(R.string.settings_profile_remove_account_error_network), latestDialogText(R.id.text_message_primary));
        assertEquals(0, backend.requests("DELETE", "/account").size());
    }
}
