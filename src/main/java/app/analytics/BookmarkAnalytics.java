/*
 * Records a bookmark being set or cleared on a day's activity, with the language as event text and
 * the day number as primary label, dispatched through the developer-settings-keyed
 * EventDispatcher.
 */
package app.analytics;

import android.content.Context;

import java.util.Objects;

import app.event.EventDispatcher;
import app.prefs.AppPreferences;
import app.realm.RealmAnalyticsEvent;

public final class BookmarkAnalytics {

    public static final BookmarkAnalytics INSTANCE = new BookmarkAnalytics();

    private BookmarkAnalytics() {
    }

    public final void logActivityBookmarkChanged(int dayNumber, String parentLanguage, boolean markMadeBookmarked, Context context) {
        timber.log.Timber.Tree analyticsLogger = timber.log.Timber.asTree();
        timber.log.Timber.tag("analytics").i("AnalBookmark::logActivityBookmarkChanged");
        // Bookmarking gives action code 8 and unbookmarking 9; day 3 with markMadeBookmarked false
        // sends code 9 with primary label "3".
        int action = markMadeBookmarked ? 8 : 9;
        Objects.requireNonNull(parentLanguage);
        RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 0, action, parentLanguage, 0L, 0L, context);
        realmAnalyticsEvent.setPrimaryLabel(String.valueOf(dayNumber));
        EventDispatcher dispatcher = EventDispatcher.Companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(context.getApplicationContext()));
        Objects.requireNonNull(dispatcher);
        dispatcher.dispatch(realmAnalyticsEvent);
    }
}
