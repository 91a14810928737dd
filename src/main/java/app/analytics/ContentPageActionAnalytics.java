/*
 * Records user actions inside a content page: sharing ideas, opening images, following links,
 * playing videos and tapping activity details. Every method first checks that its page objects are
 * non-null and report isValid(), and otherwise logs an error and returns without dispatching. A
 * valid call builds one RealmAnalyticsEvent whose text, day number and id come from a page, with
 * codes that are fixed per action or derived through EventCodeMapper. The dispatcher is fetched on
 * each call with the developer-settings flag from the application context, and a null dispatcher
 * raises NullPointerException. The methods hold no fields, so calls may come in any order.
 */
package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.event.EventCodeMapper;
import app.event.EventDispatcher;
import logging.Logger;
import app.prefs.AppPreferences;
import app.realm.RealmAnalyticsEvent;
import org.meldafen.ecdc.data.model.content.ContentPage;

public final class ContentPageActionAnalytics {

    public static final ContentPageActionAnalytics INSTANCE = new ContentPageActionAnalytics();

    private ContentPageActionAnalytics() {
    }

    public static final void logParentIdeasShared(ContentPage parentPage, ContentPage letsGoPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::logParentIdeasShared");
        // A null parent is reported through Logger.error, while an invalid parent or a missing or
        // invalid lets-go page goes to the Timber error log; both paths return without an event.
        if (parentPage == null) {
            Logger.error("Error, parentPage is null on logging");
            return;
        }
        // The null-parent check must run first because this condition calls parentPage.isValid();
        // letsGoPage is null-checked before its own isValid() call for the same reason.
        if (!parentPage.isValid() || letsGoPage == null || !letsGoPage.isValid()) {
            analyticsLogger.e("Error, one of the pages is null or not valid on logging");
            return;
        }
        // The event mixes both pages: language and day number come from parentPage, the id from
        // letsGoPage.
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 6, 5, parentPage.getLanguage(), parentPage.getDayNumber(), letsGoPage.getId(), context);
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }

    public static final void logHeaderImageOpened(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::logHeaderImageOpened");
        // The null check short-circuits before isValid(), so a null page logs an error instead of
        // throwing.
        if (parentPage == null || !parentPage.isValid()) {
            analyticsLogger.e("Error, ContentPage is null or not valid logging");
            return;
        }
        // The first code comes from classify on the page type, not the fixed 1 that logImageOpened
        // uses with the same 13 and 2 codes, so the two image events can differ only in their
        // first code.
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(EventCodeMapper.converter.classify(parentPage.getType()), 13, 2, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }

    public static final void logLetsGoClicked(ContentPage parentPage, ContentPage letsGoPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::letsGoClicked");
        // Uses the same two-stage validation as logParentIdeasShared: a null parent goes to
        // Logger.error and the other failures go to the Timber error log.
        if (parentPage == null) {
            Logger.error("Error, parentPage is null on logging");
            return;
        }
        if (!parentPage.isValid() || letsGoPage == null || !letsGoPage.isValid()) {
            analyticsLogger.e("Error, one of the pages is null or not valid on logging");
            return;
        }
        // As in logParentIdeasShared, language and day come from the parent and the id from the
        // lets-go page, but the second code here is toEventCode of the lets-go page's type, so a
        // different target page type yields a different code.
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, EventCodeMapper.converter.toEventCode(letsGoPage.getType()), 7, parentPage.getLanguage(), parentPage.getDayNumber(), letsGoPage.getId(), context);
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }

    public static final void logImageOpened(ContentPage parentPage, int imagePosition, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onImageOpened");
        // The dispatch path sits inside the if and returns early, so the error line after it runs
        // only when the page is null or invalid.
        if (parentPage != null && parentPage.isValid()) {
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 13, 2, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            // imagePosition is counted from zero and shifted by one: position 0 is sent as
            // secondary label "1", position 4 as "5".
            realmAnalyticsEvent.setSecondaryLabel(String.valueOf(imagePosition + 1));
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }

    public static final void logYoutubeClicked(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onYoutubeClicked");
        if (parentPage != null && parentPage.isValid()) {
            // The second code 8 is shared with logYoutubePlayedOrCancelled; the third code 7
            // matches the link and detail-tap methods below, which differ only in their second
            // code.
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 8, 7, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }

    public static final void logYoutubePlayedOrCancelled(ContentPage parentPage, boolean played, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onYoutubePlayedOrCancelled");
        if (parentPage != null && parentPage.isValid()) {
            // played true sends third code 22 and false sends 23; everything else matches
            // logYoutubeClicked.
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 8, played ? 22 : 23, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }

    public static final void logActivityOverviewStoryLinkClicked(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onActivityOverviewStoryLinkClicked");
        if (parentPage != null && parentPage.isValid()) {
            // This and the four methods after it build identical events apart from the second
            // code: 11 here, then 18, 15, 16 and 17, so changing one action's code means editing
            // only that constant.
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 11, 7, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }

    public static final void logActivityTheoryLinkClicked(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onActivityTheoryLinkClicked");
        if (parentPage != null && parentPage.isValid()) {
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 18, 7, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }

    public static final void logActivityTimeClicked(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onActivityTimeClicked");
        if (parentPage != null && parentPage.isValid()) {
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 15, 7, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }

    public static final void logActivityLocationClicked(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onActivityLocationClicked");
        if (parentPage != null && parentPage.isValid()) {
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 16, 7, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }

    public static final void logActivityGroupSizeClicked(ContentPage parentPage, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalContentPageAction::onActivityGroupSizeClicked");
        if (parentPage != null && parentPage.isValid()) {
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 17, 7, parentPage.getLanguage(), parentPage.getDayNumber(), parentPage.getId(), context);
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
            Objects.requireNonNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        }
        analyticsLogger.e("Error, one of the pages is null or not valid on logging");
    }
}
