/*
 * Keeps bookmarks for content pages in the Realm store and shapes them for display. toggleBookmark
 * either creates a bookmark through createBookmark and saveBookmark or changes the sync state of
 * the one already stored. The sync-state setters only change fields, so their callers run them
 * inside realm.executeTransaction. getActiveBookmarks reads a sorted, detached copy and drops
 * deleted entries. getPagesForBookmarks then looks up one page per group id in a given language
 * and keys the result by bookmark id.
 */
package app.files;

import android.util.SparseArray;

import db.BookmarkDb;
import db.ContentPageQueries;

import io.realm.Realm;

import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.model.Bookmark;
import org.meldafen.ecdc.data.model.content.ContentPage;

public abstract class BookmarkHelpers {

    public static void saveBookmark(Realm realm, Bookmark bookmark) {
        BookmarkDb.save(realm,bookmark);
    }

    public static Bookmark createBookmark(Realm realm, ContentPage contentPage) {
        String title = contentPage.getTitle();
        // Pages in any language but "eng" take their title from the English page of the same group
        // when one exists, so the stored title stays English; with no English page the page's own
        // title is kept.
        if (!contentPage.getLanguage().equals("eng")) {
            ContentPage englishPage = ContentPageQueries.findByGroupId(realm, contentPage.getGroupId(), "eng");
            if (englishPage != null) {
                title = englishPage.getTitle();
            }
        }
        // The timestamp is in whole seconds: 5,999 ms becomes 5 by integer division.
        return new Bookmark(title, contentPage.getGroupId(), System.currentTimeMillis() / 1000, 2);
    }
    public static void toggleBookmark(Realm realm, ContentPage contentPage) {
        Bookmark bookmark = BookmarkDb.findByGroupId(realm, contentPage.getGroupId());
        // Three cases by the stored bookmark for the page's group: none creates and saves one, a
        // deleted one is set to sync state 2 in a transaction, and any other is set to sync state
        // 3 through markBookmarkSynced.
        if (bookmark == null) {
            Bookmark newBookmark = createBookmark(realm, contentPage);
            saveBookmark(realm, newBookmark);

        } else if (bookmark.isDeleted()) {
            realm.executeTransaction(transactionRealm -> markPendingRestore(bookmark, transactionRealm));
        } else {
           markBookmarkSynced(realm,bookmark);
        }
    }

    /**
     * Find in collection.
     */
    public static Bookmark findBookmarkById(List list, int id) {
        // Linear scan that returns the first bookmark whose id matches, or null for no match or an
        // empty list; every element must be a Bookmark or the cast fails.
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            Bookmark bookmark = (Bookmark) i.next();
            if (bookmark.getId() == id) {
                return bookmark;
            }
        }
        return null;
    }

    /**
     * Get the group ids of the bookmarks.
     */
    public static Integer[] getGroupIds(List bookmarks) {
        // The array has one slot per bookmark, filled in the list's iteration order, so ids[k]
        // belongs to the k-th bookmark; duplicate group ids are kept.
        Integer[] ids = new Integer[bookmarks.size()];
        int index = 0;
        for (Iterator it = bookmarks.iterator(); it.hasNext(); ) {
            Bookmark bookmark = (Bookmark) it.next();
            ids[index] = bookmark.getGroupId();
            index++;
        }
        return ids;
    }

    /**
     * Get all bookmarks that are not deleted, sorted by the given order.
     */
    public static List getActiveBookmarks(Realm realm, int order) {
        // copyFromRealm gives a detached list, so removing deleted entries below does not touch
        // the store. The last argument is true whenever isAscending(order) is false: order 2
        // passes true and order 1 passes false.
        List bookmarks = realm.copyFromRealm(BookmarkDb.findSorted(realm,getSortField(order), !isAscending(order)));
        // Removal goes through the iterator so the list can shrink while it is walked.
        for (Iterator cursor = bookmarks.iterator(); cursor.hasNext(); ) {
            if (((Bookmark) cursor.next()).isDeleted()) {
                cursor.remove();
            }
        }
        return bookmarks;
    }

    public static ContentPage findPageInLanguage(Realm realm,String language,Bookmark bookmark) {
        return ContentPageQueries.findByGroupId(realm, bookmark.getGroupId(), language);
    }

    public static SparseArray getPagesForBookmarks(Realm realm,String language,List bookmarks) {
        // An empty list returns an empty map without running the page query.
        if (bookmarks.size() == 0) {
            return new SparseArray();
        }
        Integer[] ids = getGroupIds(bookmarks);
        SparseArray pages = ContentPageQueries.findPagesByGroupIds(realm,ids, language);
        return mapBookmarksToPages(bookmarks, pages);
    }

    public static SparseArray mapBookmarksToPages(List bookmarks, SparseArray pages) {
        // Keys are bookmark ids and values are the page stored under the bookmark's group id. A
        // group with no page in the language maps to null, and bookmarks sharing a group share one
        // page object.
        SparseArray itemPages = new SparseArray(bookmarks.size());
        for (Iterator cursor2 = bookmarks.iterator(); cursor2.hasNext(); ) {
            Bookmark bookmark = (Bookmark) cursor2.next();
            itemPages.put(bookmark.getId(), pages.get(bookmark.getGroupId()));
        }
        return itemPages;
    }

    public static String getSortField(int order) {
        // Orders 1 and 2 sort by creation timestamp; every other value, unknown ones included,
        // sorts by English title.
        switch (order) {
            case 1:
            case 2:
                return "creationTimeStampSeconds";
            default:
                return "titleInEnglish";
        }
    }

    public static boolean hasDirtyBookmarks(Realm realm) {
        List<Bookmark> bookmarks = BookmarkDb.findAll(realm);
        // Stops at the first dirty bookmark; an empty store yields false.
        for (Iterator i = bookmarks.iterator(); i.hasNext(); ) {
            Bookmark bookmark = (Bookmark) i.next();
            if (bookmark.isDirty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBookmarked(Realm realm, ContentPage contentPage) {
        Bookmark bookmark = BookmarkDb.findByGroupId(realm, contentPage.getGroupId());
        // A bookmark marked deleted counts as not bookmarked, the same case in which
        // toggleBookmark sets sync state 2.
        return bookmark != null && !bookmark.isDeleted();
    }

    public static boolean isAscending(int order) {
        // Only orders 1 and 4 return true; every other value, 0 and negatives included, returns
        // false.
        return order == 1 || order == 4;
    }

    public static void markPendingRestore(Bookmark bookmark, Realm realm) {
        // Sets the field only, so the caller must already be inside a Realm transaction, as
        // toggleBookmark's executeTransaction provides.
        bookmark.setSyncState(2);
    }

    public static void markSynced(Bookmark bookmark, Realm realm) {
        bookmark.setSyncState(3);
    }

    public static void setSyncStateForAll(List<Bookmark> bookmarks, int syncState, Realm realm) {
        for (Bookmark bookmark : bookmarks) {
            bookmark.setSyncState(syncState);
        }
    }

    public static void applySyncStateById(int bookmarkId, int newSyncState, Realm realm) {
        Bookmark deletedBookmark = BookmarkDb.findById(realm, bookmarkId);
        // An unknown id is ignored, and so is a bookmark removed since (its save answered late):
        // it stays to be deleted.
        if (deletedBookmark != null && !deletedBookmark.isDeleted()) {
            deletedBookmark.setSyncState(newSyncState);
        }
    }

    /**
     * Wraps markSynced in its own transaction, so it must not be called from inside another
     * transaction.
     */
    public static void markBookmarkSynced(Realm realm, Bookmark bookmark) {
        realm.executeTransaction(transactionRealm -> markSynced(bookmark, transactionRealm));
    }

    public static void markGroupsSynced(Realm realm,Integer[] groupIds){
        // Every bookmark found for the group ids is set to sync state 3 in one transaction.
        setSyncStateForBookmarks(realm, BookmarkDb.findByGroupIds(realm,groupIds), 3);
    }

    public static void updateSyncStateById(final int id, final int syncState) {
        // Opens and closes its own default Realm, so callers need no Realm instance of their own.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transactionRealm -> applySyncStateById(id, syncState, transactionRealm));
        }

    }

    public static void setSyncStateForBookmarks(Realm realm,final List<Bookmark> bookmarks,final int syncState) {
        // One transaction covers the whole list, so all changes commit together or none do.
        realm.executeTransaction(transactionRealm -> setSyncStateForAll(bookmarks, syncState, transactionRealm));
    }


}
