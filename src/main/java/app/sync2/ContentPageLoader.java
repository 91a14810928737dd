/*
 * Turns the content-page response of a sync into stored pages. fetchPagesFromServer executes the
 * request and, when a body is present, hands it to saveServerPages, which drops deleted pages. The
 * remaining pages get a theme and category through resolveRelations and attachThemeAndCategory,
 * and updatePages passes each one with its stored predecessor to the cleanup in ContentPageUtils.
 * They are then saved together with three built-in default pages. Cancellation is read from the
 * shared SyncDataLoader, and the response's Last-Modified header is recorded per language.
 */
package app.sync2;

import android.content.Context;

import app.prefs.AppPreferences;
import app.database.ContentPageCategoryQueries;
import db.ContentPageQueries;
import app.database.MediaQueries;
import app.device.ListConverters;
import app.util.StringUtils;
import app.files.ContentPageUtils;
import app.files.PageThemeUtils;
import app.data.SyncDataLoader;
import app.resources2.StringResources;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageCategory;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import retrofit2.Call;
import retrofit2.Response;

public final class ContentPageLoader {
   public final Context context;
   public final SyncDataLoader syncDataLoader;
   /**
    * Created with the loader and used only by updatePages.
    */
   public final ContentPageUtils pageMapper;

   public ContentPageLoader(Context context, SyncDataLoader syncDataLoader) {
      this.context = context;
      this.syncDataLoader = syncDataLoader;
      this.pageMapper = new ContentPageUtils();
   }

   /**
    * For each incoming page, looks up the stored page with the same id and hands both to
    * pageMapper's deleteRemovedMedia and deleteHeaderImageIfChanged; a page with no stored
    * counterpart is passed with null. An empty list skips the database lookup.
    */
   public final void updatePages(Realm realm, List newPages) {
      if (!newPages.isEmpty()) {
         // One query fetches all stored pages for the incoming ids; a null map is treated as
         // having no stored pages at all.
         HashMap existingPages = ContentPageQueries.mapPagesById(realm, ListConverters.listToIntegerArray(ContentPageUtils.extractPageIds(newPages)));
         Iterator iterator = newPages.iterator();

         while(iterator.hasNext()) {
            ContentPage newPage = (ContentPage)iterator.next();
            ContentPage existingPage;
            if (existingPages != null) {
               existingPage = (ContentPage)existingPages.get(newPage.getId());
            } else {
               existingPage = null;
            }

            this.pageMapper.deleteRemovedMedia(this.context, existingPage, newPage);
            this.pageMapper.deleteHeaderImageIfChanged(this.context, existingPage, newPage);
         }

      }
   }

   /**
    * Builds the theme key from serverThemeId and language, and the category key through
    * ContentPageCategory.generateId. Each is looked up in the preloaded maps; when one is absent,
    * a placeholder is created from the same server id and language. The page is changed in place
    * and returned.
    */
   public final ContentPage attachThemeAndCategory(ContentPage page, HashMap themes, HashMap categories) {
      String themeKey = PageThemeUtils.buildThemeKey(page.serverThemeId, page.getLanguage());
      String categoryKey = ContentPageCategory.generateId(page.getServerCategoryId(), page.getLanguage());
      timber.log.Timber.Tree logger = timber.log.Timber.asTree();
      timber.log.Timber.Tree tag = timber.log.Timber.tag("PageFromServerObject");
      StringBuilder pageToString = new StringBuilder();
      pageToString.append("pageFromServer::");
      pageToString.append(page);
      tag.i(pageToString.toString());
      ContentPageTheme theme = (ContentPageTheme)themes.get(themeKey);
      if (theme == null) {
         timber.log.Timber.tag("PageFromServerObject").i("we don't have this theme (yet). Create a dummy theme that we can use for now.");
         theme = PageThemeUtils.createTheme(this.context, page.serverThemeId, page.getLanguage());
      }

      page.setTheme(theme);
      ContentPageCategory category = (ContentPageCategory)categories.get(categoryKey);
      if (category == null) {
         timber.log.Timber.tag("PageFromServerObject").i("we don't have this category (yet). Create a dummy category that we can use for now.");
         category = ContentPageUtils.createCategory(this.context, page.getServerCategoryId(), page.getLanguage());
      }

      page.setCategory(category);
      return page;
   }

   /**
    * Loads the theme and category maps once and reuses them for every page, so the result has the
    * same order and size as serverPages.
    */
   public final List resolveRelations(Realm realm, List serverPages) {
      List resolvedPages = (List)(new ArrayList(serverPages.size()));
      HashMap themesByKey = MediaQueries.getThemesByKey(realm);
      HashMap categoriesById = ContentPageCategoryQueries.getCategoriesById(realm);

      for(Iterator iterator = serverPages.iterator(); iterator.hasNext(); ) {
         ContentPage page = (ContentPage)iterator.next();
         resolvedPages.add(this.attachThemeAndCategory(page, themesByKey, categoriesById));
      }

      return resolvedPages;
   }

   /**
    * Runs the call synchronously. A transport failure or cancellation clears the cached response
    * for the request URL and returns false; an unsuccessful status is only logged and still
    * returns true.
    */
   public final boolean fetchPagesFromServer(Realm realm, Call call, boolean isFullSync, String language) {
      timber.log.Timber.Tree logger = timber.log.Timber.asTree();
      timber.log.Timber.Tree syncTag = timber.log.Timber.tag("SyncReceiver");
      StringBuilder builder = new StringBuilder();
      builder.append('\n');
      builder.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500 getContentPagesFromServer \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
      builder.append('\n');
      builder.append("\u2502 class: PageDataLoader");
      builder.append('\n');
      builder.append("\u2502 function: getContentPagesFromServer");
      builder.append('\n');
      builder.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
      builder.append('\n');
      String header = builder.toString();
      syncTag.i(header);

      Response response;
      try {
         response = call.execute();
      } catch (IOException e) {
         timber.log.Timber.tag("SyncReceiver").i("PageDataLoader::getContentPagesFromServer::error::" + e.getMessage());
         logger.e(e);
         String url = call.request().url().toString();
         ApiClient.clearCacheForUrl(url);
         return false;
      }

      // Cancellation is checked after the request finishes, so a cancelled sync still downloads
      // the response but writes nothing.
      if (this.syncDataLoader.isCancelled()) {
         timber.log.Timber.tag("SyncReceiver").i("PageDataLoader::getContentPagesFromServer::isCancelled");
         logger.w("getContentPagesFromServer: Not handling response because we were cancelled.");
         String url = call.request().url().toString();
         ApiClient.clearCacheForUrl(url);
         return false;
      } else {
         if (response.isSuccessful()) {
            timber.log.Timber.tag("SyncReceiver").i("PageDataLoader::getContentPagesFromServer::isSuccessful");
            List data = (List)response.body();
            if (data != null) {
               saveServerPages(realm, data);
               Context ctx = this.context;
               // Only when the body is non-null, the response's Last-Modified header is passed to
               // updateLastModifiedIfLater for this language, with 1 for a full sync and 2
               // otherwise.
               AppPreferences.ContentSyncPrefs.updateLastModifiedIfLater(ctx, language, isFullSync ? 1 : 2, response.headers().get("Last-Modified"));
            }
         } else {
            timber.log.Timber.tag("SyncReceiver").i("PageDataLoader::getContentPagesFromServer:: response is not successful, code %s : %s", response.code(), response.message());
         }

         return true;
      }
   }

   /**
    * Builds three fixed pages with ids and group ids 10, 20 and 30, type 1000, and theme and
    * module 0. Each uses the language named by the default_lang string resource, with title and
    * formatted text from string resources. New objects are created on every call.
    */
   public final List createDefaultPages() {
      ContentPage page1 = new ContentPage();
      page1.id = 10;
      page1.groupId = 10;
      page1.title = this.context.getString(StringResources.language_literacy_and_creative_expression_title);
      Context ctx = this.context;
      page1.text = StringUtils.formatText(ctx, ctx.getString(StringResources.language_literacy_and_creative_expression));
      page1.setType(1000);
      Context langContext = this.context;
      int defaultLang = StringResources.default_lang;
      String language = langContext.getString(defaultLang);
      page1.language = language;
      page1.serverThemeId = 0;
      page1.moduleId = 0;
      ContentPage page2 = new ContentPage();
      page2.id = 20;
      page2.groupId = 20;
      page2.title = this.context.getString(StringResources.maths_and_scientific_reasoning_title);
      ctx = this.context;
      page2.text = StringUtils.formatText(ctx, ctx.getString(StringResources.mathsand_scientific_reasoning));
      page2.setType(1000);
      language = this.context.getString(defaultLang);
      page2.language = language;
      page2.serverThemeId = 0;
      page2.moduleId = 0;
      ContentPage page3 = new ContentPage();
      page3.id = 30;
      page3.groupId = 30;
      page3.title = this.context.getString(StringResources.physical_and_social_emotional_wellbeing_title);
      ctx = this.context;
      page3.text = StringUtils.formatText(ctx, ctx.getString(StringResources.physicaland_social_emotional_wellbeing));
      page3.setType(1000);
      language = this.context.getString(defaultLang);
      page3.language = language;
      page3.serverThemeId = 0;
      page3.moduleId = 0;
      return kotlin.collections.CollectionsKt.listOf(new ContentPage[]{page1, page2, page3});
   }

   /**
    * Removes deleted pages from serverPages itself, so the caller's list is changed and must
    * support removal; each removed id is passed to refreshPageData. If pages remain, they get
    * their theme and category, go through updatePages, and are saved together with the default
    * pages.
    */
   public final void saveServerPages(Realm realm, List serverPages) {
      Iterator iterator = serverPages.iterator();

      while(iterator.hasNext()) {
         ContentPage page = (ContentPage)iterator.next();
         if (page.isDeleted()) {
            ContentPageUtils.refreshPageData(this.context, realm, kotlin.collections.CollectionsKt.listOf(page.getId()));
            iterator.remove();
         }
      }

      // When every page was deleted, nothing is saved, not even the default pages.
      if (!((Collection)serverPages).isEmpty()) {
         List pagesWithRelations = this.resolveRelations(realm, serverPages);
         List pagesToSave = (List)(new ArrayList());
         pagesToSave.addAll((Collection)pagesWithRelations);
         // Default pages are added only to the saved list, not to the list handed to updatePages.
         pagesToSave.addAll((Collection)this.createDefaultPages());
         // updatePages reads the stored versions by id, so it runs before saveAll replaces them
         // with the new pages.
         this.updatePages(realm, pagesWithRelations);
         ContentPageQueries.saveAll(realm, pagesToSave);
      }
   }
}
