/*
 * Drives the progress overview screen from two live Realm queries: content pages for the user's
 * language and module, and all saved states. startLoading drops the listeners of earlier queries,
 * runs new ones and hooks both to rebuildItems. rebuildItems indexes saved states by id, groups
 * pages by theme and pushes the result to the view. After each rebuild, the view's item count and
 * the sync state decide whether the spinner or the empty placeholder shows. Card taps become
 * navigation requests for the theme details, and stop removes the query listeners.
 */
package org.meldafen.ecdc.ui.main.progress.overview

import android.content.Context
import app.base.BasePresenterImpl
import db.ContentPageQueries
import db.SavedStateDb
import app.files.IdLabelMap
import app.files.SavedStateHelpers
import app.di.InjectorProvider
import io.realm.RealmResults
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.content.SavedState
import javax.inject.Inject
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.meldafen.ecdc.data.model.creche.ContentProviderType
import progressitem.ProgressItem
import progressitem.ProgressItemBuilder
import app.resources2.BoolRes
import app.resources2.StringResources
import app.sync.SyncServiceManager
import app.progress.NamedItem

class ProgressOverviewPresenter(context: Context, val view: ProgressOverviewView) : BasePresenterImpl(context, view),
    NamedItem, ProgressOverviewAdapter.OnItemClickListener {

    /**
     * Live results whose change listeners trigger rebuilds; they are kept as fields so those
     * listeners can be removed in startLoading and stop.
     */
    private var itemResults: RealmResults<ContentPage>? = null
    private var summaryResults: RealmResults<SavedState>? = null
    /**
     * Filled by the injector in init; name() reads it as non-null.
     */
    @Inject
    @JvmField
    var moduleInfo: IdLabelMap? = null
    private val itemMapper = ProgressItemBuilder(context)

    init {
        (context.getApplicationContext() as InjectorProvider).getInjector().injectOverviewFragment(this)
        // Hands this presenter to the view as its OnItemClickListener, so taps reach onItemClick.
        view.setOnClickListener(this)
    }

    private fun rebuildItems() {
        // Skips the rebuild once disposed, so a late change notification does not touch the view.
        if (isDisposed) return

        // Indexes the saved states by id for the grouping step below.
        val stateMap = SavedStateHelpers.indexById(summaryResults)

        // TODO: We should perhaps defer the computation of these item objects
        // to an async task?
        val items = itemMapper.groupByTheme(itemResults, stateMap)
        view.setItems(items)
        // Runs after setItems because it reads the view's new item count.
        updatePlaceholders()
    }

    private fun loadResults() {
        val queryProvider = context.getResources().getBoolean(BoolRes.config_show_providers)

        val tli = ContentProviderType.TLI.id
        val c = ContentProviderType.DEFAULT
        var providerId = c.id

        // A user without a creche keeps the DEFAULT id, so with the config flag on they also get
        // the provider-filtered query.
        if (userProfile.creche != null) {
            providerId = userProfile.creche!!.provider
        }

        // Cases: flag on and provider equal to the DEFAULT id means pages are limited to the tli
        // provider; flag off, or any other provider, means all pages for the language and module.
        itemResults = if (queryProvider && providerId == c.id) {
            ContentPageQueries.findPagesForProvider(
                realm,
                arrayOf(userProfile.currentLanguage),
                userProfile.currentModule,
                tli
            )
        } else {
            ContentPageQueries.findPages(
                realm,
                arrayOf(userProfile.currentLanguage),
                userProfile.currentModule
            )
        }
    }

    private fun startLoading() {
        // The spinner shows first; updatePlaceholders at the end of rebuildItems hides it or keeps
        // it while syncing with no items.
        view.showProgressBar(true)

        // Dispose the current listener, if it has been set.
        if (itemResults != null) {
            itemResults!!.removeAllChangeListeners()
        }
        if (summaryResults != null) {
            summaryResults!!.removeAllChangeListeners()
        }

        // The old result objects are replaced here, which is why their listeners are removed
        // first; otherwise they would keep calling rebuildItems.
        loadResults()
        summaryResults = SavedStateDb.findAll(realm)

        // Both queries trigger the same full rebuild, since a change to pages or to saved states
        // alters the grouped items.
        itemResults!!.addChangeListener { rebuildItems() }
        summaryResults!!.addChangeListener { rebuildItems() }
        // Builds the items once right away instead of waiting for a change notification.
        rebuildItems()
    }

    private fun updatePlaceholders() {
        // With no items, the spinner shows only while syncing and the placeholder only when not
        // syncing; with items both are hidden.
        val hasItems = view.getItemCount() > 0
        view.showProgressBar(SyncServiceManager.INSTANCE.isSyncing && !hasItems)
        view.showEmptyPlaceHolder(!SyncServiceManager.INSTANCE.isSyncing && !hasItems)
    }

    override fun name(): String {
        val labelId = StringResources.module
        // Joins the localized module prefix and the current module's label with ": ".
        return getString(labelId) + ": " + moduleInfo!!.getLabel(userProfile.currentModule)
    }

    override fun refresh(forced: Boolean) {
        if (isDisposed) return

        // The forced flag is not read; every refresh that runs before disposal reruns both
        // queries.
        startLoading()
    }

    override fun onItemClick(position: Int, item: ProgressItem?) {
        val navRequest = NavigationRequest(NavigationItem.PROGRESS_DETAILS, true)
        // The tapped item's serverId is sent as the content page theme for the details screen.
        navRequest.setContentPageTheme(item!!.serverId)
        MainNavigator.postNavigationRequest(navRequest)
    }

    override fun stop() {
        // Listeners are removed after the base stop, so no rebuild reaches the view afterwards;
        // the next refresh creates new results in startLoading.
        super.stop()
        if (itemResults != null) {
            itemResults!!.removeAllChangeListeners()
        }

        if (summaryResults != null) {
            summaryResults!!.removeAllChangeListeners()
        }
    }
}
