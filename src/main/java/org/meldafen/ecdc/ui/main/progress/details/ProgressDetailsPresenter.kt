/*
 * Loads the pages of one theme in the user's current language and module from Realm, together with
 * all saved states, and turns them into a header model and a list of progress items for the view.
 * refresh runs both queries again and puts change listeners on the results, so any later change to
 * either one rebuilds the whole list; stop removes those listeners. The presenter also handles
 * chip taps by opening the tapped page and logging the tap, and it logs when the screen opens and
 * closes. Whether the view shows a loading bar or an empty placeholder depends on sync state and
 * on whether the list has items.
 */
package org.meldafen.ecdc.ui.main.progress.details

import app.analytics.ProgressLogger
import android.content.Context
import app.base.BasePresenterImpl
import contract.ProgressDetailsContract
import db.ContentPageQueries
import db.SavedStateDb
import org.meldafen.ecdc.data.model.content.SavedState
import app.di.InjectorProvider
import app.files.IdLabelMap
import app.files.PageThemeUtils
import app.files.SavedStateHelpers
import io.realm.RealmResults
import javax.inject.Inject
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.meldafen.ecdc.data.model.content.ContentPage
import progressdetails.ProgressViewModelMapper
import progressitem.ProgressItemBuilder
import app.resources2.StringResources
import app.sync.SyncServiceManager

class ProgressDetailsPresenter(ctx: Context, private val mvpView: ProgressDetailsView, private val themeServerId: Int) : BasePresenterImpl(ctx, mvpView), ProgressDetailsContract, ProgressDetailsAdapter.OnActivityClickListener {

    /**
     * Filled by the injector call in init; getSubTitle dereferences it with !!.
     */
    @JvmField
    @Inject
    var moduleFormatter: IdLabelMap? = null
    private val themeViewModelMapper: ProgressItemBuilder
    private val progressViewModelMapper: ProgressViewModelMapper

    /**
     * Live query results, kept as fields so their listeners can be removed later.
     */
    private var pageResults: RealmResults<ContentPage>? = null
    private var pageChanges: RealmResults<SavedState>? = null

    init {
        (ctx.applicationContext as InjectorProvider).injector.injectDetailsFragment(this)
        // Routes chip taps from the adapter to onActivityClick.
        mvpView.setOnActivityClickListener(this)
        themeViewModelMapper = ProgressItemBuilder(ctx)
        progressViewModelMapper = ProgressViewModelMapper(ctx)
    }

    override fun refresh(useCache: Boolean) {

        // Does nothing once the presenter is disposed.
        if (isDisposed()) return

        // check progress bar just for init & empty list
        if (mvpView.getItemCount() == 0) {
            mvpView.showProgressBar(true)
        }

        // Listeners on the old results are removed before these are replaced, or the old results
        // would go on calling refreshItems.
        pageResults?.removeAllChangeListeners()
        pageChanges?.removeAllChangeListeners()
        // Pages are matched by a theme key built from the theme id and the current language, and
        // by the current module.
        pageResults = ContentPageQueries.queryPages(realm, arrayOf(userProfile.currentLanguage), PageThemeUtils.buildThemeKey(themeServerId, userProfile.currentLanguage), userProfile.currentModule)
        pageChanges = SavedStateDb.findAll(realm)
        // Page changes and saved-state changes both rebuild the whole list. Listeners added here
        // stay until the next refresh or stop removes them.
        pageResults!!.addChangeListener { pagesResult -> this.onPageResultsChanged(this, pagesResult) }
        pageChanges!!.addChangeListener { pagesChanged -> this.onProgressChanged(this, pagesChanged) }
        // Builds the list once right away instead of waiting for the first change notice.
        refreshItems()
    }

    override fun stop() {
        super.stop()

        if (pageChanges != null) {
            pageChanges!!.removeAllChangeListeners()
        }
        if (pageResults != null) {
            pageResults!!.removeAllChangeListeners()
        }
    }

    private fun onPageResultsChanged(presenter: ProgressDetailsPresenter, pagesResult: RealmResults<*>) {
        presenter.refreshItems()
    }

    private fun onProgressChanged(presenter: ProgressDetailsPresenter, pagesChanged: RealmResults<*>) {
        presenter.refreshItems()
    }

    private fun refreshItems() {
        // Indexes the saved states by id so both mappers can look up each page's state.
        val pageStates = SavedStateHelpers.indexById(pageChanges)

        val themeViewModels = themeViewModelMapper.groupByTheme(pageResults, pageStates)
        // With no theme model, the header and colors keep whatever they showed before.
        if (themeViewModels.size > 0) {
            mvpView.bind(themeViewModels[0]) // theme details overall picture. we always take the first one
        }

        val progressItemViewModels = progressViewModelMapper.buildProgressItems(pageResults, pageStates)
        mvpView.setItems(progressItemViewModels)
        if (themeViewModels.size > 0) {
            // The adapter only stores the color; chips take it when they are bound.
            mvpView.setThemeColor(themeViewModels[0].color)
        }

        updateProgressVisibility()
    }

    private fun updateProgressVisibility() {
        val model = mvpView.getItemCount()
        val hasData = model > 0
        if (mvpView.isActive()) {
            // While syncing with no items, the loading bar shows; when not syncing and there are
            // no items, the empty placeholder shows; with at least one item, both are hidden.
            mvpView.showProgressBar(SyncServiceManager.INSTANCE.isSyncing() && !hasData)
            mvpView.showEmptyPlaceHolder(!SyncServiceManager.INSTANCE.isSyncing() && !hasData)
        }
    }

    override fun getSubTitle(): String {
        // Throws if called before injection has filled moduleFormatter.
        return getString(StringResources.module) + ": " + moduleFormatter!!.getLabel(userProfile.currentModule)
    }

    /**
     * The id comes from the tapped chip; if no page has it, the tap is ignored and nothing is
     * logged.
     */
    override fun onActivityClick(pageServerId: Int) {
        val page = ContentPageQueries.findById(realm, pageServerId) ?: return
        val request = NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true, page.type, pageServerId)
        request.displayType = page.displayType
        request.groupId = page.groupId
        MainNavigator.postNavigationRequest(request)

        ProgressLogger.logActivityClickedFromThemeProgressDetails(page, context)

    }

    override fun startTracking(themeServerId: Int) {
        // The key uses the language at call time, built the same way as the page query key in
        // refresh.
        ProgressLogger.onOpenedThemeProgressDetails(context, PageThemeUtils.buildThemeKey(themeServerId, userProfile.currentLanguage), userProfile.currentLanguage)
    }

    override fun stopTracking(themeServerId: Int) {
        ProgressLogger.onClosedThemeProgressDetails(PageThemeUtils.buildThemeKey(themeServerId, userProfile.currentLanguage), userProfile.currentLanguage, context)
    }
}
