/*
 * Shows the user's bookmarks as view models in a selectable list and handles opening, sorting and
 * undoable removal. refresh reads the sort order from preferences and fills the adapter only while
 * it is empty, so changeSortOrder and clearItems first empty the adapter and then let refresh
 * reload it. Removal runs in two steps that share state: removeFromDataSource stores copies of the
 * chosen bookmarks in the bookmarks field, and deleteFromDatabase later works on that field and
 * then clears it. Opening looks up the bookmark's page in the current language and either posts a
 * navigation request or offers deletion in a dialog.
 */
package app.bookmark

import app.analytics.BookmarkAnalytics
import app.files.BookmarkHelpers
import app.files.ContentStartDateSync
import host.HostActivity
import selectable.SelectableItem
import logging.Logger
import app.prefs.AppPreferences
import app.resources2.StringResources
import app.selection.SelectionController
import app.selection.SelectionHost
import db.BookmarkDb
import app.ui.dialog.DialogBuilder
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.meldafen.ecdc.data.connect.sender.BookmarkSender
import org.meldafen.ecdc.data.model.Bookmark
import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModel
import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModelFactory

class BookmarkPresenter(
    host: HostActivity?,
    private val mvpView: SortOrderView,
    controller: SelectionHost?,
    val mvpAdapter: BookmarkListView) : SelectionController(host, mvpView, controller, mvpAdapter) {

    /**
     * Set from preferences on each refresh; until the first refresh it stays 0, and
     * loadNonDeletedBookmarks and toViewModels use whatever value it holds.
     */
    private var sortOrder: Int = 0
    /**
     * Holds the bookmarks picked by the last removeFromDataSource until deleteFromDatabase uses
     * and empties it.
     */
    private var bookmarks: MutableList<Bookmark?> = mutableListOf()
    private val viewModelFactory = BookmarkViewModelFactory()

    /**
     * Looks up each bookmark's page in the user's current language, then the factory builds the
     * view models with the current sort order.
     */
    private fun toViewModels(bookmarks: List<Bookmark?>) : List<BookmarkViewModel> {
        val pages = BookmarkHelpers.getPagesForBookmarks(
            realm,
            userProfile.currentLanguage,
            bookmarks
        )

        return viewModelFactory.generateViewModels(
            context,
            bookmarks,
            pages,
            userProfile,
            sortOrder
        )
    }

    private fun loadNonDeletedBookmarks(): MutableList<Bookmark> {
        return BookmarkHelpers.getActiveBookmarks(realm, sortOrder) as MutableList<Bookmark>
    }

    /**
     * Linear search that returns null when no view model has the id, for example when that
     * bookmark is no longer in the adapter.
     */
    private fun findViewModelById(viewModels: List<BookmarkViewModel>, id: Int): BookmarkViewModel? {
        for (viewModel in viewModels) {
            if (viewModel.id == id) {
                return viewModel
            }
        }
        return null
    }

    /**
     * Works only on the bookmarks stored by removeFromDataSource; with no ids it returns early and
     * leaves the stored list in place.
     */
    override fun deleteFromDatabase(lastDeletedItemIds: Array<Int>) {
        if (lastDeletedItemIds.isEmpty()) {
            return
        }

        // Change state
        for (bookmark in bookmarks) {
            // Every stored bookmark gets sync state 2 before the batch save, whichever ids were
            // passed.
            bookmark!!.setSyncState(2)
        }
        // Commit the change to the database
        BookmarkDb.saveAll(realm, bookmarks)

        // Create new view models for the restored bookmarks
        val viewModels = toViewModels(bookmarks)

        // Add the view models again
        val allBookmarks = toViewModels(loadNonDeletedBookmarks())
        // Each id is inserted at its position in the freshly sorted list of active bookmarks; for
        // example, sorted position 5 with 3 rows in the adapter is clamped to 3, which appends the
        // row.
        for (itemId in lastDeletedItemIds) {
            val viewModel = findViewModelById(viewModels, itemId)
            if (viewModel != null) {
                // Find the restored bookmark in the list as it is sorted
                var index = allBookmarks.indexOf(findViewModelById(allBookmarks, itemId))
                // Fix the index if weird
                if (index > mvpAdapter.getItemCount()) {
                    index = mvpAdapter.getItemCount()
                }
                // Restore the bookmark
                mvpAdapter.addItem(index, viewModel)
                mvpAdapter.notifyItemChanged(index)
            }
        }

        // Log it
        for (bookmark in bookmarks) {
            // Logged with true here and with false in removeFromDataSource, so the two steps give
            // different events.
            BookmarkAnalytics.INSTANCE.logActivityBookmarkChanged(bookmark!!.groupId, userProfile.currentLanguage, true, context)
        }
        // Send it to the server
        BookmarkSender(context).sendUpdatesToServer(realm, context)

        // Show the empty placeholder if there are no bookmarks left
        updateEmptyPlaceholder()
        // Clear the last deleted bookmarks from memory
        bookmarks.clear()
    }

    override fun removeFromDataSource(itemIdsToDelete: Array<Int>) {
        if (itemIdsToDelete.isEmpty()) return
        // copyFromRealm gives unmanaged copies, so the stored list stays readable after later
        // database writes.
        bookmarks = realm.copyFromRealm(BookmarkDb.findByIds(realm, itemIdsToDelete))
        BookmarkHelpers.markGroupsSynced(realm, BookmarkHelpers.getGroupIds(bookmarks))
        // Log it
        for (bookmark in bookmarks) {
            BookmarkAnalytics.INSTANCE.logActivityBookmarkChanged(bookmark!!.groupId, userProfile.currentLanguage, false, context)
        }
        updateEmptyPlaceholder()
    }

    /**
     * Returns true in both branches; when the superclass does not handle the tap, the bookmark is
     * opened.
     */
    override fun toggleIfActive(viewModel: SelectableItem) : Boolean {
        if (!super.toggleIfActive(viewModel)) {
            openBookmark(viewModel.id)
            return true
        }
        return true
    }

    // Stores the new sort order and reloads the list
    fun changeSortOrder(newSortOrder: Int) {
        AppPreferences.BookmarkSortPrefs.INSTANCE.setBookmarkSortOrder(context, newSortOrder)
        // Emptying the adapter makes refresh reload, since refresh only loads into an empty list;
        // it also reads the new order back from preferences.
        clearItems()
    }

    private fun deleteBookmarkAt(bookmarkId: Int) {
        // Searches only the rows the adapter holds now; if none matches, removeWithUndo gets null.
        val bookmarkItems = mvpAdapter.getItems() as List<BookmarkViewModel>

        removeWithUndo(findViewModelById(bookmarkItems, bookmarkId))
    }

    fun openBookmark(bookmarkId: Int) {
        val bookmark = BookmarkDb.findById(realm, bookmarkId)
        if (bookmark != null) {
            val page = BookmarkHelpers.findPageInLanguage(realm, userProfile.currentLanguage, bookmark)

            // A page whose day number is past the profile's maximum content day is treated like a
            // missing page; for example, day 12 with a maximum of 10 shows the dialog.
            if (page == null || page.dayNumber > ContentStartDateSync.getMaxContentDay(context, userProfile)) {
                showNotFoundDialog(bookmarkId)
            } else {
                val request = NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true)
                request.setPageType(page.type)
                request.setDisplayType(page.displayType)
                request.setGroupId(page.groupId)

                MainNavigator.postNavigationRequest(request)
            }
        } else {
            // An unknown id is only logged and shows no dialog.
            Logger.error("Cannot find clicked bookmark: $bookmarkId")
        }
    }
    fun showBookmarks(bookmarks:MutableList<Bookmark>?) {
        // A null list leaves the adapter unchanged; otherwise all rows are replaced and the
        // adapter is notified.
        if (bookmarks == null) {
            return
        }

        mvpAdapter.setItems(toViewModels(bookmarks))
        mvpAdapter.notifyDataChanged()
    }

    override fun refresh(scrollDown: Boolean) {
        // Ignore if the presenter was destroyed
        if (isDisposed()) {
            return
        }

        // Read on every refresh, so a changed preference takes effect at the next load.
        sortOrder = AppPreferences.BookmarkSortPrefs.INSTANCE.getBookmarkSortOrder(context)

        // Only set the items if they aren't set yet. The Bookmark list can only be refreshed with clearItems()
        if (mvpAdapter.getItemCount() == 0) {
            showBookmarks(loadNonDeletedBookmarks())
        }
        mvpView.showSortOrderAsSelected(sortOrder)
        updateEmptyPlaceholder()

        super.refresh(scrollDown)
    }

    /**
     * Called after refreshes and after both removal steps, so the placeholder follows the
     * adapter's row count.
     */
    fun updateEmptyPlaceholder() {
        // Show the empty placeholder when no bookmarks are available
        mvpView.showEmptyPlaceHolder(mvpAdapter.getItemCount() == 0)
    }

    fun clearItems() {
        mvpAdapter.setItems(ArrayList<BookmarkViewModel>())
        refresh(false)
    }

    fun showNotFoundDialog(bookmarkId: Int) {
        DialogBuilder(context, StringResources.bookmark_not_found_message)
            .setOkayTextRes(StringResources.delete)
            .setShowCancelButton(true)
            .setOkayListener {
                deleteBookmarkAt(bookmarkId)
            }
            .show()
    }
}
