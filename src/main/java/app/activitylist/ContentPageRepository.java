package app.activitylist;

import android.content.Context;
import android.util.SparseArray;

import util.Intrinsics;

import app.prefs.AppPreferences;
import app.files.BookmarkHelpers;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;

import pc.ArrayToSetHelper;
import pc.SingletonSetHelper;

import se.ContentPageQueries;

import xi.Logger;

/**
 * All lookups run against the Realm passed in. Most results are narrowed to the profile's current
 * module.
 */
public final class ContentPageRepository {
    public final Context context;
    public final Realm realm;
    public final UserProfile userProfile;

    public ContentPageRepository(Realm realm, UserProfile userProfile, Context context) {
        Intrinsics.e(realm, "realm");
        Intrinsics.e(userProfile, "userProfile");
        Intrinsics.e(context, "context");
        this.realm = realm;
        this.userProfile = userProfile;
        this.context = context;
    }

    /**
     * This query is already scoped to the current module and to types 28, 26 and 27, so there is
     * no module check in the loop. Every page is logged before it is copied into a new list.
     */
    public final List getActivityPages() {
        ArrayList arrayList = new ArrayList();
        List allContentPagesByType = ContentPageQueries.getAllContentPagesByType(this.realm, this.userProfile.getCurrentModule(), new Integer[]{28, 26, 27});
        Intrinsics.d(allContentPagesByType, "getAllContentPagesByType(...)");
        Iterator it = allContentPagesByType.iterator();
        while (it.hasNext()) {
            ContentPage contentPage = (ContentPage) it.next();
            Logger.INSTANCE.h("childPages").f("childId::" + contentPage.realmGet$id() + "::childTitle::" + contentPage.realmGet$title() + "::childType::" + contentPage.realmGet$type() + "::chidDay::" + contentPage.realmGet$dayNumber() + "::childPageIdsAsList::" + contentPage.getChildPageIdsAsList());
            Intrinsics.b(contentPage);
            arrayList.add(contentPage);
        }
        return arrayList;
    }

    /**
     * Days 1 to 10 go into a single query that has no module scope. Both the module and the child
     * list are filtered here. For example, a page in the current module with child ids [4, 7] is
     * kept, while the same page with [] is skipped.
     */
    public final List getPagesWithChildPages() {
        ArrayList arrayList = new ArrayList();
        List allContentPagesWithDays = ContentPageQueries.getAllContentPagesWithDays(this.realm, (Integer[]) ArrayToSetHelper.h(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}).toArray(new Integer[0]));
        Intrinsics.d(allContentPagesWithDays, "getAllContentPagesWithDays(...)");
        Iterator it = allContentPagesWithDays.iterator();
        while (it.hasNext()) {
            ContentPage contentPage = (ContentPage) it.next();
            List childPageIdsAsList = contentPage.getChildPageIdsAsList();
            Intrinsics.d(childPageIdsAsList, "getChildPageIdsAsList(...)");
            if (!childPageIdsAsList.isEmpty() && this.userProfile.getCurrentModule() == contentPage.realmGet$moduleId()) {
                Intrinsics.b(contentPage);
                arrayList.add(contentPage);
            }
        }
        return arrayList;
    }

    /**
     * The query covers only the given day. A page is kept only when its module, type and theme id
     * all match. The theme is read only after the module and type match, and the category is read
     * only for kept pages.
     */
    public final List getPagesByDayAndType(int day, int type, String themeId) {
        Intrinsics.e(themeId, "themeId");
        ArrayList arrayList = new ArrayList();
        List allContentPagesWithDays = ContentPageQueries.getAllContentPagesWithDays(this.realm, (Integer[]) SingletonSetHelper.b(Integer.valueOf(day)).toArray(new Integer[0]));
        Intrinsics.d(allContentPagesWithDays, "getAllContentPagesWithDays(...)");
        Iterator it = allContentPagesWithDays.iterator();
        while (it.hasNext()) {
            ContentPage contentPage = (ContentPage) it.next();
            if (this.userProfile.getCurrentModule() == contentPage.realmGet$moduleId() && contentPage.realmGet$type() == type && Intrinsics.a(themeId, contentPage.getTheme().getId())) {
                Logger.LogEntry logEntry = Logger.INSTANCE.h("activity");
                int pageId = contentPage.realmGet$id();
                int moduleId = contentPage.realmGet$moduleId();
                Integer serverId = contentPage.getCategory().getServerId();
                String id = contentPage.getTheme().getId();
                logEntry.f("currentModule::pageId::" + pageId + "::moduleId::" + moduleId + "::categoryId::" + serverId + "::themeId::" + id);
                Intrinsics.b(contentPage);
                arrayList.add(contentPage);
            }
        }
        return arrayList;
    }

    /**
     * The bookmark sort order is read from preferences before the bookmarked pages are fetched.
     * The result keeps loadedPages' order and drops pages from other modules.
     */
    public final List getPagesForLanguage() {
        AppPreferences.BookmarkSortPrefs bookmarkSortPrefs = AppPreferences.BookmarkSortPrefs.INSTANCE;
        int bookmarkSortOrder = bookmarkSortPrefs.getBookmarkSortOrder(this.context);
        List bookmarkedPages = BookmarkHelpers.j(this.realm, bookmarkSortOrder);
        ArrayList arrayList = new ArrayList();
        SparseArray loadedPages = BookmarkHelpers.l(this.realm, this.userProfile.getCurrentLanguage(), bookmarkedPages);
        Intrinsics.b(loadedPages);
        int size = loadedPages.size();
        for (int index = 0; index < size; index++) {
            loadedPages.keyAt(index);
            ContentPage contentPage = (ContentPage) loadedPages.valueAt(index);
            if (this.userProfile.getCurrentModule() == contentPage.realmGet$moduleId()) {
                Intrinsics.b(contentPage);
                arrayList.add(contentPage);
            }
        }
        return arrayList;
    }

    public final ContentPage getPageById(int id) {
        return ContentPageQueries.i(this.realm, id);
    }
}
