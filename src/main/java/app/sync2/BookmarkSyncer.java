package app.sync2;

import app.common.Cancellable;
import db.BookmarkDb;
import app.files.BookmarkHelpers;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.Bookmark;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Component responsible for synchronizing bookmark data between the local database and the remote server.
 */
public class BookmarkSyncer {
    public ApiClientJson api;
    public Cancellable task;

    public BookmarkSyncer(Cancellable task, ApiClientJson api) {
        this.api = api;
        this.task = task;
    }

    /**
     * Synchronizes bookmarks with the server.
     * 
     * @param realm the Realm database instance
     * @return true if synchronization was successful, false otherwise
     */
    public boolean syncBookmarks(Realm realm) {
        Call<List<Bookmark>> call = this.api.getBookmarks();

        Response<List<Bookmark>> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            // On a network failure, the cache entry for this URL is cleared before failure is
            // reported.
            ApiClient.clearCacheForUrl(call.request().url().toString());
            return false;
        }

        // Checked after the request returns, so a cancelled sync leaves the stored bookmarks
        // untouched even when the call succeeded.
        if (this.task.isCancelled()) {
            return false;
        }

        // 304: the bookmarks have not changed on the server
        if (response.isSuccessful() && response.raw().networkResponse() != null && response.raw().networkResponse().code() == 304) {
            return true;
        }

        if (response.isSuccessful()) {
            List<Bookmark> bookmarks = response.body();
            BookmarkHelpers.setSyncStateForBookmarks(realm, bookmarks, 1);
            // Order matters here. Every stored bookmark is removed before the server list is
            // saved, so local bookmarks missing from the response are dropped.
            BookmarkDb.clearAll(realm);
            BookmarkDb.saveAll(realm, bookmarks);
        } else {
            response.code();
            response.message();
            return false;
        }

        return true;
    }
}
