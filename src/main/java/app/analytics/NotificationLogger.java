/*
 * Logs notification lifecycle events (created, snoozed, opened) and the outcome of a sync download
 * prompt (accepted or cancelled). Each method builds one RealmAnalyticsEvent and dispatches it
 * through an EventDispatcher obtained with the developer-settings flag. Created, snoozed and both
 * sync methods then call flush, while opened only dispatches. The sync methods first skip syncs
 * that fail the full-sync filter, then take the first event field from mapSyncState, reached
 * through INSTANCE.
 */
package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.device.SchemaFlags;
import logging.Logger;
import app.event.EventCodeMapper;
import app.event.EventDispatcher;
import navigation.NavigationRequest;
import app.notification.NotificationData;
import org.meldafen.ecdc.data.sync.UserContentSyncState;
import app.prefs.AppPreferences.SettingsPrefs;
import app.realm.RealmAnalyticsEvent;
import app.sync.SyncProfileMapper;


public final class NotificationLogger {
    public static final NotificationLogger INSTANCE = new NotificationLogger();

    /**
     * Sends action code 1 with second field 1 and the notification's legacy-mapped type. The day
     * comes from the attached navigation request whenever one exists: a request with day 0 still
     * wins over a notification day of 5. The notification's own day is used only when there is no
     * request.
     */
    public static void logNotificationCreated(
            final NotificationData notificationAlarmRequest,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalNotification::logNotificationCreated");

        // Do check.
        if (notificationAlarmRequest == null) {
            // A null request ends the call after an error log; nothing is dispatched or flushed.
            Logger.error("Error, onClosed: notificationAlarmRequest is null on logging");
            return;
        }

        // Prefer the navigation request's day number.
        int dayNumber = (notificationAlarmRequest.getNavigationRequest() != null)
                ? notificationAlarmRequest.getNavigationRequest().getDayNumber()
                : notificationAlarmRequest.getDayNumber();

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                EventCodeMapper.converter.toLegacyType(notificationAlarmRequest.getType()),
                1,
                1,
                notificationAlarmRequest.getLanguage(),
                dayNumber,
                notificationAlarmRequest.getId(), // Alarm/Notification ID
                context);

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);

        // Tell the dispatcher to flush.
        EventDispatcher flushDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // Flush is requested only after the dispatch call, so this event has already been handed
        // over when it runs.
        flushDispatcher.flush();
    }

    /**
     * Action code 6. Unlike logNotificationCreated, there is no fallback to the notification's own
     * day number: without a navigation request the day is 0.
     */
    public static void logNotificationSnoozed(
            final NotificationData notificationData,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalNotification::logNotificationSnoozed");

        // Do check.
        if (notificationData == null) {
            // Null data ends the call here, before any dispatch or flush.
            Logger.error("Error, onClosed: notificationAlarmRequest is null on logging");
            return;
        }

        // Use the navigation request's day number, if any.
        int dayNumber = (notificationData.getNavigationRequest() != null)
                ? notificationData.getNavigationRequest().getDayNumber()
                : 0;

        // Build event.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                EventCodeMapper.converter.toLegacyType(notificationData.getType()),
                1,
                6,
                notificationData.getLanguage(),
                dayNumber,
                notificationData.getId(), // Alarm/Notification ID
                context);

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);

        // Tell the dispatcher to flush.
        EventDispatcher flushDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        flushDispatcher.flush();
    }

    /**
     * Action code 2, dispatched without a flush. openAppNavigationRequest is dereferenced
     * unchecked for the day number, so it must be non-null. A null language code throws before the
     * event is built.
     */
    public static void logNotificationOpened(
            final int notificationType,
            final int notificationId,
            final NavigationRequest openAppNavigationRequest,
            final String currentLanguageCode,
            final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalNotification::logNotificationOpened");
        // Build event and enqueue.
        Objects.requireNonNull(currentLanguageCode);
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                EventCodeMapper.converter.toLegacyType(notificationType),
                1,
                2,
                currentLanguageCode,
                openAppNavigationRequest.getDayNumber(),
                notificationId, // Notification ID
                context);
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);
    }

    /**
     * Action code 22. The second field is 1 for a user-initiated sync and 0 otherwise.
     * codeLengthAnalyticsAdded fills the day slot and the profile duration of
     * timeFilledSizeDetected fills the item id. codeLengthAnalyticsEntered becomes the primary
     * label. userContentSyncState must be non-null because the filter dereferences it.
     */
    public static void logSyncDownloadAccepted(final String currentLanguageCode,
                                                final UserContentSyncState userContentSyncState,
                                                final int timeFilledSizeDetected,
                                                final int codeLengthAnalyticsEntered,
                                                final int codeLengthAnalyticsAdded,
                                                final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalNotification::logSyncDownloadAccepted" + "::userContentSyncState.isFullSync::" + userContentSyncState);

        // We only send events for full syncs.
       if(new SchemaFlags(context).isBirdSeed()){
           // With the bird seed flag, a sync passes if it is either full or existing-content.
           // Without the flag, only full syncs pass. For example, an existing-content sync that is
           // not full is sent under the flag and skipped otherwise.
           if( !userContentSyncState.isFullSync() && !userContentSyncState.isExistingContentSync()){
               return;
           }
       }
       else{
           if( !userContentSyncState.isFullSync()){
               return;
           }
       }

        // Get onboarding state from user content sync state.
        int onboardingState = INSTANCE.mapSyncState(userContentSyncState);

        // 1 if the sync was user initiated, else 0.
        int panelData = (userContentSyncState.isUserInitiated()) ? 1 : 0;

        // Get profile duration.
        Objects.requireNonNull(currentLanguageCode);
        // The language null check comes after the filter, so a skipped sync returns without
        // checking the language.
        long codeLengthAnalytics = SyncProfileMapper.INSTANCE.profileDuration(timeFilledSizeDetected);

        // Build event and enqueue.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                onboardingState,
                panelData,
                22,
                currentLanguageCode,
                codeLengthAnalyticsAdded,
                codeLengthAnalytics,
                context);

        // Set data labels.
        event.setPrimaryLabel(String.valueOf(codeLengthAnalyticsEntered));

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);

        // Tell the dispatcher to flush.
        EventDispatcher flushDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        // Flush follows the dispatch, as in the other methods that send sync and notification
        // events.
        flushDispatcher.flush();
    }


    /**
     * Action code 23, using the same filter, mapSyncState result and user-initiated field as
     * logSyncDownloadAccepted. codeLengthAnalyticsTotal fills the day slot and the profile
     * duration fills the item id. The imported count, a long, becomes the primary label and the
     * remaining count the secondary label.
     */
    public static void logSyncDownloadCancelled(final String currentLanguageCode,
                                                final UserContentSyncState userContentSyncState,
                                                final int timeFilledSizeDetected,
                                                final long codeLengthImported,
                                                final int codeLengthAnalyticsRemaining,
                                                final int codeLengthAnalyticsTotal,
                                                final Context context) {
        // Log.
        Logger.tag("analytics").info("AnalNotification::logSyncDownloadCancelled");

        // We only send events for full syncs.
        if(new SchemaFlags(context).isBirdSeed()){
            // Same rule as the accepted case: under the bird seed flag, existing-content syncs
            // also pass; otherwise only full syncs do.
            if( !userContentSyncState.isFullSync() && !userContentSyncState.isExistingContentSync()){
                return;
            }
        }
        else{
            if( !userContentSyncState.isFullSync()){
                return;
            }
        }

        // Get onboarding state from user content sync state.
        int onboardingState = INSTANCE.mapSyncState(userContentSyncState);

        // 1 if the sync was user initiated, else 0.
        int panelData = (userContentSyncState.isUserInitiated()) ? 1 : 0;

        // Get profile duration.
        Objects.requireNonNull(currentLanguageCode);
        long codeLengthAnalytics = SyncProfileMapper.INSTANCE.profileDuration(timeFilledSizeDetected);

        // Build event and enqueue.
        RealmAnalyticsEvent event = new RealmAnalyticsEvent(
                onboardingState,
                panelData,
                23,
                currentLanguageCode,
                codeLengthAnalyticsTotal,
                codeLengthAnalytics,
                context);

        // Set data labels.
        event.setPrimaryLabel(String.valueOf(codeLengthImported));
        // Only this cancelled event carries a secondary label; the accepted event sets just the
        // primary one.
        event.setSecondaryLabel(String.valueOf(codeLengthAnalyticsRemaining));

        // Enqueue event.
        EventDispatcher dispatcher =
                EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        dispatcher.dispatch(event);

        // Tell the dispatcher to flush.
        EventDispatcher flushDispatcher = EventDispatcher.Companion.getInstance(SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        flushDispatcher.flush();
    }

    /**
     * Maps the sync origin to the first event field: origin 2 gives 13, 3 gives 12 and 6 gives 18.
     * Any other origin gives 10 for a new-content sync and 11 otherwise, so origin 1 with
     * isNewContentSync false gives 11.
     */
    public int mapSyncState(final UserContentSyncState userContentSyncState) {
        // Our user state is determined based on the sync origin.
        int onboardingState;
        switch (userContentSyncState.getSyncOrigin()) {
            case 2:
                onboardingState = 13;
                break;

            case 3:
                onboardingState = 12;
                break;

            case 6:
                onboardingState = 18;
                break;

            default:
                // New user type.
                if (userContentSyncState.isNewContentSync()) {
                    onboardingState = 10;
                }
                // Existing user type.
                else {
                    onboardingState = 11;
                }
                break;
        }

        // Return.
        return onboardingState;
    }
}
