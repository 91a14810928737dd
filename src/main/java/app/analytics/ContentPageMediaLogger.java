/*
 * Records analytics events for media items on a content page: opened, consumed, complete, all
 * consumed, adored and loved. Each static method rejects a null or invalid item and picks the
 * item's own day number, or the caller's fallback when the item has none. It then builds one
 * RealmAnalyticsEvent with a fixed action code and the media type from mapMediaType, and hands it
 * to an EventDispatcher obtained with the developer-settings flag. The methods share no state.
 * INSTANCE exists only so the static methods can reach the instance method mapMediaType.
 */
package app.analytics;

import android.content.Context;

import app.event.EventCodeMapper;
import app.event.EventDispatcher;
import org.meldafen.ecdc.data.model.content.ContentPage;
import app.prefs.AppPreferences.SettingsPrefs;
import app.realm.RealmAnalyticsEvent;

import logging.Logger;

public final class ContentPageMediaLogger {
    /**
     * Single instance through which the static loggers call mapMediaType; it holds no fields.
     */
    public static final ContentPageMediaLogger INSTANCE = new ContentPageMediaLogger();

    /**
     * Sends action code 10 for an opened media file. A day number of 0 on the item counts as
     * unset: item day 4 gives 4, while item day 0 with defaultDayNumber 2 gives 2. The context
     * must be non-null because getApplicationContext is called on it.
     */
    public static void logMediaFileOpened(
            final ContentPage item,
            final int defaultDayNumber,
            final int position,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalContentPageMedia::logMediaFileOpened");

        // Check item.
        if (item == null || !item.isValid()) {
            // A null or invalid item produces only this error log line; no event is built or
            // dispatched.
            Logger.error("Error, item is null or not valid on logging");
            return;
        }

        // Set day number.
        int dayNumber = (item.getDayNumber() != 0) ? item.getDayNumber() : defaultDayNumber;

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                EventCodeMapper.converter.classify(item.getType()),
                ContentPageMediaLogger.INSTANCE.mapMediaType(item.getType()),
                10,
                item.getLanguage(),
                dayNumber,
                item.getId(), // Item ID
                context);
        // Position is zero-based on input and stored one-based as a text label, so position 0 is
        // reported as "1".
        event.setPrimaryLabel(String.valueOf(position + 1));

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // The event is only handed to the dispatcher; no flush follows, unlike some of the
        // notification logs in this package.
        dispatcher.dispatch(event);
    }

    /**
     * Same flow as logMediaFileOpened, including the day fallback and the one-based position
     * label, but with action code 11.
     */
    public static void logMediaFileConsumed(
            final ContentPage item,
            final int defaultDayNumber,
            final int position,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalContentPageMedia::logMediaFileConsumed");

        // Check item.
        if (item == null || !item.isValid()) {
            Logger.error("Error, item is null or not valid on logging");
            return;
        }

        // Set day number.
        int dayNumber = (item.getDayNumber() != 0) ? item.getDayNumber() : defaultDayNumber;

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                EventCodeMapper.converter.classify(item.getType()),
                ContentPageMediaLogger.INSTANCE.mapMediaType(item.getType()),
                11,
                item.getLanguage(),
                dayNumber,
                item.getId(), // Item ID
                context);
        // The label is again one-based, so position 2 is stored as "3".
        event.setPrimaryLabel(String.valueOf(position + 1));

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * Same flow as logMediaFileOpened with action code 12.
     */
    public static void logMediaFileComplete(
            final ContentPage item,
            final int defaultDayNumber,
            final int position,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalContentPageMedia::logMediaFileComplete");

        // Check item.
        if (item == null || !item.isValid()) {
            Logger.error("Error, item is null or not valid on logging");
            return;
        }

        // Set day number.
        int dayNumber = (item.getDayNumber() != 0) ? item.getDayNumber() : defaultDayNumber;

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                EventCodeMapper.converter.classify(item.getType()),
                ContentPageMediaLogger.INSTANCE.mapMediaType(item.getType()),
                12,
                item.getLanguage(),
                dayNumber,
                item.getId(), // Item ID
                context);
        event.setPrimaryLabel(String.valueOf(position + 1));

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * Action code 13. There is no position parameter, so unlike the per-file events this one gets
     * no primary label.
     */
    public static void logMediaFilesAllConsumed(
            final ContentPage item,
            final int defaultDayNumber,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalContentPageMedia::logMediaFilesAllConsumed");

        // Check item.
        if (item == null || !item.isValid()) {
            Logger.error("Error, item is null or not valid on logging");
            return;
        }

        // Set day number.
        int dayNumber = (item.getDayNumber() != 0) ? item.getDayNumber() : defaultDayNumber;

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                EventCodeMapper.converter.classify(item.getType()),
                ContentPageMediaLogger.INSTANCE.mapMediaType(item.getType()),
                13,
                item.getLanguage(),
                dayNumber,
                item.getId(), // Item ID
                context);

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * Action code 19. The first event field is the constant 1 rather than EventCodeMapper's
     * classification of the item type, so every adored event carries that value whatever the page
     * type.
     */
    public static void logMediaFileAdored(
            final ContentPage item,
            final int defaultDayNumber,
            final int position,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalContentPageMedia::logMediaFileAdored");

        // Check item.
        if (item == null || !item.isValid()) {
            Logger.error("Error, item is null or not valid on logging");
            return;
        }

        // Set day number.
        int dayNumber = (item.getDayNumber() != 0) ? item.getDayNumber() : defaultDayNumber;

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                1,
                ContentPageMediaLogger.INSTANCE.mapMediaType(item.getType()),
                19,
                item.getLanguage(),
                dayNumber,
                item.getId(), // Item ID
                context);
        event.setPrimaryLabel(String.valueOf(position + 1));

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * Action code 18, with the same constant first field of 1 as logMediaFileAdored instead of the
     * classified page type.
     */
    public static void logMediaFileLoved(
            final ContentPage item,
            final int defaultDayNumber,
            final int position,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalContentPageMedia::logMediaFileLoved");

        // Check item.
        if (item == null || !item.isValid()) {
            Logger.error("Error, item is null or not valid on logging");
            return;
        }

        // Set day number.
        int dayNumber = (item.getDayNumber() != 0) ? item.getDayNumber() : defaultDayNumber;

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                1,
                ContentPageMediaLogger.INSTANCE.mapMediaType(item.getType()),
                18,
                item.getLanguage(),
                dayNumber,
                item.getId(), // Item ID
                context);
        event.setPrimaryLabel(String.valueOf(position + 1));

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * Translates a content page type into the media type code stored on the event. The explicit
     * cases are 3 to 11, 5 to 4, 6 to 5, 7 to 6, 8 to 10, 9 to 12, 10 to 7 and 11 to 9. Any other
     * value, for example 4, 1 or a negative number, falls to the default of 3.
     */
    public int mapMediaType(final int contentPageType) {
        // Map media type for analytics.
        int mediaType;
        switch (contentPageType) {
            case 3:
                mediaType = 11;
                break;
            case 5:
                mediaType = 4;
                break;
            case 6:
                mediaType = 5;
                break;
            case 7:
                mediaType = 6;
                break;
            case 8:
                mediaType = 10;
                break;
            case 9:
                mediaType = 12;
                break;
            case 10:
                mediaType = 7;
                break;
            case 11:
                mediaType = 9;
                break;
            // Types without their own case all share code 3, so a new page type reports as 3 until
            // it gets a case here.
            default:
                mediaType = 3;
                break;
        }

        // Return.
        return mediaType;
    }
}
