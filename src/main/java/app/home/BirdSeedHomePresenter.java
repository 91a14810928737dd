/*
 * Fills the home list with content page categories read from Realm, keeping only those with a
 * non-empty title, and keeps the progress bar and empty placeholder in step with the sync state
 * and item count. refresh fills the list synchronously and, when it is still empty, subscribes to
 * an async query whose change listener fills it again. A sync-finished event on the main thread
 * updates visibility and redraws the list, and stop detaches the async listener so no refill runs
 * after it.
 */
package app.home;

import android.content.Context;

import app.base.BasePresenterImpl;
import app.base.BaseView;
import app.database.ContentPageCategoryQueries;
import app.home.themelist.HomeThemeListFactory;
import app.sync.SyncServiceManager;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import model.ModuleChangedEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.content.ContentPageCategory;
import org.meldafen.ecdc.data.model.user.UserProfile;

import ui.messages.SyncEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;
public final class BirdSeedHomePresenter extends BasePresenterImpl {
    /**
     * Log tag used for every Timber message from this presenter.
     */
    public final String tag;

    public BaseView mvpView;
    public HomeListView listView;
    public HomeThemeListFactory categoryCache;
    /**
     * The async category query currently observed; replaced by each populateAdapterAsync call and
     * detached in stop.
     */
    public RealmResults results;

    public BirdSeedHomePresenter(Context con, BaseView mvpView,
            HomeListView listView) {
        super(con, mvpView);
        this.mvpView = mvpView;
        this.listView = listView;
        categoryCache = new HomeThemeListFactory();

        this.tag = "BirdSeedHomeListPresenterTag";
    }

    /**
     * Change-listener target for the async query: the passed results are ignored and the list is
     * rebuilt from a fresh synchronous read in populateAdapter.
     */
    public static final void onResultsChanged(BirdSeedHomePresenter presenter, RealmResults categories) {
        presenter.populateAdapter();
    }

    @Override
    public void onUserProfileChanged(UserProfile userProfile) {
        Timber.tag(this.tag).i("onUserProfileUpdated");
        // Announces the profile's current module on the default bus before the base class handles
        // the new profile.
        EventBus.getDefault().post(new ModuleChangedEvent(userProfile.getCurrentModule()));
        super.onUserProfileChanged(userProfile);
    }

    public final void populateAdapter() {
        Timber.tag(this.tag).i("doPopulateAdapter");
        // Once the presenter is disposed, a late async callback changes nothing.
        if (this.isDisposed()) {
            return;
        }
        List<ContentPageCategory> result = ContentPageCategoryQueries.getAll(this.getRealm());
        HomeListView homeListView = this.listView;
        Objects.requireNonNull(homeListView);
        Objects.requireNonNull(result);
        // Items must be set before refreshProgressBarVisibility runs, since it reads the item
        // count to choose between progress, placeholder or neither; a null listView or query
        // result throws here.
        homeListView.setItems(this.filterCategories(result));
        HomeListView view = this.listView;
        Objects.requireNonNull(view);
        view.refreshAdapter();
        this.refreshProgressBarVisibility();
    }

    public final List<ContentPageCategory> filterCategories(List<ContentPageCategory> result) {
        List<ContentPageCategory> filterCategories = new ArrayList();
        Iterator iterator = result.iterator();

        while (iterator.hasNext()) {
            ContentPageCategory contentPageCategory = (ContentPageCategory) iterator.next();
            CharSequence title = contentPageCategory.getTitle();
            boolean hasTitle;
            boolean notEmpty;
            // A category is kept only when its title has at least one character; for example
            // titles A, empty and B keep the first and third.
            if (title.length() <= 0) {
                notEmpty = false;
            } else {
                notEmpty = true;
            }
            hasTitle = notEmpty;

            if (hasTitle) {
                filterCategories.add(contentPageCategory);
            }
        }

        return filterCategories;
    }

    @Override
    public void refresh(boolean fromSavedState) {
        Timber.tag(tag)
                .i("refreshViews::fromSavedState::" + fromSavedState);
        populateAdapter();
        HomeListView l = this.listView;
        // Falls back to the async query only when the synchronous fill left the list with zero
        // items; a null listView counts as not empty here.
        boolean isZero = false;
        if (l != null) {
            Integer count = l.getItemCount();
            if (count != null && count.intValue() == 0) {
                isZero = true;
            }
        }
        if (isZero) {
            populateAdapterAsync();
        }
    }


    public final void populateAdapterAsync() {
        Timber.tag(this.tag).i("populateAdapterAsync");
        // Progress is forced on here and hidden again when the listener's populateAdapter calls
        // refreshProgressBarVisibility with a non-empty list or sync stopped.
        this.mvpView.showProgressBar(true);
        Timber.tag(this.tag).i("ContentPageCategoryDao.getAll::" +
                ContentPageCategoryQueries.getAll(this.getRealm()));
        RealmResults results = ContentPageCategoryQueries.getAllAsync(this.getRealm());
        Objects.requireNonNull(results);
        // Listeners on the previous query are removed first so repeated calls do not stack
        // listeners that each rebuild the list.
        if (this.results != null) {
            this.results.removeAllChangeListeners();
        }
        this.results = results;
        if (this.results != null) {
            this.results.addChangeListener(changed ->
                    onResultsChanged(this, (RealmResults) changed));
        }

    }

    public final void refreshProgressBarVisibility() {
        Timber.tag(this.tag).i("refreshProgressbarVisibility");
        byte listFlag;
        // A null listView is treated as an empty list.
        if (this.listView != null && this.listView.getItemCount() > 0) {
            listFlag = 1;
        } else {
            listFlag = 0;
        }

        boolean hasList = listFlag != 0;
        // Progress shows only while syncing with an empty list. The placeholder shows only when
        // neither is true.
        this.mvpView.showProgressBar(SyncServiceManager.INSTANCE.isSyncing()
                && !hasList);

        boolean showPlaceholder;
        if (!SyncServiceManager.INSTANCE.isSyncing() && !hasList) {
            showPlaceholder = true;
        } else {
            showPlaceholder = false;
        }

        this.mvpView.showEmptyPlaceHolder(showPlaceholder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSyncFinishedEvent(SyncEvent event) {
        Timber.tag(this.tag).i("onSyncFinishedEvent");
        // Only visibility and a redraw of the current items run here; the categories are not read
        // again.
        this.refreshProgressBarVisibility();
        HomeListView view = this.listView;
        Objects.requireNonNull(view);
        view.refreshAdapter();
    }

    @Override
    public void stop() {
        super.stop();
        Timber.tag(this.tag).i("stop");
        // Detaching the listener keeps a later change in the async query from rebuilding the list
        // after stop; the results reference itself is kept.
        RealmResults current = this.results;
        if (current != null) {
            current.removeAllChangeListeners();
        }

    }
}
