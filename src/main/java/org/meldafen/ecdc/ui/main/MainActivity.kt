package org.meldafen.ecdc.ui.main

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import databinding.ActivityMainBinding
import app.ui.dialog.ProgressDialog
import dialogs.ProgressDialogBuilder
import events.GoToActivityEvent
import events.NavigationRequestEvent
import events.OpenTutorialRequestEvent
import events.RefreshNavigationMenuEvent
import events.UserRatingSelectedEvent
import factory.ViewModelFactory
import app.files.IdLabelMap
import helpers.LanguageHelper
import app.files.OrphanPageCleaner
import helpers.SnackbarMessages
import app.files.UserDeviceHelper
import app.files.UserProfileHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messages.SyncMessages
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationListener
import navigation.NavigationRequest
import navigation.SettingsNavigationRequest
import nb.e_2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.R
import org.meldafen.ecdc.data.model.Ratable
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.data.model.user.UserRating
import org.meldafen.ecdc.data.sync.UserContentSyncState
import org.meldafen.ecdc.ui.base.BaseFragment
import org.meldafen.ecdc.ui.common.EcdcToolbar
import org.meldafen.ecdc.ui.common.dialog.AudioSettingsDialogFragment
import org.meldafen.ecdc.ui.common.dialog.FontSettingsDialogFragment
import org.meldafen.ecdc.ui.common.dialog.rating.RatingDialogFragment
import org.meldafen.ecdc.ui.content.contentpage.ContentPageMultiFragment
import org.meldafen.ecdc.ui.content.contentpage.item.basic.ContentPageItemFragment
import org.meldafen.ecdc.ui.content.resources.ResourcesTocFragment
import org.meldafen.ecdc.ui.main.app.inject.AppComponentProvider
import org.meldafen.ecdc.ui.main.home.list.HomeListFragment
import page.PageProvider
import prefs.AppPrefs
import registration.RegistrationCallbacks
import app.sync.SyncServiceManager
import share.ShareRules
import swipe.ImagePagerPresenter
import ui.messages.MessageDialogData
import syncevent.SyncCompletedEvent
import ui.messages.SyncEvent
import app.prefs2.ActionLabel
import app.prefs2.ActionTimerPrefs
import toast.IconToast
import onboarding.pager.PagerDialogBuilder
import util.NetworkUtils
import app.device.PermissionHelper
import app.device.SchemaFlags
import app.files.SnackbarHelper
import app.main.MainViewModel

/**
 * Hosts the navigator, the options menu, the first-start tutorial and every sync dialog. The event
 * handlers run on the main thread only between onStart and onStop, because the activity is
 * registered with the event bus in onStart and unregistered in onStop.
 */
class MainActivity : BaseActivity(), RegistrationCallbacks, NavigationListener {

    @Inject
    lateinit var moduleController: IdLabelMap

    @Inject
    lateinit var timerPrefs: ActionTimerPrefs

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var appModuleUtils: SchemaFlags

    private lateinit var permissionHelper: PermissionHelper

    lateinit var mainViewModel: MainViewModel

    private var toolbar: EcdcToolbar? = null
    private var navigationView: NavigationView? = null
    private var drawerLayout: DrawerLayout? = null
    private var bottomNavigationView: BottomNavigationView? = null
    private var contentFrame: FrameLayout? = null
    private var navTitle: TextView? = null

    private var navigator: MainNavigator? = null
    private var swipeListener: ImagePagerPresenter? = null

    var syncRequestDialog: ProgressDialog? = null
        private set
    private var syncWarningDialog: ProgressDialog? = null
    private var syncProgressDialog: ProgressDialog? = null
    private var pendingSyncDialog: ProgressDialog? = null
    private var loadingDialog: Dialog? = null
    private var syncStartTime: Long = 0

    private var startupObservable: e_2<*>? = null
    private var startupDisposable: qb.b_2? = null
    private var launchCount: Long = 0
    private var exitToast: Toast? = null
    private var toastShown: Boolean = false

    private var binding: ActivityMainBinding? = null

    var syncProgressReceiver: SyncProgressReceiver? = null

    /**
     * The crash-report user identifier is formatted from the user's serverUserId. If there is no
     * user, null is passed to the format string.
     */
    private fun setupTimedMain() {
        AnalyticsTracker.logScreen(MainActivity::class.java.simpleName)
        val user = mainViewModel.getUser()
        AnalyticsTracker.setUserIdentifier(getString(R.string.crashlytics_user_identifier, user?.serverUserId))
    }

    /**
     * This must run first in onCreate. Every later setup step reads mainViewModel or one of the
     * injected fields, and those are lateinit.
     */
    private fun injectComponents() {
        (applicationContext as AppComponentProvider).appComponent.inject(this)
        mainViewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]
    }

    private fun initViews() {
        binding = ActivityMainBinding.inflate(this.layoutInflater)
        setContentView(binding!!.root)
        toolbar = binding!!.toolbar
        navigationView = binding!!.navView
        drawerLayout = binding!!.drawerLayout
        bottomNavigationView = binding!!.bottomNavigation
        contentFrame = binding!!.contentFrame
    }

    /**
     * Requires a non-null user profile, since it is dereferenced with !!. Also requires initViews
     * to have run, because the navigator is built from the bound views.
     */
    private fun setupTimedToolbar(savedInstanceState: Bundle?) {
        navTitle = navigationView!!.f(0).findViewById(R.id.navTitle) as TextView

        navigator = MainNavigator(this, drawerLayout!!, navigationView!!, toolbar!!, navTitle!!,
                null, bottomNavigationView!!, contentFrame!!)
        navigator!!.attach(this)
        setupToolbar()
        navigator!!.setUserProfile(mainViewModel.getUserProfile()!!)
        supportFragmentManager.i(navigator!!)
        navigator!!.handleIntent(savedInstanceState, intent, false, mainViewModel.getUserProfile()!!)

        updateNavHeaderUserName()
    }

    /**
     * The bird-seed module inflates its own menu. onPrepareOptionsMenu must therefore tolerate
     * items that are missing from it.
     */
    private val optionsMenu: Int
        get() = when {
            resources.getBoolean(R.bool.is_current_module_bird_seed) -> R.menu.birdseed_menu
            else -> R.menu.main
        }


    /**
     * Also called directly from onStart and onStop, so onAppOpened runs on every visibility
     * change, not only when the event arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAppOpenedStickyEvent() {
        mainViewModel.onAppOpened()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationRequestEvent(event: NavigationRequestEvent) {
        if (navigator != null) {
            navigator!!.navigate(event.request!!)
        }
    }

    /**
     * startupObservable is built only when config_go_to_activity_on_app_start is set, and this
     * handler checks the same flag before dereferencing it. A cancel request takes effect only if
     * a startup subscription already exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationRequestEvent(event: GoToActivityEvent) {
        if (navigator != null && resources.getBoolean(R.bool.config_go_to_activity_on_app_start)) {
            if (startupDisposable != null && event.isCancelRequest) {
                startupDisposable!!.f()
                return
            }
            startupDisposable = startupObservable!!.p { navigator!!.goToActivity() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshNavigationMenuEvent(event: RefreshNavigationMenuEvent) {
        if (navigator != null) {
            navigator!!.refreshMenu(mainViewModel.getUserProfile()!!)
        }
    }

    /**
     * Order matters: injection, then permissionHelper, then launchCount, then the views and the
     * navigator, and only then the tutorial and first-sync dialogs that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponents()
        setupTimedMain()
        // permissionHelper is lateinit and is read by openTutorialWalkthrough, so it must be set
        // before setupTimedTutorial.
        setupTimedPermissions()
        setupTimedAppLaunch()
        PreferenceManager.setDefaultValues(this, R.xml.settings, false)
        initViews()
        // The saved bundle lets the navigator restore the index written in onSaveInstanceState.
        setupTimedToolbar(savedInstanceState)
        setupTimedTutorial()
        checkFirstTimeSync()
        setupTimedSwipeListener()
        setupTimedGoToActivityOnStart()
        AppPrefs.AppStart.setAppRestarted(baseContext, false)
        // Powers the press-back-twice-to-exit behaviour on the home screen; see onBackPressed.
        exitToast = Toast.makeText(this, R.string.toast_exit_app, Toast.LENGTH_SHORT)
        // Toast.Callback exists only from API 30. On older versions updateToastShownState reads
        // the toast view's visibility instead.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            if (null != exitToast) {
                exitToast?.addCallback(object : Toast.Callback() {
                    override fun onToastHidden() {
                        toastShown = false
                    }

                    override fun onToastShown() {
                        toastShown = true
                    }
                })
            }
        }
        setupTimedCustomToolbarButtons()

        setupTimedFontObserver()

        setupTimedShowSyncDialogFromWorker()
        setupTimedShowNoContentLeftNotice()
        setupTimedShowSyncDialogIfUserHasNewLanguagesAvailable()
        setupUserProfileListener()
    }


    /**
     * Shows the content-update prompt only when the sync work publishes SHOW_SYNC_DIALOG as true.
     * A null work info is ignored.
     */
    private fun setupTimedShowSyncDialogFromWorker() {
        mainViewModel.getSyncWorkInfo().observe(this) { workInfo ->
            if (workInfo != null) {
                if (workInfo.a().h("SHOW_SYNC_DIALOG", false)) {
                    val content = getString(R.string.push_message_download_content_title_default, getString(R.string.app_long_name))
                    val message = getString(R.string.sync_dialog_warning_content_update, getString(R.string.app_long_name))
                    showContentUpdateDialog(MessageDialogData(false, false, content, message))
                }
            }
        }
    }

    private fun setupTimedShowNoContentLeftNotice() {
        mainViewModel.getNoContentLeft().observe(this) { noContentLeft ->
            if (noContentLeft!!) {
                ProgressDialogBuilder(this, getString(R.string.message_no_content_left))
                    .setTitleRes(R.string.notice)
                    .show()
            }
        }
    }


    /**
     * Accepting starts a content sync behind the full-screen loading dialog. Declining reports the
     * decline with the label derived from this data, which is 1 because neither flag is set.
     */
    private fun setupTimedShowSyncDialogIfUserHasNewLanguagesAvailable() {
        mainViewModel.getNewLanguagesAvailable().observe(this) { hasNewLanguages ->
            if (hasNewLanguages!!) {
                val content = getString(R.string.push_message_download_content_title_default, getString(R.string.app_long_name))
                val message = getString(R.string.sync_dialog_warning_content_update, getString(R.string.app_long_name))
                val userContentSyncState = MessageDialogData(false, false, content, message)
                ProgressDialogBuilder(this, userContentSyncState.message)
                    .setTitle(userContentSyncState.title)
                    .setPositiveText(R.string.yes)
                    .setNegativeText(R.string.no)
                    .setNegativeColor(R.color.md_red_800)
                    .setPositiveColor(R.color.md_green_600)
                    .onPositive {
                        showLoadingDataDialog()
                        mainViewModel.startContentSync()
                    }
                    .onNegative {
                        onContentUpdateDeclined(userContentSyncState)
                    }
                    .show()
            }
        }
    }


    /**
     * Built only when config_go_to_activity_on_app_start is set. Every other reader checks the
     * same flag first.
     */
    private fun setupTimedGoToActivityOnStart() {
        if (baseContext.resources.getBoolean(R.bool.config_go_to_activity_on_app_start)) {
            startupObservable = e_2.j(5000L, TimeUnit.MILLISECONDS)
                .t()
                .s(ec.a_2.c())
                .m(pb.b_2.c())
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenTutorialRequestEvent(event: OpenTutorialRequestEvent) {
        openTutorialWalkthrough()
    }

    /**
     * With the custom toolbar, the standard toolbar is hidden and the custom one's menu and action
     * buttons replace it.
     */
    private fun setupTimedCustomToolbarButtons() {
        if (appModuleUtils.useCustomToolbar()) {
            toolbar!!.visibility = View.GONE
            binding!!.customToolbarContainer.visibility = View.VISIBLE
            binding!!.customToolbar.toolbarLayout.visibility = View.VISIBLE
        }
    }

    private fun setupTimedFontObserver() {
        if (appModuleUtils.useCustomToolbar()) {
            binding!!.customToolbar.btnMenu.setOnClickListener {
                openDrawer()
            }
            binding!!.customToolbar.btnAction.setOnClickListener {
                onCustomToolbarActionClicked()
            }
        }
    }

    fun updateToolbarTitle(title: String) {
        if (appModuleUtils.useCustomToolbar()) {
            binding!!.customToolbar.tvTitle.text = title
        }
    }

    private fun openDrawer() {
        drawerLayout!!.K(Gravity.START)
    }

    private fun onCustomToolbarActionClicked() {
        navigator!!.onToolbarActionClicked()
    }

    /**
     * A missing SYNC_GENERAL timestamp means no general sync has completed yet, so the first-start
     * sync prompt is shown. Also called again when the tutorial finishes; showSyncDialog ignores
     * the call if its dialog is already showing.
     */
    private fun checkFirstTimeSync() {
        if (!timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
            val title = getString(R.string.push_message_download_content_title_default, getString(R.string.app_long_name))
            val profile = mainViewModel.getUserProfile()
            val message = getString(R.string.sync_dialog_warning_first_app_start_message,
                    profile?.firstNameOrDisplayName, getString(R.string.app_long_name))
            showSyncDialog(MessageDialogData(false, false, title, message))
        }
    }

    private fun setupToolbar() {
        toolbar!!.initialize()
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.t(false)
        }
    }

    /**
     * Runs only with a user profile. On the first start with the tutorial enabled, the walkthrough
     * is opened. Otherwise only the notification permission path is checked.
     */
    private fun setupTimedTutorial() {
        if (mainViewModel.getUserProfile() != null) {
            if (!timerPrefs.hasTimestamp(ActionLabel.TUTORIAL_WALKTHROUGH)) {
                if (resources.getBoolean(R.bool.config_enable_first_start_tutorial)) {
                    openTutorialWalkthrough()
                } else {
                    checkAndShowRequestPermissionsDialog()
                }

            } else {
                checkAndShowRequestPermissionsDialog()
            }
        }
    }

    /**
     * backShouldFinish is true only when the walkthrough is opened just to request the
     * notification permission. The tag check keeps a second copy from being stacked.
     */
    private fun openTutorialWalkthrough(backShouldFinish: Boolean = false) {
        // Check that the tutorial dialog is not already present
        if (supportFragmentManager.findFragmentByTag("ECDPagerDialogFragment") != null) {
            xi.a_2.a.a("Not opening tutorial dialog: it is already shown.")
            return
        }
        val profile = mainViewModel.getUserProfile()
        val dialogBuilder = PagerDialogBuilder(this, profile, appModuleUtils, permissionHelper, backShouldFinish)
        dialogBuilder.setOnPermissionRequest { onPermissionGranted(dialogBuilder) }
        // Stamping TUTORIAL_WALKTHROUGH keeps the walkthrough from reopening on later starts. The
        // first-sync check is skipped if the activity is already finishing.
        dialogBuilder.setOnFinished {
            xi.a_2.a.a("TUTORIAL_WALKTHROUGH completed")
            timerPrefs.setTimestamp(ActionLabel.TUTORIAL_WALKTHROUGH, System.currentTimeMillis())
            if (!isFinishing) {
                checkFirstTimeSync()
            }
        }
        // If the builder's arrays disagree, nothing is shown and the timestamp is never set, so
        // the walkthrough is attempted again on the next start.
        if (dialogBuilder.hasConsistentArrays()) {
            dialogBuilder.show(supportFragmentManager)
        } else {
            xi.a_2.a.b("Not opening tutorial dialog: inconsistent arrays")
        }
    }


    private fun checkAndShowRequestPermissionsDialog() {
        // Runs at most until the request is recorded by markNotificationsRequested.
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so nothing happens on older
        // versions.
        if (!permissionHelper.hasRequestedNotifications(this)) {
            // Android 13
            if (!permissionHelper.isGranted("android.permission.POST_NOTIFICATIONS") && Build.VERSION.SDK_INT >= 33) {
                openTutorialWalkthrough(true)
            }
        }
    }

    private fun setupTimedAppLaunch() {
        launchCount = AppPrefs.AppStart.getLaunchCount(this)
    }

    /**
     * Menu.findItem returns null for ids the inflated menu lacks, so null is ignored. Visibility
     * and enabled state are always kept equal.
     */
    private fun setMenuItemVisible(item: MenuItem?, visible: Boolean) {
        if (item == null) {
            return
        }
        item.isVisible = visible
        item.isEnabled = visible
    }

    private fun setupTimedSwipeListener() {
        swipeListener = ImagePagerPresenter(this, null)
    }

    /**
     * Module ids double as menu item ids in the module submenu, so any unhandled id that is a
     * module id selects that module.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                navigator!!.navigate(NavigationRequest(NavigationItem.SEARCH_OVERVIEW, true))
            }
            R.id.action_audio_settings -> {
                showAudioSettingsDialog()
            }
            R.id.action_translate -> {
                changePageLanguage()
            }
            R.id.action_bookmark -> {
                handleBookmarkClicked(item)
            }
            R.id.action_share -> {
                shareCurrentFragment()
            }
            R.id.action_font_settings -> {
                showFontSettingsDialog()
            }
            R.id.action_home -> {
                val navView = navigationView!!
                navView.menu.findItem(R.id.nav_home).isChecked = true
                navigator!!.navigate(NavigationRequest(NavigationItem.HOME, true))
            }
            R.id.action_info -> {
                navigator!!.navigate(NavigationRequest(NavigationItem.HELP, true, -1, 2))
            }
            R.id.action_sync -> {
                onSyncUserSelected()
            }
            else -> {
                // check if it's a module selection
                if (!moduleController.getModuleIds().contains(item.itemId)) {
                    return super.onOptionsItemSelected(item)
                }
                changeModuleSelection(item.itemId)
            }
        }
        return true
    }

    private fun handleBookmarkClicked(item: MenuItem) {
        toggleBookmarkWithSnackbar(currentPage)
        updateBookmarkIcon(item)
    }


    /**
     * toggleBookmark returns true when the page becomes a bookmark. Nothing happens when no page
     * is displayed.
     */
    private fun toggleBookmarkWithSnackbar(page: ContentPage?) {
        if (page != null) {
            if (mainViewModel.toggleBookmark(page)) {
                SnackbarHelper.show(this, toolbar!!, getString(R.string.add_favourite), 15, 1)
            } else {
                SnackbarHelper.show(this, toolbar!!, getString(R.string.delete_favourite), 15, 1)
            }
        }
    }

    /**
     * Only fragments that implement PageProvider expose a page. For all others this is null.
     */
    private val currentPage: ContentPage?
        get() {
            val currentFragment = navigator!!.getCurrentFragment()
            if (currentFragment is PageProvider) {
                return currentFragment.displayedContentPage
            }
            return null
        }

    /**
     * Leaves the icon untouched when no page is displayed.
     */
    private fun updateBookmarkIcon(bookmarkItem: MenuItem) {
        val contentPage = currentPage
        if (contentPage != null) {
            if (mainViewModel.isPageStared(contentPage)) {
                bookmarkItem.setIcon(R.drawable.ic_favorite)
                bookmarkItem.setTitle(R.string.action_description_bookmarks_remove)
            } else {
                bookmarkItem.setIcon(R.drawable.ic_favorite_border)
                bookmarkItem.setTitle(R.string.action_description_bookmarks_add)
            }
        }
    }

    /**
     * Switching needs more than one downloaded language in the profile. Otherwise the user is
     * offered the settings screen with the languages section opened.
     */
    private fun changePageLanguage() {
        if (mainViewModel.getUserProfile()!!.languagesList.size > 1) {
            val newLanguage = mainViewModel.switchLanguage()

            SnackbarHelper.show(this, toolbar!!, getString(LanguageHelper.getLanguageNameRes(newLanguage)), 15, 1)
            val o = currentNavigationItem
            toolbar!!.updateForNavigation(this, o, moduleController.getModule(mainViewModel.getUserProfile()!!.currentModule))
        } else {
            ProgressDialogBuilder(this, R.string.settings_languages_not_downloaded_message)
                .setTitleRes(R.string.settings_languages_not_downloaded_title)
                .onPositive {
                    val request = SettingsNavigationRequest(NavigationItem.SETTINGS, true)
                    request.setOpenLanguages(true)
                    navigator!!.navigate(request)
                }
                .setPositiveText(R.string.yes)
                .setNegativeText(R.string.no)
                .show()
        }
    }

    private fun shareCurrentFragment() {
        val current = navigator!!.getCurrentFragment()
        if (current is BaseFragment) {
            current.sendShareSocialRequest()
        }
    }

    /**
     * Any existing dialog with the same tag is handed to the transaction first, so repeated taps
     * do not stack copies.
     */
    private fun showAudioSettingsDialog() {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("AudioSettingsDialogFragment")
        if (prev != null) {
            ft.q(prev)
        }
        ft.g(null)

        val dialogFragment = AudioSettingsDialogFragment.newInstance()
        dialogFragment.show(ft, "AudioSettingsDialogFragment")
    }

    private fun showFontSettingsDialog() {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("FontSettingsDialogFragment")
        if (prev != null) {
            ft.q(prev)
        }
        ft.g(null)

        val dialogFragment = FontSettingsDialogFragment.newInstance()
        dialogFragment.show(ft, "FontSettingsDialogFragment")
    }

    /**
     * The last rating in the sequence (count == ratingIndex + 1) can open a comment dialog
     * instead, when config_show_last_rating_as_feedback_dialog is set. With 3 messages, that is
     * index 2.
     */
    fun showRatingDialog(ratable: Ratable, message: String, color: Int, ratingIndex: Int, count: Int) {
        val ft = supportFragmentManager.beginTransaction()
        ft.g(null)
        // Posted to the main looper so the dialog opens after the current event finishes. It is
        // skipped if the activity is finishing by then.
        Handler(Looper.getMainLooper()).post {
            if (isFinishing) {
                return@post
            }
            if (count == ratingIndex + 1 && resources.getBoolean(R.bool.config_show_last_rating_as_feedback_dialog)) {
                mainViewModel.getRatingComment(ratable.id).observe(this, RatingCommentsCallback(message, ratable, ft))
            } else {
                RatingDialogFragment.newInstance(getString(R.string.activity_rating_dialog_title), message, ratable,
                        ratingIndex, count, 2, color).show(ft, "RatingDialogFragment")
            }
        }
    }

    /**
     * Returns false, so no menu is shown, while the realm is closed or the profile is missing or
     * invalid. All visibility rules below assume a valid profile and a non-null navigator.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (!realm.isClosed && mainViewModel.getUserProfile() != null) {
            val profile = mainViewModel.getUserProfile()!!
            if (profile.isValid) {
                val menuNavigationItem = navigator!!.currentIndex
                val menuCurrentFragment = navigator!!.getCurrentFragment()
                val navigationItem = currentNavigationItem

                toolbar!!.updateForNavigation(this, navigationItem, moduleController.getModule(mainViewModel.getUserProfile()!!.currentModule))
                val isHomeList = menuCurrentFragment is HomeListFragment
                setMenuItemVisible(menu.findItem(R.id.action_sync), isHomeList)
                setMenuItemVisible(menu.findItem(R.id.action_audio_settings), false)
                setMenuItemVisible(menu.findItem(R.id.action_font_settings), shouldDisplayFontSettings())

                val bookmarkItem = menu.findItem(R.id.action_bookmark)
                var shouldAddOrRemoveBookMark = false
                if (menuCurrentFragment is BaseFragment) {
                    shouldAddOrRemoveBookMark = menuCurrentFragment.showBookmarkIcon()
                    if (shouldAddOrRemoveBookMark) {
                        updateBookmarkIcon(bookmarkItem!!)
                    }
                }
                setMenuItemVisible(bookmarkItem, shouldAddOrRemoveBookMark)

                val shareItem = menu.findItem(R.id.action_share)
                setMenuItemVisible(shareItem, navigationItem != null && ShareRules.isShareable(navigationItem)
                        && resources.getBoolean(R.bool.config_show_sharing_action_icon))

                setMenuItemVisible(menu.findItem(R.id.action_translate), shouldDisplayLanguageSelector(menuNavigationItem))

                setMenuItemVisible(menu.findItem(R.id.action_rating), shouldDisplayRateIcon(menuCurrentFragment))
                val rateDrawable = getRateDrawableId(menuCurrentFragment)
                if (rateDrawable != null) {
                    menu.findItem(R.id.action_rating).icon = rateDrawable
                }

                setMenuItemVisible(menu.findItem(R.id.action_home), shouldDisplayHomeAction(menuCurrentFragment))

                // The sort-order action is shown only on the bookmarks screen.
                val shouldHaveBookmarksSortOrder = menuNavigationItem == NavigationItem.BOOKMARKS.id
                setMenuItemVisible(menu.findItem(R.id.action_bookmarks_sort_order), shouldHaveBookmarksSortOrder)

                val moduleSelectorMenuItem = menu.findItem(R.id.action_module_selector)
                if (resources.getBoolean(R.bool.config_show_module_selector_as_action)
                        && !resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    moduleSelectorMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }
                setMenuItemVisible(moduleSelectorMenuItem, shouldDisplayModuleSelector(menuNavigationItem))

                val shouldHaveHelpTipsAction = shouldDisplayHelpTipsAction(menuCurrentFragment)
                val helpTipsAction = menu.findItem(R.id.action_help_tips)
                // After more than 10 launches, the help-tips action is moved into the overflow
                // instead of the bar, except in the bird-seed module. Its visibility is still
                // decided separately.
                if (shouldHaveHelpTipsAction && launchCount > 10L && !resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    helpTipsAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }
                setMenuItemVisible(helpTipsAction, shouldHaveHelpTipsAction)

                setMenuItemVisible(menu.findItem(R.id.action_jump_to_today),
                        isHomeList && resources.getBoolean(R.bool.config_show_jump_to_today_action_icon))
                setMenuItemVisible(menu.findItem(R.id.action_info), false)
                setMenuItemVisible(menu.findItem(R.id.action_search), shouldDisplaySearch())

                if (!resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    updateModuleSubmenuChecks(menu)
                }
                return super.onPrepareOptionsMenu(menu)
            }
        }
        return false
    }

    /**
     * Requires more than one language configured for the app. A single content page qualifies only
     * when its page has a groupId greater than 0.
     */
    private fun shouldDisplayLanguageSelector(menuNavigationItem: Int): Boolean {
        val languages = resources.getStringArray(R.array.config_supported_languages)
        val moduleSupportsMultipleaLanguages = languages.size > 1

        if (moduleSupportsMultipleaLanguages) {
            if (menuNavigationItem == NavigationItem.MESSAGES.id) {
                return true
            }
            if (menuNavigationItem == NavigationItem.HOME.id) {
                return true
            }
            if (menuNavigationItem == NavigationItem.RESOURCES_TOC.id) {
                return true
            }
            if (menuNavigationItem == NavigationItem.CONTENT_PAGE_MULTI.id) {
                return true
            }
            if (menuNavigationItem == NavigationItem.CONTENT_PAGE_SINGLE.id && currentPage != null && currentPage!!.groupId > 0) {
                return true
            }
            if (menuNavigationItem == NavigationItem.PROGRESS.id) {
                return true
            }
            return menuNavigationItem == NavigationItem.PROGRESS_DETAILS.id
        } else {
            return false
        }
    }

    /**
     * Font settings are offered on a single content page, the message list, a single message, or a
     * ResourcesTocFragment whose displayType is 201. Even then, config_enable_font_size_changing
     * must be true.
     */
    private fun shouldDisplayFontSettings(): Boolean {
        if (navigator!!.currentIndex != NavigationItem.CONTENT_PAGE_SINGLE.id
                && navigator!!.currentIndex != NavigationItem.MESSAGES.id
                && navigator!!.currentIndex != NavigationItem.MESSAGE_SINGLE.id) {
            if (navigator!!.getCurrentFragment() !is ResourcesTocFragment) {
                return false
            }
            val fragment = navigator!!.getCurrentFragment() as ResourcesTocFragment?
            if (fragment!!.displayType != 201) {
                return false
            }
        }
        return resources.getBoolean(R.bool.config_enable_font_size_changing)
    }

    /**
     * A profile not registered with location never shows the action. A null profile does not block
     * it.
     */
    private fun shouldDisplayHelpTipsAction(fragment: Fragment?): Boolean {
        val profile = mainViewModel.getUserProfile()
        if (profile != null && !mainViewModel.getUserProfile()!!.isRegisteredWithLocation) {
            return false
        }
        if (!resources.getBoolean(R.bool.config_show_help_tips_action_icon)) {
            return false
        }
        if (navigator!!.currentIndex == NavigationItem.HOME.id) {
            return true
        }
        var shouldDisplayHelpTipsAction = false
        if (navigator!!.currentIndex == NavigationItem.CONTENT_PAGE_SINGLE.id && fragment is ContentPageItemFragment) {
            val contentPage: ContentPage? = fragment.displayedContentPage
            if (contentPage != null && contentPage.isTimedPage) {
                shouldDisplayHelpTipsAction = true
            }
        }
        return shouldDisplayHelpTipsAction
    }

    /**
     * Hidden on timed pages, while no page is loaded, and on the home and messages screens. Shown
     * everywhere else.
     */
    private fun shouldDisplayHomeAction(fragment: Fragment?): Boolean {
        val profile = mainViewModel.getUserProfile()
        if (profile != null && !mainViewModel.getUserProfile()!!.isRegisteredWithLocation) {
            return false
        }
        if (navigator!!.currentIndex == NavigationItem.CONTENT_PAGE_SINGLE.id && fragment is ContentPageItemFragment) {
            val contentPage: ContentPage? = fragment.displayedContentPage
            if (contentPage == null || contentPage.isTimedPage) {
                return false
            }
        } else if (navigator!!.currentIndex == NavigationItem.CONTENT_PAGE_MULTI.id && fragment is ContentPageMultiFragment) {
            val contentPage: ContentPage? = fragment.displayedContentPage
            if (contentPage == null || contentPage.isTimedPage) {
                return false
            }
        } else {
            if (navigator!!.currentIndex == NavigationItem.HOME.id) {
                return false
            }
            if (navigator!!.currentIndex == NavigationItem.MESSAGES.id) {
                return false
            }
        }
        return true
    }

    /**
     * Requires more than one available module, and only on home, progress or the resources TOC.
     */
    private fun shouldDisplayModuleSelector(menuNavigationItem: Int): Boolean {
        return UserProfileHelper.getAvailableModules(this, mainViewModel.getUserProfile()).size > 1 &&
                (menuNavigationItem == NavigationItem.HOME.id ||
                        menuNavigationItem == NavigationItem.PROGRESS.id ||
                        menuNavigationItem == NavigationItem.RESOURCES_TOC.id)
    }

    /**
     * Needs config_show_rate_action_icon_on_content_pages in every case. When the day-number-only
     * flag is also set, the page must have a dayNumber greater than 0.
     */
    private fun shouldDisplayRateIcon(fragment: Fragment?): Boolean {
        var shouldDisplayRateIcon = false
        if (fragment is PageProvider) {
            val page = fragment.displayedContentPage ?: return false
            shouldDisplayRateIcon =
                    resources.getBoolean(R.bool.config_show_rate_action_icon_on_content_pages) &&
                            resources.getBoolean(R.bool.config_show_rate_action_icon_only_on_page_with_day_number).not() ||
                            resources.getBoolean(R.bool.config_show_rate_action_icon_on_content_pages) &&
                            resources.getBoolean(R.bool.config_show_rate_action_icon_only_on_page_with_day_number) &&
                            page.dayNumber > 0
        }
        return shouldDisplayRateIcon
    }

    private fun shouldDisplaySearch(): Boolean {
        return resources.getBoolean(R.bool.config_show_search_action_icon) && navigator!!.currentIndex == NavigationItem.HOME.id
    }

    /**
     * Returns null for fragments without a page, which keeps the current icon. Returns "not done"
     * when no content state exists yet.
     */
    private fun getRateDrawableId(fragment: Fragment?): Drawable? {
        var drawable: Drawable? = null
        if (fragment is PageProvider) {
            val page = fragment.displayedContentPage ?: return null
            val savedState = mainViewModel.getContentState(page.id)
                ?: return ContextCompat.getDrawable(this, R.drawable.ic_rating_not_done_action_item)
            val items = resources.getStringArray(R.array.activity_rating_dialog_messages)
            val shouldUseLastDialogAsFeedback = resources.getBoolean(R.bool.config_show_last_rating_as_feedback_dialog)
            for (i in items.indices) {
                // Any unrated slot means "not done". The last slot is exempt when it serves as the
                // feedback dialog: with 3 messages and feedback on, only indices 0 and 1 are
                // checked.
                if (savedState.getUserRating(i) === UserRating.NONE && (items.size != i + 1 || !shouldUseLastDialogAsFeedback)) {
                    return ContextCompat.getDrawable(this, R.drawable.ic_rating_not_done_action_item)
                }
            }
            drawable = ContextCompat.getDrawable(this, R.drawable.ic_rating_done_action_item)
        }
        return drawable
    }

    /**
     * A negative navigator index maps to null.
     */
    private val currentNavigationItem: NavigationItem?
        get() {
            var navigationItem: NavigationItem? = null
            if (navigator!!.currentIndex >= 0) {
                navigationItem = NavigationItem.fromIndex(navigator!!.currentIndex)
            }
            return navigationItem
        }

    /**
     * A fresh receiver is registered on every resume and unregistered in onPause. Sync progress is
     * therefore followed only while the activity is in the foreground.
     */
    public override fun onResume() {
        super.onResume()
        // register sync progress receiver using the local broadcast manager
        syncProgressReceiver = SyncProgressReceiver()
        LocalBroadcastManager.getInstance(this).registerReceiver(syncProgressReceiver!!,
                IntentFilter("org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS"))

        navigator!!.onResume()
        invalidateOptionsMenu()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncProgressReceiver!!)
        super.onPause()
    }

    /**
     * Read back through the bundle passed to handleIntent in setupTimedToolbar.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_CURRENT_NAV_INDEX, navigator!!.currentIndex)
    }

    /**
     * Touches reach the swipe presenter only on screens where font settings would be offered. The
     * event is always passed on to super afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (shouldDisplayFontSettings()) {
            swipeListener!!.onTouch(null, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onStart() {
        super.onStart()
        xi.a_2.a.h("onStart").f("onStart::called")
        // Created once and reused across restarts. It is dismissed in onStop.
        if (loadingDialog == null) {
            loadingDialog = mainViewModel.dialog()
        }

        EventBus.getDefault().p(this)
        if (navigator != null) {
            navigator!!.onStart()
        }
        onAppOpenedStickyEvent()
    }

    /**
     * Every sync-related dialog is dismissed on stop so none outlives the visible activity. The
     * view model's sync request check is also unlocked.
     */
    override fun onStop() {
        super.onStop()
        mainViewModel.atomicUnlockSyncRequestCheck()
        EventBus.getDefault().s(this)
        if (syncProgressDialog != null) syncProgressDialog!!.dismiss()
        if (loadingDialog != null) loadingDialog!!.dismiss()
        if (syncRequestDialog != null) syncRequestDialog!!.dismiss()
        if (pendingSyncDialog != null) pendingSyncDialog!!.dismiss()
        if (navigator != null) navigator!!.onStop()
        onAppOpenedStickyEvent()
    }

    /**
     * From API 30 toastShown comes from the Toast.Callback set in onCreate, so this only runs
     * below API 30.
     */
    private fun updateToastShownState() {
        if (Build.VERSION.SDK_INT < 30) {
            toastShown = exitToast!!.view!!.isShown
        }
    }

    private fun onSyncUserSelected() {
        xi.a_2.a.h("btnSync").f("btnSync::clicked")
        val title = getString(R.string.ad_hoc_sync_dialog_title)
        val content = getString(R.string.ad_hoc_sync_dialog_message)
        ProgressDialogBuilder(this, content)
                .setTitle(title)
                .setPositiveText(R.string.yes)
                .setNegativeText(R.string.no)
                .setNegativeColor(R.color.md_red_800)
                .setPositiveColor(R.color.md_green_600)
                .onPositive {
                    checkForContentUpdates()
                }
                .onNegative {
                    mainViewModel.onAdHocSyncDeclined()
                    EventBus.getDefault().k(SyncEvent(6))
                }
                .show()
    }

    /**
     * Without a connection, only a notice is shown. Otherwise a non-dismissible checking dialog
     * covers the update check until the result returns.
     */
    private fun checkForContentUpdates() {
        if (!NetworkUtils.isConnected(applicationContext)) {
            ProgressDialogBuilder(this, getString(R.string.no_internet_connection_message))
                .setTitle(getString(R.string.no_internet_connection_title))
                .show()
            return
        }
        val checkingDialog = ProgressDialogBuilder(this, getString(R.string.checking_for_updates))
            .setTitle(getString(R.string.content_updates))
            .setFullscreen(true)
            .setProgressEnabled(true)
            .setDismissible(false)
            .setBackgroundColor(R.color.mainBackgroundBlue)
            .show()
        // The update check runs on the IO dispatcher. The dialogs are touched only after switching
        // back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            mainViewModel.checkForUpdates()
            val hasUpdates = mainViewModel.hasContentUpdates()
            withContext(Dispatchers.Main) {
                checkingDialog.dismiss()
                if (hasUpdates) {
                    showLoadingDataDialog()
                    mainViewModel.startContentSync()
                } else {
                    ProgressDialogBuilder(this@MainActivity, getString(R.string.content_up_to_date_title))
                        .setTitle(getString(R.string.content_updates))
                        .show()
                }
            }
        }
    }

    /**
     * Each module becomes a checkable item whose id is the module id, ordered by position.
     * Children whose firstModule matches are appended to the title, e.g. two children give "Name
     * (first, second)".
     */
    private fun setupModuleSelector(menu: Menu, modules: List<Int>) {
        val moduleSubmenu = menu.findItem(R.id.action_module_selector).subMenu
        for (i in 0 until modules.size) {
            val `module` = modules[i]
            val profile = mainViewModel.getUserProfile()!!
            val childrenList = profile.children
            var childrenInfo = ""
            for (child in childrenList) {
                if (child.firstModule == `module`) {
                    if (childrenInfo.isEmpty()) {
                        childrenInfo = " (" + child.firstName
                    } else {
                        childrenInfo = childrenInfo + ", " + child.firstName
                    }
                }
            }
            if (childrenInfo.isNotEmpty()) {
                childrenInfo += ")"
            }
            val title = moduleController.getModuleName(`module`) + childrenInfo
            moduleSubmenu!!.add(-1, `module`, i, title)
            moduleSubmenu.findItem(`module`).isCheckable = true
        }
    }

    /**
     * Exactly the item whose id equals the profile's currentModule is checked.
     */
    private fun updateModuleSubmenuChecks(menu: Menu) {
        val subMenu = menu.findItem(R.id.action_module_selector).subMenu!!
        for (i in 0 until subMenu.size()) {
            val item = subMenu.getItem(i)
            item.isChecked = mainViewModel.getUserProfile()!!.currentModule == item.itemId
        }
    }

    /**
     * Invalidating the menu re-runs onPrepareOptionsMenu, which updates the submenu checks.
     */
    private fun changeModuleSelection(module: Int) {
        mainViewModel.setCurrentModule(module)
        invalidateOptionsMenu()
    }

    /**
     * Falls back to an empty name when there is no profile or the display name is empty.
     */
    private fun updateNavHeaderUserName() {
        if (navigator != null && resources.getBoolean(R.bool.config_nav_header_show_user_name)) {
            val nav = navigator!!
            val displayName: String = if (mainViewModel.getUserProfile() != null) {
                if (!TextUtils.isEmpty(mainViewModel.getUserProfile()!!.displayName)) {
                    mainViewModel.getUserProfile()!!.displayName
                } else {
                    ""
                }
            } else {
                ""
            }
            nav.setHeaderName(displayName)
        }
    }

    /**
     * The change listener keeps the drawer header name in step with later profile edits.
     */
    private fun setupUserProfileListener() {
        val profile = mainViewModel.getUserProfile()
        profile?.addChangeListener<UserProfile> { onUserProfileChanged() }
    }

    private fun onUserProfileChanged() {
        updateNavHeaderUserName()
    }

    /**
     * setIntent makes later getIntent calls see this intent rather than the launch one.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        navigator!!.handleIntent(null, intent, true, mainViewModel.getUserProfile()!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(optionsMenu, menu)
        if (mainViewModel.getUserProfile() != null) {
            val profile = mainViewModel.getUserProfile()!!
            if (profile.isValid && !realm.isClosed) {
                val modules = mainViewModel.getModules()
                if (!resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    // The module submenu is built only if the selector applies to the current
                    // screen when the menu is created.
                    if (shouldDisplayModuleSelector(navigator!!.currentIndex)) {
                        setupModuleSelector(menu, modules)
                    }
                } else {
                    super.onCreateOptionsMenu(menu)
                }
            }
        }
        return true
    }

    /**
     * An open drawer is handled first. On home, a first press shows the exit toast and a second
     * press while it is visible finishes the activity. Elsewhere the fragment may consume the
     * press before the default handling.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer != null && drawer.C(Gravity.START)) {
            drawer.d(Gravity.START)
        } else if (navigator!!.currentIndex == NavigationItem.HOME.id) {
            updateToastShownState()
            if (toastShown) {
                exitToast!!.cancel()
                this.finish()
            } else {
                exitToast!!.show()
            }
        } else {
            val currentFragment = navigator!!.getCurrentFragment()
            val handledByFragment = currentFragment is BaseFragment && currentFragment.onBackPressedCustom()
            if (!handledByFragment) {
                super.onBackPressed()
            }
        }
    }

    private fun setupTimedPermissions() {
        permissionHelper = PermissionHelper(this)
        UserDeviceHelper.setup(this)
    }

    /**
     * Only on API 33+. The request is recorded before the outcome is checked, and only then does
     * the pager continue.
     */
    private fun onPermissionGranted(dialogBuilder: PagerDialogBuilder) {
        if (Build.VERSION.SDK_INT >= 33) {
            permissionHelper.request("android.permission.POST_NOTIFICATIONS") {
                permissionHelper.markNotificationsRequested(this)
                validateNotificationPermissionOutcome()
                dialogBuilder.continueAfterPermission(supportFragmentManager)
            }
        }
    }

    override fun onNavigationIndexChanged(index: Int) {
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. When the grant and the notification preference
     * disagree, the preference is set to off; this never turns it on.
     */
    private fun validateNotificationPermissionOutcome() {
        if (Build.VERSION.SDK_INT >= 33) {
            val isNotificationGranted =
                ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0
            val isFeatureEnabled = AppPrefs.Notifications.isEnabled(this)
            if (isNotificationGranted != isFeatureEnabled) {
                AppPrefs.Notifications.setEnabled(this, false)
            }
        }
    }

    /**
     * Before the first general sync, rotating child quotes and a language-based message are shown.
     * Later syncs use the language-change text without quotes. replacing() receives the previous
     * progress dialog.
     */
    private fun showLoadingDataDialog() {
        var children = arrayOf<String>()
        val message: String
        if (timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
            xi.a_2.a.h("showLoadingDataDialog").f("not first Time Sync")
            message = getString(R.string.sync_dialog_text_language_change)
        } else {
            xi.a_2.a.h("showLoadingDataDialog").f("first Time Sync")
            children = resources.getStringArray(R.array.children_quotes)
            message = getString(SyncMessages.getSyncDialogTextRes(mainViewModel.getUserProfile()!!.languagesList),
                    getString(R.string.app_long_name))
        }

        syncProgressDialog = ProgressDialogBuilder(this, message)
                .setTitleRes(R.string.sync_dialog_title)
                .replacing(syncProgressDialog)
                .setProgressEnabled(true)
                .setQuotesEnabled(true)
                .setFullscreen(true)
                .setDismissible(false)
                .setBackgroundColor(R.color.mainBackgroundBlue)
                .show()
        if (children.isNotEmpty()) {
            startLoadingDialogTextRotation(children)
        }
    }


    /**
     * Advances the text every 7000 ms. The loop stops rescheduling itself once the progress dialog
     * is null or no longer showing.
     */
    private fun startLoadingDialogTextRotation(children: Array<String>) {
        syncProgressDialog?.setRotatingTexts(children)
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                if (syncProgressDialog != null && syncProgressDialog!!.isShowing) {
                    syncProgressDialog!!.showNextText()
                    handler.postDelayed(this, 7000)
                }
            }
        }
        handler.postDelayed(runnable, 7000)
    }

    /**
     * Shown when a non-forced sync is declined. Confirming here starts a sync that resets state
     * and auto sync; cancelling finally cancels it.
     */
    private fun showSyncReconfirmDialog(messageDialogData: MessageDialogData) {
        pendingSyncDialog = ProgressDialogBuilder(this, R.string.sync_download_warning_message)
            .setTitle(messageDialogData.title)
            .setPositiveText(R.string.download)
            .setNegativeText(R.string.cancel)
            .setStacked(true)
            .setNegativeColor(R.color.md_red_800)
            .setPositiveColor(R.color.md_green_600)
            .onPositive {
                val typeLabel = getLabel(messageDialogData)
                xi.a_2.a.h("SyncReceiver").f("MainActivity::showSyncReconfirmDialog::onOkay")
                SyncServiceManager.start(
                    this, UserContentSyncState(
                        forceReset = true,
                        startSync = true,
                        resetAutoSync = true,
                        typeLabel = typeLabel
                    )
                )
            }
            .onNegative {
                onCancelSyncClicked(messageDialogData, null)
            }
            .show()
    }

    /**
     * A forced request maps to 2, even if it is also a language change. A language change maps to
     * 3, and anything else to 1.
     */
    private fun getLabel(messageDialogData: MessageDialogData): Int {
        return if (messageDialogData.isForced) 2 else if (messageDialogData.isLanguageChange) 3 else 1
    }

    /**
     * Only after a first general sync has completed. At most one instance is shown at a time, and
     * onSyncFinishedEvent closes and clears it.
     */
    private fun showContentUpdateDialog(messageDialogData: MessageDialogData) {
        if (timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
            if (syncWarningDialog != null) {
                if (syncWarningDialog!!.isShowing) {
                    return
                }
            }
            syncWarningDialog = ProgressDialogBuilder(this, messageDialogData.message)
                    .setTitle(messageDialogData.title)
                    .setPositiveText(R.string.yes)
                    .setNegativeText(R.string.no)
                    .setNegativeColor(R.color.md_red_800)
                    .setPositiveColor(R.color.md_green_600)
                    .onPositive {
                        showLoadingDataDialog()
                        xi.a_2.a.h("SyncReceiver").f("MainActivity::showSyncDialog::onOkay")
                        SyncServiceManager.start(this, UserContentSyncState.defaultState())
                    }
                    .onNegative {
                        onContentUpdateDeclined(messageDialogData)
                    }
                    .show()
        }
    }

    private fun onContentUpdateDeclined(syncRequestEvent: MessageDialogData) {
        val typeLabel = getLabel(syncRequestEvent)
        mainViewModel.declineContentUpdate()
        EventBus.getDefault().k(SyncEvent(typeLabel))
    }

    /**
     * Cancels the sync under the request's label and reports the same label. The callback, if any,
     * receives false.
     */
    fun onCancelSyncClicked(syncRequestEvent: MessageDialogData, syncCallback: SyncCallback?) {
        val typeLabel = getLabel(syncRequestEvent)
        mainViewModel.cancelSync(typeLabel)
        EventBus.getDefault().k(SyncEvent(typeLabel))
        syncCallback?.onResult(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncRequestEvent(event: MessageDialogData) {
        xi.a_2.a.h("onSyncRequestEvent").f("onSyncRequestEvent::called")
        showSyncDialog(event)
    }

    /**
     * At most one instance is shown at a time. Declining a forced request cancels it at once; any
     * other request asks for reconfirmation first.
     */
    private fun showSyncDialog(messageDialogData: MessageDialogData) {
        if (syncRequestDialog != null) {
            if (syncRequestDialog!!.isShowing) {
                return
            }
        }
        syncRequestDialog = ProgressDialogBuilder(this, messageDialogData.message)
                .setTitle(messageDialogData.title)
                .setPositiveText(R.string.yes)
                .setNegativeText(R.string.no)
                .setNegativeColor(R.color.md_red_800)
                .setPositiveColor(R.color.md_green_600)
                .onPositive {
                    showLoadingDataDialog()
                    val typeLabel = getLabel(messageDialogData)
                    mainViewModel.requestSync(typeLabel)
                }
                .onNegative {
                    xi.a_2.a.h("SyncReceiver").f("MainActivity::showSyncDialog::onCancel")
                    if (messageDialogData.isForced) {
                        onCancelSyncClicked(messageDialogData, null)
                    } else {
                        showSyncReconfirmDialog(messageDialogData)
                    }
                }
                .show()
    }

    /**
     * Orphan page cleanup runs at most once per KILL_ORPHAN_CONTENT_PAGES period: when never
     * stamped or when expired, after which it is stamped again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncFinishedEvent(event: SyncEvent) {
        if (!timerPrefs.hasTimestamp(ActionLabel.KILL_ORPHAN_CONTENT_PAGES) || timerPrefs.isExpired(ActionLabel.KILL_ORPHAN_CONTENT_PAGES)) {
            OrphanPageCleaner().clean(this)
            timerPrefs.setTimestamp(ActionLabel.KILL_ORPHAN_CONTENT_PAGES, System.currentTimeMillis())
        }

        if (syncWarningDialog != null) {
            if (syncWarningDialog!!.isShowing) {
                syncWarningDialog!!.dismiss()
            }
            syncWarningDialog = null
        }
    }

    /**
     * The thank-you toast appears only after a rating is given on the last message. A removed
     * rating shows a snackbar instead. In both cases, any next message still gets its dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRatingSelectedEvent(userRatingSelectedEvent: UserRatingSelectedEvent) {
        val ratingIndex = userRatingSelectedEvent.ratingIndex
        val messages = resources.getStringArray(R.array.activity_rating_dialog_messages)
        val nextIndex = ratingIndex + 1
        val hasNextRating = messages.size > nextIndex
        val colors = resources.getIntArray(R.array.activity_rating_dialog_colors)
        if (userRatingSelectedEvent.rating != UserRating.NONE) {
            if (!hasNextRating) {
                IconToast(this).setIcon(R.drawable.ic_insert_emoticon_white_24dp)
                    .setMessage(R.string.activity_message_rating_thank_you)
                    .show()
            }
        } else {
            SnackbarMessages.show(contentFrame, R.string.activity_message_rating_removed)
        }
        if (hasNextRating) {
            val ratable = userRatingSelectedEvent.ratable!!
            // Colours wrap around: with 3 colours, next index 4 uses colors[1]. -1 is passed when
            // no colours are configured.
            showRatingDialog(ratable, messages[nextIndex],
                    if (colors.isNotEmpty()) colors[(ratingIndex + 1) % colors.size] else -1,
                    nextIndex, messages.size)
        }
    }

    /**
     * Turns progress broadcasts into the progress dialog. It also relays the finished state
     * through the event bus.
     */
    inner class SyncProgressReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            xi.a_2.a.h("UIProgressUpdateReceiver").f("onReceive::" + intent.action)
            if (!TextUtils.isEmpty(intent.action)
                    && intent.action == "org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS") {
                // A finished broadcast is relayed before any state filtering, so it is never
                // ignored.
                if (intent.getBooleanExtra("LOCAL_BROADCAST_PROGRESS_FINISHED", false)) {
                    EventBus.getDefault().k(SyncEvent(5))
                    return
                }
                // Broadcasts without a sync state are not filtered. Those with one must match the
                // current language and be interactive.
                if (intent.hasExtra("PARAM_USER_CONTENT_SYNC_SATE")) {
                    val stringExtra = intent.getStringExtra("PARAM_USER_CONTENT_SYNC_SATE")
                    val syncState = UserContentSyncState.fromJson(stringExtra!!)
                    // only follow the progress of the current language
                    if (syncState.language != mainViewModel.getUserProfile()!!.currentLanguage) {
                        return
                    }
                    // Non-interactive syncs run without showing progress here.
                    if (!syncState.isInteractive) {
                        return
                    }
                }
                // Once progress arrives, the sync request prompt is no longer needed.
                if (syncRequestDialog != null && syncRequestDialog!!.isShowing) {
                    syncRequestDialog!!.dismiss()
                }

                // The dialog stays visible for at least 2000 ms after syncStartTime. Done at 500
                // ms means it is dismissed 1500 ms later.
                if (intent.getBooleanExtra("LOCAL_BROADCAST_PROGRESS_DONE", false)) {
                    if (syncProgressDialog == null) {
                        return
                    }
                    syncProgressDialog!!.setProgress(100)
                    val dif = SystemClock.uptimeMillis() - syncStartTime
                    if (dif > 2000L) {
                        syncProgressDialog!!.dismiss()
                        syncProgressDialog = null
                    } else {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            if (syncProgressDialog != null) {
                                syncProgressDialog!!.dismiss()
                                syncProgressDialog = null
                            }
                        }, 2000L - dif)
                    }
                    EventBus.getDefault().k(SyncCompletedEvent())
                } else {
                    // A dialog is created here if none is showing. syncStartTime is taken at that
                    // moment for the minimum display time.
                    if (syncProgressDialog == null || syncProgressDialog!!.isShowing.not()) {
                        var sub = arrayOf<String>()
                        val content: String
                        syncStartTime = SystemClock.uptimeMillis()
                        if (timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
                            content = getString(R.string.sync_dialog_text_language_change)
                        } else {
                            content = getString(SyncMessages.getSyncDialogTextRes(mainViewModel.getUserProfile()!!.languagesList),
                                    getString(R.string.app_long_name))
                            sub = resources.getStringArray(R.array.children_quotes)
                        }

                        syncProgressDialog = ProgressDialogBuilder(this@MainActivity, content)
                            .setTitleRes(R.string.sync_dialog_title)
                            .replacing(syncProgressDialog)
                            .setProgressEnabled(true)
                            .setQuotesEnabled(true)
                            .setFullscreen(true)
                            .setDismissible(false)
                            .setBackgroundColor(R.color.mainBackgroundBlue)
                            .show()
                        if (sub.isNotEmpty()) {
                            startLoadingDialogTextRotation(sub)
                        }
                    }

                    // the published progress is scaled so that 70 maps to 100 percent
                    val progress = intent.getIntExtra("org.meldafen.ecdc.data.sync.progress.PUBLISH_PROGRESS", 0)
                    // Integer arithmetic: 35 gives 50, 70 gives 100, and 1 gives 1.
                    val percentage = if (progress > 0) progress * 100 / 70 else 0
                    syncProgressDialog!!.setProgress(percentage)
                }
            }
        }
    }

    interface SyncCallback {
        fun onResult(success: Boolean)
    }

    override fun onNavigationItemSelected(navigationItem: NavigationItem) {
    }

    override fun onNavigationFinished() {
    }

    companion object {

        private const val SAVED_CURRENT_NAV_INDEX = "SAVED_CURRENT_NAV_INDEX"

        /**
         * Runs once when the class loads, before any layout of this activity is inflated.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
