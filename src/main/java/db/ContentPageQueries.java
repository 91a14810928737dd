package db;

import android.util.SparseArray;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;

import static org.meldafen.ecdc.data.model.content.ContentPage.*;

/**
 * The Realm queries on content pages. A page id is unique; a group id is shared by the copies of
 * one page in each language. Timed pages have a day number from 1; untimed ones have 0. A module
 * id of -1 means any module.
 */
public final class ContentPageQueries {

    private ContentPageQueries() {
    }

    private static RealmQuery<ContentPage> pages(Realm realm) {
        return realm.where(ContentPage.class);
    }

    private static RealmQuery<ContentPage> inModule(RealmQuery<ContentPage> query, int moduleId) {
        return moduleId == -1 ? query : query.equalTo(FIELD_MODULE, moduleId);
    }

    public static ContentPage findById(Realm realm, int id) {
        return pages(realm).equalTo(FIELD_ID, id).findFirst();
    }

    /** The page of the group in any language. */
    public static ContentPage findByGroupId(Realm realm, int groupId) {
        return pages(realm).equalTo(FIELD_GROUP_ID, groupId).findFirst();
    }

    public static ContentPage findByGroupId(Realm realm, int groupId, String language) {
        return pages(realm).equalTo(FIELD_GROUP_ID, groupId).equalTo(FIELD_LANGUAGE, language).findFirst();
    }

    /** The first page of the type in the theme (key) and module. */
    public static ContentPage findPage(Realm realm, int type, String themeId, int moduleId) {
        return pages(realm).equalTo(FIELD_TYPE, type).equalTo(FIELD_THEME_ID, themeId)
                .equalTo(FIELD_MODULE, moduleId).sort(FIELD_SORT_ORDER).findFirst();
    }

    public static ContentPage findPageByDay(Realm realm, int dayNumber, String language) {
        return pages(realm).equalTo(FIELD_DAY_NUMBER, dayNumber).equalTo(FIELD_LANGUAGE, language)
                .sort(FIELD_TYPE).findFirst();
    }

    /** The index-th (from 1) page of the type, in sort order. */
    public static ContentPage findPageByTypeAndIndex(Realm realm, int index, int type, String language) {
        RealmResults<ContentPage> results = pages(realm).equalTo(FIELD_TYPE, type).equalTo(FIELD_LANGUAGE, language)
                .sort(FIELD_SORT_ORDER).findAll();
        return index >= 1 && index <= results.size() ? results.get(index - 1) : null;
    }

    public static RealmResults<ContentPage> findByIds(Realm realm, Integer[] ids) {
        return pages(realm).in(FIELD_ID, ids).findAll();
    }

    public static RealmResults<ContentPage> getContentPagesForType(Realm realm, Integer[] ids, int type) {
        return pages(realm).in(FIELD_ID, ids).equalTo(FIELD_TYPE, type).findAll();
    }

    public static HashMap<Integer, ContentPage> mapPagesById(Realm realm, Integer[] ids) {
        HashMap<Integer, ContentPage> map = new HashMap<>();
        for (ContentPage page : findByIds(realm, ids)) {
            map.put(page.getId(), page);
        }
        return map;
    }

    /** The pages of the groups in the language, keyed by group id. */
    public static SparseArray<ContentPage> findPagesByGroupIds(Realm realm, Integer[] groupIds, String language) {
        SparseArray<ContentPage> map = new SparseArray<>();
        for (ContentPage page : pages(realm).in(FIELD_GROUP_ID, groupIds).equalTo(FIELD_LANGUAGE, language).findAll()) {
            map.put(page.getGroupId(), page);
        }
        return map;
    }

    public static List<Integer> queryPageIdsByLanguage(Realm realm, String language) {
        List<Integer> ids = new ArrayList<>();
        for (ContentPage page : pages(realm).equalTo(FIELD_LANGUAGE, language).findAll()) {
            ids.add(page.getId());
        }
        return ids;
    }

    public static RealmResults<ContentPage> queryPagesByTypes(Realm realm, Integer[] types, String[] languages, int moduleId) {
        return byTypes(realm, types, languages, moduleId).findAll();
    }

    /** As queryPagesByTypes, loaded in the background: the change listener delivers the pages. */
    public static RealmResults<ContentPage> queryPages(Realm realm, Integer[] types, String[] languages, int moduleId) {
        return byTypes(realm, types, languages, moduleId).findAllAsync();
    }

    private static RealmQuery<ContentPage> byTypes(Realm realm, Integer[] types, String[] languages, int moduleId) {
        return inModule(pages(realm).in(FIELD_TYPE, types).in(FIELD_LANGUAGE, languages), moduleId);
    }

    public static RealmResults<ContentPage> getAllContentPagesWithDays(Realm realm, Integer[] days) {
        return pages(realm).in(FIELD_DAY_NUMBER, days).findAll();
    }

    /**
     * The pages in the languages and module, by day, so that the pages of a theme that runs over
     * consecutive days follow each other (the progress items group them so).
     */
    public static RealmResults<ContentPage> findPages(Realm realm, String[] languages, int moduleId) {
        return inModule(pages(realm).in(FIELD_LANGUAGE, languages), moduleId).sort(FIELD_DAY_NUMBER).findAll();
    }

    /** As findPages, without the pages of the excluded provider. */
    public static RealmResults<ContentPage> findPagesForProvider(Realm realm, String[] languages, int moduleId, int excludedProviderId) {
        return inModule(pages(realm).in(FIELD_LANGUAGE, languages), moduleId)
                .notEqualTo(FIELD_PROVIDER_ID, excludedProviderId).sort(FIELD_DAY_NUMBER).findAll();
    }

    /** The pages of a theme (key) in the module. */
    public static RealmResults<ContentPage> queryPages(Realm realm, String[] languages, String themeId, int moduleId) {
        return pages(realm).in(FIELD_LANGUAGE, languages).equalTo(FIELD_THEME_ID, themeId)
                .equalTo(FIELD_MODULE, moduleId).findAll();
    }

    public static RealmResults<ContentPage> findPages(Realm realm, String themeId) {
        return pages(realm).equalTo(FIELD_THEME_ID, themeId).findAll();
    }

    public static RealmResults<ContentPage> findTimedPages(Realm realm, String themeId, int fromDay, int toDay) {
        return pages(realm).equalTo(FIELD_THEME_ID, themeId).between(FIELD_DAY_NUMBER, fromDay, toDay).findAll();
    }

    public static RealmQuery<ContentPage> queryThemePages(Realm realm, String themeId, int moduleId) {
        return pages(realm).equalTo(FIELD_THEME_ID, themeId).equalTo(FIELD_MODULE, moduleId);
    }

    /** The pages of a theme (key), type and module for the days fromDay to toDay, by day. */
    public static RealmResults<ContentPage> getContentPagesForPeriod(Realm realm, int moduleId, String themeId, int type,
                                                                     int fromDay, int toDay, String language) {
        return pages(realm).equalTo(FIELD_MODULE, moduleId).equalTo(FIELD_THEME_ID, themeId).equalTo(FIELD_TYPE, type)
                .between(FIELD_DAY_NUMBER, fromDay, toDay).equalTo(FIELD_LANGUAGE, language)
                .sort(FIELD_DAY_NUMBER).findAll();
    }

    /** The pages of the types up to day maxDay, sorted. */
    public static RealmResults<ContentPage> queryContentPages(Realm realm, Integer[] types, int maxDay, String language,
                                                              String sortField, Sort sort, int moduleId) {
        return contentPages(realm, types, maxDay, language, moduleId).sort(sortField, sort).findAll();
    }

    /** As queryContentPages, without the pages of the excluded provider. */
    public static RealmResults<ContentPage> queryContentPagesForProvider(Realm realm, Integer[] types, int maxDay, String language,
                                                                         String sortField, Sort sort, int moduleId, int excludedProviderId) {
        return contentPages(realm, types, maxDay, language, moduleId).notEqualTo(FIELD_PROVIDER_ID, excludedProviderId)
                .sort(sortField, sort).findAll();
    }

    private static RealmQuery<ContentPage> contentPages(Realm realm, Integer[] types, int maxDay, String language, int moduleId) {
        return inModule(pages(realm).in(FIELD_TYPE, types).lessThanOrEqualTo(FIELD_DAY_NUMBER, maxDay)
                .equalTo(FIELD_LANGUAGE, language), moduleId);
    }

    /** Pages in the language up to day maxDay (timed, and untimed when asked) whose media files are to be fetched. */
    public static RealmResults<ContentPage> findAudioPages(Realm realm, String language, int maxDay, boolean includeUntimed) {
        return days(pages(realm).equalTo(FIELD_LANGUAGE, language).isNotEmpty(FIELD_MEDIA_FILES), maxDay, includeUntimed).findAll();
    }

    /** Pages in the language up to day maxDay (timed, and untimed when asked) with this image download state. */
    public static RealmResults<ContentPage> findPages(Realm realm, String language, int maxDay, boolean includeUntimed,
                                                      boolean imagesDownloaded) {
        return days(pages(realm).equalTo(FIELD_LANGUAGE, language).equalTo(FIELD_IS_IMAGES_DOWNLOADED, imagesDownloaded),
                maxDay, includeUntimed).findAll();
    }

    private static RealmQuery<ContentPage> days(RealmQuery<ContentPage> query, int maxDay, boolean includeUntimed) {
        query.beginGroup().between(FIELD_DAY_NUMBER, 1, maxDay);
        if (includeUntimed) {
            query.or().equalTo(FIELD_DAY_NUMBER, 0);
        }
        return query.endGroup();
    }

    public static long count(Realm realm) {
        return pages(realm).count();
    }

    public static int countContentPages(Realm realm, String language) {
        return (int) pages(realm).equalTo(FIELD_LANGUAGE, language).count();
    }

    /** Activities are the general (type 1) pages. */
    public static int countActivities(Realm realm, String language) {
        return (int) pages(realm).equalTo(FIELD_LANGUAGE, language).equalTo(FIELD_TYPE, 1).count();
    }

    /** The timed pages in every language. */
    public static long countActionItems(Realm realm) {
        return pages(realm).greaterThan(FIELD_DAY_NUMBER, 0).count();
    }

    /** The highest day of the timed pages in the language, or 0 with none. */
    public static int getMaxDayNumber(Realm realm, String language) {
        Number max = pages(realm).equalTo(FIELD_LANGUAGE, language).greaterThan(FIELD_DAY_NUMBER, 0).max(FIELD_DAY_NUMBER);
        return max == null ? 0 : max.intValue();
    }

    /** The lowest day of the timed pages in the language, or -1 with none. */
    public static int getMinDayNumber(Realm realm, String language) {
        Number min = pages(realm).equalTo(FIELD_LANGUAGE, language).greaterThan(FIELD_DAY_NUMBER, 0).min(FIELD_DAY_NUMBER);
        return min == null ? -1 : min.intValue();
    }

    /** The position of the language after the profile's main (first) language: -1 for the main one. */
    public static int languageIndex(Realm realm, String language) {
        UserProfile profile = realm.where(UserProfile.class).findFirst();
        return profile == null ? -1 : profile.getLanguagesList().indexOf(language) - 1;
    }

    public static void saveAll(Realm realm, List<ContentPage> pages) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(pages));
    }

    public static void deletePagesByIds(Realm realm, Integer[] ids) {
        realm.executeTransaction(r -> findByIds(r, ids).deleteAllFromRealm());
    }

    /** The pages of the groups in the language. */
    public static RealmResults<ContentPage> findByGroupIds(Realm realm, Integer[] groupIds, String language) {
        return pages(realm).in(FIELD_GROUP_ID, groupIds).equalTo(FIELD_LANGUAGE, language).findAll();
    }
}
