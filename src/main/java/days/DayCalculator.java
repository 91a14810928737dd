package days;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.realm.Realm;

import app.device.DateFormatter;
import app.files.ContentStartDateSync;
import app.files.UserProfileHelper;
import app.resources2.IntRes;

import org.meldafen.ecdc.data.model.user.UserProfile;

/**
 * Day arithmetic of the content sync. Days count from the content start date, which is day 1.
 * The sync level follows the connection: unmetered, metered, or off (10) without one; it sets
 * how many days of content are fetched ahead of today.
 */
public final class DayCalculator {

    public static final int SYNC_UNMETERED = 1;
    public static final int SYNC_METERED = 2;
    public static final int SYNC_OFF = 10;

    private DayCalculator() {
    }

    /** Today's day of the stored profile, 0 without a profile. */
    public static int getCurrentDay(Context context) {
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = UserProfileHelper.getUserProfile(realm);
            return profile == null ? 0 : ContentStartDateSync.daysSinceDate(profile.getContentStartDate());
        }
    }

    public static long getPhoneTime(Context context) {
        return System.currentTimeMillis();
    }

    public static int getSyncLevel(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return SYNC_OFF;
        }
        return manager.isActiveNetworkMetered() ? SYNC_METERED : SYNC_UNMETERED;
    }

    /** The days of content held ahead of today at this level. */
    public static int daysForLevel(int level) {
        return level == SYNC_UNMETERED ? 14 : level == SYNC_METERED ? 7 : 0;
    }

    /** The days one request fetches; a first sync adds the required buffer of future days. */
    public static int getDayCount(Context context, boolean resync, int level) {
        int days = daysForLevel(level);
        return resync ? days : days + context.getResources().getInteger(IntRes.required_days_of_future_content_buffer);
    }

    /** The first day to sync: the first stored day (-1: none), kept between day 1 and today. */
    public static int getStartingDay(Context context, int currentDay, int firstStoredDay) {
        int today = Math.max(1, currentDay);
        return firstStoredDay < 1 ? today : Math.max(1, Math.min(firstStoredDay, today));
    }

    /**
     * The last day whose audio is fetched: up to the level's days ahead in the main language,
     * up to today in the others. contentStartDay is the start date's DateFormatter day number.
     */
    public static int audioDaysBack(Context context, boolean isDefaultLang, int contentStartDay, int level) {
        return today(contentStartDay) + (isDefaultLang ? daysForLevel(level) : 0);
    }

    /** The last day whose images are fetched: up to the level's days ahead. */
    public static int imageDaysBack(Context context, boolean isDefaultLang, int contentStartDay, int level) {
        return today(contentStartDay) + daysForLevel(level);
    }

    private static int today(int contentStartDay) {
        return DateFormatter.toDayNumber(System.currentTimeMillis()) - contentStartDay + 1;
    }
}
