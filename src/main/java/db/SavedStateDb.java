/*
 * Static Realm reads and writes for SavedState records, whose id field holds a page id. Every
 * method works on the Realm passed in, and the reads return Realm query results instead of copies.
 * Each write runs in its own executeTransaction call. queryIds joins pages to saved states in two
 * queries: it first filters ContentPage rows, then looks up saved states by the resulting page
 * ids.
 */
package db;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;

import static org.meldafen.ecdc.data.model.content.SavedState.FIELD_DIRTY;
import static org.meldafen.ecdc.data.model.content.SavedState.FIELD_ID;

/**
 * The Realm queries on saved states. A saved state's id is the id of its page.
 */
public final class SavedStateDb {

    private SavedStateDb() {
    }

    /**
     * findFirst gives null when no saved state has this page id.
     */
    public static SavedState findByPageId(Realm realm, int pageId) {
        return realm.where(SavedState.class).equalTo(FIELD_ID, pageId).findFirst();
    }

    /**
     * Both filters must match: the id must be in pageIds and the dirty flag must equal the given
     * value.
     */
    public static RealmResults<SavedState> findByPageIds(Realm realm, Integer[] pageIds, boolean dirty) {
        return realm.where(SavedState.class).in(FIELD_ID, pageIds).equalTo(FIELD_DIRTY, dirty).findAll();
    }

    public static RealmResults<SavedState> findAll(Realm realm) {
        return realm.where(SavedState.class).findAll();
    }

    public static RealmResults<SavedState> findDirty(Realm realm) {
        return realm.where(SavedState.class).equalTo(FIELD_DIRTY, true).findAll();
    }

    /**
     * Gives the ids of all saved states, in the order of the query results.
     */
    public static List<Integer> getSavedIds(Realm realm) {
        return ids(findAll(realm));
    }

    /** The ids of the saved states of pages of these types and languages before day beforeDay. */
    public static List<Integer> queryIds(Realm realm, Integer[] pageTypes, String[] languages, int beforeDay) {
        // First query: a page must match a type, a language and a day strictly below beforeDay, so
        // beforeDay 10 keeps day 9 but drops day 10.
        List<Integer> pageIds = new ArrayList<>();
        for (ContentPage page : realm.where(ContentPage.class).in(ContentPage.FIELD_TYPE, pageTypes)
                .in(ContentPage.FIELD_LANGUAGE, languages).lessThan(ContentPage.FIELD_DAY_NUMBER, beforeDay).findAll()) {
            pageIds.add(page.getId());
        }
        // Second query: only pages that have a saved state give back an id, so the result can be
        // shorter than pageIds.
        return ids(realm.where(SavedState.class).in(FIELD_ID, pageIds.toArray(new Integer[0])).findAll());
    }

    private static List<Integer> ids(List<SavedState> states) {
        List<Integer> ids = new ArrayList<>();
        for (SavedState state : states) {
            ids.add(state.getId());
        }
        return ids;
    }

    /**
     * copyToRealmOrUpdate inserts the state or overwrites the stored object that has the same
     * primary key.
     */
    public static void save(Realm realm, SavedState savedState) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(savedState));
    }

    public static void saveAll(Realm realm, List<SavedState> savedStates) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(savedStates));
    }

    /**
     * The query and the delete run inside the same transaction.
     */
    public static void deleteSavedStates(Realm realm, Integer[] pageIds) {
        realm.executeTransaction(r -> r.where(SavedState.class).in(FIELD_ID, pageIds).findAll().deleteAllFromRealm());
    }
}
