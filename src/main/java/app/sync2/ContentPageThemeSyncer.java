/*
 * Downloads the content page themes for one language, mirrors them into Realm and records the
 * response Etag. syncThemes runs the request synchronously on the calling thread and drops the
 * result if the shared Cancellable was cancelled meanwhile. It then regenerates each theme's id
 * and calls deleteRemovedThemes to remove stored themes the server no longer lists, before saving
 * the new set. A request that throws clears the cached response for its URL and reports false.
 */
package app.sync2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.common.Cancellable;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import retrofit2.Call;
import retrofit2.Response;

import app.database.MediaQueries;

import logging.Logger;

import app.prefs.AppPreferences.ContentSyncPrefs;

public final class ContentPageThemeSyncer {

	@NonNull
	public final Context context;

	@NonNull
	public final Cancellable cancellable;

	@NonNull
	public final ApiClientJson apiClient;

	public ContentPageThemeSyncer(@NonNull Context context, @NonNull Cancellable cancellable, @NonNull ApiClientJson apiClient) {
		this.context = context;
		this.cancellable = cancellable;
		this.apiClient = apiClient;
	}

	/**
	 * Compares stored themes against saved by id with a nested scan, so cost grows with the
	 * product of both sizes. An empty saved list marks every stored theme of the language for
	 * deletion, and nothing is deleted when all stored ids are present.
	 */
	public void deleteRemovedThemes(Realm realmInstance, List<ContentPageTheme> saved, String language){
		List<ContentPageTheme> pagesToDelete = new ArrayList<>();
		List<ContentPageTheme> themes =  MediaQueries.queryThemes(realmInstance, language);
		for (ContentPageTheme page : themes) {

			boolean found = false;
			for (ContentPageTheme post : saved) {
				if (Objects.equals(page.getId(), post.getId())) {
					found = true;
					break;
				}
			}
			if(!found){
				pagesToDelete.add(page);
			}
		}

		if (!pagesToDelete.isEmpty()){
			Collection pageToDelete = new ArrayList<>(pagesToDelete.size());

			for (ContentPageTheme page : pagesToDelete) {
				pageToDelete.add(page.getId());
			}

			// All collected ids are removed in a single delete call.
			MediaQueries.deleteThemesByIds(realmInstance, (String[])pageToDelete.toArray(new String[0]));
		}
	}

	public boolean syncThemes(
			@NonNull Realm realm,
			@NonNull String language
	) {
		Call<List<ContentPageTheme>> networkCall = apiClient.getContentPageThemes(language);

		final Response<List<ContentPageTheme>> response;
		try {
			response = networkCall.execute(); //Synchronous execution.
		} catch (IOException e) {
			Logger.error(e);
			ApiClient.clearCacheForUrl(networkCall.request().url().toString()); //invalidate cached response if call failed
			return false;
		}

		// Checked after the blocking call returns, so a cancellation during the request skips all
		// database writes.
		if (cancellable.isCancelled()) {
			Logger.info("syncFromServer: Not handling response because we were cancelled.");
			return false;
		}

		if (response.isSuccessful()) {

			List<ContentPageTheme> themes = response.body();
			if (themes != null) {
				for (ContentPageTheme theme : themes) {
					// Ids must be generated before deleteRemovedThemes runs, because that method
					// matches stored themes by the ids generateId produces.
					theme.generateId();
				}

				//delete removed themes
				deleteRemovedThemes(realm, themes, language);

				MediaQueries.saveThemes(realm, themes);

				//use 4 for theme
				String etag = response.headers().get("Etag");
				// A successful body without an Etag header throws NullPointerException here, after
				// the themes have already been saved.
				Objects.requireNonNull(etag);
				ContentSyncPrefs.setServerEtag(context, language, 4, etag);
			}

		} else {
			//The response was not successful, log the error.
			Logger.warn(
					"syncFromServer response is not successful, code %s : %s",
					response.code(),
					response.message()
			);
			return false;
		}
		// Also reached when the body is null: nothing is deleted or saved and no Etag is stored,
		// yet the sync counts as successful.
		return true;
	}
}
