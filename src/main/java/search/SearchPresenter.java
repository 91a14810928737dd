/*
 * Drives the search screen for one theme: it loads that theme's pages from Realm, maps them into
 * items, and filters them locally as the search text changes. The Realm results stay live through
 * a change listener, which is dropped on reload and in stop. The themeId, built from day number
 * and language, keys the page query, the header lookup and every analytics call.
 */
package search;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.SearchLogger;
import app.base.BasePresenterImpl;
import app.device.ColorResolver;
import app.files.PageThemeUtils;
import app.resources2.BoolRes;

import content.items.ContentItem2;
import content.items.ContentItemMapper;

import header.HeaderViewModel;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import db.ContentPageQueries;
import app.database.MediaQueries;

public class SearchPresenter extends BasePresenterImpl {

    public SearchView view;
    public List<ContentItem2> allItems = new ArrayList<>();
    public int dayNumber;
    public RealmResults<ContentPage> results;
    public String themeId;

    public SearchPresenter(Context context,
                           SearchView view,
                           int themeDayNumber) {

        super(context, view);
        this.view = view;
        this.dayNumber = themeDayNumber;
        this.themeId = PageThemeUtils.buildThemeKey(themeDayNumber, getUserProfile().getCurrentLanguage());
    }

    @Override
    public void refresh(boolean forceLoad) {
        loadPages();
        loadHeader();
    }

    /**
     * Called directly from loadPages and again by the Realm listener on each change; it does not
     * filter, so allItems stays unfiltered until onSearchTextChanged runs again.
     */
    private void applyResults(RealmResults<ContentPage> response) {
        allItems = ContentItemMapper.fromPages(getContext(), response);
        view.onDataReady();
    }

    public final void pushAdapterItems(List<ContentItem2> items) {
        view.setAdapterItems(items);
    }

    public void trackSearch() {
        SearchLogger.logSearchBarClicked(getContext(),
                getUserProfile().getCurrentLanguage(),
                themeId,
                view.getSearchBarText());
    }

    public void trackClosedDetails() {

        SearchLogger.onClosedSearchDetails(getContext(),
                getUserProfile().getCurrentLanguage(),
                themeId);
    }

    public void trackExit() {
        SearchLogger.onOpenedSearchDetails(getContext(),
                getUserProfile().getCurrentLanguage(),
                themeId);
    }

    public void openPage(int pageId) {

        // An unknown id leaves the screen unchanged: nothing is logged and no navigation is
        // posted.
        ContentPage page = ContentPageQueries.findById(getRealm(), pageId);

        if (page != null) {

            SearchLogger.logActivityOpenedFromSearchDetails(getContext(),
                    page,
                    view.getSearchBarText());

            NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true);
            request.setGroupId(page.getGroupId());
            request.setPageType(page.getType());
            request.setDisplayType(page.getDisplayType());
            MainNavigator.postNavigationRequest(request);
        }
    }

    public void onSearchTextChanged(String query) {
        // Placeholders are chosen from the new filter result, the list is pushed, then each shown
        // item gets the query as its message; with an empty query that is every stored item.
        List<ContentItem2> filtered = SearchFilter.filterItems(allItems, query);
        updatePlaceholders(filtered);
        pushAdapterItems(filtered);
        setItemsQuery(filtered, query);
    }

    public final void loadPages() {

        // Dropping listeners from the old results first keeps a reload from leaving a second
        // listener that would also call applyResults.
        if (results != null) {
            results.removeAllChangeListeners();
        }

        // A boolean config resource picks the query: timed pages with bounds 1 and
        // Integer.MAX_VALUE, or all pages of the theme.
        if (getContext().getResources().getBoolean(BoolRes.config_search_timed_pages_only)) {

            results = ContentPageQueries.findTimedPages(getRealm(),
                    themeId,
                    1,
                    Integer.MAX_VALUE);

        } else {
            results = ContentPageQueries.findPages(getRealm(),
                    themeId);
        }
        results.addChangeListener(this::applyResults);
        // Applying once by hand fills the list now instead of waiting for the first change
        // notification.
        applyResults(results);
    }

    public final void loadHeader() {

        ContentPageTheme theme = MediaQueries.findTheme(getRealm(), themeId);

        // Without a stored theme the view's header is not set.
        if (theme != null) {

            HeaderViewModel headerViewModel = new HeaderViewModel();
            headerViewModel.setText(theme.getTitle());
            headerViewModel.setBackground(ColorResolver.drawableFromHex(getContext(), theme.getColorHex()));
            headerViewModel.setMessage(dayNumber);

            // The image path is only set for a non-empty theme image URL, built the same way as in
            // PageHeaderMapper.
            if (!TextUtils.isEmpty(theme.getImageUrl())) {
                headerViewModel.setImageUrl(
                        PageThemeUtils.getThemeImageUrl(getContext().getFilesDir().toString(),
                                theme.getId(),
                                theme.getImageUrl()));
            }

            view.setHeaderViewModel(headerViewModel);
        }
    }

    public final void setItemsQuery(List<ContentItem2> filtered, String query) {
        for (ContentItem2 item : filtered) {
            item.setMessage(query);
        }
    }

    public final void updatePlaceholders(List<ContentItem2> filtered) {
        // Two placeholders: one when the theme has no items at all, another, shown only when items
        // exist, when the query matches none of them.
        if (allItems.isEmpty()) {
            view.showEmptyPlaceHolder(true);
        } else {
            view.showEmptyPlaceHolder(false);

            if (filtered.isEmpty()) {
                view.showSearchResultEmptyPlaceHolder(true);
            } else {
                view.showSearchResultEmptyPlaceHolder(false);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Stops live updates after the screen stops.
        if (results != null) {
            results.removeAllChangeListeners();
        }
    }
}
