/*
 * Turns a user's rating of a content page into one analytics event and hands it to the event
 * dispatcher. logRatingSet checks its arguments and logs an entry. It drops an invalid page and
 * the NONE rating, then picks one of two event codes depending on whether the rating counts as
 * positive. Both branches build the event from the page's language and id plus the caller's index,
 * and fetch the dispatcher with the developer-settings flag read from the application context.
 */
package app.analytics;

import android.content.Context;

import app.event.EventDispatcher;
import logging.Logger;
import app.prefs.AppPreferences;
import app.realm.RealmAnalyticsEvent;
import kotlin.jvm.internal.Intrinsics;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserRating;

public final class RatingLogger {
    public static final RatingLogger instance = new RatingLogger();

    /**
     * Called statically; the instance field is not involved. A null or invalid contentPage is
     * logged as an error and ignored rather than thrown, while userRating and context must be
     * non-null.
     */
    public static final void logRatingSet(ContentPage contentPage, UserRating userRating, int index, Context context) {
        Intrinsics.checkNotNullParameter(userRating, "userRating");

        Intrinsics.checkNotNullParameter(context, "context");
        Logger.LogEntry entry = Logger.tag("analytics");
        entry.log("AnalUserRating::logRatingSet");
        if (contentPage == null || !contentPage.isValid()) {
            String str = "Error, ContentPage is null or not valid on logging";
            Logger.error(str);
            return;
        } else if (userRating == UserRating.NONE) {
            return;
        }

        UserRating ratingType = UserRating.GOOD;
        boolean good = userRating == ratingType;
        // A rating counts as positive when it is GOOD or its id is above THREE_STAR's id. A rating
        // one id above THREE_STAR takes this branch, while THREE_STAR itself falls to the else
        // branch. The branches differ only in the third constructor argument, 20 here and 21
        // below.
        if (good | userRating.getId() > UserRating.THREE_STAR.getId()) {
            String language = contentPage.getLanguage();
            Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
            long id = contentPage.getId();
            RealmAnalyticsEvent realmAnalyticsEvent = new RealmAnalyticsEvent(1, 14, 20, language, index, id, context);
            EventDispatcher.Companion companion = EventDispatcher.Companion;
            Context applicationContext = context.getApplicationContext();
            EventDispatcher dispatcher = companion.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(applicationContext));
            Intrinsics.checkNotNull(dispatcher);
            dispatcher.dispatch(realmAnalyticsEvent);
            return;
        } else {
            String language2 = contentPage.getLanguage();
            Intrinsics.checkNotNullExpressionValue(language2, "getLanguage(...)");
            long id2 = contentPage.getId();
            RealmAnalyticsEvent realmAnalyticsEvent2 = new RealmAnalyticsEvent(1, 14, 21, language2, index, id2, context);
            EventDispatcher.Companion companion2 = EventDispatcher.Companion;
            Context applicationContext2 = context.getApplicationContext();
            EventDispatcher dispatcher2 = companion2.getInstance(AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(applicationContext2));
            Intrinsics.checkNotNull(dispatcher2);
            dispatcher2.dispatch(realmAnalyticsEvent2);
            return;
        }
    }
}
