/*
 * Reads ContentPage records from a Realm and filters them to the user's current module, producing
 * the lists of pages that lists and screens display. Each list method runs a query through
 * ContentPageQueries or BookmarkHelpers and copies the matches into a new ArrayList, so callers
 * receive a list that is separate from the query result. Some methods also log each match. The
 * Realm, profile and context are given at construction and used on every call, so each call
 * filters by the module the profile holds at that moment.
 */
package app.activitylist;

import android.content.Context;
import android.util.SparseArray;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.AppPreferences;
import app.files.BookmarkHelpers;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.model.Language;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;

import kotlin.collections.CollectionsKt;


import db.ContentPageQueries;

import logging.Logger;

public final class ContentPageRepository {
    public final Context context;
    public final Realm realm;
    public final UserProfile userProfile;

    public ContentPageRepository(Realm realm, UserProfile userProfile, Context context) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        Intrinsics.checkNotNullParameter(userProfile, "userProfile");
        Intrinsics.checkNotNullParameter(context, "context");
        this.realm = realm;
        this.userProfile = userProfile;
        this.context = context;
    }

    /**
     * Asks for pages whose type is 28, 26 or 27, the same codes ActivityListAdapter dispatches
     * from its buttons. The query covers all languages and the current module, so this method does
     * its module filtering inside the query rather than in the loop. Each page is logged and then
     * copied, and an empty query result gives an empty list.
     */
    public final List<ContentPage> getActivityPages() {
        ArrayList arrayList = new ArrayList();
        List allContentPagesByType = ContentPageQueries.queryPagesByTypes(this.realm, new Integer[]{28, 26, 27}, Language.ALL, this.userProfile.getCurrentModule());
        Intrinsics.checkNotNullExpressionValue(allContentPagesByType, "queryPagesByTypes(...)");
        Iterator it = allContentPagesByType.iterator();
        while (it.hasNext()) {
            ContentPage contentPage = (ContentPage) it.next();
            Logger.tag("childPages").log("childId::" + contentPage.getId() + "::childTitle::" + contentPage.getTitle() + "::childType::" + contentPage.getType() + "::chidDay::" + contentPage.getDayNumber() + "::childPageIdsAsList::" + contentPage.getChildPageIdsAsList());
            Intrinsics.checkNotNull(contentPage);
            arrayList.add(contentPage);
        }
        return arrayList;
    }

    public final List<ContentPage> getPagesWithChildPages() {
        ArrayList arrayList = new ArrayList();
        // Queries pages for day numbers 1 to 10. The listOf and toArray calls only build the
        // Integer array that the query takes.
        List allContentPagesWithDays = ContentPageQueries.getAllContentPagesWithDays(this.realm, (Integer[]) CollectionsKt.listOf(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}).toArray(new Integer[0]));
        Intrinsics.checkNotNullExpressionValue(allContentPagesWithDays, "getAllContentPagesWithDays(...)");
        Iterator it = allContentPagesWithDays.iterator();
        while (it.hasNext()) {
            ContentPage contentPage = (ContentPage) it.next();
            List childPageIdsAsList = contentPage.getChildPageIdsAsList();
            Intrinsics.checkNotNullExpressionValue(childPageIdsAsList, "getChildPageIdsAsList(...)");
            // Keeps a page only if it has at least one child page id and belongs to the current
            // module. For example, with module 3, a page that has children but belongs to module 2
            // is dropped.
            if (!childPageIdsAsList.isEmpty() && this.userProfile.getCurrentModule() == contentPage.moduleId) {
                Intrinsics.checkNotNull(contentPage);
                arrayList.add(contentPage);
            }
        }
        return arrayList;
    }

    /**
     * Gets every page for the given day and keeps only those that match the current module, the
     * given type and the given theme id.
     */
    public final List<ContentPage> getPagesByDayAndType(int day, int type, String themeId) {
        Intrinsics.checkNotNullParameter(themeId, "themeId");
        ArrayList arrayList = new ArrayList();
        List allContentPagesWithDays = ContentPageQueries.getAllContentPagesWithDays(this.realm, (Integer[]) CollectionsKt.listOf(Integer.valueOf(day)).toArray(new Integer[0]));
        Intrinsics.checkNotNullExpressionValue(allContentPagesWithDays, "getAllContentPagesWithDays(...)");
        Iterator it = allContentPagesWithDays.iterator();
        while (it.hasNext()) {
            ContentPage contentPage = (ContentPage) it.next();
            // The conditions are tested left to right, so the theme is read only for pages that
            // have already passed the module and type checks.
            if (this.userProfile.getCurrentModule() == contentPage.moduleId && contentPage.getType() == type && Intrinsics.areEqual(themeId, contentPage.getTheme().getId())) {
                Logger.LogEntry logEntry = Logger.tag("activity");
                int pageId = contentPage.getId();
                int moduleId = contentPage.moduleId;
                // The category's server id is read only for matched pages, and only so it can be
                // logged.
                Integer serverId = contentPage.getCategory().getServerId();
                String id = contentPage.getTheme().getId();
                logEntry.log("currentModule::pageId::" + pageId + "::moduleId::" + moduleId + "::categoryId::" + serverId + "::themeId::" + id);
                Intrinsics.checkNotNull(contentPage);
                arrayList.add(contentPage);
            }
        }
        return arrayList;
    }

    /**
     * Loads the active bookmarks in the user's saved sort order, turns them into pages in the
     * current language, and keeps the pages in the current module.
     */
    public final List<ContentPage> getPagesForLanguage() {
        AppPreferences.BookmarkSortPrefs bookmarkSortPrefs = AppPreferences.BookmarkSortPrefs.INSTANCE;
        int bookmarkSortOrder = bookmarkSortPrefs.getBookmarkSortOrder(this.context);
        List bookmarkedPages = BookmarkHelpers.getActiveBookmarks(this.realm, bookmarkSortOrder);
        ArrayList arrayList = new ArrayList();
        SparseArray loadedPages = BookmarkHelpers.getPagesForBookmarks(this.realm, this.userProfile.getCurrentLanguage(), bookmarkedPages);
        Intrinsics.checkNotNull(loadedPages);
        int size = loadedPages.size();
        // Walks the SparseArray by index, which follows its ascending key order.
        for (int index = 0; index < size; index++) {
            loadedPages.keyAt(index);
            ContentPage contentPage = (ContentPage) loadedPages.valueAt(index);
            if (this.userProfile.getCurrentModule() == contentPage.moduleId) {
                Intrinsics.checkNotNull(contentPage);
                arrayList.add(contentPage);
            }
        }
        return arrayList;
    }

    /**
     * Looks up a page by id with no module filter, unlike the list methods.
     */
    public final ContentPage getPageById(int id) {
        return ContentPageQueries.findById(this.realm, id);
    }
}
