/*
 * Records app-wide start, close and share events. Each method logs a tagged Timber line, builds a
 * RealmAnalyticsEvent from fixed codes plus any caller text, then dispatches it through an
 * EventDispatcher chosen by the developer-settings preference. Calls share no state; logAppStarted
 * is an instance method reached through INSTANCE, and the other two are static.
 */
package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.event.EventDispatcher;
import app.prefs.AppPreferences;
import app.realm.RealmAnalyticsEvent;

public final class AppAnalytics {

    public static final AppAnalytics INSTANCE = new AppAnalytics();

    private AppAnalytics() {
    }

    public final void logAppStarted(Context context, String languagCode, String deviceInfoCode, boolean flag) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalApp::logAppStarted");
        // Only the first code is non-zero; the text slot is empty and both long slots are zero,
        // and the language and device codes travel in the two labels set next.
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(4, 0, 0, "", 0L, 0L, context);
        realmAnalyticsEvent.setPrimaryLabel(languagCode);
        realmAnalyticsEvent.setSecondaryLabel(deviceInfoCode);
        // The developer-settings flag is read through the application context on every call and
        // picks the dispatcher; if getInstance returns null, requireNonNull throws a
        // NullPointerException and the event is not sent.
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }

    public static final void logAppClosed(Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalApp::logAppClosed");
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(5, 0, 0, "", 0L, 0L, context);
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }

    public static final void logAppShared(String shareText, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalApp::logAppShared");
        Objects.requireNonNull(shareText);
        // Here the code sits in the third slot instead of the first, and the share text, required
        // non-null above, fills the text slot.
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(0, 0, 5, shareText, 0L, 0L, context);
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }
}
