/*
 * Fetches the untimed content pages for one language through ContentPageLoader, limited to the
 * page types that appear in tables of contents. syncUntimedContentPages picks the bird seed or
 * regular page type list from SchemaFlags and joins it into a comma separated parameter. It then
 * reads the stored last-modified value under key 2, builds the request and returns the loader's
 * result.
 */
package app.sync2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.data.SyncDataLoader;
import app.device.SchemaFlags;
import app.util.StringUtils;
import app.prefs.AppPreferences.ContentSyncPrefs;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageType;

import retrofit2.Call;

import logging.Logger;

public final class UntimedContentPageSyncer {

	@NonNull public final Context context;

	@NonNull public final ContentPageLoader pageLoader;

	@NonNull public final ApiClientJson apiClient;

	public UntimedContentPageSyncer(
			@NonNull Context context,
			SyncDataLoader syncDataLoader,
			@NonNull ApiClientJson apiClient
	) {
		this.context = context;
		// syncDataLoader carries no @NonNull annotation, so a null value is rejected here with
		// NullPointerException before it reaches ContentPageLoader.
		Objects.requireNonNull(syncDataLoader);
		this.pageLoader = new ContentPageLoader(context, syncDataLoader);
		this.apiClient = apiClient;
	}

	public boolean syncUntimedContentPages(
			Realm realm,
			String language
    ) {
		Logger.tag("SyncReceiver").log("UnTimedPageDataLoader::syncNewUnTimedContentPagesForLanguage::called");

		List<Integer> pageTypes;
		// A new SchemaFlags is created on every call, so the bird seed flag is read again on each
		// sync.
		final SchemaFlags timerState = new SchemaFlags(context);
		if (timerState.isBirdSeed()) {
			pageTypes = ContentPageType.INSTANCE.getBIRDSEED_PAGES_IN_TOCS();
		} else {
			pageTypes = ContentPageType.INSTANCE.getPAGES_IN_TOCS();
		}

		// Joins a copy rather than the list returned by ContentPageType.
		List<Integer> list = new ArrayList<>(pageTypes);

		String contentPageTypesCommaSeparated = StringUtils.join(list, ",");

		Objects.requireNonNull(language);
		String lastModifiedHeader = ContentSyncPrefs.getLastModified(context, language, 2);

		Logger.tag("SyncReceiver").log("UnTimedPageDataLoader::syncNewUnTimedContentPagesForLanguage::lastModifiedHeader::" + lastModifiedHeader );

	    Call<List<ContentPage>> untimedContentResponse = apiClient.getUnTimedContentPages(lastModifiedHeader, language, contentPageTypesCommaSeparated);

	    Objects.requireNonNull(realm);
	    // Passes false as the third argument, where TimedContentPageSyncer passes true.
	    return pageLoader.fetchPagesFromServer(realm, untimedContentResponse, false, language);
    }
}
