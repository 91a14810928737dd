package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.device.SchemaFlags;
import app.event.EventDispatcher;
import app.prefs.AppPreferences.SettingsPrefs;
import app.realm.RealmAnalyticsEvent;

import logging.Logger;

/**
 * Logs changes to notification settings and creche selection. Nothing is sent while the bird seed
 * flag is set.
 */
public final class SettingsLogger {
    public static final SettingsLogger INSTANCE = new SettingsLogger();

    /**
     * Category 6. The bird seed check runs before the null check, so a null language under that
     * flag returns without throwing.
     */
    public static void onNotificationSettingChanged(
            final boolean nfcNotificationsOn,
            final String currentLanguageCode,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalSettings::onNotificationSettingChanged");

        // Nothing is sent when the bird seed flag is set.
        if(new SchemaFlags(context).isBirdSeed()){
           // Returning here skips the language null check as well as the event.
           return;
        }

        // Map action.
        int action = (nfcNotificationsOn)
                ? 15 // Turned On
                : 14; // Turned Off

        // Build event and enqueue.
        Objects.requireNonNull(currentLanguageCode);
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                6,
                1,
                action,
                currentLanguageCode,
                0, // Day
                0, // Item ID
                context);

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * Same as onNotificationSettingChanged, but with category 10.
     */
    public static void onSyncNotificationSettingChanged(
            final boolean syncNotificationsOn,
            final String currentLanguageCode,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalSettings::onSyncNotificationSettingChanged");


        // Nothing is sent when the bird seed flag is set.
        if(new SchemaFlags(context).isBirdSeed()){
            return;
        }

        // Map action.
        int action = (syncNotificationsOn)
                ? 15 // Turned On
                : 14; // Turned Off

        // Build event and enqueue.
        Objects.requireNonNull(currentLanguageCode);
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                10,
                1,
                action,
                currentLanguageCode,
                0, // Day
                0, // Item ID
                context);

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * The language code is passed as "" and the creche ID goes in the item ID slot.
     */
    public void onCrecheChanged(final int crecheId, final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalSettings::onCrecheChanged");

        // Nothing is sent when the bird seed flag is set.
        if(new SchemaFlags(context).isBirdSeed()){
            return;
        }

        // Build event and enqueue.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                3,
                0,
                17,
                "",
                0, // Day
                crecheId, // Item ID
                context);

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }
}
