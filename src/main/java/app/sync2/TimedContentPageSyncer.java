/*
 * Fetches timed content pages for one language over a window of day numbers and hands the call to
 * ContentPageLoader.fetchPagesFromServer, returning its result. The window comes from the highest
 * and lowest stored day numbers, the user's content start date and DayCalculator. It is adjusted
 * by a per-language downloaded flag in the default shared preferences and by the SchemaFlags
 * state. For new content it requests the days after the last stored one; otherwise it sends the
 * stored last-modified value and a window from dayNumberFrom. Each built request is logged, and
 * the downloaded flag is set to true after any fetch, whatever its result.
 */
package app.sync2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import app.data.SyncDataLoader;
import app.device.ListConverters;
import app.device.SchemaFlags;
import app.util.StringUtils;
import app.files.ContentStartDateSync;
import app.files.IdLabelMap;
import app.prefs.AppPreferences.ContentSyncPrefs;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;

import retrofit2.Call;

import db.ContentPageQueries;

import days.DayCalculator;

import logging.Logger;

public final class TimedContentPageSyncer {

	/**
	 * Appended to the language code to form the preference key of the per-language downloaded
	 * flag.
	 */
	public static final String DOWNLOADED_SUFFIX = ".downloaded";

	@NonNull
	public final Context context;

	@NonNull
	public final SyncDataLoader syncDataLoader;

	@NonNull
	public final ContentPageLoader pageLoader;

	@NonNull
	public final ApiClientJson apiClient;

	@NonNull
	public final IdLabelMap moduleController;

	@NonNull
	public final SchemaFlags timerState;

	public TimedContentPageSyncer(
			@NonNull Context context,
			@NonNull SyncDataLoader syncDataLoader,
			@NonNull ApiClientJson apiClient,
			@NonNull IdLabelMap moduleController
	) {
		this.context = context;
		this.syncDataLoader = syncDataLoader;
		this.pageLoader = new ContentPageLoader(context, syncDataLoader);
		this.apiClient = apiClient;
		this.moduleController = moduleController;
		this.timerState = new SchemaFlags(context);
	}

	//calculates day count for next api call
	public int computeDayCount(boolean firstSyc) {
		return DayCalculator.getDayCount(context, !firstSyc, syncDataLoader.getSyncLevel());
	}

	public boolean syncTimedContentPages(
			Realm realm,
			@NonNull UserProfile userProfile,
			@NonNull String language,
			boolean syncForNewContent
	) {

		int nextDay = ContentPageQueries.getMaxDayNumber(realm, language) + 1;
		int lastSyncedDay = ContentPageQueries.getMinDayNumber(realm, language);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The flag defaults to true, so unless it was stored as false, lastSyncedDay becomes 1 and
		// firstSyc below is false even with no stored pages.
		boolean downloaded = prefs.getBoolean(language + DOWNLOADED_SUFFIX, true);
		if (downloaded) {
			lastSyncedDay = 1;
		}

		//this is the user's current day
		int daysSinceContentStart = ContentStartDateSync.daysSinceDate(userProfile.getContentStartDate());
		int dayNumberFrom = DayCalculator.getStartingDay(context, daysSinceContentStart, lastSyncedDay);

		final boolean firstSyc = lastSyncedDay == -1;

		int dayCount = computeDayCount(firstSyc);

		List<String> moduleIds = ListConverters.integerListToStringList(moduleController.getIds());
		String moduleIdsCommaSeparated = StringUtils.join(moduleIds, ",");

		// get next timed content item
		Call<List<ContentPage>> untimedContentResponse = null;

		if (syncForNewContent) {

			if (timerState.isMathsUp()) {
				// When isMathsUp reports true, the count is fixed at 327 instead of being derived
				// from the stored days.
				dayCount = 327;
			} else {
				// Counts the days still missing up to the current day plus the default count. 12
				// days since start, a default of 5 and nextDay 10 give 7; zero or less builds no
				// call.
				dayCount = daysSinceContentStart + dayCount - nextDay;
			}

			if (dayCount > 0) {
				StringBuilder logEntry = new StringBuilder();
				logEntry.append("syncForNewContent" + "::" + "true");
				logEntry.append("\n");
				logEntry.append("lastModifiedHeader" + "::" + "null");
				logEntry.append("\n");
				logEntry.append(":" + ":moduleIdsCommaSeparated" + "::" + " " + moduleIdsCommaSeparated);
				logEntry.append("\n");
				logEntry.append("language" + "::" + language);
				logEntry.append("\n");
				logEntry.append("dayNumberFrom" + "::" + dayNumberFrom);
				logEntry.append("\n");
				logEntry.append("dayCount" + "::" + dayCount);
				logEntry.append("\n");
				Logger.tag("syncNewTimedContentPagesForLanguage").log(logEntry.toString());

				// The empty string sends no last-modified value, and the window starts at nextDay.
				untimedContentResponse = apiClient.getTimedContentPages("", moduleIdsCommaSeparated, language, nextDay, dayCount);
			}
		} else {

			// The stored last-modified value is read under key 1 for this language;
			// UntimedContentPageSyncer reads key 2.
			String lastModifiedHeader = ContentSyncPrefs.getLastModified(context, language, 1);

			if (timerState.isMathsUp()) {
				dayCount = 327;
			} else if (lastSyncedDay != -1) {
				// With lastSyncedDay forced to 1 and nextDay 10, this gives 9 days. If
				// lastSyncedDay is still -1, the default count is kept.
				dayCount = nextDay - lastSyncedDay;
			}

			StringBuilder logEntry = new StringBuilder();
			logEntry.append("syncForNewContent" + "::" + "false");
			logEntry.append("\n");
			logEntry.append("lastModifiedHeader" + "::" + lastModifiedHeader);
			logEntry.append("\n");
			logEntry.append(":" + ":moduleIdsCommaSeparated" + "::" + " " + moduleIdsCommaSeparated);
			logEntry.append("\n");
			logEntry.append("language" + "::" + language);
			logEntry.append("\n");
			logEntry.append("dayNumberFrom" + "::" + dayNumberFrom);
			logEntry.append("\n");
			logEntry.append("dayCount" + "::" + dayCount);
			logEntry.append("\n");
			Logger.tag("syncNewTimedContentPagesForLanguage").log(logEntry.toString());

			untimedContentResponse = apiClient.getTimedContentPages(lastModifiedHeader, moduleIdsCommaSeparated, language, dayNumberFrom, dayCount);

		}

		//a call was built, so run the sync
		if (untimedContentResponse != null) {
			Objects.requireNonNull(realm);
			// Passes true as the third argument, where UntimedContentPageSyncer passes false.
			boolean finished = pageLoader.fetchPagesFromServer(realm, untimedContentResponse, true, language);

			SharedPreferences.Editor editor = prefs.edit();
			// Written even when finished is false.
			editor.putBoolean(language + DOWNLOADED_SUFFIX, true);
			editor.apply();

			return finished;
		}
		// Reached only when the new-content window was empty and no call was built.
		return true;
	}
}
