/*
 * Fetches saved states for one language and stores only those whose ids are not yet in the
 * database. syncSavedStates derives a day window from the highest and lowest stored content page
 * day numbers, the user's content start date and DayCalculator. It then builds one of two
 * requests: for new content, a window starting after the last loaded day; otherwise, one listing
 * the saved state ids already queried for the current page types. The call runs synchronously and
 * is ignored if syncDataLoader reports cancellation. A 304 network response ends the sync as
 * successful without touching the database.
 */
package app.sync2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.data.SyncDataLoader;
import app.device.DateFormatter;
import app.device.ListConverters;
import app.util.StringUtils;
import app.files.ContentStartDateSync;
import app.files.IdLabelMap;
import app.prefs2.ActionTimerPrefs;
import app.resources2.BoolRes;

import io.realm.Realm;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.content.ContentPageType;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserProfile;

import retrofit2.Call;
import retrofit2.Response;

import db.ContentPageQueries;
import db.SavedStateDb;

import days.DayCalculator;

import logging.Logger;

public final class SavedStateSyncer {

	@NonNull public final Context context;

	@NonNull public final SyncDataLoader syncDataLoader;

	@NonNull public final ActionTimerPrefs timerPrefs;

	@NonNull public final ApiClientJson apiClient;

	@NonNull public final IdLabelMap moduleController;

	@NonNull public final DateFormatter idJoiner; // joins the queried saved state ids into one request parameter

	public SavedStateSyncer(
			@NonNull Context context,
			@NonNull SyncDataLoader syncDataLoader,
			@NonNull ActionTimerPrefs timerPrefs,
			@NonNull ApiClientJson apiClient,
			@NonNull IdLabelMap moduleController
	) {
		this.context = context;
		this.syncDataLoader = syncDataLoader;
		this.timerPrefs = timerPrefs;
		this.apiClient = apiClient;
		this.moduleController = moduleController;
		this.idJoiner = new DateFormatter();
	}

	//calculates day count for next api call
	public int computeDayCount(boolean firstSyc) {
		// The day count comes from DayCalculator, using the inverse of firstSyc and the loader's
		// current sync level.
		return DayCalculator.getDayCount(context, !firstSyc, syncDataLoader.getSyncLevel());
	}

	//removes items that have previously been saved
	public void removeAlreadySaved(Realm realm, List<SavedState> body) {
		// Filters body in place through the iterator, so the caller's list loses each item whose
		// id is already stored. The remainder is saved even if it ends up empty.
		List<Integer> savedIds = SavedStateDb.getSavedIds(realm);

		Iterator<SavedState> iterator = body.iterator();
		while(iterator.hasNext()) {
			SavedState po = iterator.next();

			// Check if the ID exists in the list
			if (savedIds.contains(po.getId())) {
				iterator.remove();
			}
		}
		//add the filtered array to the database
		SavedStateDb.saveAll(realm, body);
	}

	public boolean syncSavedStates(
			@NonNull Realm realm,
			@NonNull UserProfile userProfile,
			@NonNull String language,
			boolean syncForNewContent
    ) {

		// lastLoadedDay is one past the highest stored day. For stored days 3 to 9 it is 10, and
		// with the minimum of 3 the non-first-sync dayCount becomes 10 - 3 = 7.
		int lastLoadedDay = ContentPageQueries.getMaxDayNumber(realm, language) + 1;
		int lastSyncedDay = ContentPageQueries.getMinDayNumber(realm, language);

		//this is the user's current day
		int daysSinceContentStart = ContentStartDateSync.daysSinceDate(userProfile.getContentStartDate());
		int dayNumberFrom = DayCalculator.getStartingDay(context, daysSinceContentStart, lastSyncedDay);
		// A minimum day of -1 is taken as nothing synced yet, which selects the default day count.
		final boolean firstSyc = lastSyncedDay == -1;
		int defaultDayCount = computeDayCount(firstSyc);
		int dayCount;

		if (firstSyc) {
			dayCount = defaultDayCount;
		} else {
			dayCount = lastLoadedDay - lastSyncedDay;
		}

		List<String> moduleIds = ListConverters.integerListToStringList(moduleController.getIds());
		String moduleIdsCommaSeparated = StringUtils.join(moduleIds, ",");

		// build the saved states call
		Call<List<SavedState>> savedStateCall = null;
		if (syncForNewContent) {
			// Requests days from lastLoadedDay up to the user's current day plus the default
			// count. With 12 days since start, a default of 5 and lastLoadedDay 10, this is 7
			// days. Zero or less builds no call, and the method returns true.
			int lastDayNumber = daysSinceContentStart + defaultDayCount - lastLoadedDay;
			if (lastDayNumber > 0) {
				savedStateCall = apiClient.getSavedStates("", moduleIdsCommaSeparated, language, lastLoadedDay, lastDayNumber);
			}
		} else {

			// build string in query of comma separated Ids

			Integer[] pageTypes;

			// The boolean resource selects which page type set limits the stored saved state ids
			// sent in the request.
			if (context.getResources().getBoolean(BoolRes.is_current_module_bird_seed)) {
				pageTypes = ContentPageType.INSTANCE.getALL_BIRDSEED_PAGE_TYPES();
			} else {
				pageTypes = ContentPageType.INSTANCE.getALL_PAGE_TYPES();
			}

			List<Integer> queryIds = SavedStateDb.queryIds(realm, pageTypes, new String[]{language}, lastLoadedDay);
			String inClauseIds = StringUtils.join(queryIds, ",");
			// Unlike the new-content branch, this window starts at dayNumberFrom from
			// DayCalculator rather than at lastLoadedDay.
			savedStateCall = apiClient.getSavedStates(inClauseIds, moduleIdsCommaSeparated, language, dayNumberFrom, dayCount);
		}

		//a call was built, so run the sync
		if (savedStateCall != null) {

			Response<List<SavedState>> response;
			try {
				response = savedStateCall.execute();
			} catch (IOException e) {
				Logger.error(e);
				ApiClient.clearCacheForUrl(savedStateCall.request().url().toString()); //invalidate cached response if call failed
				return false;
			}

			// Checked after the blocking call returns, so a cancelled sync writes nothing.
			if (syncDataLoader.isCancelled()) {
				Logger.info("syncSavedStatesFromServer: Not handling response because we were cancelled.");
				return false;
			}

			//The network response will be null when a cached response was returned
			if (response.isSuccessful()) {
				if (response.raw().networkResponse() != null) {
					okhttp3.Response networkResponse = response.raw().networkResponse();
					int code = networkResponse.code();
					// A 304 from the network keeps the stored saved states as they are and counts
					// the sync as successful.
					if (code == 304) {
						return true;
					}
				}
			}

			if (response.isSuccessful()) {

				List<SavedState> savedState = response.body();
				if (savedState != null) {
					// A null body is treated as success with nothing saved.
					removeAlreadySaved(realm, savedState);
				}

			} else {
				//The response was not successful, log the error.
				Logger.warn(
						"syncSavedStatesFromServer response is not successful, code %s : %s",
						response.code(),
						response.message()
				);
				return false;
			}
		}
		// Also reached when no call was built in the new-content branch.
		return true;
	}
}
