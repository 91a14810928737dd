/*
 * Presents the week screen. It shows the progress bar while a sync runs and no adapter exists, and
 * an empty placeholder when idle with no adapter. On sync-finished events, handled on the main
 * thread, it updates both and redraws the adapter. Profile changes are rebroadcast as a
 * ModuleChangedEvent for the new current module, and stop() removes change listeners from the held
 * page.
 */
package app.week;

import android.annotation.SuppressLint;
import android.content.Context;

import app.base.BasePresenterImpl;
import app.base.BaseView;

import app.home.themelist.HomeThemeListFactory;

import db.ContentPageQueries;

import app.sync.SyncServiceManager;

import kotlin.jvm.internal.Intrinsics;

import model.ModuleChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.content.week.WeekPagerAdapter;

import ui.messages.SyncEvent;

public final class WeekPresenter extends BasePresenterImpl {
    public Context context2;
    public BaseView mvpView;
    public ContentPage currentPage;
    public HomeThemeListFactory themeListFactory;
    public WeekPagerAdapter adapter;

    public WeekPresenter(Context context, BaseView mvpView, WeekPagerAdapter adapter) {
        super(context, mvpView);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mvpView, "mvpView");
        this.context2 = context;
        this.mvpView = mvpView;
        this.adapter = adapter;
        this.themeListFactory = new HomeThemeListFactory();
    }

    @Override
    public void onUserProfileChanged(UserProfile userProfile) {
        Intrinsics.checkNotNullParameter(userProfile, "userProfile");
        // Posts the new current module on the default EventBus before the base class handles the
        // profile.
        EventBus.getDefault().post(new ModuleChangedEvent(userProfile.getCurrentModule()));
        super.onUserProfileChanged(userProfile);
    }

    public final void refreshIfReady() {
        // A disposed presenter leaves the view untouched.
        if (this.isDisposed()) return;

        updatePlaceholders();
    }

    public final ContentPage getPageAt(int id) {
        return ContentPageQueries.findById(this.getRealm(), id);
    }

    public final void showLoading() {
        mvpView.showProgressBar(true);
    }

    /**
     * Only the adapter's presence counts as data, not its item count. Syncing with no adapter
     * shows the progress bar, idle with no adapter shows the empty placeholder, and with an
     * adapter both are hidden.
     */
    public final void updatePlaceholders() {
        boolean hasData = adapter != null;
        mvpView.showProgressBar(SyncServiceManager.INSTANCE.isSyncing() && !hasData);
        mvpView.showEmptyPlaceHolder(!SyncServiceManager.INSTANCE.isSyncing() && !hasData);
    }

    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    @SuppressLint("NotifyDataSetChanged")
    public void onSyncFinishedEvent(SyncEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        updatePlaceholders();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void refresh(final boolean force) {
        refreshIfReady();
        // An adapter with zero items still shows the progress bar, overriding the hidden state
        // updatePlaceholders just set. The force flag is not read.
        boolean isEmpty = !this.isDisposed() && adapter != null && adapter.getItemCount() == 0;

        if(isEmpty){
            showLoading();
        }

    }


    @Override
    public void stop() {
        super.stop();
        // The null check covers a presenter whose currentPage was never set.
        if (currentPage != null) {
            currentPage.removeAllChangeListeners();
        }
    }

}
