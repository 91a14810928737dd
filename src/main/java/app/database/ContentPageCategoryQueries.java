/*
 * Runs queries and writes on content page categories against the Realm the caller passes in,
 * returning live results or a map keyed by id.
 */
package app.database;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPageCategory;

import static org.meldafen.ecdc.data.model.content.ContentPageCategory.*;

/**
 * The Realm queries on content page categories. A category's id is its key of server id and
 * language. The writes run in their own transaction.
 */
public final class ContentPageCategoryQueries {

    private ContentPageCategoryQueries() {
    }

    public static HashMap<String, ContentPageCategory> getCategoriesById(Realm realm) {
        HashMap<String, ContentPageCategory> map = new HashMap<>();
        for (ContentPageCategory category : realm.where(ContentPageCategory.class).findAll()) {
            // A later category with the same id would replace the earlier one in the map.
            map.put(category.getId(), category);
        }
        return map;
    }

    public static RealmResults<ContentPageCategory> getAll(Realm realm) {
        return realm.where(ContentPageCategory.class).sort(FIELD_SERVER_ID).findAll();
    }

    public static RealmResults<ContentPageCategory> getAllAsync(Realm realm) {
        // Async results are empty until the query finishes; check isLoaded or add a change
        // listener before reading them.
        return realm.where(ContentPageCategory.class).sort(FIELD_SERVER_ID).findAllAsync();
    }

    public static void saveCategories(Realm realm, List<ContentPageCategory> categories) {
        // Categories whose key is already stored overwrite the stored ones; the others are
        // inserted.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(categories));
    }

    public static void deleteByLanguage(Realm realm, String language) {
        // Removes only the categories of that language; other languages are kept.
        realm.executeTransaction(r -> r.where(ContentPageCategory.class).equalTo(FIELD_LANGUAGE, language).findAll().deleteAllFromRealm());
    }
}
