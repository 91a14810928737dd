/*
 * Reports theme progress details analytics in category 9. One method sends a one-off event when an
 * activity is clicked; the other two form a timed open/close pair through TimedEventController.
 * The timed pair uses subcategory 2 with day and item id 0, so the page title passed as primary
 * label is the only value that tells one screen from another.
 */
package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.event.EventDispatcher;
import org.meldafen.ecdc.data.model.content.ContentPage;
import app.prefs.AppPreferences.SettingsPrefs;
import app.realm.RealmAnalyticsEvent;

import logging.Logger;

public final class ProgressLogger {
    public static final ProgressLogger INSTANCE = new ProgressLogger();

    /**
     * Action code 7 with subcategory 2. The theme's server id fills the day slot and the page id
     * the item id. activityPage and its theme are both dereferenced unchecked, so neither may be
     * null.
     */
    public static void logActivityClickedFromThemeProgressDetails(
            final ContentPage activityPage,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalProgress::logActivityClickedFromThemeProgressDetails");

        // Build event and enqueue.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                9,
                2,
                7,
                activityPage.getLanguage(),
                activityPage.getTheme().getServerId(),
                activityPage.getId(), // Item ID
                context);
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    public static void onClosedThemeProgressDetails(
            final String pageTitle,
            final String currentLanguageCode,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalProgress::onClosedThemeProgressDetails");

        // Enqueue event.
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        // The closing call rebuilds its events from these arguments, so it needs the same title
        // and language as the opening call. pageTitle may be null; only context and language are
        // checked.
        TimedEventController.stopTimedEvent(
                context, // Context
                9, // Event category
                2, // Subcategory
                0, // Day
                0, // Item ID
                pageTitle, // Item title
                null, // Parent title
                currentLanguageCode); // Current language code
    }

    public static void onOpenedThemeProgressDetails(
            final Context context,
            final String pageTitle,
            final String currentLanguageCode) {
        // Log.
        Logger.tag("analytics").info("AnalProgress::onOpenedThemeProgressDetails");

        // Enqueue event.
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        // Starts the pair that onClosedThemeProgressDetails ends; the title is passed into the
        // primary label slot.
        TimedEventController.startTimedEvent(
                context, // Context
                9, // Event category
                2, // Subcategory
                0, // Day
                0, // Item ID
                pageTitle, // Item title
                null, // Parent title
                currentLanguageCode); // Current language code
    }
}
