/*
 * Presenter for a content page view. It looks up ContentPage records by id in the realm and leaves
 * out some page types. It drives the view's progress bar and empty placeholder from the sync
 * service's state and from whether an adapter exists. Sync-finished events, handled on the main
 * thread, rerun that status update and refresh the adapter. Profile changes are rebroadcast as a
 * ModuleChangedEvent on the default EventBus before the base handling runs.
 */
package presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import app.base.BasePresenterImpl;
import app.base.BaseView;
import app.home.themelist.HomeThemeListFactory;
import app.sync.SyncServiceManager;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import model.ModuleChangedEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.content.activities.ContentPageStateAdapter;

import db.ContentPageQueries;

import ui.messages.SyncEvent;

public final class ContentPagePresenter extends BasePresenterImpl {
    public ContentPage contentPage;
    public BaseView view;
    public ContentPageStateAdapter adapter;
    public HomeThemeListFactory helper;
    
    public ContentPagePresenter(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.NotNull()
    BaseView mvpView, @org.jetbrains.annotations.Nullable()
    ContentPageStateAdapter adapter) {
        super(context, mvpView);
        view = mvpView;
        this.adapter = adapter;
        helper = new HomeThemeListFactory();
    }
    
    @java.lang.Override()
    public void onUserProfileChanged(@org.jetbrains.annotations.NotNull()
    UserProfile userProfile) {
        // Broadcasts the profile's current module id to EventBus subscribers, then lets the base
        // class handle the profile.
        EventBus.getDefault().post(new ModuleChangedEvent(userProfile.getCurrentModule()));
        super.onUserProfileChanged(userProfile);
    }
    
    public final void refreshStatus() {
        // Skips the status update once the presenter is stopped.
        if (isDisposed()) {
            return;
        }
        updateStatus();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final List<ContentPage> getPagesForIds(@org.jetbrains.annotations.NotNull()
    List<Integer> ids) {
        // Ids with no matching page are skipped, so the result can be shorter than ids. Order
        // follows ids, and duplicate ids give duplicate pages. Example: for ids [5, 7] where page
        // 7 has type 27, only page 5 is returned.
        List<ContentPage> pages = new ArrayList<>();
        // Pages of these types are left out of the result
        List<Integer> excludedTypes = CollectionsKt.listOf(new Integer[]{28, 27, 26});
        for (Integer id : ids) {
            int pageId = id.intValue();
            Logger.tag("ActivityFragment").log("pageId::" + pageId);
            ContentPage page = ContentPageQueries.findById(getRealm(), pageId);
            if (page != null && !excludedTypes.contains(page.getType())) {
                pages.add(page);
            }
        }
        return pages;
    }
    
    /**
     * Passes the query result through unchecked, so this can be null when no page has the id.
     */
    public final ContentPage getPage(int pageId) {
        return ContentPageQueries.findById(getRealm(), pageId);
    }
    
    public final void showProgress() {
        view.showProgressBar(true);
    }
    
    /**
     * The progress bar shows only while syncing with no adapter, and the placeholder only when not
     * syncing with no adapter. With an adapter both are hidden: syncing gives false, false.
     */
    public final void updateStatus() {
        boolean hasAdapter = adapter != null;
        view.showProgressBar(SyncServiceManager.INSTANCE.isSyncing() && !hasAdapter);
        view.showEmptyPlaceHolder(!SyncServiceManager.INSTANCE.isSyncing() && !hasAdapter);
    }
    
    @java.lang.Override()
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint(value = {"NotifyDataSetChanged"})
    public void onSyncFinishedEvent(@org.jetbrains.annotations.NotNull()
    SyncEvent event) {
        updateStatus();
        // The adapter is null-checked because the constructor accepts a nullable one; each
        // finished sync triggers a full data refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    @java.lang.Override()
    public void refresh(boolean retainData) {
        refreshStatus();
        // An adapter with no items turns the progress bar back on after refreshStatus, even though
        // updateStatus hides it whenever an adapter exists.
        if (adapter != null && adapter.getItemCount() == 0) {
            showProgress();
        }
    }
    
    @java.lang.Override()
    public void stop() {
        super.stop();
        // contentPage may still be null here; its listeners are cleared only after the base stop.
        if (contentPage != null) {
            contentPage.removeAllChangeListeners();
        }
    }
}
