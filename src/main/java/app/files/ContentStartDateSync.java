/*
 * Keeps the profile's content start date in line with the server and derives content day numbers
 * from it. fetchContentStartDate sends the request and works only once the constructor has
 * injected apiClient. A successful response other than a 304 passes through saveContentStartDate
 * to updateContentStartDate. That method stores a changed date in a transaction and, when the new
 * date is set, starts scheduleContentDownload, which runs downloadContentAndLanguages on an io
 * thread with its own Realm. The static day helpers turn dates into 1-based day numbers and back,
 * with day 1 being the start date's day.
 */
package app.files;

import android.content.Context;
import android.text.format.DateUtils;

import app.files.UserProfileHelper;

import app.di.InjectorProvider;

import io.reactivex.schedulers.Schedulers;

import io.realm.Realm;

import java.util.Date;

import javax.inject.Inject;

import ui.messages.MessageDialogData;

import io.reactivex.Observable;

import app.notification.NotificationBuilder;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.object.UserProfileServerObject;
import org.meldafen.ecdc.data.model.user.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.prefs.AppPreferences;

import app.resources2.BoolRes;
import app.resources2.StringResources;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.device.DateFormatter;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the content start date from the server and triggers a content download when it changed.
 */
public class ContentStartDateSync {
    @Inject
    public ApiClientJson apiClient;

    /**
     * apiClient stays null until this injection runs, so fetchContentStartDate needs an instance
     * built through this constructor.
     */
    public ContentStartDateSync(Context context) {
        ((InjectorProvider) context.getApplicationContext()).getInjector().injectContentStartDateSync(this);
    }

    public static void saveContentStartDate(Context context, UserProfileServerObject userProfile) {
        updateContentStartDate(context, userProfile);
    }


    /**
     * Number of days since the given date, the day of the date itself being day 1.
     */
    public static int daysSinceDate(Date date) {
        // The same day gives 1 and the next day gives 2; a null date gives 1 through daysBetween.
        return daysBetween(date, new Date());
    }

    public static Date addDays(Date startDate, int days) {
        return new Date(dayToMillis(startDate, days));
    }

    /**
     * Return friendly string for a date that is relative to the "current day".
     */
    public static String formatRelativeDay(Context context, DateFormatter formatter, int day, Date startDate, int currentDay) {
        // Relative words are used only for today and the days on either side. Any other day, such
        // as day 7 when currentDay is 10, is formatted as a weekday and date computed from
        // startDate.
        if (day == currentDay) {
            return context.getString(StringResources.today);
        } else if (day == currentDay - 1) {
            return context.getString(StringResources.yesterday);
        } else if (day == currentDay + 1) {
            return context.getString(StringResources.tomorrow);
        } else {
            return formatter.formatWeekdayDayMonth(addDays(startDate, day));
        }
    }

    /**
     * How many days have passed between date1 and date2?
     */
    public static int daysBetween(Date date1, Date date2) {
        // A missing first date counts as day 1 instead of failing. Otherwise the result is the
        // day-number difference plus one: days 100 and 102 give 3.
        if (date1 == null) {
            return 1;
        } else {
            return DateFormatter.toDayNumber(date2.getTime()) - DateFormatter.toDayNumber(date1.getTime()) + 1;
        }
    }

    public static int getMaxContentDay(Context context, UserProfile profile) {
        // The configured flag shows all future pages, and super users with the preference on also
        // get the unlimited MAX_VALUE. Everyone else is limited to the days elapsed since the
        // start date, which is 1 when no date is stored.
        if (context.getResources().getBoolean(BoolRes.config_show_future_content_pages) ||
                (profile.isSuperUser() && AppPreferences.FutureItemsPrefs.isShowFutureItemsEnabled(context))) {
            return Integer.MAX_VALUE;
        } else {
            return daysSinceDate(profile.getContentStartDate());
        }
    }

    /**
     * Convert day number to date in millis.
     */
    public static long dayToMillis(Date contentStartDate, int day) {
        return dayToMillisWithOffset(contentStartDate, day, null);
    }

    public static long dayToMillisWithOffset(Date contentStartDate, int day, Date dayTimeDate) {
        // Day numbers are 1-based, hence both minus ones: start day number 10 and day 3 give (9 +
        // 2) × 86,400,000 = 950,400,000 ms. With dayTimeDate, its milliseconds past the last whole
        // epoch day are added as a time of day; without it, the result falls on the day boundary.
        return (DateFormatter.toDayNumber(contentStartDate.getTime()) - 1 + (day - 1)) * DateUtils.DAY_IN_MILLIS + (dayTimeDate != null ?
            dayTimeDate.getTime() % DateUtils.DAY_IN_MILLIS : 0);
    }
    public static Boolean downloadContentAndLanguages(Context context,Context applicationContext,boolean showCancelButton){
            // The Realm is opened inside this method because it runs on the io thread set up by
            // scheduleContentDownload, and try-with-resources closes it.
            try (Realm realm = Realm.getDefaultInstance()) {
                UserProfile profile = UserProfileHelper.getUserProfile(realm);
                for (String language : profile.getLanguagesList()) {
                    // Each of the profile's languages gets its last-modified preference reset
                    // before the language is applied.
                    AppPreferences.ContentSyncPrefs.resetLastModified(context, language);
                    LanguageSwitcher.applyLanguage(applicationContext, realm, language);
                }
                // The message dialog is posted only when a start date is stored.
                if (profile.getContentStartDate() != null) {
                    EventBus.getDefault().post(new MessageDialogData(false,showCancelButton,
                            context.getString(StringResources.push_message_download_content_title_default,
                                    context.getString(StringResources.app_name)),context.getString(StringResources.sync_dialog_warning_content_update_without_lang)));
                }
                NotificationBuilder.scheduleNextAlarm(applicationContext);
            }
            // Always returns true; failures surface only as exceptions.
            return true;
    }

    public static void setContentStartDate(UserProfile profile, Date newContentStartDate, Realm realm) {
                profile.setContentStartDate(newContentStartDate);
    }
    public static void scheduleContentDownload(Context context, boolean showCancelButton){
        Context applicationContext = context.getApplicationContext();
        // The work runs on an io scheduler and its result is observed on the main thread; the
        // value is ignored and errors are only printed.
        Observable.fromCallable(
        () -> {
            return downloadContentAndLanguages(context,applicationContext,showCancelButton);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> { }, Throwable::printStackTrace);
    }

    /**
     * If the content start date from the server differs from the stored one, stores it and,
     * when a start date is set, starts a content download.
     */
    public static void updateContentStartDate(Context context, UserProfileServerObject userProfile) {
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = UserProfileHelper.getUserProfile(realm);
            Date currentContentStartDate = profile.getContentStartDate();
            Date newContentStartDate = DateFormatter.parseDate(userProfile.getStartDate());
            // Unchanged means both dates are null, or both are set and equal; a date appearing,
            // vanishing or moving counts as a change.
            boolean unchanged = newContentStartDate == null && currentContentStartDate  == null ||
                                   (newContentStartDate != null && currentContentStartDate != null && newContentStartDate.equals(currentContentStartDate));
            if (!unchanged) {
                realm.executeTransaction(transactionRealm -> setContentStartDate(profile, newContentStartDate, transactionRealm));
                // Re-reads the stored value, so clearing the date stores null and starts no
                // download.
                if(profile.getContentStartDate() != null ) {
                    ContentStartDateSync.scheduleContentDownload(context.getApplicationContext(),true);
                }
            }
        }
    }

    public void fetchContentStartDate(Context context) {
        apiClient.getContentStartDate().enqueue(new Callback<UserProfileServerObject>() {
            @Override
            public void onResponse(Call<UserProfileServerObject> call, Response<UserProfileServerObject> response) {
                // networkResponse is null when the answer did not come over the network, so the
                // 304 check needs it to be non-null.
                okhttp3.Response networkResponse = response.raw().networkResponse();
                // No change in content start date on server.
                if (response.isSuccessful() && networkResponse != null && networkResponse.code() == 304) {
                    return;
                }
                // Unsuccessful responses and failures are dropped with no retry.
                if (response.isSuccessful()) {
                    ContentStartDateSync.saveContentStartDate(context,response.body());
                }
            }

            @Override
            public void onFailure(Call<UserProfileServerObject> call, Throwable t) {}
        });
    }
}
