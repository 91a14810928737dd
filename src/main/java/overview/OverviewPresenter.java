/*
 * Presents one period's content pages as an overview list under a header card, and turns row
 * clicks into dialogs, analytics events or navigation requests. reload queries Realm for the
 * period's pages, re-registers a change listener on the live results, and calls refreshItems.
 * refreshItems maps the pages into view models for the adapter, updates the header from the first
 * page, and sets the progress and empty states. The shared pages field is read by the header
 * helpers and indexed by adapter position in the click handlers; stop removes its listeners.
 */
package overview;

import content.PageHeaderMapper;
import content.PageHeaderViewModel;
import content.PageViewModelMapper;
import content.PageViewModel;

import host.HostActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.meldafen.ecdc.data.model.ContentItem;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import app.analytics.ContentPageActionAnalytics;
import app.base.BasePresenterImpl;
import app.files.ContentPageUtils;
import app.files.ContentStartDateSync;
import app.files.PageThemeUtils;
import app.resources2.StringResources;
import app.sync.SyncServiceManager;
import app.ui.dialog.DialogBuilder;
import app.device.ListConverters;

import formatting.PageFormatter;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import kotlin.Pair;

import db.ContentPageQueries;

public final class OverviewPresenter extends BasePresenterImpl implements OverviewAdapter.OverviewListener {
    public final int moduleId;
    public final int periodDays;
    /**
     * This is a raw kotlin Pair whose first and second values are cast to Number when querying, so
     * a non-numeric element throws ClassCastException.
     */
    public Pair periodRange;

    public final OverviewView view;
    public final OverviewAdapter adapter;

    public final PageHeaderMapper cardBuilder;

    public final PageViewModelMapper summaryBuilder;

    /**
     * Holds the live Realm results. It is replaced on each reload, and its listeners are removed
     * before replacement.
     */
    public RealmResults<ContentPage> pages;

    /**
     * The header model is bound to the view once, in the constructor; later updates only pass it
     * to populateHeader and do not call bind again.
     */
    public PageHeaderViewModel card;


    /**
     * Sorts items newest first: a higher day number comes first, and within one day later times
     * come before earlier ones, with null times last. Example: day 3 sorts before day 2; on the
     * same day, 10:00 comes before 09:00, and both come before a null time.
     */
    public final Comparator<ContentItem> comparator = (o1, o2) -> {
        if (o1.getDayNumber() == o2.getDayNumber()) {

            if (o1.getTime() == null) {
                return o2.getTime() == null ? 0 : 1;

            } else if (o2.getTime() == null) {
                return -1;
            }

            return o1.getTime().before(o2.getTime()) ? 1 : (o2.getTime().before(o1.getTime()) ? -1 : 0);
        }

        // Equal days return above, so the >= only orders different days, in strictly descending
        // order.
        return o1.getDayNumber() >= o2.getDayNumber() ? -1 : 1;
    };

    public OverviewPresenter(HostActivity activity,
                             final OverviewAdapter adapter,
                             OverviewView view,
                             int moduleId,
                             int periodDays,
                             Pair periodToShow) {
        super(activity, view);

        this.view = view;
        this.adapter = adapter;

        this.periodDays = periodDays;
        this.moduleId = moduleId;
        this.periodRange = periodToShow;

        cardBuilder = new PageHeaderMapper();
        // card is still null here, so populateHeader gets no page, model or theme, and its result
        // becomes the initial header.
        card = cardBuilder.populateHeader(activity, null, card, null);
        view.bind(card);

        summaryBuilder = new PageViewModelMapper(activity);

        adapter.setListener(this);
    }

    public void reloadPages() {
        Realm realm = getRealm();

        // The query uses the profile's current module, while moduleId only feeds the theme key.
        int currentModule = getUserProfile().getCurrentModule();

        String themeKey = PageThemeUtils.buildThemeKey(moduleId, getUserProfile().getCurrentLanguage());
        // Without this step the previous results would keep calling refreshItems after they are
        // replaced.
        if (pages != null) {
            pages.removeAllChangeListeners();
        }
        // The periodRange values are narrowed to int bounds for the query.
        pages = ContentPageQueries.getContentPagesForPeriod(realm, currentModule, themeKey, periodDays,
                ((Number) periodRange.getFirst()).intValue(), ((Number) periodRange.getSecond()).intValue(),
                getUserProfile().getCurrentLanguage());
    }


    public void observePages() {
        if (pages != null) {
            // The lambda ignores its argument and reads the field, so it always refreshes from
            // whichever results are current. Each call adds one more listener, so calling this
            // twice without reloadPages in between registers two.
            pages.addChangeListener(pages -> OverviewPresenter.this.refreshItems(OverviewPresenter.this.pages));
        }
    }

    /**
     * Looks up the item for today's day index, which is the number of days since the profile's
     * content start date, and scrolls to its position. Example: a start date 4 days ago looks up
     * day 4. If no item matches, nothing scrolls.
     */
    public void scrollToToday(List contentItems) {
        List<ContentItem> items = new ArrayList<>(contentItems);
        ContentItem firstItem = ContentPageUtils.findItemForDay(items, ContentStartDateSync.daysSinceDate(getUserProfile().getContentStartDate()));

        if (firstItem != null) {
            int position = items.indexOf(firstItem);
            view.scrollListToPosition(position);
        }
    }

    public void showChildCard() {
        ContentPage childPage = getFirstChildPage();
        if (childPage == null) {
            return;
        }

        cardBuilder.populateHeader(getContext(), childPage, card, null);
    }

    /**
     * Takes the first page of the current results, queries the pages whose ids are in its child id
     * list with type 3, and returns the first match. It returns null when there are no results or
     * no matches.
     */
    public ContentPage getFirstChildPage() {
        ContentPage referencePage = null;

        if (pages != null && pages.size() > 0) {
            referencePage = pages.get(0);
        }

        if (referencePage == null) {
            return null;
        }

        List<Integer> childIds = referencePage.getChildPageIdsAsList();

        List<ContentPage> childPages = ContentPageQueries.getContentPagesForType(getRealm(),
                ListConverters.listToIntegerArray(childIds),
                3);

        if (childPages.size() > 0) {
            return childPages.get(0);
        }

        return null;
    }

    public void showThemeCard() {
        cardBuilder.populateHeader(getContext(), null, card, getFirstPageTheme());
    }

    public ContentPageTheme getFirstPageTheme() {
        ContentPage referencePage = null;

        if (pages != null && pages.size() > 0) {
            referencePage = pages.get(0);
        }

        if (referencePage == null) {
            return null;
        }

        return referencePage.getTheme();
    }

    /**
     * The order is needed: show progress, re-query, attach the listener to the new results, then
     * refresh at once rather than waiting for a change event.
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        view.showProgressBar(true);
        reloadPages();
        observePages();
        refreshItems(pages);
    }

    @Override
    public void refresh(boolean reloadDataOnly) {
        reload();
    }

    /**
     * Returns early once the presenter is disposed, so late Realm callbacks do not touch the
     * adapter or view.
     */
    public void refreshItems(List<ContentPage> _orignalPages) {
        if (isDisposed()) {
            return;
        }

        List<ContentPage> filteredPages = _orignalPages;

        List summaries = summaryBuilder.mapPages(filteredPages, getUserProfile().getContentStartDate());
        adapter.setItems(summaries);
        adapter.notifyDataChanged();

        // The header cards and the scroll to today run only when there are pages, because the
        // helpers read the first page.
        if (filteredPages.size() > 0) {

            // two-week periods also show the linked child page card
            if (periodDays == 14) {
                showChildCard();
            }

            showThemeCard();

            if (view.scrollToTodayItemAfterDataLoading()) {
                scrollToToday(filteredPages);
                // Clearing the flag makes the scroll happen once, not on every later change event.
                view.setScrollToTodayItemAfterDataLoading(false);
            }

        }


        // With an empty adapter, the progress bar shows while syncing and the placeholder shows
        // when not syncing. Once items exist, both are hidden.
        view.showProgressBar(SyncServiceManager.INSTANCE.isSyncing() && adapter.getItemCount() == 0);
        view.showEmptyPlaceHolder(!SyncServiceManager.INSTANCE.isSyncing() && adapter.getItemCount() == 0);
    }


    @Override
    public void onItemClick(PageViewModel viewModel, int position) {
        // The page is looked up by the view model's id rather than by position; if no page is
        // found, nothing happens.
        ContentPage page = ContentPageQueries.findById(getRealm(), viewModel.getPageId());

        if (page == null) {
            return;
        }

        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true);
        request.setGroupId(page.getGroupId());
        request.setPageType(page.type);
        request.setDisplayType(page.getDisplayType());

        MainNavigator.postNavigationRequest(request);
    }

    @Override
    public void stop() {
        // Removing the listeners after super.stop keeps later Realm changes from calling
        // refreshItems.
        super.stop();
        if (pages != null) {
            pages.removeAllChangeListeners();
        }
    }

    @Override
    public void onLocationClick(int position) {
        if (pages == null) {
            return;
        }

        // The adapter position is used directly as an index into pages, which assumes the list
        // rows follow the same order as pages.
        final ContentPage page = pages.get(position);

        if (page == null) {
            return;
        }

        ContentPageActionAnalytics.logActivityLocationClicked(page, getContext());
        String imageLocation2 = getString(PageFormatter.locationLabelRes(page.getActivityLocation()));
        DialogBuilder builder = new DialogBuilder(getContext(), getFormattedString(StringResources.message_activity_location, imageLocation2));
        builder.show();
    }

    @Override
    public void onGroupSizeClick(int position) {
        if (pages == null) {
            return;
        }

        final ContentPage page = pages.get(position);

        if (page == null) {
            return;
        }

        ContentPageActionAnalytics.logActivityGroupSizeClicked(page, getContext());
        DialogBuilder builder = new DialogBuilder(getContext(), PageFormatter.groupSizeMessageRes(page.getGroupSize()));
        builder.show();
    }

    @Override
    public void onPrepTimeClick(int position) {
        if (pages == null) {
            return;
        }

        final ContentPage page = pages.get(position);

        if (page == null) {
            return;
        }

        ContentPageActionAnalytics.logActivityTimeClicked(page, getContext());
        // Seconds are turned into minutes by integer division, so 150 seconds shows as 2.
        DialogBuilder builder = new DialogBuilder(getContext(), getFormattedString(StringResources.message_preparation_time, (page.getDurationSeconds() / 60)));
        builder.show();
    }

    /**
     * Builds the breadcrumb as "activity selection > theme title > type title" from the first
     * page. It returns null when pages is null or empty, or when the first page is no longer valid
     * in Realm.
     */
    public String getBreadcrumb() {
        if (pages == null) {
            return null;
        }

        ContentPage firstPage = null;

        if (pages != null && pages.size() > 0) {
            firstPage = pages.get(0);
        }

        if (firstPage != null && firstPage.isValid()) {
            String page1 = getString(StringResources.activity_selection);
            String page2 = firstPage.getTheme().getTitle();
            String page3 = getString(PageFormatter.titleRes(firstPage.type));

            return page1 + " > " + page2 + " > " + page3;
        } else {
            return null;
        }
    }

    /**
     * When there is no child page, nothing is logged and no navigation is posted.
     */
    public void openFirstChildPage() {
        ContentPage firstChildPage = getFirstChildPage();
        if (firstChildPage != null) {
            ContentPageActionAnalytics.logActivityOverviewStoryLinkClicked(firstChildPage, getContext());

            NavigationRequest navigationRequest = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true,
                    firstChildPage.type,
                    firstChildPage.getId());
            MainNavigator.postNavigationRequest(navigationRequest);
        }
    }

}
