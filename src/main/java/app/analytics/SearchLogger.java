/*
 * Reports search analytics in category 14. One-off events cover opening an activity from search
 * details and clicking the search bar. Timed open/close pairs cover the details screen
 * (subcategory 2) and the overview screen (subcategory 23). The timed methods go through
 * TimedEventController, whose stop side rebuilds events from its arguments. Each close call is
 * therefore given the same language and search term as its open.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

import app.event.EventDispatcher;
import org.meldafen.ecdc.data.model.content.ContentPage;
import app.prefs.AppPreferences.SettingsPrefs;
import app.realm.RealmAnalyticsEvent;

import logging.Logger;

public final class SearchLogger {
    public static final SearchLogger INSTANCE = new SearchLogger();

    /**
     * Action code 7 with subcategory 2. The theme's server id fills the day slot and the page id
     * the item id. activityPage and its theme are dereferenced unchecked, so neither may be null.
     */
    public static void logActivityOpenedFromSearchDetails(
            final Context context,
            final ContentPage activityPage,
            final String searchTerm) {
        // Log.
        Logger.tag("analytics").info("AnalSearch::logActivityOpenedFromSearchDetails");

        // Build event and enqueue.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                14,
                2,
                7,
                activityPage.getLanguage(),
                activityPage.getTheme().getServerId(),
                activityPage.getId(), // Item ID
                context);

        // Log search term, if available.
        if (!TextUtils.isEmpty(searchTerm)) {
            // TextUtils.isEmpty is true for both null and the empty string, so in either case no
            // secondary label is set.
            event.setSecondaryLabel(searchTerm);
        }

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    public static void onClosedSearchDetails(final Context context,
                                             final String currentLanguageCode,
                                             final String searchTerm) {
        Logger.tag("analytics").info("AnalSearch::onClosedSearchDetails");
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        // searchTerm goes into the primary label slot and may be null. The secondary label is
        // null.
        TimedEventController.stopTimedEvent(
                context, // Context
                14, // Event category
                2, // Subcategory
                0, // Day
                0, // Item ID
                searchTerm, // For search, search string could be optional.
                null, // Item title
                currentLanguageCode); // Current language code
    }

    public static void onClosedSearchOverview(final Context context,
                                              final String currentLanguageCode) {
        Logger.tag("analytics").info("AnalSearch::onClosedSearchOverview");
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        // Overview events carry no labels, so only category, subcategory and language set them
        // apart.
        TimedEventController.stopTimedEvent(
                context, // Context
                14, // Event category
                23, // Subcategory
                0, // Day
                0, // Item ID
                null, // Search string
                null, // Item title
                currentLanguageCode); // Current language code
    }

    public static void onOpenedSearchDetails(final Context context,
                                             final String currentLanguageCode,
                                             final String searchTerm) {
        Logger.tag("analytics").info("AnalSearch::onOpenedSearchDetails");
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        // Opens the details pair with the same term in the primary label slot that
        // onClosedSearchDetails later rebuilds.
        TimedEventController.startTimedEvent(
                context, // Context
                14, // Event category
                2, // Subcategory
                0, // Day
                0, // Item ID
                searchTerm, // Search string
                null, // Item title
                currentLanguageCode); // Current language code
    }

    public static void onOpenedSearchOverview(final Context context,
                                              final String currentLanguageCode) {
        Logger.tag("analytics").info("AnalSearch::onOpenedSearchOverview");
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        // Opens the overview pair that onClosedSearchOverview ends, again without labels.
        TimedEventController.startTimedEvent(
                context, // Context
                14, // Event category
                23, // Subcategory
                0, // Day
                0, // Item ID
                null, // Search string
                null, // Item title
                currentLanguageCode); // Current language code
    }

    /**
     * Action code 24 with subcategory 2, day 0 and item id 0. A null language code throws before
     * the event is built.
     */
    public static void logSearchBarClicked(
            final Context context,
            final String currentLanguageCode,
            final String searchListedFrom,
            final String searchTerm) {
        // Log.
        Logger.tag("analytics").info("AnalSearch::onSearchBarClicked");

        // Build event and enqueue.
        Objects.requireNonNull(currentLanguageCode);
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                14,
                2,
                24,
                currentLanguageCode,
                0, // Day
                0, // Item ID
                context);
        // searchListedFrom is set as the primary label unconditionally, even when it is null.
        event.setPrimaryLabel(searchListedFrom);
        // The term is added as the secondary label only when it is neither null nor empty.
        if (!TextUtils.isEmpty(searchTerm)) {
            event.setSecondaryLabel(searchTerm);
        }

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }
}
