/*
 * Pushes local bookmark changes to the server. sendUpdatesToServer reads the bookmarks in sync
 * state 2 from Realm and saves each one remotely, then reads those in state 3 and deletes each one
 * remotely. Every request runs asynchronously through the injected apiClientJson. On a successful
 * response, a saved bookmark is set to sync state 1 and a deleted one is removed from Realm by its
 * local id. Failed requests change nothing locally. apiClientJson is set only by the constructor's
 * injection, so that must happen before any send.
 */
package org.meldafen.ecdc.data.connect.sender;

import android.content.Context;

import io.realm.Realm;

import java.util.List;

import app.di.InjectorProvider;

import okhttp3.ResponseBody;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.Bookmark;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import db.BookmarkDb;

import app.files.BookmarkHelpers;

public class BookmarkSender {

    /**
     * Set by BookmarkSender_MembersInjector when the constructor runs injection.
     */
    ApiClientJson apiClientJson;

    public BookmarkSender(Context context) {
        // The application context must implement InjectorProvider; otherwise this cast throws a
        // ClassCastException.
        InjectorProvider injectorProvider = (InjectorProvider) context.getApplicationContext();
        injectorProvider.getInjector().injectBookmarkSender(this);
    }

    /**
     * Delete bookmarks at server API
     */
    private void deleteBookmarksAtServer(Context context, List<Bookmark> bookmarks) {
        for (Bookmark bookmark : bookmarks) {
            // The server call is keyed by the group id, while the local cleanup after success uses
            // the bookmark's own id.
            Call<ResponseBody> call = apiClientJson.deleteBookmark(bookmark.getGroupId());
            // Copied into a final local so the anonymous callback can still use it after the loop
            // has moved on.
            final int bookmarkId = bookmark.getId();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        notifyDeleteBookmarkSuccess(BookmarkSender.this, bookmarkId);
                    }
                    // The body is closed whether or not the status was successful, which releases
                    // the underlying connection.
                    ResponseBody responseBody = response.body();
                    if (null != responseBody) {
                        responseBody.close();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    public static void notifyDeleteBookmarkSuccess(BookmarkSender sender, int id) {
        sender.onDeleteBookmarkSuccess(id);
    }

    private void onDeleteBookmarkSuccess(int id) {
        // Opens its own default Realm instance, closed by try-with-resources, instead of using the
        // Realm the caller passed to sendUpdatesToServer.
        try (Realm realm = Realm.getDefaultInstance()) {
            BookmarkDb.deleteById(realm, id);
        }
    }

    /**
     * Save bookmarks to server API
     */
    private void saveNewBookmarksServer(Context context, List<Bookmark> bookmarks) {
        for (Bookmark bookmark : bookmarks) {
            Call<ResponseBody> call = apiClientJson.saveBookmark(bookmark.getGroupId());
            final int bookmarkId = bookmark.getId();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        notifySaveNewBookmarkSuccess(BookmarkSender.this, bookmarkId);
                    }
                    ResponseBody responseBody = response.body();
                    if (null != responseBody) {
                        responseBody.close();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    public static void notifySaveNewBookmarkSuccess(BookmarkSender sender, int id) {
        sender.onSaveNewBookmarkSuccess(id);
    }

    private void onSaveNewBookmarkSuccess(int id) {
        // Moving the bookmark out of state 2 means sendNewBookmarksToServer no longer selects it,
        // so it is not sent again.
        BookmarkHelpers.updateSyncStateById(id, 1);
    }

    /**
     * Steps to synchronize user-generated bookmarks with server:
     *
     * 1) fetch new bookmarks from Realm
     *
     * 2) compose a list and send them to server
     *
     * 3) if OK, update their state
     */
    private boolean sendNewBookmarksToServer(Realm realm, Context context) {
        List<Bookmark> newBookmarks = BookmarkDb.findBySyncState(realm, 2);
        saveNewBookmarksServer(context, newBookmarks);
        // Returns true when at least one request was queued, not when any succeeded, because
        // responses arrive later.
        return newBookmarks.size() > 0;
    }

    private boolean sendDeletedBookmarksToServer(Realm realm, Context context) {
        // State 3 marks bookmarks waiting for a server delete; a success removes them from Realm
        // entirely.
        List<Bookmark> deletedBookmarks = BookmarkDb.findBySyncState(realm, 3);
        deleteBookmarksAtServer(context, deletedBookmarks);
        return deletedBookmarks.size() > 0;
    }

    /**
     * @return true if data was sent
     */
    public boolean sendUpdatesToServer(Realm realm, Context context) {
        // Both steps are computed into locals first. If they were written as one || expression,
        // the delete step would be skipped whenever saves were queued.
        boolean success1 = sendNewBookmarksToServer(realm, context);
        boolean success2 = sendDeletedBookmarksToServer(realm, context);
        return success1 || success2;
    }
}
