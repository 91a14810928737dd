/*
 * Reads, saves and deletes content page themes in the caller's Realm; deleteMediaFiles also clears
 * the themes' image folders through ImageCacheCleaner before it removes their rows.
 */
package app.database;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;

import app.download2.ImageCacheCleaner;

import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import static org.meldafen.ecdc.data.model.content.ContentPageTheme.*;

/**
 * The Realm queries on content page themes, which carry the theme images. A theme's id is its
 * key of server id and language.
 */
public final class MediaQueries {

    private MediaQueries() {
    }

    public static ContentPageTheme findTheme(Realm realm, String id) {
        // Returns null when no theme has this id.
        return realm.where(ContentPageTheme.class).equalTo(FIELD_ID, id).findFirst();
    }

    public static RealmResults<ContentPageTheme> getAllThemes(Realm realm) {
        return realm.where(ContentPageTheme.class).findAll();
    }

    public static RealmResults<ContentPageTheme> queryThemes(Realm realm, String language) {
        return realm.where(ContentPageTheme.class).equalTo(FIELD_LANGUAGE, language).findAll();
    }

    public static HashMap<String, ContentPageTheme> getThemesByKey(Realm realm) {
        HashMap<String, ContentPageTheme> map = new HashMap<>();
        for (ContentPageTheme theme : getAllThemes(realm)) {
            // A later theme with the same id would replace the earlier one in the map.
            map.put(theme.getId(), theme);
        }
        return map;
    }

    /** The themes of the language with this image download state. */
    public static RealmResults<ContentPageTheme> findActivities(Realm realm, String language, boolean imagesDownloaded) {
        return realm.where(ContentPageTheme.class).equalTo(FIELD_LANGUAGE, language)
                .equalTo(FIELD_IS_IMAGES_DOWNLOADED, imagesDownloaded).findAll();
    }

    public static void saveThemes(Realm realm, List<ContentPageTheme> themes) {
        // Themes whose key is already stored overwrite the stored ones; new keys are inserted.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(themes));
    }

    public static void deleteThemesByIds(Realm realm, String[] ids) {
        // Deletes every theme whose id is in ids; ids that match no theme are ignored.
        realm.executeTransaction(r -> r.where(ContentPageTheme.class).in(FIELD_ID, ids).findAll().deleteAllFromRealm());
    }

    /** Deletes the themes of the language and their image folders. */
    public static void deleteMediaFiles(Context context, Realm realm, String language) {
        RealmResults<ContentPageTheme> themes = queryThemes(realm, language);
        // Images go first, while the theme objects are still valid; once their rows are deleted
        // they can no longer be read.
        new ImageCacheCleaner().deleteThemeImages(context, themes);
        // If the cleaner throws, this line is not reached and the rows stay.
        realm.executeTransaction(r -> themes.deleteAllFromRealm());
    }
}
