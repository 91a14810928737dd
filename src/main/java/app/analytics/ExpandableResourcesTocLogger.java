/*
 * Reports table-of-contents analytics in category 2. logItemExpanded sends a one-off event.
 * onOpened and onClosed form a timed pair through TimedEventController, keyed by the subcode
 * EventCodeMapper derives from the toc id. onClosed rebuilds its events from its own arguments, so
 * it needs the same tocId and language as the matching onOpened.
 */
package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.event.EventCodeMapper;
import app.event.EventDispatcher;
import app.prefs.AppPreferences.SettingsPrefs;
import app.realm.RealmAnalyticsEvent;

import logging.Logger;

public final class ExpandableResourcesTocLogger {
    public static final ExpandableResourcesTocLogger INSTANCE = new ExpandableResourcesTocLogger();

    /**
     * Sends action code 7 with subcategory 12, day 0 and the toc id as item id. A null language
     * code throws NullPointerException before any event is built.
     */
    public static void logItemExpanded(final int tocId, final String currentLanguageCode, final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalExpandableResourcesToc::logItemExpanded");

        // Build event and enqueue.
        Objects.requireNonNull(currentLanguageCode);
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                2,
                12,
                7,
                currentLanguageCode,
                0,
                tocId, // Toc ID
                context);
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    public void onClosed(
            final Context context,
            final int tocId,
            final String currentLanguageCode) {
        // Log.
        Logger.tag("analytics").info("AnalExpandableResourcesToc::onClosed");

        // Enqueue event.
        Objects.requireNonNull(context);
        // Day and item id are 0 here, so the toc id reaches the event only through its mapped
        // subcode. Only the context is null-checked; the language is passed on unchecked.
        TimedEventController.stopTimedEvent(
                context, // Context
                2, // Event category
                EventCodeMapper.converter.toSubCode(tocId),
                0, // Date number
                0, // Item ID
                null, // Item title
                null, // Parent title
                currentLanguageCode); // Current language code
    }

    public void onOpened(
            final Context context,
            final int tocId,
            final String currentLanguageCode) {
        // Log.
        Logger.tag("analytics").info("AnalExpandableResourcesToc::onOpened");

        // Enqueue event.
        Objects.requireNonNull(context);
        // Starts the timed pair with the same category, subcode and labels that onClosed later
        // rebuilds.
        TimedEventController.startTimedEvent(
                context, // Context
                2, // Event category
                EventCodeMapper.converter.toSubCode(tocId),
                0, // Date number
                0, // Item ID
                null, // Item title
                null, // Parent title
                currentLanguageCode); // Current language code
    }
}
