/*
 * Each bookmark query is one static method on the given Realm. The find methods return its results
 * without writing anything. save, saveAll, deleteById and clearAll each call executeTransaction,
 * which Realm refuses while a write transaction is already open, so none of them may be called
 * from inside one.
 */
package db;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import org.meldafen.ecdc.data.model.Bookmark;

import static org.meldafen.ecdc.data.model.Bookmark.*;

/**
 * The Realm queries on bookmarks. The writes run in their own transaction.
 */
public final class BookmarkDb {

    private BookmarkDb() {
    }

    public static Bookmark findById(Realm realm, int id) {
        return realm.where(Bookmark.class).equalTo(FIELD_ID, id).findFirst();
    }

    public static Bookmark findByGroupId(Realm realm, int groupId) {
        return realm.where(Bookmark.class).equalTo(FIELD_GROUP_ID, groupId).findFirst();
    }

    public static RealmResults<Bookmark> findByIds(Realm realm, Integer[] ids) {
        return realm.where(Bookmark.class).in(FIELD_ID, ids).findAll();
    }

    public static RealmResults<Bookmark> findByGroupIds(Realm realm, Integer[] groupIds) {
        return realm.where(Bookmark.class).in(FIELD_GROUP_ID, groupIds).findAll();
    }

    public static RealmResults<Bookmark> findBySyncState(Realm realm, int syncState) {
        return realm.where(Bookmark.class).equalTo(FIELD_SYNC_STATE, syncState).findAll();
    }

    /**
     * field is a Bookmark field name such as one of the FIELD_ constants; passing false for
     * ascending sorts the largest values first.
     */
    public static RealmResults<Bookmark> findSorted(Realm realm, String field, boolean ascending) {
        return realm.where(Bookmark.class).sort(field, ascending ? Sort.ASCENDING : Sort.DESCENDING).findAll();
    }

    public static RealmResults<Bookmark> findAll(Realm realm) {
        return realm.where(Bookmark.class).findAll();
    }

    public static void save(Realm realm, Bookmark bookmark) {
        // copyToRealmOrUpdate inserts the bookmark, or overwrites the stored one that has the same
        // primary key.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(bookmark));
    }

    public static void saveAll(Realm realm, List<Bookmark> bookmarks) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(bookmarks));
    }

    public static void deleteById(Realm realm, int id) {
        // Deletes every bookmark with this id; an id that matches none deletes nothing.
        realm.executeTransaction(r -> r.where(Bookmark.class).equalTo(FIELD_ID, id).findAll().deleteAllFromRealm());
    }

    public static void clearAll(Realm realm) {
        // Removes all bookmarks in one transaction, whatever their sync state.
        realm.executeTransaction(r -> r.delete(Bookmark.class));
    }
}
