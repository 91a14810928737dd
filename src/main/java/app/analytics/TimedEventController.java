/*
 * Runs timed analytics for things opened and closed elsewhere. startTimedEvent builds an action-2
 * event and queues it as timed under the key EventDispatcher derives from it. Unless the bird seed
 * flag is set, it also registers action 3 and 4 variants with addTime, using durations from
 * integer resources. stopTimedEvent rebuilds all three events from its own arguments, deletes the
 * action-2 event and enqueues the keys of the other two. Nothing is kept between the calls, so the
 * link between a start and its stop is only the events rebuilt from their arguments.
 */
package app.analytics;

import android.content.Context;

import app.device.SchemaFlags;
import app.event.EventDispatcher;
import app.prefs.AppPreferences.SettingsPrefs;
import app.realm.RealmAnalyticsEvent;
import resources.ResIntegers;

import logging.Logger;

public final class TimedEventController {
    /**
     * Gives the static entry points access to the instance helpers; it holds no fields.
     */
    public static final TimedEventController INSTANCE = new TimedEventController();

    /**
     * The action code 2 event is queued first. The 3 and 4 variants are registered only when the
     * bird seed flag is off, each built with the same category, subcategory, number, item id,
     * labels and language.
     */
    public static void startTimedEvent(
            final Context context,
            final int dataType,
            final int itemType,
            final int dataNumber,
            final int itemId,
            final String primaryLabel,
            final String secondaryLabel,
            final String currentLanguageCode) {
        // Log.
        Logger.tag("analytics").info("AnalTimedEventController::onStartTimedEvent");

        // Get timed event.
        RealmAnalyticsEvent timedEvent = INSTANCE.buildEvent(dataType, itemType, 2, dataNumber, itemId, primaryLabel, secondaryLabel, currentLanguageCode, context);

        // Queue event.
        INSTANCE.queueEvent(timedEvent, context);

        // Consumed and loved are only tracked without the bird seed flag.
        if(!new SchemaFlags(context).isBirdSeed()) {
            // Enqueue consumed.
            INSTANCE.tryLogConsumed(context, INSTANCE.buildEvent(dataType, itemType, 3, dataNumber, itemId, primaryLabel, secondaryLabel, currentLanguageCode, context));

            // Enqueue loved.
            INSTANCE.tryLogLoved(context, INSTANCE.buildEvent(dataType, itemType, 4, dataNumber, itemId, primaryLabel, secondaryLabel, currentLanguageCode, context));
        }
    }

    /**
     * Deletes before enqueueing. The 3 and 4 keys are enqueued even when the bird seed flag is
     * set, although in that case startTimedEvent registered no addTime entries for them.
     */
    public static void stopTimedEvent(
            final Context context,
            final int dataType,
            final int itemType,
            final int dataNumber,
            final int itemId,
            final String primaryLabel,
            final String secondaryLabel,
            final String currentLanguageCode) {
        // Log.
        Logger.tag("analytics").info("AnalTimedEventController::onStopTimedEvent");

        // Get timed event.
        RealmAnalyticsEvent timedEvent = INSTANCE.buildEvent(dataType, itemType, 2, dataNumber, itemId, primaryLabel, secondaryLabel, currentLanguageCode, context);

        // Complete event.
        INSTANCE.deleteEvent(timedEvent, context);

        // Send consumed and loved.
        INSTANCE.sendEvents(
                INSTANCE.buildEvent(dataType, itemType, 3, dataNumber, itemId, primaryLabel, secondaryLabel, currentLanguageCode, context),
                INSTANCE.buildEvent(dataType, itemType, 4, dataNumber, itemId, primaryLabel, secondaryLabel, currentLanguageCode, context),
                context);
    }

    /**
     * Wraps the RealmAnalyticsEvent constructor in a fixed order: dataType first, itemType second,
     * eventID third, then language, dataNumber and item id. Both labels are set as given and may
     * be null.
     */
    public RealmAnalyticsEvent buildEvent(
            final int dataType,
            final int itemType,
            final int eventID,
            final int dataNumber,
            final int itemId,
            final String primaryLabel,
            final String secondaryLabel,
            final String currentLanguageCode,
            final Context context) {
        // Create base.
        RealmAnalyticsEvent event =
                new RealmAnalyticsEvent(
                        dataType,
                        itemType,
                        eventID,
                        currentLanguageCode,
                        dataNumber,
                        itemId, // Item ID
                        context);

        // Set labels.
        event.setPrimaryLabel(primaryLabel);
        event.setSecondaryLabel(secondaryLabel);

        // Return.
        return event;
    }

    public void queueEvent(final RealmAnalyticsEvent timedEvent, final Context context) {
        // Queue timed event.
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // The event is queued under the key that eventKey derives from it. sendEvents and the
        // tryLog methods derive their keys the same way.
        dispatcher.queueTimed(timedEvent, EventDispatcher.Companion.eventKey(timedEvent));
    }

    public void deleteEvent(final RealmAnalyticsEvent timedEvent, final Context context) {
        // Delete timed event.
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // delete receives the rebuilt event object, not a key.
        dispatcher.delete(timedEvent);
    }

    public void sendEvents(final RealmAnalyticsEvent consumed, final RealmAnalyticsEvent loved, final Context context) {
        // Enqueue consumed and loved by their event keys.
        EventDispatcher consumedDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // Only keys are passed here; the consumed and loved events serve just to derive them.
        consumedDispatcher.enqueue(EventDispatcher.Companion.eventKey(consumed));
        EventDispatcher lovedDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        lovedDispatcher.enqueue(EventDispatcher.Companion.eventKey(loved));
    }

    public void tryLogConsumed(final Context context, final RealmAnalyticsEvent consumed) {
        // Log.
        Logger.tag("analytics").info("AnalTimedEventController::tryLogConsumed");

        // Queue consumed.
        EventDispatcher consumedDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // The duration is read from the anal_page_time_consumed integer resource on every call, so
        // the context must be able to supply resources.
        consumedDispatcher.addTime(
                consumed,
                context.getResources().getInteger(ResIntegers.anal_page_time_consumed),
                EventDispatcher.Companion.eventKey(consumed));
    }

    public void tryLogLoved(final Context context, final RealmAnalyticsEvent loved) {
        // Log.
        Logger.tag("analytics").info("AnalTimedEventController::tryLogLoved");

        // Queue loved.
        EventDispatcher lovedDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // The same as tryLogConsumed, but with the duration read from the anal_page_time_loved
        // resource.
        lovedDispatcher.addTime(
                loved,
                context.getResources().getInteger(ResIntegers.anal_page_time_loved),
                EventDispatcher.Companion.eventKey(loved));
    }
}
