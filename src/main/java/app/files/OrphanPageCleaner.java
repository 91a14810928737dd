/*
 * Finds and deletes content pages that cannot be reached: pages that are not a table-of-contents
 * type, not timed, and not a child of any reachable page. start stores the application context in
 * a field and runs removeOrphanPages on the io scheduler. removeOrphanPages calls findOrphanPages
 * and passes the result to ContentPageUtils.refreshPages. isOrphanPage reads the context field, so
 * it needs start to have run first. Failures are only logged.
 */
package app.files;

import android.content.Context;

import app.device.ListConverters;

import app.resources2.BoolRes;

import app.scheduling.Schedulers;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import org.meldafen.ecdc.data.model.Language;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageType;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.collections.ArraysKt;

import db.ContentPageQueries;

import logging.Logger;

public final class OrphanPageCleaner {

    public Context context;

    public final void start(final Context theContext) {
        Context applicationContext = theContext.getApplicationContext();
        // Only the application context is stored for use on the worker thread.
        this.context = applicationContext;

        final OrphanPageCleaner cleaner = this;

        Observable.fromCallable(() -> removeOrphanPages(cleaner))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> { }, throwable -> Logger.info("Orphan page cleanup failed: " + throwable));
    }

    public static final Boolean removeOrphanPages(OrphanPageCleaner cleaner) {
        try (Realm realm = Realm.getDefaultInstance()) {
            List<ContentPage> orphanPages = cleaner.findOrphanPages(realm, cleaner.context);

            Logger.info("Killing " + orphanPages.size() + " orphan content pages.");

            ContentPageUtils.refreshPages(cleaner.context, realm, orphanPages);
        }
        return true;
    }

    public final List<ContentPage> findOrphanPages(Realm realm, Context context) {

        List<Integer> TOC_PAGES;
        Integer[] PAGE_TYPES;

        // Bird seed modules use their own table-of-contents and page type sets.
        final boolean birdseed = context.getResources().getBoolean(BoolRes.is_current_module_bird_seed);
        if (birdseed) {
            TOC_PAGES = ContentPageType.INSTANCE.getBIRDSEED_PAGES_IN_TOCS();
            PAGE_TYPES = ContentPageType.INSTANCE.getALL_BIRDSEED_PAGE_TYPES();
        } else {
            TOC_PAGES = ContentPageType.INSTANCE.getPAGES_IN_TOCS();
            PAGE_TYPES = ContentPageType.INSTANCE.getALL_PAGE_TYPES();
        }
        /// get all of the content of these types in the database
        String[] LANGUAGES = Language.ALL;
        List<ContentPage> all = ContentPageQueries.queryPagesByTypes(realm, PAGE_TYPES, LANGUAGES, -1);
        /// remove the TOC pages from the list
        List<Integer> withoutTocPages = new ArrayList<Integer>(ArraysKt.toSet(Arrays.copyOf(PAGE_TYPES, PAGE_TYPES.length)));
        // Outside bird seed, table-of-contents types are removed so refined holds only candidates.
        // In bird seed they stay, but isOrphanPage rejects them anyway.
        if (!birdseed) {
            /// don't eliminate if it is a bird seed module
            withoutTocPages.removeAll(TOC_PAGES);
        }
        /// query the pages of the remaining types
        List<ContentPage> refined = ContentPageQueries.queryPagesByTypes(realm, ListConverters.listToIntegerArray(withoutTocPages), LANGUAGES, -1);
        /// run the filter through the field set returned by the refine query
        return this.filterPages(all, refined);
    }

    public final List<ContentPage> filterPages(List<ContentPage> all, List<ContentPage> refined) {
        List<ContentPage> orphans = new ArrayList<ContentPage>();

        for (ContentPage page : refined) {
            // Each candidate is tested against every page of the known types, so parents may
            // include table-of-contents pages.
            if (this.isOrphanPage(page, all)) {
                orphans.add(page);
            }
        }
        return orphans;
    }

    public final boolean isOrphanPage(ContentPage page, List<ContentPage> allItems) {

        List<Integer> TOC_PAGES;

        Context context = this.context;
        final boolean birdseed = context.getResources().getBoolean(BoolRes.is_current_module_bird_seed);
        if (birdseed) {
            TOC_PAGES = ContentPageType.INSTANCE.getBIRDSEED_PAGES_IN_TOCS();
        } else {
            TOC_PAGES = ContentPageType.INSTANCE.getPAGES_IN_TOCS();
        }

        // Table-of-contents and timed pages count as reachable on their own.
        if (TOC_PAGES.contains(page.getType()))
                // should be accessable from the table of contents
            return false;

        if (page.isTimedPage())
            return false;

        // A page is reachable if any parent listing it as a child is reachable, checked
        // recursively up the chain. Example: C is a child of B and B a child of table-of-contents
        // page A; B is not an orphan, so C is not.
        for (ContentPage parent : allItems) {
            if (parent.getChildPageIdsAsList().contains(page.getId()) &&
                    !this.isOrphanPage(parent, allItems)) {
                // is not an orphan if it's parent is not an orphan
                return false;
            }
        }
        return true;
    }
}
