/*
 * Drives the home screen list. It queries content pages from Realm, and messages too when
 * configured, then merges them, sorts them by day and time, turns them into home items and hands
 * them to the adapter. A refresh recomputes the displayed and current day numbers, swaps the Realm
 * queries and their change listeners, then rebuilds the list. Later Realm changes rebuild the
 * list, and sync-finished events re-notify it. After a load it can scroll to today's item or open
 * it automatically, and an item click becomes a navigation request for a single content page or
 * message.
 */
package app.home2;

import android.content.Context;
import android.view.View;

import app.base.BasePresenterImpl;
import app.files.ContentStartDateSync;
import app.help.HelpTipsView;
import app.prefs.AppPreferences;
import app.resources2.BoolRes;
import app.resources2.ModuleIds;
import app.resources2.StringResources;
import app.sync.SyncServiceManager;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.EnabledFlag;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.ContentItem;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.creche.ContentProviderType;
import org.meldafen.ecdc.data.model.message.MessageType;

import kotlin.collections.CollectionsKt;

import db.ContentPageQueries;
import app.database.MessageRepository;

import home.HomeItem;
import home.HomeItemBuilder;
import home.HomeListItem;
import home.TodayHeaderItem;

import ui.messages.SyncEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;
public final class HomePresenter extends BasePresenterImpl implements HomeListView.ItemClickListener {

    public final HomeScrollView view;
    public final HomeListView adapter;
    /**
     * These live query results are replaced on each refresh, and their change listeners must be
     * removed before that happens.
     */
    public RealmResults contentResults;
    public RealmResults messageResults;
    public final HelpTipsView helpTips;
    public HomeItemBuilder itemBuilder;
    /**
     * Days since the user's content start date; used to find today's item.
     */
    public int currentDayNumber;
    /**
     * Comes from getMaxContentDay and is passed to both Realm queries.
     */
    public int displayDayNumber;

    /**
     * Earlier day numbers come first. Within one day, earlier times come first and items with a
     * null time go last. Items on the same day with equal or null times compare as equal.
     */
    public final Comparator ascendingComparator = new Comparator<ContentItem>() {
        public int compare(ContentItem o1, ContentItem o2) {
            if (o1.getDayNumber() == o2.getDayNumber()) {
                if (o1.getTime() == null)
                    return o2.getTime() == null ? 0 : 1;
                if (o2.getTime() == null)
                    return -1;
                return o1.getTime().compareTo(o2.getTime());
            }
            return o1.getDayNumber() <= o2.getDayNumber() ? -1 : 1;
        }
    };

    /**
     * Mirrors ascendingComparator: later day numbers and later times come first, but null times
     * still go last within a day.
     */
    public final Comparator descendingComparator = new Comparator<ContentItem>() {
        public int compare(ContentItem o1, ContentItem o2) {
            if (o1.getDayNumber() == o2.getDayNumber()) {
                if (o1.getTime() == null)
                    return o2.getTime() == null ? 0 : 1;
                if (o2.getTime() == null)
                    return -1;
                return o2.getTime().compareTo(o1.getTime());
            }
            return o1.getDayNumber() >= o2.getDayNumber() ? -1 : 1;
        }
    };

    /**
     * Read once from config. When false, messages are never queried and messageResults stays null.
     */
    public final boolean showMessages;

    public HomePresenter(Context context, HomeListView adapter, HomeScrollView mvpView, HelpTipsView showCaseDisplayed) {
        super(context, mvpView);
        this.adapter = adapter;
        this.view = mvpView;
        this.helpTips = showCaseDisplayed;
        itemBuilder = new HomeItemBuilder(context);
        this.showMessages = context.getResources().getBoolean(BoolRes.config_home_screen_show_messages);
        // The adapter's item clicks arrive at onItemClick.
        adapter.setClickListener(this);
    }

    public final void populateAdapter(List contentPages, List messages) {
        Timber.tag("testing").i("doPopulateAdapter");
        // A disposed presenter ignores late Realm change callbacks.
        if (isDisposed()) return;

        List<ContentItem> allItems = new ArrayList<>();
        allItems.addAll(contentPages);
        // messages may be null when they are not loaded, but contentPages must not be, since
        // addAll would throw.
        if (messages != null)
            allItems.addAll(messages);

        // This sort sets the final order, whatever order the queries returned; the config flag
        // picks ascending or descending.
        Collections.sort(
                allItems,
                getContext().getResources().getBoolean(BoolRes.config_home_screen_list_sort_ascending) == true
                        ? ascendingComparator : descendingComparator);
        List<HomeItem> items = itemBuilder.buildItems(allItems, getUserProfile().getContentStartDate());
        adapter.setItems(items);
        refreshAdapterState();
        // Jumps to today only after a load that brings content pages, then clears the view's flag
        // so later Realm updates do not move the list.
        if (contentPages.isEmpty() == false && view.scrollToTodayItemAfterDataLoading()) {
            scrollToTodayItem();
            view.setScrollToTodayItemAfterDataLoading(false);
        }
        updateEmptyState();
    }

    /**
     * Returns the index of the first header item. With no header, it falls back to
     * CollectionsKt.getLastIndex(items).
     */
    public final int findFirstContentIndex(List<HomeItem> items) {
        int index = -1;
        int position = 0;
        for (HomeItem item : items) {
            if (item instanceof TodayHeaderItem) {
                index = position;
                break;
            }
            position++;
        }
        // On an empty list getLastIndex gives -1, the same value as getNoPosition.
        return index == -1 ? CollectionsKt.getLastIndex(items) : index;
    }

    /**
     * Compares against currentDayNumber, which populateAdapterAsync sets, so call this only after
     * that has run. With no match, it falls back to CollectionsKt.getLastIndex(items).
     */
    public final int findTodayIndex(List<HomeItem> items) {
        int index = -1;
        int position = 0;
        for (HomeItem item : items) {
            if (item.getDayNumber() == currentDayNumber) {
                index = position;
                break;
            }
            position++;
        }
        return index == -1 ? CollectionsKt.getLastIndex(items) : index;
    }

    public final Integer[] getPageTypes() {
        // Copies the configured page types into a boxed array for the content query.
        int[] ids = getContext().getResources().getIntArray(ModuleIds.config_home_screen_list_page_types);
        Integer[] types = new Integer[ids.length];
        int i = 0;
        for (int id : ids) {
            types[i++] = id;
        }
        return types;
    }

    public final int getNoPosition() {
        return -1;
    }

    public final void registerRealmListeners() {
        if (contentResults != null) {
            // Both handlers rebuild the whole list from both result sets, so it does not matter
            // which handler is attached to which result.
            contentResults.addChangeListener(results -> onMessagesChanged((RealmResults) results));
        }

        if (messageResults != null) {
            messageResults.addChangeListener(results -> onContentChanged((RealmResults) results));
        }
    }

    public final void loadContentPages(boolean showProviders, int providerId) {
        // When providers are shown and the user's provider is the default one, the query also
        // passes the TLI provider id; otherwise no provider is given. displayDayNumber must be set
        // before this runs.
        this.contentResults = showProviders == true && providerId == ContentProviderType.DEFAULT.getId()
            ? ContentPageQueries.queryContentPagesForProvider(
                getRealm(), getPageTypes(), this.displayDayNumber, getUserProfile().getCurrentLanguage(),
                "dayNumber", Sort.DESCENDING, getUserProfile().getCurrentModule(), ContentProviderType.TLI.getId())
            : ContentPageQueries.queryContentPages(
                getRealm(), getPageTypes(), this.displayDayNumber, getUserProfile().getCurrentLanguage(),
                "dayNumber", Sort.DESCENDING, getUserProfile().getCurrentModule());
    }

    public final void loadAllItems() {
        boolean showProviders = getContext().getResources().getBoolean(BoolRes.config_show_providers);
        int creche = ContentProviderType.DEFAULT.getId();
        // Without a creche, the user counts as the default provider.
        if (getUserProfile().getCreche() != null)
            creche = getUserProfile().getCreche().getProvider();

        loadContentPages(showProviders, creche);
        if (showMessages == true) {
            loadMessages(showProviders, creche);
        }
    }

    public final void loadMessages(boolean showProviders, int providerId) {
        // Chooses between the provider query and the plain message query by the same rule as
        // loadContentPages.
        this.messageResults = showProviders == true && providerId == ContentProviderType.DEFAULT.getId()
                ? MessageRepository.queryMessagesForProvider(getRealm(),
                MessageType.ALL_TO_DISPLAY, true, this.displayDayNumber,
                getUserProfile().getCurrentLanguage(), getUserProfile().getCurrentModule(), ContentProviderType.TLI.getId())
                : MessageRepository.queryMessages(getRealm(), MessageType.ALL_TO_DISPLAY, true, this.displayDayNumber,
                getUserProfile().getCurrentLanguage(), getUserProfile().getCurrentModule());
    }

    public final void refreshAdapterState() {
        adapter.notifyDataSetChanged();
        // autoOpenToday sets this preference to true when it opens an item, so automatic opening
        // happens at most once until the preference is reset.
        if (AppPreferences.AppStatePrefs.isBackArrowAnimationEnabled(getContext()) == false) {
            autoOpenToday();
        }
    }

    private void onMessagesChanged(RealmResults results) {
        populateAdapter(this.contentResults, this.messageResults);
    }

    private void onContentChanged(RealmResults results) {
        populateAdapter(this.contentResults, this.messageResults);
    }

    public final void showHelpTips() {
        String username = getUserProfile().getFirstNameOrDisplayName();
        helpTips.showHelpTips(username);
    }

    public final void scrollToToday() {
        scrollToTodayItem();
    }

    public final void autoOpenToday() {
        if (getContext().getResources().getBoolean(BoolRes.config_go_to_activity_on_app_start) == false || adapter.getItems().size() <= 0) return;
        for(HomeItem item : adapter.getItems()) {
            if (item instanceof HomeListItem == true) {
                HomeListItem listItem = (HomeListItem) item;
                // Today's item is found by comparing its title with the localized "today" string.
                // Only the first match is opened, with position 0 and a null source view, and an
                // EnabledFlag(false) event is then posted.
                if (Intrinsics.areEqual(listItem.getTitle(), getContext().getString(StringResources.today)) == true) {
                    onItemClick(listItem, 0, null);
                    AppPreferences.AppStatePrefs.setBackArrowAnimationEnabled(getContext(), true);
                    EventBus.getDefault().post(new EnabledFlag(false));
                    break;
                }
            }
        }
    }

    public final void populateAdapterAsync() {
        Timber.tag("testing").i("populateAdapterAsync");
        // The progress bar shown here is kept or hidden by updateEmptyState at the end of
        // populateAdapter.
        this.view.showProgressBar(true);
        // Both day numbers must be set before the queries and the today search, which read them.
        this.displayDayNumber = ContentStartDateSync.getMaxContentDay(getContext(), getUserProfile());
        this.currentDayNumber = ContentStartDateSync.daysSinceDate(getUserProfile().getContentStartDate());

        String simpleName = HomePresenter.class.getSimpleName();

        Timber.tag( simpleName )
                .i(
                        new StringBuilder()
                                .append("populateAdapterAsync::")
                                .append('\n')
                                .append("dayNumberToForDisplay::" + displayDayNumber)
                                .append('\n')
                                .append("currentDayNumber::" + currentDayNumber)
                                .append('\n')
                                .append("contentStartDate::" + getUserProfile().getContentStartDate())
                                .append('\n')
                                .toString());

        // Listeners are removed while the fields still point at the old results. Doing this after
        // loadAllItems would leave the old results' listeners attached and still rebuilding the
        // list.
        removeRealmListeners();
        loadAllItems();
        registerRealmListeners();
        populateAdapter(this.contentResults, this.messageResults);
    }

    public final void updateEmptyState() {
        boolean hasItems = adapter.getItemCount() > 0;
        // The progress bar shows only while a sync runs with no items, and the placeholder only
        // when no sync runs and there are no items; with items, both are hidden.
        this.view.showProgressBar(SyncServiceManager.INSTANCE.isSyncing() == true && hasItems == false);
        this.view.showEmptyPlaceHolder(SyncServiceManager.INSTANCE.isSyncing() == false && hasItems == false);
    }

    @Override
    public void onItemClick(HomeListItem viewModel, int position, View view) {
        helpTips.dismissHelpTips();
        // Type 2 items are content pages, opened through their group id and page type from Realm.
        // Every other type opens as a single message, by item id and day number.
        NavigationItem navigationItem = viewModel.getType() == 2
                ? NavigationItem.CONTENT_PAGE_SINGLE
                : NavigationItem.MESSAGE_SINGLE;
        NavigationRequest request = new NavigationRequest(navigationItem, true);
        if (viewModel.getType() == 2) {
            ContentPage page = ContentPageQueries.findById(getRealm(), viewModel.getId());
            request.setGroupId(page.getGroupId());
            request.setPageType(page.getType());
        } else {
            request.setItemId(viewModel.getId());
            request.setDayNumber(viewModel.getDayNumber());
        }
        // view may be null, as when autoOpenToday triggers the click.
        request.setSourceView(view);

        MainNavigator.postNavigationRequest(request);
    }

    public final void scrollToTodayItem() {
        if (adapter.getItemCount() > 0) {
            // With the today header enabled, scrolls to the first TodayHeaderItem; otherwise to
            // the first item of the current day. Both fall back to the last index.
            if (getContext().getResources().getBoolean(BoolRes.config_home_screen_list_show_today_header)) {
                view.scrollListToPosition(findFirstContentIndex(adapter.getItems()));
            } else {
                view.scrollListToPosition(findTodayIndex(adapter.getItems()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSyncFinished(SyncEvent event) {
        // Only updates the placeholders and re-notifies the adapter; Realm is not queried again.
        updateEmptyState();
        refreshAdapterState();
    }

    @Override
    public void refresh(boolean force) {
        // The force flag is not read, so every refresh reloads.
        if (isDisposed())
            return;
        populateAdapterAsync();
    }

    @Override
    public void stop() {
        super.stop();
        // Stops Realm changes from calling populateAdapter after the presenter stops.
        removeRealmListeners();
    }

    private void removeRealmListeners() {
        if (this.contentResults != null) {
            this.contentResults.removeAllChangeListeners();
        }
        if (this.messageResults != null) {
            this.messageResults.removeAllChangeListeners();
        }
    }
}
