/*
 * Drives a list screen of content-page theme items. loadPages queries content pages from Realm,
 * keeps the live results in contentPages and registers a change listener, so each change rebuilds
 * the adapter items through doPopulateAdapter. The isBirdseedModule resource flag picks both the
 * query (page types, day limit, sort key) and how items are built, and the birdseed path also
 * deduplicates items and orders them by the stored themes. A click turns an adapter position into
 * the day range of the matching theme block and asks the view to open the page overview. Sync
 * state and item count decide whether a progress bar or an empty placeholder shows, and stop
 * detaches the listeners.
 */
package app.units;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.base.BasePresenterImpl;
import app.base.BaseView;
import app.files.ContentStartDateSync;
import app.home.themelist.HomeThemeItem;
import app.home.themelist.HomeThemeItemViewModel;
import app.home.themelist.HomeThemeListFactory;
import app.resources2.BoolRes;
import app.sync.SyncServiceManager;
import model.ModuleChangedEvent;
import ui.messages.SyncEvent;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.data.model.content.ContentPageType;
import org.meldafen.ecdc.data.model.user.UserProfile;

import kotlin.collections.CollectionsKt;

import db.ContentPageQueries;
import app.database.MediaQueries;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;


/**
 * loadPages must have run before onItemClick, because getDisplayPeriod rejects a null page list.
 */
public final class UnitsPresenter extends BasePresenterImpl {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Nullable: updatePlaceholders treats a missing adapter as no data, but doPopulateAdapter,
     * onItemClick and onSyncFinishedEvent fail their null checks without one.
     */
    public UnitsAdapter adapter;
    public HomeThemeListFactory builder;
    /**
     * Live Realm results from the latest loadPages call and null before it; its change listener
     * repopulates the adapter.
     */
    public RealmResults<ContentPage> contentPages;
    public Context context;
    /**
     * Only read in the birdseed branch of doPopulateAdapter, where it must be non-null.
     */
    public Integer categoryId;
    /**
     * Read once from a boolean resource in the constructor; it selects the query in loadPages and
     * the item-building path in doPopulateAdapter.
     */
    public final boolean isBirdseedModule;
    public UnitsView view;

    public UnitsPresenter(Context context, UnitsView mvpView, UnitsAdapter adapter, Integer categoryId) {
        super(context, mvpView);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mvpView, "mvpView");
        this.context = context;
        this.view = mvpView;
        this.adapter = adapter;
        this.categoryId = categoryId;
        this.builder = new HomeThemeListFactory();
        this.isBirdseedModule = context.getResources().getBoolean(BoolRes.is_current_module_bird_seed);
    }

    /**
     * Target of the change listener registered in loadPages; the passed results are ignored
     * because doPopulateAdapter rereads contentPages.
     */
    public static final void onPagesChanged(UnitsPresenter this$0, RealmResults elements) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.doPopulateAdapter();
    }

    @Override
    public void onUserProfileChanged(UserProfile userProfile) {
        Intrinsics.checkNotNullParameter(userProfile, "userProfile");
        // Announces the profile's current module on the default EventBus before the base class
        // handles the change.
        EventBus.getDefault().post(new ModuleChangedEvent(userProfile.getCurrentModule()));
        super.onUserProfileChanged(userProfile);
    }

    public final void doPopulateAdapter() {
        List<HomeThemeItem> list;

        Logger.tag("units").log("doPopulateAdapter::running");
        // Does nothing once the presenter is disposed, so late Realm callbacks do not reach the
        // adapter.
        if (!isDisposed()) {
            // In both branches the list stays null until loadPages has produced results.
            if (isBirdseedModule) {
                RealmResults pages = contentPages;
                if (pages != null) {
                    Realm realm = getRealm();
                    Intrinsics.checkNotNullExpressionValue(realm, "getRealm(...)");
                    Context context = this.context;
                    Integer categoryId2 = categoryId;
                    // Birdseed items are built per category, so categoryId must be set; a null id
                    // throws here.
                    Intrinsics.checkNotNull(categoryId2);
                    list = builder.buildCategoryThemeItems(realm, context, pages, categoryId2);
                } else {
                    list = null;
                }
            } else {
                RealmResults pages2 = contentPages;
                if (pages2 != null) {
                    list = builder.buildAllThemeItems(context, pages2);
                } else {
                    list = null;
                }
            }

            UnitsAdapter unitsAdapter;
            if (isBirdseedModule) {
                Iterable elements = contentPages;
                if (elements != null) {
                    for (Object next : elements) {
                        Logger.tag("units").log(" page::category::" + ((ContentPage) next).getCategory());
                    }
                }
                // A null list gives back an empty list, so in this branch the adapter receives an
                // empty list rather than null.
                List orderedContentPagesByTheme = orderContentPagesByTheme(list);
                Logger.tag("units").log(" categoryId::" + categoryId);
                Logger.tag("units").log("orderedContentPagesByTheme::orderedListSize::" + orderedContentPagesByTheme.size());
                Logger.tag("units").log("orderedContentPagesByTheme::blockListSize::" + (list != null ? Integer.valueOf(list.size()) : null));
                unitsAdapter = adapter;
                Intrinsics.checkNotNull(unitsAdapter);
                unitsAdapter.setItems(orderedContentPagesByTheme);
            } else {
                unitsAdapter = adapter;
                Intrinsics.checkNotNull(unitsAdapter);
                // Here the list goes in unordered and may be null if no pages are loaded yet.
                unitsAdapter.setItems(list);
            }
            UnitsAdapter unitsAdapter2 = adapter;
            Intrinsics.checkNotNull(unitsAdapter2);
            // The adapter is refreshed after its items are set, and the placeholders are then
            // recomputed from the new item count.
            unitsAdapter2.refresh();
            updatePlaceholders();
        }
    }

    /**
     * Looks up a single page by id in this presenter's Realm, independent of the loaded results.
     */
    public final ContentPage getPage(int pId) {
        return ContentPageQueries.findById(getRealm(), pId);
    }

    public final void onItemClick(int position, int visibleItemsCount) {
        UnitsAdapter unitsAdapter = adapter;
        Intrinsics.checkNotNull(unitsAdapter);
        HomeThemeItem item = unitsAdapter.getItem(position);
        if (item == null) {
            Logger.error("Strange, clicked a non-existing viewmodel?");
            return;
        }
        // Subtracting one maps position 1 to block 0; position 0 becomes -1, which matches no
        // block, so the result is null and only an error is logged.
        Pair<Integer, Integer> displayPeriod = Companion.getDisplayPeriod(this.contentPages, position - 1);
        if (displayPeriod == null) {
            Logger.error("Strange, no display period found for the given theme?");
        } else {
            // The item is cast to HomeThemeItemViewModel for its server id, so the adapter's items
            // must be of that type.
            view.openPageOverview(((HomeThemeItemViewModel) item).getServerId(), visibleItemsCount, displayPeriod);
        }
    }

    /**
     * Keeps one item per title and orders them like the stored themes.
     */
    public final List<HomeThemeItem> orderContentPagesByTheme(List<HomeThemeItem> contentPages2) {
        // A null input returns an empty list; otherwise pass one keeps the first item for each
        // title, and pass two walks the stored themes and appends the first kept item whose title
        // matches each theme.
        if (contentPages2 != null) {
            List itemsDistinct = new ArrayList();
            List titles = new ArrayList();
            List orderList = new ArrayList();
            Iterable iterable = contentPages2;

            for (Object element : iterable) {
                HomeThemeItem cPage = (HomeThemeItem) element;
                Logger.tag("units").log("title::" + cPage.getTitle());
                boolean z = true;
                // The inner loop leaves z true only if an earlier kept item has the same title,
                // compared with null-safe equality; an empty list skips the search and keeps the
                // item.
                if (!itemsDistinct.isEmpty()) {
                    Iterator iterator = itemsDistinct.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            z = false;
                            break;
                        }
                    } while (!Intrinsics.areEqual((Object) ((HomeThemeItem) iterator.next()).getTitle(), (Object) cPage.getTitle()));
                } else {
                    z = false;
                }
                if (!z) {
                    itemsDistinct.add(cPage);
                }
            }

            // Output order follows this themes query, not the input, and items whose title matches
            // no theme are dropped; for example, items titled X, Y, X with themes Y, Z, X give the
            // Y item then the X item.
            Iterable themesList = MediaQueries.getAllThemes(getRealm());
            Intrinsics.checkNotNull(themesList);
            Iterator iterator2 = themesList.iterator();
            while (iterator2.hasNext()) {
                ContentPageTheme theme = (ContentPageTheme) iterator2.next();
                boolean z2 = true;
                if (!itemsDistinct.isEmpty()) {
                    Iterator iterator3 = itemsDistinct.iterator();
                    do {
                        if (!iterator3.hasNext()) {
                            z2 = false;
                            break;
                        }
                    } while (!Intrinsics.areEqual((Object) ((HomeThemeItem) iterator3.next()).getTitle(), (Object) theme.getTitle()));
                } else {
                    z2 = false;
                }
                if (z2) {
                    Intrinsics.checkNotNull(theme);
                    titles.add(theme);
                    Iterable candidates = itemsDistinct;
                    Iterator iterator4 = candidates.iterator();
                    Object found;
                    while (true) {
                        if (!iterator4.hasNext()) {
                            found = null;
                            break;
                        }
                        found = iterator4.next();
                        if (Intrinsics.areEqual((Object) ((HomeThemeItem) found).getTitle(), (Object) theme.getTitle())) {
                            break;
                        }
                    }
                    HomeThemeItem currentBlock = (HomeThemeItem) found;
                    if (currentBlock != null) {
                        orderList.add(currentBlock);
                    }
                }
            }
            return orderList;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Replaces the query on each call; listeners on the previous results are removed first so the
     * old query no longer repopulates the adapter.
     */
    public final void loadPages() {
        this.view.showProgressBar(true);
        int maxContentDay = ContentStartDateSync.getMaxContentDay(this.context, getUserProfile());
        if (contentPages != null) {
            contentPages.removeAllChangeListeners();
        }
        // Regular modules load every page type up to the user's maximum content day, ascending by
        // day number; birdseed modules load birdseed page types with no day limit, descending by
        // sort order, and both filter by the profile's current language and module.
        if (!isBirdseedModule) {
            contentPages = ContentPageQueries.queryContentPages(getRealm(), ContentPageType.INSTANCE.getALL_PAGE_TYPES(), maxContentDay, getUserProfile().getCurrentLanguage(), "dayNumber", Sort.ASCENDING, getUserProfile().getCurrentModule());
        } else {
            contentPages = ContentPageQueries.queryContentPages(getRealm(), ContentPageType.INSTANCE.getALL_BIRDSEED_PAGE_TYPES(), Integer.MAX_VALUE, getUserProfile().getCurrentLanguage(), "sortOrder", Sort.DESCENDING, getUserProfile().getCurrentModule());
        }
        RealmResults contentpages = contentPages;
        if (contentpages != null) {
            // Registered before the first populate, so later Realm changes rebuild the list
            // through onPagesChanged.
            contentpages.addChangeListener(results -> onPagesChanged(UnitsPresenter.this, (RealmResults) results));
        }
        // Populates right away from the current results instead of waiting for a change
        // notification.
        doPopulateAdapter();
    }

    public final void updatePlaceholders() {
        boolean hasRealDataItems = true;
        UnitsAdapter unitsAdapter = adapter;
        if (unitsAdapter != null) {
            Intrinsics.checkNotNull(unitsAdapter);
            // A count of 0 or 1 counts as no real data.
            if (unitsAdapter.getItemCount() <= 1) {
                hasRealDataItems = false;
            }

        } else {
            hasRealDataItems = false;
        }
        BaseView baseView = view;
        // At most one indicator is on: the progress bar while a sync runs with no data, the empty
        // placeholder when no sync runs and there is still no data, and neither once data exists.
        baseView.showProgressBar(SyncServiceManager.INSTANCE.isSyncing() && !hasRealDataItems);
        this.view.showEmptyPlaceHolder(!SyncServiceManager.INSTANCE.isSyncing() && !hasRealDataItems);
    }

    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncFinishedEvent(SyncEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        updatePlaceholders();
        UnitsAdapter unitsAdapter = adapter;
        Intrinsics.checkNotNull(unitsAdapter);
        unitsAdapter.refresh();
    }

    @Override
    public void refresh(boolean isCacheClear) {
        loadPages();
    }

    @Override
    public void stop() {
        // Removing the listeners keeps Realm changes after stop from calling doPopulateAdapter;
        // loadPages registers a new one.
        super.stop();
        RealmResults realmResults = this.contentPages;
        if (realmResults != null) {
            Intrinsics.checkNotNull(realmResults);
            realmResults.removeAllChangeListeners();
        }
    }


    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the first and last day numbers of the theme block at the given index,
         * where consecutive pages with the same theme form one block.
         */
        public final Pair<Integer, Integer> getDisplayPeriod(List<ContentPage> contentPageList, int category) {
            // Worked example with themes A, A, B, B, C on days 1 to 5 and category 1: the third
            // page changes theme, so currentCategory becomes 1 and startDay 3; the fifth page
            // changes theme again and breaks, leaving previousPage on the fourth page, so the
            // result is (3, 4).
            int startDay = -1;
            // Only set after the loop, from the last page visited: the block's last page when the
            // loop breaks, otherwise the last page of the list.
            int displayPeriod = -1;
            int currentCategory = 0;
            ContentPage previousPage = null;

            // A null list throws; an empty list leaves previousPage null and returns null.
            Intrinsics.checkNotNull(contentPageList);
            for (ContentPage page : contentPageList) {
                // Blocks are split by theme id in list order, so the result depends on the sort
                // chosen in loadPages.
                if (previousPage != null && !TextUtils.equals(page.getTheme().getId(), previousPage.getTheme().getId())) {
                    currentCategory++;
                    if (startDay != -1) {
                        break;
                    }
                }

                if (category == currentCategory && startDay == -1) {
                    startDay = page.getDayNumber();
                }

                previousPage = page;
            }

            if (previousPage != null && displayPeriod == -1) {
                displayPeriod = previousPage.getDayNumber();
            }

            // Null when the index is negative or beyond the last block.
            return (startDay == -1 || displayPeriod == -1) ? null : new Pair<>(startDay, displayPeriod);
        }

        public Companion() {
        }
    }
}
