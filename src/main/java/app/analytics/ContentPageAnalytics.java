/*
 * Records content pages being opened, shared and closed, either as single dispatched events or as
 * timed events handed to TimedEventController. Codes come from EventCodeMapper applied to the page
 * type. Several methods read SchemaFlags, and when isBirdSeed() is true they use toGroupCode and
 * toAlternateCode instead of classify and toEventCode. The timed methods come in open/close pairs:
 * logOpenedTimed with logClosedTimed, and logOpenedTimedByDay with logClosedTimedByDay. Each pair
 * derives its arguments the same way, so a start and its stop for one page pass matching values.
 * No fields are shared, and SchemaFlags is created anew on each call.
 */
package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.device.SchemaFlags;
import app.event.EventCodeMapper;
import app.event.EventDispatcher;
import app.prefs.AppPreferences;
import app.realm.RealmAnalyticsEvent;
import app.resources2.BoolRes;
import org.meldafen.ecdc.data.model.content.ContentPage;

public final class ContentPageAnalytics {

    public static final ContentPageAnalytics INSTANCE = new ContentPageAnalytics();

    private ContentPageAnalytics() {
    }

    public static final void logOpened(ContentPage parentPage, Context context, boolean isLetsGoPage) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPage::logOpened");
        if (parentPage == null || !parentPage.isValid()) {
            analyticsLogger.e("Error, ContentPage is null or not valid logging");
            return;
        }
        // The event is built with third code 7 and, for a lets-go page, rebuilt with third code 2;
        // the two differ only in that value, so isLetsGoPage true sends code 2.
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(EventCodeMapper.converter.classify(parentPage.getType()), EventCodeMapper.converter.toEventCode(parentPage.getType()), 7, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
        if (isLetsGoPage) {
            realmAnalyticsEvent = new RealmAnalyticsEvent(EventCodeMapper.converter.classify(parentPage.getType()), EventCodeMapper.converter.toEventCode(parentPage.getType()), 2, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
        }
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }

    public static final void logPageShared(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPage::logPageShared");
        if (parentPage == null || !parentPage.isValid()) {
            analyticsLogger.e("Error, ContentPage is null or not valid on logging");
            return;
        }
        // The second code comes from toSubCode, not the toEventCode used by logOpened, so one page
        // type can log different second codes for opening and sharing.
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(EventCodeMapper.converter.classify(parentPage.getType()), EventCodeMapper.converter.toSubCode(parentPage.getType()), 5, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }

    public static final void logOpenedUntimed(Context context, ContentPage parentPage) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPage::onOpenedUntimed");
        timber.log.Timber.Tree logEntryTagged = timber.log.Timber.tag("analytics");
        // A null page is not logged and skipped here: requireNonNull throws NullPointerException,
        // and only an invalid non-null page reaches the error line at the end.
        Objects.requireNonNull(parentPage);
        logEntryTagged.i("AnalContentPage::onOpenedUntimed::type::" + parentPage.getType());
        if (parentPage.isValid()) {
            SchemaFlags schemaFlags = new SchemaFlags(context);
            // With the birdSeed flag set, the category comes from toGroupCode rather than
            // classify; the flag is read once for each of the two codes.
            int category = schemaFlags.isBirdSeed() ? EventCodeMapper.converter.toGroupCode(parentPage.getType()) : EventCodeMapper.converter.classify(parentPage.getType());
            // Without the schema flag, the code is mapped through toEventCode, as the timed
            // methods do.
            int eventCode = schemaFlags.isBirdSeed() ? EventCodeMapper.converter.toAlternateCode(parentPage.getType()) : EventCodeMapper.converter.toEventCode(parentPage.getType());
            // This untimed open uses third code 2, the value logOpened uses for lets-go pages, and
            // goes straight to the dispatcher without TimedEventController.
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(category, eventCode, 2, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, ContentPage is null or not valid on logging");
    }

    public static final void logOpenedTimed(Context context, ContentPage parentPage, int localizedGroupId) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        // The page type is logged before validation and boxed so the conditional can yield null; a
        // null page prints "null" in the message.
        timber.log.Timber.tag("analytics").i("AnalContentPage::onOpenedTimed::pageType::" + (parentPage != null ? Integer.valueOf(parentPage.getType()) : null));
        if (parentPage == null || !parentPage.isValid()) {
            analyticsLogger.e("Error, ContentPage is null or not valid on logging");
            return;
        }
        SchemaFlags schemaFlags = new SchemaFlags(context);
        int category = schemaFlags.isBirdSeed() ? EventCodeMapper.converter.toGroupCode(parentPage.getType()) : EventCodeMapper.converter.classify(parentPage.getType());
        // Type 1 pages get code 19 when the today screen shows its text button
        int eventCode = schemaFlags.isBirdSeed() ? EventCodeMapper.converter.toAlternateCode(parentPage.getType())
                : parentPage.getType() == 1
                && context.getResources().getBoolean(BoolRes.config_today_screen_show_text_button) ? 19
                : EventCodeMapper.converter.toEventCode(parentPage.getType());
        // Without the birdSeed flag, a type 1 page sends code 19 only when the resource flag is
        // true, and getBoolean is not read for other types because && short-circuits; type 1 with
        // the flag false sends toEventCode(1). The codes, group id, page id and language go to
        // startTimedEvent with the two middle arguments null.
        TimedEventController.startTimedEvent(context, category, eventCode, localizedGroupId, parentPage.getId(), null, null, parentPage.getLanguage());
    }

    public static final void logClosedTimed(Context context, ContentPage parentPage, int localizedGroupId) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPage::onClosedTimed");
        if (parentPage == null || !parentPage.isValid()) {
            analyticsLogger.e("Error, ContentPage is null or not valid logging");
            return;
        }
        SchemaFlags schemaFlags = new SchemaFlags(context);
        int category = schemaFlags.isBirdSeed() ? EventCodeMapper.converter.toGroupCode(parentPage.getType()) : EventCodeMapper.converter.classify(parentPage.getType());
        // Type 1 pages get code 19 when the today screen shows its text button
        int eventCode = schemaFlags.isBirdSeed() ? EventCodeMapper.converter.toAlternateCode(parentPage.getType())
                : parentPage.getType() == 1
                && context.getResources().getBoolean(BoolRes.config_today_screen_show_text_button) ? 19
                : EventCodeMapper.converter.toEventCode(parentPage.getType());
        // Any change to the category or code derivation here must be made in logOpenedTimed too,
        // or this stop will carry different values from its start.
        TimedEventController.stopTimedEvent(context, category, eventCode, localizedGroupId, parentPage.getId(), null, null, parentPage.getLanguage());
    }

    public static final void logOpenedTimedByDay(Context context, ContentPage parentPage) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPage::onOpenedTimed");
        if (parentPage == null || !parentPage.isValid()) {
            analyticsLogger.e("Error, ContentPage is null or not valid on logging");
            return;
        }
        // Fixed codes 1 and 2 replace the mapped ones, and the page's day number takes the slot
        // that logOpenedTimed fills with localizedGroupId.
        TimedEventController.startTimedEvent(context, 1, 2, parentPage.getDayNumber(), parentPage.getId(), null, null, parentPage.getLanguage());
    }

    public static final void logClosedTimedByDay(Context context, ContentPage parentPage) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPage::onClosedTimed");
        if (parentPage == null || !parentPage.isValid()) {
            analyticsLogger.e("Error, ContentPage is null or not valid logging");
            return;
        }
        // Uses the same fixed codes and day number as logOpenedTimedByDay, so this stop matches
        // its start.
        TimedEventController.stopTimedEvent(context, 1, 2, parentPage.getDayNumber(), parentPage.getId(), null, null, parentPage.getLanguage());
    }
}
